package com.fendarel;

/**
 * Names the router link classes. RouterUtils.init loads getRouterLinkClassName() + linkName for
 * each link name it is given, e.g. "App" gives com.fendarel.RouterLinkApp.
 */
public final class ProcessorHelper {

    private ProcessorHelper() {
    }

    public static String getRouterLinkClassName() {
        return "com.fendarel.RouterLink";
    }
}
