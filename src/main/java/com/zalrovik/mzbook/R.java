package com.zalrovik.mzbook;

public final class R {

    // Drawable resource identifiers.
    public static final class drawable {
        public static final int actionbar_zalrovik=0x7f020001;
        public static final int avata_female=0x7f020010;
        public static final int avata_male=0x7f020011;
        public static final int default_splash_0=0x7f020040;
        public static final int default_splash_1=0x7f020041;
        public static final int default_splash_2=0x7f020042;
        public static final int link_overlay=0x7f0200a7;
        public static final int main_logo=0x7f0200a8;
        public static final int meiyu=0x7f0200a9;
        public static final int memberlist_follow=0x7f0200aa;
        public static final int members_tofollow=0x7f0200ab;
        public static final int munion_actionbar_account_login_selector=0x7f0200ac;
        public static final int munion_actionbar_account_unlogin_selector=0x7f0200ad;
        public static final int munion_actionbar_back_selector=0x7f0200ae;
        public static final int munion_back_normal=0x7f0200af;
        public static final int munion_back_normal_red=0x7f0200b0;
        public static final int munion_back_select=0x7f0200b1;
        public static final int munion_back_select_red=0x7f0200b2;
        public static final int munion_bottom_back=0x7f0200b3;
        public static final int munion_bottom_back_pressed=0x7f0200b4;
        public static final int munion_bottom_back_selector=0x7f0200b5;
        public static final int munion_bottom_bar_bg=0x7f0200b6;
        public static final int munion_bottom_fav_list_selector=0x7f0200b7;
        public static final int munion_bottom_fav_selector=0x7f0200b8;
        public static final int munion_bottom_fav_yet_selector=0x7f0200b9;
        public static final int munion_bottom_favourite_selector=0x7f0200ba;
        public static final int munion_bottom_home_selector=0x7f0200bb;
        public static final int munion_bottom_sync_start_background_selector=0x7f0200bc;
        public static final int munion_bottom_sync_start_click_background=0x7f0200bd;
        public static final int munion_bottom_sync_start_normal_background=0x7f0200be;
        public static final int munion_bottom_top_selector=0x7f0200bf;
        public static final int munion_bottom_user_selector=0x7f0200c0;
        public static final int munion_bottombar_fav_list_normal=0x7f0200c1;
        public static final int munion_bottombar_fav_list_selected=0x7f0200c2;
        public static final int munion_bottombar_fav_normal=0x7f0200c3;
        public static final int munion_bottombar_fav_selected=0x7f0200c4;
        public static final int munion_bottombar_favourite=0x7f0200c5;
        public static final int munion_bottombar_favourite_selected=0x7f0200c6;
        public static final int munion_bottombar_home=0x7f0200c7;
        public static final int munion_bottombar_home_selected=0x7f0200c8;
        public static final int munion_bottombar_textcolor_selector=0x7f0200c9;
        public static final int munion_bottombar_top=0x7f0200ca;
        public static final int munion_bottombar_user=0x7f0200cb;
        public static final int munion_bottombar_user_selected=0x7f0200cc;
        public static final int munion_btn_code_lock_default=0x7f0200cd;
        public static final int munion_btn_code_lock_touched=0x7f0200ce;
        public static final int munion_check=0x7f0200cf;
        public static final int munion_delete_black=0x7f0200d0;
        public static final int munion_delete_white=0x7f0200d1;
        public static final int munion_ew2_avatar_background=0x7f0200d2;
        public static final int munion_ew2_mymunion_arrows=0x7f0200d3;
        public static final int munion_ew2_new=0x7f0200d4;
        public static final int munion_ew2_switch_wall_click=0x7f0200d5;
        public static final int munion_ew2_switch_wall_normal=0x7f0200d6;
        public static final int munion_ew2_switch_wall_selector=0x7f0200d7;
        public static final int munion_ew2_title_background=0x7f0200d8;
        public static final int munion_ewall2_itaobao=0x7f0200d9;
        public static final int munion_fav_box_click=0x7f0200da;
        public static final int munion_fav_box_normal=0x7f0200db;
        public static final int munion_fav_button_background=0x7f0200dc;
        public static final int munion_forgot_password=0x7f0200dd;
        public static final int munion_goods_detail_fav_box_button_selector=0x7f0200de;
        public static final int munion_goods_detail_like_button_selector=0x7f0200df;
        public static final int munion_goods_detail_like_not_button_selector=0x7f0200e0;
        public static final int munion_indicator_code_lock_drag_direction_green_up=0x7f0200e1;
        public static final int munion_indicator_code_lock_drag_direction_red_up=0x7f0200e2;
        public static final int munion_indicator_code_lock_point_area_default=0x7f0200e3;
        public static final int munion_indicator_code_lock_point_area_green=0x7f0200e4;
        public static final int munion_indicator_code_lock_point_area_red=0x7f0200e5;
        public static final int munion_labelist_delete_button_click_background=0x7f0200e6;
        public static final int munion_labelist_delete_button_normal_background=0x7f0200e7;
        public static final int munion_labelist_delete_button_selector=0x7f0200e8;
        public static final int munion_labelist_undo_button_click_background=0x7f0200e9;
        public static final int munion_labelist_undo_button_normal_background=0x7f0200ea;
        public static final int munion_labelist_undo_button_selector=0x7f0200eb;
        public static final int munion_like_click=0x7f0200ec;
        public static final int munion_like_normal=0x7f0200ed;
        public static final int munion_like_not_click=0x7f0200ee;
        public static final int munion_like_not_normal=0x7f0200ef;
        public static final int munion_logout_selector=0x7f0200f0;
        public static final int munion_multidelete_checkbox_selector=0x7f0200f1;
        public static final int munion_mymunion_jifenbao_login=0x7f0200f2;
        public static final int munion_mymunion_logout_background_click=0x7f0200f3;
        public static final int munion_mymunion_logout_background_normal=0x7f0200f4;
        public static final int munion_mymunion_logout_selector=0x7f0200f5;
        public static final int munion_pattern_correct=0x7f0200f6;
        public static final int munion_pattern_default=0x7f0200f7;
        public static final int munion_pattern_error=0x7f0200f8;
        public static final int munion_pattern_inner=0x7f0200f9;
        public static final int munion_radio_button_background_checked=0x7f0200fa;
        public static final int munion_radio_button_background_normal=0x7f0200fb;
        public static final int munion_radio_button_background_selector=0x7f0200fc;
        public static final int munion_radio_button_color_selector=0x7f0200fd;
        public static final int munion_select=0x7f0200fe;
        public static final int munion_suggest_list_item_background_focused=0x7f0200ff;
        public static final int munion_suggest_list_item_background_selector=0x7f020100;
        public static final int munion_sync_black=0x7f020101;
        public static final int munion_sync_whit=0x7f020102;
        public static final int munion_title_logo=0x7f020103;
        public static final int munion_title_search_right_button_cancle_selector=0x7f020104;
        public static final int munion_title_suggest_icon_cancle_button_click=0x7f020105;
        public static final int munion_title_suggest_icon_cancle_button_normal=0x7f020106;
        public static final int munion_title_suggest_icon_delete=0x7f020107;
        public static final int munion_title_suggest_icon_edittext_background=0x7f020108;
        public static final int munion_title_suggest_icon_history=0x7f020109;
        public static final int munion_title_suggest_icon_search=0x7f02010a;
        public static final int munion_uncheck=0x7f02010b;
        public static final int munion_undo=0x7f02010c;
        public static final int munion_user_icon=0x7f02010d;
        public static final int munion_user_login=0x7f02010e;
        public static final int munion_user_not_login=0x7f02010f;
        public static final int munion_webview_error_button_background_click=0x7f020110;
        public static final int munion_webview_error_button_background_normal=0x7f020111;
        public static final int munion_webview_error_button_background_selector=0x7f020112;
        public static final int munion_webview_error_button_color_selector=0x7f020113;
        public static final int zalrovik=0x7f020114;
        public static final int zalrovik_hl=0x7f020115;
        public static final int nav_back_bg=0x7f020116;
        public static final int nav_bar_underline=0x7f020117;
        public static final int nav_note_bg=0x7f020118;
        public static final int nav_playlist_bg=0x7f020119;
        public static final int nav_read_setting_bg=0x7f02011a;
        public static final int nav_toc_bg=0x7f02011b;
        public static final int navbar_close=0x7f02011c;
        public static final int navbar_search=0x7f02011d;
        public static final int navbar_settings=0x7f02011e;
        public static final int navibar_icon_bound=0x7f02011f;
        public static final int navibar_icon_catalogue=0x7f020120;
        public static final int navibar_icon_catalogue_highlight=0x7f020121;
        public static final int navibar_icon_close=0x7f020122;
        public static final int navibar_icon_close_highlight=0x7f020123;
        public static final int navibar_icon_compose=0x7f020124;
        public static final int navibar_icon_compose_highlight=0x7f020125;
        public static final int navibar_icon_dm=0x7f020126;
        public static final int navibar_icon_dm_highlight=0x7f020127;
        public static final int navibar_icon_font=0x7f020128;
        public static final int navibar_icon_font_highlight=0x7f020129;
        public static final int navibar_icon_note=0x7f02012a;
        public static final int navibar_icon_note_grn=0x7f02012b;
        public static final int navibar_icon_note_highlight=0x7f02012c;
        public static final int navibar_icon_search=0x7f02012d;
        public static final int navibar_icon_search_highlight=0x7f02012e;
        public static final int navibar_icon_settings=0x7f02012f;
        public static final int navibar_icon_settings_highlight=0x7f020130;
        public static final int navibar_icon_share_nl=0x7f020131;
        public static final int navibar_icon_timeline=0x7f020132;
        public static final int navibar_icon_timeline_hl=0x7f020133;
        public static final int navigationbar_bg=0x7f020134;
        public static final int note_actionbar_black_bg=0x7f020135;
        public static final int note_icon_chapter=0x7f020136;
        public static final int paper_bg_center=0x7f020137;
        public static final int pic_snow_a1=0x7f020138;
        public static final int pic_snow_a2=0x7f020139;
        public static final int pic_snow_a3=0x7f02013a;
        public static final int pic_snow_a4=0x7f02013b;
        public static final int pic_snow_a5=0x7f02013c;
        public static final int popup_bg=0x7f02013d;
        public static final int post_tweet=0x7f02013e;
        public static final int post_tweet_checkbox=0x7f02013f;
        public static final int private_msg=0x7f020140;
        public static final int profile_gender_female=0x7f020141;
        public static final int profile_gender_male=0x7f020142;
        public static final int profile_icon_note=0x7f020143;
        public static final int profile_icon_time=0x7f020144;
        public static final int profile_verify_organization=0x7f020145;
        public static final int profile_verify_person=0x7f020146;
        public static final int quote_bar=0x7f020147;
        public static final int rating_star=0x7f020148;
        public static final int rating_star_big=0x7f020149;
        public static final int read_data_bg_rect=0x7f02014a;
        public static final int read_setting_night=0x7f02014b;
        public static final int read_setting_white=0x7f02014c;
        public static final int read_setting_yellow=0x7f02014d;
        public static final int reading_data=0x7f02014e;
        public static final int refresh=0x7f02014f;
        public static final int refresh_button=0x7f020150;
        public static final int refresh_push=0x7f020151;
        public static final int seekbar_style=0x7f020152;
        public static final int semitransparent_black_box=0x7f020153;
        public static final int shadow_black=0x7f020154;
        public static final int shake_umeng_socialize_close=0x7f020155;
        public static final int shake_umeng_socialize_close_button_style=0x7f020156;
        public static final int shake_umeng_socialize_close_pressed=0x7f020157;
        public static final int shake_umeng_socialize_edittext_corner=0x7f020158;
        public static final int shake_umeng_socialize_imgview_border=0x7f020159;
        public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f02015a;
        public static final int shake_umeng_socialize_shake_layout_corner=0x7f02015b;
        public static final int shake_umeng_socialize_share_btn_style=0x7f02015c;
        public static final int share_icon_booklist=0x7f02015d;
        public static final int share_to_zalrovik_button=0x7f02015e;
        public static final int sina_weibo=0x7f02015f;
        public static final int slide_menu_bg=0x7f020160;
        public static final int smartbar_comment=0x7f020161;
        public static final int smartbar_delete=0x7f020162;
        public static final int smartbar_like=0x7f020163;
        public static final int smartbar_like_hl=0x7f020164;
        public static final int smartbar_overflow=0x7f020165;
        public static final int smartbar_repost=0x7f020166;
        public static final int social_introduce=0x7f020167;
        public static final int socialize_banner_module=0x7f020168;
        public static final int switch_bg=0x7f020169;
        public static final int switch_thumb=0x7f02016a;
        public static final int tab_button_bg=0x7f02016b;
        public static final int tab_button_border=0x7f02016c;
        public static final int tab_button_border_hl=0x7f02016d;
        public static final int tab_square_hl=0x7f02016e;
        public static final int tab_square_nl=0x7f02016f;
        public static final int tab_strip_bg=0x7f020170;
        public static final int tabbar_icon_bookshelf=0x7f020171;
        public static final int tabbar_icon_bookshelf_highlight=0x7f020172;
        public static final int tabbar_icon_bookshelf_red_dot=0x7f020173;
        public static final int tabbar_icon_bookstore=0x7f020174;
        public static final int tabbar_icon_bookstore_highlight=0x7f020175;
        public static final int tabbar_icon_bookstore_red_dot=0x7f020176;
        public static final int tabbar_icon_home=0x7f020177;
        public static final int tabbar_icon_home_highlight=0x7f020178;
        public static final int tabbar_icon_home_red_dot=0x7f020179;
        public static final int tabbar_icon_notification=0x7f02017a;
        public static final int tabbar_icon_notification_highlight=0x7f02017b;
        public static final int tabbar_icon_notification_red_dot=0x7f02017c;
        public static final int tabbar_icon_profile=0x7f02017d;
        public static final int tabbar_icon_profile_highlight=0x7f02017e;
        public static final int tabbar_icon_profile_red_dot=0x7f02017f;
        public static final int tabbar_icon_reddot=0x7f020180;
        public static final int tabbar_icon_search=0x7f020181;
        public static final int tabbar_icon_settings=0x7f020182;
        public static final int tabbar_icon_settings_highlight=0x7f020183;
        public static final int tabbar_icon_settings_red_dot=0x7f020184;
        public static final int test=0x7f020185;
        public static final int thumb=0x7f020186;
        public static final int title=0x7f020187;
        public static final int title_background=0x7f020188;
        public static final int toggle_bg=0x7f020189;
        public static final int toolbar_bg=0x7f02018a;
        public static final int toolbar_btn_overflow=0x7f02018b;
        public static final int toolbar_comment=0x7f02018c;
        public static final int toolbar_delete=0x7f02018d;
        public static final int toolbar_like=0x7f02018e;
        public static final int toolbar_like_hl=0x7f02018f;
        public static final int toolbar_repost=0x7f020190;
        public static final int tweet_view_button=0x7f020191;
        public static final int umeng_common_gradient_green=0x7f020192;
        public static final int umeng_common_gradient_orange=0x7f020193;
        public static final int umeng_common_gradient_red=0x7f020194;
        public static final int umeng_default_avatar=0x7f020195;
        public static final int umeng_example_shape_gradient_grey_7=0x7f020196;
        public static final int umeng_example_shape_hollow_grey=0x7f020197;
        public static final int umeng_example_socialize_action_icon=0x7f020198;
        public static final int umeng_example_socialize_personal=0x7f020199;
        public static final int umeng_example_socialize_wel=0x7f02019a;
        public static final int umeng_socialize_action_back=0x7f02019b;
        public static final int umeng_socialize_action_back_normal=0x7f02019c;
        public static final int umeng_socialize_action_back_selected=0x7f02019d;
        public static final int umeng_socialize_action_comment_normal=0x7f02019e;
        public static final int umeng_socialize_action_comment_selected=0x7f02019f;
        public static final int umeng_socialize_action_item_bg=0x7f0201a0;
        public static final int umeng_socialize_action_like=0x7f0201a1;
        public static final int umeng_socialize_action_personal_icon=0x7f0201a2;
        public static final int umeng_socialize_action_personal_normal=0x7f0201a3;
        public static final int umeng_socialize_action_personal_selected=0x7f0201a4;
        public static final int umeng_socialize_action_share_icon=0x7f0201a5;
        public static final int umeng_socialize_action_share_normal=0x7f0201a6;
        public static final int umeng_socialize_action_share_selected=0x7f0201a7;
        public static final int umeng_socialize_action_unlike=0x7f0201a8;
        public static final int umeng_socialize_actionbar_bg=0x7f0201a9;
        public static final int umeng_socialize_at_button=0x7f0201aa;
        public static final int umeng_socialize_at_label_bg=0x7f0201ab;
        public static final int umeng_socialize_at_normal=0x7f0201ac;
        public static final int umeng_socialize_at_search_bg=0x7f0201ad;
        public static final int umeng_socialize_at_selected=0x7f0201ae;
        public static final int umeng_socialize_bind_bg=0x7f0201af;
        public static final int umeng_socialize_bind_bt=0x7f0201b0;
        public static final int umeng_socialize_bind_select_bg=0x7f0201b1;
        public static final int umeng_socialize_button_blue=0x7f0201b2;
        public static final int umeng_socialize_button_grey=0x7f0201b3;
        public static final int umeng_socialize_button_grey_blue=0x7f0201b4;
        public static final int umeng_socialize_button_login=0x7f0201b5;
        public static final int umeng_socialize_button_login_normal=0x7f0201b6;
        public static final int umeng_socialize_button_login_pressed=0x7f0201b7;
        public static final int umeng_socialize_button_red=0x7f0201b8;
        public static final int umeng_socialize_button_red_blue=0x7f0201b9;
        public static final int umeng_socialize_button_white=0x7f0201ba;
        public static final int umeng_socialize_button_white_blue=0x7f0201bb;
        public static final int umeng_socialize_checked=0x7f0201bc;
        public static final int umeng_socialize_comment_bg=0x7f0201bd;
        public static final int umeng_socialize_comment_icon=0x7f0201be;
        public static final int umeng_socialize_comment_item_bg_shape=0x7f0201bf;
        public static final int umeng_socialize_comment_normal=0x7f0201c0;
        public static final int umeng_socialize_comment_selected=0x7f0201c1;
        public static final int umeng_socialize_commnet_header_bg=0x7f0201c2;
        public static final int umeng_socialize_default_avatar=0x7f0201c3;
        public static final int umeng_socialize_divider_line=0x7f0201c4;
        public static final int umeng_socialize_douban_off=0x7f0201c5;
        public static final int umeng_socialize_douban_on=0x7f0201c6;
        public static final int umeng_socialize_example_setting=0x7f0201c7;
        public static final int umeng_socialize_facebook=0x7f0201c8;
        public static final int umeng_socialize_facebook_close=0x7f0201c9;
        public static final int umeng_socialize_facebook_off=0x7f0201ca;
        public static final int umeng_socialize_fetch_image=0x7f0201cb;
        public static final int umeng_socialize_fetch_image_disabled=0x7f0201cc;
        public static final int umeng_socialize_fetch_location=0x7f0201cd;
        public static final int umeng_socialize_fetch_location_disabled=0x7f0201ce;
        public static final int umeng_socialize_follow_check=0x7f0201cf;
        public static final int umeng_socialize_follow_off=0x7f0201d0;
        public static final int umeng_socialize_follow_on=0x7f0201d1;
        public static final int umeng_socialize_gmail=0x7f0201d2;
        public static final int umeng_socialize_gmail_off=0x7f0201d3;
        public static final int umeng_socialize_google=0x7f0201d4;
        public static final int umeng_socialize_google_off=0x7f0201d5;
        public static final int umeng_socialize_input_bar=0x7f0201d6;
        public static final int umeng_socialize_instagram_off=0x7f0201d7;
        public static final int umeng_socialize_instagram_on=0x7f0201d8;
        public static final int umeng_socialize_laiwang=0x7f0201d9;
        public static final int umeng_socialize_laiwang_dynamic=0x7f0201da;
        public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0201db;
        public static final int umeng_socialize_laiwang_gray=0x7f0201dc;
        public static final int umeng_socialize_light_bar_bg=0x7f0201dd;
        public static final int umeng_socialize_light_bar_bg_pad=0x7f0201de;
        public static final int umeng_socialize_location_grey=0x7f0201df;
        public static final int umeng_socialize_location_ic=0x7f0201e0;
        public static final int umeng_socialize_location_mark=0x7f0201e1;
        public static final int umeng_socialize_location_off=0x7f0201e2;
        public static final int umeng_socialize_location_on=0x7f0201e3;
        public static final int umeng_socialize_nav_bar_bg=0x7f0201e4;
        public static final int umeng_socialize_nav_bar_bg_pad=0x7f0201e5;
        public static final int umeng_socialize_oauth_check=0x7f0201e6;
        public static final int umeng_socialize_oauth_check_off=0x7f0201e7;
        public static final int umeng_socialize_oauth_check_on=0x7f0201e8;
        public static final int umeng_socialize_pulltorefresh_arrow=0x7f0201e9;
        public static final int umeng_socialize_pv=0x7f0201ea;
        public static final int umeng_socialize_qq_login=0x7f0201eb;
        public static final int umeng_socialize_qq_off=0x7f0201ec;
        public static final int umeng_socialize_qq_on=0x7f0201ed;
        public static final int umeng_socialize_qzone_off=0x7f0201ee;
        public static final int umeng_socialize_qzone_on=0x7f0201ef;
        public static final int umeng_socialize_refersh=0x7f0201f0;
        public static final int umeng_socialize_renren_off=0x7f0201f1;
        public static final int umeng_socialize_renren_on=0x7f0201f2;
        public static final int umeng_socialize_search_icon=0x7f0201f3;
        public static final int umeng_socialize_shape_bt=0x7f0201f4;
        public static final int umeng_socialize_shape_cyan=0x7f0201f5;
        public static final int umeng_socialize_shape_hollow_grey=0x7f0201f6;
        public static final int umeng_socialize_shape_red=0x7f0201f7;
        public static final int umeng_socialize_shape_solid_black=0x7f0201f8;
        public static final int umeng_socialize_shape_solid_grey=0x7f0201f9;
        public static final int umeng_socialize_shape_yellow=0x7f0201fa;
        public static final int umeng_socialize_share_music=0x7f0201fb;
        public static final int bg_default_cover=0x7f0201fc;
        public static final int book_cover_default=0x7f0201fd;
        public static final int icon_channel=0x7f0201fe;
        public static final int icon_publishing_house_default=0x7f0201ff;
        public static final int item_selected_bg=0x7f020200;
        public static final int join_booksbar=0x7f020201;
        public static final int reader_toggle=0x7f020600;
        public static final int folder=0x7f020500;
    }

    public static final class id {
        public static final int appPanel=0x7f0b00b3;
        public static final int bookcase_item=0x7f0b0025;
        public static final int bookstore_item=0x7f0b0027;
        public static final int booksbar_item=0x7f0b0029;
        public static final int bookcaseButton=0x7f0b00b4;
        public static final int bookstoreButton=0x7f0b00b5;
        public static final int booksbarButton=0x7f0b00b6;
        public static final int cancelBtn=0x7f0b0268;
        public static final int cancel_action=0x7f0b0159;
        public static final int caseItemAuthor=0x7f0b0130;
        public static final int caseItemCover=0x7f0b012e;
        public static final int caseItemCoverLayer=0x7f0b0134;
        public static final int caseItemDownload=0x7f0b0133;
        public static final int caseItemProgress=0x7f0b0132;
        public static final int caseItemRibbon=0x7f0b0135;
        public static final int caseItemTitle=0x7f0b012f;
        public static final int categoryBookCount=0x7f0b0158;
        public static final int categoryName=0x7f0b0157;
        public static final int change_thumbnail=0x7f0b0099;
        public static final int channel_des=0x7f0b01cb;
        public static final int channel_description=0x7f0b0042;
        public static final int channel_icon=0x7f0b0040;
        public static final int channel_name=0x7f0b01b9;
        public static final int channel_title=0x7f0b0041;
        public static final int chapter=0x7f0b03bb;
        public static final int chapterName=0x7f0b00f1;
        public static final int clear_cache=0x7f0b00fe;
        public static final int close_sso=0x7f0b02d4;
        public static final int cloud_disk_book_list=0x7f0b0174;
        public static final int cloud_disk_search_book_list=0x7f0b0175;
        public static final int com_facebook_login_activity_progress_bar=0x7f0b030f;
        public static final int commentBt=0x7f0b02a0;
        public static final int commentNumber=0x7f0b0072;
        public static final int commentView=0x7f0b0074;
        public static final int comment_list=0x7f0b02af;
        public static final int commment_bt=0x7f0b02d7;
        public static final int commonArea=0x7f0b0036;
        public static final int common_mask_guide=0x7f0b01fb;
        public static final int common_mask_icon=0x7f0b0235;
        public static final int common_mask_tips=0x7f0b01fa;
        public static final int composite_list=0x7f0b006f;
        public static final int confirm=0x7f0b01be;
        public static final int confirm_book_name=0x7f0b0162;
        public static final int container=0x7f0b00fb;
        public static final int container_middle=0x7f0b017e;
        public static final int content=0x7f0b0021;
        public static final int contentBtnLayout=0x7f0b0267;
        public static final int contentEdit=0x7f0b026f;
        public static final int contentLayout=0x7f0b0266;
        public static final int content_area=0x7f0b029c;
        public static final int content_frame=0x7f0b0058;
        public static final int content_size=0x7f0b01df;
        public static final int counting_after=0x7f0b02ae;
        public static final int counting_before=0x7f0b02ad;
        public static final int cover=0x7f0b0258;
        public static final int create_booksbar=0x7f0b03d7;
        public static final int creater=0x7f0b0043;
        public static final int currentDirectoryTextView=0x7f0b00a1;
        public static final int currentTime=0x7f0b03b0;
        public static final int custom_bookName=0x7f0b0095;
        public static final int dashline=0x7f0b00aa;
        public static final int delete=0x7f0b03d3;
        public static final int des_edit=0x7f0b02a1;
        public static final int dialog_button_group=0x7f0b015e;
        public static final int dialog_content_view=0x7f0b015d;
        public static final int dialog_divider=0x7f0b015b;
        public static final int dialog_message=0x7f0b015c;
        public static final int dialog_split_v=0x7f0b0160;
        public static final int dialog_title=0x7f0b015a;
        public static final int direct_share_bt=0x7f0b02cc;
        public static final int disabled=0x7f0b000e;
        public static final int divider=0x7f0b0039;
        public static final int download=0x7f0b0131;
        public static final int downloadBtn=0x7f0b0259;
        public static final int downloadIndicate=0x7f0b0281;
        public static final int drawer_layout=0x7f0b0057;
        public static final int drawer_list_item_icon=0x7f0b0163;
        public static final int drawer_list_item_text=0x7f0b0165;
        public static final int drawer_notification_number=0x7f0b0164;
        public static final int dropdown_button=0x7f0b03d1;
        public static final int dtest=0x7f0b02d9;
        public static final int edit_email=0x7f0b00a0;
        public static final int edit_name=0x7f0b009b;
        public static final int edit_pwd=0x7f0b0109;
        public static final int edit_summary=0x7f0b009f;
        public static final int edit_thumbnail=0x7f0b009a;
        public static final int empty_view=0x7f0b016c;
        public static final int error_layout=0x7f0b01f9;
        public static final int facebook_login_btn=0x7f0b0166;
        public static final int facebook_share_btn=0x7f0b0167;
        public static final int fav_footer=0x7f0b022d;
        public static final int fav_list_container=0x7f0b0225;
        public static final int fav_listview=0x7f0b022c;
        public static final int female=0x7f0b009e;
        public static final int fileListView=0x7f0b00a2;
        public static final int find_friends=0x7f0b00fd;
        public static final int finish=0x7f0b03d8;
        public static final int finish_action=0x7f0b016b;
        public static final int firstLine=0x7f0b027f;
        public static final int firstname_tv=0x7f0b016a;
        public static final int fl_inner=0x7f0b0373;
        public static final int flip=0x7f0b0016;
        public static final int follow=0x7f0b02c9;
        public static final int follow_button=0x7f0b017a;
        public static final int follow_count=0x7f0b002f;
        public static final int followed_user_avatar=0x7f0b01e2;
        public static final int followed_user_name=0x7f0b01e3;
        public static final int followed_users_list=0x7f0b00a6;
        public static final int followed_users_reading_layout=0x7f0b00a5;
        public static final int forgen_icon=0x7f0b023a;
        public static final int forward=0x7f0b0035;
        public static final int forward_or_comment=0x7f0b0110;
        public static final int fragment_container=0x7f0b0056;
        public static final int friends_list=0x7f0b02c7;
        public static final int friends_number=0x7f0b017b;
        public static final int fuction=0x7f0b02a3;
        public static final int genre=0x7f0b025c;
        public static final int goods_detail_dialog_list=0x7f0b0233;
        public static final int goods_detail_item_check_icon=0x7f0b0232;
        public static final int goods_detail_item_icon=0x7f0b0230;
        public static final int goods_detail_item_tag=0x7f0b0231;
        public static final int goods_main_detail=0x7f0b022f;
        public static final int goto_facebook_btn=0x7f0b02b5;
        public static final int goto_laiwang_btn=0x7f0b02b6;
        public static final int gridview=0x7f0b000b;
        public static final int guide_txt=0x7f0b03bc;
        public static final int half_textview=0x7f0b0265;
        public static final int hardwareRenderSwitch=0x7f0b00fc;
        public static final int header=0x7f0b030e;
        public static final int hide=0x7f0b03d9;
        public static final int icon=0x7f0b0250;
        public static final int id_tv=0x7f0b0169;
        public static final int image=0x7f0b00d2;
        public static final int imageView1=0x7f0b00ad;
        public static final int imageView2=0x7f0b00ae;
        public static final int imageView3=0x7f0b00e0;
        public static final int imageview=0x7f0b029d;
        public static final int in_bookstore=0x7f0b01b2;
        public static final int indicator=0x7f0b005c;
        public static final int info_annotation=0x7f0b00d1;
        public static final int info_author=0x7f0b00cd;
        public static final int info_cover=0x7f0b00cc;
        public static final int info_genre=0x7f0b00cf;
        public static final int info_series=0x7f0b00d0;
        public static final int info_title=0x7f0b00ce;
        public static final int inside=0x7f0b0004;
        public static final int interface_deleteoauth=0x7f0b02d1;
        public static final int interface_getComments=0x7f0b02b0;
        public static final int interface_oauth=0x7f0b02d0;
        public static final int interface_post_comment=0x7f0b02b1;
        public static final int interface_share_bt=0x7f0b02ce;
        public static final int invited=0x7f0b0037;
        public static final int isJoin=0x7f0b0049;
        public static final int is_private=0x7f0b03c9;
        public static final int jifenbao_login=0x7f0b0240;
        public static final int label=0x7f0b0251;
        public static final int label_detail_bottom_banner_button_delete=0x7f0b021d;
        public static final int label_detail_bottom_banner_button_delete_start=0x7f0b021e;
        public static final int label_detail_bottom_banner_button_select_all=0x7f0b0219;
        public static final int label_detail_bottom_banner_button_select_back=0x7f0b0218;
        public static final int label_detail_bottom_banner_button_sync=0x7f0b021c;
        public static final int label_detail_bottom_banner_button_sync_start=0x7f0b021f;
        public static final int label_detail_bottom_bar=0x7f0b0217;
        public static final int label_detail_item_image=0x7f0b0227;
        public static final int label_detail_item_past_due=0x7f0b022b;
        public static final int label_detail_item_price=0x7f0b022a;
        public static final int label_detail_item_price_title=0x7f0b0229;
        public static final int label_detail_item_title=0x7f0b0228;
        public static final int label_detail_radio_group=0x7f0b0222;
        public static final int label_detail_subtitle=0x7f0b0221;
        public static final int label_list_checkbox=0x7f0b0226;
        public static final int left_button=0x7f0b015f;
        public static final int left_container=0x7f0b01dc;
        public static final int lightSeek=0x7f0b00e4;
        public static final int likeBt=0x7f0b029e;
        public static final int like_count=0x7f0b01b4;
        public static final int linearLayout1=0x7f0b00e1;
        public static final int list=0x7f0b008d;
        public static final int listItemText=0x7f0b0257;
        public static final int listView=0x7f0b02ee;
        public static final int loading_body=0x7f0b0234;
        public static final int local_book_name=0x7f0b01d9;
        public static final int local_book_state=0x7f0b01da;
        public static final int login=0x7f0b0241;
        public static final int loginButton=0x7f0b00a9;
        public static final int loginDouban=0x7f0b00b2;
        public static final int loginEmail=0x7f0b00a7;
        public static final int loginPanel=0x7f0b00b9;
        public static final int loginPassword=0x7f0b00a8;
        public static final int loginSina=0x7f0b00ac;
        public static final int loginTencent=0x7f0b00af;
        public static final int logout=0x7f0b023d;
        public static final int main=0x7f0b03cd;
        public static final int mainTextArea=0x7f0b01c2;
        public static final int mainVersionText=0x7f0b00b7;
        public static final int mainView=0x7f0b012a;
        public static final int make_private=0x7f0b03e1;
        public static final int make_public=0x7f0b03e0;
        public static final int male=0x7f0b009d;
        public static final int manualOnly=0x7f0b0012;
        public static final int markAsRead=0x7f0b007d;
        public static final int markAsWant=0x7f0b007a;
        public static final int me_book_list=0x7f0b0170;
        public static final int members=0x7f0b0053;
        public static final int mention_book=0x7f0b010f;
        public static final int menu1=0x7f0b0059;
        public static final int menu2=0x7f0b005a;
        public static final int menu3=0x7f0b005b;
        public static final int menu_cancel=0x7f0b03de;
        public static final int menu_content=0x7f0b0271;
        public static final int menu_ok=0x7f0b03dd;
        public static final int menu_parent=0x7f0b0270;
        public static final int message=0x7f0b008c;
        public static final int message_button_group=0x7f0b0186;
        public static final int message_comment=0x7f0b0188;
        public static final int message_forward=0x7f0b0187;
        public static final int message_text=0x7f0b01c8;
        public static final int message_time=0x7f0b01c7;
        public static final int moreItem=0x7f0b03ea;
        public static final int msg_gender=0x7f0b0276;
        public static final int msg_icon=0x7f0b0274;
        public static final int msg_name=0x7f0b0275;
        public static final int msg_user_parent=0x7f0b0273;
        public static final int munion_actionbar=0x7f0b0009;
        public static final int munion_cancle_search=0x7f0b024b;
        public static final int munion_ew2_new=0x7f0b01f2;
        public static final int munion_fav_list=0x7f0b0245;
        public static final int munion_guess_like=0x7f0b0243;
        public static final int munion_his_record=0x7f0b0244;
        public static final int munion_jifenbao=0x7f0b0242;
        public static final int munion_label_select_all_image=0x7f0b021a;
        public static final int munion_main_webview=0x7f0b0213;
        public static final int munion_right_switch=0x7f0b024a;
        public static final int munion_search_content=0x7f0b024d;
        public static final int munion_search_edit=0x7f0b01ee;
        public static final int munion_search_edit_content=0x7f0b01ed;
        public static final int munion_select_button=0x7f0b021b;
        public static final int munion_slide_delete=0x7f0b0253;
        public static final int munion_slide_undo=0x7f0b0255;
        public static final int munion_suggest_delete=0x7f0b01ef;
        public static final int munion_suggest_icon=0x7f0b024e;
        public static final int munion_suggest_keyboard=0x7f0b0246;
        public static final int munion_suggest_list=0x7f0b024c;
        public static final int munion_suggest_text=0x7f0b024f;
        public static final int munion_switch_wall_text=0x7f0b01f3;
        public static final int munion_title_content=0x7f0b0247;
        public static final int munion_title_left_button=0x7f0b0248;
        public static final int munion_title_right_button=0x7f0b0249;
        public static final int munion_user_state_content=0x7f0b023c;
        public static final int navBack=0x7f0b00e8;
        public static final int navLabel=0x7f0b00da;
        public static final int navNote=0x7f0b00ea;
        public static final int navPlayList=0x7f0b00ec;
        public static final int navPurchase=0x7f0b00f3;
        public static final int navReadSetting=0x7f0b00eb;
        public static final int navToc=0x7f0b00e9;
        public static final int next=0x7f0b03df;
        public static final int noteCancel=0x7f0b03c3;
        public static final int noteCopy=0x7f0b03c0;
        public static final int noteDelete=0x7f0b03c2;
        public static final int noteLine=0x7f0b03be;
        public static final int noteNbumber=0x7f0b0184;
        public static final int notePersonNumber=0x7f0b0076;
        public static final int noteShare=0x7f0b03c1;
        public static final int noteText=0x7f0b03bf;
        public static final int note_container=0x7f0b01dd;
        public static final int note_content=0x7f0b01b8;
        public static final int note_number=0x7f0b01de;
        public static final int note_number_title=0x7f0b0183;
        public static final int notification_count=0x7f0b002c;
        public static final int oauth_directshare=0x7f0b02d6;
        public static final int ok_action=0x7f0b0256;
        public static final int opdsName=0x7f0b0128;
        public static final int opdsUrl=0x7f0b0129;
        public static final int opds_home_list=0x7f0b00cb;
        public static final int open_sso=0x7f0b02d5;
        public static final int outside=0x7f0b0005;
        public static final int overlay=0x7f0b0272;
        public static final int pageNumber=0x7f0b00f2;
        public static final int pageProgress=0x7f0b00ee;
        public static final int pager=0x7f0b0089;
        public static final int parent=0x7f0b029a;
        public static final int pattern_bottom_buttons=0x7f0b0238;
        public static final int pattern_left_button=0x7f0b0239;
        public static final int pattern_right_button=0x7f0b023b;
        public static final int pattern_top_text=0x7f0b0236;
        public static final int pattern_view=0x7f0b0237;
        public static final int platform_btn1=0x7f0b0269;
        public static final int platform_btn2=0x7f0b026a;
        public static final int platform_btn3=0x7f0b026b;
        public static final int platform_btn4=0x7f0b026c;
        public static final int platform_btn5=0x7f0b026d;
        public static final int platform_info=0x7f0b02c8;
        public static final int playAudio=0x7f0b00d3;
        public static final int playBtn=0x7f0b03ae;
        public static final int playList=0x7f0b00dc;
        public static final int playTime=0x7f0b00d6;
        public static final int pocket=0x7f0b0124;
        public static final int pop_item_count=0x7f0b0024;
        public static final int pop_item_header=0x7f0b0022;
        public static final int pop_item_my_profile=0x7f0b002e;
        public static final int pop_item_name=0x7f0b0023;
        public static final int pop_item_notification=0x7f0b002b;
        public static final int pop_item_search=0x7f0b002d;
        public static final int pop_item_settings=0x7f0b0030;
        public static final int post_data=0x7f0b0137;
        public static final int private_msg=0x7f0b03ed;
        public static final int progBar=0x7f0b03b1;
        public static final int progbar_layout=0x7f0b03af;
        public static final int progress=0x7f0b0220;
        public static final int progressNav=0x7f0b00d9;
        public static final int progress_bar_parent=0x7f0b0319;
        public static final int ptr_content=0x7f0b0006;
        public static final int ptr_layout=0x7f0b003e;
        public static final int ptr_progress=0x7f0b0008;
        public static final int ptr_text=0x7f0b0007;
        public static final int publisherCount=0x7f0b0260;
        public static final int publisherDesc=0x7f0b025f;
        public static final int publisherIconArrow=0x7f0b0261;
        public static final int publisherImage=0x7f0b025d;
        public static final int publisherName=0x7f0b025e;
        public static final int pullDownFromTop=0x7f0b0013;
        public static final int pullFromEnd=0x7f0b0010;
        public static final int pullFromStart=0x7f0b000f;
        public static final int pullUpFromBottom=0x7f0b0014;
        public static final int pull_refresh_webview=0x7f0b0215;
        public static final int pull_to_refresh_image=0x7f0b0332;
        public static final int pull_to_refresh_progress=0x7f0b0331;
        public static final int pull_to_refresh_sub_text=0x7f0b0374;
        public static final int pull_to_refresh_text=0x7f0b0333;
        public static final int pull_to_refresh_updated_at=0x7f0b0334;
        public static final int purchaseFullbook=0x7f0b03c4;
        public static final int quick_share=0x7f0b02cd;
        public static final int quitBtn=0x7f0b03ad;
        public static final int quotation=0x7f0b03ce;
        public static final int quotationContainer=0x7f0b01d3;
        public static final int quotationTextArea=0x7f0b01d5;
        public static final int radio_btn_async=0x7f0b0223;
        public static final int radio_btn_sync=0x7f0b0224;
        public static final int rating=0x7f0b010d;
        public static final int ratingPlease=0x7f0b03c5;
        public static final int rating_header=0x7f0b010c;
        public static final int readFinishText=0x7f0b03c7;
        public static final int readOverlayBg=0x7f0b00dd;
        public static final int readSeek=0x7f0b00ef;
        public static final int readSeekIndicator=0x7f0b00f0;
        public static final int readSetting=0x7f0b00de;
        public static final int readSettingNight=0x7f0b00e7;
        public static final int readSettingWhite=0x7f0b00e5;
        public static final int readSettingYellow=0x7f0b00e6;
        public static final int readTime=0x7f0b0181;
        public static final int read_time_title=0x7f0b0180;
        public static final int reading_book_author=0x7f0b01e7;
        public static final int reading_book_cover=0x7f0b01e5;
        public static final int reading_book_layout=0x7f0b01e4;
        public static final int reading_book_name=0x7f0b01e6;
        public static final int reading_data=0x7f0b03cf;
        public static final int rebind_book=0x7f0b00f4;
        public static final int recently_data=0x7f0b0114;
        public static final int recently_mention_listview=0x7f0b0116;
        public static final int recently_mention_textview=0x7f0b0115;
        public static final int recently_reading=0x7f0b0117;
        public static final int recom_books=0x7f0b003a;
        public static final int recommed_books=0x7f0b0054;
        public static final int recommed_id=0x7f0b0055;
        public static final int recommendApp=0x7f0b0102;
        public static final int recommend_layout=0x7f0b0044;
        public static final int recomments=0x7f0b0038;
        public static final int reflush_entity=0x7f0b02ac;
        public static final int refresh_progress=0x7f0b0090;
        public static final int registerButton=0x7f0b00f8;
        public static final int registerEmail=0x7f0b00f5;
        public static final int registerLicense=0x7f0b00fa;
        public static final int registerNickname=0x7f0b00f7;
        public static final int registerPassword=0x7f0b00f6;
        public static final int relativeLayout1=0x7f0b03c6;
        public static final int remove_platform=0x7f0b02d3;
        public static final int repeat_count=0x7f0b02a2;
        public static final int reqeust_info=0x7f0b02aa;
        public static final int retry=0x7f0b0216;
        public static final int right_button=0x7f0b0161;
        public static final int roNavBg=0x7f0b00df;
        public static final int root=0x7f0b011d;
        public static final int root_container=0x7f0b0107;
        public static final int rotate=0x7f0b0015;
        public static final int screen=0x7f0b0017;
        public static final int screen_snapshot_imageview=0x7f0b0262;
        public static final int scrollView1=0x7f0b003b;
        public static final int scrollview=0x7f0b000d;
        public static final int scrshot_imgview=0x7f0b02bc;
        public static final int scrshot_previewImg=0x7f0b0263;
        public static final int searchEpub=0x7f0b00a4;
        public static final int searchImage=0x7f0b0113;
        public static final int search_book_name=0x7f0b0096;
        public static final int search_result=0x7f0b0118;
        public static final int search_text=0x7f0b02ed;
        public static final int secondLine=0x7f0b0280;
        public static final int section=0x7f0b02eb;
        public static final int selected_frameLayout=0x7f0b004e;
        public static final int selected_gallery_image=0x7f0b01d1;
        public static final int selected_gallery_title=0x7f0b01d2;
        public static final int selected_title_image=0x7f0b0087;
        public static final int selected_title_one=0x7f0b01ce;
        public static final int selected_titles=0x7f0b01cc;
        public static final int selected_titles_divider=0x7f0b01cd;
        public static final int sendBtn=0x7f0b026e;
        public static final int send_text=0x7f0b008a;
        public static final int serverBookList=0x7f0b0098;
        public static final int server_bind_bookImage=0x7f0b0093;
        public static final int server_bind_bookName=0x7f0b0094;
        public static final int settingsLogout=0x7f0b0101;
        public static final int sex_radio_group=0x7f0b009c;
        public static final int shake_openshare=0x7f0b02b8;
        public static final int shake_scrshot=0x7f0b02ba;
        public static final int shake_share=0x7f0b02b9;
        public static final int share=0x7f0b03e4;
        public static final int shareBook=0x7f0b0080;
        public static final int shareBt=0x7f0b029f;
        public static final int shareText=0x7f0b0106;
        public static final int shareToZalroVikView=0x7f0b0085;
        public static final int shareToWechat=0x7f0b03d5;
        public static final int shareWithMsg=0x7f0b03d6;
        public static final int share_bt=0x7f0b02cb;
        public static final int share_by_instagram_btn=0x7f0b02b7;
        public static final int share_by_qq=0x7f0b02b3;
        public static final int share_by_weixin=0x7f0b02b2;
        public static final int share_by_yixin=0x7f0b02b4;
        public static final int share_multi_bt=0x7f0b02cf;
        public static final int sinaSwitch=0x7f0b0032;
        public static final int sina_weibo=0x7f0b0031;
        public static final int slideBar=0x7f0b02ef;
        public static final int sloganTextView=0x7f0b00bc;
        public static final int sort=0x7f0b02d2;
        public static final int spb_interpolator_accelerate=0x7f0b0000;
        public static final int spb_interpolator_acceleratedecelerate=0x7f0b0002;
        public static final int spb_interpolator_decelerate=0x7f0b0003;
        public static final int spb_interpolator_linear=0x7f0b0001;
        public static final int splashImageView=0x7f0b00b8;
        public static final int standalone_action=0x7f0b000a;
        public static final int storeCategory=0x7f0b0171;
        public static final int submit=0x7f0b008b;
        public static final int supplement=0x7f0b0100;
        public static final int switch_douban=0x7f0b027b;
        public static final int switch_facebook=0x7f0b027c;
        public static final int switch_google=0x7f0b027e;
        public static final int switch_qzone=0x7f0b0277;
        public static final int switch_renr=0x7f0b027a;
        public static final int switch_sina=0x7f0b0278;
        public static final int switch_tenc=0x7f0b0279;
        public static final int switch_twitter=0x7f0b027d;
        public static final int tabButton0=0x7f0b03b3;
        public static final int tab_layout               = 2131428274;

        public static final int tabButton1 = 2131428276;
        public static final int tabButton2 = 2131428277;

        public static final int tabButton3 = 2131428278;

        public static final int tabButton4 = 2131428279;

        public static final int tabIndicator = 2131428280;

        public static final int test_left = 2131428213;

        public static final int test_right = 2131428215;

        public static final int test_step = 2131428214;

        public static final int text = 2131427786;

        public static final int textSizeLeveDown = 2131427554;

        public static final int textSizeLeveUp = 2131427555;

        public static final int textView1 = 2131427460;


        public static final int textView2 = 2131427499;

        public static final int textView3 = 2131427577;

        public static final int text_number = 2131427588;

        public static final int textinfo = 2131428011;

        public static final int textview = 2131427995;

        public static final int thirdBind = 2131427583;

        public static final int thumb_nail = 2131427775;

        public static final int time = 2131427772;

        public static final int timeFactor = 2131427714;

        public static final int timeline = 2131427404;

        public static final int timeline_comment = 2131427799;

        public static final int timeline_comment_post = 2131428325;

        public static final int timeline_comments_content = 2131427601;

        public static final int timeline_divider       = 2131428282;

        public static final int timeline_follow_all = 2131427705;

        public static final int timeline_following = 2131427708;

        public static final int timeline_forward = 2131427800;

        public static final int timeline_fragment_container = 2131427595;

        public static final int timeline_frameLayout   = 2131427402;

        public static final int timeline_icon          = 2131427403;

        public static final int timeline_list = 2131427704;

        public static final int timeline_loading = 2131428285;

        public static final int timeline_post_tweet = 2131427602;

        public static final int timeline_quotation_user_name = 2131427796;

        public static final int timeline_tweet_at = 2131427598;

        public static final int timeline_tweet_comment = 2131428327;


        public static final int timeline_tweet_delte = 2131428329;

        public static final int timeline_tweet_favourite = 2131428331;

        public static final int timeline_tweet_forward = 2131428326;

        public static final int timeline_tweet_item = 2131427717;

        public static final int timeline_tweet_list = 2131427614;

        public static final int timeline_tweet_load_error = 2131427615;

        public static final int timeline_tweet_recommand = 2131428328;

        public static final int timeline_tweet_share = 2131428332;

        public static final int timeline_update_time   = 2131427776;

        public static final int timeline_user_name     = 2131427777;

        public static final int timeline_user_region   = 2131428281;

        public static final int timeline_user_summary = 2131427808;

        public static final int timeline_user_thumbnail = 2131427785;

        public static final int tips = 2131427621;

        public static final int title = 2131427930;

        public static final int title_bar = 2131428296;

        public static final int title_same = 2131427464;

        public static final int titlebar_left_icon     = 2131427782;

        public static final int titlebar_left_text     = 2131427781;

        public static final int titlebar_right_button  = 2131427780;

        public static final int titlebar_title         = 2131427779;

        public static final int toLoginButton = 2131427514;

        public static final int toRegisterButton = 2131427515;



        public static final int tocBack = 2131427617;

        public static final int tocList = 2131427616;

        public static final int tool_bar_container = 2131427565;

        public static final int toolbar_layout = 2131427940;

        public static final int totalTime = 2131427543;


        public static final int total_book = 2131427698;

        public static final int ucenter_button = 2131428036;

        public static final int ucenter_info_interface = 2131428035;

        public static final int ucenter_native_login = 2131428038;

        public static final int ucenter_native_oauth = 2131428037;

        public static final int umeng_actionbar        = 2131428240;

        public static final int umeng_cityview         = 2131428241;

        public static final int umeng_common_app       = 2131427984;

        public static final int umeng_common_appIcon   = 2131427985;

        public static final int umeng_common_description = 2131427992;

        public static final int umeng_common_notification = 2131427990;

        public static final int umeng_common_notification_controller = 2131427987;

        public static final int umeng_common_progress_bar = 2131427993;

        public static final int umeng_common_progress_text = 2131427986;

        public static final int umeng_common_rich_notification_cancel = 2131427989;

        public static final int umeng_common_rich_notification_continue = 2131427988;

        public static final int umeng_common_title     = 2131427991;


        public static final int umeng_example_socialize_home_btn_analytics_mod = 2131428033;

        public static final int umeng_example_socialize_home_btn_comment_mod = 2131428032;

        public static final int umeng_example_socialize_home_btn_common_config = 2131428034;

        public static final int umeng_example_socialize_home_btn_customplatform_mod = 2131428030;

        public static final int umeng_example_socialize_home_btn_other_mod = 2131428031;


        public static final int umeng_example_socialize_home_btn_share_mod = 2131428029;

        public static final int umeng_socialize_action_comment_im = 2131428060;

        public static final int umeng_socialize_action_comment_tv = 2131428061;

        public static final int umeng_socialize_action_like_tv = 2131428065;

        public static final int umeng_socialize_action_pv_im = 2131428073;

        public static final int umeng_socialize_action_pv_tv = 2131428074;

        public static final int umeng_socialize_action_share_im = 2131428068;

        public static final int umeng_socialize_action_share_tv = 2131428069;

        public static final int umeng_socialize_action_user_center_im = 2131428071;


        public static final int umeng_socialize_action_user_center_tv = 2131428072;

        public static final int umeng_socialize_alert_body = 2131428082;

        public static final int umeng_socialize_alert_button = 2131428084;

        public static final int umeng_socialize_alert_footer = 2131428083;

        public static final int umeng_socialize_avatar_imv = 2131427975;

        public static final int umeng_socialize_bind_cancel = 2131428091;

        public static final int umeng_socialize_bind_douban = 2131428089;

        public static final int umeng_socialize_bind_no_tip = 2131428090;


        public static final int umeng_socialize_bind_qzone = 2131428085;

        public static final int umeng_socialize_bind_renren = 2131428088;

        public static final int umeng_socialize_bind_sina = 2131428087;

        public static final int umeng_socialize_bind_tel = 2131428086;

        public static final int umeng_socialize_comment_avatar = 2131428094;

        public static final int umeng_socialize_comment_bt = 2131428059;

        public static final int umeng_socialize_comment_item = 2131428092;

        public static final int umeng_socialize_comment_item_content = 2131428096;

        public static final int umeng_socialize_comment_item_has_location = 2131428098;

        public static final int umeng_socialize_comment_item_name = 2131428095;

        public static final int umeng_socialize_comment_item_profile_gp = 2131428093;

        public static final int umeng_socialize_comment_item_time = 2131428097;

        public static final int umeng_socialize_comment_list = 2131428108;

        public static final int umeng_socialize_comment_list_progress = 2131428109;

        public static final int umeng_socialize_comment_more_root = 2131428102;


        public static final int umeng_socialize_comment_write = 2131428107;

        public static final int umeng_socialize_content = 2131428103;

        public static final int umeng_socialize_divider = 2131428174;

        public static final int umeng_socialize_first_area = 2131428114;

        public static final int umeng_socialize_first_area_title = 2131428113;

        public static final int umeng_socialize_follow = 2131428119;

        public static final int umeng_socialize_follow_check = 2131428120;

        public static final int umeng_socialize_follow_layout = 2131428137;

        public static final int umeng_socialize_full_alert_dialog_divider = 2131428117;

        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131427977;

        public static final int umeng_socialize_full_alert_dialog_item_status = 2131427979;

        public static final int umeng_socialize_full_alert_dialog_item_text = 2131427978;

        public static final int umeng_socialize_funcation_area = 2131428058;

        public static final int umeng_socialize_ic     = 2131428162;

        public static final int umeng_socialize_icon   = 2131428171;

        public static final int umeng_socialize_info   = 2131428101;

        public static final int umeng_socialize_like_bt = 2131428062;

        public static final int umeng_socialize_like_bt_progress = 2131428066;

        public static final int umeng_socialize_like_bt_show = 2131428063;

        public static final int umeng_socialize_like_icon = 2131428064;

        public static final int umeng_socialize_line_edit = 2131428106;

        public static final int umeng_socialize_line_serach = 2131428076;

        public static final int umeng_socialize_list_fds = 2131427972;


        public static final int umeng_socialize_list_fds_root = 2131427974;

        public static final int umeng_socialize_list_progress = 2131427973;

        public static final int umeng_socialize_list_recently_fds_root = 2131427971;

        public static final int umeng_socialize_load_error = 2131428160;

        public static final int umeng_socialize_location_ic = 2131428127;

        public static final int umeng_socialize_location_progressbar = 2131428128;

        public static final int umeng_socialize_loginAddr = 2131428167;


        public static final int umeng_socialize_loginButton = 2131428166;

        public static final int umeng_socialize_loginNm = 2131428164;

        public static final int umeng_socialize_login_switch = 2131428165;

        public static final int umeng_socialize_map    = 2131428099;

        public static final int umeng_socialize_map_invisable = 2131428100;

        public static final int umeng_socialize_msg    = 2131428172;

        public static final int umeng_socialize_pb     = 2131428105;

        public static final int umeng_socialize_platforms_lv = 2131427982;

        public static final int umeng_socialize_platforms_lv_second = 2131427983;


        public static final int umeng_socialize_post_comment_bottom_area = 2131428123;

        public static final int umeng_socialize_post_comment_edittext = 2131428130;

        public static final int umeng_socialize_post_comment_fetch_img = 2131428124;

        public static final int umeng_socialize_post_comment_location = 2131428125;

        public static final int umeng_socialize_post_comment_previewImg = 2131428126;

        public static final int umeng_socialize_post_comment_titlebar = 2131428122;

        public static final int umeng_socialize_post_cws_ic = 2131428131;

        public static final int umeng_socialize_post_cws_selected = 2131428132;

        public static final int umeng_socialize_post_fetch_image = 2131428136;

        public static final int umeng_socialize_post_ws_area = 2131428129;

        public static final int umeng_socialize_progress = 2131428080;

        public static final int umeng_socialize_second_area = 2131428116;

        public static final int umeng_socialize_second_area_title = 2131428115;

        public static final int umeng_socialize_share_area = 2131428168;


        public static final int umeng_socialize_share_at = 2131428139;

        public static final int umeng_socialize_share_bottom_area = 2131428135;

        public static final int umeng_socialize_share_bt = 2131428067;

        public static final int umeng_socialize_share_config_area = 2131428170;

        public static final int umeng_socialize_share_edittext = 2131428143;

        public static final int umeng_socialize_share_info = 2131427981;

        public static final int umeng_socialize_share_location = 2131428138;


        public static final int umeng_socialize_share_previewImg = 2131428140;

        public static final int umeng_socialize_share_previewImg_progressbar = 2131428142;

        public static final int umeng_socialize_share_previewImg_remove = 2131428141;

        public static final int umeng_socialize_share_root = 2131428133;

        public static final int umeng_socialize_share_titlebar = 2131428134;

        public static final int umeng_socialize_share_tv = 2131428169;

        public static final int umeng_socialize_share_word_num = 2131428144;

        public static final int umeng_socialize_shareboard_image = 2131428149;

        public static final int umeng_socialize_shareboard_pltform_name = 2131428150;

        public static final int umeng_socialize_spinner_img = 2131428151;

        public static final int umeng_socialize_spinner_txt = 2131428152;

        public static final int umeng_socialize_switcher = 2131427970;

        public static final int umeng_socialize_text   = 2131428104;

        public static final int umeng_socialize_text_view = 2131427976;

        public static final int umeng_socialize_tipinfo = 2131428081;

        public static final int umeng_socialize_title  = 2131427980;

        public static final int umeng_socialize_title_bar_leftBt = 2131428153;

        public static final int umeng_socialize_title_bar_middleTv = 2131428154;

        public static final int umeng_socialize_title_bar_middle_tab = 2131428155;

        public static final int umeng_socialize_title_bar_rightBt = 2131428158;

        public static final int umeng_socialize_title_bar_rightBt_progress = 2131428159;

        public static final int umeng_socialize_title_middle_left = 2131428156;

        public static final int umeng_socialize_title_middle_right = 2131428157;

        public static final int umeng_socialize_title_tv = 2131428163;

        public static final int umeng_socialize_titlebar = 2131428118;

        public static final int umeng_socialize_toggle = 2131428173;

        public static final int umeng_socialize_ucenter_info = 2131428161;

        public static final int umeng_socialize_user_center_bt = 2131428070;


        public static final int umeng_xp_ScrollView    = 2131428112;

        public static final int umeng_xp_actionBar     = 2131428197;

        public static final int umeng_xp_action_btn    = 2131428256;

        public static final int umeng_xp_ad_action_btn = 2131428191;

        public static final int umeng_xp_addr          = 2131428257;

        public static final int umeng_xp_appIcon0      = 2131428178;

        public static final int umeng_xp_appicon0      = 2131428219;

        public static final int umeng_xp_appicon1      = 2131428221;

        public static final int umeng_xp_appicon2      = 2131428223;

        public static final int umeng_xp_appicon3      = 2131428225;

        public static final int umeng_xp_appname       = 2131428200;

        public static final int umeng_xp_apptext0      = 2131428220;

        public static final int umeng_xp_apptext1      = 2131428222;

        public static final int umeng_xp_apptext2      = 2131428224;

        public static final int umeng_xp_apptext3      = 2131428226;

        public static final int umeng_xp_back          = 2131428245;

        public static final int umeng_xp_banner        = 2131428185;

        public static final int umeng_xp_banner_bg     = 2131428177;

        public static final int umeng_xp_banner_more_txt = 2131428193;

        public static final int umeng_xp_browser_back  = 2131428232;

        public static final int umeng_xp_browser_cancel = 2131428231;

        public static final int umeng_xp_button        = 2131428262;

        public static final int umeng_xp_cancel        = 2131428198;

        public static final int umeng_xp_cm_title_bar  = 2131428228;

        public static final int umeng_xp_cm_title_bar_text = 2131428199;

        public static final int umeng_xp_content       = 2131428192;

        public static final int umeng_xp_content0      = 2131428184;

        public static final int umeng_xp_des           = 2131428190;

        public static final int umeng_xp_des0          = 2131428206;

        public static final int umeng_xp_desc_bg       = 2131428266;

        public static final int umeng_xp_descript      = 2131428264;

        public static final int umeng_xp_detail0       = 2131428208;

        public static final int umeng_xp_dev           = 2131428201;

        public static final int umeng_xp_display_first = 2131428176;

        public static final int umeng_xp_display_second = 2131428180;

        public static final int umeng_xp_display_switch = 2131428175;

        public static final int umeng_xp_dlCon         = 2131428009;

        public static final int umeng_xp_ew_content_frame = 2131427829;

        public static final int umeng_xp_ew_curtain    = 2131427841;

        public static final int umeng_xp_ew_error      = 2131427832;

        public static final int umeng_xp_ew_error_btn  = 2131427836;

        public static final int umeng_xp_ew_footview   = 2131427830;

        public static final int umeng_xp_ew_gridview   = 2131427853;

        public static final int umeng_xp_ew_item_describle = 2131427857;

        public static final int umeng_xp_ew_item_imv   = 2131427854;

        public static final int umeng_xp_ew_item_price = 2131427855;

        public static final int umeng_xp_ew_item_price_symbol = 2131427856;

        public static final int umeng_xp_ew_item_sells = 2131427858;

        public static final int umeng_xp_ew_layout_content = 2131427837;

        public static final int umeng_xp_ew_layout_logo = 2131427847;

        public static final int umeng_xp_ew_layout_search = 2131427850;

        public static final int umeng_xp_ew_pageIndicator = 2131427839;

        public static final int umeng_xp_ew_page_loading = 2131427831;

        public static final int umeng_xp_ew_pager      = 2131427840;

        public static final int umeng_xp_ew_root       = 2131427828;

        public static final int umeng_xp_ew_search_back = 2131428248;

        public static final int umeng_xp_ew_search_bar = 2131427843;

        public static final int umeng_xp_ew_search_delete = 2131427845;


        public static final int umeng_xp_ew_search_edit = 2131427852;


        public static final int umeng_xp_ew_search_result_content = 2131427846;

        public static final int umeng_xp_ew_search_result_layout = 2131427842;

        public static final int umeng_xp_ew_search_subtitle = 2131428250;

        public static final int umeng_xp_ew_search_text = 2131427844;

        public static final int umeng_xp_ew_search_text_cancle = 2131428247;

        public static final int umeng_xp_ew_sub_title_layout = 2131428249;

        public static final int umeng_xp_ew_title_back = 2131427849;

        public static final int umeng_xp_ew_title_layout = 2131427838;

        public static final int umeng_xp_ew_title_search = 2131427848;

        public static final int umeng_xp_ew_voice_search = 2131427851;

        public static final int umeng_xp_flipper       = 2131428179;

        public static final int umeng_xp_float_dialog_close = 2131428261;

        public static final int umeng_xp_float_dialog_content = 2131428260;

        public static final int umeng_xp_float_dialog_root = 2131428259;

        public static final int umeng_xp_gallery       = 2131428234;

        public static final int umeng_xp_gallery_page_pointer = 2131428235;

        public static final int umeng_xp_gallery_parent = 2131428203;

        public static final int umeng_xp_gallery_progress = 2131428205;

        public static final int umeng_xp_handler_grid_item_icon = 2131428236;

        public static final int umeng_xp_handler_grid_item_tv = 2131428237;

        public static final int umeng_xp_header_frame  = 2131428243;

        public static final int umeng_xp_horizontalstip = 2131428204;

        public static final int umeng_xp_icon          = 2131428187;

        public static final int umeng_xp_icon_area     = 2131428186;

        public static final int umeng_xp_image         = 2131428251;

        public static final int umeng_xp_imagev        = 2131428265;

        public static final int umeng_xp_list          = 2131428238;

        public static final int umeng_xp_message       = 2131428209;

        public static final int umeng_xp_more          = 2131428207;

        public static final int umeng_xp_name          = 2131428189;

        public static final int umeng_xp_name0         = 2131428182;

        public static final int umeng_xp_new_tip       = 2131428188;

        public static final int umeng_xp_ok            = 2131428202;

        public static final int umeng_xp_open_type     = 2131428239;

        public static final int umeng_xp_order         = 2131428252;

        public static final int umeng_xp_orders        = 2131428255;

        public static final int umeng_xp_panelHeight   = 2131428196;

        public static final int umeng_xp_pb            = 2131428194;

        public static final int umeng_xp_photo         = 2131428210;

        public static final int umeng_xp_preloading    = 2131428244;

        public static final int umeng_xp_price         = 2131428254;

        public static final int umeng_xp_progressbar   = 2131428233;

        public static final int umeng_xp_promoterPrice = 2131428253;

        public static final int umeng_xp_publisher     = 2131428258;

        public static final int umeng_xp_rootId        = 2131428227;

        public static final int umeng_xp_size          = 2131428183;

        public static final int umeng_xp_suppose       = 2131428217;

        public static final int umeng_xp_suppose_iconparent = 2131428218;

        public static final int umeng_xp_swipeview     = 2131428216;

        public static final int umeng_xp_template_content = 2131428246;

        public static final int umeng_xp_text          = 2131428242;

        public static final int umeng_xp_title         = 2131428263;

        public static final int umeng_xp_titleContainer = 2131428181;

        public static final int umeng_xp_webview       = 2131428229;

        public static final int umeng_xp_webview_contorller_layout = 2131428230;

        public static final int undo_row_texttv        = 2131427922;

        public static final int undo_row_undobutton    = 2131427924;


        public static final int unhide                 = 2131428314;





        public static final int upDirectoryButton = 2131427491;


        public static final int updateProgress = 2131427517;

        public static final int update_user            = 2131428042;

        public static final int upload                 = 2131428308;

        public static final int upload_book            = 2131427699;

        public static final int upload_local_book_list = 2131427471;

        public static final int upload_msg_header      = 2131427470;

        public static final int uploading_progress     = 2131427803;

        public static final int uploads_data           = 2131428267;

        public static final int user_alltimeline       = 2131427731;


        public static final int user_alltimeline_number = 2131427732;

        public static final int user_arrow             = 2131427749;

        public static final int user_book_arrow        = 2131427758;

        public static final int user_book_author       = 2131427760;

        public static final int user_book_buy          = 2131427723;

        public static final int user_blog              = 2131427527;

        public static final int user_blog_key          = 2131427525;

        public static final int user_blog_value        = 2131427526;

        public static final int user_blog_widget       = 2131427524;
        public static final int action_search=0x7f0b03ee;
        public static final int actionbar_overlay=0x7f0b03ef;
        public static final int author=0x7f0b03f0;
        public static final int bannar_layout=0x7f0b03f1;
        public static final int bars_list=0x7f0b03f2;
        public static final int bind_book_delete_text=0x7f0b03f3;
        public static final int bind_book_local_image=0x7f0b03f4;
        public static final int bind_book_local_name=0x7f0b03f5;
        public static final int bookAuthor=0x7f0b03f6;
        public static final int bookAuthor0=0x7f0b03f7;
        public static final int bookAuthor1=0x7f0b03f8;
        public static final int bookAuthor2=0x7f0b03f9;
        public static final int bookAuthor3=0x7f0b03fa;
        public static final int bookCollection=0x7f0b03fb;
        public static final int bookCover=0x7f0b03fc;
        public static final int bookCover0=0x7f0b03fd;
        public static final int bookCover1=0x7f0b03fe;
        public static final int bookCover2=0x7f0b03ff;
        public static final int bookCover3=0x7f0b0400;
        public static final int bookItemAuthor=0x7f0b0401;
        public static final int bookItemCover=0x7f0b0402;
        public static final int bookItemTime=0x7f0b0403;
        public static final int bookItemTitle=0x7f0b0404;
        public static final int bookList=0x7f0b0405;
        public static final int bookListColumn0=0x7f0b0406;
        public static final int bookListColumn1=0x7f0b0407;
        public static final int bookListColumn2=0x7f0b0408;
        public static final int bookListColumn3=0x7f0b0409;
        public static final int bookName=0x7f0b040a;
        public static final int bookName0=0x7f0b040b;
        public static final int bookName1=0x7f0b040c;
        public static final int bookName2=0x7f0b040d;
        public static final int bookName3=0x7f0b040e;
        public static final int bookPrice=0x7f0b040f;
        public static final int bookPrice0=0x7f0b0410;
        public static final int bookPrice1=0x7f0b0411;
        public static final int bookPrice2=0x7f0b0412;
        public static final int bookPrice3=0x7f0b0413;
        public static final int bookRating=0x7f0b0414;
        public static final int book_item=0x7f0b0415;
        public static final int book_name=0x7f0b0416;
        public static final int bookcaseLocalItem=0x7f0b0417;
        public static final int bookcasePager=0x7f0b0418;
        public static final int bookrecommend_layout=0x7f0b0419;
        public static final int books_bar_selected_dot=0x7f0b041a;
        public static final int books_bar_timeline_dot=0x7f0b041b;
        public static final int books_count=0x7f0b041c;
        public static final int books_gallery_content=0x7f0b041d;
        public static final int books_gallery_image=0x7f0b041e;
        public static final int books_layout=0x7f0b041f;
        public static final int books_more_arrow_image=0x7f0b0420;
        public static final int books_more_button=0x7f0b0421;
        public static final int books_more_text=0x7f0b0422;
        public static final int books_selected=0x7f0b0423;
        public static final int books_tag_name=0x7f0b0424;
        public static final int books_tag_name_layout=0x7f0b0425;
        public static final int booksbar_invited=0x7f0b0426;
        public static final int booksbar_join_or_write=0x7f0b0427;
        public static final int booksbar_search=0x7f0b0428;
        public static final int booksbars=0x7f0b0429;
        public static final int bottomContainer=0x7f0b042a;
        public static final int user_book_cover=0x7f0b042b;
        public static final int user_container=0x7f0b042c;
        public static final int user_follow_button=0x7f0b042d;
        public static final int user_name=0x7f0b042e;
        public static final int users_count=0x7f0b042f;
        public static final int users_gallery_content=0x7f0b0430;
        public static final int users_gallery_image=0x7f0b0431;
        public static final int write_message=0x7f0b0432;
        public static final int database_email=0x7f0b0800;
        public static final int timeline_booklist_add=0x7f0b0700;
        public static final int readPager=0x7f0b0600;
        public static final int user_followers=0x7f0b0a00;
        public static final int import_book=0x7f0b0500;
        public static final int upload_status=0x7f0b0501;
        public static final int upload_file=0x7f0b0502;
        public static final int info_publisher=0x7f0b0480;
        public static final int info_summary=0x7f0b0481;
        public static final int info_tag=0x7f0b0482;
        public static final int read_button=0x7f0b0483;
        public static final int trial_button=0x7f0b0484;
        public static final int borrow_button=0x7f0b0485;
        public static final int comments_button=0x7f0b0486;
        public static final int note_users_button=0x7f0b0487;
        public static final int book_home_button=0x7f0b0488;
        public static final int noteList=0x7f0b0601;
        public static final int playTitle=0x7f0b0602;
        public static final int playAuthor=0x7f0b0603;
        public static final int playDuration=0x7f0b0604;
        public static final int upload_progress=0x7f0b0503;
        public static final int drawer_list=0x7f0b0b00;
        public static final int reject=0x7f0b0b01;
    }

    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int actionbar_dropdown_popup=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_register=0x7f030003;
        public static final int activity_user_list=0x7f030004;
        public static final int activity_bookbars=0x7f030005;
        public static final int activity_bookbars_channels=0x7f030006;
        public static final int activity_bookbars_header=0x7f030007;
        public static final int activity_bookbars_insearch=0x7f030008;
        public static final int activity_bookbars_members=0x7f030009;
        public static final int activity_bookbars_recommend=0x7f03000a;
        public static final int activity_bookbars_search=0x7f03000b;
        public static final int activity_bookbars_timeline=0x7f03000c;
        public static final int activity_bookcase=0x7f03000d;
        public static final int activity_bookstore=0x7f03000e;
        public static final int activity_confirm_3rdbook=0x7f03000f;
        public static final int activity_me_timeline=0x7f030010;
        public static final int activity_opds_home=0x7f030011;
        public static final int activity_read_overlay=0x7f030012;
        public static final int activity_share_editor=0x7f030013;
        public static final int activity_timeline=0x7f030014;
        public static final int activity_timeline_search_book=0x7f030015;
        public static final int activity_timeline_searchbook_item=0x7f030016;
        public static final int book_confirm_item=0x7f030017;
        public static final int bookcase_clouddisk_item=0x7f030018;
        public static final int bookcase_item=0x7f030019;
        public static final int bookcase_local_grid_item=0x7f03001a;
        public static final int bookcase_local_item=0x7f03001b;
        public static final int bookstore_bookcollection=0x7f03001c;
        public static final int bookstore_booklist_item=0x7f03001d;
        public static final int bookstore_bookrecommend=0x7f03001e;
        public static final int bookstore_bookrecommend_horizontalscroll=0x7f03001f;
        public static final int bookstore_bookrecommend_item=0x7f030020;
        public static final int bookstore_category_item=0x7f030021;
        public static final int bookstore_grid_item=0x7f030022;
        public static final int common_pullup_refresh=0x7f030023;
        public static final int dialog_inner_view=0x7f030024;
        public static final int drawer_list_item=0x7f030025;
        public static final int footer_share_cloud=0x7f030026;
        public static final int fragment_bookstore_category=0x7f030027;
        public static final int fragment_cloud_disk=0x7f030028;
        public static final int fragment_private_message=0x7f030029;
        public static final int header_share_cloud=0x7f03002a;
        public static final int item_book_note=0x7f03002b;
        public static final int item_books_bar_list=0x7f03002c;
        public static final int item_booksbar_books_gallery=0x7f03002d;
        public static final int item_booksbar_users_gallery=0x7f03002e;
        public static final int item_comment=0x7f03002f;
        public static final int item_message=0x7f030030;
        public static final int item_private_message=0x7f030031;
        public static final int item_recently_mention=0x7f030032;
        public static final int item_search_booksbar=0x7f030033;
        public static final int item_share_cloud=0x7f030034;
        public static final int item_tweet=0x7f030035;
        public static final int item_user=0x7f030036;
        public static final int one_line_list_item=0x7f030037;
        public static final int opds_book_item=0x7f030038;
        public static final int publisher_header=0x7f030039;
        public static final int publisher_list_item=0x7f03003a;
        public static final int view_chaper=0x7f03003b;
        public static final int view_cloudshare=0x7f03003c;
        public static final int view_loading=0x7f03003d;
        public static final int view_purchase_full_book=0x7f03003e;
        public static final int view_reading_data=0x7f03003f;
        public static final int activity_settings=0x7f030800;
        public static final int activity_edit_profile=0x7f030801;
        public static final int activity_timeline_compose=0x7f030700;
        public static final int activity_timeline_tweet=0x7f030701;
        public static final int fragment_timeline=0x7f030702;
        public static final int activity_timeline_booklist=0x7f030703;
        public static final int item_booklist=0x7f030704;
        public static final int activity_book_page_view=0x7f030600;
        public static final int activity_book_toc=0x7f030601;
        public static final int activity_book_read_note=0x7f030602;
        public static final int activity_user=0x7f030a00;
        public static final int activity_file_browser=0x7f030500;
        public static final int activity_upload=0x7f030501;
        public static final int action_ok=0x7f030502;
        public static final int activity_book_info=0x7f030400;
        public static final int activity_book_comment=0x7f030401;
        public static final int activity_book_play_list=0x7f030603;
        public static final int action_finish=0x7f030503;
        public static final int activity_notification=0x7f030b00;
        public static final int activity_chat=0x7f030b01;
        public static final int item_chat_message=0x7f030b02;
    }

    public static final class color {
        public static final int dark_grey_hl=0x7f050000;
        public static final int timeline_book_title=0x7f050001;
        public static final int bg_white=0x7f050002;
    }

    public static final class integer {
        public static final int default_textsize_level=0x7f080000;
        public static final int default_books_case_column=0x7f080001;
    }

    public static final class menu {
        public static final int actionbar_dropdown_button = 0x7f100000;
        public static final int barschannel = 0x7f100001;
        public static final int bookcase_3rd_popup = 0x7f100002;
        public static final int bookcase_popup = 0x7f100003;
        public static final int booksbar = 0x7f100004;
        public static final int confirm = 0x7f100005;
        public static final int delete = 0x7f100006;
        public static final int finish = 0x7f100007;
        public static final int hide = 0x7f100008;
        public static final int invitedbars = 0x7f100009;
        public static final int main = 0x7f10000a;
        public static final int menu_ok_cancel = 0x7f10000b;
        public static final int next = 0x7f10000c;
        public static final int reading_data = 0x7f10000d;
        public static final int searchinbars = 0x7f10000e;
        public static final int searchview_in_menu = 0x7f10000f;
        public static final int share = 0x7f100010;
        public static final int thumbnail = 0x7f100011;
        public static final int timeline = 0x7f100012;
        public static final int timeline_comments = 0x7f100013;
        public static final int timeline_tweet = 0x7f100014;
        public static final int uploads = 0x7f100015;
        public static final int user_profice = 0x7f100016;
    }

    public static final class plurals {

        public static final int numberOfThirdPartyFriends = 0x7f0f0000;

        public static final int shareCloudDiskMsg = 0x7f0f0001;
    }

    public static final class raw {
        public static final int shake_sound = 0x7f060000;
        public static final int test = 0x7f060001;
    }

    public static final class string {
        public static final int unknown_error = 0x7f0a0300;
        public static final int accept = 0x7f0a0188;
        public static final int accepted = 0x7f0a018a;
        public static final int action_settings = 0x7f0a0000;

        public static final int actionbar_activity_not_found = 0x7f0a0001;

        public static final int actionbar_dropdown = 0x7f0a021c;
        public static final int add_opds = 0x7f0a00f8;
        public static final int all_audio = 0x7f0a0114;
        public static final int all_tweet = 0x7f0a00ab;
        public static final int alreadySearch = 0x7f0a0217;
        public static final int app_name = 0x7f0a0098;
        public static final int as_read = 0x7f0a00b0;
        public static final int as_want = 0x7f0a00ae;
        public static final int atZalroVik = 0x7f0a01db;
        public static final int author_summary = 0x7f0a00a4;
        public static final int back = 0x7f0a0014;
        public static final int back_exit_warning = 0x7f0a009a;
        public static final int banner = 0x7f0a009f;
        public static final int bind = 0x7f0a01ca;
        public static final int blog = 0x7f0a015d;
        public static final int book = 0x7f0a014b;
        public static final int bookHost = 0x7f0a020c;
        public static final int bookList = 0x7f0a01f7;
        public static final int book_author = 0x7f0a00a1;
        public static final int book_bind_error = 0x7f0a019c;
        public static final int book_case = 0x7f0a00b5;
        public static final int book_comment = 0x7f0a00a9;
        public static final int book_downloading = 0x7f0a00f5;
        public static final int book_home = 0x7f0a00ee;
        public static final int book_path_error = 0x7f0a019b;
        public static final int book_price = 0x7f0a00a5;
        public static final int book_publisher = 0x7f0a00a2;
        public static final int book_size = 0x7f0a00a3;
        public static final int book_store = 0x7f0a00b4;
        public static final int book_trial = 0x7f0a00a6;
        public static final int bookbars = 0x7f0a00b9;
        public static final int bookcase_book_count = 0x7f0a00b3;
        public static final int books_selected = 0x7f0a0191;
        public static final int booksbar_create = 0x7f0a012d;
        public static final int booksbar_info = 0x7f0a01f8;
        public static final int borrow = 0x7f0a00d2;
        public static final int borrowing = 0x7f0a017d;
        public static final int bug_upload = 0x7f0a01c1;
        public static final int button_placehold = 0x7f0a009d;
        public static final int can_borrow = 0x7f0a00d1;
        public static final int can_buy = 0x7f0a00d0;
        public static final int can_not_open = 0x7f0a019e;
        public static final int can_open_by_zalrovik = 0x7f0a0108;
        public static final int can_update = 0x7f0a0100;
        public static final int cancel = 0x7f0a0066;
        public static final int cancelShare = 0x7f0a01f4;
        public static final int cancel_install_alipay = 0x7f0a006d;
        public static final int cancel_install_msp = 0x7f0a006c;
        public static final int cancel_share = 0x7f0a0105;
        public static final int cancelled = 0x7f0a0022;
        public static final int cannot_find_bookname = 0x7f0a0178;
        public static final int cant_comment = 0x7f0a00e4;
        public static final int category = 0x7f0a010f;
        public static final int change_thumbnail = 0x7f0a0162;
        public static final int channel_info = 0x7f0a01ec;
        public static final int channel_summary = 0x7f0a01ed;
        public static final int choose_people = 0x7f0a020a;
        public static final int choose_somebook = 0x7f0a01b2;
        public static final int clear_cache = 0x7f0a0175;
        public static final int click_download = 0x7f0a018b;
        public static final int cloud_book_count = 0x7f0a0185;
        public static final int cloud_disk = 0x7f0a0183;
        public static final int cloud_downloading = 0x7f0a00cd;
        public static final int coay = 0x7f0a00f3;
        public static final int com_facebook_loading = 0x7f0a0062;
        public static final int coming_soon = 0x7f0a00e8;
        public static final int comment = 0x7f0a00a7;
        public static final int comment_fail = 0x7f0a00e6;
        public static final int comment_success = 0x7f0a00e5;

        public static final int common = 0x7f0a0013;

        public static final int composite_list = 0x7f0a0172;
        public static final int confirm_bookname = 0x7f0a0177;
        public static final int confirm_dialog_ok = 0x7f0a017f;
        public static final int confirm_dialog_title = 0x7f0a017e;
        public static final int confirm_title = 0x7f0a0064;
        public static final int content_description_icon = 0x7f0a0067;
        public static final int content_size = 0x7f0a0171;
        public static final int copy = 0x7f0a0103;
        public static final int cover = 0x7f0a00f4;
        public static final int creater = 0x7f0a01eb;
        public static final int current_version = 0x7f0a00eb;
        public static final int database_email_subject = 0x7f0a01c5;
        public static final int database_email_text = 0x7f0a01c6;
        public static final int database_info = 0x7f0a01c2;
        public static final int database_not_exist = 0x7f0a01c0;
        public static final int default_banner_image_size = 0x7f0a021e;
        public static final int default_bookcover_size = 0x7f0a021d;
        public static final int default_channel_info = 0x7f0a01ff;
        public static final int default_message = 0x7f0a01fe;
        public static final int delete = 0x7f0a00ed;
        public static final int delete_comment = 0x7f0a0140;
        public static final int delete_comment_confirm = 0x7f0a0143;
        public static final int delete_conversation = 0x7f0a017b;
        public static final int delete_conversation_confirm = 0x7f0a017c;
        public static final int delete_entity = 0x7f0a013f;
        public static final int delete_entity_confirm = 0x7f0a0142;
        public static final int delete_note = 0x7f0a0141;
        public static final int delete_note_confirm = 0x7f0a0144;
        public static final int delete_timeline = 0x7f0a011d;
        public static final int deleting = 0x7f0a016f;
        public static final int deny = 0x7f0a0102;
        public static final int denying = 0x7f0a01a6;
        public static final int docHost = 0x7f0a020d;
        public static final int dot = 0x7f0a01fb;
        public static final int douban = 0x7f0a00c4;
        public static final int download = 0x7f0a006a;
        public static final int download_error = 0x7f0a00ce;
        public static final int download_fail = 0x7f0a006b;
        public static final int download_finish = 0x7f0a00f7;
        public static final int download_notify = 0x7f0a0116;
        public static final int download_notify_title = 0x7f0a0115;
        public static final int download_percent = 0x7f0a00d3;
        public static final int downloading = 0x7f0a00cc;
        public static final int drawer_close = 0x7f0a010a;
        public static final int drawer_open = 0x7f0a0109;
        public static final int editor_recommend = 0x7f0a0215;
        public static final int egnore_friends_recommend = 0x7f0a0219;
        public static final int email = 0x7f0a00bb;
        public static final int emailEmpty = 0x7f0a01ce;
        public static final int emailIllegal = 0x7f0a01cf;
        public static final int emailLength = 0x7f0a01d0;
        public static final int email_english = 0x7f0a015c;
        public static final int email_not_exit = 0x7f0a01c7;
        public static final int empty_string = 0x7f0a00a0;
        public static final int ensure = 0x7f0a0065;
        public static final int error = 0x7f0a001f;
        public static final int errorBookId = 0x7f0a020e;
        public static final int errorReadingData = 0x7f0a020f;
        public static final int exit = 0x7f0a009b;
        public static final int favourite = 0x7f0a0121;
        public static final int fb_app_id = 0x7f0a001b;
        public static final int fb_login = 0x7f0a0016;
        public static final int fb_logout = 0x7f0a0017;
        public static final int fb_share = 0x7f0a0018;
        public static final int female = 0x7f0a015f;
        public static final int file_uploaded = 0x7f0a0198;
        public static final int file_uploaded_error = 0x7f0a019d;
        public static final int file_uploading = 0x7f0a0199;
        public static final int find_booksbar = 0x7f0a01ef;
        public static final int find_friends = 0x7f0a0149;
        public static final int find_new_version = 0x7f0a00ea;
        public static final int finish = 0x7f0a0152;
        public static final int flow_window_compose = 0x7f0a0202;
        public static final int flow_window_lists = 0x7f0a0200;
        public static final int flow_window_review = 0x7f0a0201;
        public static final int follow_all = 0x7f0a014e;
        public static final int follow_all_fail = 0x7f0a0156;
        public static final int follow_all_success = 0x7f0a0155;
        public static final int follow_each_other = 0x7f0a0131;
        public static final int followed_user_book_not_exist = 0x7f0a0153;
        public static final int followed_user_reading = 0x7f0a0154;
        public static final int followers_list_title = 0x7f0a0157;
        public static final int followings_list_title = 0x7f0a0158;
        public static final int forward = 0x7f0a0122;
        public static final int forward_info = 0x7f0a0123;
        public static final int free = 0x7f0a00cf;
        public static final int free_book_rank = 0x7f0a009e;
        public static final int friends_recommend = 0x7f0a0218;
        public static final int friends_recommend_info = 0x7f0a021a;
        public static final int friends_timeline = 0x7f0a00b7;
        public static final int game = 0x7f0a0012;
        public static final int goto_common = 0x7f0a0010;
        public static final int goto_facebook = 0x7f0a0015;
        public static final int goto_game = 0x7f0a000f;
        public static final int goto_video = 0x7f0a000e;
        public static final int guideAddBar = 0x7f0a0208;
        public static final int guideClickAddBar = 0x7f0a0209;
        public static final int hello_world = 0x7f0a009c;
        public static final int hide = 0x7f0a018e;
        public static final int hint_search_bars = 0x7f0a01fd;
        public static final int hintofbars = 0x7f0a01fa;
        public static final int hour = 0x7f0a00da;
        public static final int i_known_it = 0x7f0a01c4;
        public static final int import_book = 0x7f0a00fb;
        public static final int instagram_share = 0x7f0a001a;
        public static final int install_alipay = 0x7f0a0070;
        public static final int install_msp = 0x7f0a006f;
        public static final int introduction = 0x7f0a015b;
        public static final int invited_to_answer = 0x7f0a01b7;
        public static final int inviting = 0x7f0a01f9;
        public static final int is_private = 0x7f0a016e;
        public static final int ishide = 0x7f0a0190;
        public static final int join_booksbar = 0x7f0a01f0;
        public static final int justnow = 0x7f0a0119;
        public static final int laiwang_share = 0x7f0a0019;
        public static final int loading = 0x7f0a011e;
        public static final int loading_data = 0x7f0a01bc;
        public static final int loading_fail = 0x7f0a011f;
        public static final int localBook = 0x7f0a0214;
        public static final int logging_in = 0x7f0a00c8;
        public static final int login = 0x7f0a00bf;
        public static final int logout = 0x7f0a00c1;
        public static final int logout_error = 0x7f0a00d5;
        public static final int make_private = 0x7f0a016d;
        public static final int make_public = 0x7f0a016c;
        public static final int male = 0x7f0a015e;
        public static final int mark_as_read = 0x7f0a00af;
        public static final int mark_as_want = 0x7f0a00ad;
        public static final int max_comment_text = 0x7f0a0147;
        public static final int max_entity_text = 0x7f0a0146;
        public static final int me = 0x7f0a00ba;
        public static final int mention_somebook = 0x7f0a01b1;
        public static final int minute = 0x7f0a00dc;
        public static final int minutes_ago = 0x7f0a011a;
        public static final int more = 0x7f0a01da;
        public static final int munion_all_commodity = 0x7f0a0071;
        public static final int munion_error_retry = 0x7f0a0097;
        public static final int munion_label_detail_change_label = 0x7f0a0074;
        public static final int munion_label_detail_delete = 0x7f0a0077;
        public static final int munion_label_detail_delete_start = 0x7f0a007a;
        public static final int munion_label_detail_not_past_due = 0x7f0a0076;
        public static final int munion_label_detail_past_due = 0x7f0a0075;
        public static final int munion_label_detail_price_title = 0x7f0a0073;
        public static final int munion_label_detail_select_all = 0x7f0a007b;
        public static final int munion_label_detail_select_none = 0x7f0a007c;
        public static final int munion_label_detail_sync = 0x7f0a0078;
        public static final int munion_label_detail_sync_already = 0x7f0a007d;
        public static final int munion_label_detail_sync_not = 0x7f0a007e;
        public static final int munion_label_detail_sync_not_goods = 0x7f0a007f;
        public static final int munion_label_detail_sync_start = 0x7f0a0079;
        public static final int munion_label_detail_undo = 0x7f0a0080;
        public static final int munion_label_list_no_login_sub_title = 0x7f0a0094;
        public static final int munion_label_list_no_login_title = 0x7f0a0093;
        public static final int munion_label_list_no_not_sync_goods = 0x7f0a0095;
        public static final int munion_label_list_no_sync_goods = 0x7f0a0096;
        public static final int munion_my_folder = 0x7f0a0072;
        public static final int munion_mymuion_logout = 0x7f0a008f;
        public static final int munion_pattern_cancel = 0x7f0a0088;
        public static final int munion_pattern_confirm = 0x7f0a0089;
        public static final int munion_pattern_continue = 0x7f0a0087;
        public static final int munion_pattern_draw_pattern = 0x7f0a0081;
        public static final int munion_pattern_draw_pattern_confirm = 0x7f0a0085;
        public static final int munion_pattern_forgot_pattern = 0x7f0a008d;
        public static final int munion_pattern_least_dots = 0x7f0a0083;
        public static final int munion_pattern_new_pattern = 0x7f0a008b;
        public static final int munion_pattern_recored = 0x7f0a0084;
        public static final int munion_pattern_release_finger = 0x7f0a0082;
        public static final int munion_pattern_retry = 0x7f0a0086;
        public static final int munion_pattern_try_again = 0x7f0a008a;
        public static final int munion_pattern_wrong_password_no_changce = 0x7f0a008e;
        public static final int munion_pattern_wrong_pattern = 0x7f0a008c;
        public static final int munion_webview_error_common_refresh_button_text = 0x7f0a0092;
        public static final int munion_webview_error_common_subtitle = 0x7f0a0091;
        public static final int munion_webview_error_common_title = 0x7f0a0090;
        public static final int my_profile = 0x7f0a010c;
        public static final int nameEmpty = 0x7f0a01d3;
        public static final int nameLength = 0x7f0a01d4;
        public static final int network_not_find = 0x7f0a01a0;
        public static final int next = 0x7f0a0151;
        public static final int nickname = 0x7f0a00bd;
        public static final int night_mode = 0x7f0a00c9;
        public static final int noEmailOrPassword = 0x7f0a01cd;
        public static final int noEpubFile = 0x7f0a0216;
        public static final int no_camera = 0x7f0a0163;
        public static final int no_image_chooser = 0x7f0a0164;
        public static final int no_sdcard_storage = 0x7f0a01b5;
        public static final int no_user_name = 0x7f0a0165;
        public static final int not_download = 0x7f0a00d4;
        public static final int not_find_data = 0x7f0a01be;
        public static final int not_found_friends_recommend_info = 0x7f0a021b;
        public static final int note_count = 0x7f0a0170;
        public static final int note_line = 0x7f0a00ca;
        public static final int note_number = 0x7f0a0168;
        public static final int note_person = 0x7f0a00aa;
        public static final int notification = 0x7f0a010b;
        public static final int ok = 0x7f0a0021;
        public static final int onekey_upload_book = 0x7f0a0193;
        public static final int opds_name = 0x7f0a00f9;
        public static final int opds_url = 0x7f0a00fa;
        public static final int open_in_browser = 0x7f0a0117;
        public static final int other_account_login = 0x7f0a00c5;
        public static final int paging_not_finish = 0x7f0a00d6;
        public static final int password = 0x7f0a00bc;
        public static final int pause = 0x7f0a000a;
        public static final int pay_composite_success = 0x7f0a0173;
        public static final int pay_failed = 0x7f0a0113;
        public static final int pay_success = 0x7f0a0112;
        public static final int permission_not_granted = 0x7f0a0023;
        public static final int photo_post = 0x7f0a001c;
        public static final int play = 0x7f0a0009;
        public static final int please_input = 0x7f0a01bf;
        public static final int plus = 0x7f0a01d7;
        public static final int postBookComment = 0x7f0a01de;
        public static final int postComment = 0x7f0a01dc;
        public static final int postNote = 0x7f0a01df;
        public static final int postTweet = 0x7f0a01dd;
        public static final int post_book_comment_error = 0x7f0a0204;
        public static final int post_book_comment_ok = 0x7f0a0203;
        public static final int post_book_list = 0x7f0a01b6;
        public static final int post_book_list_error = 0x7f0a0206;
        public static final int post_book_list_ok = 0x7f0a0205;
        public static final int post_forward_or_invited_error = 0x7f0a01bb;
        public static final int post_forward_or_invited_ok = 0x7f0a01ba;
        public static final int post_without_word = 0x7f0a0145;
        public static final int preview_photo = 0x7f0a0210;
        public static final int private_message = 0x7f0a0179;
        public static final int private_msg_share_book = 0x7f0a01aa;
        public static final int private_msg_share_success = 0x7f0a01ac;
        public static final int private_msg_sharing = 0x7f0a01ab;
        public static final int processing = 0x7f0a0069;
        public static final int progress_sync_alert = 0x7f0a00cb;
        public static final int pswEmpty = 0x7f0a01d1;
        public static final int pswLength = 0x7f0a01d2;
        public static final int publisher = 0x7f0a0110;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0227;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0229;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0228;
        public static final int pull_to_refresh_pull_label = 0x7f0a0028;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a002a;
        public static final int pull_to_refresh_release_label = 0x7f0a0029;
        public static final int pull_to_refresh_tap_label = 0x7f0a002b;
        public static final int purchase = 0x7f0a00e0;
        public static final int purchase_full_book = 0x7f0a00df;
        public static final int purchase_full_book_indicator = 0x7f0a00de;
        public static final int purchased = 0x7f0a0174;
        public static final int purchased_book = 0x7f0a00ec;
        public static final int quit = 0x7f0a000c;
        public static final int rating = 0x7f0a00e2;
        public static final int rating_please = 0x7f0a00e3;
        public static final int re_try = 0x7f0a00fe;
        public static final int reach_book_start_page = 0x7f0a01d6;
        public static final int read = 0x7f0a00d8;
        public static final int read_finish = 0x7f0a00d9;
        public static final int read_time = 0x7f0a00db;
        public static final int reading_data = 0x7f0a0118;
        public static final int reading_data_title = 0x7f0a016a;
        public static final int reading_users_title = 0x7f0a0159;
        public static final int rebind_book_button = 0x7f0a0181;
        public static final int rebind_book_title = 0x7f0a0182;
        public static final int recently_mention = 0x7f0a01b3;
        public static final int recently_reading = 0x7f0a01b4;
        public static final int recommand_user = 0x7f0a014f;
        public static final int recommend = 0x7f0a010e;
        public static final int recommendApp = 0x7f0a0207;
        public static final int recommend_book = 0x7f0a00b2;
        public static final int recommend_books = 0x7f0a01fc;
        public static final int recommended_books = 0x7f0a01b8;
        public static final int redo = 0x7f0a006e;
        public static final int refresh = 0x7f0a0068;
        public static final int register = 0x7f0a00be;
        public static final int register_protocol = 0x7f0a00c6;
        public static final int reject = 0x7f0a018c;
        public static final int reject_borrow = 0x7f0a01a2;
        public static final int reject_borrow_msg = 0x7f0a01a3;
        public static final int rejected = 0x7f0a018d;
        public static final int remove = 0x7f0a00b1;
        public static final int reply = 0x7f0a0126;
        public static final int sayAtZalrovik = 0x7f0a01f1;
        public static final int scheme = 0x7f0a020b;
        public static final int search = 0x7f0a014a;
        public static final int searchEpub = 0x7f0a0213;
        public static final int search_book_error = 0x7f0a0180;
        public static final int search_bookstore = 0x7f0a014d;
        public static final int search_local_book = 0x7f0a01a1;
        public static final int search_on_cloud_disk = 0x7f0a0184;
        public static final int second = 0x7f0a00dd;
        public static final int selected_everyday = 0x7f0a00b8;
        public static final int send = 0x7f0a017a;
        public static final int send_email = 0x7f0a01c3;
        public static final int settings = 0x7f0a00ef;
        public static final int sex = 0x7f0a015a;
        public static final int shake_openshare = 0x7f0a0006;
        public static final int shake_scrshot = 0x7f0a0007;
        public static final int shake_share = 0x7f0a0005;
        public static final int share = 0x7f0a0104;
        public static final int shareLongListBottom = 0x7f0a01f6;
        public static final int shareLongListMsg = 0x7f0a01f5;
        public static final int shareToSinaWeibo = 0x7f0a01e2;
        public static final int shareToWeixinCircle = 0x7f0a01e3;
        public static final int share_by_qq = 0x7f0a0003;
        public static final int share_by_weixin = 0x7f0a0002;
        public static final int share_by_yixin = 0x7f0a0004;
        public static final int share_to = 0x7f0a0106;
        public static final int share_to_wechat = 0x7f0a0107;
        public static final int shucang = 0x7f0a00f2;
        public static final int sina_error = 0x7f0a0150;
        public static final int sina_weibo = 0x7f0a00c2;
        public static final int slice = 0x7f0a0169;
        public static final int socialShareTitle = 0x7f0a01f2;
        public static final int socialshareMsg = 0x7f0a01f3;
        public static final int soft_render = 0x7f0a00f0;
        public static final int spb_default_speed = 0x7f0a0063;
        public static final int start_download = 0x7f0a00f6;
        public static final int status_update = 0x7f0a0020;
        public static final int stop = 0x7f0a000b;
        public static final int string_placeholder = 0x7f0a00d7;
        public static final int success = 0x7f0a001d;
        public static final int successful = 0x7f0a0101;
        public static final int successfully_posted_post = 0x7f0a001e;
        public static final int summary = 0x7f0a00a8;
        public static final int supplementAccount = 0x7f0a01cc;
        public static final int supplementEmail = 0x7f0a01cb;
        public static final int tab_menu_clouddisk_title = 0x7f0a01ae;
        public static final int tab_menu_localbook_title = 0x7f0a01af;
        public static final int tab_menu_purchased_title = 0x7f0a01b0;
        public static final int tab_to_rating = 0x7f0a01b9;
        public static final int take_scrshot = 0x7f0a0008;
        public static final int task_is_over = 0x7f0a019a;
        public static final int tencent_weibo = 0x7f0a00c3;
        public static final int terrific = 0x7f0a0120;
        public static final int thirdBind = 0x7f0a01c8;
        public static final int third_bookstore = 0x7f0a00fc;
        public static final int third_party = 0x7f0a00f1;
        public static final int time_placehold = 0x7f0a00e7;
        public static final int timeline = 0x7f0a00b6;
        public static final int timeline_at = 0x7f0a012e;
        public static final int timeline_booklist_hint = 0x7f0a012b;
        public static final int timeline_booklist_only_myself = 0x7f0a012a;
        public static final int timeline_comment_comment_btw = 0x7f0a0129;
        public static final int timeline_comment_forward_btw = 0x7f0a0128;
        public static final int timeline_comment_post = 0x7f0a0124;
        public static final int to_3rd_bookcase=0x7f0a0301;
        public static final int upload_fail=0x7f0a0302;
        public static final int user_menbers=0x7f0a0303;
        public static final int waiting_load_data=0x7f0a0304;
        public static final int hard_render=0x7f0a0800;
        public static final int cache_cleared=0x7f0a0801;
        public static final int add_book_to_list=0x7f0a0700;
        public static final int reader_loading=0x7f0a0600;
        public static final int reader_contents=0x7f0a0601;
        public static final int reader_note=0x7f0a0602;
        public static final int reader_back=0x7f0a0603;
        public static final int reader_playlist=0x7f0a0604;
        public static final int reader_style=0x7f0a0605;
        public static final int reader_submit=0x7f0a0606;
        public static final int reader_text_bigger=0x7f0a0607;
        public static final int reader_text_smaller=0x7f0a0608;
        public static final int user_follow=0x7f0a0a00;
        public static final int user_unfollow=0x7f0a0a01;
        public static final int user_follow_fail=0x7f0a0a02;
        public static final int user_followings_count=0x7f0a0a03;
        public static final int user_followers_count=0x7f0a0a04;
        public static final int shelf_marked=0x7f0a0a05;
        public static final int shelf_mark_fail=0x7f0a0a06;
        public static final int search_books=0x7f0a0a07;
        public static final int search_people=0x7f0a0a08;
        public static final int search_posts=0x7f0a0a09;
        public static final int upload=0x7f0a0500;
        public static final int search_no_result=0x7f0a0400;
        public static final int reader_my_notes=0x7f0a0609;
        public static final int share_to_sina=0x7f0a0501;
        public static final int share_to_weixin=0x7f0a0502;
        public static final int share_to_weixin_circle=0x7f0a0503;
        public static final int mention_me=0x7f0a0b00;
        public static final int system_alerts=0x7f0a0b01;
        public static final int request_document=0x7f0a0b02;
        public static final int request_pending=0x7f0a0b03;
        public static final int new_message=0x7f0a0b04;
    }

    public static final class anim {
        public static final int left_out=0x7f040000;
        public static final int right_in=0x7f040001;
        public static final int slide_top_down=0x7f040002;
        public static final int slide_top_up=0x7f040003;
    }

    public static final class dimen {
        public static final int first_line_indent=0x7f070000;
        public static final int user_item_height=0x7f070001;
    }

}
