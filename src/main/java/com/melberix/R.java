package com.melberix;

public final class R {
    public static final class array {
        public static final int alert_notification=0x7f0b0004;
        public static final int array_limit=0x7f0b0007;
        public static final int livetimer_interval=0x7f0b0000;
        public static final int local_interval=0x7f0b0001;
        public static final int max_sms=0x7f0b0005;
        public static final int roaming_interval=0x7f0b0002;
        public static final int settings_language=0x7f0b0006;
        public static final int skip_interval=0x7f0b0003;
    }
    public static final class attr {
        public static final int cameraBearing=0x7f010001;
        public static final int cameraTargetLat=0x7f010002;
        public static final int cameraTargetLng=0x7f010003;
        public static final int cameraTilt=0x7f010004;
        public static final int cameraZoom=0x7f010005;
        public static final int mapType=0x7f010000;
        public static final int uiCompass=0x7f010006;
        public static final int uiRotateGestures=0x7f010007;
        public static final int uiScrollGestures=0x7f010008;
        public static final int uiTiltGestures=0x7f010009;
        public static final int uiZoomControls=0x7f01000a;
        public static final int uiZoomGestures=0x7f01000b;
        public static final int useViewLifecycle=0x7f01000c;
        public static final int zOrderOnTop=0x7f01000d;
    }
    public static final class bool {
        public static final int preference_alertconfirmationsound_default=0x7f0a0000;
        public static final int preference_alertconfirmationviberate_default=0x7f0a0001;
    }
    public static final class color {
        public static final int common_action_bar_splitter=0x7f050009;
        public static final int common_signin_btn_dark_text_default=0x7f050000;
        public static final int common_signin_btn_dark_text_disabled=0x7f050002;
        public static final int common_signin_btn_dark_text_focused=0x7f050003;
        public static final int common_signin_btn_dark_text_pressed=0x7f050001;
        public static final int common_signin_btn_default_background=0x7f050008;
        public static final int common_signin_btn_light_text_default=0x7f050004;
        public static final int common_signin_btn_light_text_disabled=0x7f050006;
        public static final int common_signin_btn_light_text_focused=0x7f050007;
        public static final int common_signin_btn_light_text_pressed=0x7f050005;
        public static final int common_signin_btn_text_dark=0x7f05000a;
        public static final int common_signin_btn_text_light=0x7f05000b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
        public static final int activity_vertical_margin=0x7f080001;
    }
    public static final class drawable {
        public static final int applicatie_icon=0x7f020000;
        public static final int button_actions=0x7f020001;
        public static final int button_actions_default=0x7f020002;
        public static final int button_actions_pressed=0x7f020003;
        public static final int button_home=0x7f020004;
        public static final int button_home_default=0x7f020005;
        public static final int button_home_pressed=0x7f020006;
        public static final int button_map=0x7f020007;
        public static final int button_map_default=0x7f020008;
        public static final int button_map_pressed=0x7f020009;
        public static final int button_mapview=0x7f02000a;
        public static final int button_mapview_default=0x7f02000b;
        public static final int button_mapview_pressed=0x7f02000c;
        public static final int button_settings=0x7f02000d;
        public static final int button_settings_default=0x7f02000e;
        public static final int button_settings_pressed=0x7f02000f;
        public static final int button_streetview=0x7f020010;
        public static final int button_streetview_default=0x7f020011;
        public static final int button_streetview_pressed=0x7f020012;
        public static final int common_signin_btn_icon_dark=0x7f020013;
        public static final int common_signin_btn_icon_disabled_dark=0x7f020014;
        public static final int common_signin_btn_icon_disabled_focus_dark=0x7f020015;
        public static final int common_signin_btn_icon_disabled_focus_light=0x7f020016;
        public static final int common_signin_btn_icon_disabled_light=0x7f020017;
        public static final int common_signin_btn_icon_focus_dark=0x7f020018;
        public static final int common_signin_btn_icon_focus_light=0x7f020019;
        public static final int common_signin_btn_icon_light=0x7f02001a;
        public static final int common_signin_btn_icon_normal_dark=0x7f02001b;
        public static final int common_signin_btn_icon_normal_light=0x7f02001c;
        public static final int common_signin_btn_icon_pressed_dark=0x7f02001d;
        public static final int common_signin_btn_icon_pressed_light=0x7f02001e;
        public static final int common_signin_btn_text_dark=0x7f02001f;
        public static final int common_signin_btn_text_disabled_dark=0x7f020020;
        public static final int common_signin_btn_text_disabled_focus_dark=0x7f020021;
        public static final int common_signin_btn_text_disabled_focus_light=0x7f020022;
        public static final int common_signin_btn_text_disabled_light=0x7f020023;
        public static final int common_signin_btn_text_focus_dark=0x7f020024;
        public static final int common_signin_btn_text_focus_light=0x7f020025;
        public static final int common_signin_btn_text_light=0x7f020026;
        public static final int common_signin_btn_text_normal_dark=0x7f020027;
        public static final int common_signin_btn_text_normal_light=0x7f020028;
        public static final int common_signin_btn_text_pressed_dark=0x7f020029;
        public static final int common_signin_btn_text_pressed_light=0x7f02002a;
        public static final int ic_launcher=0x7f02002b;
        public static final int ic_plusone_medium_off_client=0x7f02002c;
        public static final int ic_plusone_small_off_client=0x7f02002d;
        public static final int ic_plusone_standard_off_client=0x7f02002e;
        public static final int ic_plusone_tall_off_client=0x7f02002f;
        public static final int notification_icon_error=0x7f020030;
        public static final int pin=0x7f020031;
        public static final int sos=0x7f020032;
        public static final int sos_triggered=0x7f020033;
        public static final int trigion_logo=0x7f020034;
    }
    public static final class id {
        public static final int action_settings=0x7f06002d;
        public static final int buttonAbout=0x7f060009;
        public static final int buttonActions=0x7f060010;
        public static final int buttonCancel=0x7f060014;
        public static final int buttonCancelTimer=0x7f060017;
        public static final int buttonClearLog=0x7f060020;
        public static final int buttonConfirm=0x7f060016;
        public static final int buttonExit=0x7f06000b;
        public static final int buttonHome=0x7f06000e;
        public static final int buttonLiveTimer=0x7f060007;
        public static final int buttonLog=0x7f06002c;
        public static final int buttonLogin=0x7f060025;
        public static final int buttonLogout=0x7f06000a;
        public static final int buttonMap=0x7f06000f;
        public static final int buttonRegister=0x7f060026;
        public static final int buttonSOS=0x7f06001e;
        public static final int buttonSendAlert=0x7f060006;
        public static final int buttonSendNow=0x7f060008;
        public static final int buttonSetTimer=0x7f060013;
        public static final int buttonSettings=0x7f060011;
        public static final int editTextEmail=0x7f060018;
        public static final int editTextFirstName=0x7f060019;
        public static final int editTextLastName=0x7f06001a;
        public static final int editTextPassword=0x7f060024;
        public static final int editTextPhoneNumber=0x7f06001b;
        public static final int editTextStatus=0x7f06001c;
        public static final int editTextUsername=0x7f060023;
        public static final int fragmentContainer=0x7f06000c;
        public static final int hybrid=0x7f060004;
        public static final int imageView1=0x7f06001f;
        public static final int imageViewLogo=0x7f06001d;
        public static final int layoutMenu=0x7f06000d;
        public static final int listViewLogs=0x7f060022;
        public static final int none=0x7f060000;
        public static final int normal=0x7f060001;
        public static final int satellite=0x7f060002;
        public static final int spinnerAlertConfirmation=0x7f06002a;
        public static final int spinnerLiveTimerInterval=0x7f060012;
        public static final int spinnerLocalInterval=0x7f060027;
        public static final int spinnerLogItemsLimit=0x7f060021;
        public static final int spinnerMaxSMSMessages=0x7f06002b;
        public static final int spinnerRoamingInterval=0x7f060028;
        public static final int spinnerSkipNoMovement=0x7f060029;
        public static final int terrain=0x7f060003;
        public static final int textViewAboutText=0x7f060005;
        public static final int textViewMessage=0x7f060015;
    }
    public static final class integer {
        public static final int preference_localinterval_default=0x7f090001;
        public static final int preference_maxsms_default=0x7f090003;
        public static final int preference_roaminginterval_default=0x7f090002;
        public static final int preference_skipnomovement_default=0x7f090000;
    }
    public static final class layout {
        public static final int about_fragment=0x7f030000;
        public static final int action_fragment=0x7f030001;
        public static final int activity_live_safe=0x7f030002;
        public static final int dialog_livetimeactivation=0x7f030003;
        public static final int dialog_livetimer=0x7f030004;
        public static final int dialog_register=0x7f030005;
        public static final int dialog_sendstatus=0x7f030006;
        public static final int home_fragment=0x7f030007;
        public static final int launcher=0x7f030008;
        public static final int log_fragment=0x7f030009;
        public static final int loginscreen=0x7f03000a;
        public static final int settings_fragment=0x7f03000b;
    }
    public static final class menu {
        public static final int live_safe=0x7f0d0000;
    }
    public static final class raw {
        public static final int alarm=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f070019;
        public static final int auth_client_needs_enabling_title=0x7f070014;
        public static final int auth_client_needs_installation_title=0x7f070015;
        public static final int auth_client_needs_update_title=0x7f070016;
        public static final int auth_client_play_services_err_notification_msg=0x7f070017;
        public static final int auth_client_requested_by_msg=0x7f070018;
        public static final int auth_client_using_bad_version_title=0x7f070013;
        public static final int button_about=0x7f07004d;
        public static final int button_cancel=0x7f07001d;
        public static final int button_cancellivetimer=0x7f07001b;
        public static final int button_cancelsendstatus=0x7f070059;
        public static final int button_confirm=0x7f07001a;
        public static final int button_exit=0x7f07004e;
        public static final int button_help=0x7f07004c;
        public static final int button_log=0x7f070055;
        public static final int button_login=0x7f07004f;
        public static final int button_logout=0x7f070051;
        public static final int button_maptype_normal=0x7f070057;
        public static final int button_maptype_satellite=0x7f070058;
        public static final int button_ok=0x7f070056;
        public static final int button_register=0x7f070052;
        public static final int button_sendalert=0x7f070048;
        public static final int button_sendamberalert=0x7f070049;
        public static final int button_sendnow=0x7f07004a;
        public static final int button_sendstatus=0x7f07004b;
        public static final int button_settings=0x7f070054;
        public static final int button_sos=0x7f070050;
        public static final int button_start=0x7f070053;
        public static final int button_startlivetimer=0x7f07001c;
        public static final int common_google_play_services_enable_button=0x7f070006;
        public static final int common_google_play_services_enable_text=0x7f070005;
        public static final int common_google_play_services_enable_title=0x7f070004;
        public static final int common_google_play_services_install_button=0x7f070003;
        public static final int common_google_play_services_install_text_phone=0x7f070001;
        public static final int common_google_play_services_install_text_tablet=0x7f070002;
        public static final int common_google_play_services_install_title=0x7f070000;
        public static final int common_google_play_services_invalid_account_text=0x7f07000c;
        public static final int common_google_play_services_invalid_account_title=0x7f07000b;
        public static final int common_google_play_services_network_error_text=0x7f07000a;
        public static final int common_google_play_services_network_error_title=0x7f070009;
        public static final int common_google_play_services_unknown_issue=0x7f07000d;
        public static final int common_google_play_services_unsupported_text=0x7f07000f;
        public static final int common_google_play_services_unsupported_title=0x7f07000e;
        public static final int common_google_play_services_update_button=0x7f070010;
        public static final int common_google_play_services_update_text=0x7f070008;
        public static final int common_google_play_services_update_title=0x7f070007;
        public static final int common_signin_button_text=0x7f070011;
        public static final int common_signin_button_text_long=0x7f070012;
        public static final int dialog_demomode_body=0x7f07003f;
        public static final int dialog_demomode_title=0x7f07003e;
        public static final int dialog_livetimer_body=0x7f070036;
        public static final int dialog_livetimer_title=0x7f070035;
        public static final int dialog_livetimeractivation_body=0x7f070038;
        public static final int dialog_livetimeractivation_title=0x7f070037;
        public static final int dialog_livetimeractive_body=0x7f070034;
        public static final int dialog_livetimeractive_title=0x7f070033;
        public static final int dialog_locationsettings_body=0x7f070032;
        public static final int dialog_locationsettings_title=0x7f070031;
        public static final int dialog_negative=0x7f07003b;
        public static final int dialog_positive=0x7f07003a;
        public static final int dialog_register_body=0x7f07003d;
        public static final int dialog_register_title=0x7f07003c;
        public static final int dialog_sendstatus_title=0x7f070039;
        public static final int hint_email=0x7f07005d;
        public static final int hint_firstname=0x7f07005e;
        public static final int hint_lastname=0x7f07005f;
        public static final int hint_password=0x7f07005b;
        public static final int hint_phonenumber=0x7f070060;
        public static final int hint_status=0x7f07005c;
        public static final int hint_username=0x7f07005a;
        public static final int label_abouttext=0x7f070061;
        public static final int label_language=0x7f070067;
        public static final int label_preferencealertcomfirmation=0x7f070065;
        public static final int label_preferencelocalinterval=0x7f070062;
        public static final int label_preferencemaxSMSmessages=0x7f070066;
        public static final int label_preferenceroaminginterval=0x7f070063;
        public static final int label_preferenceskipnomovement=0x7f070064;
        public static final int label_progress_login=0x7f070068;
        public static final int message_alarmalreadyactive=0x7f070070;
        public static final int message_alarmcancel=0x7f07006b;
        public static final int message_alarmstart=0x7f070069;
        public static final int message_alarmstop=0x7f07006a;
        public static final int message_errorlogin=0x7f070071;
        public static final int message_failedupload_multiple=0x7f070073;
        public static final int message_failedupload_one=0x7f070072;
        public static final int message_invalidlogincredentials=0x7f07006c;
        public static final int message_livetimeralarmactive=0x7f07001e;
        public static final int message_locationsendnow=0x7f07006d;
        public static final int message_registrationincompleet=0x7f07006f;
        public static final int message_registrationsend=0x7f07006e;
        public static final int notification_locationfail_body=0x7f070075;
        public static final int notification_locationfail_title=0x7f070074;
        public static final int preference_alarmnumber=0x7f070023;
        public static final int preference_alertconfirmationsound_key=0x7f070043;
        public static final int preference_alertconfirmationviberate_key=0x7f070044;
        public static final int preference_allownetwork_locations=0x7f070029;
        public static final int preference_allownetwork_locations_default=0x7f070028;
        public static final int preference_allownetwork_locations_key=0x7f070027;
        public static final int preference_authkey_key=0x7f07002a;
        public static final int preference_gpsalwayson_key=0x7f07002e;
        public static final int preference_lastlocationlat_key=0x7f07002f;
        public static final int preference_lastlocationlon_key=0x7f070030;
        public static final int preference_localinterval_key=0x7f070041;
        public static final int preference_mapzoomlevel_defaultvalue=0x7f070026;
        public static final int preference_mapzoomlevel_key=0x7f070025;
        public static final int preference_maxsms_key=0x7f070045;
        public static final int preference_password_key=0x7f070047;
        public static final int preference_roaminginterval_key=0x7f070042;
        public static final int preference_serveraddress_defaultvalue=0x7f070024;
        public static final int preference_serveraddress_key=0x7f07001f;
        public static final int preference_serveraddress_pathdata=0x7f070020;
        public static final int preference_serveraddress_pathregister=0x7f070022;
        public static final int preference_serveraddress_pathverify=0x7f070021;
        public static final int preference_skipnomovement_key=0x7f070040;
        public static final int preference_startonboot=0x7f07002d;
        public static final int preference_startonboot_default=0x7f07002c;
        public static final int preference_startonboot_key=0x7f07002b;
        public static final int preference_username_key=0x7f070046;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0c0000;
        public static final int AppTheme=0x7f0c0001;
    }
    public static final class styleable {
        public static final int[] MapAttrs={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d
        };
        public static final int MapAttrs_cameraBearing=1;
        public static final int MapAttrs_cameraTargetLat=2;
        public static final int MapAttrs_cameraTargetLng=3;
        public static final int MapAttrs_cameraTilt=4;
        public static final int MapAttrs_cameraZoom=5;
        public static final int MapAttrs_mapType=0;
        public static final int MapAttrs_uiCompass=6;
        public static final int MapAttrs_uiRotateGestures=7;
        public static final int MapAttrs_uiScrollGestures=8;
        public static final int MapAttrs_uiTiltGestures=9;
        public static final int MapAttrs_uiZoomControls=10;
        public static final int MapAttrs_uiZoomGestures=11;
        public static final int MapAttrs_useViewLifecycle=12;
        public static final int MapAttrs_zOrderOnTop=13;
    }
}
