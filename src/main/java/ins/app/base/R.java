package ins.app.base;

public final class R {
  private R() {
  }

  public static final class anim {
    public static int slide_in_bottom=2130772012;

    public static int slide_in_left=2130772013;

    public static int slide_in_right=2130772014;

    public static int slide_in_top=2130772015;

    public static int slide_out_bottom=2130772016;

    public static int slide_out_left=2130772017;

    public static int slide_out_right=2130772018;

    public static int slide_out_top=2130772019;

    private anim() {
    }
  }

  public static final class array {
    public static int com_google_android_gms_fonts_certs=2130903040;

    public static int com_google_android_gms_fonts_certs_dev=2130903041;

    public static int com_google_android_gms_fonts_certs_prod=2130903042;

    public static int preloaded_fonts=2130903043;

    private array() {
    }
  }

  public static final class color {
    public static int black=2131099681;

    public static int blue=2131099682;

    public static int cyan=2131099708;

    public static int dark_gray=2131099709;

    public static int gray=2131099756;

    public static int green=2131099757;

    public static int ic_launcher_background=2131099760;

    public static int light_gray=2131099761;

    public static int loginBack=2131099762;

    public static int magenta=2131100369;

    public static int nav_item=2131100589;

    public static int olyntech_background=2131100592;

    public static int olyntech_blue=2131100593;

    public static int olyntech_dark_gray=2131100594;

    public static int olyntech_gray=2131100595;

    public static int olyntech_green=2131100596;

    public static int olyntech_orange=2131100597;

    public static int orange=2131100598;

    public static int red=2131100607;

    public static int transparent=2131100622;

    public static int white=2131100625;

    public static int yellow=2131100626;

    private color() {
    }
  }

  public static final class dimen {
    public static int footer_height=2131165333;

    public static int header_height=2131165334;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int body_background=2131230841;

    public static int button_background=2131230850;

    public static int camera=2131230851;

    public static int check_box=2131230852;

    public static int connexion_icon=2131230872;

    public static int edittext_background=2131230878;

    public static int footer_background=2131230879;

    public static int footer_background_land=2131230880;

    public static int header_background=2131230883;

    public static int header_background_land=2131230884;

    public static int ic_torch_off=2131230906;

    public static int ic_torch_on=2131230907;

    public static int img=2131230908;

    public static int img_1=2131230909;

    public static int important_button_background=2131230910;

    public static int important_button_background_gray=2131230911;

    public static int info_icon=2131230912;

    public static int internet_icon=2131230913;

    public static int login_background=2131230914;

    public static int logo_olyntec=2131230915;

    public static int logo_olyntec_white=2131230916;

    public static int logs_icon=2131230917;

    public static int menu_header_background=2131230940;

    public static int menu_icon=2131230941;

    public static int nav_item=2131230979;

    public static int orange_square=2131230994;

    public static int pencil=2131230995;

    public static int popup_background=2131230996;

    public static int progress_bar=2131230997;

    public static int search_background=2131230998;

    public static int search_icon=2131230999;

    public static int send_button=2131231000;

    public static int send_button_background=2131231001;

    public static int send_button_background_gray=2131231002;

    public static int send_button_gray=2131231003;

    public static int speak_now=2131231004;

    public static int square_scan=2131231005;

    public static int zoom_moins=2131231009;

    public static int zoom_plus=2131231010;

    private drawable() {
    }
  }

  public static final class font {
    public static int aldrich=2131296256;

    private font() {
    }
  }

  public static final class id {
    public static int constraintView=2131361928;

    public static int dialog_message=2131361957;

    public static int dialog_title=2131361958;

    public static int drawer_view=2131361974;

    public static int dummyBTN=2131361976;

    public static int footer=2131362008;

    public static int footerText=2131362009;

    public static int header=2131362022;

    public static int headerText=2131362023;

    public static int logs=2131362065;

    public static int nav_1=2131362125;

    public static int nav_2=2131362126;

    public static int nav_3=2131362127;

    public static int nav_view=2131362128;

    public static int preferences=2131362188;

    public static int prof_1=2131362190;

    public static int prof_2=2131362191;

    public static int prof_3=2131362192;

    public static int progress_bar=2131362193;

    public static int toolbar=2131362307;

    public static int versionText=2131362328;

    public static int web_site=2131362341;

    private id() {
    }
  }

  public static final class layout {
    public static int custom_dialog_layout=2131558429;

    public static int main_layout=2131558454;

    public static int menu_header=2131558469;

    private layout() {
    }
  }

  public static final class menu {
    public static int app_menu=2131689472;

    private menu() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher=2131755008;

    public static int ic_launcher_foreground=2131755009;

    public static int ic_launcher_round=2131755010;

    private mipmap() {
    }
  }

  public static final class string {
    public static int app_name=2131886108;

    public static int ineo_sense=2131886159;

    public static int menu_logs=2131886257;

    public static int menu_preferences=2131886258;

    public static int menu_visit_web=2131886259;

    public static int navigation_drawer_close=2131886328;

    public static int navigation_drawer_open=2131886329;

    public static int web_site=2131886356;

    private string() {
    }
  }

  public static final class style {
    public static int CustomOverflowMenuStyle=2131951909;

    public static int Theme_BASE_INS_BY_MSA=2131952234;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules=2132082688;

    public static int data_extraction_rules=2132082689;

    private xml() {
    }
  }
}
