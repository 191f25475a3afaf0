/*
 * Holds int ids for string resources, one per name. As static final int constants, they are copied
 * into using classes at compile time, so a change here needs those classes rebuilt. No two
 * constants share a value, but the listing is not in numeric order and some numbers, such as
 * 0x7f070023 to 0x7f070026 and 0x7f070029, are unused.
 */
package com.telbero.android.lib;

public final class StringRes {

    /**
     * These first entries take 0x7f07001e to 0x7f070022 and then 0x7f070027 onward, though the
     * common_ group below holds the lower values.
     */
    public final static int wallet_buy_button_place_holder = 0x7f07001e;
    public final static int confirm_cancel = 0x7f07001f;
    public final static int confirm_ok = 0x7f070020;
    public final static int dataIsLoading = 0x7f070021;
    public final static int pushIsLoading = 0x7f070022;
    public final static int accept = 0x7f070027;
    public final static int address_format = 0x7f070028;
    public final static int auth_google_play_services_client_facebook_display_name = 0x7f07002a;
    public final static int auth_google_play_services_client_google_display_name = 0x7f07002b;
    /**
     * This block takes the lowest values, 0x7f070000 up to 0x7f07001d for common_open_on_phone,
     * rising by one down the list.
     */
    public final static int common_android_wear_notification_needs_update_text = 0x7f070000;
    public final static int common_android_wear_update_text = 0x7f070001;
    public final static int common_android_wear_update_title = 0x7f070002;
    public final static int common_google_play_services_api_unavailable_text = 0x7f070003;
    public final static int common_google_play_services_enable_button = 0x7f070004;
    public final static int common_google_play_services_enable_text = 0x7f070005;
    public final static int common_google_play_services_enable_title = 0x7f070006;
    public final static int common_google_play_services_error_notification_requested_by_msg = 0x7f070007;
    public final static int common_google_play_services_install_button = 0x7f070008;
    public final static int common_google_play_services_install_text_phone = 0x7f070009;
    public final static int common_google_play_services_install_text_tablet = 0x7f07000a;
    public final static int common_google_play_services_install_title = 0x7f07000b;
    public final static int common_google_play_services_invalid_account_text = 0x7f07000c;
    public final static int common_google_play_services_invalid_account_title = 0x7f07000d;
    public final static int common_google_play_services_needs_enabling_title = 0x7f07000e;
    public final static int common_google_play_services_network_error_text = 0x7f07000f;
    public final static int common_google_play_services_network_error_title = 0x7f070010;
    public final static int common_google_play_services_notification_needs_update_title = 0x7f070011;
    public final static int common_google_play_services_notification_ticker = 0x7f070012;
    public final static int common_google_play_services_sign_in_failed_text = 0x7f070013;
    public final static int common_google_play_services_sign_in_failed_title = 0x7f070014;
    public final static int common_google_play_services_unknown_issue = 0x7f070015;
    public final static int common_google_play_services_unsupported_text = 0x7f070016;
    public final static int common_google_play_services_unsupported_title = 0x7f070017;
    public final static int common_google_play_services_update_button = 0x7f070018;
    public final static int common_google_play_services_update_text = 0x7f070019;
    public final static int common_google_play_services_update_title = 0x7f07001a;
    public final static int common_google_play_services_updating_text = 0x7f07001b;
    public final static int common_google_play_services_updating_title = 0x7f07001c;
    public final static int common_open_on_phone = 0x7f07001d;
    /**
     * Numbering resumes at 0x7f07002c and rises by one to 0x7f070038 at the end of the class.
     */
    public final static int common_signin_button_text = 0x7f07002c;
    public final static int common_signin_button_text_long = 0x7f07002d;
    public final static int create_calendar_message = 0x7f07002e;
    public final static int create_calendar_title = 0x7f07002f;
    public final static int decline = 0x7f070030;
    public final static int error_content = 0x7f070031;
    public final static int error_general = 0x7f070032;
    public final static int error_json = 0x7f070033;
    public final static int error_no_connection_message = 0x7f070034;
    public final static int imageView_contentDescription = 0x7f070035;
    public final static int price_format = 0x7f070036;
    public final static int store_picture_message = 0x7f070037;
    public final static int store_picture_title = 0x7f070038;

}
