// Stand-in for the Umeng share SDK (com.umeng.socialize): per-app share options; the app only creates the
// default one.
package com.umeng.socialize;

public class UMShareConfig {
}
