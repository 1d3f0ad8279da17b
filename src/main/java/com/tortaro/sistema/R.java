package com.tortaro.sistema;

public final class R {
    private R() {}

    public static final class array {
        public static int payment_methods_array = 2130903040;
        public static int product_types = 2130903041;

        private array() {}
    }

    public static final class color {
        public static int bg_color = 2131099681;
        public static int black = 2131099682;
        public static int danger = 2131099710;
        public static int dark = 2131099711;
        public static int info = 2131099760;
        public static int light = 2131099761;
        public static int primary = 2131100388;
        public static int primary_hover = 2131100391;
        public static int purple_200 = 2131100398;
        public static int purple_500 = 2131100399;
        public static int purple_700 = 2131100400;
        public static int secondary = 2131100403;
        public static int success = 2131100408;
        public static int teal_200 = 2131100415;
        public static int teal_700 = 2131100416;
        public static int text_color = 2131100417;
        public static int warning = 2131100420;
        public static int white = 2131100421;

        private color() {}
    }

    public static final class dimen {
        public static int fab_margin = 2131165330;

        private dimen() {}
    }

    public static final class drawable {
        public static int bg_badge_pending = 2131230841;
        public static int bg_badge_success = 2131230842;
        public static int bg_bottom_sheet = 2131230843;
        public static int bg_card_gradient_blue = 2131230844;
        public static int bg_card_gradient_green = 2131230845;
        public static int bg_card_gradient_indigo = 2131230846;
        public static int bg_card_gradient_orange = 2131230847;
        public static int bg_card_gradient_red = 2131230848;
        public static int bg_cart_container = 2131230849;
        public static int bg_circle_danger_light = 2131230850;
        public static int bg_dialog_rounded = 2131230851;
        public static int bg_edittext = 2131230852;
        public static int bg_method_badge = 2131230853;
        public static int ic_add_product = 2131230888;
        public static int ic_credits = 2131230892;
        public static int ic_launcher_background = 2131230894;
        public static int ic_launcher_foreground = 2131230895;
        public static int ic_logo_icon = 2131230896;
        public static int ic_pos = 2131230904;
        public static int ic_reports = 2131230905;
        public static int ic_settings = 2131230907;
        public static int ic_whatsapp = 2131230908;

        private drawable() {}
    }

    public static final class id {
        public static int action_settings = 2131296323;
        public static int btn_add_debt = 2131296363;
        public static int btn_checkout = 2131296364;
        public static int btn_close_manage = 2131296365;
        public static int btn_confirm_action = 2131296366;
        public static int btn_confirm_cancel = 2131296367;
        public static int btn_confirm_negative = 2131296368;
        public static int btn_confirm_positive = 2131296369;
        public static int btn_contact_whatsapp = 2131296370;
        public static int btn_delete_cancel = 2131296371;
        public static int btn_delete_confirm = 2131296372;
        public static int btn_dialog_add = 2131296373;
        public static int btn_dialog_cancel = 2131296374;
        public static int btn_dialog_delete = 2131296375;
        public static int btn_dialog_edit = 2131296376;
        public static int btn_dialog_return = 2131296377;
        public static int btn_dialog_share = 2131296378;
        public static int btn_filter_manual = 2131296379;
        public static int btn_filter_month = 2131296380;
        public static int btn_filter_payment_method = 2131296381;
        public static int btn_filter_today = 2131296382;
        public static int btn_filter_week = 2131296383;
        public static int btn_force_sync = 2131296384;
        public static int btn_generate_pdf = 2131296385;
        public static int btn_load_details = 2131296386;
        public static int btn_login = 2131296387;
        public static int btn_logout = 2131296388;
        public static int btn_logout_expired = 2131296389;
        public static int btn_option_cancel = 2131296390;
        public static int btn_option_delete = 2131296391;
        public static int btn_option_edit = 2131296392;
        public static int btn_option_manage = 2131296393;
        public static int btn_pay_biopago = 2131296394;
        public static int btn_pay_combinado = 2131296395;
        public static int btn_pay_debito = 2131296396;
        public static int btn_pay_debt = 2131296397;
        public static int btn_pay_efectivo_bs = 2131296398;
        public static int btn_pay_efectivo_usd = 2131296399;
        public static int btn_pay_fiado = 2131296400;
        public static int btn_pay_pago_movil = 2131296401;
        public static int btn_register = 2131296402;
        public static int btn_remove_item = 2131296403;
        public static int btn_remove_manage_item = 2131296404;
        public static int btn_save = 2131296405;
        public static int btn_save_product = 2131296406;
        public static int btn_save_rate_only = 2131296407;
        public static int btn_scan_add = 2131296408;
        public static int btn_scan_pos = 2131296409;
        public static int btn_security_cancel = 2131296410;
        public static int btn_security_confirm = 2131296411;
        public static int btn_select_date_from = 2131296412;
        public static int btn_select_date_to = 2131296413;
        public static int btn_suppliers = 2131296414;
        public static int btn_update_bcv = 2131296415;
        public static int btn_view_debts = 2131296416;
        public static int btn_view_stats = 2131296417;
        public static int btn_whatsapp = 2131296418;
        public static int cb_iva = 2131296424;
        public static int cb_iva_pos = 2131296425;
        public static int container = 2131296447;
        public static int cv_search_inventory = 2131296460;
        public static int cv_supplier_debts = 2131296461;
        public static int cv_top_notification = 2131296462;
        public static int et_abono_bs = 2131296505;
        public static int et_abono_usd = 2131296506;
        public static int et_admin_password = 2131296507;
        public static int et_barcode = 2131296508;
        public static int et_business_name = 2131296509;
        public static int et_cost = 2131296510;
        public static int et_cost_bs = 2131296511;
        public static int et_cost_per_kg_bs = 2131296512;
        public static int et_cost_per_kg_usd = 2131296513;
        public static int et_cost_usd = 2131296514;
        public static int et_customer_id = 2131296515;
        public static int et_customer_name = 2131296516;
        public static int et_customer_name_dialog = 2131296517;
        public static int et_customer_phone = 2131296518;
        public static int et_debt_amount_bs = 2131296519;
        public static int et_debt_amount_usd = 2131296520;
        public static int et_debt_notes = 2131296521;
        public static int et_debt_product_name = 2131296522;
        public static int et_debt_quantity = 2131296523;
        public static int et_debt_unit_price = 2131296524;
        public static int et_debt_unit_price_bs = 2131296525;
        public static int et_dialog_quantity = 2131296526;
        public static int et_discount = 2131296527;
        public static int et_email = 2131296528;
        public static int et_name = 2131296529;
        public static int et_password = 2131296530;
        public static int et_pay_biopago = 2131296531;
        public static int et_pay_debito = 2131296532;
        public static int et_pay_efectivo_bs = 2131296533;
        public static int et_pay_efectivo_usd = 2131296534;
        public static int et_pay_pago_movil = 2131296535;
        public static int et_product_barcode = 2131296536;
        public static int et_product_name = 2131296537;
        public static int et_profit = 2131296538;
        public static int et_profit_margin = 2131296539;
        public static int et_quantity = 2131296540;
        public static int et_rate = 2131296541;
        public static int et_search = 2131296542;
        public static int et_search_credits = 2131296543;
        public static int et_search_inventory = 2131296544;
        public static int et_security_password = 2131296545;
        public static int et_supplier_name = 2131296546;
        public static int et_supplier_phone = 2131296547;
        public static int et_threshold_kg = 2131296548;
        public static int et_threshold_units = 2131296549;
        public static int et_unit_stock = 2131296550;
        public static int et_units_per_pack = 2131296551;
        public static int et_weight_stock = 2131296552;
        public static int fab_add_product = 2131296556;
        public static int fab_add_supplier = 2131296557;
        public static int fab_shopping_list = 2131296558;
        public static int hsv_summary = 2131296590;
        public static int ll_cart_container = 2131296620;
        public static int ll_cart_list_section = 2131296621;
        public static int ll_delete_product = 2131296622;
        public static int ll_edit_product = 2131296623;
        public static int ll_manual_date = 2131296624;
        public static int ll_suggested_price = 2131296625;
        public static int ll_unit_fields = 2131296626;
        public static int ll_weight_fields = 2131296627;
        public static int nav_graph = 2131296691;
        public static int nav_host_fragment_activity_main = 2131296692;
        public static int nav_view = 2131296694;
        public static int navigation_add_product = 2131296695;
        public static int navigation_credits = 2131296702;
        public static int navigation_inventory = 2131296704;
        public static int navigation_pos = 2131296705;
        public static int navigation_reports = 2131296706;
        public static int navigation_settings = 2131296707;
        public static int navigation_suppliers = 2131296708;
        public static int pb_reports_loading = 2131296749;
        public static int rv_cart = 2131296771;
        public static int rv_credits = 2131296772;
        public static int rv_dialog_debts_list = 2131296773;
        public static int rv_full_inventory = 2131296774;
        public static int rv_inventory = 2131296775;
        public static int rv_manage_products = 2131296776;
        public static int rv_sales_history = 2131296777;
        public static int rv_suppliers = 2131296778;
        public static int sp_payment_method = 2131296819;
        public static int sp_product_type = 2131296820;
        public static int sp_type = 2131296821;
        public static int toolbar = 2131296880;
        public static int toolbar_suppliers = 2131296881;
        public static int tv_abono_remaining = 2131296893;
        public static int tv_abono_title = 2131296894;
        public static int tv_active_credits_count = 2131296895;
        public static int tv_cart_item_name = 2131296896;
        public static int tv_cart_item_qty = 2131296897;
        public static int tv_cart_item_subtotal_bs = 2131296898;
        public static int tv_cart_item_subtotal_usd = 2131296899;
        public static int tv_combined_change = 2131296900;
        public static int tv_combined_status = 2131296901;
        public static int tv_combined_total_needed = 2131296902;
        public static int tv_confirm_icon = 2131296903;
        public static int tv_confirm_message = 2131296904;
        public static int tv_confirm_title = 2131296905;
        public static int tv_customer_id = 2131296906;
        public static int tv_customer_name = 2131296907;
        public static int tv_date_from = 2131296908;
        public static int tv_date_to = 2131296909;
        public static int tv_debt_amount = 2131296910;
        public static int tv_debt_date = 2131296911;
        public static int tv_debt_date_label = 2131296912;
        public static int tv_debt_products = 2131296913;
        public static int tv_debt_remaining = 2131296914;
        public static int tv_debt_status = 2131296915;
        public static int tv_delete_message = 2131296916;
        public static int tv_delete_title = 2131296917;
        public static int tv_dialog_instruction = 2131296918;
        public static int tv_dialog_product_name = 2131296919;
        public static int tv_dialog_sale_details = 2131296920;
        public static int tv_dialog_sale_total = 2131296921;
        public static int tv_dialog_unit = 2131296922;
        public static int tv_history_title = 2131296923;
        public static int tv_label_payment_method = 2131296924;
        public static int tv_manage_item_info = 2131296925;
        public static int tv_manage_item_name = 2131296926;
        public static int tv_manage_item_total = 2131296927;
        public static int tv_management_title = 2131296928;
        public static int tv_option_product_name = 2131296929;
        public static int tv_owed_products = 2131296930;
        public static int tv_potential_profit_bs = 2131296931;
        public static int tv_potential_profit_usd = 2131296932;
        public static int tv_product_barcode = 2131296933;
        public static int tv_product_name = 2131296934;
        public static int tv_product_price_bs = 2131296935;
        public static int tv_product_price_usd = 2131296936;
        public static int tv_product_stock = 2131296937;
        public static int tv_product_title = 2131296938;
        public static int tv_remaining_bs = 2131296939;
        public static int tv_sale_customer = 2131296940;
        public static int tv_sale_price_bs = 2131296941;
        public static int tv_sale_price_usd = 2131296942;
        public static int tv_sale_products = 2131296943;
        public static int tv_sale_time = 2131296944;
        public static int tv_stats_title = 2131296945;
        public static int tv_status_badge = 2131296946;
        public static int tv_suggested_price_bs = 2131296947;
        public static int tv_suggested_price_usd = 2131296948;
        public static int tv_suggestion_debt_badge = 2131296949;
        public static int tv_suggestion_id = 2131296950;
        public static int tv_suggestion_name = 2131296951;
        public static int tv_suggestion_phone = 2131296952;
        public static int tv_supplier_debt = 2131296953;
        public static int tv_supplier_debts_title = 2131296954;
        public static int tv_supplier_name = 2131296955;
        public static int tv_supplier_phone = 2131296956;
        public static int tv_sync_status = 2131296957;
        public static int tv_top_notification = 2131296958;
        public static int tv_top_payment = 2131296959;
        public static int tv_top_product = 2131296960;
        public static int tv_total_bs = 2131296961;
        public static int tv_total_cost_bs = 2131296962;
        public static int tv_total_cost_usd = 2131296963;
        public static int tv_total_credits_bs = 2131296964;
        public static int tv_total_debt_all_suppliers = 2131296965;
        public static int tv_total_products_count = 2131296966;
        public static int tv_total_profit = 2131296967;
        public static int tv_total_profit_stats = 2131296968;
        public static int tv_total_sale_bs = 2131296969;
        public static int tv_total_sale_usd = 2131296970;
        public static int tv_total_sales = 2131296971;
        public static int tv_total_supplier_debt = 2131296972;
        public static int tv_total_usd = 2131296973;
        public static int view_method_indicator = 2131296980;
        public static int view_stock_indicator = 2131296982;

        private id() {}
    }

    public static final class layout {
        public static int activity_login = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_trial_expired = 2131492894;
        public static int dialog_abono = 2131492913;
        public static int dialog_add_debt = 2131492914;
        public static int dialog_add_product = 2131492915;
        public static int dialog_add_supplier = 2131492916;
        public static int dialog_confirm_delete = 2131492917;
        public static int dialog_confirm_styled = 2131492918;
        public static int dialog_credit_options = 2131492919;
        public static int dialog_customer_info = 2131492920;
        public static int dialog_delete_confirm = 2131492921;
        public static int dialog_inventory_options = 2131492922;
        public static int dialog_manage_credit_products = 2131492923;
        public static int dialog_metodos_pago = 2131492924;
        public static int dialog_pago_combinado = 2131492925;
        public static int dialog_product_options = 2131492926;
        public static int dialog_quantity_selector = 2131492927;
        public static int dialog_sale_management = 2131492928;
        public static int dialog_security_password = 2131492929;
        public static int dialog_stats = 2131492930;
        public static int dialog_stock_in_selector = 2131492931;
        public static int dialog_supplier_debts = 2131492932;
        public static int fragment_add_product = 2131492933;
        public static int fragment_credits = 2131492934;
        public static int fragment_inventory = 2131492935;
        public static int fragment_pos = 2131492936;
        public static int fragment_reports = 2131492937;
        public static int fragment_settings = 2131492938;
        public static int fragment_stock_in = 2131492939;
        public static int fragment_suppliers = 2131492940;
        public static int item_cart = 2131492941;
        public static int item_credit = 2131492942;
        public static int item_customer_suggestion = 2131492943;
        public static int item_manage_credit_product = 2131492944;
        public static int item_producto = 2131492945;
        public static int item_supplier = 2131492946;
        public static int item_supplier_debt = 2131492947;
        public static int item_venta = 2131492948;

        private layout() {}
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131623936;
        public static int menu_main = 2131623937;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131755008;

        private navigation() {}
    }

    public static final class string {
        public static int action_settings = 2131951643;
        public static int app_name = 2131951645;
        public static int first_fragment_label = 2131951685;
        public static int gcm_defaultSenderId = 2131951686;
        public static int google_api_key = 2131951687;
        public static int google_app_id = 2131951688;
        public static int google_crash_reporting_api_key = 2131951689;
        public static int google_storage_bucket = 2131951690;
        public static int lorem_ipsum = 2131951694;
        public static int next = 2131951797;
        public static int previous = 2131951803;
        public static int project_id = 2131951804;
        public static int second_fragment_label = 2131951809;

        private string() {}
    }

    public static final class style {
        public static int Base_Theme_InventarioApp = 2132017241;
        public static int Theme_InventarioApp = 2132017704;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 2132148224;
        public static int data_extraction_rules = 2132148225;
        public static int file_paths = 2132148226;

        private xml() {}
    }
}
