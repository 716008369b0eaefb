/*
 * Builds one shared OkHttpClient lazily and hands the same instance to every later caller. On
 * first use it makes a TLS socket factory from a context that uses the platform's default trust
 * managers, fetches the matching default X509 trust manager, and gives both to the builder. If
 * either helper returns null, getClient throws instead of building a client.
 */
package com.calvera.baselibrary.engine.net;

import android.annotation.SuppressLint;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.internal.platform.Platform;

public class OkHttpClientManager {

    /**
     * Null until the first successful getClient call; a failed build leaves it null, so the next
     * call tries again.
     */
    private static OkHttpClient client;

    private OkHttpClientManager() {}

    public static OkHttpClient getClient() {

        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            SSLSocketFactory factory = createSSLSocketFactory();
            if (factory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            X509TrustManager manager = systemTrustManager();
            if (manager == null) {
                throw new IllegalStateException("Unable to extract the trust manager on " + Platform.get()
                        + ", sslSocketFactory is " + String.valueOf(factory.getClass()));
            }
            // The factory and the manager must describe the same trust defaults, and here they do,
            // because each helper asks the platform for its defaults.
            builder.sslSocketFactory(factory, manager);
            // 主机名校验使用默认实现
            client = builder.build();
        }

        return client;
    }

    /**
     * The system's default X509 trust manager, the same one the socket factory below uses (its
     * context is initialised with null trust managers, i.e. the defaults).
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates.
            trustManagerFactory.init((KeyStore) null);
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no X509 manager is found or when any step throws, since the catch discards
        // the exception.
        return null;
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {

        SSLSocketFactory socketFactory = null;

        try {
            SSLContext sslContext = SSLContext
                    .getInstance("TLS");
            // 使用系统默认的证书校验
            sslContext.init(
                    null,
                    null,
                    new SecureRandom());

            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }

        return socketFactory;
    }
}
