package com.zalrovik.mzbook;

public final class R {

    public static final class id {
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
    }

}
