package app.renleza.app;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int background = 2131099677;

    public static int black = 2131099682;

    public static int category_text = 2131099714;

    public static int colorPrimary = 2131099715;

    public static int custom_error_color = 2131099727;

    public static int custom_hint_color = 2131099728;

    public static int custom_stroke_color = 2131099729;

    public static int dark_grey = 2131099730;

    public static int ic_launcher_background = 2131099748;

    public static int light_grey = 2131099749;

    public static int purple_200 = 2131099790;

    public static int purple_500 = 2131099791;

    public static int purple_700 = 2131099792;

    public static int searchBg = 2131099795;

    public static int statusBarColor = 2131099800;

    public static int subtitle_setting_text = 2131099801;

    public static int teal_200 = 2131099808;

    public static int teal_700 = 2131099809;

    public static int text = 2131099810;

    public static int toggle_grey = 2131099811;

    public static int transparent = 2131099814;

    public static int white = 2131099817;

    public static int yellow = 2131099818;
  }

  public static final class drawable {
    private drawable() {}

    public static int bg = 2131230803;

    public static int chrome_cast = 2131230868;

    public static int favorite = 2131230969;

    public static int home = 2131230972;

    public static int ic_launcher_foreground = 2131231016;

    public static int ic_qr_code = 2131231154;

    public static int live = 2131231164;

    public static int lock = 2131231165;

    public static int logo = 2131231166;

    public static int more = 2131231167;

    public static int play = 2131231211;

    public static int play_round = 2131231212;

    public static int play_round_corner = 2131231213;

    public static int pop_corn = 2131231214;

    public static int resource_default = 2131231256;

    public static int search = 2131231257;

    public static int splash_bg = 2131231258;

    public static int unlock = 2131231262;

    public static int update = 2131231263;

    public static int youtube_icon = 2131231264;
  }

  public static final class font {
    private font() {}

    public static int lato_black = 2131296256;

    public static int lato_bold = 2131296257;

    public static int lato_light = 2131296258;

    public static int lato_regular = 2131296259;

    public static int lato_thin = 2131296260;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;
  }

  public static final class raw {
    private raw() {}

    public static int loading_animation = 2131755010;
  }

  public static final class string {
    private string() {}

    public static int about_the_movie = 2131820571;

    public static int activation_code = 2131820572;

    public static int app_name = 2131820574;

    public static int arabic = 2131820576;

    public static int are_you_sure_you_want_to_exit = 2131820577;

    public static int audio = 2131820578;

    public static int auto_play = 2131820579;

    public static int cancel = 2131820587;

    public static int cast = 2131820588;

    public static int change_password = 2131820634;

    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820637;

    public static int con = 2131820656;

    public static int confirm = 2131820657;

    public static int confirm_password = 2131820658;

    public static int current_password = 2131820659;

    public static int director = 2131820663;

    public static int do_you_want_to_continue = 2131820664;

    public static int duration = 2131820666;

    public static int english = 2131820667;

    public static int enter_current_password = 2131820896;

    public static int enter_new_password = 2131820897;

    public static int confirm_new_password = 2131820898;

    public static int episodes = 2131820668;

    public static int exciting_surprises_await = 2131820669;

    public static int expiration_date = 2131820722;

    public static int external_subtitle = 2131820723;

    public static int favorite = 2131820724;

    public static int favourites = 2131820725;

    public static int firebase_database_url = 2131820727;

    public static int gcm_defaultSenderId = 2131820728;

    public static int genre = 2131820729;

    public static int get_ready_for_a_blast_of_fun = 2131820730;

    public static int get_started = 2131820731;

    public static int google_api_key = 2131820732;

    public static int google_app_id = 2131820733;

    public static int google_crash_reporting_api_key = 2131820734;

    public static int google_storage_bucket = 2131820735;

    public static int home = 2131820736;

    public static int in_which_language_do_you_want_to_continue = 2131820739;

    public static int internal_subtitle = 2131820741;

    public static int keep_watching = 2131820742;

    public static int language = 2131820743;

    public static int last = 2131820744;

    public static int live = 2131820754;

    public static int lock_categories = 2131820755;

    public static int login = 2131820756;

    public static int login_error = 2131820757;

    public static int login_via_code_card = 2131820758;

    public static int more = 2131820816;

    public static int more_info = 2131820817;

    public static int movies = 2131820818;

    public static int new_password = 2131820854;

    public static int no_result_found = 2131820855;

    public static int none = 2131820856;

    public static int password = 2131820860;

    public static int password_changed_successfully = 2131820861;

    public static int play = 2131820862;

    public static int please_write_your_password = 2131820863;

    public static int portuguese = 2131820864;

    public static int project_id = 2131820865;

    public static int related = 2131820868;

    public static int release_date = 2131820869;

    public static int search = 2131820870;

    public static int search_any_movies_series = 2131820871;

    public static int season = 2131820873;

    public static int series = 2131820875;

    public static int show_less = 2131820876;

    public static int show_more = 2131820877;

    public static int story = 2131820879;

    public static int subtitles_setting = 2131820880;

    public static int text_background = 2131820884;

    public static int text_color = 2131820885;

    public static int text_size = 2131820886;

    public static int trailer = 2131820889;

    public static int update = 2131820890;

    public static int user_info = 2131820891;

    public static int user_password = 2131820892;

    public static int version = 2131820893;

    public static int version_number = 2131820894;

    public static int you_may_like = 2131820895;
  }

  public static final class style {
    private style() {}

    public static int Theme_CinemaPrime = 2131886405;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2132017152;

    public static int data_extraction_rules = 2132017153;

    public static int locales_config = 2132017155;
  }
}
