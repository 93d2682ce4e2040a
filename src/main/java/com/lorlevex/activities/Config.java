/*
 * View IDs shared by this package's layouts and activities. The activities look views up by these
 * numbers with findViewById after setting a layout built in code, so each constant must match the
 * ID that the layout gives the view.
 */
package com.lorlevex.activities;

/**
 * Package-private, so only classes in com.lorlevex.activities can read these IDs.
 */
class Config {

    public static final int ID_INBOX = 1;
    public static final int ID_BTN_CLOSE = 3;
    public static final int ID_INBOX_WEBVIEW = 5;
    public static final int ID_ADVIEW = 6;
    public static final int ID_ADVIEW_HEADER = 7;
    public static final int ID_ADVIEW_WEBVIEW = 9;
    public static final int ID_FOOTER = 10;  // advisible view footer with buttons

    public static final int ID_ADVIEW_PROGRESS = 21;
    public static final int ID_BLACK_LINE_HEADER = 22;
    public static final int ID_BLACK_LINE_FOOTER = 23;
    public static final int ID_EXIT_POPUP = 1;

    public static final int ID_BTN_SHARE_AREA = 18;
    public static final int ID_BTN_CLOSE_LIST = 14;
    public static final int ID_INBOX_WEBVIEW_HOLDER = 34;

    public static final int ID_EXIT_TITLE = 24;
    public static final int ID_EXIT_TEXT = 25;
    public static final int ID_EXIT_YES = 32;
    public static final int ID_EXIT_NO = 33;

    // advisible view buttons:
    public static final int ID_BTN_BACK = 35;
    public static final int ID_BTN_REFRESH = 36;
    public static final int ID_BTN_NATIVE_BROWSER = 37;
}
