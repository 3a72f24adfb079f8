/*
 * A bottom-anchored AlertDialog with a DatePicker and cancel and confirm buttons that reports the
 * chosen date as text. onCreate inflates the constructor's layout, and initViews then finds the
 * views and styles the window. initViews also resets the static year, month and day to today and
 * tracks picker changes into them. It hides the day column if hideDay is set and recolours the
 * divider lines. Confirm sends the selection to the ProgressListener as two strings and closes the
 * dialog, while cancel only closes it. setDateBeans separately collects date strings from beans
 * for callers to read back through getDateStrings.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belvalin.dongxingport.R;
import com.belvalin.dongxingport.model.bean.RadioDateBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateSelectDialog extends AlertDialog implements View.OnClickListener {
    private Context context;
    TextView cancelView;
    TextView confirmView;
    DatePicker datePicker;

    /**
     * These are static, so the selection is shared by every instance of this dialog. It is reset
     * to the current date each time one is created.
     */
    public static int year;
    public static int month;
    public static int day;
    public static int hour;
    public static int minute;
    public static int second;
    /**
     * Read in initViews, which runs from onCreate, so set it before the dialog is first shown.
     */
    public static boolean hideDay;
    private int layoutRes;
    int flags;
    private ProgressListener listener;
    private String selectedDate;
    /**
     * dateBeans holds the last list passed in, while dateStrings accumulates the date text of
     * every bean passed to setDateBeans.
     */
    private List<RadioDateBean> dateBeans =new ArrayList<>();
    private List<String> dateStrings=new ArrayList<>();

    public List<String> getDateStrings(){
        return dateStrings;
    }

    /**
     * The list is stored by reference and dateStrings is not cleared first, so each call appends
     * its dates after those from earlier calls. An empty list adds nothing.
     */
    public void setDateBeans(List<RadioDateBean> beans){
        dateBeans=beans;
        for (int i=0;i<dateBeans.size();i++){
            dateStrings.add(dateBeans.get(i).date);
        }
    }

    public String getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(String selectedDate) {
        this.selectedDate = selectedDate;

    }

    public ProgressListener getListener() {
        return listener;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be an Activity, because initViews casts it to one to get the WindowManager.
     */
    public DateSelectDialog(Context context, int layoutRes) {
        super(context, R.style.l4);
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        initViews();
    }

    /**
     * Called from onCreate after setContentView, so the lookups find views in the given layout.
     * That layout must contain the cancel, confirm and picker ids.
     */
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.eo);
        confirmView = (TextView) findViewById(R.id.ep);
        datePicker = (DatePicker) findViewById(R.id.gi);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        Window window = getWindow();
        WindowManager m =((Activity)context).getWindowManager();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.es);;
        window.getDecorView().setPadding(0, 0, 0, 0);

        // Full width with zero decor padding makes the sheet span the screen, and FLAG_DIM_BEHIND
        // with 0.5 dims the content behind by half. Assigning flags replaces any previous window
        // flags.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);

        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so the stored month is shifted to 1 to 12 and shifted back by
        // one for init.
        month = c.get(Calendar.MONTH) + 1;
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);

        //设置显示的当前时间
        datePicker.init(year, month-1, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DateSelectDialog.year = year;
                DateSelectDialog.month = monthOfYear + 1;
                DateSelectDialog.day = dayOfMonth;
            }
        });


            //只显示年月
        if (hideDay) {
            // Hiding the day column leaves day at its value, so confirm still includes it in both
            // strings.
            hideDayField(datePicker);
        }

        setDividerColor(datePicker,context.getResources().getColor(R.color.g7));

    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eo:
                dismissDialog();
                break;
            case R.id.ep:
                  // The first string is year-month-day and the second month-day, both without zero
                  // padding: month 3 and day 5 give "3-5" as the second. A listener must be set
                  // before confirm is tapped.
                  getListener().onTextChanged(year+"-"+month+"-"+day,month+"-"+day);
                  dismissDialog();
                break;
        }
    }

    /**
     * API 21 and later hide the framework view with id "day" when it is found. Older versions
     * reach a private field named mDaySpinner or mDayPicker by reflection. Any exception is logged
     * and the picker keeps its day column.
     */
    private static void hideDayField(DatePicker mDatePicker) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                int daySpinnerId = Resources.getSystem().getIdentifier("day", "id", "android");
                if (daySpinnerId != 0) {
                    View daySpinner = mDatePicker.findViewById(daySpinnerId);
                    if (daySpinner != null) {
                        daySpinner.setVisibility(View.GONE);
                    }
                }
            } else {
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
     * @param datePicker 时间选择器
     * @param color 需要设置的颜色
     */
    public void setDividerColor(DatePicker datePicker, int color) {
        // Expects the spinner-style picker layout: the first child, then its first LinearLayout,
        // whose children are the NumberPickers. Any other structure makes these casts throw.
        LinearLayout llFirst = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) llFirst.getChildAt(0);

        for (int i = 0; i < mSpinners.getChildCount(); i++) {
            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);

            // Sets NumberPicker's private mSelectionDivider drawable to a plain ColorDrawable,
            // which recolours the two lines around the selected value. The inner loop stops at the
            // first field with that name.
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(color));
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

    /**
     * 显示dialog
     */
    public void showDialog() {
        show();
    }

    /**
     * 使Dialog消失
     */
    public void dismissDialog() {
        dismiss();
    }
}
