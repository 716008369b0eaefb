/*
 * Lazily creates one shared instance on the first getInstance call; init is synchronized and
 * checks null again, so concurrent first calls still create only one.
 */
package com.calvera.baselibrary.engine.net.okhttp.utils;

public class Singleton {
    private static Singleton instance = null;

    //同步方法
    private synchronized static void init(){
        if(instance == null){
            instance = new Singleton();
        }
    }

    public static final <T extends Singleton> T getInstance(){
        if(instance == null){
            init();
        }
        return (T)instance;
    }
}
