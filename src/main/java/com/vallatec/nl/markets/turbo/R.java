package com.vallatec.nl.markets.turbo;

public final class R {
	public static final class activity_active_turbos_overview {
		public static final int overview_fragment = 2131492865;
		public static final int top = 2131492864;
	}
	public static final class activity_alert_detail {
		public static final int detail_fragment = 2131558401;
		public static final int topbar = 2131558400;
	}
	public static final class activity_alerts_overview {
		public static final int overview_fragment = 2131623937;
		public static final int top = 2131623936;
	}
	public static final class activity_disclaimer {
		public static final int next = 2131689474;
		public static final int text = 2131689473;
		public static final int top = 2131689472;
	}
	public static final class activity_ended_turbos_overview {
		public static final int overview_fragment = 2131755009;
		public static final int top = 2131755008;
	}
	public static final class activity_favorite_turbos_overview {
		public static final int overview_fragment = 2131820545;
		public static final int top = 2131820544;
	}
	public static final class activity_filter {
		public static final int filters = 2131886081;
		public static final int top = 2131886080;
	}
	public static final class activity_filter_list_footer {
		public static final int reset = 2132803584;
	}
	public static final class activity_filter_list_header {
		public static final int layout = 2132869120;
		public static final int text = 2132869121;
	}
	public static final class activity_filter_overview_list_item {
		public static final int layout = 2131951616;
		public static final int selected = 2131951618;
		public static final int title = 2131951617;
	}
	public static final class activity_filter_select {
		public static final int filters = 2132017154;
		public static final int root = 2132017152;
		public static final int top = 2132017153;
	}
	public static final class activity_home {
		public static final int contact = 2132082689;
		public static final int information = 2132082688;
		public static final int settings = 2132082690;
	}
	public static final class activity_home_grid_item {
		public static final int icon = 2132148224;
		public static final int label = 2132148225;
	}
	public static final class activity_news_detail {
		public static final int date = 2132213764;
		public static final int detail_title = 2132213765;
		public static final int html = 2132213766;
		public static final int image = 2132213763;
		public static final int no_image = 2132213762;
		public static final int scrollview = 2132213761;
		public static final int top = 2132213760;
	}
	public static final class activity_news_overview {
		public static final int overview_fragment = 2132279297;
		public static final int top = 2132279296;
	}
	public static final class activity_portfolio_item_overview {
		public static final int overview_fragment = 2132344833;
		public static final int top = 2132344832;
	}
	public static final class activity_portfolio_item_transaction_detail {
		public static final int detail_fragment = 2132410369;
		public static final int topbar = 2132410368;
	}
	public static final class activity_portfolio_item_transaction_overview {
		public static final int detail_fragment = 2132475905;
		public static final int topbar = 2132475904;
	}
	public static final class activity_search {
		public static final int delete = 2132541443;
		public static final int search = 2132541441;
		public static final int search_query = 2132541442;
		public static final int top = 2132541440;
	}
	public static final class activity_turbo_detail {
		public static final int alert = 2132606978;
		public static final int button_alert = 2132606981;
		public static final int button_info = 2132606980;
		public static final int button_portfolio = 2132606982;
		public static final int info = 2132606977;
		public static final int portfolio = 2132606979;
		public static final int top = 2132606976;
	}
	public static final class activity_webview {
		public static final int spinner = 2132672515;
		public static final int spinner_container = 2132672514;
		public static final int top = 2132672512;
		public static final int webview = 2132672513;
	}
	public static final class anim {
		public static final int activity_slide_end_in = 2130968576;
		public static final int activity_slide_end_out = 2130968577;
		public static final int activity_slide_start_in = 2130968578;
		public static final int activity_slide_start_out = 2130968579;
		public static final int grow_from_bottom = 2130968580;
		public static final int grow_from_top = 2130968581;
		public static final int grow_from_topleft_to_bottomright = 2130968582;
		public static final int shrink_from_bottom = 2130968583;
		public static final int shrink_from_bottomright_to_topleft = 2130968584;
		public static final int shrink_from_top = 2130968585;
		public static final int spinner = 2130968586;
		public static final int spinner_splash = 2130968587;
		public static final int turbo_update = 2130968588;
	}
	public static final class applicationLoader {
		public static final int splash_loading_text = 2132738048;
	}
	public static final class array {
		public static final int alert_detail_occasion = 2131427329;
		public static final int alert_detail_type_options = 2131427328;
		public static final int portfolio_item_transaction_detail_types = 2131427330;
	}
	public static final class attr {
		public static final int animationDuration = 2130771970;
		public static final int closedHandle = 2130771977;
		public static final int content = 2130771973;
		public static final int handle = 2130771972;
		public static final int linearFlying = 2130771974;
		public static final int loading_animation_in = 2130771968;
		public static final int loading_animation_out = 2130771969;
		public static final int openedHandle = 2130771976;
		public static final int position = 2130771971;
		public static final int weight = 2130771975;
	}
	public static final class color {
		public static final int activity_background = 2131296264;
		public static final int home_menu_item_color = 2131296265;
		public static final int state_button_green = 2131296267;
		public static final int state_filter_white_black = 2131296268;
		public static final int state_white_black = 2131296269;
		public static final int state_white_dark_grey = 2131296270;
		public static final int state_white_green = 2131296271;
		public static final int state_white_grey = 2131296272;
		public static final int state_white_light_grey = 2131296273;
		public static final int state_white_red = 2131296274;
		public static final int text_black = 2131296260;
		public static final int text_dark_grey = 2131296257;
		public static final int text_grey = 2131296258;
		public static final int text_light_green = 2131296263;
		public static final int text_light_grey = 2131296259;
		public static final int text_stock_negative = 2131296262;
		public static final int text_stock_positive = 2131296261;
		public static final int text_white = 2131296256;
		public static final int top_bar_spacer = 2131296266;
	}
	public static final class component_alert_status_view {
		public static final int layout = 2132934656;
		public static final int name_label = 2132934657;
		public static final int status_label = 2132934658;
	}
	public static final class component_empty_adapter_view {
		public static final int text = 2133000192;
	}
	public static final class component_loading_adapter_view {
		public static final int layout = 2133065728;
		public static final int progress_bar = 2133065729;
		public static final int text = 2133065730;
	}
	public static final class components_fliter_list_header_view {
		public static final int delete = 2133131265;
		public static final int title = 2133131264;
	}
	public static final class dialog_alert {
		public static final int alert = 2133196800;
		public static final int ok = 2133196802;
		public static final int text = 2133196801;
	}
	public static final class dialog_choice {
		public static final int alert = 2133262336;
		public static final int cancel = 2133262339;
		public static final int ok = 2133262338;
		public static final int text = 2133262337;
	}
	public static final class dialog_loading {
		public static final int cancel = 2133327875;
		public static final int loading = 2133327874;
		public static final int progres = 2133327873;
		public static final int title = 2133327872;
	}
	public static final class dimen {
		public static final int button_text_size = 2131361794;
		public static final int default_spacing = 2131361800;
		public static final int default_spacing_small = 2131361801;
		public static final int dialog_button_text = 2131361799;
		public static final int dialog_text = 2131361798;
		public static final int dialog_title = 2131361797;
		public static final int edit_text_height = 2131361820;
		public static final int filter_overview_selected = 2131361807;
		public static final int filter_overview_title = 2131361806;
		public static final int home_grid_footer_item_button_margin_left = 2131361818;
		public static final int home_grid_footer_item_button_margin_right = 2131361819;
		public static final int home_grid_footer_item_button_padding_bottom = 2131361817;
		public static final int home_grid_footer_item_button_padding_left = 2131361814;
		public static final int home_grid_footer_item_button_padding_right = 2131361815;
		public static final int home_grid_footer_item_button_padding_top = 2131361816;
		public static final int home_grid_item_text = 2131361813;
		public static final int large_spacing = 2131361802;
		public static final int menu_text = 2131361796;
		public static final int table_header = 2131361812;
		public static final int text_size_large = 2131361793;
		public static final int text_size_normal = 2131361792;
		public static final int text_top_bar = 2131361795;
		public static final int top_bar_height = 2131361803;
		public static final int turbo_detail_table_spacing = 2131361805;
		public static final int turbo_detail_text = 2131361811;
		public static final int turbo_isin = 2131361809;
		public static final int turbo_overview_list_item_text = 2131361810;
		public static final int turbo_overview_table_spacing = 2131361804;
		public static final int turbo_title = 2131361808;
	}
	public static final class drawable {
		public static final int activity_home_background = 2130837504;
		public static final int activity_home_button_normal = 2130837505;
		public static final int activity_home_button_pressed = 2130837506;
		public static final int activity_home_footer_item = 2130837507;
		public static final int activity_home_footer_item_normal = 2130837508;
		public static final int activity_home_footer_item_pressed = 2130837509;
		public static final int activity_home_grid_item_background = 2130837510;
		public static final int activity_home_icon_alerts = 2130837511;
		public static final int activity_home_icon_ended = 2130837512;
		public static final int activity_home_icon_favorites = 2130837513;
		public static final int activity_home_icon_news = 2130837514;
		public static final int activity_home_icon_portfolio = 2130837515;
		public static final int activity_home_icon_turbos = 2130837516;
		public static final int activity_home_logo = 2130837517;
		public static final int activity_news_next = 2130837518;
		public static final int activity_news_next_normal = 2130837519;
		public static final int activity_news_next_pressed = 2130837520;
		public static final int activity_news_previous = 2130837521;
		public static final int activity_news_previous_normal = 2130837522;
		public static final int activity_news_previous_pressed = 2130837523;
		public static final int activity_search_search_background = 2130837524;
		public static final int alert_bar_background = 2130837525;
		public static final int alert_bar_border_case_label_left = 2130837526;
		public static final int alert_bar_border_case_label_right = 2130837527;
		public static final int alert_bar_current_value_label = 2130837528;
		public static final int alert_bar_current_value_value = 2130837529;
		public static final int alert_bar_green_bar = 2130837530;
		public static final int alert_bar_yellow_bar = 2130837531;
		public static final int application_background = 2130837532;
		public static final int btn_dropdown = 2130837533;
		public static final int btn_dropdown_disabled = 2130837534;
		public static final int btn_dropdown_disabled_focused = 2130837535;
		public static final int btn_dropdown_normal = 2130837536;
		public static final int btn_dropdown_pressed = 2130837537;
		public static final int btn_dropdown_selected = 2130837538;
		public static final int button_green = 2130837539;
		public static final int button_green_normal = 2130837540;
		public static final int button_green_pressed = 2130837541;
		public static final int button_reset = 2130837542;
		public static final int button_reset_normal = 2130837543;
		public static final int button_reset_pressed = 2130837544;
		public static final int dialog_background = 2130837545;
		public static final int dialog_inner_background = 2130837546;
		public static final int disclaimer_text_background = 2130837547;
		public static final int editbox_background = 2130837548;
		public static final int editbox_background_focus_yellow = 2130837549;
		public static final int editbox_background_normal = 2130837550;
		public static final int filter_arrow = 2130837551;
		public static final int filter_bottom_background = 2130837552;
		public static final int filter_bottom_background_normal = 2130837553;
		public static final int filter_bottom_background_pressed = 2130837554;
		public static final int filter_checked = 2130837555;
		public static final int filter_checked_checked = 2130837556;
		public static final int filter_checked_checked_selected = 2130837557;
		public static final int filter_list_header_background = 2130837558;
		public static final int filter_list_header_delete = 2130837559;
		public static final int filter_list_header_delete_normal = 2130837560;
		public static final int filter_list_header_delete_pressed = 2130837561;
		public static final int filter_mid_background = 2130837562;
		public static final int filter_mid_background_normal = 2130837563;
		public static final int filter_mid_background_pressed = 2130837564;
		public static final int filter_top_background = 2130837565;
		public static final int filter_top_background_normal = 2130837566;
		public static final int filter_top_background_pressed = 2130837567;
		public static final int icon = 2130837568;
		public static final int icon_alert_active = 2130837569;
		public static final int icon_alert_inactive = 2130837570;
		public static final int icon_edit = 2130837571;
		public static final int icon_filter = 2130837572;
		public static final int icon_new = 2130837573;
		public static final int icon_ok = 2130837574;
		public static final int icon_portfolio = 2130837575;
		public static final int icon_portfolio_small = 2130837576;
		public static final int icon_save = 2130837577;
		public static final int icon_search = 2130837578;
		public static final int list_background_even = 2130837579;
		public static final int list_background_even_normal = 2130837580;
		public static final int list_background_odd = 2130837581;
		public static final int list_background_odd_normal = 2130837582;
		public static final int list_background_pressed = 2130837583;
		public static final int list_header_background = 2130837584;
		public static final int list_header_background_normal = 2130837585;
		public static final int list_header_background_pressed = 2130837586;
		public static final int menu_close = 2130837587;
		public static final int menu_home = 2130837588;
		public static final int menu_refresh = 2130837589;
		public static final int no_image_news = 2130837590;
		public static final int no_image_w170_h170 = 2130837591;
		public static final int progress_bar_spinner = 2130837592;
		public static final int search_btn_delete = 2130837593;
		public static final int search_btn_delete_normal = 2130837594;
		public static final int search_btn_delete_pressed = 2130837595;
		public static final int search_btn_search_normal = 2130837596;
		public static final int search_edit_text_background_normal = 2130837597;
		public static final int spinner = 2130837598;
		public static final int splash_spinner = 2130837599;
		public static final int splash_spinner_image = 2130837600;
		public static final int status_active = 2130837601;
		public static final int status_empty = 2130837602;
		public static final int status_ended = 2130837603;
		public static final int status_indicative_active = 2130837604;
		public static final int tab_bar_background = 2130837605;
		public static final int tab_button = 2130837606;
		public static final int tab_button_icon_alert = 2130837607;
		public static final int tab_button_icon_alert_normal = 2130837608;
		public static final int tab_button_icon_alert_pressed = 2130837609;
		public static final int tab_button_icon_info = 2130837610;
		public static final int tab_button_icon_info_normal = 2130837611;
		public static final int tab_button_icon_info_pressed = 2130837612;
		public static final int tab_button_icon_portfolio = 2130837613;
		public static final int tab_button_icon_portfolio_normal = 2130837614;
		public static final int tab_button_icon_portfolio_pressed = 2130837615;
		public static final int tab_button_normal = 2130837616;
		public static final int tab_button_pressed = 2130837617;
		public static final int table_background = 2130837618;
		public static final int table_bottom_background = 2130837619;
		public static final int table_inner_background = 2130837620;
		public static final int table_middle_background = 2130837621;
		public static final int table_top_background = 2130837622;
		public static final int top_bar_background = 2130837623;
		public static final int top_bar_button = 2130837624;
		public static final int top_bar_button_normal = 2130837625;
		public static final int top_bar_button_pressed = 2130837626;
		public static final int top_bar_logo = 2130837627;
		public static final int turbo_fav = 2130837628;
		public static final int turbo_fav_normal = 2130837629;
		public static final int turbo_fav_pressed = 2130837630;
	}
	public static final class fragment_alert_detail {
		public static final int alert_occasion = 2133393421;
		public static final int alert_type = 2133393412;
		public static final int boundary_view = 2133393413;
		public static final int box_title = 2133393410;
		public static final int crosses_boundary = 2133393414;
		public static final int current_value = 2133393419;
		public static final int delete = 2133393422;
		public static final int isin = 2133393409;
		public static final int label_lower_boundary = 2133393415;
		public static final int label_upper_boundary = 2133393418;
		public static final int lower_boundary = 2133393416;
		public static final int status_view = 2133393420;
		public static final int turbo_title = 2133393408;
		public static final int upper_boundary = 2133393417;
		public static final int warn_when = 2133393411;
	}
	public static final class fragment_alerts_overview {
		public static final int list = 2133458944;
	}
	public static final class fragment_news_overview {
		public static final int list = 2133524480;
	}
	public static final class fragment_portfolio_item_overview {
		public static final int list = 2133590016;
	}
	public static final class fragment_portfolio_item_transaction_detail {
		public static final int box_title = 2133655554;
		public static final int date = 2133655561;
		public static final int delete = 2133655562;
		public static final int isin = 2133655553;
		public static final int lbl_date = 2133655560;
		public static final int lbl_price = 2133655558;
		public static final int lbl_shares = 2133655556;
		public static final int price = 2133655559;
		public static final int shares = 2133655557;
		public static final int transaction_type = 2133655555;
		public static final int turbo_title = 2133655552;
	}
	public static final class fragment_portfolio_item_transaction_overview {
		public static final int list = 2133721088;
	}
	public static final class fragment_turbos_overview {
		public static final int list = 2133786624;
	}
	public static final class id {
		public static final int bottom = 2131099649;
		public static final int framework_loading_adapter_view_adapter_view = 2131099653;
		public static final int framework_loading_adapter_view_loading_text = 2131099655;
		public static final int framework_loading_adapter_view_progress_bar = 2131099654;
		public static final int framework_loading_adapter_view_progress_container = 2131099656;
		public static final int grid = 2131099657;
		public static final int left = 2131099650;
		public static final int right = 2131099651;
		public static final int title_text = 2131099652;
		public static final int top = 2131099648;
	}
	public static final class layout {
		public static final int activity_active_turbos_overview = 2130903040;
		public static final int activity_alert_detail = 2130903041;
		public static final int activity_alerts_overview = 2130903042;
		public static final int activity_disclaimer = 2130903043;
		public static final int activity_ended_turbos_overview = 2130903044;
		public static final int activity_favorite_turbos_overview = 2130903045;
		public static final int activity_filter = 2130903046;
		public static final int activity_filter_overview_list_item = 2130903047;
		public static final int activity_filter_select = 2130903048;
		public static final int activity_home = 2130903049;
		public static final int activity_home_grid_item = 2130903050;
		public static final int activity_news_detail = 2130903051;
		public static final int activity_news_overview = 2130903052;
		public static final int activity_portfolio_item_overview = 2130903053;
		public static final int activity_portfolio_item_transaction_detail = 2130903054;
		public static final int activity_portfolio_item_transaction_overview = 2130903055;
		public static final int activity_search = 2130903056;
		public static final int activity_turbo_detail = 2130903057;
		public static final int activity_webview = 2130903058;
		public static final int application_loader = 2130903059;
		public static final int component_activity_filter_list_reset = 2130903060;
		public static final int component_activity_filter_list_title = 2130903061;
		public static final int component_alert_status_view = 2130903062;
		public static final int component_empty_adapter_view = 2130903063;
		public static final int component_filter_loading_adapter_view = 2130903064;
		public static final int component_loading_adapter_view = 2130903065;
		public static final int components_filter_list_header_view = 2130903066;
		public static final int components_filter_loading_list_view = 2130903067;
		public static final int components_loading_list_view = 2130903068;
		public static final int dialog_alert = 2130903069;
		public static final int dialog_choice = 2130903070;
		public static final int dialog_loading = 2130903071;
		public static final int fragment_alert_detail = 2130903072;
		public static final int fragment_alerts_overview = 2130903073;
		public static final int fragment_news_overview = 2130903074;
		public static final int fragment_portfolio_item_overview = 2130903075;
		public static final int fragment_portfolio_item_transaction_detail = 2130903076;
		public static final int fragment_portfolio_item_transaction_overview = 2130903077;
		public static final int fragment_turbos_overview = 2130903078;
		public static final int simple_list_item_single_choice = 2130903079;
		public static final int top_bar_main = 2130903080;
		public static final int top_bar_one_button = 2130903081;
		public static final int top_bar_two_button = 2130903082;
		public static final int view_active_turbo_overview_list_item = 2130903083;
		public static final int view_alert_overview_list_item = 2130903084;
		public static final int view_alert_overview_status_list_item = 2130903085;
		public static final int view_ended_turbo_overview_list_item = 2130903086;
		public static final int view_news_overview_list_item = 2130903087;
		public static final int view_portfolio_item_overview_list_item = 2130903088;
		public static final int view_portfolio_item_transaction_overview_list_item = 2130903089;
		public static final int view_portfolio_item_transaction_overview_turbo_header_list_item = 2130903090;
		public static final int view_portfolio_summary_list_view = 2130903091;
		public static final int view_turbo_detail_alert = 2130903092;
		public static final int view_turbo_detail_info = 2130903093;
		public static final int view_turbo_detail_info_active = 2130903094;
		public static final int view_turbo_detail_info_ended = 2130903095;
		public static final int view_turbo_detail_portfolio_summary = 2130903096;
		public static final int view_turbo_isin = 2130903097;
	}
	public static final class simple_list_item_single_choice {
		public static final int text = 2133852160;
	}
	public static final class string {
		public static final int activity_alert_detail_title = 2131165220;
		public static final int activity_alerts_overview_title = 2131165215;
		public static final int activity_disclaimer_disclaimer = 2131165316;
		public static final int activity_disclaimer_next = 2131165317;
		public static final int activity_disclaimer_title = 2131165315;
		public static final int activity_filter_category = 2131165319;
		public static final int activity_filter_reset = 2131165323;
		public static final int activity_filter_select_a_filter_below = 2131165322;
		public static final int activity_filter_select_make_a_choice = 2131165324;
		public static final int activity_filter_title = 2131165318;
		public static final int activity_filter_type = 2131165321;
		public static final int activity_filter_underlying = 2131165320;
		public static final int activity_home_contact = 2131165203;
		public static final int activity_home_information = 2131165202;
		public static final int activity_home_settings = 2131165204;
		public static final int activity_news_detail_title = 2131165219;
		public static final int activity_news_overview_title = 2131165218;
		public static final int activity_portfolio_item_overview_title = 2131165214;
		public static final int activity_portfolio_item_transaction_detail = 2131165205;
		public static final int activity_portfolio_item_transaction_detail_edit = 2131165207;
		public static final int activity_portfolio_item_transaction_detail_new = 2131165206;
		public static final int activity_portfolio_item_transaction_overview = 2131165216;
		public static final int activity_search_hint = 2131165314;
		public static final int activity_search_message = 2131165313;
		public static final int activity_search_title = 2131165312;
		public static final int activity_turbo_active_title = 2131165208;
		public static final int activity_turbo_detail_alert_title = 2131165212;
		public static final int activity_turbo_detail_info_title = 2131165211;
		public static final int activity_turbo_detail_portfolio_title = 2131165213;
		public static final int activity_turbo_ended_title = 2131165209;
		public static final int activity_turbo_fav_title = 2131165210;
		public static final int alert_detail_boundary_error = 2131165228;
		public static final int alert_detail_box_title = 2131165221;
		public static final int alert_detail_crosses_boundary = 2131165223;
		public static final int alert_detail_current_value = 2131165235;
		public static final int alert_detail_ended = 2131165230;
		public static final int alert_detail_lower_boundary = 2131165226;
		public static final int alert_detail_no_limits_error = 2131165231;
		public static final int alert_detail_no_view = 2131165229;
		public static final int alert_detail_status_terminated = 2131165241;
		public static final int alert_detail_status_unknown = 2131165242;
		public static final int alert_detail_type_prompt = 2131165225;
		public static final int alert_detail_until_end = 2131165224;
		public static final int alert_detail_upper_boundary = 2131165227;
		public static final int alert_detail_warn_when = 2131165222;
		public static final int alert_item_ask = 2131165233;
		public static final int alert_item_bid = 2131165232;
		public static final int alert_item_status = 2131165234;
		public static final int alert_overview_status_label = 2131165240;
		public static final int all_transaction = 2131165254;
		public static final int app_name = 2131165184;
		public static final int application_loader_loading = 2131165201;
		public static final int date_format = 2131165331;
		public static final int date_format_long = 2131165332;
		public static final int delete = 2131165330;
		public static final int dialog_alert = 2131165188;
		public static final int dialog_alert_remove = 2131165199;
		public static final int dialog_cancel = 2131165187;
		public static final int dialog_delete_transaction = 2131165190;
		public static final int dialog_exit_text = 2131165193;
		public static final int dialog_hint = 2131165191;
		public static final int dialog_loading = 2131165194;
		public static final int dialog_loading_back = 2131165195;
		public static final int dialog_loading_turbo_failed = 2131165198;
		public static final int dialog_new_turbos = 2131165192;
		public static final int dialog_no_internet = 2131165185;
		public static final int dialog_no_push_notifications_because_of_sdk = 2131165196;
		public static final int dialog_no_push_notifications_because_of_settings = 2131165197;
		public static final int dialog_ok = 2131165186;
		public static final int dialog_warning = 2131165189;
		public static final int enable_push_notifications = 2131165335;
		public static final int home_alerts = 2131165260;
		public static final int home_favorites = 2131165259;
		public static final int home_news = 2131165258;
		public static final int home_portfolio = 2131165261;
		public static final int home_terminated = 2131165257;
		public static final int home_turbos = 2131165256;
		public static final int loading_alerts = 2131165266;
		public static final int loading_filters = 2131165263;
		public static final int loading_news = 2131165264;
		public static final int loading_portfolio_item_transactions = 2131165248;
		public static final int loading_portfolio_items = 2131165265;
		public static final int loading_turbos = 2131165311;
		public static final int loading_web = 2131165267;
		public static final int menu_exit = 2131165328;
		public static final int menu_favorites = 2131165262;
		public static final int menu_home = 2131165329;
		public static final int menu_refresh = 2131165327;
		public static final int no_alerts_found = 2131165270;
		public static final int no_favorite_turbos_found = 2131165325;
		public static final int no_filters_found = 2131165271;
		public static final int no_home_items_found = 2131165272;
		public static final int no_html_available = 2131165336;
		public static final int no_news_found = 2131165268;
		public static final int no_portfolio_item_transactions_found = 2131165249;
		public static final int no_portfolio_items_found = 2131165269;
		public static final int no_turbos_found = 2131165326;
		public static final int notify_alert_del_error = 2131165239;
		public static final int notify_alert_new_error = 2131165237;
		public static final int notify_alert_update_error = 2131165238;
		public static final int notify_title = 2131165236;
		public static final int portfolio_detail_no_view = 2131165247;
		public static final int portfolio_item_transaction_detail_box_title = 2131165246;
		public static final int portfolio_item_transaction_detail_lbl_date = 2131165245;
		public static final int portfolio_item_transaction_detail_lbl_price = 2131165244;
		public static final int portfolio_item_transaction_detail_lbl_shares = 2131165243;
		public static final int portfolio_item_transaction_detail_type_prompt = 2131165255;
		public static final int portfolio_lbl_acquisition_price = 2131165274;
		public static final int portfolio_lbl_acquisition_value = 2131165275;
		public static final int portfolio_lbl_current_price_ask = 2131165277;
		public static final int portfolio_lbl_current_price_bid = 2131165276;
		public static final int portfolio_lbl_current_value = 2131165278;
		public static final int portfolio_lbl_shares = 2131165273;
		public static final int portfolio_summary = 2131165217;
		public static final int push_notifications_off = 2131165334;
		public static final int push_notifications_on = 2131165333;
		public static final int transaction_bought = 2131165250;
		public static final int transaction_saved = 2131165252;
		public static final int transaction_saving_failed = 2131165253;
		public static final int transaction_sold = 2131165251;
		public static final int turbo_detail_lbl_acquisition_price = 2131165284;
		public static final int turbo_detail_lbl_acquisition_value = 2131165285;
		public static final int turbo_detail_lbl_ask = 2131165297;
		public static final int turbo_detail_lbl_bid = 2131165296;
		public static final int turbo_detail_lbl_current_price_ask = 2131165286;
		public static final int turbo_detail_lbl_current_price_bid = 2131165287;
		public static final int turbo_detail_lbl_current_value = 2131165288;
		public static final int turbo_detail_lbl_difference = 2131165299;
		public static final int turbo_detail_lbl_finance_level = 2131165295;
		public static final int turbo_detail_lbl_knockout_payment = 2131165294;
		public static final int turbo_detail_lbl_leverage = 2131165298;
		public static final int turbo_detail_lbl_shares = 2131165283;
		public static final int turbo_detail_lbl_start_date = 2131165293;
		public static final int turbo_detail_lbl_status = 2131165280;
		public static final int turbo_detail_lbl_stop_loss = 2131165291;
		public static final int turbo_detail_lbl_stop_loss_date = 2131165292;
		public static final int turbo_detail_lbl_stoploss = 2131165279;
		public static final int turbo_detail_lbl_yield = 2131165290;
		public static final int turbo_detail_lbl_yield_percentage = 2131165289;
		public static final int turbo_lbl_difference = 2131165304;
		public static final int turbo_lbl_finance_level = 2131165305;
		public static final int turbo_lbl_knockout_payment = 2131165309;
		public static final int turbo_lbl_let = 2131165302;
		public static final int turbo_lbl_leverage = 2131165303;
		public static final int turbo_lbl_offer = 2131165301;
		public static final int turbo_lbl_start_date = 2131165310;
		public static final int turbo_lbl_stop_loss_date_full = 2131165308;
		public static final int turbo_lbl_stop_loss_date_part1 = 2131165306;
		public static final int turbo_lbl_stop_loss_date_part2 = 2131165307;
		public static final int turbo_lbl_stoploss = 2131165300;
		public static final int turbo_not_finished_loading = 2131165337;
		public static final int view_turbo_detail_alert_delete = 2131165281;
		public static final int view_turbo_detail_alert_setup = 2131165282;
		public static final int waiting_to_load_turbo = 2131165200;
	}
	public static final class style {
		public static final int AlertDialogTheme = 2131230729;
		public static final int Animations = 2131230720;
		public static final int Animations_GrowFromBottom = 2131230721;
		public static final int Animations_GrowFromTop = 2131230722;
		public static final int Animations_PopDownMenu = 2131230723;
		public static final int ButtonGreen = 2131230727;
		public static final int EditText = 2131230728;
		public static final int Theme = 2131230724;
		public static final int Theme_Main = 2131230725;
		public static final int TopBar = 2131230726;
		public static final int view_turbo_ended_overview_list_item_value = 2131230731;
		public static final int view_turbo_overview_list_item_value = 2131230730;
	}
	public static final class styleable {
		public static final int[] LoadingListView = { 2130771968, 2130771969 };
		public static final int LoadingListView_loading_animation_in = 0;
		public static final int LoadingListView_loading_animation_out = 1;
		public static final int[] Panel = { 2130771970, 2130771971, 2130771972,
				2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };
		public static final int Panel_animationDuration = 0;
		public static final int Panel_closedHandle = 7;
		public static final int Panel_content = 3;
		public static final int Panel_handle = 2;
		public static final int Panel_linearFlying = 4;
		public static final int Panel_openedHandle = 6;
		public static final int Panel_position = 1;
		public static final int Panel_weight = 5;
	}
	public static final class top_bar {
		public static final int button_one = 2133917699;
		public static final int button_one_spacer = 2133917698;
		public static final int button_two = 2133917701;
		public static final int button_two_spacer = 2133917700;
		public static final int logo = 2133917696;
		public static final int title = 2133917697;
	}
	public static final class view_alert_overview_list_item {
		public static final int alert_view = 2134048771;
		public static final int layout = 2134048768;
		public static final int turbo_isin = 2134048770;
		public static final int turbo_title = 2134048769;
	}
	public static final class view_alert_overview_status_list_item {
		public static final int alert_status = 2134114307;
		public static final int layout = 2134114304;
		public static final int turbo_isin = 2134114306;
		public static final int turbo_title = 2134114305;
	}
	public static final class view_news_overview_list_item {
		public static final int date = 2134245378;
		public static final int description = 2134245380;
		public static final int image = 2134245377;
		public static final int layout = 2134245376;
		public static final int title = 2134245379;
	}
	public static final class view_portfolio_item_overview_list_item {
		public static final int acquisition_price = 2134310918;
		public static final int acquisition_price_lbl = 2134310917;
		public static final int acquisition_value = 2134310921;
		public static final int acquisition_value_lbl = 2134310920;
		public static final int current_price_ask = 2134310926;
		public static final int current_price_ask_lbl = 2134310925;
		public static final int current_price_bid = 2134310924;
		public static final int current_price_bid_lbl = 2134310923;
		public static final int current_value = 2134310928;
		public static final int current_value_lbl = 2134310927;
		public static final int layout = 2134310912;
		public static final int shares = 2134310916;
		public static final int shares_lbl = 2134310915;
		public static final int turbo_isin = 2134310914;
		public static final int turbo_title = 2134310913;
		public static final int yield = 2134310919;
		public static final int yield_percentage = 2134310922;
	}
	public static final class view_portfolio_item_transaction_overview_list_item {
		public static final int date = 2134376449;
		public static final int layout = 2134376448;
		public static final int price = 2134376452;
		public static final int shares = 2134376450;
		public static final int text = 2134376451;
	}
	public static final class view_portfolio_item_transaction_overview_turbo_header_list_item {
		public static final int isin = 2134441986;
		public static final int layout = 2134441984;
		public static final int title = 2134441985;
	}
	public static final class view_portfolio_summary_list_view {
		public static final int summary = 2134507520;
	}
	public static final class view_turbo_active_list_item {
		public static final int alert = 2133983234;
		public static final int difference = 2133983248;
		public static final int difference_lbl = 2133983247;
		public static final int fav_btn = 2133983249;
		public static final int finance_level = 2133983246;
		public static final int finance_level_lbl = 2133983245;
		public static final int isin = 2133983236;
		public static final int layout = 2133983232;
		public static final int let = 2133983244;
		public static final int let_lbl = 2133983243;
		public static final int leverage = 2133983242;
		public static final int leverage_lbl = 2133983241;
		public static final int offer = 2133983240;
		public static final int offer_lbl = 2133983239;
		public static final int portfolio = 2133983235;
		public static final int stoploss = 2133983238;
		public static final int stoploss_lbl = 2133983237;
		public static final int title = 2133983233;
	}
	public static final class view_turbo_detail_alert {
		public static final int alert_status = 2134638593;
		public static final int alert_view = 2134638592;
		public static final int button = 2134638595;
		public static final int no_alert_view = 2134638594;
	}
	public static final class view_turbo_detail_base {
		public static final int isin = 2134573057;
		public static final int title = 2134573056;
	}
	public static final class view_turbo_detail_info {
		public static final int active_table = 2134704128;
		public static final int ask = 2134704143;
		public static final int ask_lbl = 2134704142;
		public static final int bid = 2134704141;
		public static final int bid_lbl = 2134704140;
		public static final int difference = 2134704145;
		public static final int difference_lbl = 2134704144;
		public static final int ended_table = 2134704129;
		public static final int finance_level = 2134704139;
		public static final int finance_level_lbl = 2134704138;
		public static final int knockout_payment = 2134704151;
		public static final int knockout_payment_lbl = 2134704150;
		public static final int leverage = 2134704137;
		public static final int leverage_lbl = 2134704136;
		public static final int start_date = 2134704147;
		public static final int start_date_lbl = 2134704146;
		public static final int status_first = 2134704131;
		public static final int status_lbl = 2134704130;
		public static final int status_second = 2134704132;
		public static final int status_third = 2134704133;
		public static final int stop_loss_date = 2134704149;
		public static final int stop_loss_date_lbl = 2134704148;
		public static final int stoploss = 2134704135;
		public static final int stoploss_lbl = 2134704134;
	}
	public static final class view_turbo_detail_portfolio_summary {
		public static final int acquisition_price = 2134769672;
		public static final int acquisition_price_lbl = 2134769671;
		public static final int acquisition_value = 2134769674;
		public static final int acquisition_value_lbl = 2134769673;
		public static final int all_transactions = 2134769684;
		public static final int current_price_ask = 2134769678;
		public static final int current_price_ask_lbl = 2134769677;
		public static final int current_price_bid = 2134769676;
		public static final int current_price_bid_lbl = 2134769675;
		public static final int current_value = 2134769680;
		public static final int current_value_lbl = 2134769679;
		public static final int no_transations_segment = 2134769681;
		public static final int no_transations_text = 2134769682;
		public static final int shares = 2134769670;
		public static final int shares_lbl = 2134769669;
		public static final int table = 2134769664;
		public static final int transation_segment = 2134769683;
		public static final int yield = 2134769666;
		public static final int yield_lbl = 2134769665;
		public static final int yield_percentage = 2134769668;
		public static final int yield_percentage_lbl = 2134769667;
	}
	public static final class view_turbo_ended_list_item {
		public static final int alert = 2134179842;
		public static final int fav_btn = 2134179855;
		public static final int finance_level = 2134179848;
		public static final int finance_level_lbl = 2134179847;
		public static final int isin = 2134179844;
		public static final int knockout_payment = 2134179850;
		public static final int knockout_payment_lbl = 2134179849;
		public static final int layout = 2134179840;
		public static final int portfolio = 2134179843;
		public static final int start_date = 2134179852;
		public static final int start_date_lbl = 2134179851;
		public static final int stop_loss_date = 2134179854;
		public static final int stop_loss_date_lbl = 2134179853;
		public static final int stoploss = 2134179846;
		public static final int stoploss_lbl = 2134179845;
		public static final int title = 2134179841;
	}
	public static final class view_turbo_isin {
		public static final int alert = 2134835200;
		public static final int isin = 2134835202;
		public static final int portfolio = 2134835201;
	}
	public static final class xml {
		public static final int preferences = 2131034112;
	}
}
