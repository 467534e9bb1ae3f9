/*
 * Tracks seven daily habits for a calendar tab. Today's checkboxes are saved as one XiGuan row per
 * day, keyed by a yyyy-MM-dd string and holding a list of habit codes 1 to 7. refreshMonthStats
 * scans every day of the month in year and month, sorts the day rows into seven package-private
 * lists and turns their sizes into counts and progress bars. The dialog listeners in this package
 * read those lists, and the date picker writes year, month and calendar. Views are bound in
 * onViewCreated, and both onResume and showing the tab again reload today's checks and the month.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.bean.XiGuan;
import selritra.pailuanqi.jisuan.bean.Zhengzhuang;
import selritra.pailuanqi.jisuan.utils.DisplayUtils;

public final class HabitFragment extends BaseFragment {

    /**
     * Month shown in the header. Its day count sets the denominator of every count, and
     * DateConfirmListener moves it to the picked month.
     */
    Calendar calendar;
    /**
     * Picker state as decimal strings, month 1-based; DateConfirmListener copies them into
     * calendar, and closing the dialog reads them back from it.
     */
    String year;
    String month;
    /**
     * Created by DateClickListener and dismissed by DateConfirmListener.
     */
    AlertDialog datePickerDialog;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Uses the same pattern as the LocalDate key written by checkChangeListener, so a day built
     * here finds the row saved for it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Each habit list holds the shown month's day rows whose code list contains that habit's code,
     * newest day first. The dialogs hand these very lists to their adapters, so refreshMonthStats
     * only clears and refills them and never replaces them.
     */
    List<XiGuan> earlyRiseRecords = new ArrayList<>();
    List<XiGuan> breakfastRecords = new ArrayList<>();
    List<XiGuan> fruitRecords = new ArrayList<>();
    List<XiGuan> waterRecords = new ArrayList<>();
    List<XiGuan> exerciseRecords = new ArrayList<>();
    List<XiGuan> toiletRecords = new ArrayList<>();
    List<XiGuan> sleepRecords = new ArrayList<>();

    /**
     * Day records of the shown month whose content is non-empty, newest first, refilled together
     * with the habit lists.
     */
    private List<Zhengzhuang> symptomList = new ArrayList<>();

    private TextView localTimeView;

    private CheckBox earlyRiseCheck;
    private CheckBox breakfastCheck;
    private CheckBox fruitCheck;
    private CheckBox waterCheck;
    private CheckBox exerciseCheck;
    private CheckBox toiletCheck;
    private CheckBox sleepCheck;

    private ProgressBar earlyRiseProgress;
    private ProgressBar breakfastProgress;
    private ProgressBar fruitProgress;
    private ProgressBar waterProgress;
    private ProgressBar exerciseProgress;
    private ProgressBar toiletProgress;
    private ProgressBar sleepProgress;

    private TextView earlyRiseText;
    private TextView breakfastText;
    private TextView fruitText;
    private TextView waterText;
    private TextView exerciseText;
    private TextView toiletText;
    private TextView sleepText;

    /**
     * Runs on every toggle of any of the seven boxes. Instead of applying the single change, it
     * rebuilds today's whole code list from all boxes, so the stored row always mirrors the
     * screen.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A toast appears only for the box that was just turned on; turning one off shows
            // nothing.
            if (buttonView.getId() == earlyRiseCheck.getId() && earlyRiseCheck.isChecked()) {
                Toast.makeText(getActivity(),"早起", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == breakfastCheck.getId() && breakfastCheck.isChecked()) {
                Toast.makeText(getActivity(),"吃早饭", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == fruitCheck.getId() && fruitCheck.isChecked()) {
                Toast.makeText(getActivity(),"吃水果", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == waterCheck.getId() && waterCheck.isChecked()) {
                Toast.makeText(getActivity(),"喝水", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == exerciseCheck.getId() && exerciseCheck.isChecked()) {
                Toast.makeText(getActivity(),"运动", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == toiletCheck.getId() && toiletCheck.isChecked()) {
                Toast.makeText(getActivity(),"拉便便", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == sleepCheck.getId() && sleepCheck.isChecked()) {
                Toast.makeText(getActivity(),"早睡", Toast.LENGTH_SHORT).show();
            }

            // Codes are 1 breakfast, 2 fruit, 3 water, 4 exercise, 5 toilet, 6 early rise and 7
            // sleep, the same codes the dialogs pass to their adapters. With breakfast and water
            // checked the list is [1, 3].
            List<Integer> list = new ArrayList<>();

            if (breakfastCheck.isChecked()) {
                list.add(1);
            }
            if (fruitCheck.isChecked()) {
                list.add(2);
            }
            if (waterCheck.isChecked()) {
                list.add(3);
            }
            if (exerciseCheck.isChecked()) {
                list.add(4);
            }
            if (toiletCheck.isChecked()) {
                list.add(5);
            }
            if (earlyRiseCheck.isChecked()) {
                list.add(6);
            }
            if (sleepCheck.isChecked()) {
                list.add(7);
            }

            // Today's date is the row key, so toggles always edit today even when another month is
            // shown.
            String time = new LocalDate().toString("yyyy-MM-dd");

            XiGuan record = DataSupport.where("time = ?", time).findFirst(XiGuan.class);

            // With no box checked, today's row is removed; the first check creates it, and later
            // changes overwrite its list.
            if (list.isEmpty()) {
                if (record != null) {
                    record.delete();
                }
            } else if (record == null) {
                XiGuan rd = new XiGuan();
                rd.setList(list);
                rd.setTime(time);
                rd.save();
            } else {
                record.setTime(time);
                record.setList(list);
                // updateAll writes to every row matching today's key, so the list lands on the day
                // whatever row findFirst returned.
                record.updateAll("time = ?", time);
            }

            // Recounts so the month's bars reflect the toggle.
            refreshMonthStats();
        }
    };

    private List<TextView> textViews = new ArrayList<>();

    /**
     * Restores today's boxes from the stored row. All boxes are cleared, then each stored code
     * checks its box, so a day without a row shows nothing checked.
     */
    private void loadTodayChecks() {

        // Detached first because unchecking with the listener attached would run
        // checkChangeListener, and once all boxes were clear it would delete today's row before it
        // is read.
        earlyRiseCheck.setOnCheckedChangeListener(null);
        breakfastCheck.setOnCheckedChangeListener(null);
        fruitCheck.setOnCheckedChangeListener(null);
        waterCheck.setOnCheckedChangeListener(null);
        exerciseCheck.setOnCheckedChangeListener(null);
        toiletCheck.setOnCheckedChangeListener(null);
        sleepCheck.setOnCheckedChangeListener(null);

        earlyRiseCheck.setChecked(false);
        breakfastCheck.setChecked(false);
        fruitCheck.setChecked(false);
        waterCheck.setChecked(false);
        exerciseCheck.setChecked(false);
        toiletCheck.setChecked(false);
        sleepCheck.setChecked(false);

        earlyRiseCheck.setOnCheckedChangeListener(checkChangeListener);
        breakfastCheck.setOnCheckedChangeListener(checkChangeListener);
        fruitCheck.setOnCheckedChangeListener(checkChangeListener);
        waterCheck.setOnCheckedChangeListener(checkChangeListener);
        exerciseCheck.setOnCheckedChangeListener(checkChangeListener);
        toiletCheck.setOnCheckedChangeListener(checkChangeListener);
        sleepCheck.setOnCheckedChangeListener(checkChangeListener);

        String time = new LocalDate().toString("yyyy-MM-dd");

        XiGuan record = DataSupport.where("time = ?", time).findFirst(XiGuan.class);

        List<Integer> rd = new ArrayList<>();

        // A missing row, or a row without a list, leaves rd empty and every box cleared.
        if (record != null && record.getList() != null) {
            rd.addAll(record.getList());
        }

        // Listeners are detached so restoring the saved state does not write it back
        earlyRiseCheck.setOnCheckedChangeListener(null);
        breakfastCheck.setOnCheckedChangeListener(null);
        fruitCheck.setOnCheckedChangeListener(null);
        waterCheck.setOnCheckedChangeListener(null);
        exerciseCheck.setOnCheckedChangeListener(null);
        toiletCheck.setOnCheckedChangeListener(null);
        sleepCheck.setOnCheckedChangeListener(null);

        // Codes outside 1 to 7 are skipped, and a repeated code just checks the same box again.
        for (Integer i : rd) {
            if (i == 1) {
                breakfastCheck.setChecked(true);
            } else if (i == 2) {
                fruitCheck.setChecked(true);
            } else if (i == 3) {
                waterCheck.setChecked(true);
            } else if (i == 4) {
                exerciseCheck.setChecked(true);
            } else if (i == 5) {
                toiletCheck.setChecked(true);
            } else if (i == 6) {
                earlyRiseCheck.setChecked(true);
            } else if (i == 7) {
                sleepCheck.setChecked(true);
            }
        }

        earlyRiseCheck.setOnCheckedChangeListener(checkChangeListener);
        breakfastCheck.setOnCheckedChangeListener(checkChangeListener);
        fruitCheck.setOnCheckedChangeListener(checkChangeListener);
        waterCheck.setOnCheckedChangeListener(checkChangeListener);
        exerciseCheck.setOnCheckedChangeListener(checkChangeListener);
        toiletCheck.setOnCheckedChangeListener(checkChangeListener);
        sleepCheck.setOnCheckedChangeListener(checkChangeListener);
    }

    /**
     * Sets the header, then looks up each day's symptom and habit rows, sorts them into the lists
     * read by the dialogs, and writes counts and percentages. It runs after each toggle, after a
     * delete in a dialog, after a confirmed date, on resume and when the tab is shown again.
     */
    final void refreshMonthStats() {

        localTimeView.setText(monthFormat.format(calendar.getTime()));

        // Days in calendar's month, 28 to 31; this bounds the loop and divides the percentages.
        int maxDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // Emptied first so repeated refreshes never count a day twice.
        earlyRiseRecords.clear();
        breakfastRecords.clear();
        fruitRecords.clear();
        waterRecords.clear();
        exerciseRecords.clear();
        toiletRecords.clear();
        sleepRecords.clear();

        symptomList.clear();

        // Walks from the last day down to day 1, so each list is ordered newest day first; for a
        // 30-day month, i runs 30, 29, ..., 1.
        for (int i = maxDate; i > 0; i--) {
            // A fresh Calendar per day, so the field calendar is left alone. It takes year and
            // month, which differ from calendar only while the picker dialog is open.
            Calendar calendar = Calendar.getInstance();
            // Calendar.set takes a zero-based month, hence month - 1: month "3" gives field value
            // 2.
            calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, i);
            String time = dateFormat.format(calendar.getTime());

            Zhengzhuang zhengzhuang = DataSupport.where("dateString = ?", time).findFirst(Zhengzhuang.class);

            if (zhengzhuang != null && !TextUtils.isEmpty(zhengzhuang.getContent())) {
                symptomList.add(zhengzhuang);
            }

            // One day's row can add to several lists, once for each habit whose code it contains.
            XiGuan record = DataSupport.where("time = ?", time).findFirst(XiGuan.class);

            if (record != null) {
                if (record.getList().contains(1)) {
                    breakfastRecords.add(record);
                }
                if (record.getList().contains(2)) {
                    fruitRecords.add(record);
                }
                if (record.getList().contains(3)) {
                    waterRecords.add(record);
                }
                if (record.getList().contains(4)) {
                    exerciseRecords.add(record);
                }
                if (record.getList().contains(5)) {
                    toiletRecords.add(record);
                }
                if (record.getList().contains(6)) {
                    earlyRiseRecords.add(record);
                }
                if (record.getList().contains(7)) {
                    sleepRecords.add(record);
                }
            }
        }

        // Shown as count over days, so 12 logged days in a 30-day month reads 12/30.
        earlyRiseText.setText(earlyRiseRecords.size()+"/"+maxDate);
        breakfastText.setText(breakfastRecords.size()+"/"+maxDate);
        breakfastText.setText(breakfastRecords.size()+"/"+maxDate);
        fruitText.setText(fruitRecords.size()+"/"+maxDate);
        waterText.setText(waterRecords.size()+"/"+maxDate);
        exerciseText.setText(exerciseRecords.size()+"/"+maxDate);
        toiletText.setText(toiletRecords.size()+"/"+maxDate);
        sleepText.setText(sleepRecords.size()+"/"+maxDate);

        // The percent is an integer and truncated: 7 of 31 days gives 700 / 31 = 22. maxDate is at
        // least 28, so the division never meets zero.
        earlyRiseProgress.setProgress(earlyRiseRecords.size() * 100 / maxDate);
        breakfastProgress.setProgress(breakfastRecords.size() * 100 / maxDate);
        fruitProgress.setProgress(fruitRecords.size() * 100 / maxDate);
        waterProgress.setProgress(waterRecords.size() * 100 / maxDate);
        exerciseProgress.setProgress(exerciseRecords.size() * 100 / maxDate);
        toiletProgress.setProgress(toiletRecords.size() * 100 / maxDate);
        sleepProgress.setProgress(sleepRecords.size() * 100 / maxDate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Inflated against container for layout params but not attached to it.
        return inflater.inflate(R.layout.fragment_xiguan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        view.findViewById(R.id.ll_top_bar).setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);

        // calendar and the year and month strings all start at the current month, so picker state
        // and shown month agree before any pick.
        calendar = Calendar.getInstance();

        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        // Calendar.MONTH is zero-based, so 1 is added to store month numbers 1 to 12.
        month = Calendar.getInstance().get(Calendar.MONTH) + 1 + "";

        earlyRiseCheck = view.findViewById(R.id.cb_zaoqi);
        breakfastCheck = view.findViewById(R.id.cb_zaofan);
        fruitCheck = view.findViewById(R.id.cb_shuiguo);
        waterCheck = view.findViewById(R.id.cb_heshui);
        exerciseCheck = view.findViewById(R.id.cb_yundong);
        toiletCheck = view.findViewById(R.id.cb_bianbian);
        sleepCheck = view.findViewById(R.id.cb_zaoshui);

        // Attached here; onResume then runs loadTodayChecks, which detaches them while restoring
        // the boxes.
        earlyRiseCheck.setOnCheckedChangeListener(checkChangeListener);
        breakfastCheck.setOnCheckedChangeListener(checkChangeListener);
        fruitCheck.setOnCheckedChangeListener(checkChangeListener);
        waterCheck.setOnCheckedChangeListener(checkChangeListener);
        exerciseCheck.setOnCheckedChangeListener(checkChangeListener);
        toiletCheck.setOnCheckedChangeListener(checkChangeListener);
        sleepCheck.setOnCheckedChangeListener(checkChangeListener);

        earlyRiseProgress = view.findViewById(R.id.pb_zaoqi);
        breakfastProgress = view.findViewById(R.id.pb_zaofan);
        fruitProgress = view.findViewById(R.id.pb_shuiguo);
        waterProgress = view.findViewById(R.id.pb_heshui);
        exerciseProgress = view.findViewById(R.id.pb_yundong);
        toiletProgress = view.findViewById(R.id.pb_bianbian);
        sleepProgress = view.findViewById(R.id.pb_zaoshui);

        earlyRiseText = view.findViewById(R.id.tv_zaoqi_jindu);
        breakfastText = view.findViewById(R.id.tv_zaofan_jindu);
        fruitText = view.findViewById(R.id.tv_shuiguo_jindu);
        waterText = view.findViewById(R.id.tv_heshui_jindu);
        exerciseText = view.findViewById(R.id.tv_yundong_jindu);
        toiletText = view.findViewById(R.id.tv_bianbian_jindu);
        sleepText = view.findViewById(R.id.tv_zaoshui_jindu);

        localTimeView = view.findViewById(R.id.time_local);

        // The date bar opens the month picker, and each habit row below opens that habit's day
        // list.
        view.findViewById(R.id.ll_check_time).setOnClickListener(new DateClickListener(this));

        view.findViewById(R.id.cl_zaofan).setOnClickListener(new BreakfastClickListener(this));

        view.findViewById(R.id.cl_shuiguo).setOnClickListener(new FruitClickListener(this));

        view.findViewById(R.id.cl_heshui).setOnClickListener(new WaterClickListener(this));

        view.findViewById(R.id.cl_yundong).setOnClickListener(new ExerciseClickListener(this));

        view.findViewById(R.id.cl_bianbian).setOnClickListener(new ToiletClickListener(this));

        view.findViewById(R.id.cl_zaoqi).setOnClickListener(new EarlyRiseClickListener(this));

        view.findViewById(R.id.cl_zaoshui).setOnClickListener(new SleepClickListener(this));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the tab is shown again, so records changed elsewhere are shown.
        if (!hidden) {
            loadTodayChecks();
            refreshMonthStats();
        }
    }

    @Override
    public void onResume() {
        // Reloads on every resume, so records changed in other screens are shown.
        super.onResume();
        loadTodayChecks();
        refreshMonthStats();
    }

}
