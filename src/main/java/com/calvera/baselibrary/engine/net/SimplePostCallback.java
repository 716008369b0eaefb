/*
 * Turns the JSONResultO delivered by NetResponseListener into a typed T and routes it to one of
 * three hooks, each followed by onReqFinish. onFailed tells network errors from server failures by
 * the "-1" code plus a "网络" message prefix. convert finds T by reflection on the subclass's
 * declared superclass and converts data with JsonUtils, with special handling for PageQO pages and
 * lists.
 */
package com.calvera.baselibrary.engine.net;

import android.text.TextUtils;

import com.calvera.baselibrary.engine.net.model.JSONResultO;
import com.calvera.baselibrary.model.common.PageImpl;
import com.calvera.baselibrary.model.common.PageQO;
import com.calvera.baselibrary.utils.json.JsonUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 按结果类型T转换响应数据的监听器：成功时onRespSuccess，服务器返回失败时onRespNoSuccess，
 * 网络错误时onNetError，之后都回调onReqFinish。
 * <p>
 * T 取自子类声明的类型参数：普通类按该类转换，PageQO&lt;PageImpl&lt;E&gt;&gt; 按分页结果转换，条目转为 E。
 *
 * @param <T> 响应数据的类型
 */
public abstract class SimplePostCallback<T> extends NetResponseListener {

    /**
     * 请求开始时的回调。PostEngine 不通知请求开始，故不会被自动调用
     */
    protected void onReqStart() {
    }

    /**
     * 请求成功(code 为 "0")，content 为转换后的数据，没有数据时为 null
     */
    protected void onRespSuccess(T content) {
    }

    /**
     * 服务器返回失败，content 为转换后的数据，没有数据时为 null
     */
    protected void onRespNoSuccess(T content) {
    }

    /**
     * 请求结束(成功、失败或网络错误之后)
     */
    protected void onReqFinish() {
    }

    /**
     * 网络错误(未收到服务器的结果)
     */
    public void onNetError() {
    }

    @Override
    public final void onSuccess(JSONResultO resultO) {
        onRespSuccess(convert(resultO.getData()));
        onReqFinish();
    }

    @Override
    public final void onFailed(JSONResultO resultO) {
        // PostEngine 以 "-1" 与 "网络..." 的提示报告未收到结果的请求
        if (TextUtils.equals(resultO.getCode(), "-1") && resultO.getMessage() != null
                && resultO.getMessage().startsWith("网络")) {
            // Network errors carry no data, so no conversion is attempted.
            onNetError();
        } else {
            // Every other failure, including HttpsUtil's "-8" parameter error, gets its data
            // converted as on success; null data gives null.
            onRespNoSuccess(convert(resultO.getData()));
        }
        onReqFinish();
    }

    /**
     * Converts by the shape of T. A plain class converts directly; PageQO<...> builds a PageImpl
     * and converts its list to the innermost element class; List<...> converts each item; any
     * other parameterized type converts to its raw class. A type variable or other Type returns
     * data unchanged.
     */
    @SuppressWarnings("unchecked")
    private T convert(Object data) {
        if (data == null) {
            return null;
        }
        Type type = contentType();
        if (type instanceof Class) {
            return (T) JsonUtils.convert(data, (Class<?>) type);
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            if (raw == PageQO.class) {
                PageImpl page = JsonUtils.convert(data, PageImpl.class);
                if (page != null) {
                    Class<?> element = elementClass(parameterized.getActualTypeArguments()[0]);
                    // When the argument yields no class (a wildcard or type variable), the page's
                    // list stays as read.
                    if (element != null) {
                        page.setList(JsonUtils.convertList(page.getList(), element));
                    }
                    return (T) new PageQO(page);
                }
                return null;
            }
            if (List.class.isAssignableFrom(raw)) {
                Class<?> element = elementClass(parameterized.getActualTypeArguments()[0]);
                // Without an element class, items are converted to Object, which keeps them as
                // read.
                return (T) JsonUtils.convertList(data, (Class<Object>) (element == null ? Object.class : element));
            }
            return (T) JsonUtils.convert(data, raw);
        }
        return (T) data;
    }

    /**
     * 子类声明的 T
     */
    private Type contentType() {
        Class<?> clazz = getClass();
        // Climbs to the class that directly extends SimplePostCallback, so T is found even for
        // deeper subclasses. For an anonymous new SimplePostCallback<Foo>(){}, that class is the
        // anonymous class itself and T is Foo.
        while (clazz != null && clazz.getSuperclass() != SimplePostCallback.class) {
            clazz = clazz.getSuperclass();
        }
        if (clazz != null && clazz.getGenericSuperclass() instanceof ParameterizedType) {
            // If that subclass passes on a type variable, as in class Base<X> extends
            // SimplePostCallback<X>, the result is a TypeVariable and convert returns data
            // unchanged.
            return ((ParameterizedType) clazz.getGenericSuperclass()).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    /**
     * 页或列表类型最内层的条目类：PageImpl&lt;Post&gt; 为 Post
     */
    private static Class<?> elementClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            // Follows the first type argument down to the innermost type, so List<List<Post>>
            // gives Post; a wildcard or type variable gives null.
            return arguments.length == 0 ? (Class<?>) ((ParameterizedType) type).getRawType() : elementClass(arguments[0]);
        }
        return null;
    }
}
