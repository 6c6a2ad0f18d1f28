/*
 * Maps each drawable resource name to a fixed int ID, so other code can pass the ID to Android
 * resource lookups instead of naming a file. The class holds only public static final int fields
 * and no methods, so there is no state, no shared data and no call order to respect. Each value is
 * a compile-time constant that the Java compiler copies into every class that reads it. The IDs
 * run upward one per field, in the order the fields appear, from 0x7f08000a to 0x7f08016b.
 */
package com.evdelin.cbs;

/**
 * Declared final with only static members, so it is used only through its fields and can never be
 * subclassed; the dollar sign is an ordinary legal character in a Java class name.
 */
public final class R$drawable {
  /**
   * First ID in the sequence. 0x7f08000a is 2131230730 in decimal, which is how Integer.toString
   * and string concatenation print it, so matching a logged number to a field needs the
   * conversion: 2131230720 for the shared 0x7f080000 part plus 0x0a = 10.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000a;
  public static final int abc_action_bar_item_background_material = 0x7f08000b;
  public static final int abc_btn_borderless_material = 0x7f08000c;
  public static final int abc_btn_check_material = 0x7f08000d;
  /**
   * Each numbered frame name, such as _000 and _015, is a separate constant with its own ID
   * (0x7f08000e and 0x7f08000f); nothing here links the two, so code needing both must reference
   * both fields.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000e;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000f;
  public static final int abc_btn_colored_material = 0x7f080010;
  public static final int abc_btn_default_mtrl_shape = 0x7f080011;
  public static final int abc_btn_radio_material = 0x7f080012;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080013;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080014;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080015;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080016;
  public static final int abc_cab_background_internal_bg = 0x7f080017;
  public static final int abc_cab_background_top_material = 0x7f080018;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080019;
  public static final int abc_control_background_material = 0x7f08001a;
  public static final int abc_dialog_material_background = 0x7f08001b;
  public static final int abc_edit_text_material = 0x7f08001c;
  /**
   * Because these are static final int constants, a class that reads abc_ic_ab_back_material
   * compiles the number 0x7f08001d into itself; if this value changes, classes compiled against
   * the old value keep the old number until they are recompiled too.
   */
  public static final int abc_ic_ab_back_material = 0x7f08001d;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001e;
  public static final int abc_ic_clear_material = 0x7f08001f;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080020;
  public static final int abc_ic_go_search_api_material = 0x7f080021;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080022;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_menu_overflow_material = 0x7f080024;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080025;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080026;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080027;
  public static final int abc_ic_search_api_material = 0x7f080028;
  /**
   * Sizes such as 16dp, 36dp and 48dp are distinct IDs (0x7f080029, 0x7f08002a, 0x7f08002b); the
   * number in the name is only part of the identifier, and nothing in the int scales with it.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080029;
  public static final int abc_ic_star_black_36dp = 0x7f08002a;
  public static final int abc_ic_star_black_48dp = 0x7f08002b;
  public static final int abc_ic_star_half_black_16dp = 0x7f08002c;
  public static final int abc_ic_star_half_black_36dp = 0x7f08002d;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002e;
  public static final int abc_ic_voice_search_api_material = 0x7f08002f;
  /**
   * Dark and light variants get adjacent IDs (0x7f080030 and 0x7f080031) but are otherwise
   * unrelated ints; picking one from the other by adding or subtracting one would depend on this
   * exact ordering.
   */
  public static final int abc_item_background_holo_dark = 0x7f080030;
  public static final int abc_item_background_holo_light = 0x7f080031;
  public static final int abc_list_divider_material = 0x7f080032;
  public static final int abc_list_divider_mtrl_alpha = 0x7f080033;
  public static final int abc_list_focused_holo = 0x7f080034;
  public static final int abc_list_longpressed_holo = 0x7f080035;
  public static final int abc_list_pressed_holo_dark = 0x7f080036;
  public static final int abc_list_pressed_holo_light = 0x7f080037;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080038;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080039;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f08003a;
  public static final int abc_list_selector_disabled_holo_light = 0x7f08003b;
  public static final int abc_list_selector_holo_dark = 0x7f08003c;
  public static final int abc_list_selector_holo_light = 0x7f08003d;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08003e;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003f;
  public static final int abc_ratingbar_indicator_material = 0x7f080040;
  public static final int abc_ratingbar_material = 0x7f080041;
  public static final int abc_ratingbar_small_material = 0x7f080042;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080043;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080044;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080045;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080046;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080047;
  public static final int abc_seekbar_thumb_material = 0x7f080048;
  public static final int abc_seekbar_tick_mark_material = 0x7f080049;
  public static final int abc_seekbar_track_material = 0x7f08004a;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f08004b;
  public static final int abc_spinner_textfield_background_material = 0x7f08004c;
  public static final int abc_switch_thumb_material = 0x7f08004d;
  public static final int abc_switch_track_mtrl_alpha = 0x7f08004e;
  public static final int abc_tab_indicator_material = 0x7f08004f;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080050;
  public static final int abc_text_cursor_material = 0x7f080051;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080052;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f080053;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080054;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080055;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080056;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080057;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080058;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080059;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005a;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005b;
  public static final int abc_textfield_search_material = 0x7f08005c;
  public static final int abc_vector_test = 0x7f08005d;
  /**
   * The names drop the abc_ prefix here, but the ID carries straight on: abc_vector_test holds
   * 0x7f08005d and this field 0x7f08005e, so the change of prefix leaves no gap in the numbers.
   */
  public static final int actionbar_icon_back = 0x7f08005e;
  public static final int alipay = 0x7f08005f;
  public static final int animated_rotate_loading_progress_black = 0x7f080060;
  public static final int arrow_blue_right = 0x7f080061;
  public static final int arrow_down = 0x7f080062;
  public static final int arrow_down_gray = 0x7f080063;
  public static final int arrow_up_gray = 0x7f080064;
  public static final int arrow_up_red = 0x7f080065;
  public static final int ask_gray = 0x7f080066;
  public static final int ask_red = 0x7f080067;
  public static final int avd_hide_password = 0x7f080068;
  public static final int avd_show_password = 0x7f080069;
  public static final int back = 0x7f08006a;
  public static final int back_white = 0x7f08006b;
  public static final int bg_buy_vip_btn = 0x7f08006c;
  public static final int buy_vip = 0x7f08006d;
  public static final int buy_vip_baijn = 0x7f08006e;
  public static final int buy_vip_professional = 0x7f08006f;
  public static final int buy_vip_standard = 0x7f080070;
  /**
   * Field names are Java identifiers that code refers to directly, so renaming or removing a field
   * here makes every reference to the old name fail at compile time rather than at run time.
   */
  public static final int capture_add_scanning = 0x7f080071;
  public static final int cbs_web = 0x7f080072;
  public static final int cbs_wx_qrcode = 0x7f080073;
  public static final int danger_default = 0x7f080074;
  public static final int danger_default_gray = 0x7f080075;
  public static final int dcf_detail_blur = 0x7f080076;
  public static final int dcf_growth_blur = 0x7f080077;
  public static final int dcf_growth_down = 0x7f080078;
  public static final int dcf_growth_up = 0x7f080079;
  public static final int default_page_normal = 0x7f08007a;
  public static final int default_page_unhappy = 0x7f08007b;
  /**
   * Fields from design_ onward keep the same 0x7f08 upper half as the rest; that upper 16 bits is
   * shared by every field in this class, and only the low 16 bits, here 0x007c, tell entries
   * apart.
   */
  public static final int design_bottom_navigation_item_background = 0x7f08007c;
  public static final int design_fab_background = 0x7f08007d;
  public static final int design_ic_visibility = 0x7f08007e;
  public static final int design_ic_visibility_off = 0x7f08007f;
  public static final int design_password_eye = 0x7f080080;
  public static final int design_snackbar_background = 0x7f080081;
  public static final int dupont_blur_default = 0x7f080082;
  public static final int fade_red = 0x7f080083;
  public static final int finance_analyze_invalid_default = 0x7f080084;
  public static final int finance_invalid_blur = 0x7f080085;
  public static final int finance_invalid_default = 0x7f080086;
  public static final int finger_icon = 0x7f080087;
  /**
   * Each fingerprint drawable that has an _animation twin sits on the ID right before it, e.g.
   * fingerprint_draw_off at 0x7f080088 and fingerprint_draw_off_animation at 0x7f080089; the two
   * are distinct resources, and neither constant refers to the other.
   */
  public static final int fingerprint_draw_off = 0x7f080088;
  public static final int fingerprint_draw_off_animation = 0x7f080089;
  public static final int fingerprint_draw_on = 0x7f08008a;
  public static final int fingerprint_draw_on_animation = 0x7f08008b;
  public static final int fingerprint_error = 0x7f08008c;
  public static final int fingerprint_error_off = 0x7f08008d;
  public static final int fingerprint_error_off_animation = 0x7f08008e;
  public static final int fingerprint_error_on = 0x7f08008f;
  public static final int fingerprint_error_on_animation = 0x7f080090;
  public static final int fingerprint_error_state_to_fp = 0x7f080091;
  public static final int fingerprint_error_state_to_fp_animation = 0x7f080092;
  public static final int fingerprint_fingerprint = 0x7f080093;
  public static final int fingerprint_fp_to_error_state = 0x7f080094;
  public static final int fingerprint_fp_to_error_state_animation = 0x7f080095;
  public static final int grow_up_blur_default = 0x7f080096;
  /**
   * guide1, guide2 and guide3 hold 0x7f080097, 0x7f080098 and 0x7f080099, so guide1 + i gives the
   * next guide only for i from 0 to 2 and only while these three stay adjacent; home_footer
   * follows at 0x7f08009a, so i = 3 already lands on a different drawable.
   */
  public static final int guide1 = 0x7f080097;
  public static final int guide2 = 0x7f080098;
  public static final int guide3 = 0x7f080099;
  public static final int home_footer = 0x7f08009a;
  public static final int ht_left_arrow_default = 0x7f08009b;
  public static final int ht_refresh_loading_default = 0x7f08009c;
  public static final int ht_right_arrow_default = 0x7f08009d;
  public static final int ht_up_arrow_default = 0x7f08009e;
  public static final int ic_about = 0x7f08009f;
  public static final int ic_arrow_right = 0x7f0800a0;
  public static final int ic_avatar = 0x7f0800a1;
  public static final int ic_avatar_lc = 0x7f0800a2;
  public static final int ic_avatar_mj = 0x7f0800a3;
  public static final int ic_avatar_xdite = 0x7f0800a4;
  public static final int ic_back = 0x7f0800a5;
  /**
   * Normal and select icons come in adjacent pairs of separate IDs (0x7f0800a6 and 0x7f0800a7 for
   * category); an int here carries no state, so code showing one state or the other must pick the
   * field itself.
   */
  public static final int ic_bottomnav_category_normal = 0x7f0800a6;
  public static final int ic_bottomnav_category_select = 0x7f0800a7;
  public static final int ic_bottomnav_home_normal = 0x7f0800a8;
  public static final int ic_bottomnav_home_select = 0x7f0800a9;
  public static final int ic_bottomnav_mine_normal = 0x7f0800aa;
  public static final int ic_bottomnav_mine_select = 0x7f0800ab;
  public static final int ic_cancel_n = 0x7f0800ac;
  public static final int ic_cancel_p = 0x7f0800ad;
  public static final int ic_checked_blue = 0x7f0800ae;
  public static final int ic_close_gold = 0x7f0800af;
  public static final int ic_company_pk = 0x7f0800b0;
  public static final int ic_copy = 0x7f0800b1;
  public static final int ic_dcf_hiigh_price = 0x7f0800b2;
  public static final int ic_dcf_low_price = 0x7f0800b3;
  public static final int ic_filter = 0x7f0800b4;
  public static final int ic_industry_list = 0x7f0800b5;
  public static final int ic_launcher_background = 0x7f0800b6;
  public static final int ic_launcher_foreground = 0x7f0800b7;
  public static final int ic_loading_black = 0x7f0800b8;
  public static final int ic_master_list = 0x7f0800b9;
  public static final int ic_mtrl_chip_checked_black = 0x7f0800ba;
  public static final int ic_mtrl_chip_checked_circle = 0x7f0800bb;
  public static final int ic_mtrl_chip_close_circle = 0x7f0800bc;
  public static final int ic_new_window = 0x7f0800bd;
  /**
   * ic_notification and its four suffixed variants take 0x7f0800be through 0x7f0800c2; each is
   * looked up on its own, and any code naming a variant that is not declared here fails to
   * compile.
   */
  public static final int ic_notification = 0x7f0800be;
  public static final int ic_notification_comment = 0x7f0800bf;
  public static final int ic_notification_light = 0x7f0800c0;
  public static final int ic_notification_sheet = 0x7f0800c1;
  public static final int ic_notification_vote = 0x7f0800c2;
  public static final int ic_orders = 0x7f0800c3;
  public static final int ic_pay_failed = 0x7f0800c4;
  public static final int ic_pay_success = 0x7f0800c5;
  public static final int ic_pencil = 0x7f0800c6;
  public static final int ic_protocol = 0x7f0800c7;
  public static final int ic_remove_from_portfolio = 0x7f0800c8;
  public static final int ic_scan_slider = 0x7f0800c9;
  public static final int ic_search = 0x7f0800ca;
  public static final int ic_search_black = 0x7f0800cb;
  public static final int ic_specification = 0x7f0800cc;
  public static final int ic_support = 0x7f0800cd;
  public static final int ic_unchecked_gray = 0x7f0800ce;
  public static final int ic_vip = 0x7f0800cf;
  public static final int ic_x = 0x7f0800d0;
  public static final int icon_add = 0x7f0800d1;
  public static final int icon_add_portfolio = 0x7f0800d2;
  public static final int icon_arc_add = 0x7f0800d3;
  public static final int icon_arc_remove = 0x7f0800d4;
  public static final int icon_back_white = 0x7f0800d5;
  public static final int icon_chat = 0x7f0800d6;
  public static final int icon_check_blue = 0x7f0800d7;
  public static final int icon_check_red = 0x7f0800d8;
  public static final int icon_clear = 0x7f0800d9;
  public static final int icon_create_topic = 0x7f0800da;
  public static final int icon_danger = 0x7f0800db;
  public static final int icon_dcf = 0x7f0800dc;
  public static final int icon_delete = 0x7f0800dd;
  public static final int icon_dialog_close = 0x7f0800de;
  public static final int icon_dubang = 0x7f0800df;
  public static final int icon_edit_blue = 0x7f0800e0;
  public static final int icon_eidt = 0x7f0800e1;
  public static final int icon_exclamation = 0x7f0800e2;
  public static final int icon_exclamation_red = 0x7f0800e3;
  public static final int icon_finance_report = 0x7f0800e4;
  public static final int icon_growup_analyze = 0x7f0800e5;
  public static final int icon_increase_recessions = 0x7f0800e6;
  public static final int icon_kline = 0x7f0800e7;
  public static final int icon_like = 0x7f0800e8;
  public static final int icon_like_red = 0x7f0800e9;
  public static final int icon_origin_finance = 0x7f0800ea;
  public static final int icon_pe_tend = 0x7f0800eb;
  public static final int icon_pe_tip = 0x7f0800ec;
  public static final int icon_portfolio = 0x7f0800ed;
  public static final int icon_portfolio_selected = 0x7f0800ee;
  public static final int icon_recommend = 0x7f0800ef;
  public static final int icon_rect_add = 0x7f0800f0;
  public static final int icon_selected_green = 0x7f0800f1;
  public static final int icon_selected_red = 0x7f0800f2;
  public static final int icon_setting = 0x7f0800f3;
  public static final int icon_sort = 0x7f0800f4;
  public static final int icon_unselected_gray = 0x7f0800f5;
  public static final int icon_up_downs = 0x7f0800f6;
  /**
   * icon_vip_baijin through icon_vip_standard (0x7f0800f7 to 0x7f0800fa) are four separate IDs;
   * code choosing among them needs its own mapping, since the values are consecutive only because
   * of their position here.
   */
  public static final int icon_vip_baijin = 0x7f0800f7;
  public static final int icon_vip_free = 0x7f0800f8;
  public static final int icon_vip_professional = 0x7f0800f9;
  public static final int icon_vip_standard = 0x7f0800fa;
  public static final int icon_wechat = 0x7f0800fb;
  public static final int item_background = 0x7f0800fc;
  public static final int kline_chart = 0x7f0800fd;
  public static final int ksw_md_thumb = 0x7f0800fe;
  public static final int layer_portfolis_drag = 0x7f0800ff;
  /**
   * Names such as light_blue and light_red are drawable IDs in this class's 0x7f08 group, not
   * colour values; passing 0x7f080100 where an ARGB int is expected would be read as a colour
   * built from the ID's bits rather than as the drawable.
   */
  public static final int light_blue = 0x7f080100;
  public static final int light_gray = 0x7f080101;
  public static final int light_green = 0x7f080102;
  public static final int light_mosaic = 0x7f080103;
  public static final int light_red = 0x7f080104;
  public static final int light_yellow = 0x7f080105;
  public static final int logo_launcher = 0x7f080106;
  public static final int master_list_water_bg = 0x7f080107;
  public static final int mtrl_snackbar_background = 0x7f080108;
  public static final int mtrl_tabs_default_indicator = 0x7f080109;
  public static final int navigation_empty_icon = 0x7f08010a;
  public static final int notification_action_background = 0x7f08010b;
  public static final int notification_background = 0x7f08010c;
  public static final int notification_bg = 0x7f08010d;
  public static final int notification_bg_low = 0x7f08010e;
  public static final int notification_bg_low_normal = 0x7f08010f;
  public static final int notification_bg_low_pressed = 0x7f080110;
  public static final int notification_bg_normal = 0x7f080111;
  public static final int notification_bg_normal_pressed = 0x7f080112;
  public static final int notification_empty = 0x7f080113;
  public static final int notification_icon_background = 0x7f080114;
  public static final int notification_template_icon_bg = 0x7f080115;
  public static final int notification_template_icon_low_bg = 0x7f080116;
  public static final int notification_tile_bg = 0x7f080117;
  public static final int notify_panel_notification_icon_bg = 0x7f080118;
  /**
   * The value 0x7f080119 follows notify_panel_notification_icon_bg (0x7f080118) and precedes
   * pay_channel_select (0x7f08011b), so the IDs follow the order of the fields in this class, not
   * the alphabetical order of their names.
   */
  public static final int fenvavel_refreshrecyclerview_arrow = 0x7f080119;
  public static final int fenvavel_refreshrecyclerview_progress_loading = 0x7f08011a;
  public static final int pay_channel_select = 0x7f08011b;
  public static final int pay_channel_unselect = 0x7f08011c;
  public static final int pe_blur_default = 0x7f08011d;
  public static final int pingpp_back = 0x7f08011e;
  public static final int porgress_blue = 0x7f08011f;
  public static final int progressbar_states = 0x7f080120;
  public static final int ptr_default_rotate = 0x7f080121;
  public static final int ptr_flip_arrow = 0x7f080122;
  public static final int ptr_indicator_arrow = 0x7f080123;
  public static final int ptr_loading_ico = 0x7f080124;
  public static final int radar_chart = 0x7f080125;
  public static final int radar_point = 0x7f080126;
  public static final int rect25_chart = 0x7f080127;
  public static final int rect_white_trans = 0x7f080128;
  public static final int right_yellow = 0x7f080129;
  public static final int roe_down_green = 0x7f08012a;
  public static final int roe_up_red = 0x7f08012b;
  public static final int search_null = 0x7f08012c;
  /**
   * selector_ and shape_ fields are plain IDs like the rest; the int says nothing about what kind
   * of drawable stands behind it, so code must not infer that from the value.
   */
  public static final int selector_app_input_cancel_bg = 0x7f08012d;
  public static final int selector_capture_btn = 0x7f08012e;
  public static final int selector_common_dialog_btn_bg = 0x7f08012f;
  public static final int selector_login_btn = 0x7f080130;
  public static final int selector_main_tab_ask = 0x7f080131;
  public static final int selector_main_tab_category = 0x7f080132;
  public static final int selector_main_tab_home = 0x7f080133;
  public static final int selector_main_tab_mine = 0x7f080134;
  public static final int selector_main_tab_portfolio = 0x7f080135;
  public static final int selector_manage_portfolio_check = 0x7f080136;
  public static final int selector_master_list_status = 0x7f080137;
  public static final int selector_normal_bg = 0x7f080138;
  public static final int selector_normal_item_bg = 0x7f080139;
  public static final int selector_pay_channel_status = 0x7f08013a;
  public static final int selector_portfolio_check = 0x7f08013b;
  public static final int selector_portfolio_edit_tab = 0x7f08013c;
  public static final int selector_portfolio_item = 0x7f08013d;
  public static final int selector_vip_desc = 0x7f08013e;
  /**
   * The values are ints, so two IDs compare with ==, and because the numbers rise one per field,
   * equal values always mean the same field in this class.
   */
  public static final int shape_black_1border = 0x7f08013f;
  public static final int shape_black_border = 0x7f080140;
  public static final int shape_blue_btn = 0x7f080141;
  public static final int shape_blue_stroke = 0x7f080142;
  public static final int shape_bottom_line = 0x7f080143;
  public static final int shape_dcf_shadow_top = 0x7f080144;
  public static final int shape_edittext_input = 0x7f080145;
  public static final int shape_gray_2radius = 0x7f080146;
  public static final int shape_gray_4radius = 0x7f080147;
  public static final int shape_gray_border = 0x7f080148;
  public static final int shape_home_input = 0x7f080149;
  public static final int shape_home_tab = 0x7f08014a;
  public static final int shape_hotcompany_tag = 0x7f08014b;
  public static final int shape_level_free = 0x7f08014c;
  public static final int shape_level_vip = 0x7f08014d;
  public static final int shape_line_marker = 0x7f08014e;
  public static final int shape_login_btn_unenable = 0x7f08014f;
  public static final int shape_login_input = 0x7f080150;
  public static final int shape_market_type = 0x7f080151;
  public static final int shape_pe_marker = 0x7f080152;
  public static final int shape_red_45radius = 0x7f080153;
  public static final int shape_right_gray_divider = 0x7f080154;
  public static final int shape_search_edit = 0x7f080155;
  public static final int shape_vip_desc = 0x7f080156;
  public static final int shape_vip_recommend = 0x7f080157;
  public static final int shape_white_4radius = 0x7f080158;
  public static final int shape_white_bottom_line = 0x7f080159;
  public static final int simple_black_dot = 0x7f08015a;
  public static final int stock_assess_default = 0x7f08015b;
  public static final int stock_kline_default = 0x7f08015c;
  public static final int tab_blueline_indecator = 0x7f08015d;
  public static final int tab_bottom_indicator = 0x7f08015e;
  public static final int tab_bottom_indicator_red = 0x7f08015f;
  public static final int tips_bg = 0x7f080160;
  public static final int toast_bg = 0x7f080161;
  public static final int tooltip_frame_dark = 0x7f080162;
  public static final int tooltip_frame_light = 0x7f080163;
  public static final int user_default_pic = 0x7f080164;
  /**
   * Selected and unselected variants again sit on neighbouring IDs (0x7f080165 and 0x7f080166),
   * each to be referenced by its own field.
   */
  public static final int vip_circle_selected = 0x7f080165;
  public static final int vip_circle_unselected = 0x7f080166;
  public static final int vip_selected = 0x7f080167;
  /**
   * Like every field here, this is a compile-time constant, so it can serve as a case label in a
   * switch over drawable IDs.
   */
  public static final int wechat = 0x7f080168;
  public static final int welcome_bg = 0x7f080169;
  public static final int welcome_logo = 0x7f08016a;
  /**
   * Last ID, 0x7f08016b, which is 2131231083 in decimal; from 0x0a to 0x16b the low half spans 354
   * values, matching the 354 fields declared in this class.
   */
  public static final int welcome_text = 0x7f08016b;
}
