package com.calvera.baselibrary.engine.net;

import android.annotation.SuppressLint;

import b.a.d.a_2;
import b.a.k;
import b.x;

import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Holds one client, built on the first getClient call and reused afterwards.
 */
public class OkHttpClientManager {

    private static x client;

    private OkHttpClientManager() {}

    public static x getClient() {

        if (client == null) {
            x.a_2 builder = new x.a_2();
            SSLSocketFactory factory = createSSLSocketFactory();
            // A null factory means TLS context setup failed, so no client is built and the next
            // call tries again.
            if (factory == null) {
                throw new NullPointerException("sslSocketFactory == null");
            }
            X509TrustManager manager = k.c().a(factory);
            // No client is built without a trust manager to pair with the socket factory.
            if (manager == null) {
                throw new IllegalStateException("Unable to extract the trust manager on " + k.c()
                        + ", sslSocketFactory is " + String.valueOf(factory.getClass()));
            }
            builder.l = factory;
            builder.m_3 = a_2.a(manager);
            // 主机名校验使用默认实现
            client = builder.a();
        }

        return client;
    }

    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSSLSocketFactory() {

        // Stays null if any exception is thrown while setting up the context.
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext
                    .getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(
                    null,
                    null,
                    new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
        }

        return ssfFactory;
    }
}
