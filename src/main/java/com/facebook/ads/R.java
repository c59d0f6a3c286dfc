package com.facebook.ads;

public final class R {

	public static final class styleable {

		public static final int[] AdsAttrs = new int[] {
			0x7f030022, 0x7f030023, 0x7f030024
		};

		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] FontFamily = new int[] {
			0x7f0300b1, 0x7f0300b2, 0x7f0300b3, 0x7f0300b4, 0x7f0300b5, 0x7f0300b6
		};

		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int[] FontFamilyFont = new int[] {
			0x01010532, 0x01010533, 0x0101053f, 0x7f0300af, 0x7f0300b7, 0x7f0300b8
		};

		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;

		public static final int[] RecyclerView = new int[] {
			0x010100c4, 0x010100f1, 0x7f0300aa, 0x7f0300ab, 0x7f0300ac, 0x7f0300ad,
			0x7f0300ae, 0x7f0300d4, 0x7f030141, 0x7f030150, 0x7f030156
		};

		public static final int RecyclerView_android_descendantFocusability = 1;
		public static final int RecyclerView_android_orientation = 0;
		public static final int RecyclerView_fastScrollEnabled = 2;
		public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
		public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
		public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
		public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
		public static final int RecyclerView_layoutManager = 7;
		public static final int RecyclerView_reverseLayout = 8;
		public static final int RecyclerView_spanCount = 9;
		public static final int RecyclerView_stackFromEnd = 10;
	}

	public static final class style {

		public static final int TextAppearance_Compat_Notification = 0x7f0e0107;
		public static final int TextAppearance_Compat_Notification_Info = 0x7f0e0108;
		public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0e0109;
		public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0e010a;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0e010b;
		public static final int TextAppearance_Compat_Notification_Media = 0x7f0e010c;
		public static final int TextAppearance_Compat_Notification_Time = 0x7f0e010d;
		public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0e010e;
		public static final int TextAppearance_Compat_Notification_Title = 0x7f0e010f;
		public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0e0110;
		public static final int Theme_IAPTheme = 0x7f0e0136;
		public static final int Widget_Compat_NotificationActionContainer = 0x7f0e0186;
		public static final int Widget_Compat_NotificationActionText = 0x7f0e0187;
	}

	public static final class string {

		public static final int status_bar_notification_info_overflow = 0x7f0d00ac;

		public static final int common_google_play_services_enable_button = 0x7f0d004f;
		public static final int common_google_play_services_enable_text = 0x7f0d0050;
		public static final int common_google_play_services_enable_title = 0x7f0d0051;
		public static final int common_google_play_services_install_button = 0x7f0d0052;
		public static final int common_google_play_services_install_text = 0x7f0d0053;
		public static final int common_google_play_services_install_title = 0x7f0d0054;
		public static final int common_google_play_services_notification_ticker = 0x7f0d0056;
		public static final int common_google_play_services_unknown_issue = 0x7f0d0057;
		public static final int common_google_play_services_unsupported_text = 0x7f0d0058;
		public static final int common_google_play_services_update_button = 0x7f0d0059;
		public static final int common_google_play_services_update_text = 0x7f0d005a;
		public static final int common_google_play_services_update_title = 0x7f0d005b;
		public static final int common_google_play_services_updating_text = 0x7f0d005c;
		public static final int common_google_play_services_wear_update_text = 0x7f0d005d;
		public static final int common_open_on_phone = 0x7f0d005e;
		public static final int common_signin_button_text = 0x7f0d005f;
		public static final int common_signin_button_text_long = 0x7f0d0060;
		public static final int s1 = 0x7f0d0099;
		public static final int s2 = 0x7f0d009a;
		public static final int s3 = 0x7f0d009b;
		public static final int s4 = 0x7f0d009c;
		public static final int s5 = 0x7f0d009d;
		public static final int s6 = 0x7f0d009e;
	}

	public static final class layout {
		public static final int notification_action = 0x7f0a0033;
		public static final int notification_action_tombstone = 0x7f0a0034;
		public static final int notification_media_action = 0x7f0a0035;
		public static final int notification_media_cancel_action = 0x7f0a0036;
		public static final int notification_template_big_media = 0x7f0a0037;
		public static final int notification_template_big_media_custom = 0x7f0a0038;
		public static final int notification_template_big_media_narrow = 0x7f0a0039;
		public static final int notification_template_big_media_narrow_custom = 0x7f0a003a;
		public static final int notification_template_custom_big = 0x7f0a003b;
		public static final int notification_template_icon_group = 0x7f0a003c;
		public static final int notification_template_lines_media = 0x7f0a003d;
		public static final int notification_template_media = 0x7f0a003e;
		public static final int notification_template_media_custom = 0x7f0a003f;
		public static final int notification_template_part_chronometer = 0x7f0a0040;
		public static final int notification_template_part_time = 0x7f0a0041;
	}

	public static final class integer {

		public static final int status_bar_notification_info_maxnum = 0x7f09000a;

		public static final int google_play_services_version = 0x7f090007;

		public static final int cancel_button_image_alpha = 0x7f090004;
	}

	public static final class id {

		public static final int end_padder = 0x7f080050;

		public static final int auto = 0x7f08001f;
		public static final int button = 0x7f080026;
		public static final int center = 0x7f08002a;
		public static final int forever = 0x7f08005a;
		public static final int item_touch_helper_previous_elevation = 0x7f080068;
		public static final int normal = 0x7f08007b;
		public static final int none = 0x7f08007a;
		public static final int standard = 0x7f0800b3;
		public static final int status_bar_latest_event_content = 0x7f0800b5;
		public static final int wrap_content = 0x7f0800d5;

		public static final int action0 = 0x7f080006;
		public static final int action_container = 0x7f08000e;
		public static final int action_divider = 0x7f080010;
		public static final int action_image = 0x7f080011;
		public static final int action_text = 0x7f080017;
		public static final int actions = 0x7f080018;
		public static final int async = 0x7f08001e;
		public static final int blocking = 0x7f080023;
		public static final int cancel_action = 0x7f080028;
		public static final int chronometer = 0x7f08002f;
		public static final int icon = 0x7f080060;
		public static final int icon_group = 0x7f080061;
		public static final int info = 0x7f080064;
		public static final int italic = 0x7f080067;
		public static final int line1 = 0x7f08006c;
		public static final int line3 = 0x7f08006d;
		public static final int media_actions = 0x7f080071;
		public static final int notification_background = 0x7f08007c;
		public static final int notification_main_column = 0x7f08007d;
		public static final int notification_main_column_container = 0x7f08007e;
		public static final int radio = 0x7f08008b;
		public static final int right_side = 0x7f08008e;
		public static final int text = 0x7f0800ba;
		public static final int text2 = 0x7f0800bb;
		public static final int time = 0x7f0800c1;
		public static final int title = 0x7f0800c2;
		public static final int right_icon = 0x7f08008d;
	}

	public static final class drawable {

		public static final int notification_action_background = 0x7f0700cc;

		public static final int notification_bg = 0x7f0700cd;
		public static final int notification_bg_low = 0x7f0700ce;
		public static final int notification_bg_low_normal = 0x7f0700cf;
		public static final int notification_bg_low_pressed = 0x7f0700d0;
		public static final int notification_bg_normal = 0x7f0700d1;
		public static final int notification_bg_normal_pressed = 0x7f0700d2;
		public static final int notification_icon_background = 0x7f0700d3;
		public static final int notification_template_icon_bg = 0x7f0700d4;
		public static final int notification_template_icon_low_bg = 0x7f0700d5;
		public static final int notification_tile_bg = 0x7f0700d6;
		public static final int notify_panel_notification_icon_bg = 0x7f0700d7;

		public static final int common_full_open_on_phone = 0x7f07007e;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f07007f;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f070080;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f070081;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f070082;
		public static final int googleg_disabled_color_18 = 0x7f070089;
		public static final int googleg_standard_color_18 = 0x7f07008a;
	}

	public static final class dimen {

		public static final int compat_button_inset_horizontal_material = 0x7f06005d;
		public static final int compat_button_inset_vertical_material = 0x7f06005e;
		public static final int compat_button_padding_horizontal_material = 0x7f06005f;
		public static final int compat_button_padding_vertical_material = 0x7f060060;
		public static final int compat_control_corner_material = 0x7f060061;

		public static final int fastscroll_default_thickness = 0x7f06008a;
		public static final int fastscroll_margin = 0x7f06008b;
		public static final int fastscroll_minimum_range = 0x7f06008c;

		public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060094;
		public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060095;
		public static final int item_touch_helper_swipe_escape_velocity = 0x7f060096;

		public static final int notification_action_icon_size = 0x7f060097;
		public static final int notification_action_text_size = 0x7f060098;
		public static final int notification_big_circle_margin = 0x7f060099;
		public static final int notification_content_margin_start = 0x7f06009a;
		public static final int notification_large_icon_height = 0x7f06009b;
		public static final int notification_large_icon_width = 0x7f06009c;
		public static final int notification_main_column_padding_top = 0x7f06009d;
		public static final int notification_media_narrow_margin = 0x7f06009e;
		public static final int notification_right_icon_size = 0x7f06009f;
		public static final int notification_right_side_padding_top = 0x7f0600a0;
		public static final int notification_small_icon_background_padding = 0x7f0600a1;
		public static final int notification_small_icon_size_as_large = 0x7f0600a2;
		public static final int notification_subtext_size = 0x7f0600a3;
		public static final int notification_top_pad = 0x7f0600a4;
		public static final int notification_top_pad_large_text = 0x7f0600a5;
	}

	public static final class color {

		public static final int common_google_signin_btn_text_dark = 0x7f05003f;
		public static final int common_google_signin_btn_text_light = 0x7f050040;
		public static final int common_google_signin_btn_tint = 0x7f050041;

		public static final int notification_action_color_filter = 0x7f050062;
		public static final int notification_icon_bg_color = 0x7f050063;
		public static final int notification_material_background_media_default_color = 0x7f050064;

		public static final int primary_text_default_material_dark = 0x7f050069;
		public static final int ripple_material_light = 0x7f05006e;
		public static final int secondary_text_default_material_dark = 0x7f05006f;
		public static final int secondary_text_default_material_light = 0x7f050070;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs = 0x7f040000;
	}

	public static final class attr {

		public static final int layoutManager = 0x7f0300d4;

		public static final int adSize = 0x7f030022;
		public static final int adSizes = 0x7f030023;
		public static final int adUnitId = 0x7f030024;

		public static final int fontProviderAuthority = 0x7f0300b1;
		public static final int fontProviderCerts = 0x7f0300b2;
		public static final int fontProviderFetchStrategy = 0x7f0300b3;
		public static final int fontProviderFetchTimeout = 0x7f0300b4;
		public static final int fontProviderPackage = 0x7f0300b5;
		public static final int fontProviderQuery = 0x7f0300b6;

		public static final int fastScrollEnabled = 0x7f0300aa;
		public static final int fastScrollHorizontalThumbDrawable = 0x7f0300ab;
		public static final int fastScrollHorizontalTrackDrawable = 0x7f0300ac;
		public static final int fastScrollVerticalThumbDrawable = 0x7f0300ad;
		public static final int fastScrollVerticalTrackDrawable = 0x7f0300ae;

		public static final int font = 0x7f0300af;
		public static final int fontStyle = 0x7f0300b7;
		public static final int fontWeight = 0x7f0300b8;
		public static final int spanCount = 0x7f030150;
		public static final int reverseLayout = 0x7f030141;
		public static final int stackFromEnd = 0x7f030156;
	}
}
