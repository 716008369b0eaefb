// Stand-in for the Umeng share SDK (com.umeng.socialize): the SDK's global settings and the ids the share
// service hands out.
package com.umeng.socialize;

public class Config {

    public static boolean DEBUG = false;

    /** Share service user id, kept across starts through SocializeSpUtils. */
    public static String UID = "";

    /** Share service entity key, kept across starts through SocializeSpUtils. */
    public static String EntityKey = "";

    public static String SessionId = "";
}
