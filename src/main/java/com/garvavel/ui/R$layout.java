/*
 * Maps each layout resource name to the int identifier that calls such as setContentView or
 * LayoutInflater.inflate take to build a screen, dialog, list row or popup. The class holds no
 * state and no methods, and is read only through its constants. Their values must stay in step
 * with the resource table packaged with the app. Every identifier shares the high bytes 0x7f03, so
 * the layouts form one contiguous block that differs only in its low 16-bit entry index, here
 * running from 0x0000 to 0x00ad.
 */
package com.garvavel.ui;

/**
 * Declared final so the table cannot be subclassed, and every member is static, so no instance is
 * needed to read an identifier.
 */
public final class R$layout {
    /**
     * These are static final int fields set by constant expressions, so their values are inlined
     * into any class that reads them when that class is compiled. Changing a number here has no
     * effect on such callers until they are rebuilt. A number that no longer matches the packaged
     * resource table makes the framework load a different layout or throw
     * Resources.NotFoundException. Example: add_main_sources is 0x7f030000, entry index 0, the
     * first of the block.
     */
    public static final int add_main_sources=0x7f030000;
    /**
     * Values rise by exactly one per field with no gaps, so add_sources at 0x7f030001 is entry 1.
     * Each value must stay unique, because two names sharing one number would make both load the
     * same layout.
     */
    public static final int add_sources=0x7f030001;
    public static final int add_sources_item=0x7f030002;
    public static final int add_type_item=0x7f030003;
    public static final int advertisement_view=0x7f030004;
    public static final int app_recommend=0x7f030005;
    public static final int app_recommend_head_layout=0x7f030006;
    public static final int article_comment_emptyview=0x7f030007;
    public static final int article_comment_errorview=0x7f030008;
    public static final int article_comment_foot_bar=0x7f030009;
    public static final int article_comment_footview=0x7f03000a;
    public static final int article_comment_item=0x7f03000b;
    public static final int article_comment_main=0x7f03000c;
    public static final int article_comment_title_bar=0x7f03000d;
    public static final int article_comment_tool_bar=0x7f03000e;
    public static final int article_content_base=0x7f03000f;
    public static final int article_content_normal=0x7f030010;
    public static final int article_content_reload=0x7f030011;
    public static final int article_content_tool_bar=0x7f030012;
    public static final int article_list_base=0x7f030013;
    public static final int article_list_sub_bar=0x7f030014;
    public static final int article_list_sub_tool_bar_pop=0x7f030015;
    public static final int article_list_tool_bar=0x7f030016;
    public static final int bookchapter_list_main=0x7f030017;
    public static final int bookchapter_list_main_item=0x7f030018;
    public static final int bookmarker_list_main_item=0x7f030019;
    public static final int bookreader_main=0x7f03001a;
    public static final int bookshelf_gridview_item=0x7f03001b;
    public static final int bookshelf_main=0x7f03001c;
    public static final int bookshelf_popup=0x7f03001d;
    public static final int bookstore_detail=0x7f03001e;
    public static final int bookstore_detail_head=0x7f03001f;
    public static final int bookstore_list_footview=0x7f030020;
    public static final int bookstore_list_item=0x7f030021;
    public static final int bookstore_list_main=0x7f030022;
    public static final int bookstore_list_title=0x7f030023;
    public static final int bookstore_main=0x7f030024;
    public static final int bookstore_main_item=0x7f030025;
    public static final int bookstore_search=0x7f030026;
    /**
     * The 4btns and 5btns variants are separate entries at indexes 0x27 and 0x28, so the caller
     * picks one by which constant it passes, not by any parameter.
     */
    public static final int bottom_menu_push_4btns=0x7f030027;
    public static final int bottom_menu_push_5btns=0x7f030028;
    public static final int bpush_download_progress=0x7f030029;
    public static final int bpush_media_list=0x7f03002a;
    public static final int bpush_media_list_item=0x7f03002b;
    public static final int channelitem=0x7f03002c;
    public static final int collect_noitem_view=0x7f03002d;
    public static final int collectionloding=0x7f03002e;
    public static final int corsstalk_list_title=0x7f03002f;
    public static final int coverview=0x7f030030;
    public static final int crosstalk_big_img=0x7f030031;
    public static final int crosstalk_item=0x7f030032;
    public static final int crosstalk_list=0x7f030033;
    public static final int dlosedid_btn=0x7f030034;
    public static final int dlosedid_forget=0x7f030035;
    public static final int dlosedid_help=0x7f030036;
    public static final int dlosedid_input=0x7f030037;
    public static final int dlosedid_input1=0x7f030038;
    public static final int dlosedid_login=0x7f030039;
    public static final int dlosedid_preference=0x7f03003a;
    public static final int dlosedid_regist=0x7f03003b;
    public static final int dlosedid_setting=0x7f03003c;
    public static final int dlosedid_tip=0x7f03003d;
    public static final int dlosedid_title=0x7f03003e;
    public static final int dlosedid_title_black_s=0x7f03003f;
    public static final int dlosedid_title_black_submit_s=0x7f030040;
    public static final int dlosedid_title_img=0x7f030041;
    public static final int dlosedid_title_s=0x7f030042;
    public static final int factory_detail_content=0x7f030043;
    public static final int factory_gallery_imageitem=0x7f030044;
    public static final int factory_service=0x7f030045;
    public static final int factory_service_details=0x7f030046;
    public static final int factory_service_item=0x7f030047;
    public static final int factory_service_item_end=0x7f030048;
    public static final int factory_service_item_top_s=0x7f030049;
    public static final int factory_service_pics=0x7f03004a;
    public static final int feature_bar=0x7f03004b;
    public static final int feature_column_common=0x7f03004c;
    public static final int feature_footer=0x7f03004d;
    public static final int feedback=0x7f03004e;
    public static final int first_run_choose_path=0x7f03004f;
    public static final int first_run_pick_categories=0x7f030050;
    public static final int first_run_screen=0x7f030051;
    public static final int image_button_pop=0x7f030052;
    /**
     * The three dialog layouts here sit after image_button_pop in numeric order, so the names are
     * not strictly alphabetical. Code should read the named field rather than derive an identifier
     * from a name's position.
     */
    public static final int garvavel_3btn_dialog_layout=0x7f030053;
    public static final int garvavel_dialog_layout=0x7f030054;
    public static final int garvavel_loading_dialog=0x7f030055;
    public static final int joke_bottom_5btns=0x7f030056;
    public static final int joke_content_base=0x7f030057;
    public static final int joke_footview_loading=0x7f030058;
    public static final int joke_list_main=0x7f030059;
    public static final int joke_list_title=0x7f03005a;
    public static final int joke_listmain=0x7f03005b;
    public static final int load_fail_style=0x7f03005c;
    public static final int loading=0x7f03005d;
    public static final int loading_component=0x7f03005e;
    public static final int lotteryview=0x7f03005f;
    public static final int magazine_content_base=0x7f030060;
    public static final int magazine_content_normal=0x7f030061;
    /**
     * main is 0x7f030062, so its entry index is 0x62 = 98, the 99th layout counting from
     * add_main_sources at index 0.
     */
    public static final int main=0x7f030062;
    public static final int main_module_pagenum_item=0x7f030063;
    public static final int mainmodel=0x7f030064;
    public static final int mainmodel2=0x7f030065;
    public static final int model=0x7f030066;
    public static final int module_longpress_pop=0x7f030067;
    public static final int module_longpress_pop_item=0x7f030068;
    public static final int module_style=0x7f030069;
    public static final int newssearchlistcontent=0x7f03006a;
    public static final int notification_msg=0x7f03006b;
    public static final int notification_push=0x7f03006c;
    public static final int picdownloadtip=0x7f03006d;
    public static final int pimg_btn_pop=0x7f03006e;
    public static final int pimg_detail=0x7f03006f;
    public static final int pimg_detail_pager=0x7f030070;
    /**
     * pimg_img4 to pimg_img7 hold the consecutive values 0x7f030071 to 0x7f030074, so pimg_img4 +
     * 2 equals pimg_img6 only while these numbers stay as written. Reading the named field is the
     * only form that stays correct if they change.
     */
    public static final int pimg_img4=0x7f030071;
    public static final int pimg_img5=0x7f030072;
    public static final int pimg_img6=0x7f030073;
    public static final int pimg_img7=0x7f030074;
    public static final int pimg_list_pager=0x7f030075;
    public static final int pimg_single=0x7f030076;
    public static final int pimgnews_1=0x7f030077;
    public static final int pimgnews_btn_pop=0x7f030078;
    public static final int pimgnews_details=0x7f030079;
    public static final int pimgnews_single=0x7f03007a;
    public static final int pimgnews_title=0x7f03007b;
    public static final int pnews_big=0x7f03007c;
    public static final int pnews_big_img=0x7f03007d;
    public static final int pnews_s1=0x7f03007e;
    public static final int pnews_s2=0x7f03007f;
    public static final int pnews_single=0x7f030080;
    public static final int pnews_small_bottom=0x7f030081;
    public static final int pnews_small_bottomright=0x7f030082;
    public static final int pnews_small_right=0x7f030083;
    public static final int pnews_small_top=0x7f030084;
    public static final int pnews_small_topright=0x7f030085;
    /**
     * pnews_title and pnews_title_1 to pnews_title_4 are five distinct layouts at indexes 0x86 to
     * 0x8a. The numeric suffix is part of each resource name, not an index into one shared layout.
     */
    public static final int pnews_title=0x7f030086;
    public static final int pnews_title_1=0x7f030087;
    public static final int pnews_title_2=0x7f030088;
    public static final int pnews_title_3=0x7f030089;
    public static final int pnews_title_4=0x7f03008a;
    public static final int pull_to_refresh_header=0x7f03008b;
    public static final int retransmission_pic=0x7f03008c;
    public static final int search_hot_new_item=0x7f03008d;
    public static final int search_list_item=0x7f03008e;
    public static final int search_list_title=0x7f03008f;
    public static final int search_page_first=0x7f030090;
    public static final int selectcity=0x7f030091;
    public static final int setting_account_manage=0x7f030092;
    public static final int setting_feedback=0x7f030093;
    public static final int setting_flow_control=0x7f030094;
    public static final int setting_main=0x7f030095;
    public static final int setting_more=0x7f030096;
    public static final int setting_more_pop=0x7f030097;
    public static final int setting_userguide=0x7f030098;
    public static final int slideprompt_dialog=0x7f030099;
    public static final int slideprompt_dialog_vertical=0x7f03009a;
    public static final int story_content_base=0x7f03009b;
    public static final int story_gridview_item=0x7f03009c;
    public static final int story_list_main=0x7f03009d;
    public static final int topcomment_list_item=0x7f03009e;
    public static final int topcomment_list_main=0x7f03009f;
    /**
     * update_dialog_activity and update_dialog_activity_ex are distinct entries at 0xa0 and 0xa1.
     * The _ex name neither shares nor extends the first one's identifier.
     */
    public static final int update_dialog_activity=0x7f0300a0;
    public static final int update_dialog_activity_ex=0x7f0300a1;
    public static final int update_dialog_downloading=0x7f0300a2;
    /**
     * viewpager_loading and viewpager_loading_left differ by one, 0x7f0300a3 and 0x7f0300a4, and
     * name two separate layouts.
     */
    public static final int viewpager_loading=0x7f0300a3;
    public static final int viewpager_loading_left=0x7f0300a4;
    public static final int weather_app_main=0x7f0300a5;
    public static final int weather_main_bg=0x7f0300a6;
    public static final int webview_tool_bar=0x7f0300a7;
    public static final int weibo_forward_edit=0x7f0300a8;
    public static final int yyg_music_main=0x7f0300a9;
    public static final int zhuanfa=0x7f0300aa;
    public static final int zhuanfa_gridview=0x7f0300ab;
    public static final int zhuanfa_gridview_collect=0x7f0300ac;
    /**
     * zhuanfa_thirdparty, at 0x7f0300ad, is the last entry. Since 0xad is 173, the block holds 174
     * layout identifiers, indexed 0 to 173.
     */
    public static final int zhuanfa_thirdparty=0x7f0300ad;
}
