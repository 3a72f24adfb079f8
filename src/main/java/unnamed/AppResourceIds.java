/*
 * Each nested class groups one resource type, and each constant copies the value of the app's R
 * field with the same name, so a resource that is renamed or deleted in the app stops this class
 * from compiling instead of failing at run time. Only layout and id are left non-final because k
 * and i extend them; every other group is final. A resource the library needs is added here as a
 * constant in the group of its type.
 */
package unnamed;

import com.belvalin.dongxingport.R;

/**
 * The core library's resource ids. Each constant points at the app's resource of the same name,
 * so the library code (base fragments and activities, dialogs, widgets) reads them from here.
 * {@code k} and {@code i} are short names for {@code layout} and {@code id}.
 */
public final class AppResourceIds {

    private AppResourceIds() {
    }

    /**
     * Inflatable layout ids; k inherits all of these, so AppResourceIds.k.pw_load and
     * AppResourceIds.layout.pw_load hold the same value.
     */
    public static class layout {
        public static final int base_status_page = R.layout.base_status_page;
        public static final int base_fragment_status_page = R.layout.base_fragment_status_page;
        public static final int dialog_input = R.layout.dialog_input;
        public static final int dialog_material = R.layout.dialog_material;
        public static final int pw_load = R.layout.pw_load;
        public static final int dialog_normal_layout = R.layout.dialog_normal_layout;
        public static final int item_alertbutton = R.layout.item_alertbutton;
        public static final int progress_dialog_layout = R.layout.progress_dialog_layout;
        public static final int sweet_alert_dialog_view = R.layout.sweet_alert_dialog_view;
    }

    /**
     * Declares no members of its own and reaches every layout constant by inheritance, so a new
     * layout id belongs in layout, not here.
     */
    public static final class k extends layout {
    }

    /**
     * View ids looked up inside the layouts above; i inherits every one of them.
     */
    public static class id {
        public static final int super_real_content = R.id.super_real_content;
        public static final int ll_empty = R.id.ll_empty;
        public static final int ll_empty_notice = R.id.ll_empty_notice;
        public static final int error_to_load_button = R.id.error_to_load_button;
        public static final int error_page = R.id.error_page;
        public static final int loading_page = R.id.loading_page;
        public static final int layout_headerbar = R.id.layout_headerbar;
        public static final int title = R.id.title;
        public static final int input_content = R.id.input_content;
        public static final int passive_button = R.id.passive_button;
        public static final int positive_button = R.id.positive_button;
        public static final int content = R.id.content;
        public static final int tv_pw_title = R.id.tv_pw_title;
        public static final int cb_ignore = R.id.cb_ignore;
        public static final int negativeButton = R.id.negativeButton;
        public static final int positiveButton = R.id.positiveButton;
        public static final int message = R.id.message;
        public static final int tvAlert = R.id.tvAlert;
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_dialog_message = R.id.tv_dialog_message;
        public static final int dialog_left_txt = R.id.dialog_left_txt;
        public static final int dialog_right_txt = R.id.dialog_right_txt;
        public static final int dialog_line = R.id.dialog_line;
    }

    /**
     * Empty; each id constant is reached through it by inheritance from id.
     */
    public static final class i extends id {
    }

    /**
     * Style resource ids; unlike layout and id, this group has no short-named subclass.
     */
    public static final class style {
        public static final int MaterialDialogStyle = R.style.MaterialDialogStyle;
        public static final int Dialog = R.style.Dialog;
        public static final int pw_slide = R.style.pw_slide;
        public static final int TFXProgressDialog = R.style.TFXProgressDialog;
        public static final int Sweet_Alert_Dialog = R.style.Sweet_Alert_Dialog;
    }

    /**
     * SpeedyView is the attribute array itself, and the other constants are indices into that
     * array, as used when reading a TypedArray from obtainStyledAttributes with SpeedyView.
     */
    public static final class styleable {
        /**
         * Holds the same array object as R.styleable.SpeedyView, because only the reference is
         * assigned.
         */
        public static final int[] SpeedyView = R.styleable.SpeedyView;
        public static final int SpeedyView_bgColor = R.styleable.SpeedyView_bgColor;
        public static final int SpeedyView_bgClickColor = R.styleable.SpeedyView_bgClickColor;
        public static final int SpeedyView_bgCircleAngle = R.styleable.SpeedyView_bgCircleAngle;
        public static final int SpeedyView_normalStorkeWidth = R.styleable.SpeedyView_normalStorkeWidth;
        public static final int SpeedyView_normalStorkeColor = R.styleable.SpeedyView_normalStorkeColor;
        public static final int SpeedyView_pressStorkeWidth = R.styleable.SpeedyView_pressStorkeWidth;
        public static final int SpeedyView_pressStorkeColor = R.styleable.SpeedyView_pressStorkeColor;
        public static final int SpeedyView_topLeftCA = R.styleable.SpeedyView_topLeftCA;
        public static final int SpeedyView_topRightCA = R.styleable.SpeedyView_topRightCA;
        public static final int SpeedyView_buttomLeftCA = R.styleable.SpeedyView_buttomLeftCA;
        public static final int SpeedyView_buttomRightCA = R.styleable.SpeedyView_buttomRightCA;
        public static final int SpeedyView_pressTextColor = R.styleable.SpeedyView_pressTextColor;
    }

    /**
     * A dimension resource id; the size itself is resolved through Resources at run time.
     */
    public static final class dimen {
        public static final int side_letter_bar_letter_size = R.dimen.side_letter_bar_letter_size;
    }

    /**
     * Colour resource ids, not colour values; they still need resolving, for example through
     * ContextCompat.getColor.
     */
    public static final class color {
        public static final int cp_gray = R.color.cp_gray;
        public static final int cp_gray_deep = R.color.cp_gray_deep;
        public static final int textColor_alert_button_destructive = R.color.textColor_alert_button_destructive;
        public static final int textColor_alert_button_others = R.color.textColor_alert_button_others;
    }

    /**
     * The library's strings.
     */
    public static final class StringRes2 {
        /**
         * Resource ids for getString, not the strings themselves.
         */
        public static final int get_code = R.string.get_code;
        public static final int on_load = R.string.on_load;
    }

    /**
     * Animation resource ids, loaded for example through AnimationUtils.loadAnimation.
     */
    public static final class anim {
        public static final int fade_in_center = R.anim.fade_in_center;
        public static final int fade_out_center = R.anim.fade_out_center;
        public static final int slide_in_bottom = R.anim.slide_in_bottom;
        public static final int slide_out_bottom = R.anim.slide_out_bottom;
    }
}
