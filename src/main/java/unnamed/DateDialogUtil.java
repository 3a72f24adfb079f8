/*
 * Shows a bottom-sheet date picker dialog and reports the chosen date through a ProgressListener.
 * showDateDialog resets the shared static fields to the current date and time, seeds the
 * DatePicker from them, and keeps year, month and day updated as the picker moves. The confirm
 * button passes those three values to the listener. Reflection helpers recolour the picker's
 * divider lines and, when hideDay is set, hide the day column so only year and month show. Because
 * the fields are static, every dialog from this class shares one selection.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.dongxingport.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class DateDialogUtil {

    /**
     * Static selection state. month is stored 1-based (1 to 12), while DatePicker and Calendar use
     * 0-based months. hour, minute and second are only filled with the time of opening.
     */
    public static int year;
    public static int month;
    public static int day;
    public static int hour;
    public static int minute;
    public static int second;
    /**
     * Read each time showDateDialog runs, so it must be set before the call to take effect.
     */
    public static boolean hideDay;

    public static void showDateDialog(Context context, final ProgressListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.cu, null, false);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.m)
                .setView(view)
                .create();

        TextView cancel = (TextView) view.findViewById(R.id.gj);
        TextView confirm = (TextView) view.findViewById(R.id.gk);
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.gi);

        //自动调节日期选择器的大小
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) datePicker.getLayoutParams();
        // On a 1920 px tall screen the picker becomes 576 px tall. The cast requires the picker's
        // parent in the layout to be a LinearLayout.
        layoutParams.height = (int) (ScreenUtil.getScreenHeight(context) * 0.3);
        datePicker.setLayoutParams(layoutParams);

        //获取当前日期
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March reads as 2 and is stored as 3. The init call below
        // subtracts the 1 again.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);

        //设置显示的当前时间
        datePicker.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Each change overwrites the static fields, so confirm reports the last position
                // the user scrolled to. Cancelling leaves the changed values in place until the
                // next showDateDialog resets them.
                DateDialogUtil.year = year;
                DateDialogUtil.month = monthOfYear + 1;
                DateDialogUtil.day = dayOfMonth;
            }
        });

        setDividerColor(context.getResources().getColor(R.color.hv), datePicker);

        //只显示年月
        if (hideDay) {
            // Hiding only changes what is shown: day keeps its value and is still passed to the
            // listener on confirm.
            hideDayField(datePicker);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the 1-based month, then closes the dialog.
                listener.onProgressChanged(year,month,day);
                dialog.dismiss();
            }
        });

        dialog.show();
        // These window settings are applied after show(), once the dialog's window content exists.
        // The sheet sits at the bottom, spans the full width and dims the content behind by half.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.es);;
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        //借助窗口的布局参数的flags属性，设置半透明颜色
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

    }

    /**
     * Hides the day column by one of two routes depending on API level. Any exception is logged
     * and swallowed, so the dialog still opens, with the day showing.
     */
    private static void hideDayField(DatePicker mDatePicker) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the platform picker's day spinner has the framework id "day".
                // getIdentifier returns 0 when no such id exists, and then nothing is hidden.
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
                // Before API 21 the day spinner is reached through a private field, matched by
                // either of two names.
                Field[] datePickerfFields = mDatePicker.getClass().getDeclaredFields();
                for (Field datePickerField : datePickerfFields) {
                    if ("mDaySpinner".equals(datePickerField.getName()) || "mDayPicker".equals(datePickerField.getName())) {
                        datePickerField.setAccessible(true);
                        Object dayPicker = new Object();
                        try {
                            dayPicker = datePickerField.get(mDatePicker);
                        } catch (IllegalAccessException e) {
                            LogUtil.logException(e);
                        } catch (IllegalArgumentException e) {
                            LogUtil.logException(e);
                        }
                        ((View) dayPicker).setVisibility(View.GONE);
                    }
                }
            }
        }catch (Exception e){
            LogUtil.logException(e);
        }

    }

    /**
     * 设置时间选择器线条的颜色<br>
     * 原理：<br>
     * 主要是设置NumberPicker的"分割线颜色"<br>
     * 找到Datepicker 的mYearSpinner  设置颜色<br>
     * 找到Datepicker 的mMonthSpinner 设置颜色<br>
     * 找到Datepicker 的mDaySpinner   设置颜色<br>
     * @param dividerColor 需要设置的颜色
     * @param datePickers  时间选择器
     */
    private static void setDividerColor(int dividerColor, DatePicker datePickers) {
        // Assumes the spinner-style hierarchy: the DatePicker's first child holds a LinearLayout
        // whose children are NumberPickers. A different structure makes these casts throw.
        LinearLayout llFirst = (LinearLayout) datePickers.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // mSelectionDivider is NumberPicker's private drawable for the lines around the
            // selected value. Replacing it with a ColorDrawable recolours those lines, and the
            // inner loop stops at the first match.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(dividerColor));
                    } catch (IllegalArgumentException e) {
                        LogUtil.logException(e);
                    } catch (Resources.NotFoundException e) {
                        LogUtil.logException(e);
                    } catch (IllegalAccessException e) {
                        LogUtil.logException(e);
                    }
                    break;
                }
            }
        }

    }

}
