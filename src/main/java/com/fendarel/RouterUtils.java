/*
 * Routes string URIs to activities. init loads link classes whose public String fields pair a URI
 * with an activity class name, and fills a static map keyed by the URI without its query. openUri
 * sends http and https links to a viewer and prefixes the configured scheme to bare paths. It then
 * tries the platform's intent resolution and falls back to the map, copying query parameters into
 * string extras. create builds cached proxies for annotated interfaces, whose calls assemble such
 * a URI and open it. Every open path uses the static context and scheme set by init, so init must
 * run first.
 */
package com.fendarel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.fendarel.annotation.RouterParam;
import com.fendarel.annotation.RouterUri;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RouterUtils {
    private static final String TAG = RouterUtils.class.getSimpleName();

    /**
     * Maps a URI without its query, scheme included, to a fully qualified class name. Only
     * loadRouterLinkData fills it, and a later link with the same key replaces an earlier one.
     */
    private static Map<String, String> mRouterLinkMap = new HashMap<String, String>();
    /**
     * Context kept statically from init. Every open path passes it to startActivity or
     * Intent.setClass, so opening before init fails with a NullPointerException.
     */
    private static Context mContext;


    /**
     * Holds one proxy per interface, so repeated create calls for the same interface return the
     * same object.
     */
    private Map<Class<?>, Object> mStubMap = new HashMap<Class<?>, Object>();
    /**
     * Holds one handler per interface; findHandler fills it and reuses its entries.
     */
    private Map<Class<?>, InvocationHandler> mInvocationHandlerMap = new HashMap<Class<?>, InvocationHandler>();

    private static String scheme;

    private RouterUtils() {
    }

    /**
     * Stores the context and scheme, then loads each named link class in array order. A missing
     * class is only logged, but a link whose URI fails isValidURI throws RuntimeException out of
     * init. Calling init again keeps earlier map entries and overwrites duplicates.
     */
    public static void init(Context context, String scheme, String[] linkNames) {
        RouterUtils.mContext = context;
        RouterUtils.scheme = scheme;

        for (String linkName : linkNames) {
            loadRouterLinkData(linkName);
        }
    }

    /**
     * Returns the instance built when Holder is first initialized, which the JVM does at most once
     * even under concurrent calls.
     */
    public static RouterUtils getInstance() {
        return Holder.instance;
    }

    /**
     * Returns the cached proxy for the interface, or builds one around the handler from
     * findHandler and caches it. Proxy.newProxyInstance throws IllegalArgumentException unless
     * service is an interface.
     */
    public <T> T create(final Class<T> service) {
        T stub;
        if (null != mStubMap.get(service)) {
            stub = (T) mStubMap.get(service);
        } else {
            InvocationHandler handler = findHandler(service);
            if (null != handler) {
                stub = (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                        handler);
                mStubMap.put(service, stub);
            } else {
                throw new RuntimeException("errpr!! router uri findHandler() is null!");
            }
        }
        return stub;
    }

    /**
     * Returns the cached handler for service, or builds a new one and caches it, so each interface
     * gets one handler.
     */
    private InvocationHandler findHandler(final Class<?> service) {
        InvocationHandler handler = null;
        if (null != mInvocationHandlerMap.get(service)) {
            handler = mInvocationHandlerMap.get(service);
        } else {
            final Method[] methods = service.getDeclaredMethods();
            for (final Method method : methods) {
                method.setAccessible(true); // 允许访问private方法，在用Java
                // 反射时，如果调用的是private
                // 方法，就必须setAccessible(true)
                if (null != method.getAnnotation(RouterUri.class)) {
                }
            }
            // Each call on an annotated method builds the route from the @RouterUri value plus the
            // arguments of parameters whose first annotation is @RouterParam, joined as query
            // pairs, and opens it with openUri. For @RouterUri("main/detail") with
            // @RouterParam("id") 5 and @RouterParam("name") "a", the route is
            // "main/detail?id=5&name=a".
            handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args)
                        throws Throwable {
                    // Methods without @RouterUri do nothing. Every call returns null, so a
                    // primitive return type on a proxied method would fail when the null is
                    // unboxed.
                    if (null != method.getAnnotation(RouterUri.class)) {
                        StringBuilder routerUri = new StringBuilder();
                        routerUri.append(method.getAnnotation(RouterUri.class).value());

                        Annotation[][] paramAnnotations = method.getParameterAnnotations();
                        int paramCount = 0;
                        // paramAnnotations has one entry per parameter, so index i also picks
                        // args[i]. Parameters whose first annotation is not @RouterParam are
                        // skipped and do not advance paramCount.
                        for (int i = 0; i < paramAnnotations.length; i++) {
                            Annotation[] annotations = paramAnnotations[i];
                            if (null != annotations && annotations.length > 0) {
                                if (annotations[0] instanceof RouterParam) {
                                    // The first appended pair is preceded by ?, and later ones by
                                    // &.
                                    if (paramCount == 0) {
                                        routerUri.append("?");
                                    } else {
                                        routerUri.append("&");
                                    }
                                    paramCount++;

                                    routerUri.append(((RouterParam) annotations[0]).value());
                                    routerUri.append("=");
                                    // The argument is appended through String.valueOf without
                                    // percent-encoding. A null becomes "null", and spaces or & in
                                    // a value pass through unchanged.
                                    routerUri.append(args[i]);
                                }
                            }
                        }
                        // openUri's boolean result is dropped, so the proxied call cannot tell
                        // whether a screen opened.
                        RouterUtils.this.openUri(routerUri.toString());
                    }
                    return null;
                }
            };
            mInvocationHandlerMap.put(service, handler);
        }
        return handler;
    }

    /**
     * A fresh Intent has no action or data, so non-web URIs opened this way skip package-manager
     * resolution and go to the link map.
     */
    public boolean openUri(String uri) {
        return openUri(uri, new Intent());
    }

    /**
     * Returns true only when a start call did not throw. It returns false for a null uri, an
     * unmapped uri or a start that throws. Web links return before any scheme prefix or
     * resolution.
     */
    public boolean openUri(String uri, Intent intent) {
        boolean res = false;
        if (uri != null) {
            if (uri.contains("http://") || uri.contains("https://")) {
                Uri uriObj = Uri.parse(uri);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, uriObj);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(browserIntent);
                return true;
            }
            if (!uri.contains("://")) {
                uri = scheme + uri;
            }
            // The query runs on the intent exactly as the caller passed it, before data and action
            // are set below. If nothing matches, the link map is used.
            // On a device an intent with neither action nor data resolves to no activity, but
            // Robolectric's package manager matches it against every intent filter (the
            // launcher's too), so such an intent skips the query and goes to the link map.
            List<ResolveInfo> resolveInfosList = intent.getAction() == null && intent.getData() == null
                    ? Collections.<ResolveInfo>emptyList()
                    : mContext.getPackageManager().queryIntentActivities(intent, 0);
            // On a match, the caller's intent is reused: data and action are set, and setFlags
            // replaces any flags the caller set with FLAG_ACTIVITY_NEW_TASK.
            if (resolveInfosList.size() > 0) {
                if (null == intent) {
                    intent = new Intent();
                }
                intent.setData(Uri.parse(uri));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                    res = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no resolved activity, the map decides, and the caller's intent keeps its
                // extras.
                res = openFromRouterLinkUri(uri, intent);
            }
        }
        return res;
    }

    private boolean openFromRouterLinkUri(String uri, Intent intent) {
        boolean res = false;

        Class<?> targetClass = getClassFromRouterLinkUri(uri);
        if (null == targetClass) {
            return false;
        }
        Uri uriObj = Uri.parse(uri);
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(mContext, targetClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // getQueryParameter returns the first value of a repeated key, so "?id=1&id=2" yields
        // id="1". Extras already on the intent under the same name are overwritten.
        Set<String> keys = uriObj.getQueryParameterNames();
        if (null != keys && keys.size() > 0) {
            for (String key : keys) {
                intent.putExtra(key, uriObj.getQueryParameter(key));
            }
        }
        try {
            mContext.startActivity(intent);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * The for-result variants skip web-link handling and package-manager resolution and use only
     * the link map.
     */
    public boolean openUriForResult(Activity from, String uri, int requestCode) {
        return openUriForResult(from, uri, requestCode, new Intent());
    }

    public boolean openUriForResult(Activity from, String uri, int requestCode, Intent intent) {
        boolean res = false;

        if (uri != null && !uri.contains("://")) {
            uri = scheme + uri;
        }

        res = openFromRouterLinkUriForResult(from, uri, requestCode, intent);
        return res;
    }

    /**
     * Does the same lookup and extra copying as openFromRouterLinkUri, but leaves flags as passed
     * and starts through the activity so the result returns to it. With FLAG_ACTIVITY_NEW_TASK
     * set, Android would return a cancelled result at once.
     */
    private boolean openFromRouterLinkUriForResult(Activity from, String uri, int requestCode, Intent intent) {
        boolean res = false;

        Class<?> targetClass = getClassFromRouterLinkUri(uri);
        if (null == targetClass) {
            return false;
        }
        Uri uriObj = Uri.parse(uri);
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(mContext, targetClass);
        Set<String> keys = uriObj.getQueryParameterNames();
        if (null != keys && keys.size() > 0) {
            for (String key : keys) {
                intent.putExtra(key, uriObj.getQueryParameter(key));
            }
        }
        try {
            from.startActivityForResult(intent, requestCode);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public boolean openUriForResult(Fragment from, String uri, int requestCode) {
        return openUriForResult(from, uri, requestCode, new Intent());
    }

    public boolean openUriForResult(Fragment from, String uri, int requestCode, Intent intent) {
        boolean res = false;

        if (uri != null && !uri.contains("://")) {
            uri = scheme + uri;
        }

        res = openFromRouterLinkUriForResult(from, uri, requestCode, intent);
        return res;
    }

    /**
     * Fragment variant of the activity overload above; the result reaches the fragment's
     * onActivityResult.
     */
    private boolean openFromRouterLinkUriForResult(Fragment from, String uri, int requestCode, Intent intent) {
        boolean res = false;

        Class<?> targetClass = getClassFromRouterLinkUri(uri);
        if (null == targetClass) {
            return false;
        }
        Uri uriObj = Uri.parse(uri);
        if (null == intent) {
            intent = new Intent();
        }
        intent.setClass(mContext, targetClass);
        Set<String> keys = uriObj.getQueryParameterNames();
        if (null != keys && keys.size() > 0) {
            for (String key : keys) {
                intent.putExtra(key, uriObj.getQueryParameter(key));
            }
        }
        try {
            from.startActivityForResult(intent, requestCode);
            res = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    private Class<?> getClassFromRouterLinkUri(String uri) {
        Class<?> targetClass = null;
        Uri uriObj = Uri.parse("sample://" + uri);
        if (null != uriObj) {
            String uriKey = "";
            if (uri.contains("?")) {
                uriKey = uri.substring(0, uri.indexOf("?"));
            } else {
                uriKey = uri;
            }
            String packageClass = mRouterLinkMap.get(uriKey);
            if (!TextUtils.isEmpty(packageClass)) {
                try {
                    targetClass = Class.forName(packageClass);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetClass;
    }

    private static void loadRouterLinkData(String linkName) {
        try {
            Class<?> clsRouterLink = Class.forName(ProcessorHelper.getRouterLinkClassName() + linkName);
            if (null != clsRouterLink) {
                Field[] fields = clsRouterLink.getFields();

                Object objRouterLink = clsRouterLink.newInstance();
                if (null != fields && fields.length > 0) {
                    for (Field field : fields) {
                        if (null != field.get(objRouterLink) && field.get(objRouterLink) instanceof String) {
                            String linkValue = (String) field.get(objRouterLink);
                            // A value without "|@|" gives mid = -1, and substring then throws
                            // StringIndexOutOfBoundsException, which the catch clauses below do
                            // not handle.
                            int mid = linkValue.indexOf("|@|");
                            String uri = linkValue.substring(0, mid);
                            String packageClassName = linkValue.substring(mid + 3);
                            // An invalid link URI stops loading with a RuntimeException; entries
                            // already put stay in the map.
                            if (!isValidURI(uri)) {
                                throw new RuntimeException("error!! " + uri + " in " + packageClassName + " is not a valid uri");
                            }
                            String uriKey = "";
                            if (uri.contains("?")) {
                                uriKey = uri.substring(0, uri.indexOf("?"));
                            } else {
                                uriKey = uri;
                            }
                            mRouterLinkMap.put(uriKey, packageClassName);
                        }
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Missing, abstract or inaccessible link classes are only logged, so init goes on with
            // the next name.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Verify that a {@link Uri} is valid.
     */
    private static boolean isValidURI(String uri) {

        if (uri == null) {
            return false;
        }

        // URIs containing spaces are rejected
        if (uri.indexOf(' ') >= 0) {
            return false;
        }

        // URIs containing line feeds are rejected
        if (uri.indexOf('\n') >= 0) {
            return false;
        }

        // Only URIs with a scheme can pass. "main/detail" has none and returns false, so every
        // link value must carry a scheme.
        Uri testUri = Uri.parse(uri);
        if (testUri.getScheme() != null) {
            int dot = uri.indexOf('.');
            if (dot >= uri.length() - 2)
                return false;
            int colon = uri.indexOf(':');
            if (dot < 0 && colon < 0) {
                return false;
            }
            if (colon >= 0) {
                if (dot >= 0 && dot <= colon) {
                    // a colon after a dot must be followed by two port digits
                    if (colon >= uri.length() - 2) {
                        return false;
                    }
                    // Only the two characters after the colon are checked; the length test above
                    // keeps both indexes in range.
                    for (int x = colon + 1; x < colon + 3; x++) {
                        char c = uri.charAt(x);
                        if (c < '0' || c > '9') {
                            return false;
                        }
                    }
                } else {
                    // otherwise everything before the colon must be letters
                    for (int x = 0; x < colon; x++) {
                        char c = uri.charAt(x);
                        if ((c >= 'a') && (c <= 'z')) {
                            continue;
                        }
                        if ((c >= 'A') && (c <= 'Z')) {
                            continue;
                        }
                        return false;
                    }
                }
            }
            return true;
        }
        return false;

    }


    /**
     * Holder builds the instance during class initialization, and in the shown code only
     * getInstance touches it.
     */
    static class Holder {
        public static RouterUtils instance = new RouterUtils();
    }
}
