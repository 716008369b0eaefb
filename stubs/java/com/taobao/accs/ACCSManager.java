// Stand-in for the Umeng/Taobao ACCS push channel's ACCSManager: only the context the channel keeps once it is
// started; the stand-in starts no channel, so it stays null unless a caller sets it.
package com.taobao.accs;

import android.content.Context;

public class ACCSManager {

    /**
     * The context the push channel was started with; null while no channel runs.
     */
    public static Context mContext;
}
