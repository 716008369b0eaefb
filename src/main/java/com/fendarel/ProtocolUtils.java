package com.fendarel;

import com.fendarel.annotation.Caller;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that joins modules. create() takes an interface marked @Caller("key"), reads the
 * provider class name from com.fendarel.protocol.&lt;key&gt;.value and returns a proxy whose calls
 * run the provider's method of the same name and parameter types.
 */
public class ProtocolUtils {

    private static final String PROTOCOL_PACKAGE = "com.fendarel.protocol.";

    private Map<Class<?>, Object> mStubMap = new HashMap<Class<?>, Object>();
    private Map<String, Object> mProviderMap = new HashMap<String, Object>();

    private ProtocolUtils() {
    }

    public static ProtocolUtils getInstance() {
        return Holder.instance;
    }

    /**
     * One proxy is cached per interface and one provider instance per key. When the key has no
     * protocol class, or its provider class is not in the app, a RuntimeException is thrown, so
     * the callers' catch blocks take their fallback path.
     */
    public synchronized <T> T create(final Class<T> service) {
        Object stub = mStubMap.get(service);
        if (null == stub) {
            Caller caller = service.getAnnotation(Caller.class);
            if (null == caller) {
                throw new RuntimeException("error!! " + service.getName() + " has no @Caller");
            }
            final Object provider = getProvider(caller.value());
            stub = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args)
                                throws Throwable {
                            Method target;
                            if (method.getDeclaringClass() == Object.class) {
                                target = method;
                            } else {
                                target = provider.getClass().getMethod(method.getName(),
                                        method.getParameterTypes());
                            }
                            try {
                                return target.invoke(provider, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
            mStubMap.put(service, stub);
        }
        return service.cast(stub);
    }

    private Object getProvider(String key) {
        Object provider = mProviderMap.get(key);
        if (null == provider) {
            try {
                Class<?> protocolClass = Class.forName(PROTOCOL_PACKAGE + key);
                String providerClassName = (String) protocolClass.getField("value").get(null);
                provider = Class.forName(providerClassName).newInstance();
            } catch (Exception | LinkageError e) {
                throw new RuntimeException("error!! no provider for key " + key, e);
            }
            mProviderMap.put(key, provider);
        }
        return provider;
    }

    static class Holder {
        public static ProtocolUtils instance = new ProtocolUtils();
    }
}
