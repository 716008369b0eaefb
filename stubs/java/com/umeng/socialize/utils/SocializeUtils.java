// Stand-in for the Umeng share SDK (com.umeng.socialize): date helper.
package com.umeng.socialize.utils;

import java.util.Calendar;

public class SocializeUtils {

    /** Whether the epoch millis fall on today's date (local time). */
    public static boolean isToday(long millis) {
        if (millis <= 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
