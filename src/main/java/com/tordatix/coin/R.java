package com.tordatix.coin;

public final class R {

    public static final class anim {
        private anim() {}

        public static int bg_scale_fade_in = 0x7f010010;
        public static int fade_in = 0x7f01003f;
        public static int popup_scale_fade_in = 0x7f010055;
        public static int scale_in = 0x7f010066;
        public static int scale_out = 0x7f010067;
        public static int slide_in_from_left = 0x7f01006b;
        public static int slide_in_from_right = 0x7f01006c;
        public static int slide_out_to_left = 0x7f01006d;
        public static int slide_out_to_right = 0x7f01006e;
    }

    public static final class attr {
        private attr() {}

        public static int strokeColor = 0x7f0404e7;
        public static int strokeWidth = 0x7f0404e8;
    }

    public static final class color {
        private color() {}

        public static int black = 0x7f060049;
        public static int category_bg_0 = 0x7f060059;
        public static int category_bg_1 = 0x7f06005a;
        public static int category_bg_2 = 0x7f06005b;
        public static int category_bg_3 = 0x7f06005c;
        public static int category_bg_4 = 0x7f06005d;
        public static int category_bg_5 = 0x7f06005e;
        public static int category_bg_6 = 0x7f06005f;
        public static int category_bg_7 = 0x7f060060;
        public static int category_bg_8 = 0x7f060061;
        public static int category_bg_9 = 0x7f060062;
        public static int category_empty_bg = 0x7f060063;
        public static int color_center_gradient_top = 0x7f060065;
        public static int color_main_bg = 0x7f060066;
        public static int color_main_point = 0x7f060067;
        public static int gray = 0x7f06009c;
        public static int pink = 0x7f06039c;
        public static int purple_200 = 0x7f0603d2;
        public static int purple_500 = 0x7f0603d3;
        public static int purple_700 = 0x7f0603d4;
        public static int teal_200 = 0x7f0603e8;
        public static int teal_700 = 0x7f0603e9;
        public static int white = 0x7f060454;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_button_example = 0x7f0801a5;
        public static int bg_camera_button = 0x7f0801a7;
        public static int bg_circle_white = 0x7f0801ad;
        public static int bg_drag_indicator = 0x7f0801b4;
        public static int bg_fade_edge_bottom = 0x7f0801b5;
        public static int bg_glass_button_delete = 0x7f0801b7;
        public static int bg_glass_camera = 0x7f0801b8;
        public static int bg_glass_gradient = 0x7f0801b9;
        public static int bg_glass_policy = 0x7f0801ba;
        public static int bg_glass_status_tag = 0x7f0801bb;
        public static int bg_glass_study_card = 0x7f0801bc;
        public static int bg_oval_frame = 0x7f0801c2;
        public static int bg_popup_settings = 0x7f0801c3;
        public static int bg_preview = 0x7f0801c4;
        public static int bg_progress_mastered = 0x7f0801c5;
        public static int bg_progress_mastery = 0x7f0801c6;
        public static int bg_progress_not_learned = 0x7f0801c7;
        public static int ic_arrow_right = 0x7f080214;
        public static int ic_camera_album_line = 0x7f08021d;
        public static int ic_camera_back = 0x7f08021e;
        public static int ic_camera_cancel = 0x7f08021f;
        public static int ic_camera_failed = 0x7f080220;
        public static int ic_camera_reback = 0x7f080222;
        public static int ic_camera_success = 0x7f080223;
        public static int ic_cap_back = 0x7f080224;
        public static int ic_cap_bg = 0x7f080225;
        public static int ic_cap_star = 0x7f080226;
        public static int ic_check_selected = 0x7f080227;
        public static int ic_clothes = 0x7f08022b;
        public static int ic_def_1 = 0x7f080231;
        public static int ic_def_2 = 0x7f080232;
        public static int ic_def_3 = 0x7f080233;
        public static int ic_def_4 = 0x7f080234;
        public static int ic_def_5 = 0x7f080235;
        public static int ic_def_6 = 0x7f080236;
        public static int ic_delete = 0x7f080237;
        public static int ic_detail_smoll_bg = 0x7f080239;
        public static int ic_drawer_user_heard_def = 0x7f080241;
        public static int ic_edit_name = 0x7f080242;
        public static int ic_edit_name_bg = 0x7f080243;
        public static int ic_eye_hide = 0x7f080244;
        public static int ic_eye_show = 0x7f080245;
        public static int ic_finish_card_bg = 0x7f080246;
        public static int ic_finish_good = 0x7f080247;
        public static int ic_get_cancem = 0x7f080248;
        public static int ic_get_success = 0x7f080249;
        public static int ic_heard_bg = 0x7f08024a;
        public static int ic_img_crop = 0x7f08024b;
        public static int ic_language_muyu = 0x7f08024d;
        public static int ic_language_xuexi = 0x7f08024e;
        public static int ic_launcher_background = 0x7f08024f;
        public static int ic_left = 0x7f080250;
        public static int ic_main_camera = 0x7f080255;
        public static int ic_me_study_1 = 0x7f080256;
        public static int ic_me_study_2 = 0x7f080257;
        public static int ic_me_study_3 = 0x7f080258;
        public static int ic_play = 0x7f080261;
        public static int ic_policy_about = 0x7f080262;
        public static int ic_policy_account = 0x7f080263;
        public static int ic_policy_feedback = 0x7f080264;
        public static int ic_policy_service = 0x7f080265;
        public static int ic_price_normal = 0x7f080266;
        public static int ic_price_select = 0x7f080267;
        public static int ic_right = 0x7f08026b;
        public static int ic_setting_cap = 0x7f08026d;
        public static int ic_speaker = 0x7f080276;
        public static int ic_splash_ai = 0x7f080277;
        public static int ic_splash_start_bg = 0x7f080278;
        public static int ic_start_study_bg = 0x7f080279;
        public static int ic_start_study_btn_bg = 0x7f08027a;
        public static int ic_study_main_card_bg = 0x7f08027c;
        public static int ic_study_only = 0x7f08027d;
        public static int ic_study_setting = 0x7f08027e;
        public static int ic_vip = 0x7f080281;
        public static int ic_vip_1 = 0x7f080282;
        public static int ic_vip_2 = 0x7f080283;
        public static int ic_vip_3 = 0x7f080284;
        public static int ic_vip_4 = 0x7f080285;
        public static int ic_vip_bg = 0x7f080286;
        public static int ic_vip_buy = 0x7f080287;
        public static int ic_vip_icon = 0x7f080288;
        public static int ic_vip_pd = 0x7f080289;
        public static int ic_vip_rectangle = 0x7f08028a;
        public static int radio_selected = 0x7f080481;
        public static int radio_selected_glass = 0x7f080482;
        public static int radio_unselected = 0x7f080483;
        public static int radiobutton_icon = 0x7f080484;
        public static int v_main = 0x7f080541;
    }

    public static final class id {
        private id() {}

        public static int btnAlbum = 0x7f0901f0;
        public static int btnCancel = 0x7f0901f1;
        public static int btn_complete = 0x7f0901f9;
        public static int btn_dont_know = 0x7f0901fa;
        public static int btn_know = 0x7f0901fc;
        public static int cap_view = 0x7f090208;
        public static int card_1 = 0x7f09020a;
        public static int card_2 = 0x7f09020b;
        public static int card_3 = 0x7f09020c;
        public static int card_4 = 0x7f09020d;
        public static int card_5 = 0x7f09020e;
        public static int card_stack_view = 0x7f09020f;
        public static int card_study_status = 0x7f090210;
        public static int categoryHeader = 0x7f090212;
        public static int cl_accuracy = 0x7f090221;
        public static int cl_mastered = 0x7f090222;
        public static int cl_review = 0x7f090223;
        public static int containerEmpty = 0x7f090232;
        public static int containerWords = 0x7f090233;
        public static int container_center = 0x7f090234;
        public static int divider1 = 0x7f090263;
        public static int divider2 = 0x7f090264;
        public static int dotsView = 0x7f090271;
        public static int dotsViewHeader = 0x7f090272;
        public static int ed_text = 0x7f090280;
        public static int fg_content = 0x7f090298;
        public static int fl = 0x7f0902a7;
        public static int fl_1 = 0x7f0902a8;
        public static int fl_2 = 0x7f0902a9;
        public static int fl_3 = 0x7f0902aa;
        public static int fl_4 = 0x7f0902ab;
        public static int fl_accuracy_icon = 0x7f0902ac;
        public static int fl_clothes_container = 0x7f0902b0;
        public static int fl_glass_bg = 0x7f0902b2;
        public static int fl_image_container = 0x7f0902b3;
        public static int fl_mastered_icon = 0x7f0902b4;
        public static int fl_review_icon = 0x7f0902b6;
        public static int fl_user_heard = 0x7f0902b8;
        public static int fullScreenFlash = 0x7f0902c1;
        public static int image = 0x7f0902db;
        public static int img_bg = 0x7f0902e8;
        public static int img_cap = 0x7f0902ea;
        public static int img_play = 0x7f0902ef;
        public static int img_star = 0x7f0902f2;
        public static int img_star2 = 0x7f0902f3;
        public static int img_vip_status = 0x7f0902f4;
        public static int ivBack = 0x7f090304;
        public static int ivCamera = 0x7f090305;
        public static int ivCancel = 0x7f090306;
        public static int ivWord1 = 0x7f09030b;
        public static int ivWord2 = 0x7f09030c;
        public static int ivWord3 = 0x7f09030d;
        public static int ivWord4 = 0x7f09030e;
        public static int iv_audio = 0x7f090311;
        public static int iv_audio_icon = 0x7f090f00;
        public static int iv_back = 0x7f090313;
        public static int iv_background = 0x7f090314;
        public static int iv_bg = 0x7f090315;
        public static int iv_card_1 = 0x7f090316;
        public static int iv_card_2 = 0x7f090317;
        public static int iv_card_3 = 0x7f090318;
        public static int iv_card_4 = 0x7f090319;
        public static int iv_card_5 = 0x7f09031a;
        public static int iv_check_hide_bilingual = 0x7f09031b;
        public static int iv_check_show_bilingual = 0x7f09031c;
        public static int iv_check_study_language = 0x7f09031d;
        public static int iv_clothes = 0x7f09031f;
        public static int iv_clothes_detail = 0x7f090320;
        public static int iv_delete = 0x7f090324;
        public static int iv_image = 0x7f090f01;
        public static int iv_left = 0x7f090329;
        public static int iv_right = 0x7f090332;
        public static int iv_settings = 0x7f090334;
        public static int iv_star1 = 0x7f090335;
        public static int iv_star2 = 0x7f090336;
        public static int iv_star3 = 0x7f090337;
        public static int iv_star4 = 0x7f090338;
        public static int iv_star5 = 0x7f090339;
        public static int iv_tab_image = 0x7f09033a;
        public static int iv_word_image = 0x7f09033d;
        public static int layout_texts = 0x7f0905d9;
        public static int ll_bottom_buttons = 0x7f0905ea;
        public static int ll_edit_rename = 0x7f0905ee;
        public static int ll_hide_bilingual = 0x7f0905f0;
        public static int ll_phonetic = 0x7f0905fb;
        public static int ll_show_bilingual = 0x7f0905fe;
        public static int ll_stars = 0x7f0905ff;
        public static int ll_study_language = 0x7f090600;
        public static int lottie_animation = 0x7f090610;
        public static int nested_scroll_view = 0x7f09065f;
        public static int nsv_content = 0x7f09066d;
        public static int parent = 0x7f090692;
        public static int previewView = 0x7f0906a2;
        public static int progress_mastery = 0x7f0906a9;
        public static int radioButton = 0x7f0906bf;
        public static int recycler_price = 0x7f0906c4;
        public static int rvCategory = 0x7f0906db;
        public static int rv_clothes = 0x7f0906de;
        public static int rv_words = 0x7f0906e5;
        public static int scannerFrame = 0x7f0906ee;
        public static int seekbar_speed = 0x7f090702;
        public static int seekbar_volume = 0x7f090703;
        public static int setting_switch = 0x7f090710;
        public static int splitEffectView = 0x7f09072c;
        public static int tab_layout = 0x7f09074d;
        public static int tvCurrentTime = 0x7f0907a7;
        public static int tvDate = 0x7f0907a8;
        public static int tvEmptyTip = 0x7f0907a9;
        public static int tvHeaderDate = 0x7f0907aa;
        public static int tvHeaderSubtitle = 0x7f0907ab;
        public static int tvHeaderTitle = 0x7f0907ac;
        public static int tvLearnedWords = 0x7f0907ad;
        public static int tvMonthHeader = 0x7f0907ae;
        public static int tvWordCount = 0x7f0907b0;
        public static int tv_accuracy_label = 0x7f0907b1;
        public static int tv_accuracy_value = 0x7f0907b2;
        public static int tv_audio_text = 0x7f0907bc;
        public static int tv_cancel = 0x7f0907be;
        public static int tv_correct_rate = 0x7f0907c8;
        public static int tv_date = 0x7f0907d3;
        public static int tv_delete = 0x7f0907d5;
        public static int tv_detail = 0x7f0907d8;
        public static int tv_empty_hint = 0x7f0907e1;
        public static int tv_hide_bilingual = 0x7f0907e6;
        public static int tv_hint = 0x7f0907e7;
        public static int tv_mastered_label = 0x7f0907eb;
        public static int tv_mastered_title = 0x7f0907ec;
        public static int tv_mastered_value = 0x7f0907ed;
        public static int tv_mastery_level = 0x7f0907ee;
        public static int tv_name = 0x7f0907f3;
        public static int tv_next_review = 0x7f090f02;
        public static int tv_next_review_time = 0x7f0907f4;
        public static int tv_phonetic = 0x7f0907fb;
        public static int tv_price = 0x7f0907fd;
        public static int tv_progress = 0x7f0907ff;
        public static int tv_rate = 0x7f090804;
        public static int tv_review_count = 0x7f090806;
        public static int tv_review_label = 0x7f090807;
        public static int tv_review_value = 0x7f090809;
        public static int tv_show_bilingual = 0x7f09080d;
        public static int tv_speed_value = 0x7f09080f;
        public static int tv_start = 0x7f090813;
        public static int tv_statistics = 0x7f090814;
        public static int tv_status = 0x7f090f03;
        public static int tv_study_language = 0x7f090816;
        public static int tv_study_stage = 0x7f090f04;
        public static int tv_study_status_value = 0x7f090817;
        public static int tv_subtitle = 0x7f090819;
        public static int tv_sure = 0x7f09081a;
        public static int tv_text_origin = 0x7f09081d;
        public static int tv_text_translation = 0x7f09081e;
        public static int tv_title = 0x7f090820;
        public static int tv_translation = 0x7f090823;
        public static int tv_user_id = 0x7f090825;
        public static int tv_user_nickname = 0x7f090826;
        public static int tv_vip_time = 0x7f09082a;
        public static int tv_voice_name = 0x7f09082c;
        public static int tv_volume_value = 0x7f09082d;
        public static int tv_word = 0x7f09082e;
        public static int tv_word_count = 0x7f09082f;
        public static int v_bg = 0x7f090840;
        public static int v_main = 0x7f090841;
        public static int videoView = 0x7f090844;
        public static int viewPager = 0x7f090849;
        public static int view_bottom_space = 0x7f09084b;
        public static int view_pager = 0x7f090854;
        public static int view_point = 0x7f090855;
        public static int loadingView = 0x7f090e00;
    }

    public static final class layout {
        private layout() {}

        public static int act_cap_image = 0x7f0c001c;
        public static int act_category = 0x7f0c001d;
        public static int act_clothes_detail = 0x7f0c001e;
        public static int act_language_select = 0x7f0c0022;
        public static int act_main = 0x7f0c0025;
        public static int act_me = 0x7f0c0026;
        public static int act_preview_camera = 0x7f0c0027;
        public static int act_splash = 0x7f0c002a;
        public static int act_start_study = 0x7f0c002b;
        public static int act_study = 0x7f0c002c;
        public static int act_study_complete = 0x7f0c002d;
        public static int act_vip = 0x7f0c0030;
        public static int act_voice_select = 0x7f0c0031;
        public static int dialog_delete_confirm = 0x7f0c00e0;
        public static int dialog_edit_name = 0x7f0c00e2;
        public static int dialog_rating_unlock = 0x7f0c00ed;
        public static int dialog_study_settings = 0x7f0c00f4;
        public static int fg_camera = 0x7f0c00fa;
        public static int fg_center = 0x7f0c00fb;
        public static int fg_main = 0x7f0c00ff;
        public static int item_bottom_space = 0x7f0c0107;
        public static int item_category_day = 0x7f0c0108;
        public static int item_category_empty = 0x7f0c0109;
        public static int item_category_header = 0x7f0c010a;
        public static int item_category_month_header = 0x7f0c010b;
        public static int item_clothes = 0x7f0c010f;
        public static int item_clothes_detail_image = 0x7f0c0110;
        public static int item_date_header = 0x7f0c0117;
        public static int item_empty_state = 0x7f0c0119;
        public static int item_lanauge_selct = 0x7f0c011c;
        public static int item_mote = 0x7f0c011d;
        public static int item_price = 0x7f0c011e;
        public static int item_study_card = 0x7f0c0127;
        public static int item_study_complete_word = 0x7f0c0128;
        public static int item_tab_image = 0x7f0c0129;
        public static int item_voice_select = 0x7f0c012b;
        public static int view_cap_image = 0x7f0c0257;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 0x7f0f0003;
        public static int ic_launcher_round = 0x7f0f0004;
        public static int icon = 0x7f0f002a;
        public static int icon_round = 0x7f0f002b;
    }

    public static final class string {
        private string() {}

        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f12001c;
        public static int agc_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f12001d;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f12001e;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f12001f;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f120020;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f120021;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f120022;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f120023;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f120024;
        public static int agc_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120025;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f120026;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f120027;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f120028;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f120029;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f12002a;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f12002b;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f12002c;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f12002d;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f12002e;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f12002f;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f120030;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f120031;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120032;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f120033;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f120034;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f120035;
        public static int agc_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f120036;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f120037;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120038;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f120039;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f12003a;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f12003b;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f12003c;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f12003d;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f12003e;
        public static int agc_plugin_109B7B0344C0EDE50A1F3332C0015C78281E801719F522B4F20FDF815A5BCC3F = 0x7f12003f;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f120040;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f120041;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f120042;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f120043;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f120044;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f120045;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f120046;
        public static int agc_plugin_52C6C717F2BEA9936D7DEDC27E412B9E7AC9A6642A6D0AEE353B2B14737100F5 = 0x7f120047;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f120048;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f120049;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f12004a;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f12004b;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f12004c;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f12004d;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f12004e;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f12004f;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f120050;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f120051;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f120052;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f120053;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f120054;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f120055;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f120056;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f120057;
        public static int agc_plugin_B306EDA810E24A85B9E96B29457CBA22E7AB7624F9F2D241D325EAA1B74DAB4B = 0x7f120058;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f120059;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f12005a;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f12005b;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f12005c;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f12005d;
        public static int app_name = 0x7f1201b9;
        public static int calendar_title = 0x7f120f00;
        public static int category_animal = 0x7f120f01;
        public static int category_building = 0x7f120f02;
        public static int category_clothes = 0x7f120f03;
        public static int category_daily = 0x7f120f04;
        public static int category_electronics = 0x7f120f05;
        public static int category_food = 0x7f120f06;
        public static int category_furniture = 0x7f120f07;
        public static int category_instrument = 0x7f120f08;
        public static int category_nature = 0x7f120f09;
        public static int category_other = 0x7f120f0a;
        public static int category_plant = 0x7f120f0b;
        public static int category_sport = 0x7f120f0c;
        public static int category_stationery = 0x7f120f0d;
        public static int category_transport = 0x7f120f0e;
        public static int detail_menu_delete = 0x7f120f0f;
        public static int detail_menu_edit = 0x7f120f10;
        public static int detail_menu_save = 0x7f120f18;
        public static int week_fri = 0x7f120f11;
        public static int week_mon = 0x7f120f12;
        public static int week_sat = 0x7f120f13;
        public static int week_sun = 0x7f120f14;
        public static int week_thu = 0x7f120f15;
        public static int week_tue = 0x7f120f16;
        public static int week_wed = 0x7f120f17;
        public static int word_count = 0x7f120f19;
    }

    public static final class style {
        private style() {}

        public static int Theme_Coin = 0x7f13024d;
    }

    public static final class styleable {
        private styleable() {}

        public static int[] StrokeTextView = { 0x7f0404e7, 0x7f0404e8 };
        public static int StrokeTextView_strokeColor = 0;
        public static int StrokeTextView_strokeWidth = 1;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules = 0x7f150003;
        public static int data_extraction_rules = 0x7f150005;
    }
}
