package com.zalmeNix.adSys;

public final class R {
    public static final class anim {
        public static int drop_down=0x7f040000;
        public static int up_down=0x7f040001;
        public static int zoom_in=0x7f040002;
        public static int zoom_out=0x7f040003;
    }
    public static final class attr {
        public static int adSize=0x7f010000;
        public static int adSizes=0x7f010001;
        public static int adUnitId=0x7f010002;
        public static int buyButtonAppearance=0x7f010018;
        public static int buyButtonHeight=0x7f010015;
        public static int buyButtonText=0x7f010017;
        public static int buyButtonWidth=0x7f010016;
        public static int cameraBearing=0x7f010004;
        public static int cameraTargetLat=0x7f010005;
        public static int cameraTargetLng=0x7f010006;
        public static int cameraTilt=0x7f010007;
        public static int cameraZoom=0x7f010008;
        public static int environment=0x7f010012;
        public static int fragmentMode=0x7f010014;
        public static int fragmentStyle=0x7f010013;
        public static int mapType=0x7f010003;
        public static int maskedWalletDetailsBackground=0x7f01001b;
        public static int maskedWalletDetailsButtonBackground=0x7f01001d;
        public static int maskedWalletDetailsButtonTextAppearance=0x7f01001c;
        public static int maskedWalletDetailsHeaderTextAppearance=0x7f01001a;
        public static int maskedWalletDetailsLogoImageType=0x7f01001f;
        public static int maskedWalletDetailsLogoTextColor=0x7f01001e;
        public static int maskedWalletDetailsTextAppearance=0x7f010019;
        public static int theme=0x7f010011;
        public static int uiCompass=0x7f010009;
        public static int uiRotateGestures=0x7f01000a;
        public static int uiScrollGestures=0x7f01000b;
        public static int uiTiltGestures=0x7f01000c;
        public static int uiZoomControls=0x7f01000d;
        public static int uiZoomGestures=0x7f01000e;
        public static int useViewLifecycle=0x7f01000f;
        public static int zOrderOnTop=0x7f010010;
    }
    public static final class color {
        public static int common_action_bar_splitter=0x7f060009;
        public static int common_signin_btn_dark_text_default=0x7f060000;
        public static int common_signin_btn_dark_text_disabled=0x7f060002;
        public static int common_signin_btn_dark_text_focused=0x7f060003;
        public static int common_signin_btn_dark_text_pressed=0x7f060001;
        public static int common_signin_btn_default_background=0x7f060008;
        public static int common_signin_btn_light_text_default=0x7f060004;
        public static int common_signin_btn_light_text_disabled=0x7f060006;
        public static int common_signin_btn_light_text_focused=0x7f060007;
        public static int common_signin_btn_light_text_pressed=0x7f060005;
        public static int common_signin_btn_text_dark=0x7f06001f;
        public static int common_signin_btn_text_light=0x7f060020;
        public static int main_bg=0x7f060018;
        public static int main_item_bg=0x7f06001c;
        public static int main_item_text=0x7f06001b;
        public static int panel=0x7f060017;
        public static int panel_text=0x7f060019;
        public static int result_text=0x7f06001a;
        public static int trans=0x7f06001e;
        public static int used_letter=0x7f06001d;
        public static int wallet_bright_foreground_disabled_holo_light=0x7f06000f;
        public static int wallet_bright_foreground_holo_dark=0x7f06000a;
        public static int wallet_bright_foreground_holo_light=0x7f060010;
        public static int wallet_dim_foreground_disabled_holo_dark=0x7f06000c;
        public static int wallet_dim_foreground_holo_dark=0x7f06000b;
        public static int wallet_dim_foreground_inverse_disabled_holo_dark=0x7f06000e;
        public static int wallet_dim_foreground_inverse_holo_dark=0x7f06000d;
        public static int wallet_highlighted_text_holo_dark=0x7f060014;
        public static int wallet_highlighted_text_holo_light=0x7f060013;
        public static int wallet_hint_foreground_holo_dark=0x7f060012;
        public static int wallet_hint_foreground_holo_light=0x7f060011;
        public static int wallet_holo_blue_light=0x7f060015;
        public static int wallet_link_text_light=0x7f060016;
        public static int wallet_primary_text_holo_light=0x7f060021;
        public static int wallet_secondary_text_holo_dark=0x7f060022;
    }
    public static final class dimen {
        public static int button_text_size=0x7f0a0000;
    }
    public static final class drawable {
        public static int age_enter_bn=0x7f020000;
        public static int answer_item_bg=0x7f020001;
        public static int back=0x7f020002;
        public static int bar_bg_=0x7f020003;
        public static int bonus_bg=0x7f020004;
        public static int common_signin_btn_icon_dark=0x7f020005;
        public static int common_signin_btn_icon_disabled_dark=0x7f020006;
        public static int common_signin_btn_icon_disabled_focus_dark=0x7f020007;
        public static int common_signin_btn_icon_disabled_focus_light=0x7f020008;
        public static int common_signin_btn_icon_disabled_light=0x7f020009;
        public static int common_signin_btn_icon_focus_dark=0x7f02000a;
        public static int common_signin_btn_icon_focus_light=0x7f02000b;
        public static int common_signin_btn_icon_light=0x7f02000c;
        public static int common_signin_btn_icon_normal_dark=0x7f02000d;
        public static int common_signin_btn_icon_normal_light=0x7f02000e;
        public static int common_signin_btn_icon_pressed_dark=0x7f02000f;
        public static int common_signin_btn_icon_pressed_light=0x7f020010;
        public static int common_signin_btn_text_dark=0x7f020011;
        public static int common_signin_btn_text_disabled_dark=0x7f020012;
        public static int common_signin_btn_text_disabled_focus_dark=0x7f020013;
        public static int common_signin_btn_text_disabled_focus_light=0x7f020014;
        public static int common_signin_btn_text_disabled_light=0x7f020015;
        public static int common_signin_btn_text_focus_dark=0x7f020016;
        public static int common_signin_btn_text_focus_light=0x7f020017;
        public static int common_signin_btn_text_light=0x7f020018;
        public static int common_signin_btn_text_normal_dark=0x7f020019;
        public static int common_signin_btn_text_normal_light=0x7f02001a;
        public static int common_signin_btn_text_pressed_dark=0x7f02001b;
        public static int common_signin_btn_text_pressed_light=0x7f02001c;
        public static int d200x200=0x7f02001d;
        public static int d240x300=0x7f02001e;
        public static int dialog_bg=0x7f02001f;
        public static int dialog_black_bn=0x7f020020;
        public static int dialog_exit_bg=0x7f020021;
        public static int dialog_good_bn=0x7f020022;
        public static int dialog_gray_bn=0x7f020023;
        public static int gtk_cancel=0x7f020024;
        public static int h2o=0x7f020025;
        public static int ic_launcher=0x7f020026;
        public static int ic_plusone_medium_off_client=0x7f020027;
        public static int ic_plusone_small_off_client=0x7f020028;
        public static int ic_plusone_standard_off_client=0x7f020029;
        public static int ic_plusone_tall_off_client=0x7f02002a;
        public static int ico_160=0x7f02002b;
        public static int ico_160_3=0x7f02002c;
        public static int img_bg=0x7f02002d;
        public static int lamp=0x7f02002e;
        public static int lamp_=0x7f02002f;
        public static int mz_frame=0x7f020030;
        public static int panel_item_bg=0x7f020031;
        public static int powered_by_google_dark=0x7f020032;
        public static int powered_by_google_light=0x7f020033;
        public static int question=0x7f020034;
        public static int water1=0x7f020035;
        public static int water2=0x7f020036;
        public static int water4=0x7f020037;
    }
    public static final class id {
        public static int age=0x7f070023;
        public static int ageBackspace=0x7f07002f;
        public static int ageItem=0x7f070022;
        public static int ageText=0x7f07002a;
        public static int ageValue=0x7f070024;
        public static int answer=0x7f07003b;
        public static int backgroundL=0x7f070031;
        public static int balance_top=0x7f070035;
        public static int banner=0x7f070040;
        public static int body_text=0x7f070017;
        public static int book_now=0x7f070010;
        public static int buttonOk=0x7f070025;
        public static int buyButton=0x7f07000a;
        public static int buy_now=0x7f07000f;
        public static int buy_with_google=0x7f07000e;
        public static int classic=0x7f070011;
        public static int close=0x7f070033;
        public static int dalogTitle=0x7f07001a;
        public static int dialogHate=0x7f07001d;
        public static int dialogLate=0x7f07001e;
        public static int dialogLove=0x7f07001c;
        public static int dialogText=0x7f07001b;
        public static int dialog_cancel=0x7f070018;
        public static int dialog_ok=0x7f070019;
        public static int dummy=0x7f070014;
        public static int fullMai1=0x7f070042;
        public static int fullMain=0x7f070041;
        public static int genderItem=0x7f070020;
        public static int genderSelect=0x7f070026;
        public static int genderValue=0x7f070021;
        public static int getAge=0x7f070029;
        public static int grayscale=0x7f070012;
        public static int hint_descraption=0x7f07003f;
        public static int holo_dark=0x7f070005;
        public static int holo_light=0x7f070006;
        public static int hybrid=0x7f070004;
        public static int imageBaner=0x7f070032;
        public static int img1=0x7f070037;
        public static int img2=0x7f070038;
        public static int img3=0x7f070039;
        public static int img4=0x7f07003a;
        public static int imgfull=0x7f070043;
        public static int ironsourceRateUs1=0x7f070044;
        public static int letter=0x7f070015;
        public static int lineButton1=0x7f070045;
        public static int main=0x7f07001f;
        public static int man=0x7f070027;
        public static int match_parent=0x7f07000c;
        public static int monochrome=0x7f070013;
        public static int next2=0x7f070036;
        public static int none=0x7f070000;
        public static int normal=0x7f070001;
        public static int numLine1=0x7f07002b;
        public static int numLine2=0x7f07002c;
        public static int numLine3=0x7f07002d;
        public static int numLine4=0x7f07002e;
        public static int okAge=0x7f070030;
        public static int panel=0x7f07003c;
        public static int panel_row1=0x7f07003d;
        public static int panel_row2=0x7f07003e;
        public static int prev2=0x7f070034;
        public static int production=0x7f070007;
        public static int sandbox=0x7f070008;
        public static int satellite=0x7f070002;
        public static int selectionDetails=0x7f07000b;
        public static int strict_sandbox=0x7f070009;
        public static int terrain=0x7f070003;
        public static int title_dialog=0x7f070016;
        public static int woman=0x7f070028;
        public static int wrap_content=0x7f07000d;
    }
    public static final class integer {
        public static int google_play_services_version=0x7f080000;
    }
    public static final class layout {
        public static int activity_main=0x7f030000;
        public static int answer_letter=0x7f030001;
        public static int answer_letter7=0x7f030002;
        public static int dialog=0x7f030003;
        public static int dialog_exit=0x7f030004;
        public static int dialog_get_gender=0x7f030005;
        public static int dialog_level_out=0x7f030006;
        public static int interstial_layout_=0x7f030007;
        public static int main=0x7f030008;
        public static int my_core=0x7f030009;
        public static int panel_letter=0x7f03000a;
    }
    public static final class string {
        public static int age=0x7f05003c;
        public static int app_name=0x7f050020;
        public static int auth_client_needs_enabling_title=0x7f050001;
        public static int auth_client_needs_installation_title=0x7f050002;
        public static int auth_client_needs_update_title=0x7f050003;
        public static int auth_client_play_services_err_notification_msg=0x7f050004;
        public static int auth_client_requested_by_msg=0x7f050005;
        public static int auth_client_using_bad_version_title=0x7f050000;
        public static int balance=0x7f050033;
        public static int cancel=0x7f050021;
        public static int cansel_=0x7f050035;
        public static int common_google_play_services_enable_button=0x7f050011;
        public static int common_google_play_services_enable_text=0x7f050010;
        public static int common_google_play_services_enable_title=0x7f05000f;
        public static int common_google_play_services_error_notification_requested_by_msg=0x7f05000a;
        public static int common_google_play_services_install_button=0x7f05000e;
        public static int common_google_play_services_install_text_phone=0x7f05000c;
        public static int common_google_play_services_install_text_tablet=0x7f05000d;
        public static int common_google_play_services_install_title=0x7f05000b;
        public static int common_google_play_services_invalid_account_text=0x7f050017;
        public static int common_google_play_services_invalid_account_title=0x7f050016;
        public static int common_google_play_services_needs_enabling_title=0x7f050009;
        public static int common_google_play_services_network_error_text=0x7f050015;
        public static int common_google_play_services_network_error_title=0x7f050014;
        public static int common_google_play_services_notification_needs_installation_title=0x7f050007;
        public static int common_google_play_services_notification_needs_update_title=0x7f050008;
        public static int common_google_play_services_notification_ticker=0x7f050006;
        public static int common_google_play_services_unknown_issue=0x7f050018;
        public static int common_google_play_services_unsupported_date_text=0x7f05001b;
        public static int common_google_play_services_unsupported_text=0x7f05001a;
        public static int common_google_play_services_unsupported_title=0x7f050019;
        public static int common_google_play_services_update_button=0x7f05001c;
        public static int common_google_play_services_update_text=0x7f050013;
        public static int common_google_play_services_update_title=0x7f050012;
        public static int common_signin_button_text=0x7f05001d;
        public static int common_signin_button_text_long=0x7f05001e;
        public static int cong_newlevel_text=0x7f05002e;
        public static int cong_text_win=0x7f05002d;
        public static int cong_title=0x7f05002c;
        public static int enter_age=0x7f05003f;
        public static int enter_gender=0x7f050040;
        public static int enter_info=0x7f05003a;
        public static int error_connection=0x7f050032;
        public static int female=0x7f05003e;
        public static int gender=0x7f05003b;
        public static int h_no_word=0x7f050027;
        public static int hint=0x7f050034;
        public static int hint_earn_money=0x7f050026;
        public static int hint_no_money=0x7f050025;
        public static int hint_show_word=0x7f050023;
        public static int hint_show_word_title=0x7f050024;
        public static int i_hate_it=0x7f05002a;
        public static int i_like_it=0x7f050029;
        public static int install_mail=0x7f050039;
        public static int last_level_fin=0x7f050030;
        public static int mail_sub=0x7f050038;
        public static int male=0x7f05003d;
        public static int ok=0x7f050022;
        public static int rate_later=0x7f05002b;
        public static int reating_text=0x7f050028;
        public static int send_mail=0x7f050037;
        public static int title_out=0x7f05002f;
        public static int wallet_buy_button_place_holder=0x7f05001f;
        public static int yes=0x7f050036;
        public static int you_earned=0x7f050031;
    }
    public static final class style {
        public static int FullHeightDialog=0x7f090006;
        public static int WalletFragmentDefaultButtonTextAppearance=0x7f090002;
        public static int WalletFragmentDefaultDetailsHeaderTextAppearance=0x7f090001;
        public static int WalletFragmentDefaultDetailsTextAppearance=0x7f090000;
        public static int WalletFragmentDefaultStyle=0x7f090003;
        public static int custom_theme=0x7f090004;
        public static int dialog=0x7f090005;
        public static int item_answer=0x7f090007;
        public static int item_answer7=0x7f090008;
        public static int item_panel=0x7f090009;
    }
    public static final class styleable {
        public static final int[] AdsAttrs={0x7f010000,0x7f010001,0x7f010002};
        /**   the ad size 
 @attr name com.zalmeNix.adSys:adSize
 */
        public static int AdsAttrs_adSize=0;
        /**   the ad sizes 
 @attr name com.zalmeNix.adSys:adSizes
 */
        public static int AdsAttrs_adSizes=1;
        /**   the ad unit ID 
 @attr name com.zalmeNix.adSys:adUnitId
 */
        public static int AdsAttrs_adUnitId=2;
        public static final int[] MapAttrs={0x7f010003,0x7f010004,0x7f010005,0x7f010006,0x7f010007,0x7f010008,0x7f010009,0x7f01000a,0x7f01000b,0x7f01000c,0x7f01000d,0x7f01000e,0x7f01000f,0x7f010010};
        public static int MapAttrs_cameraBearing=1;
        public static int MapAttrs_cameraTargetLat=2;
        public static int MapAttrs_cameraTargetLng=3;
        public static int MapAttrs_cameraTilt=4;
        public static int MapAttrs_cameraZoom=5;
        /**   Map type 
 @attr name com.zalmeNix.adSys:mapType
 */
        public static int MapAttrs_mapType=0;
        /**   A value which determines whether the compass setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiCompass
 */
        public static int MapAttrs_uiCompass=6;
        /**   A value which determines whether the rotate gesture setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiRotateGestures
 */
        public static int MapAttrs_uiRotateGestures=7;
        /**   A value which determines whether the scroll gesture setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiScrollGestures
 */
        public static int MapAttrs_uiScrollGestures=8;
        /**   A value which determines whether the tilt gesture setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiTiltGestures
 */
        public static int MapAttrs_uiTiltGestures=9;
        /**   A value which determines whether the zoom controls setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiZoomControls
 */
        public static int MapAttrs_uiZoomControls=10;
        /**   A value which determines whether the zoom gestures setting of the map is enabled or disabled. 
 @attr name com.zalmeNix.adSys:uiZoomGestures
 */
        public static int MapAttrs_uiZoomGestures=11;
        /**   A value which determines whether the view lifecycle setting of the MapView is using a view or fragment. 
 @attr name com.zalmeNix.adSys:useViewLifecycle
 */
        public static int MapAttrs_useViewLifecycle=12;
        /**   A value whether z-ordering of the view is on or off. 
 @attr name com.zalmeNix.adSys:zOrderOnTop
 */
        public static int MapAttrs_zOrderOnTop=13;
        public static final int[] WalletFragmentOptions={0x7f010011,0x7f010012,0x7f010013,0x7f010014};
        /**   The theme to use for the wallet fragment. 
 @attr name com.zalmeNix.adSys:theme
 */
        public static int WalletFragmentOptions_theme=0;
        /**   The environment to use for the wallet fragment. 
 @attr name com.zalmeNix.adSys:environment
 */
        public static int WalletFragmentOptions_environment=1;
        /**   The style resource to use for the wallet fragment. 
 @attr name com.zalmeNix.adSys:fragmentStyle
 */
        public static int WalletFragmentOptions_fragmentStyle=2;
        /**   The mode in which the wallet fragment should be in. 
 @attr name com.zalmeNix.adSys:fragmentMode
 */
        public static int WalletFragmentOptions_fragmentMode=3;
        public static final int[] WalletFragmentStyle={0x7f010015,0x7f010016,0x7f010017,0x7f010018,0x7f010019,0x7f01001a,0x7f01001b,0x7f01001c,0x7f01001d,0x7f01001e,0x7f01001f};
        /**   the height of the buy button. 
 @attr name com.zalmeNix.adSys:buyButtonHeight
 */
        public static int WalletFragmentStyle_buyButtonHeight=0;
        /**   the width of the buy button. 
 @attr name com.zalmeNix.adSys:buyButtonWidth
 */
        public static int WalletFragmentStyle_buyButtonWidth=1;
        /**   the text on the buy button. 
 @attr name com.zalmeNix.adSys:buyButtonText
 */
        public static int WalletFragmentStyle_buyButtonText=2;
        /**   the appearance of the buy button. 
 @attr name com.zalmeNix.adSys:buyButtonAppearance
 */
        public static int WalletFragmentStyle_buyButtonAppearance=3;
        /**   the text appearance of the masked wallet details. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsTextAppearance
 */
        public static int WalletFragmentStyle_maskedWalletDetailsTextAppearance=4;
        /**   the header text appearance of the masked wallet details. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsHeaderTextAppearance
 */
        public static int WalletFragmentStyle_maskedWalletDetailsHeaderTextAppearance=5;
        /**   the background of the masked wallet details. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsBackground
 */
        public static int WalletFragmentStyle_maskedWalletDetailsBackground=6;
        /**   the text appearance of the masked wallet details button. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsButtonTextAppearance
 */
        public static int WalletFragmentStyle_maskedWalletDetailsButtonTextAppearance=7;
        /**   the background of the masked wallet details button. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsButtonBackground
 */
        public static int WalletFragmentStyle_maskedWalletDetailsButtonBackground=8;
        /**   the text color for the logo in the masked wallet details. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsLogoTextColor
 */
        public static int WalletFragmentStyle_maskedWalletDetailsLogoTextColor=9;
        /**   the type of logo image in the masked wallet details. 
 @attr name com.zalmeNix.adSys:maskedWalletDetailsLogoImageType
 */
        public static int WalletFragmentStyle_maskedWalletDetailsLogoImageType=10;
    }
}
