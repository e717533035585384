/*
 * Holds menu resource ids as int fields. Four of them are assigned in the static block, so they
 * are read at run time rather than inlined, and they cannot be switch case labels.
 */
package com.obvotra.components;

/**
 * Menu resource ids.
 */
public final class MenuRes {

    public static final int crop = 2131689473;
    public static final int empty_main = 2131689474;
    public static final int fingerpaint;
    public static final int fml_menu = 2131689476;
    public static final int go;
    public static final int options_search;
    public static final int picktext = 2131689480;
    public static final int save = 2131689481;
    public static final int send_featured = 2131689482;
    public static final int userscreations_menu;

    static {
        fingerpaint = 2131689475;
        go = 2131689477;
        options_search = 2131689479;
        userscreations_menu = 2131689483;
    }

}
