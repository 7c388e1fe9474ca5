package com.zaldazo.idogwatchdroid;

public final class R {
    private R() {
    }

    public static final class array {
        private array() {
        }

        public static int baud_rates = 2130903040;
        public static int newline_names = 2130903041;
        public static int newline_values = 2130903042;
    }

    public static final class color {
        private color() {
        }

        public static int black = 2131099681;
        public static int colorAccent = 2131099696;
        public static int colorPrimary = 2131099697;
        public static int colorPrimaryDark = 2131099698;
        public static int colorRecieveText = 2131099699;
        public static int colorSendText = 2131099700;
        public static int colorStatusText = 2131099701;
        public static int purple_200 = 2131100415;
        public static int purple_500 = 2131100416;
        public static int purple_700 = 2131100417;
        public static int teal_200 = 2131100430;
        public static int teal_700 = 2131100431;
        public static int white = 2131100436;
    }

    public static final class dimen {
        private dimen() {
        }

        public static int app_bar_height = 2131165265;
        public static int fab_margin = 2131165329;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int appicon = 2131230840;
        public static int ic_account_box = 2131230856;
        public static int ic_block_white_24dp = 2131230858;
        public static int ic_clear_white_24dp = 2131230866;
        public static int ic_delete_white_24dp = 2131230868;
        public static int ic_favorite = 2131230869;
        public static int ic_home = 2131230870;
        public static int ic_launcher_background = 2131230872;
        public static int ic_launcher_foreground = 2131230873;
        public static int ic_notification = 2131230881;
        public static int ic_send_white_24dp = 2131230883;
        public static int idogwatch2026 = 2131230884;
        public static int round_warning_24 = 2131230958;
    }

    public static final class id {
        private id() {
        }

        public static int app_bar = 2131296336;
        public static int backgroundNotification = 2131296345;
        public static int baud_rate = 2131296348;
        public static int clear = 2131296369;
        public static int controlLineCd = 2131296384;
        public static int controlLineCts = 2131296385;
        public static int controlLineDsr = 2131296386;
        public static int controlLineDtr = 2131296387;
        public static int controlLineRi = 2131296388;
        public static int controlLineRts = 2131296389;
        public static int controlLines = 2131296390;
        public static int disconnect_usb = 2131296415;
        public static int fab = 2131296442;
        public static int flowControl = 2131296456;
        public static int fragment = 2131296458;
        public static int goHome = 2131296463;
        public static int history_recycler_view = 2131296474;
        public static int main = 2131296508;
        public static int receive_text = 2131296620;
        public static int refresh = 2131296622;
        public static int row_text = 2131296631;
        public static int sendAPMode = 2131296656;
        public static int sendBreak = 2131296657;
        public static int sendFeed = 2131296658;
        public static int sendFeedWEB = 2131296659;
        public static int sendHelp = 2131296660;
        public static int sendInfo = 2131296661;
        public static int sendStatusWEB = 2131296662;
        public static int send_btn = 2131296663;
        public static int send_text = 2131296664;
        public static int text1 = 2131296716;
        public static int text2 = 2131296717;
        public static int textViewMQTT = 2131296723;
        public static int toolbar = 2131296738;
        public static int toolbar_layout = 2131296739;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_bluetooth = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_mqttactivity = 2131492894;
        public static int activity_mqttactivity2 = 2131492895;
        public static int activity_scrolling = 2131492896;
        public static int activity_usbterminal = 2131492897;
        public static int activity_web_page = 2131492898;
        public static int device_list_header = 2131492915;
        public static int device_list_item = 2131492916;
        public static int fragment_terminal = 2131492917;
        public static int history_row = 2131492918;
    }

    public static final class menu {
        private menu() {
        }

        public static int menu_devices = 2131623936;
        public static int menu_terminal = 2131623937;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820574;
        public static int devices = 2131820598;
        public static int title_activity_navigation_uiactivity = 2131820804;
    }

    public static final class style {
        private style() {
        }

        public static int AppThemeUSBTerminal = 2131886093;
        public static int AppTheme_AppBarOverlay = 2131886091;
        public static int AppTheme_PopupOverlay = 2131886092;
        public static int Theme_IDogWatchDROID = 2131886643;
    }

    public static final class xml {
        private xml() {
        }

        public static int backup_rules = 2132017152;
        public static int data_extraction_rules = 2132017153;
        public static int usb_device_filter = 2132017155;
    }
}
