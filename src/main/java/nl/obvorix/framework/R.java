package nl.obvorix.framework;

public final class R {
    public static final class activity_active_turbos_overview {
        public static final int overview_fragment=0x7f0c0001;
        public static final int top=0x7f0c0000;
    }
    public static final class activity_alert_detail {
        public static final int detail_fragment=0x7f0d0001;
        public static final int topbar=0x7f0d0000;
    }
    public static final class activity_alerts_overview {
        public static final int overview_fragment=0x7f0e0001;
        public static final int top=0x7f0e0000;
    }
    public static final class activity_disclaimer {
        public static final int next=0x7f0f0002;
        public static final int text=0x7f0f0001;
        public static final int top=0x7f0f0000;
    }
    public static final class activity_ended_turbos_overview {
        public static final int overview_fragment=0x7f100001;
        public static final int top=0x7f100000;
    }
    public static final class activity_favorite_turbos_overview {
        public static final int overview_fragment=0x7f110001;
        public static final int top=0x7f110000;
    }
    public static final class activity_filter {
        public static final int filters=0x7f120001;
        public static final int top=0x7f120000;
    }
    public static final class activity_filter_list_footer {
        public static final int reset=0x7f200000;
    }
    public static final class activity_filter_list_header {
        public static final int layout=0x7f210000;
        public static final int text=0x7f210001;
    }
    public static final class activity_filter_overview_list_item {
        public static final int layout=0x7f130000;
        public static final int selected=0x7f130002;
        public static final int title=0x7f130001;
    }
    public static final class activity_filter_select {
        public static final int filters=0x7f140002;
        public static final int root=0x7f140000;
        public static final int top=0x7f140001;
    }
    public static final class activity_home {
        public static final int contact=0x7f150001;
        public static final int information=0x7f150000;
        public static final int settings=0x7f150002;
    }
    public static final class activity_home_grid_item {
        public static final int icon=0x7f160000;
        public static final int label=0x7f160001;
    }
    public static final class activity_news_detail {
        public static final int date=0x7f170004;
        public static final int detail_title=0x7f170005;
        public static final int html=0x7f170006;
        public static final int image=0x7f170003;
        public static final int no_image=0x7f170002;
        public static final int scrollview=0x7f170001;
        public static final int top=0x7f170000;
    }
    public static final class activity_news_overview {
        public static final int overview_fragment=0x7f180001;
        public static final int top=0x7f180000;
    }
    public static final class activity_portfolio_item_overview {
        public static final int overview_fragment=0x7f190001;
        public static final int top=0x7f190000;
    }
    public static final class activity_portfolio_item_transaction_detail {
        public static final int detail_fragment=0x7f1a0001;
        public static final int topbar=0x7f1a0000;
    }
    public static final class activity_portfolio_item_transaction_overview {
        public static final int detail_fragment=0x7f1b0001;
        public static final int topbar=0x7f1b0000;
    }
    public static final class activity_search {
        public static final int delete=0x7f1c0003;
        public static final int search=0x7f1c0001;
        public static final int search_query=0x7f1c0002;
        public static final int top=0x7f1c0000;
    }
    public static final class activity_turbo_detail {
        public static final int alert=0x7f1d0002;
        public static final int button_alert=0x7f1d0005;
        public static final int button_info=0x7f1d0004;
        public static final int button_portfolio=0x7f1d0006;
        public static final int info=0x7f1d0001;
        public static final int portfolio=0x7f1d0003;
        public static final int top=0x7f1d0000;
    }
    public static final class activity_webview {
        public static final int spinner=0x7f1e0003;
        public static final int spinner_container=0x7f1e0002;
        public static final int top=0x7f1e0000;
        public static final int webview=0x7f1e0001;
    }
    public static final class anim {
        public static final int activity_slide_end_in=0x7f040000;
        public static final int activity_slide_end_out=0x7f040001;
        public static final int activity_slide_start_in=0x7f040002;
        public static final int activity_slide_start_out=0x7f040003;
        public static final int grow_from_bottom=0x7f040004;
        public static final int grow_from_top=0x7f040005;
        public static final int grow_from_topleft_to_bottomright=0x7f040006;
        public static final int shrink_from_bottom=0x7f040007;
        public static final int shrink_from_bottomright_to_topleft=0x7f040008;
        public static final int shrink_from_top=0x7f040009;
        public static final int spinner=0x7f04000a;
        public static final int spinner_splash=0x7f04000b;
        public static final int turbo_update=0x7f04000c;
    }
    public static final class applicationLoader {
        public static final int splash_loading_text=0x7f1f0000;
    }
    public static final class array {
        public static final int alert_detail_occasion=0x7f0b0001;
        public static final int alert_detail_type_options=0x7f0b0000;
        public static final int portfolio_item_transaction_detail_types=0x7f0b0002;
    }
    public static final class attr {
        public static final int animationDuration=0x7f010002;
        public static final int closedHandle=0x7f010009;
        public static final int content=0x7f010005;
        public static final int handle=0x7f010004;
        public static final int linearFlying=0x7f010006;
        public static final int loading_animation_in=0x7f010000;
        public static final int loading_animation_out=0x7f010001;
        public static final int openedHandle=0x7f010008;
        public static final int position=0x7f010003;
        public static final int weight=0x7f010007;
    }
    public static final class color {
        public static final int activity_background=0x7f090008;
        public static final int home_menu_item_color=0x7f090009;
        public static final int state_button_green=0x7f09000b;
        public static final int state_filter_white_black=0x7f09000c;
        public static final int state_white_black=0x7f09000d;
        public static final int state_white_dark_grey=0x7f09000e;
        public static final int state_white_green=0x7f09000f;
        public static final int state_white_grey=0x7f090010;
        public static final int state_white_light_grey=0x7f090011;
        public static final int state_white_red=0x7f090012;
        public static final int text_black=0x7f090004;
        public static final int text_dark_grey=0x7f090001;
        public static final int text_grey=0x7f090002;
        public static final int text_light_green=0x7f090007;
        public static final int text_light_grey=0x7f090003;
        public static final int text_stock_negative=0x7f090006;
        public static final int text_stock_positive=0x7f090005;
        public static final int text_white=0x7f090000;
        public static final int top_bar_spacer=0x7f09000a;
    }
    public static final class component_alert_status_view {
        public static final int layout=0x7f220000;
        public static final int name_label=0x7f220001;
        public static final int status_label=0x7f220002;
    }
    public static final class component_empty_adapter_view {
        public static final int text=0x7f230000;
    }
    public static final class component_loading_adapter_view {
        public static final int layout=0x7f240000;
        public static final int progress_bar=0x7f240001;
        public static final int text=0x7f240002;
    }
    public static final class components_fliter_list_header_view {
        public static final int delete=0x7f250001;
        public static final int title=0x7f250000;
    }
    public static final class dialog_alert {
        public static final int alert=0x7f260000;
        public static final int ok=0x7f260002;
        public static final int text=0x7f260001;
    }
    public static final class dialog_choice {
        public static final int alert=0x7f270000;
        public static final int cancel=0x7f270003;
        public static final int ok=0x7f270002;
        public static final int text=0x7f270001;
    }
    public static final class dialog_loading {
        public static final int cancel=0x7f280003;
        public static final int loading=0x7f280002;
        public static final int progres=0x7f280001;
        public static final int title=0x7f280000;
    }
    public static final class dimen {
        public static final int button_text_size=0x7f0a0002;
        public static final int default_spacing=0x7f0a0008;
        public static final int default_spacing_small=0x7f0a0009;
        public static final int dialog_button_text=0x7f0a0007;
        public static final int dialog_text=0x7f0a0006;
        public static final int dialog_title=0x7f0a0005;
        public static final int edit_text_height=0x7f0a001c;
        public static final int filter_overview_selected=0x7f0a000f;
        public static final int filter_overview_title=0x7f0a000e;
        public static final int home_grid_footer_item_button_margin_left=0x7f0a001a;
        public static final int home_grid_footer_item_button_margin_right=0x7f0a001b;
        public static final int home_grid_footer_item_button_padding_bottom=0x7f0a0019;
        public static final int home_grid_footer_item_button_padding_left=0x7f0a0016;
        public static final int home_grid_footer_item_button_padding_right=0x7f0a0017;
        public static final int home_grid_footer_item_button_padding_top=0x7f0a0018;
        public static final int home_grid_item_text=0x7f0a0015;
        public static final int large_spacing=0x7f0a000a;
        public static final int menu_text=0x7f0a0004;
        public static final int table_header=0x7f0a0014;
        public static final int text_size_large=0x7f0a0001;
        public static final int text_size_normal=0x7f0a0000;
        public static final int text_top_bar=0x7f0a0003;
        public static final int top_bar_height=0x7f0a000b;
        public static final int turbo_detail_table_spacing=0x7f0a000d;
        public static final int turbo_detail_text=0x7f0a0013;
        public static final int turbo_isin=0x7f0a0011;
        public static final int turbo_overview_list_item_text=0x7f0a0012;
        public static final int turbo_overview_table_spacing=0x7f0a000c;
        public static final int turbo_title=0x7f0a0010;
    }
    public static final class drawable {
        public static final int activity_home_background=0x7f020000;
        public static final int activity_home_button_normal=0x7f020001;
        public static final int activity_home_button_pressed=0x7f020002;
        public static final int activity_home_footer_item=0x7f020003;
        public static final int activity_home_footer_item_normal=0x7f020004;
        public static final int activity_home_footer_item_pressed=0x7f020005;
        public static final int activity_home_grid_item_background=0x7f020006;
        public static final int activity_home_icon_alerts=0x7f020007;
        public static final int activity_home_icon_ended=0x7f020008;
        public static final int activity_home_icon_favorites=0x7f020009;
        public static final int activity_home_icon_news=0x7f02000a;
        public static final int activity_home_icon_portfolio=0x7f02000b;
        public static final int activity_home_icon_turbos=0x7f02000c;
        public static final int activity_home_logo=0x7f02000d;
        public static final int activity_news_next=0x7f02000e;
        public static final int activity_news_next_normal=0x7f02000f;
        public static final int activity_news_next_pressed=0x7f020010;
        public static final int activity_news_previous=0x7f020011;
        public static final int activity_news_previous_normal=0x7f020012;
        public static final int activity_news_previous_pressed=0x7f020013;
        public static final int activity_search_search_background=0x7f020014;
        public static final int alert_bar_background=0x7f020015;
        public static final int alert_bar_border_case_label_left=0x7f020016;
        public static final int alert_bar_border_case_label_right=0x7f020017;
        public static final int alert_bar_current_value_label=0x7f020018;
        public static final int alert_bar_current_value_value=0x7f020019;
        public static final int alert_bar_green_bar=0x7f02001a;
        public static final int alert_bar_yellow_bar=0x7f02001b;
        public static final int application_background=0x7f02001c;
        public static final int btn_dropdown=0x7f02001d;
        public static final int btn_dropdown_disabled=0x7f02001e;
        public static final int btn_dropdown_disabled_focused=0x7f02001f;
        public static final int btn_dropdown_normal=0x7f020020;
        public static final int btn_dropdown_pressed=0x7f020021;
        public static final int btn_dropdown_selected=0x7f020022;
        public static final int button_green=0x7f020023;
        public static final int button_green_normal=0x7f020024;
        public static final int button_green_pressed=0x7f020025;
        public static final int button_reset=0x7f020026;
        public static final int button_reset_normal=0x7f020027;
        public static final int button_reset_pressed=0x7f020028;
        public static final int dialog_background=0x7f020029;
        public static final int dialog_inner_background=0x7f02002a;
        public static final int disclaimer_text_background=0x7f02002b;
        public static final int editbox_background=0x7f02002c;
        public static final int editbox_background_focus_yellow=0x7f02002d;
        public static final int editbox_background_normal=0x7f02002e;
        public static final int filter_arrow=0x7f02002f;
        public static final int filter_bottom_background=0x7f020030;
        public static final int filter_bottom_background_normal=0x7f020031;
        public static final int filter_bottom_background_pressed=0x7f020032;
        public static final int filter_checked=0x7f020033;
        public static final int filter_checked_checked=0x7f020034;
        public static final int filter_checked_checked_selected=0x7f020035;
        public static final int filter_list_header_background=0x7f020036;
        public static final int filter_list_header_delete=0x7f020037;
        public static final int filter_list_header_delete_normal=0x7f020038;
        public static final int filter_list_header_delete_pressed=0x7f020039;
        public static final int filter_mid_background=0x7f02003a;
        public static final int filter_mid_background_normal=0x7f02003b;
        public static final int filter_mid_background_pressed=0x7f02003c;
        public static final int filter_top_background=0x7f02003d;
        public static final int filter_top_background_normal=0x7f02003e;
        public static final int filter_top_background_pressed=0x7f02003f;
        public static final int icon=0x7f020040;
        public static final int icon_alert_active=0x7f020041;
        public static final int icon_alert_inactive=0x7f020042;
        public static final int icon_edit=0x7f020043;
        public static final int icon_filter=0x7f020044;
        public static final int icon_new=0x7f020045;
        public static final int icon_ok=0x7f020046;
        public static final int icon_portfolio=0x7f020047;
        public static final int icon_portfolio_small=0x7f020048;
        public static final int icon_save=0x7f020049;
        public static final int icon_search=0x7f02004a;
        public static final int list_background_even=0x7f02004b;
        public static final int list_background_even_normal=0x7f02004c;
        public static final int list_background_odd=0x7f02004d;
        public static final int list_background_odd_normal=0x7f02004e;
        public static final int list_background_pressed=0x7f02004f;
        public static final int list_header_background=0x7f020050;
        public static final int list_header_background_normal=0x7f020051;
        public static final int list_header_background_pressed=0x7f020052;
        public static final int menu_close=0x7f020053;
        public static final int menu_home=0x7f020054;
        public static final int menu_refresh=0x7f020055;
        public static final int no_image_news=0x7f020056;
        public static final int no_image_w170_h170=0x7f020057;
        public static final int progress_bar_spinner=0x7f020058;
        public static final int search_btn_delete=0x7f020059;
        public static final int search_btn_delete_normal=0x7f02005a;
        public static final int search_btn_delete_pressed=0x7f02005b;
        public static final int search_btn_search_normal=0x7f02005c;
        public static final int search_edit_text_background_normal=0x7f02005d;
        public static final int spinner=0x7f02005e;
        public static final int splash_spinner=0x7f02005f;
        public static final int splash_spinner_image=0x7f020060;
        public static final int status_active=0x7f020061;
        public static final int status_empty=0x7f020062;
        public static final int status_ended=0x7f020063;
        public static final int status_indicative_active=0x7f020064;
        public static final int tab_bar_background=0x7f020065;
        public static final int tab_button=0x7f020066;
        public static final int tab_button_icon_alert=0x7f020067;
        public static final int tab_button_icon_alert_normal=0x7f020068;
        public static final int tab_button_icon_alert_pressed=0x7f020069;
        public static final int tab_button_icon_info=0x7f02006a;
        public static final int tab_button_icon_info_normal=0x7f02006b;
        public static final int tab_button_icon_info_pressed=0x7f02006c;
        public static final int tab_button_icon_portfolio=0x7f02006d;
        public static final int tab_button_icon_portfolio_normal=0x7f02006e;
        public static final int tab_button_icon_portfolio_pressed=0x7f02006f;
        public static final int tab_button_normal=0x7f020070;
        public static final int tab_button_pressed=0x7f020071;
        public static final int table_background=0x7f020072;
        public static final int table_bottom_background=0x7f020073;
        public static final int table_inner_background=0x7f020074;
        public static final int table_middle_background=0x7f020075;
        public static final int table_top_background=0x7f020076;
        public static final int top_bar_background=0x7f020077;
        public static final int top_bar_button=0x7f020078;
        public static final int top_bar_button_normal=0x7f020079;
        public static final int top_bar_button_pressed=0x7f02007a;
        public static final int top_bar_logo=0x7f02007b;
        public static final int turbo_fav=0x7f02007c;
        public static final int turbo_fav_normal=0x7f02007d;
        public static final int turbo_fav_pressed=0x7f02007e;
    }
    public static final class fragment_alert_detail {
        public static final int alert_occasion=0x7f29000d;
        public static final int alert_type=0x7f290004;
        public static final int boundary_view=0x7f290005;
        public static final int box_title=0x7f290002;
        public static final int crosses_boundary=0x7f290006;
        public static final int current_value=0x7f29000b;
        public static final int delete=0x7f29000e;
        public static final int isin=0x7f290001;
        public static final int label_lower_boundary=0x7f290007;
        public static final int label_upper_boundary=0x7f29000a;
        public static final int lower_boundary=0x7f290008;
        public static final int status_view=0x7f29000c;
        public static final int turbo_title=0x7f290000;
        public static final int upper_boundary=0x7f290009;
        public static final int warn_when=0x7f290003;
    }
    public static final class fragment_alerts_overview {
        public static final int list=0x7f2a0000;
    }
    public static final class fragment_news_overview {
        public static final int list=0x7f2b0000;
    }
    public static final class fragment_portfolio_item_overview {
        public static final int list=0x7f2c0000;
    }
    public static final class fragment_portfolio_item_transaction_detail {
        public static final int box_title=0x7f2d0002;
        public static final int date=0x7f2d0009;
        public static final int delete=0x7f2d000a;
        public static final int isin=0x7f2d0001;
        public static final int lbl_date=0x7f2d0008;
        public static final int lbl_price=0x7f2d0006;
        public static final int lbl_shares=0x7f2d0004;
        public static final int price=0x7f2d0007;
        public static final int shares=0x7f2d0005;
        public static final int transaction_type=0x7f2d0003;
        public static final int turbo_title=0x7f2d0000;
    }
    public static final class fragment_portfolio_item_transaction_overview {
        public static final int list=0x7f2e0000;
    }
    public static final class fragment_turbos_overview {
        public static final int list=0x7f2f0000;
    }
    public static final class id {
        public static final int bottom=0x7f060001;
        public static final int framework_loading_adapter_view_adapter_view=0x7f060005;
        public static final int framework_loading_adapter_view_loading_text=0x7f060007;
        public static final int framework_loading_adapter_view_progress_bar=0x7f060006;
        public static final int framework_loading_adapter_view_progress_container=0x7f060008;
        public static final int grid=0x7f060009;
        public static final int left=0x7f060002;
        public static final int right=0x7f060003;
        public static final int title_text=0x7f060004;
        public static final int top=0x7f060000;
    }
    public static final class layout {
        public static final int activity_active_turbos_overview=0x7f030000;
        public static final int activity_alert_detail=0x7f030001;
        public static final int activity_alerts_overview=0x7f030002;
        public static final int activity_disclaimer=0x7f030003;
        public static final int activity_ended_turbos_overview=0x7f030004;
        public static final int activity_favorite_turbos_overview=0x7f030005;
        public static final int activity_filter=0x7f030006;
        public static final int activity_filter_overview_list_item=0x7f030007;
        public static final int activity_filter_select=0x7f030008;
        public static final int activity_home=0x7f030009;
        public static final int activity_home_grid_item=0x7f03000a;
        public static final int activity_news_detail=0x7f03000b;
        public static final int activity_news_overview=0x7f03000c;
        public static final int activity_portfolio_item_overview=0x7f03000d;
        public static final int activity_portfolio_item_transaction_detail=0x7f03000e;
        public static final int activity_portfolio_item_transaction_overview=0x7f03000f;
        public static final int activity_search=0x7f030010;
        public static final int activity_turbo_detail=0x7f030011;
        public static final int activity_webview=0x7f030012;
        public static final int application_loader=0x7f030013;
        public static final int component_activity_filter_list_reset=0x7f030014;
        public static final int component_activity_filter_list_title=0x7f030015;
        public static final int component_alert_status_view=0x7f030016;
        public static final int component_empty_adapter_view=0x7f030017;
        public static final int component_filter_loading_adapter_view=0x7f030018;
        public static final int component_loading_adapter_view=0x7f030019;
        public static final int components_filter_list_header_view=0x7f03001a;
        public static final int components_filter_loading_list_view=0x7f03001b;
        public static final int components_loading_list_view=0x7f03001c;
        public static final int dialog_alert=0x7f03001d;
        public static final int dialog_choice=0x7f03001e;
        public static final int dialog_loading=0x7f03001f;
        public static final int fragment_alert_detail=0x7f030020;
        public static final int fragment_alerts_overview=0x7f030021;
        public static final int fragment_news_overview=0x7f030022;
        public static final int fragment_portfolio_item_overview=0x7f030023;
        public static final int fragment_portfolio_item_transaction_detail=0x7f030024;
        public static final int fragment_portfolio_item_transaction_overview=0x7f030025;
        public static final int fragment_turbos_overview=0x7f030026;
        public static final int simple_list_item_single_choice=0x7f030027;
        public static final int top_bar_main=0x7f030028;
        public static final int top_bar_one_button=0x7f030029;
        public static final int top_bar_two_button=0x7f03002a;
        public static final int view_active_turbo_overview_list_item=0x7f03002b;
        public static final int view_alert_overview_list_item=0x7f03002c;
        public static final int view_alert_overview_status_list_item=0x7f03002d;
        public static final int view_ended_turbo_overview_list_item=0x7f03002e;
        public static final int view_news_overview_list_item=0x7f03002f;
        public static final int view_portfolio_item_overview_list_item=0x7f030030;
        public static final int view_portfolio_item_transaction_overview_list_item=0x7f030031;
        public static final int view_portfolio_item_transaction_overview_turbo_header_list_item=0x7f030032;
        public static final int view_portfolio_summary_list_view=0x7f030033;
        public static final int view_turbo_detail_alert=0x7f030034;
        public static final int view_turbo_detail_info=0x7f030035;
        public static final int view_turbo_detail_info_active=0x7f030036;
        public static final int view_turbo_detail_info_ended=0x7f030037;
        public static final int view_turbo_detail_portfolio_summary=0x7f030038;
        public static final int view_turbo_isin=0x7f030039;
    }
    public static final class simple_list_item_single_choice {
        public static final int text=0x7f300000;
    }
    public static final class string {
        public static final int activity_alert_detail_title=0x7f070024;
        public static final int activity_alerts_overview_title=0x7f07001f;
        public static final int activity_disclaimer_disclaimer=0x7f070084;
        public static final int activity_disclaimer_next=0x7f070085;
        public static final int activity_disclaimer_title=0x7f070083;
        public static final int activity_filter_category=0x7f070087;
        public static final int activity_filter_reset=0x7f07008b;
        public static final int activity_filter_select_a_filter_below=0x7f07008a;
        public static final int activity_filter_select_make_a_choice=0x7f07008c;
        public static final int activity_filter_title=0x7f070086;
        public static final int activity_filter_type=0x7f070089;
        public static final int activity_filter_underlying=0x7f070088;
        public static final int activity_home_contact=0x7f070013;
        public static final int activity_home_information=0x7f070012;
        public static final int activity_home_settings=0x7f070014;
        public static final int activity_news_detail_title=0x7f070023;
        public static final int activity_news_overview_title=0x7f070022;
        public static final int activity_portfolio_item_overview_title=0x7f07001e;
        public static final int activity_portfolio_item_transaction_detail=0x7f070015;
        public static final int activity_portfolio_item_transaction_detail_edit=0x7f070017;
        public static final int activity_portfolio_item_transaction_detail_new=0x7f070016;
        public static final int activity_portfolio_item_transaction_overview=0x7f070020;
        public static final int activity_search_hint=0x7f070082;
        public static final int activity_search_message=0x7f070081;
        public static final int activity_search_title=0x7f070080;
        public static final int activity_turbo_active_title=0x7f070018;
        public static final int activity_turbo_detail_alert_title=0x7f07001c;
        public static final int activity_turbo_detail_info_title=0x7f07001b;
        public static final int activity_turbo_detail_portfolio_title=0x7f07001d;
        public static final int activity_turbo_ended_title=0x7f070019;
        public static final int activity_turbo_fav_title=0x7f07001a;
        public static final int alert_detail_boundary_error=0x7f07002c;
        public static final int alert_detail_box_title=0x7f070025;
        public static final int alert_detail_crosses_boundary=0x7f070027;
        public static final int alert_detail_current_value=0x7f070033;
        public static final int alert_detail_ended=0x7f07002e;
        public static final int alert_detail_lower_boundary=0x7f07002a;
        public static final int alert_detail_no_limits_error=0x7f07002f;
        public static final int alert_detail_no_view=0x7f07002d;
        public static final int alert_detail_status_terminated=0x7f070039;
        public static final int alert_detail_status_unknown=0x7f07003a;
        public static final int alert_detail_type_prompt=0x7f070029;
        public static final int alert_detail_until_end=0x7f070028;
        public static final int alert_detail_upper_boundary=0x7f07002b;
        public static final int alert_detail_warn_when=0x7f070026;
        public static final int alert_item_ask=0x7f070031;
        public static final int alert_item_bid=0x7f070030;
        public static final int alert_item_status=0x7f070032;
        public static final int alert_overview_status_label=0x7f070038;
        public static final int all_transaction=0x7f070046;
        public static final int app_name=0x7f070000;
        public static final int application_loader_loading=0x7f070011;
        public static final int date_format=0x7f070093;
        public static final int date_format_long=0x7f070094;
        public static final int delete=0x7f070092;
        public static final int dialog_alert=0x7f070004;
        public static final int dialog_alert_remove=0x7f07000f;
        public static final int dialog_cancel=0x7f070003;
        public static final int dialog_delete_transaction=0x7f070006;
        public static final int dialog_exit_text=0x7f070009;
        public static final int dialog_hint=0x7f070007;
        public static final int dialog_loading=0x7f07000a;
        public static final int dialog_loading_back=0x7f07000b;
        public static final int dialog_loading_turbo_failed=0x7f07000e;
        public static final int dialog_new_turbos=0x7f070008;
        public static final int dialog_no_internet=0x7f070001;
        public static final int dialog_no_push_notifications_because_of_sdk=0x7f07000c;
        public static final int dialog_no_push_notifications_because_of_settings=0x7f07000d;
        public static final int dialog_ok=0x7f070002;
        public static final int dialog_warning=0x7f070005;
        public static final int enable_push_notifications=0x7f070097;
        public static final int home_alerts=0x7f07004c;
        public static final int home_favorites=0x7f07004b;
        public static final int home_news=0x7f07004a;
        public static final int home_portfolio=0x7f07004d;
        public static final int home_terminated=0x7f070049;
        public static final int home_turbos=0x7f070048;
        public static final int loading_alerts=0x7f070052;
        public static final int loading_filters=0x7f07004f;
        public static final int loading_news=0x7f070050;
        public static final int loading_portfolio_item_transactions=0x7f070040;
        public static final int loading_portfolio_items=0x7f070051;
        public static final int loading_turbos=0x7f07007f;
        public static final int loading_web=0x7f070053;
        public static final int menu_exit=0x7f070090;
        public static final int menu_favorites=0x7f07004e;
        public static final int menu_home=0x7f070091;
        public static final int menu_refresh=0x7f07008f;
        public static final int no_alerts_found=0x7f070056;
        public static final int no_favorite_turbos_found=0x7f07008d;
        public static final int no_filters_found=0x7f070057;
        public static final int no_home_items_found=0x7f070058;
        public static final int no_html_available=0x7f070098;
        public static final int no_news_found=0x7f070054;
        public static final int no_portfolio_item_transactions_found=0x7f070041;
        public static final int no_portfolio_items_found=0x7f070055;
        public static final int no_turbos_found=0x7f07008e;
        public static final int notify_alert_del_error=0x7f070037;
        public static final int notify_alert_new_error=0x7f070035;
        public static final int notify_alert_update_error=0x7f070036;
        public static final int notify_title=0x7f070034;
        public static final int portfolio_detail_no_view=0x7f07003f;
        public static final int portfolio_item_transaction_detail_box_title=0x7f07003e;
        public static final int portfolio_item_transaction_detail_lbl_date=0x7f07003d;
        public static final int portfolio_item_transaction_detail_lbl_price=0x7f07003c;
        public static final int portfolio_item_transaction_detail_lbl_shares=0x7f07003b;
        public static final int portfolio_item_transaction_detail_type_prompt=0x7f070047;
        public static final int portfolio_lbl_acquisition_price=0x7f07005a;
        public static final int portfolio_lbl_acquisition_value=0x7f07005b;
        public static final int portfolio_lbl_current_price_ask=0x7f07005d;
        public static final int portfolio_lbl_current_price_bid=0x7f07005c;
        public static final int portfolio_lbl_current_value=0x7f07005e;
        public static final int portfolio_lbl_shares=0x7f070059;
        public static final int portfolio_summary=0x7f070021;
        public static final int push_notifications_off=0x7f070096;
        public static final int push_notifications_on=0x7f070095;
        public static final int transaction_bought=0x7f070042;
        public static final int transaction_saved=0x7f070044;
        public static final int transaction_saving_failed=0x7f070045;
        public static final int transaction_sold=0x7f070043;
        public static final int turbo_detail_lbl_acquisition_price=0x7f070064;
        public static final int turbo_detail_lbl_acquisition_value=0x7f070065;
        public static final int turbo_detail_lbl_ask=0x7f070071;
        public static final int turbo_detail_lbl_bid=0x7f070070;
        public static final int turbo_detail_lbl_current_price_ask=0x7f070066;
        public static final int turbo_detail_lbl_current_price_bid=0x7f070067;
        public static final int turbo_detail_lbl_current_value=0x7f070068;
        public static final int turbo_detail_lbl_difference=0x7f070073;
        public static final int turbo_detail_lbl_finance_level=0x7f07006f;
        public static final int turbo_detail_lbl_knockout_payment=0x7f07006e;
        public static final int turbo_detail_lbl_leverage=0x7f070072;
        public static final int turbo_detail_lbl_shares=0x7f070063;
        public static final int turbo_detail_lbl_start_date=0x7f07006d;
        public static final int turbo_detail_lbl_status=0x7f070060;
        public static final int turbo_detail_lbl_stop_loss=0x7f07006b;
        public static final int turbo_detail_lbl_stop_loss_date=0x7f07006c;
        public static final int turbo_detail_lbl_stoploss=0x7f07005f;
        public static final int turbo_detail_lbl_yield=0x7f07006a;
        public static final int turbo_detail_lbl_yield_percentage=0x7f070069;
        public static final int turbo_lbl_difference=0x7f070078;
        public static final int turbo_lbl_finance_level=0x7f070079;
        public static final int turbo_lbl_knockout_payment=0x7f07007d;
        public static final int turbo_lbl_let=0x7f070076;
        public static final int turbo_lbl_leverage=0x7f070077;
        public static final int turbo_lbl_offer=0x7f070075;
        public static final int turbo_lbl_start_date=0x7f07007e;
        public static final int turbo_lbl_stop_loss_date_full=0x7f07007c;
        public static final int turbo_lbl_stop_loss_date_part1=0x7f07007a;
        public static final int turbo_lbl_stop_loss_date_part2=0x7f07007b;
        public static final int turbo_lbl_stoploss=0x7f070074;
        public static final int turbo_not_finished_loading=0x7f070099;
        public static final int view_turbo_detail_alert_delete=0x7f070061;
        public static final int view_turbo_detail_alert_setup=0x7f070062;
        public static final int waiting_to_load_turbo=0x7f070010;
    }
    public static final class style {
        public static final int AlertDialogTheme=0x7f080009;
        public static final int Animations=0x7f080000;
        public static final int Animations_GrowFromBottom=0x7f080001;
        public static final int Animations_GrowFromTop=0x7f080002;
        public static final int Animations_PopDownMenu=0x7f080003;
        public static final int ButtonGreen=0x7f080007;
        public static final int EditText=0x7f080008;
        public static final int Theme=0x7f080004;
        public static final int Theme_Main=0x7f080005;
        public static final int TopBar=0x7f080006;
        public static final int view_turbo_ended_overview_list_item_value=0x7f08000b;
        public static final int view_turbo_overview_list_item_value=0x7f08000a;
    }
    public static final class styleable {
        public static final int LoadingListView_loading_animation_in=0;
        public static final int LoadingListView_loading_animation_out=1;
        public static final int Panel_animationDuration=0;
        public static final int Panel_closedHandle=7;
        public static final int Panel_content=3;
        public static final int Panel_handle=2;
        public static final int Panel_linearFlying=4;
        public static final int Panel_openedHandle=6;
        public static final int Panel_position=1;
        public static final int Panel_weight=5;
        public static final int[] LoadingListView = { 0x7f010000, 0x7f010001 };
        public static final int[] Panel = { 0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
    }
    public static final class top_bar {
        public static final int button_one=0x7f310003;
        public static final int button_one_spacer=0x7f310002;
        public static final int button_two=0x7f310005;
        public static final int button_two_spacer=0x7f310004;
        public static final int logo=0x7f310000;
        public static final int title=0x7f310001;
    }
    public static final class view_alert_overview_list_item {
        public static final int alert_view=0x7f330003;
        public static final int layout=0x7f330000;
        public static final int turbo_isin=0x7f330002;
        public static final int turbo_title=0x7f330001;
    }
    public static final class view_alert_overview_status_list_item {
        public static final int alert_status=0x7f340003;
        public static final int layout=0x7f340000;
        public static final int turbo_isin=0x7f340002;
        public static final int turbo_title=0x7f340001;
    }
    public static final class view_news_overview_list_item {
        public static final int date=0x7f360002;
        public static final int description=0x7f360004;
        public static final int image=0x7f360001;
        public static final int layout=0x7f360000;
        public static final int title=0x7f360003;
    }
    public static final class view_portfolio_item_overview_list_item {
        public static final int acquisition_price=0x7f370006;
        public static final int acquisition_price_lbl=0x7f370005;
        public static final int acquisition_value=0x7f370009;
        public static final int acquisition_value_lbl=0x7f370008;
        public static final int current_price_ask=0x7f37000e;
        public static final int current_price_ask_lbl=0x7f37000d;
        public static final int current_price_bid=0x7f37000c;
        public static final int current_price_bid_lbl=0x7f37000b;
        public static final int current_value=0x7f370010;
        public static final int current_value_lbl=0x7f37000f;
        public static final int layout=0x7f370000;
        public static final int shares=0x7f370004;
        public static final int shares_lbl=0x7f370003;
        public static final int turbo_isin=0x7f370002;
        public static final int turbo_title=0x7f370001;
        public static final int yield=0x7f370007;
        public static final int yield_percentage=0x7f37000a;
    }
    public static final class view_portfolio_item_transaction_overview_list_item {
        public static final int date=0x7f380001;
        public static final int layout=0x7f380000;
        public static final int price=0x7f380004;
        public static final int shares=0x7f380002;
        public static final int text=0x7f380003;
    }
    public static final class view_portfolio_item_transaction_overview_turbo_header_list_item {
        public static final int isin=0x7f390002;
        public static final int layout=0x7f390000;
        public static final int title=0x7f390001;
    }
    public static final class view_portfolio_summary_list_view {
        public static final int summary=0x7f3a0000;
    }
    public static final class view_turbo_active_list_item {
        public static final int alert=0x7f320002;
        public static final int difference=0x7f320010;
        public static final int difference_lbl=0x7f32000f;
        public static final int fav_btn=0x7f320011;
        public static final int finance_level=0x7f32000e;
        public static final int finance_level_lbl=0x7f32000d;
        public static final int isin=0x7f320004;
        public static final int layout=0x7f320000;
        public static final int let=0x7f32000c;
        public static final int let_lbl=0x7f32000b;
        public static final int leverage=0x7f32000a;
        public static final int leverage_lbl=0x7f320009;
        public static final int offer=0x7f320008;
        public static final int offer_lbl=0x7f320007;
        public static final int portfolio=0x7f320003;
        public static final int stoploss=0x7f320006;
        public static final int stoploss_lbl=0x7f320005;
        public static final int title=0x7f320001;
    }
    public static final class view_turbo_detail_alert {
        public static final int alert_status=0x7f3c0001;
        public static final int alert_view=0x7f3c0000;
        public static final int button=0x7f3c0003;
        public static final int no_alert_view=0x7f3c0002;
    }
    public static final class view_turbo_detail_base {
        public static final int isin=0x7f3b0001;
        public static final int title=0x7f3b0000;
    }
    public static final class view_turbo_detail_info {
        public static final int active_table=0x7f3d0000;
        public static final int ask=0x7f3d000f;
        public static final int ask_lbl=0x7f3d000e;
        public static final int bid=0x7f3d000d;
        public static final int bid_lbl=0x7f3d000c;
        public static final int difference=0x7f3d0011;
        public static final int difference_lbl=0x7f3d0010;
        public static final int ended_table=0x7f3d0001;
        public static final int finance_level=0x7f3d000b;
        public static final int finance_level_lbl=0x7f3d000a;
        public static final int knockout_payment=0x7f3d0017;
        public static final int knockout_payment_lbl=0x7f3d0016;
        public static final int leverage=0x7f3d0009;
        public static final int leverage_lbl=0x7f3d0008;
        public static final int start_date=0x7f3d0013;
        public static final int start_date_lbl=0x7f3d0012;
        public static final int status_first=0x7f3d0003;
        public static final int status_lbl=0x7f3d0002;
        public static final int status_second=0x7f3d0004;
        public static final int status_third=0x7f3d0005;
        public static final int stop_loss_date=0x7f3d0015;
        public static final int stop_loss_date_lbl=0x7f3d0014;
        public static final int stoploss=0x7f3d0007;
        public static final int stoploss_lbl=0x7f3d0006;
    }
    public static final class view_turbo_detail_portfolio_summary {
        public static final int acquisition_price=0x7f3e0008;
        public static final int acquisition_price_lbl=0x7f3e0007;
        public static final int acquisition_value=0x7f3e000a;
        public static final int acquisition_value_lbl=0x7f3e0009;
        public static final int all_transactions=0x7f3e0014;
        public static final int current_price_ask=0x7f3e000e;
        public static final int current_price_ask_lbl=0x7f3e000d;
        public static final int current_price_bid=0x7f3e000c;
        public static final int current_price_bid_lbl=0x7f3e000b;
        public static final int current_value=0x7f3e0010;
        public static final int current_value_lbl=0x7f3e000f;
        public static final int no_transations_segment=0x7f3e0011;
        public static final int no_transations_text=0x7f3e0012;
        public static final int shares=0x7f3e0006;
        public static final int shares_lbl=0x7f3e0005;
        public static final int table=0x7f3e0000;
        public static final int transation_segment=0x7f3e0013;
        public static final int yield=0x7f3e0002;
        public static final int yield_lbl=0x7f3e0001;
        public static final int yield_percentage=0x7f3e0004;
        public static final int yield_percentage_lbl=0x7f3e0003;
    }
    public static final class view_turbo_ended_list_item {
        public static final int alert=0x7f350002;
        public static final int fav_btn=0x7f35000f;
        public static final int finance_level=0x7f350008;
        public static final int finance_level_lbl=0x7f350007;
        public static final int isin=0x7f350004;
        public static final int knockout_payment=0x7f35000a;
        public static final int knockout_payment_lbl=0x7f350009;
        public static final int layout=0x7f350000;
        public static final int portfolio=0x7f350003;
        public static final int start_date=0x7f35000c;
        public static final int start_date_lbl=0x7f35000b;
        public static final int stop_loss_date=0x7f35000e;
        public static final int stop_loss_date_lbl=0x7f35000d;
        public static final int stoploss=0x7f350006;
        public static final int stoploss_lbl=0x7f350005;
        public static final int title=0x7f350001;
    }
    public static final class view_turbo_isin {
        public static final int alert=0x7f3f0000;
        public static final int isin=0x7f3f0002;
        public static final int portfolio=0x7f3f0001;
    }
    public static final class xml {
        public static final int preferences=0x7f050000;
    }
}
