/*
 * Runs the home screen of a period-tracking calendar. It keeps an in-memory list of
 * MenstruationTime cycle records, loaded through MenstruationDao and extended up to today, and
 * classifies each day of the shown month from those records and the saved default lengths. The
 * results feed a calendar grid and several status texts. Selecting a cell sets selectedDate, and
 * each per-day loader and saver (notes, temperature, weight, pain, flow, colour, mood, symptoms,
 * habit check boxes) reads or writes LitePal rows keyed by that date as a yyyy-MM-dd string.
 * refreshCycleInfo has to run before refreshView, because the day classifiers assume menstruations
 * is non-empty and cycleDays and periodLength are set. The start and stop icons only set
 * pendingAction and open a confirmation dialog; on confirmation WeakHandler rewrites the cycle
 * records and calls reloadSettings to rebuild the whole screen.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.zhy.http.okhttp.OkHttpUtils;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.activity.MoreNoticeActivity;
import selritra.pailuanqi.jisuan.activity.WebActivity;
import selritra.pailuanqi.jisuan.activity.YiMaSettingActivity;
import selritra.pailuanqi.jisuan.adapter.CalendarAdapter;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.bean.AiAi;
import selritra.pailuanqi.jisuan.bean.DateGridItem;
import selritra.pailuanqi.jisuan.bean.GreenAndRedHeartTime;
import selritra.pailuanqi.jisuan.bean.LabelInfo;
import selritra.pailuanqi.jisuan.bean.LiuLiang;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.TengTong;
import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.bean.TiZhong;
import selritra.pailuanqi.jisuan.bean.XiGuan;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.bean.YanSe;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.bean.Zhengzhuang;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;
import selritra.pailuanqi.jisuan.utils.AppInstallUtil;
import selritra.pailuanqi.jisuan.utils.DisplayUtils;
import selritra.pailuanqi.jisuan.view.ConfirmDialog;
import selritra.pailuanqi.jisuan.view.MaxGridView;

/**
 * WeakHandler reads many of the package-private fields below through its fragment reference:
 * menstruations, selectedDate, pendingAction, the marker flags and images, the default lengths and
 * the dao. Any change to their meaning has to be mirrored in that handler.
 */
public final class HomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Page addresses requested by touBu and dibu; each response goes to a callback object that is
     * handed this fragment.
     */
    static final String AD_TOP_URL = "http://www.ad-host.example/toubu.html";
    static final String AD_BOTTOM_URL = "http://www.ad-host.example/dibu.html";
    Context context;
    private TextView stateTextTwo;
    private TextView stateTextThree;
    private TextView stateTextFour;
    MaxGridView calendarGrid;
    CalendarAdapter calendarAdapter;
    /**
     * Grid cells for the month of selectedDate, rebuilt by buildCalendar: leading placeholders
     * (state -1), one item per day, then trailing placeholders (state -2) up to a whole number of
     * weeks.
     */
    List<DateGridItem> calendarDays;
    private LinearLayout layoutNormal;
    private LinearLayout layoutYmState;
    private LinearLayout layoutReturnToday;
    private TextView riskText;
    private TextView noteText;
    private ImageView todayImage;
    LinearLayout topLayout;
    private LinearLayout symptomLayout;
    TextView symptomsText;
    /**
     * Date lists decoded from the single GreenAndRedHeartTime row's JSON, or empty lists when that
     * row or its content is missing; they are passed unchanged to the calendar adapter.
     */
    List<String> greenDates;
    List<String> redDates;
    Dialog addSymptomDialog;
    /**
     * Symptom labels for selectedDate: loadSymptoms fills it from the stored "&"-joined string,
     * the dialog toggles entries in it, and saveSymptoms writes it back.
     */
    List<String> symptomList;
    private LinearLayout layoutMenstruationCome;
    TextView tiwenText;
    TextView tizhongText;
    private ImageView xinqingImage1;
    /**
     * The day every per-day record is keyed on, formatted as yyyy-MM-dd; month navigation and grid
     * clicks replace it.
     */
    LocalDate selectedDate;
    ImageView startImage;
    ImageView stopImage;
    /**
     * Default cycle length in days (28 with no saved settings). New MenstruationTime records store
     * it through setMenCount, so on a record getMenCount is the cycle length.
     */
    int cycleDays;
    /**
     * Default period length in days (7 with no saved settings). Records store it through setCycle,
     * so on a record getCycle is the number of bleeding days, not the cycle length.
     */
    int periodLength;
    int selectedPosition;
    List<Zhengzhuang> symptoms;
    MenstruationDao menstruationDao;
    /**
     * Cycle records as returned by the dao, with records created here appended at the end. The
     * lookups in getDayType, updateCycleDisplay and WeakHandler treat the list as ordered by start
     * date, oldest first.
     */
    List<MenstruationTime> menstruations;
    /**
     * Set by refreshCycleInfo when the last finished cycle of the current year is longer or
     * shorter than cycleDays; refreshView shows the edit tip icon only while it is true.
     */
    boolean isLate;
    private ImageView leftSetImage;
    private ImageView upLocalImage;
    private ImageView nextImage;
    private TextView timeLocalText;
    private TextView stateTextOne;
    WebView bookWebView;
    WebView middleWebView;
    private ImageView xinqingImage2;
    private ImageView xinqingImage3;
    private ImageView xinqingImage4;
    private ImageView xinqingImage5;
    private ImageView tengtongImage1;
    private ImageView tengtongImage2;
    private ImageView tengtongImage3;
    private ImageView liuliangImage1;
    private ImageView liuliangImage2;
    private ImageView liuliangImage3;
    private ImageView yanseImage1;
    private ImageView yanseImage2;
    private ImageView yanseImage3;
    private ImageView yuceTipImage;
    private ImageView editTipImage;
    private CheckBox checkEarly;
    private CheckBox checkBreakfast;
    private CheckBox checkFruit;
    private CheckBox checkWater;
    private CheckBox checkExercise;
    private CheckBox checkDefecate;
    private CheckBox checkSleep;
    private RelativeLayout topBannerLayout;
    private TextView topCycleInfoText;
    /**
     * Text for the top banner, built by refreshCycleInfo and shown by refreshView.
     */
    private String cycleTip;
    /**
     * The saved settings start date, or the selected date when no settings exist; selectDay
     * measures its lower cut-off from it.
     */
    private String startDateText;
    /**
     * Grid position of the highlighted cell, or -1 when none is chosen; handed to the adapter
     * after every rebuild so the highlight survives a new adapter.
     */
    int selectedIndex = -1;
    private org.joda.time.format.DateTimeFormatter dateFormatter = org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd");

    // 症状选项文字
    List<TextView> symptomTextViews = new ArrayList<>();
    String[] titleTexts = {"排卵期几种计算方法大全 ", "测一测下半年招桃花还是财运？"};
    String[] tipTexts = {"2小时前", "6小时前"};
    String[] readCounts = {"阅读\t89633", "阅读\t5633"};
    String pendingNote = "";
    int counter = 0;
    List<String> tempList = new ArrayList<>();
    private String noteContent = "";
    /**
     * Shows a short toast when a habit box becomes checked, then rebuilds the full habit list for
     * selectedDate and upserts it as the XiGuan row for that date.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            if (buttonView.getId() == checkEarly.getId()) {
                if (checkEarly.isChecked())
                    Toast.makeText(getContext(), "早起", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == checkBreakfast.getId()) {
                if (checkBreakfast.isChecked())
                    Toast.makeText(getContext(), "吃早饭", Toast.LENGTH_SHORT).show();
            }
            if (buttonView.getId() == checkFruit.getId()) {
                if (checkFruit.isChecked())
                    Toast.makeText(getContext(), "吃水果", Toast.LENGTH_SHORT).show();

            }
            if (buttonView.getId() == checkWater.getId()) {
                if (checkWater.isChecked())
                    Toast.makeText(getContext(), "喝水", Toast.LENGTH_SHORT).show();

            }

            if (buttonView.getId() == checkExercise.getId()) {
                if (checkExercise.isChecked())
                    Toast.makeText(getContext(), "运动", Toast.LENGTH_SHORT).show();

            }
            if (buttonView.getId() == checkDefecate.getId()) {
                if (checkDefecate.isChecked())
                    Toast.makeText(getContext(), "拉便便", Toast.LENGTH_SHORT).show();


            }
            if (buttonView.getId() == checkSleep.getId()) {
                if (checkSleep.isChecked())
                    Toast.makeText(getContext(), "早睡", Toast.LENGTH_SHORT).show();

            }

            // Codes are collected from every box, not just the toggled one, so the stored list
            // always mirrors the whole panel. The mapping is breakfast 1, fruit 2, water 3,
            // exercise 4, defecate 5, early rising 6, early sleep 7, and loadCheckBoxes reverses
            // it.
            List<Integer> results = new ArrayList<>();

            if (checkBreakfast.isChecked())
                results.add(1);
            if (checkFruit.isChecked())
                results.add(2);
            if (checkWater.isChecked())
                results.add(3);
            if (checkExercise.isChecked())
                results.add(4);
            if (checkDefecate.isChecked())
                results.add(5);
            if (checkEarly.isChecked())
                results.add(6);
            if (checkSleep.isChecked())
                results.add(7);

            String strTime = selectedDate.toString("yyyy-MM-dd");
            XiGuan xiGuan = DataSupport.where("time = ?", strTime).findFirst(XiGuan.class);
            // With no box checked the row for the date is deleted rather than saved empty, so a
            // missing row and "nothing ticked" look the same to loadCheckBoxes.
            if (results.isEmpty()) {
                if (xiGuan != null) {
                    xiGuan.delete();
                }
                return;
            }
            if (xiGuan == null) {
                xiGuan = new XiGuan();
                xiGuan.setList(results);
                xiGuan.setTime(strTime);
                xiGuan.save();
            } else {
                xiGuan.setTime(strTime);
                xiGuan.setList(results);
                // updateAll with the date condition rewrites every XiGuan row stored for that
                // date, not only the one that was found.
                xiGuan.updateAll("time = ?", strTime);
            }
        }
    };
    /**
     * True when selectedDate is the start day of some record; onClick uses it to word the start
     * dialog, and WeakHandler uses it to choose between cancelling and setting a start.
     */
    boolean hasPeriodToday = false;
    /**
     * True when selectedDate is the last period day of some record (start plus getCycle minus
     * one); decides how the stop action changes the period length.
     */
    boolean hasEndToday = false;
    /**
     * 1 after the start icon is tapped, 2 after the stop icon; WeakHandler reads it when the
     * confirmation dialog reports its yes button.
     */
    int pendingAction = 0;
    /**
     * Passed to each ConfirmDialog opened by showNoticeDialog, so the dialog's button ids arrive
     * in WeakHandler.handleMessage.
     */
    WeakHandler handler = new WeakHandler(this);
    /**
     * Epoch millis computed in buildCalendar from today's cell; updateSaveTip shows the prediction
     * tip only for selected dates at or after it.
     */
    private long nextNotifyTime = 0;
    /**
     * Parses record start strings into millis in buildCalendar and formats the tip comparison date
     * in updateSaveTip.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    /**
     * 刷新周期信息
     */
    private void refreshCycleInfo() {
        // With no saved settings, the defaults are a 7-day period and a 28-day cycle.
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        // The dao is fetched here on each call, so every other method that uses menstruationDao
        // depends on this method having run first.
        menstruationDao = MenstruationDao.getInstance(getContext());
        LocalDate now = new LocalDate();
        if (yueJingSetting == null) {
            startDateText = selectedDate == null ? "" : selectedDate.toString("yyyy-MM-dd");
            periodLength = 7;
            cycleDays = 28;
        } else {
            startDateText = yueJingSetting.getStartTime();
            periodLength = Integer.parseInt(yueJingSetting.getNum());
            cycleDays = Integer.parseInt(yueJingSetting.getRe());
        }

        menstruations = menstruationDao.getAll();
        MenstruationTime currentCycle = new MenstruationTime();
        // With no stored records, one is seeded from the settings start date and default lengths,
        // written to the database and added to memory, so the list is never empty afterwards.
        if (menstruations.size() <= 0) {
            currentCycle.setStartTime(startDateText);
            currentCycle.setMenCount(cycleDays);
            currentCycle.setCycle(periodLength);
            menstruationDao.save(currentCycle);
            menstruations.add(currentCycle);
        } else {
            // Otherwise the newest record is the base for extending the list forward.
            currentCycle = menstruations.get(menstruations.size() - 1);
        }

        // 根据周期规则，将到今天为止的周期数据补齐并持久化
        // 下一个周期的开始日期
        String cycleStart = shiftDate(currentCycle.getStartTime(), currentCycle.getMenCount(), true);
        // 和现在相差的日数
        int daysUntil = daysFromStringTo(cycleStart, now);
        // Appends as many predicted cycles as needed so the last record covers today. Example: the
        // last record starts 60 days ago with menCount 28, so cycleStart is 32 days ago and
        // daysUntil is 32. cycleCount is 1 + 32 / 28 = 2, which appends cycles starting 32 and 4
        // days ago. A negative daysUntil means the last record still covers today, and nothing is
        // added.
        if (daysUntil >= 0) {
            int cycleCount = 1 + daysUntil / cycleDays;
            for (int i = 0; i <= cycleCount - 1; i++) {
                MenstruationTime m = new MenstruationTime();
                m.setStartTime(cycleStart);
                m.setCycle(periodLength);
                m.setMenCount(cycleDays);
                // 添加新创建的月经周期到库
                menstruationDao.save(m);
                // 更新到内存
                menstruations.add(m);
                // 基于当前周期的起点，推算下一个周期的开始时间
                cycleStart = shiftDate(cycleStart, cycleDays, true);
            }
        }

        // 计算展示信息
        // 去掉今年尚未结束的周期
        List<MenstruationTime> lastYearData = menstruationDao.findByStartTime(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
        // Walks backwards so removing an entry does not shift entries not yet visited. A record is
        // dropped when its end (start plus menCount) is still in the future (ptime > 0), leaving
        // only cycles that have ended.
        for (int i = lastYearData.size() - 1; i >= 0; i--) {
            String cycleEnd = shiftDate(lastYearData.get(i).getStartTime(), lastYearData.get(i).getMenCount(), true);
            int ptime = daysFromDateToString(new LocalDate(), cycleEnd);
            if (ptime > 0) {
                lastYearData.remove(i);
            }
        }
        // Kept when no finished cycle remains; isLate is then false.
        String tempStr = "上周期正在统计";
        if (!lastYearData.isEmpty()) {
            // Compares the first remaining record's length with the default. With cycleDays 28, a
            // 31-day cycle reads "late by 3 days", 28 reads as normal, and 25 reads "early by 3
            // days". Both late and early set isLate.
            int cycle = lastYearData.get(0).getMenCount();
            String text = getString(R.string.text_last_cycle_text_tip, String.valueOf(cycle));
            if (cycle > cycleDays) {
                isLate = true;
                tempStr = text + "月经推迟了" + (cycle - cycleDays) + "天";
            } else if (cycle >= cycleDays) {
                isLate = false;
                tempStr = text + "月经周期正常！";
            } else {
                isLate = true;
                tempStr = text + "月经提前了" + (cycleDays - cycle) + "天";
            }
        } else {
            isLate = false;
        }
        cycleTip = tempStr;
    }

    /**
     * 加载病症
     */
    private void loadSymptoms() {

        // Reset first, so a date with no stored row shows the placeholder instead of the previous
        // date's symptoms.
        symptomList = new ArrayList<>();
        symptoms = DataSupport.where("dateString = ?", selectedDate.toString("yyyy-MM-dd")).find(Zhengzhuang.class);
        if (symptoms.contains("")) {
            symptoms.remove("");
        }
        // Only the first row for the date is used. String.split drops trailing empty strings, so
        // the stored form "A&B&" written by joinSymptoms yields [A, B].
        if (symptoms.size() > 0 && symptoms.get(0).getContent() != null && !symptoms.get(0).getContent().equals("")) {
            String temp = symptoms.get(0).getContent();
            try {
                symptomList = new ArrayList<>();
                String[] symptoms = temp.split("&");
                symptomList.addAll(Arrays.asList(symptoms));
            } catch (Exception e) {
                symptomList = new ArrayList<>();
                e.printStackTrace();
            }
        }

        // Labels are joined with a full-width comma, and the last character, the trailing comma,
        // is cut off; an empty list shows the placeholder text.
        StringBuilder symptomSb = new StringBuilder();
        for (String d : symptomList) {
            symptomSb.append(d).append("，");
        }
        if (TextUtils.isEmpty(symptomSb.toString())) {
            symptomsText.setText("记录症状");
        } else {
            symptomsText.setText(symptomSb.toString().substring(0, symptomSb.length() - 1));
        }
        // The adapter is refreshed so grid cells drawn from stored data reflect the reload.
        calendarAdapter.notifyDataSetChanged();
    }

    /**
     * 两个日期相差的天数
     *
     * @param dateString String
     * @param date       LocalDate
     * @return int
     */
    public static int daysFromStringTo(String dateString, LocalDate date) {
        // Whole days from the parsed string to date; positive when the string's date is earlier.
        // Throws if the string is not an ISO date.
        return Days.daysBetween(LocalDate.parse(dateString), date).getDays();
    }


    /**
     * Whole days from date to the parsed string; positive when the string's date is later, the
     * mirror of daysFromStringTo.
     */
    public static int daysFromDateToString(LocalDate date, String dateString) {
        return Days.daysBetween(date, LocalDate.parse(dateString)).getDays();
    }

    /**
     * Positive when the record starts after date. Any exception, such as a null or unparsable
     * start, yields 0, which callers read as "starts on that day".
     */
    public static int daysFromDateToCycleStart(LocalDate date, MenstruationTime time) {
        try {
            return Days.daysBetween(date, LocalDate.parse(time.getStartTime())).getDays();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Positive when date is after the record's start. Unlike daysFromDateToCycleStart, a bad start
     * string throws here.
     */
    public static int daysFromCycleStartToDate(MenstruationTime time, LocalDate date) {
        return Days.daysBetween(LocalDate.parse(time.getStartTime()), date).getDays();
    }

    /**
     * Moves a yyyy-MM-dd string by shift days, counting each day as 86,400,000 ms on the parsed
     * local midnight. shift is a long, so the product does not overflow int. Example: shifting a
     * date by 28 with add true gives the date four weeks later. An unparsable input falls back to
     * the current time.
     */
    public static String shiftDate(String dateString, long shift, boolean add) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            date = new Date();
        }
        Date newDate;
        try {
            if (add) {
                newDate = new Date(date.getTime() + shift * 24 * 60 * 60 * 1000);
            } else {
                newDate = new Date(date.getTime() - shift * 24 * 60 * 60 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            newDate = null;
        }
        // Locale.US keeps the output digits ASCII, which LocalDate.parse and the database lookups
        // expect.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return sdf.format(newDate);
    }

    /**
     * 把病症数据弄到字符串
     *
     * @param list List
     * @return String
     */
    private static String joinSymptoms(List<String> list) {

        // Null or empty input gives an empty string, which loadSymptoms treats as "no symptoms".
        StringBuffer stringBuffer = new StringBuffer();
        if (list == null || list.size() == 0) {
            return stringBuffer.toString();
        }
        // Every label is followed by "&", so ["A", "B"] becomes "A&B&"; loadSymptoms relies on
        // split dropping the trailing empty part.
        for (int i = 0; i < list.size(); i++) {
            stringBuffer.append(list.get(i) + "&");
        }
        return stringBuffer.toString();
    }

    /**
     * 隐藏网页视图
     *
     * @param webView WebView
     */
    public static void hideWebView(WebView webView) {
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 调适网格高度
     *
     * @param gridView GridView
     */
    private void fitGridHeight(GridView gridView) {
        // Without an adapter the height is left as it is.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // 额外加上20dp
        int totalHeight = toPixels(context);
        // Steps by 7 to measure one cell per grid row, since each row holds a week. For 35 cells
        // it samples positions 0, 7, 14, 21 and 28 and adds five row heights to the 20dp base.
        for (int i = 0; i < listAdapter.getCount(); i += 7) {
            View listItem = listAdapter.getView(i, null, gridView);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The summed height is written back so the grid shows every row instead of scrolling.
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * 详情提醒
     *
     * @param title   title
     * @param content content
     */
    private void showNoticeDialog(String title, String content) {
        // The fragment's handler goes to the dialog, so its yes, no and close ids reach
        // WeakHandler, which acts only on yes.
        ConfirmDialog confirmDialog = new ConfirmDialog(context, handler);
        View view = View.inflate(context, R.layout.dialog_yima_sol, null);
        TextView delView = view.findViewById(R.id.tv_right_notice);
        delView.setVisibility(View.VISIBLE);
        // The extra link on the right opens the notice list screen; it does not close the dialog
        // or post to the handler.
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                startActivity(new Intent(getContext(), MoreNoticeActivity.class));
            }
        });
        TextView tvMessage = view.findViewById(R.id.tv_message);
        TextView contenText = view.findViewById(R.id.tv_content);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        contenText.setText(content);
        tvTitle.setText("提示");
        // The title argument goes to the message view, while the dialog's heading is a fixed
        // string.
        tvMessage.setText(title);
        int[] messageids = new int[]{R.id.tv_yes, R.id.tv_no, R.id.iv_del};
        confirmDialog.show(view, messageids);
    }

    /**
     * 根据所选日期更新周期状态
     */
    private void updateCycleDisplay(LocalDate day) {
        // Finds the record whose span contains day: the record just before the first one that
        // starts after day. If day precedes the first record, the first is used, and if none
        // starts after day, the last is used.
        MenstruationTime mTime = null;
        for (int i = 0; i < menstruations.size(); i++) {
            LocalDate startDate = LocalDate.parse(menstruations.get(i).getStartTime(), org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd"));
            if (startDate.compareTo(day) > 0) {
                if (i != 0) {
                    mTime = menstruations.get(i - 1);
                } else {
                    mTime = menstruations.get(0);
                }
                break;
            }
        }

        // The list must be non-empty here; refreshCycleInfo guarantees that by seeding a record.
        if (menstruations != null && menstruations.size() > 0 && mTime == null) {
            mTime = menstruations.get(menstruations.size() - 1);
        }
        int menCount = mTime.getMenCount();
        int periodDays = mTime.getCycle();
        // Day offset from the chosen record's start, folded into the range 0 to menCount - 1 by
        // the two loops. With menCount 28, an offset of -3 becomes 25 and an offset of 30 becomes
        // 2.
        int dratio = daysFromStringTo(mTime.getStartTime(), day);
        // Year and month are joined without zero padding, so the header reads like "2-digit
        // year-month" with a single-digit month as is.
        timeLocalText.setText(selectedDate.getYear() + "-" + selectedDate.getMonthOfYear());

        while (dratio < 0) {
            dratio = menCount + dratio;
        }

        while (dratio >= menCount) {
            dratio = dratio - menCount;
        }
        // The phase bands, traced for menCount 28 and periodDays 7: offsets 0-6 are the period,
        // 7-8 safe, 9-18 ovulation, 19-27 safe. The ovulation window is centred 14 days before the
        // next start, plus or minus 5.
        if (dratio < periodDays && dratio >= 0) {
            // The phase name is kept as the tag of stateTextOne, because updateCountdown reuses it
            // when it rewrites the day counter.
            stateTextOne.setTag("月经期");
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + (dratio + 1) + "天");
            stateTextThree.setText("月经期间不宜同房");

            // A first countdown from the record's length, such as 8 days at offset 20 of 28.
            // updateCountdown may then overwrite it from the grid classification.
            stateTextFour.setText("距离下次月经期还有" + (menCount - dratio) + "天");
            updateCountdown();
        } else if (dratio < menCount - 14 - 5 && dratio >= periodDays) {
            stateTextOne.setTag("安全期");
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + (dratio + 1 - periodDays) + "天");
            stateTextThree.setText("怀孕几率:低≥5\t");

            stateTextFour.setText("距离下次月经期还有" + (menCount - dratio) + "天");
            updateCountdown();
        } else if (dratio < menCount - 14 + 5 && dratio >= menCount - 14 - 5) {
            stateTextOne.setTag("排卵期");
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + (dratio + 1 - (menCount - 14 - 4)) + "天");
            stateTextThree.setText("怀孕几率:高\t");
            stateTextFour.setText("距离下次月经期还有" + (menCount - dratio) + "天");
            updateCountdown();
        } else if (dratio < menCount && dratio >= menCount - 14 + 5) {
            stateTextOne.setTag("安全期");
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + (dratio + 1 - (menCount - 14 + 5)) + "天");

            stateTextThree.setText("怀孕几率:低≥5\t");
            stateTextFour.setText("距离下次月经期还有" + (menCount - dratio) + "天");

            updateCountdown();
        }
    }

    /**
     * 保存所选日期的症状
     *
     * @param dateString String
     */
    void saveSymptoms(String dateString) {
        // Upserts one Zhengzhuang row for the date holding the "&"-joined symptomList. An empty
        // list is stored as an empty string rather than deleting the row.
        Zhengzhuang zhengzhuang = DataSupport.where("dateString = ?", dateString).findFirst(Zhengzhuang.class);
        if (zhengzhuang == null) {
            Zhengzhuang newZhengzhuang = new Zhengzhuang();
            newZhengzhuang.setDateString(dateString);
            newZhengzhuang.setContent(joinSymptoms(symptomList));
            Log.e("this is save ", "" + joinSymptoms(symptomList));
            newZhengzhuang.save();
            return;
        }
        // The update uses the stored row's own dateString when present and the argument otherwise,
        // and rewrites every row matching it.
        Zhengzhuang updated = new Zhengzhuang();
        updated.setContent(joinSymptoms(symptomList));
        updated.updateAll("dateString = ?",
                !TextUtils.isEmpty(zhengzhuang.getDateString()) ? zhengzhuang.getDateString() : dateString);
        Log.e("this is updateAll ", "" + joinSymptoms(symptomList));
    }

    /**
     * 刷新页面
     */
    final void refreshView() {
        // The adapter is recreated on each call because buildCalendar replaces calendarDays with a
        // new list. The highlight is reapplied from selectedIndex afterwards.
        editTipImage.setVisibility(isLate ? View.VISIBLE : View.GONE);
        topCycleInfoText.setText(cycleTip);
        buildCalendar();
        calendarAdapter = new CalendarAdapter(context, calendarDays, greenDates, redDates, menstruations);
        if (calendarGrid == null) {
            return;
        }
        calendarGrid.setAdapter(calendarAdapter);
        // Height is fitted after setAdapter, because fitGridHeight reads cells from the adapter
        // now attached.
        fitGridHeight(calendarGrid);
        calendarAdapter.setSelectedPosition(selectedIndex);
        calendarAdapter.notifyDataSetChanged();
        updateCycleDisplay(selectedDate);
        // Both markers are reset before scanning, so a record edited away leaves no stale
        // highlight.
        hasPeriodToday = false;
        hasEndToday = false;
        startImage.setImageResource(R.drawable.d4);
        stopImage.setImageResource(R.drawable.d4);
        for (int i = 0; i < menstruations.size(); i++) {
            MenstruationTime m = menstruations.get(i);
            // d3 marks selectedDate as a record's start day and stops the scan. The second check
            // marks it as the last period day. Example: a record starting on day S with getCycle 5
            // marks the end on S + 4.
            if (daysFromCycleStartToDate(m, selectedDate) == 0) {
                startImage.setImageResource(R.drawable.d3);
                hasPeriodToday = true;
                break;
            }
            if (daysFromCycleStartToDate(m, selectedDate) - (m.getCycle() - 1) == 0) {
                stopImage.setImageResource(R.drawable.d3);
                hasEndToday = true;
            }
        }
        // Both run after the calendar rebuild: the tip needs the new today cell and
        // nextNotifyTime, and the boxes are reloaded for the current selectedDate.
        updateSaveTip();
        loadCheckBoxes();
    }

    /**
     * 预测提示
     */
    private void updateSaveTip() {
        // Midnight of the selected date. The comparison is done in whole seconds, so the
        // millisecond field Calendar.getInstance leaves set does not matter.
        Calendar calendar = Calendar.getInstance();
        calendar.set(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth(), 0, 0, 0);
        if (calendar.getTimeInMillis() / 1000L >= nextNotifyTime / 1000L) {
            // Even past nextNotifyTime the tip stays hidden when the selected day is today and
            // today is classified as a period day (state 0).
            DateGridItem today = findTodayDay();
            if (today != null && today.state == 0 && TextUtils.equals(dateFormat.format(Long.valueOf(calendar.getTimeInMillis() / 1000L
                    * 1000L)), today.localDate.toString("yyyy-MM-dd"))) {
                yuceTipImage.setVisibility(View.INVISIBLE);
                return;
            }
            yuceTipImage.setVisibility(View.VISIBLE);
            return;
        }
        yuceTipImage.setVisibility(View.INVISIBLE);
    }

    /**
     * 更新倒计时
     */
    private void updateCountdown() {
        // On a non-period day, scans forward up to 2 * cycleDays - 1 days for the first period day
        // and shows that distance. If none is found in that range the earlier text is kept.
        if (getDayType(selectedDate) != 0) {
            for (int i = 1; i < cycleDays * 2; i++) {
                if (getDayType(selectedDate.plusDays(i)) == 0) {
                    stateTextFour.setText("距离下次月经期还有" + i + "天");
                    break;
                }
            }
        } else {
            // 先找到本次月经结束的日子，再从那里找下次月经开始的日子
            int periodEnd = 0;
            // On a period day, first skips to the first day ahead that is not a period day, then
            // looks for the next period day from there. Example with 28/7, selected on period day
            // 3: the period ends 5 days ahead, the next start is found 21 days later, and the text
            // shows 26 days.
            for (int i = 1; i < cycleDays; i++) {
                if (getDayType(selectedDate.plusDays(i)) != 0) {
                    periodEnd = i;
                    break;
                }
            }
            for (int i = 1; i < cycleDays; i++) {
                int dayCount = i + periodEnd;
                if (getDayType(selectedDate.plusDays(dayCount)) == 0) {
                    stateTextFour.setText("距离下次月经期还有" + dayCount + "天");
                    break;
                }
            }
        }

        // The period panel is hidden by default and shown again only when the selected day is a
        // period day.
        layoutYmState.setVisibility(View.GONE);

        // 判断时间
        if (getDayType(selectedDate) == 0) {
            int dayCount = 0;
            for (int i = 1; i < cycleDays; i++) {
                if (getDayType(selectedDate.minusDays(i)) != 0) {
                    dayCount = i;
                    break;
                }
            }
            layoutYmState.setVisibility(View.VISIBLE);
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + dayCount + "天");
        } else if (getDayType(selectedDate) == 1) {
            int dayCount = 0;
            for (int i = 1; i < cycleDays; i++) {
                if (getDayType(selectedDate.minusDays(i)) != 1 && getDayType(selectedDate.minusDays(i)) != 3) {
                    dayCount = i;
                    break;
                }
            }
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + dayCount + "天");
        } else if (getDayType(selectedDate) == 2) {
            int dayCount = 0;
            for (int i = 1; i < cycleDays; i++) {
                if (getDayType(selectedDate.minusDays(i)) != 2) {
                    dayCount = i;
                    break;
                }
            }
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + dayCount + "天");
        } else if (getDayType(selectedDate) == 3) {
            int dayCount = 0;
            for (int i = 1; i < cycleDays; i++) {
                if (getDayType(selectedDate.minusDays(i)) != 1 && getDayType(selectedDate.minusDays(i)) != 3) {
                    dayCount = i;
                    break;
                }
            }
            stateTextTwo.setText(stateTextOne.getTag().toString() + "第" + dayCount + "天");
        }
    }

    /**
     * 构建日历
     */
    private void buildCalendar() {
        // Replaced even when selectedDate is null, leaving an empty grid in that case.
        calendarDays = new ArrayList<>();
        if (selectedDate == null) {
            return;
        }
        // Works from the first of the selected month.
        LocalDate plainDate = new LocalDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), 1);

        // 本月第一天是星期几
        int skipDays = plainDate.getDayOfWeek();

        // Joda numbers days 1 (Monday) to 7 (Sunday). The number of blanks equals that value
        // unless it is 7, so the first row starts on Sunday. Example: a month starting on
        // Wednesday (3) gets three blanks.
        if (plainDate.getDayOfWeek() != 7) {
            plainDate.minusDays(1).getDayOfMonth();
            // 前面补上空白占位
            for (; skipDays > 0; skipDays--) {
                // 放置占位item
                DateGridItem dateItem = new DateGridItem("", "", -1, false, new LocalDate());
                calendarDays.add(dateItem);
            }
        }

        // 本月天数
        int monDays = plainDate.plusMonths(1).minusDays(1).getDayOfMonth();
        for (int i = 0; i < monDays; i++) {
            // The cell equal to today is flagged isToday and classified from today's date. Other
            // cells are classified from their own date.
            int yestodayDaysFromDateToString = Days.daysBetween(new LocalDate(), new LocalDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), i + 1)).getDays();
            if (yestodayDaysFromDateToString == 0) {
                DateGridItem dateItem = new DateGridItem(i + 1 + "", "", getDayType(new LocalDate()), true, new LocalDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), i + 1));
                // When today is a period day, the tip threshold is today's midnight.
                if (dateItem.state == 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, i + 1, 0, 0, 0);
                    nextNotifyTime = calendar.getTimeInMillis();
                } else {
                    // Otherwise it looks for a record with a successor such that the selected date
                    // lies strictly between their starts, and uses the end of that record's period
                    // (start plus getCycle days). The last record is the fallback. An unparsable
                    // start skips that record.
                    int mlen = menstruations.size();
                    for (int j = 0; j < mlen; j++) {
                        try {
                            MenstruationTime item = menstruations.get(j);
                            MenstruationTime nextItem = null;
                            if (mlen > j + 1) {
                                nextItem = menstruations.get(j + 1);
                            }
                            if (nextItem != null) {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(selectedDate.getYear(), selectedDate.getMonthOfYear() - 1, selectedDate.getDayOfMonth(), 0, 0, 0);
                                if (!(dateFormat.parse(nextItem.getStartTime()).getTime() > calendar.getTimeInMillis() && calendar.getTimeInMillis() > dateFormat.parse(item.getStartTime()).getTime())) {
                                    continue;
                                }
                                nextNotifyTime = dateFormat.parse(item.getStartTime()).getTime() + item.getCycle() * 24 * 60 * 60 * 1000;
                            } else {
                                nextNotifyTime = dateFormat.parse(item.getStartTime()).getTime() + item.getCycle() * 24 * 60 * 60 * 1000;
                            }
                            break;
                        } catch (ParseException e) {

                        }
                    }
                }
                calendarDays.add(dateItem);
            } else {
                DateGridItem dateItem = new DateGridItem(i + 1 + "", "", getDayType(new LocalDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), i + 1)), false, new LocalDate(selectedDate.getYear(), selectedDate.getMonthOfYear(), i + 1));

                calendarDays.add(dateItem);
            }

        }

        // 末尾补齐到整周
        int endDays = ((calendarDays.size() % 7 == 0) ? calendarDays.size() : (calendarDays.size() / 7 + 1) * 7);

        for (int i = calendarDays.size(); i < endDays; i++) {
            // 放置占位item
            DateGridItem dateItem = new DateGridItem("", "", -2, false, new LocalDate());
            calendarDays.add(dateItem);
        }
    }

    /**
     * 寻求今天的日子
     *
     * @return DateGridItem
     */
    private DateGridItem findTodayDay() {
        // Returns the first cell flagged isToday, or null when the shown month does not contain
        // today.
        for (DateGridItem item : calendarDays) {
            if (item.isToday) {
                return item;
            }
        }
        return null;
    }

    /**
     * 加载复选框
     */
    private void loadCheckBoxes() {
        // Clears all boxes first, so a date without a stored row shows nothing ticked.
        resetCheckBoxes();
        XiGuan xiGuan = DataSupport.where("time = ?", selectedDate.toString("yyyy-MM-dd")).findFirst(XiGuan.class);
        List<Integer> results = new ArrayList<>();
        if (xiGuan != null && xiGuan.getList() != null) {
            results.addAll(xiGuan.getList());
        }
        // Listeners are detached while stored codes are applied, so setChecked does not fire
        // checkChangeListener. Firing it would show toasts and rewrite the XiGuan row mid-load.
        checkEarly.setOnCheckedChangeListener(null);
        checkBreakfast.setOnCheckedChangeListener(null);
        checkFruit.setOnCheckedChangeListener(null);
        checkWater.setOnCheckedChangeListener(null);
        checkExercise.setOnCheckedChangeListener(null);
        checkDefecate.setOnCheckedChangeListener(null);
        checkSleep.setOnCheckedChangeListener(null);
        // Codes outside 1-7 map to no box and are ignored.
        for (Integer result : results) {
            CheckBox checkBox = null;
            if (result == 1) {
                checkBox = checkBreakfast;
            } else if (result == 2) {
                checkBox = checkFruit;
            } else if (result == 3) {
                checkBox = checkWater;
            } else if (result == 4) {
                checkBox = checkExercise;
            } else if (result == 5) {
                checkBox = checkDefecate;
            } else if (result == 6) {
                checkBox = checkEarly;
            } else if (result == 7) {
                checkBox = checkSleep;

            }
            if (checkBox != null) {
                checkBox.setChecked(true);

            }

        }
        // Listeners are reattached only after the boxes match the stored state.
        checkEarly.setOnCheckedChangeListener(checkChangeListener);
        checkBreakfast.setOnCheckedChangeListener(checkChangeListener);
        checkFruit.setOnCheckedChangeListener(checkChangeListener);
        checkWater.setOnCheckedChangeListener(checkChangeListener);
        checkExercise.setOnCheckedChangeListener(checkChangeListener);
        checkDefecate.setOnCheckedChangeListener(checkChangeListener);
        checkSleep.setOnCheckedChangeListener(checkChangeListener);

    }

    /**
     * 重置复选框
     */
    private void resetCheckBoxes() {
        // The same detach, change and reattach order; unchecking with listeners attached would
        // delete the stored habits of the selected date.
        checkEarly.setOnCheckedChangeListener(null);
        checkBreakfast.setOnCheckedChangeListener(null);
        checkFruit.setOnCheckedChangeListener(null);
        checkWater.setOnCheckedChangeListener(null);
        checkExercise.setOnCheckedChangeListener(null);
        checkDefecate.setOnCheckedChangeListener(null);
        checkSleep.setOnCheckedChangeListener(null);
        checkEarly.setChecked(false);
        checkBreakfast.setChecked(false);
        checkFruit.setChecked(false);
        checkWater.setChecked(false);
        checkExercise.setChecked(false);
        checkDefecate.setChecked(false);
        checkSleep.setChecked(false);
        checkEarly.setOnCheckedChangeListener(checkChangeListener);
        checkBreakfast.setOnCheckedChangeListener(checkChangeListener);
        checkFruit.setOnCheckedChangeListener(checkChangeListener);
        checkWater.setOnCheckedChangeListener(checkChangeListener);
        checkExercise.setOnCheckedChangeListener(checkChangeListener);
        checkDefecate.setOnCheckedChangeListener(checkChangeListener);
        checkSleep.setOnCheckedChangeListener(checkChangeListener);

    }

    /**
     * Converts 20dp to pixels with the display density; at density 3.0 that is 60 pixels.
     */
    private static int toPixels(Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
    }

    /**
     * 计算某天的类型（0 为月经期）
     *
     * @param date LocalDate
     * @return int
     */
    private int getDayType(LocalDate date) {
        // 这里以前一个周期或者最后一个周期的计算
        if (date == null) {
            // A null date counts as a period day.
            return 0;
        }
        MenstruationTime currentCycle = null;
        // The same containing-record search as updateCycleDisplay, but it uses
        // daysFromDateToCycleStart, which treats a bad start string as 0 instead of throwing.
        for (int i = 0; i < menstruations.size(); i++) {
            if (daysFromDateToCycleStart(date, menstruations.get(i)) > 0) {
                if (i != 0) {
                    currentCycle = menstruations.get(i - 1);
                } else {
                    currentCycle = menstruations.get(0);
                }
                break;
            }
        }

        if (menstruations != null && menstruations.size() > 0 && currentCycle == null) {
            currentCycle = menstruations.get(menstruations.size() - 1);
        }

        String tip = currentCycle.getStartTime();
        int menCount = currentCycle.getMenCount();
        int periodDays = currentCycle.getCycle();

        // Dates on or after the start predicted to follow the last record are classified with the
        // default lengths, counted from that predicted start.
        MenstruationTime lastCycle = menstruations.get(menstruations.size() - 1);
        String cycleTip = shiftDate(lastCycle.getStartTime(), lastCycle.getMenCount(), true);

        if (daysFromStringTo(cycleTip, date) >= 0) {
            menCount = cycleDays;
            periodDays = periodLength;
            tip = cycleTip;
        }
        // Dates before the first record also use the default lengths, still counted towards the
        // first record's start.
        if (daysFromCycleStartToDate(menstruations.get(0), date) < 0) {
            menCount = cycleDays;
            periodDays = periodLength;
        }

        // day is the number of days from date until tip. The folding below turns it into "days
        // left until the next start", with the start day itself mapped to menCount.
        int day = Days.daysBetween(date, LocalDate.parse(tip, org.joda.time.format.DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays();

        // Large positive values fold by remainder, and negative ones (date after tip) wrap by
        // adding menCount. With menCount 28: 30 becomes 2, -9 becomes 19, and -40 becomes -12 and
        // then 16.
        while (day > menCount) {
            day = day % menCount;
        }
        while (day < 0) {
            day = menCount + day;
        }

        // A remainder of 0 is a start day, so it is moved to menCount to land in the period band.
        if (day == 0) {
            day = menCount;
        }

        // With menCount 28 and periodDays 7: 22–28 → 0, 14 → 3, 20–21 → 2, 10–19 → 1, 1–9 → 2.
        if (day < menCount + 1 && day > menCount - periodDays) {
            return 0;
        }

        if (day == 14) {
            return 3;
        }

        if (day < menCount - periodDays + 1 && day > 19) {
            return 2;
        }

        if (day < 20 && day > 9) {
            return 1;
        }

        if (day < 10 && day > 0) {
            return 2;
        }

        return 0;
    }

    /**
     * 加载笔记
     *
     * @param pendingDeleteTitle String
     */
    private void loadNotes(String pendingDeleteTitle) {
        try {
            // The AiAi row for the date holds a JSON array of LabelInfo items; a missing row
            // leaves the list empty.
            String aiaiSaveKey = "time = ?";
            String savedKey = selectedDate.toString("yyyy-MM-dd");
            AiAi aiAi = DataSupport.where(aiaiSaveKey, savedKey).findFirst(AiAi.class);
            String noteTempString;
            if (aiAi != null) {
                noteTempString = aiAi.getContent();
            } else {
                noteTempString = null;
            }

            Gson gson = new Gson();
            Type type;
            List<LabelInfo> noteList = new ArrayList<>();
            if (noteTempString != null) {
                type = new TypeToken<List<LabelInfo>>() {
                }.getType();
                noteList = gson.fromJson(noteTempString, type);
            }
            // The first note whose subtitle equals the argument is left out of the displayed list.
            // Nothing is written back to the AiAi row here.
            for (int i = 0; i < noteList.size(); i++) {
                if (noteList.get(i).subtitle.equals(pendingDeleteTitle)) {
                    noteList.remove(i);
                    break;
                }
            }
            // The date lists are re-read here, so the adapter created by the following refreshView
            // gets current data.
            GreenAndRedHeartTime greenAndRedHeartTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
            if (greenAndRedHeartTime == null) {
                greenDates = new ArrayList<>();
                redDates = new ArrayList<>();
            } else {
                // Gson with the raw List class gives a list of whatever the JSON holds; a JSON
                // null becomes an empty list below.
                greenDates = new Gson().fromJson(greenAndRedHeartTime.getGreenTimeContent(), List.class);
                redDates = new Gson().fromJson(greenAndRedHeartTime.getRedTimeContent(), List.class);
                if (greenDates == null) {
                    greenDates = new ArrayList<>();
                }
                if (redDates == null) {
                    redDates = new ArrayList<>();
                }
            }

            // The whole calendar and status area are rebuilt before the note titles are written.
            refreshView();
            // 拼接笔记标题
            StringBuilder noteSb = new StringBuilder();
            for (LabelInfo myNoteBean : noteList) {
                String note = myNoteBean.title;
                noteSb.append(note).append("，");
            }
            if (TextUtils.isEmpty(noteSb.toString())) {
                noteText.setText("记录内容");
            } else {
                noteText.setText(noteSb.toString().substring(0, noteSb.length() - 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择日
     *
     * @param position int
     */
    void selectDay(int position) {
        // Placeholder cells have empty titles, so taps on them change nothing.
        if (!calendarDays.get(position).title.trim().isEmpty()) {
            selectedIndex = position;
            selectedDate = calendarDays.get(position).localDate;
            // loadNotes runs first because it rebuilds the calendar and adapter. With an empty
            // string or -1, the later calls display the stored values for the new date without
            // changing them.
            loadNotes("");
            updateTiwen("", false);
            updateTizhong("", false);
            updateTengtong(-1, false);
            updateLiuliang(-1, false);
            updateYanse(-1, false);
            updateXinqing(-1, false);
            loadSymptoms();
            selectedPosition = position;
            updateCycleDisplay(selectedDate);
            // 晚于今天或早于可记录范围时不显示
            boolean isRight = false;
            // A future date, or a date far enough before the settings start, hides the "period
            // came" row. The cut-off is cycleDays - periodLength days before that start.
            int currentNextAdjustIndex = Days.daysBetween(new LocalDate(), selectedDate).getDays();
            // A future date always hides the "period came" row. For a past date, with cycleDays 28
            // and periodLength 7, it is hidden when the date is more than 21 days before
            // startDateText.
            if (currentNextAdjustIndex > 0) {
                isRight = true;
            } else {
                isRight = daysFromStringTo(startDateText, selectedDate) < -(cycleDays - periodLength);
            }
            if (!isRight) {
                layoutMenstruationCome.setVisibility(View.VISIBLE);
            } else {
                layoutMenstruationCome.setVisibility(View.GONE);
            }
            int todayDays = Days.daysBetween(new LocalDate(), selectedDate).getDays();
            // The jump-to-today icon is hidden only while today itself is selected.
            if (todayDays == 0) {
                todayImage.setVisibility(View.INVISIBLE);
            } else {
                todayImage.setVisibility(View.VISIBLE);
            }
            // 日子提示
            updateSaveTip();
            // 状态切换
            int lastNextAdjustIndex = Days.daysBetween(new LocalDate(), selectedDate).getDays();
            // Today or earlier shows the normal panel and recomputes the start and end markers.
            // Here both checks stop the scan at the first match.
            if (lastNextAdjustIndex <= 0) {
                layoutReturnToday.setVisibility(View.GONE);
                layoutNormal.setVisibility(View.VISIBLE);
                hasPeriodToday = false;
                hasEndToday = false;
                startImage.setImageResource(R.drawable.d4);
                stopImage.setImageResource(R.drawable.d4);
                for (int i = 0; i < menstruations.size(); i++) {
                    MenstruationTime m = menstruations.get(i);
                    if (daysFromCycleStartToDate(m, selectedDate) == 0) {
                        startImage.setImageResource(R.drawable.d3);
                        hasPeriodToday = true;
                        break;
                    }
                    if (daysFromCycleStartToDate(m, selectedDate) - (m.getCycle() - 1) == 0) {
                        stopImage.setImageResource(R.drawable.d3);
                        hasEndToday = true;
                        break;
                    }
                }
            } else {
                Log.e("ceshi123", selectedDate.toString("yyyy-MM-dd"));
                // Future dates hide the normal and period panels and show only the return-to-today
                // row.
                layoutNormal.setVisibility(View.GONE);
                layoutYmState.setVisibility(View.GONE);
                layoutReturnToday.setVisibility(View.VISIBLE);
            }

            // The highlight is reapplied because loadNotes replaced the adapter.
            calendarAdapter.setSelectedPosition(selectedIndex);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示症状选择对话框
     */
    private void showSymptomDialog() {
        // The dialog and its views are created on each call, so highlights come only from
        // symptomList, not from an earlier dialog.
        View view = LayoutInflater.from(context).inflate(R.layout.activity_add, null);
        addSymptomDialog = new Dialog(context, R.style.my_dialog_style);
        addSymptomDialog.setContentView(view);
        TextView determineView = view.findViewById(R.id.iv_determine);
        TextView cancelView = view.findViewById(R.id.iv_cancel);
        TextView t1 = view.findViewById(R.id.t1);
        TextView t2 = view.findViewById(R.id.t2);
        TextView t3 = view.findViewById(R.id.t3);
        TextView t4 = view.findViewById(R.id.t4);
        // Each call starts the list anew with this dialog's views, which the highlight and click
        // loops walk.
        symptomTextViews.clear();
        symptomTextViews.add(t1);
        symptomTextViews.add(t2);
        symptomTextViews.add(t3);
        symptomTextViews.add(t4);
        TextView s1 = view.findViewById(R.id.s1);
        TextView s2 = view.findViewById(R.id.s2);
        TextView s3 = view.findViewById(R.id.s3);
        TextView s4 = view.findViewById(R.id.s4);
        TextView s5 = view.findViewById(R.id.s5);
        symptomTextViews.add(s1);
        symptomTextViews.add(s2);
        symptomTextViews.add(s3);
        symptomTextViews.add(s4);
        symptomTextViews.add(s5);
        TextView sc1 = view.findViewById(R.id.sc1);
        TextView sc2 = view.findViewById(R.id.sc2);
        TextView sc3 = view.findViewById(R.id.sc3);
        symptomTextViews.add(sc1);
        symptomTextViews.add(sc2);
        symptomTextViews.add(sc3);
        TextView bai1 = view.findViewById(R.id.bai1);
        TextView bai2 = view.findViewById(R.id.bai2);
        TextView bai3 = view.findViewById(R.id.bai3);
        TextView bai4 = view.findViewById(R.id.bai4);
        TextView bai5 = view.findViewById(R.id.bai5);
        TextView bai6 = view.findViewById(R.id.bai6);
        TextView bai7 = view.findViewById(R.id.bai7);
        TextView bai8 = view.findViewById(R.id.bai8);
        symptomTextViews.add(bai1);
        symptomTextViews.add(bai2);
        symptomTextViews.add(bai3);
        symptomTextViews.add(bai4);
        symptomTextViews.add(bai5);
        symptomTextViews.add(bai6);
        symptomTextViews.add(bai7);
        symptomTextViews.add(bai8);
        TextView w1 = view.findViewById(R.id.w1);
        TextView w2 = view.findViewById(R.id.w2);
        TextView w3 = view.findViewById(R.id.w3);
        TextView w4 = view.findViewById(R.id.w4);
        TextView w5 = view.findViewById(R.id.w5);
        TextView w6 = view.findViewById(R.id.w6);
        TextView w7 = view.findViewById(R.id.w7);
        symptomTextViews.add(w1);
        symptomTextViews.add(w2);
        symptomTextViews.add(w3);
        symptomTextViews.add(w5);
        symptomTextViews.add(w6);
        symptomTextViews.add(w7);
        symptomTextViews.add(w4);
        TextView x1 = view.findViewById(R.id.x1);
        TextView x2 = view.findViewById(R.id.x2);
        TextView x3 = view.findViewById(R.id.x3);
        symptomTextViews.add(x1);
        symptomTextViews.add(x2);
        symptomTextViews.add(x3);
        // symptomList may still be null if loadSymptoms has not run yet.
        if (symptomList == null) {
            symptomList = new ArrayList<>();
        }
        // 已选的症状高亮显示
        for (int i = 0; i < symptomTextViews.size(); i++) {
            // An option is highlighted when its exact text is in symptomList, so stored values
            // must match the layout's label text.
            if (symptomList.contains(symptomTextViews.get(i).getText().toString())) {
                symptomTextViews.get(i).setTextColor(context.getResources().getColor(R.color.view));
                symptomTextViews.get(i).setBackgroundResource(R.drawable.share_c2);
            }
        }
        for (int i = 0; i < symptomTextViews.size(); i++) {
            final int index = i;
            // A tap toggles the label in symptomList at once and restyles it; nothing is stored
            // until the confirm button is pressed.
            symptomTextViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = symptomTextViews.get(index);
                    String symptom = textView.getText().toString();
                    if (symptomList.contains(symptom)) {
                        symptomList.remove(symptom);
                        textView.setTextColor(Color.BLACK);
                        textView.setBackgroundResource(0);
                    } else {
                        symptomList.add(symptom);
                        textView.setTextColor(context.getResources().getColor(R.color.view));
                        textView.setBackgroundResource(R.drawable.share_c2);
                    }
                }
            });
        }
        // Confirm writes the list for selectedDate and then reloads it from the database, which
        // also refreshes the summary text.
        determineView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSymptoms(selectedDate.toString("yyyy-MM-dd"));
                loadSymptoms();
                addSymptomDialog.dismiss();
            }
        });
        // Cancel reloads from the database, which rebuilds symptomList and drops the unsaved
        // toggles made in the dialog.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSymptomDialog.dismiss();
                loadSymptoms();
            }
        });
        addSymptomDialog.show();
    }

    /**
     * 重新加载设置
     */
    public final void reloadSettings() {
        // Re-reads the default lengths, then refreshCycleInfo reads the settings again, extends
        // the records and recomputes the banner, and refreshView redraws. WeakHandler calls it
        // after every completed edit.
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        if (yueJingSetting == null) {
            periodLength = 7;
            cycleDays = 28;
        } else {
            periodLength = Integer.parseInt(yueJingSetting.getNum());
            cycleDays = Integer.parseInt(yueJingSetting.getRe());
        }

        refreshCycleInfo();
        refreshView();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Only inflates the layout; views are looked up later in onViewCreated.
        return inflater.inflate(R.layout.fragment_zhuye, container, false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 109 with result 110 reloads the notes for the selected date.
        if (requestCode == 109 && resultCode == 110) {
            loadNotes("");
        }
        // 周期设置返回后刷新
        if (requestCode == 0x01 && resultCode == 111) {
            // After the settings screen (opened with request 1) returns 111, records and calendar
            // are rebuilt, the today cell is highlighted and symptoms are reloaded.
            refreshCycleInfo();
            refreshView();
            for (int i = 0; i < calendarDays.size(); i++) {
                if (calendarDays.get(i).isToday) {
                    calendarAdapter.setSelectedPosition(i);
                    calendarAdapter.notifyDataSetChanged();
                }
            }
            loadSymptoms();
            calendarAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 心情更新
     *
     * @param i          int
     * @param isRefresh boolean
     */
    public final void updateXinqing(int i, boolean isRefresh) {
        // All five mood icons are first set to the plain image, then at most one is highlighted.
        xinqingImage1.setImageResource(R.drawable.s_xinqing1);
        xinqingImage2.setImageResource(R.drawable.s_xinqing2);
        xinqingImage3.setImageResource(R.drawable.s_xinqing3);
        xinqingImage4.setImageResource(R.drawable.s_xinqing4);
        xinqingImage5.setImageResource(R.drawable.s_xinqing5);
        String saveKey = "time = ?";
        String saveDate = selectedDate.toString("yyyy-MM-dd");
        XinQing xinQing = DataSupport.where(saveKey, saveDate).findFirst(XinQing.class);
        String indexString = null;
        if (xinQing != null) {
            indexString = xinQing.getIndex();
        }
        int index = -1;
        int localIndex = -1;
        if (indexString != null) {
            localIndex = Integer.parseInt(indexString);
        }
        // With -1 the stored choice is only displayed, and nothing is written.
        if (i == -1) {
            switch (localIndex) {
                case 1:
                    xinqingImage1.setImageResource(R.drawable.s_xinqing1_);
                    break;
                case 2:
                    xinqingImage2.setImageResource(R.drawable.s_xinqing2_);
                    break;
                case 3:
                    xinqingImage3.setImageResource(R.drawable.s_xinqing3_);
                    break;
                case 4:
                    xinqingImage4.setImageResource(R.drawable.s_xinqing4_);
                    break;
                case 5:
                    xinqingImage5.setImageResource(R.drawable.s_xinqing5_);
                    break;
                default:
                    break;
            }
        } else {

            // Tapping the stored choice clears it, since index stays -1, while any other value is
            // stored and highlighted. Example: stored 3, tap 3 saves "-1"; tap 2 saves "2".
            switch (i) {
                case 1:
                    if (i != localIndex) {
                        xinqingImage1.setImageResource(R.drawable.s_xinqing1_);
                        index = i;
                    } else {
                        xinqingImage1.setImageResource(R.drawable.s_xinqing1);
                    }
                    break;
                case 2:
                    if (i != localIndex) {
                        xinqingImage2.setImageResource(R.drawable.s_xinqing2_);
                        index = i;
                    } else {
                        xinqingImage2.setImageResource(R.drawable.s_xinqing2);
                    }
                    break;
                case 3:
                    if (i != localIndex) {
                        xinqingImage3.setImageResource(R.drawable.s_xinqing3_);
                        index = i;
                    } else {
                        xinqingImage3.setImageResource(R.drawable.s_xinqing3);
                    }
                    break;
                case 4:
                    if (i != localIndex) {
                        xinqingImage4.setImageResource(R.drawable.s_xinqing4_);
                        index = i;
                    } else {
                        xinqingImage4.setImageResource(R.drawable.s_xinqing4);
                    }
                    break;
                case 5:
                    if (i != localIndex) {
                        xinqingImage5.setImageResource(R.drawable.s_xinqing5_);
                        index = i;
                    } else {
                        xinqingImage5.setImageResource(R.drawable.s_xinqing5);
                    }
                    break;
                default:
                    index = i;
                    break;
            }

            // The choice is upserted as a string in the XinQing row for the selected date.
            if (xinQing == null) {
                xinQing = new XinQing();
                xinQing.setTime(selectedDate.toString("yyyy-MM-dd"));
                xinQing.setIndex(String.valueOf(index));
                xinQing.save();
            } else {
                xinQing.setIndex(String.valueOf(index));
                xinQing.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
            }
        }
        // With isRefresh the grid is redrawn so its cell reflects the new value; the adapter may
        // not exist yet during setup.
        if (isRefresh && calendarAdapter != null) {
            calendarAdapter.setSelectedPosition(selectedIndex);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Captured once, for use by dialogs, the adapter and click handlers.
        context = getContext();
        GreenAndRedHeartTime greenAndRedHeartTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
        if (greenAndRedHeartTime == null) {
            greenDates = new ArrayList<>();
            redDates = new ArrayList<>();
        } else {
            greenDates = new Gson().fromJson(greenAndRedHeartTime.getGreenTimeContent(), List.class);
            redDates = new Gson().fromJson(greenAndRedHeartTime.getRedTimeContent(), List.class);
            if (greenDates == null) {
                greenDates = new ArrayList<>();
            }
            if (redDates == null) {
                redDates = new ArrayList<>();
            }
        }
        // Today is selected and the cycle records are prepared before any view work, because
        // loadNotes further down rebuilds the calendar from them.
        selectedDate = new LocalDate();
        refreshCycleInfo();
        editTipImage = (ImageView) findView(R.id.iv_bianji_tip);
        editTipImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 matches the 0x01 branch of onActivityResult.
                startActivityForResult(new Intent().setClass(context, YiMaSettingActivity.class), 1);
            }
        });
        topCycleInfoText = (TextView) findView(R.id.tv_top_last_cycle_info);
        topBannerLayout = (RelativeLayout) findView(R.id.rl_home_top_banner);
        // The banner's top margin equals the status bar height, so the banner sits below it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topBannerLayout.getLayoutParams();
        layoutParams.topMargin = DisplayUtils.getStatusBarHeight(getContext());
        topBannerLayout.setLayoutParams(layoutParams);
        bookWebView = (WebView) findView(R.id.book_webview);
        middleWebView = (WebView) findView(R.id.middle_webview);
        checkEarly = (CheckBox) findView(R.id.cb_zaoqi);
        checkBreakfast = (CheckBox) findView(R.id.cb_zaofan);
        checkFruit = (CheckBox) findView(R.id.cb_shuiguo);
        checkWater = (CheckBox) findView(R.id.cb_heshui);
        checkExercise = (CheckBox) findView(R.id.cb_yundong);
        checkDefecate = (CheckBox) findView(R.id.cb_bianbian);
        checkSleep = (CheckBox) findView(R.id.cb_zaoshui);
        checkEarly.setOnCheckedChangeListener(checkChangeListener);
        checkBreakfast.setOnCheckedChangeListener(checkChangeListener);
        checkFruit.setOnCheckedChangeListener(checkChangeListener);
        checkWater.setOnCheckedChangeListener(checkChangeListener);
        checkExercise.setOnCheckedChangeListener(checkChangeListener);
        checkDefecate.setOnCheckedChangeListener(checkChangeListener);
        checkSleep.setOnCheckedChangeListener(checkChangeListener);

        topLayout = (LinearLayout) findView(R.id.ll_rili_top);
        yuceTipImage = (ImageView) findView(R.id.iv_yuce_tip);
        layoutMenstruationCome = (LinearLayout) findView(R.id.ll_mt_come);
        symptomLayout = (LinearLayout) findView(R.id.ll_zhengzhuang);
        symptomsText = (TextView) findView(R.id.add_symptoms);
        symptomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                showSymptomDialog();
            }
        });
        todayImage = (ImageView) findView(R.id.iv_today);

        // Returns to today's month. Cells whose day of month equals today's are passed to
        // selectDay; blank cells also carry today's date, but selectDay ignores them because their
        // title is empty.
        todayImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 返回今天
                selectedIndex = -1;
                selectedDate = new LocalDate();
                refreshView();
                for (int i = 0; i < calendarDays.size(); i++) {
                    if (selectedDate.getDayOfMonth() == calendarDays.get(i).localDate.getDayOfMonth()) {
                        selectDay(i);
                    }
                }
            }
        });
        layoutReturnToday = (LinearLayout) findView(R.id.ll_return_today);
        riskText = (TextView) findView(R.id.iv_home_risk);
        noteText = (TextView) findView(R.id.tv_edit_aiai);
        layoutNormal = (LinearLayout) findView(R.id.ll_shouye_s1);
        layoutYmState = (LinearLayout) findView(R.id.ll_ym_state);
        // Routed through onClick, which performs a click on the today icon.
        riskText.setOnClickListener(this);
        leftSetImage = (ImageView) findView(R.id.left_set);
        upLocalImage = (ImageView) findView(R.id.up_local);
        nextImage = (ImageView) findView(R.id.next);
        timeLocalText = (TextView) findView(R.id.time_local);
        stateTextOne = (TextView) findView(R.id.tv_state1);
        stateTextTwo = (TextView) findView(R.id.tv_state2);
        stateTextThree = (TextView) findView(R.id.tv_state3);
        stateTextFour = (TextView) findView(R.id.tv_state4);

        calendarGrid = (MaxGridView) findView(R.id.mgridview);
        startImage = (ImageView) findView(R.id.image_ystart);
        stopImage = (ImageView) findView(R.id.image_ystop);

        // Must come after the lookups above: it calls refreshView, which uses the grid, the state
        // texts, the marker images, the tip icons and the check boxes.
        loadNotes("");
        // 记录图标功能
        findView(R.id.rl_aiai).setOnClickListener(new LoveNoteClickListener(this));

        findView(R.id.rl_tiwen).setOnClickListener(new TemperatureClickListener(this));

        findView(R.id.rl_tizhong).setOnClickListener(new WeightClickListener(this));
        tiwenText = (TextView) findView(R.id.tv_edit_tiwen);
        tizhongText = (TextView) findView(R.id.tv_edit_tizhong);
        // With true these also redraw the calendar, which is why they come after tiwenText and
        // tizhongText are found.
        updateTiwen("", true);
        updateTizhong("", true);

        xinqingImage1 = (ImageView) findView(R.id.iv_xinqing_1);
        xinqingImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 心情
                updateXinqing(1, true);
            }
        });
        xinqingImage2 = (ImageView) findView(R.id.iv_xinqing_2);
        xinqingImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // 心情
                updateXinqing(2, true);
            }
        });
        xinqingImage3 = (ImageView) findView(R.id.iv_xinqing_3);
        xinqingImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateXinqing(3, true);
            }
        });
        xinqingImage4 = (ImageView) findView(R.id.iv_xinqing_4);
        xinqingImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateXinqing(4, true);
            }
        });

        xinqingImage5 = (ImageView) findView(R.id.iv_xinqing_5);
        xinqingImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateXinqing(5, true);
            }
        });

        tengtongImage1 = (ImageView) findView(R.id.iv_tengtong_ng);
        tengtongImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateTengtong(1, true);
            }
        });

        tengtongImage2 = (ImageView) findView(R.id.iv_tengtong_fn);
        tengtongImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateTengtong(2, true);
            }
        });

        tengtongImage3 = (ImageView) findView(R.id.iv_tengtong_pd);
        tengtongImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateTengtong(3, true);
            }
        });

        liuliangImage1 = (ImageView) findView(R.id.iv_liuliang_ng);
        liuliangImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateLiuliang(1, true);
            }
        });

        liuliangImage2 = (ImageView) findView(R.id.iv_liuliang_fn);
        liuliangImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateLiuliang(2, true);
            }
        });

        liuliangImage3 = (ImageView) findView(R.id.iv_liuliang_pd);
        liuliangImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateLiuliang(3, true);
            }
        });

        yanseImage1 = (ImageView) findView(R.id.iv_yanse_ng);
        yanseImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateYanse(1, true);
            }
        });

        yanseImage2 = (ImageView) findView(R.id.iv_yanse_fn);
        yanseImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateYanse(2, true);
            }
        });

        yanseImage3 = (ImageView) findView(R.id.iv_yanse_pd);
        yanseImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                updateYanse(3, true);
            }
        });

        // Shows the stored pain, flow, colour and mood choices for today without writing.
        updateTengtong(-1, true);
        updateLiuliang(-1, true);
        updateYanse(-1, true);
        updateXinqing(-1, true);
        symptomsText = (TextView) findView(R.id.add_symptoms);
        refreshView();
        // Highlights today's cell and makes its position the selection.
        for (int i = 0; i < calendarDays.size(); i++) {
            if (calendarDays.get(i).isToday) {
                selectedIndex = i;
                calendarAdapter.setSelectedPosition(i);
                calendarAdapter.notifyDataSetChanged();
            }
        }
        loadSymptoms();
        leftSetImage.setOnClickListener(this);
        upLocalImage.setOnClickListener(this);
        nextImage.setOnClickListener(this);
        startImage.setOnClickListener(this);
        stopImage.setOnClickListener(this);
        // 日历点击事件
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectDay(position);
            }
        });

        calendarAdapter.notifyDataSetChanged();
    }


    /**
     * 头部广告
     */
    public final void touBu() {
        // A GET request for the top page; the callback gets this fragment.
        OkHttpUtils.get().url(AD_TOP_URL).build().execute(new TopBannerCallback(this));
    }

    /**
     * 底部广告
     */
    public final void dibu() {
        // A GET request for the bottom page; the callback gets this fragment.
        OkHttpUtils.get().url(AD_BOTTOM_URL).build().execute(new BottomBannerCallback(this));
    }

    /**
     * Enables JavaScript, loads url into the given view, and installs a client that decides which
     * navigations stay in this view.
     */
    public final void loadWebPage(final WebView webView, final String url) {
        webView.setVisibility(View.VISIBLE);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When a finished page's URL contains a given marketplace prefix and the matching
                // app package is installed, the view goes back one page if it can.
                if (url.contains("https://uland.taobao.com") && AppInstallUtil.isAppInstalled(getContext(), "com.taobao.taobao")) {
                    if (view.canGoBack()) {
                        view.goBack();
                    }
                }
            }

            @Override
            public final boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // Links with a given app-scheme prefix are sent to the system as an ACTION_VIEW
                // intent, with a toast if no app can take them; the WebView never loads them.
                if (s.contains("mqqopensdkapi://bizAgent/qm/qr")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                // 其他地址用新页面打开
                if (!TextUtils.equals(url, s)) {
                    try {
                        Intent intent = new Intent(getContext(), WebActivity.class);
                        intent.putExtra("url", s);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    return true;
                }
                return false;
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // On a load error the whole view passed to loadWebPage is hidden.
                webView.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 体温更新
     *
     * @param tempString String
     * @param isRefresh  boolean
     */
    public final void updateTiwen(String tempString, boolean isRefresh) {
        try {
            String date = selectedDate.toString("yyyy-MM-dd");
            TiWen tw = DataSupport.where("time = ?", date).findFirst(TiWen.class);
            String temperature;
            if (tw != null) {
                temperature = tw.getValue();
            } else {
                temperature = null;
            }
            // A non-empty argument overrides the stored reading; empty input only redisplays what
            // is stored.
            if (tempString != null && !tempString.equals("")) {
                temperature = tempString;
            }
            if (temperature != null) {
                // Bands: below 36.0 low, 36.0 up to 37.3 normal, 37.3 up to 38.0 low fever, 38.0
                // and above high fever. Example: 37.5 shows in orange as low fever.
                Double currentWd = Double.parseDouble(temperature);

                if (currentWd < 36.0D) {
                    tiwenText.setTextColor(getResources().getColor(R.color.tiwen_blue));
                    tiwenText.setText(temperature + "℃(低温)");
                } else if (currentWd >= 36.0D && currentWd < 37.3D) {
                    tiwenText.setTextColor(getResources().getColor(R.color.tiwen_green));
                    tiwenText.setText(temperature + "℃(正常)");
                } else if (currentWd >= 37.3D && currentWd < 38.0D) {
                    tiwenText.setTextColor(getResources().getColor(R.color.tiwen_orange));
                    tiwenText.setText(temperature + "℃(低烧)");
                } else if (currentWd >= 38.0D) {
                    tiwenText.setTextColor(getResources().getColor(R.color.tiwen_red));
                    tiwenText.setText(temperature + "℃(高烧)");
                }
                // The shown value is then upserted for the selected date, so with empty input a
                // stored reading is written back unchanged.
                if (tw == null) {
                    tw = new TiWen();
                    tw.setTime(selectedDate.toString("yyyy-MM-dd"));
                    tw.setValue(temperature);
                    tw.save();
                } else {
                    tw.setTime(selectedDate.toString("yyyy-MM-dd"));
                    tw.setValue(temperature);
                    tw.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
                }
            } else {
                // No stored or given value shows the "not recorded" text and writes nothing.
                tiwenText.setTextColor(Color.parseColor("#D3AAE2"));
                tiwenText.setText("未记录");
            }
            if (isRefresh) {
                refreshView();
                calendarAdapter.setSelectedPosition(selectedIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the symptoms and habit boxes are reloaded for the
        // selected date.
        if (!hidden) {
            loadSymptoms();
            loadCheckBoxes();
        }
    }

    /**
     * 疼痛更新
     *
     * @param index     int
     * @param isRefresh boolean
     */
    public final void updateTengtong(int index, boolean isRefresh) {
        // 先恢复未选中状态
        tengtongImage1.setImageResource(R.drawable.tengtong_1_xhdpi);
        tengtongImage2.setImageResource(R.drawable.tengtong_2_xhdpi);
        tengtongImage3.setImageResource(R.drawable.tengtong_3_xhdpi);
        // Same pattern as updateXinqing: -1 only displays the stored choice, tapping the stored
        // choice stores -1, and any other tap stores it. The row is TengTong, keyed by date.
        int localIndex = -1;
        int resultIndex = index;
        String date = selectedDate.toString("yyyy-MM-dd");
        TengTong tengTong = DataSupport.where("time = ?", date).findFirst(TengTong.class);
        String savedIndex = null;
        if (tengTong != null) {
            savedIndex = tengTong.getIndex();
        }
        if (savedIndex != null) {
            localIndex = Integer.parseInt(savedIndex);
        }
        if (index == -1) {
            switch (localIndex) {
                case -1:
                    break;
                case 1:
                    tengtongImage1.setImageResource(R.drawable.tengtong_1_c_xhdpi);
                    break;
                case 2:
                    tengtongImage2.setImageResource(R.drawable.tengtong_2_c_xhdpi);
                    break;
                case 3:
                    tengtongImage3.setImageResource(R.drawable.tengtong_3_c_xhdpi);
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if (index == localIndex) {
                        tengtongImage1.setImageResource(R.drawable.tengtong_1_xhdpi);
                        resultIndex = -1;
                    } else {
                        tengtongImage1.setImageResource(R.drawable.tengtong_1_c_xhdpi);
                    }
                    break;
                case 2:
                    if (index == localIndex) {
                        tengtongImage2.setImageResource(R.drawable.tengtong_2_xhdpi);
                        resultIndex = -1;
                    } else {
                        tengtongImage2.setImageResource(R.drawable.tengtong_2_c_xhdpi);
                    }
                    break;
                case 3:
                    if (index == localIndex) {
                        tengtongImage3.setImageResource(R.drawable.tengtong_3_xhdpi);
                        resultIndex = -1;
                    } else {
                        tengtongImage3.setImageResource(R.drawable.tengtong_3_c_xhdpi);
                    }
                    break;
                default:
                    break;
            }

            // Only reached for a real tap, so setup and date changes never write this row.
            if (tengTong == null) {
                tengTong = new TengTong();
                tengTong.setTime(selectedDate.toString("yyyy-MM-dd"));
                tengTong.setIndex(String.valueOf(resultIndex));
                tengTong.save();
            } else {
                tengTong.setIndex(String.valueOf(resultIndex));
                tengTong.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
            }
        }
        if (isRefresh && calendarAdapter != null) {
            calendarAdapter.setSelectedPosition(selectedIndex);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 体重更新
     *
     * @param weightString String
     * @param isRefresh boolean
     */
    public final void updateTizhong(String weightString, boolean isRefresh) {
        try {
            String date = selectedDate.toString("yyyy-MM-dd");
            TiZhong tz = DataSupport.where("time = ?", date).findFirst(TiZhong.class);
            // Same as updateTiwen but without colour bands: a non-empty argument overrides, and
            // the result is shown in kilograms and upserted for the date.
            String weight = null;
            if (tz != null) {
                weight = tz.getWeight();
            }
            if (weightString != null && !weightString.equals("")) {
                weight = weightString;
            }
            if (weight != null) {
                tizhongText.setTextColor(getResources().getColor(R.color.tiwen_blue));
                tizhongText.setText(weight + "kg");
                if (tz == null) {
                    tz = new TiZhong();
                    tz.setTime(selectedDate.toString("yyyy-MM-dd"));
                    tz.setWeight(weight);
                    tz.save();
                } else {
                    tz.setTime(selectedDate.toString("yyyy-MM-dd"));
                    tz.setWeight(weight);
                    tz.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
                }
            } else {
                // No weight stored and none given shows the "not recorded" text.
                tizhongText.setTextColor(Color.parseColor("#D3AAE2"));
                tizhongText.setText("未记录");
            }
            if (isRefresh) {
                refreshView();
                calendarAdapter.setSelectedPosition(selectedIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 流量更新
     *
     * @param index     int
     * @param isRefresh boolean
     */
    public final void updateLiuliang(int index, boolean isRefresh) {
        // 先恢复未选中状态
        liuliangImage1.setImageResource(R.drawable.liuliang_1_xhdpi);
        liuliangImage2.setImageResource(R.drawable.liuliang_2_xhdpi);
        liuliangImage3.setImageResource(R.drawable.liuliang_3_xhdpi);
        String date = selectedDate.toString("yyyy-MM-dd");
        LiuLiang LL = DataSupport.where("time = ?", date).findFirst(LiuLiang.class);
        String savedIndex = null;
        if (LL != null) {
            savedIndex = LL.getIndex();
        }
        // Same toggle and upsert rules as updateTengtong, stored in the LiuLiang row for the date.
        int localIndex = -1;
        int resultIndex = index;
        if (savedIndex != null) {
            localIndex = Integer.parseInt(savedIndex);
        }
        if (index == -1) {
            switch (localIndex) {
                case 1:
                    liuliangImage1.setImageResource(R.drawable.liuliang_1_c_xhdpi);
                    break;
                case 2:
                    liuliangImage2.setImageResource(R.drawable.liuliang_2_c_xhdpi);
                    break;
                case 3:
                    liuliangImage3.setImageResource(R.drawable.liuliang_3_c_xhdpi);
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if (index == localIndex) {
                        liuliangImage1.setImageResource(R.drawable.liuliang_1_xhdpi);
                        resultIndex = -1;
                    } else {
                        liuliangImage1.setImageResource(R.drawable.liuliang_1_c_xhdpi);
                    }
                    break;
                case 2:
                    if (index == localIndex) {
                        liuliangImage2.setImageResource(R.drawable.liuliang_2_xhdpi);
                        resultIndex = -1;
                    } else {
                        liuliangImage2.setImageResource(R.drawable.liuliang_2_c_xhdpi);
                    }
                    break;
                case 3:
                    if (index == localIndex) {
                        liuliangImage3.setImageResource(R.drawable.liuliang_3_xhdpi);
                        resultIndex = -1;
                    } else {
                        liuliangImage3.setImageResource(R.drawable.liuliang_3_c_xhdpi);
                    }
                    break;
                default:
                    break;
            }

            if (LL == null) {
                LL = new LiuLiang();
                LL.setTime(selectedDate.toString("yyyy-MM-dd"));
                LL.setIndex(String.valueOf(resultIndex));
                LL.save();
            } else {
                LL.setIndex(String.valueOf(resultIndex));
                LL.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
            }
        }
        if (isRefresh && calendarAdapter != null) {
            calendarAdapter.setSelectedPosition(selectedIndex);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 颜色更新
     *
     * @param index     int
     * @param isRefresh boolean
     */
    public final void updateYanse(int index, boolean isRefresh) {
        // 先恢复未选中状态
        yanseImage1.setImageResource(R.drawable.yanse_1_xhdpi);
        yanseImage2.setImageResource(R.drawable.yanse_2_xhdpi);
        yanseImage3.setImageResource(R.drawable.yanse_3_xhdpi);
        // Same toggle and upsert rules as updateTengtong, stored in the YanSe row for the date.
        int resultIndex = index;
        String date = selectedDate.toString("yyyy-MM-dd");
        YanSe yanSe = DataSupport.where("time = ?", date).findFirst(YanSe.class);
        String indexString = null;
        if (yanSe != null) {
            indexString = yanSe.getIndex();
        }
        int localIndex = -1;
        if (indexString != null) {
            localIndex = Integer.parseInt(indexString);
        }

        if (index == -1) {
            switch (localIndex) {
                case 1:
                    yanseImage1.setImageResource(R.drawable.yanse_1_c_xhdpi);
                    break;
                case 2:
                    yanseImage2.setImageResource(R.drawable.yanse_2_c_xhdpi);
                    break;
                case 3:
                    yanseImage3.setImageResource(R.drawable.yanse_3_c_xhdpi);
                    break;
                default:
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    if (index == localIndex) {
                        yanseImage1.setImageResource(R.drawable.yanse_1_xhdpi);
                        resultIndex = -1;
                    } else {
                        yanseImage1.setImageResource(R.drawable.yanse_1_c_xhdpi);
                    }
                    break;
                case 2:
                    if (index == localIndex) {
                        yanseImage2.setImageResource(R.drawable.yanse_2_xhdpi);
                        resultIndex = -1;
                    } else {
                        yanseImage2.setImageResource(R.drawable.yanse_2_c_xhdpi);
                    }
                    break;
                case 3:
                    if (index == localIndex) {
                        yanseImage3.setImageResource(R.drawable.yanse_3_xhdpi);
                        resultIndex = -1;
                    } else {
                        yanseImage3.setImageResource(R.drawable.yanse_3_c_xhdpi);
                    }
                    break;
                default:
                    break;
            }

            if (yanSe == null) {
                yanSe = new YanSe();
                yanSe.setTime(selectedDate.toString("yyyy-MM-dd"));
                yanSe.setIndex(String.valueOf(resultIndex));
                yanSe.save();
            } else {
                yanSe.setIndex(String.valueOf(resultIndex));
                yanSe.updateAll("time = ?", selectedDate.toString("yyyy-MM-dd"));
            }
        }
        if (isRefresh && calendarAdapter != null) {
            calendarAdapter.setSelectedPosition(selectedIndex);
            calendarAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击事件
     *
     * @param v View
     */
    @Override
    public final void onClick(View v) {
        int vId = v.getId();

        switch (vId) {
            // 设置
            case R.id.left_set:
                // Request code 1 so the settings result is handled by onActivityResult.
                startActivityForResult(new Intent().setClass(context, YiMaSettingActivity.class), 1);
                break;
            // 上个月
            case R.id.up_local:
                selectedIndex = -1;
                // Joda clamps the day when the target month is shorter, e.g. the 31st becomes the
                // 30th. The grid is rebuilt and the cell with the same day of month is selected.
                selectedDate = selectedDate.minusMonths(1);
                refreshView();
                for (int i = 0; i < calendarDays.size(); i++) {
                    if (selectedDate.getDayOfMonth() == calendarDays.get(i).localDate.getDayOfMonth()) {
                        selectDay(i);
                    }
                }

                break;
            // 下个月
            case R.id.next:
                selectedIndex = -1;
                selectedDate = selectedDate.plusMonths(1);
                refreshView();
                for (int i = 0; i < calendarDays.size(); i++) {
                    if (selectedDate.getDayOfMonth() == calendarDays.get(i).localDate.getDayOfMonth()) {
                        selectDay(i);
                    }
                }

                break;
            case R.id.image_ystart:
                // Only records the action and opens the dialog; the change happens in WeakHandler
                // when yes is pressed.
                pendingAction = 1;
                String title;
                if (hasPeriodToday) {
                    title = " 你确定今天月经没来吗？";
                } else {
                    title = "你确定今天是月经期第一天吗？";
                }
                String content = "如上次月经来的时候不对\n可以根据姨妈来了 姨妈走了修改";
                showNoticeDialog(title, content);
                break;
            case R.id.image_ystop:
                // Same for the end of a period; the wording depends on whether the selected date
                // is already a marked end day.
                pendingAction = 2;
                if (hasEndToday) {
                    showNoticeDialog("你确定今天月经没走吗？", "如上次月经来的时候不对\n可以根据姨妈来了 姨妈走了修改");
                } else {
                    // 结束当前大姨妈
                    showNoticeDialog("你确定今天月经走了吗（如没走也可以等本次月经结束在开启）", "如上次月经来的时候不对\n可以根据姨妈来了 姨妈走了修改");
                }
                break;
            case R.id.iv_home_risk:
                // 回到今天
                todayImage.performClick();
                break;
            default:
                break;
        }

    }


    /**
     * Holds the fragment weakly, so a dialog message arriving after the fragment is collected is
     * dropped. Only the yes id triggers a change.
     */
    static final class WeakHandler extends Handler {
        private final WeakReference<HomeFragment> reference;

        public WeakHandler(HomeFragment fragment) {
            this.reference = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message message) {
            final HomeFragment home = reference.get();
            if (home != null && message.what == R.id.tv_yes) {
                if (home.pendingAction == 1) {
                    // 找到在所选日期当天或之后开始的第一个周期
                    int nextIndex = 0;
                    int previousIndex;
                    int beforePreviousIndex;
                    while (true) {
                        if (nextIndex >= home.menstruations.size()) {
                            nextIndex = -1;
                            previousIndex = -1;
                            beforePreviousIndex = -1;
                            break;
                        }
                        if (daysFromCycleStartToDate(home.menstruations.get(nextIndex), home.selectedDate) <= 0) {
                            previousIndex = nextIndex - 1;
                            beforePreviousIndex = nextIndex - 2;
                            break;
                        }
                        nextIndex++;
                    }
                    if (home.hasPeriodToday) {
                        // Cancelling a start is refused when the previous cycle would reach 100
                        // days.
                        if (nextIndex > 0 && home.menstruations.get(nextIndex - 1).getMenCount() + 1 >= 100) {
                            Toast.makeText(home.getContext(), "周期暂不能设置超过100天您否记错了", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // 取消今天的月经开始：上个周期延长一天，后面的周期后移一天
                        for (int i = 0; i < home.menstruations.size(); i++) {
                            MenstruationTime item = home.menstruations.get(i);
                            if (nextIndex != 0 && i == nextIndex - 1) {
                                item.setMenCount(item.getMenCount() + 1);
                                home.menstruationDao.updateStartTime(item.getStartTime(), item);
                            }
                            if (i >= nextIndex) {
                                String startTime = item.getStartTime();
                                item.setStartTime(shiftDate(item.getStartTime(), 1L, true));
                                home.menstruationDao.updateStartTime(startTime, item);
                            }
                        }
                        home.startImage.setImageResource(R.drawable.d4);
                    } else if (nextIndex != -1 || home.menstruations.size() <= 0) {
                        // The selected date is before the first record (nextIndex is 0). The first
                        // start moves to the selected date and later starts move earlier by the
                        // same gap, so cycle lengths are unchanged.
                        if (previousIndex < 0) {
                            // 所选日期早于第一个周期：把后面的周期整体前移
                            int daysToNext = daysFromDateToCycleStart(home.selectedDate, home.menstruations.get(nextIndex));
                            for (int i = nextIndex; i < home.menstruations.size(); i++) {
                                MenstruationTime item = home.menstruations.get(i);
                                String startTime = item.getStartTime();
                                item.setStartTime(i == nextIndex ? home.selectedDate.toString("yyyy-MM-dd")
                                        : shiftDate(item.getStartTime(), daysToNext, false));
                                home.menstruationDao.updateStartTime(startTime, item);
                            }
                        } else if (beforePreviousIndex < 0) {
                            // Exactly one record precedes the date. daysFromPrevious is the offset
                            // into that record, and daysToNext is the gap to the following start.
                            int daysFromPrevious = daysFromCycleStartToDate(home.menstruations.get(previousIndex), home.selectedDate);
                            int daysToNext = daysFromDateToCycleStart(home.selectedDate, home.menstruations.get(nextIndex));
                            // Past the previous period: the previous cycle is shortened so the
                            // next record starts on the selected date. Example: previous start P,
                            // menCount 28, period 7, date P + 20: daysToNext is 8, the previous
                            // menCount becomes 20, and the next start moves to P + 20.
                            if (daysFromPrevious > home.menstruations.get(previousIndex).getCycle()) {
                                // 超出上一个月经期：缩短上个周期，后面的周期前移
                                for (int i = previousIndex; i < home.menstruations.size(); i++) {
                                    MenstruationTime item = home.menstruations.get(i);
                                    String startTime = item.getStartTime();
                                    if (i == previousIndex) {
                                        item.setMenCount(item.getMenCount() - daysToNext);
                                    } else {
                                        item.setStartTime(shiftDate(item.getStartTime(), daysToNext, false));
                                    }
                                    home.menstruationDao.updateStartTime(startTime, item);
                                }
                            } else {
                                // 仍在上一个月经期内：上个周期改为从所选日期开始，后面的周期后移
                                for (int i = previousIndex; i < home.menstruations.size(); i++) {
                                    MenstruationTime item = home.menstruations.get(i);
                                    String startTime = item.getStartTime();
                                    item.setStartTime(i == previousIndex ? home.selectedDate.toString("yyyy-MM-dd")
                                            : shiftDate(item.getStartTime(), daysFromPrevious, true));
                                    home.menstruationDao.updateStartTime(startTime, item);
                                }
                            }
                        } else {
                            final int daysToNext = daysFromDateToString(home.selectedDate, home.menstruations.get(nextIndex).getStartTime());
                            final int daysFromPrevious = daysFromCycleStartToDate(home.menstruations.get(previousIndex), home.selectedDate);
                            if (daysFromPrevious > home.menstruations.get(previousIndex).getCycle()) {
                                // Fewer than 18 days after the previous start, the user is asked
                                // which earlier start is right. Yes, labelled with the previous
                                // start, shortens the previous cycle as above. No, labelled with
                                // the start before it, lengthens that older cycle and makes the
                                // selected date the previous record's start. The close button
                                // changes nothing.
                                if (daysFromPrevious < 18) {
                                    // 距离上次月经过短，让用户选择上次月经的时间
                                    final int previous = previousIndex;
                                    final int beforePrevious = beforePreviousIndex;
                                    ConfirmDialog confirmDialog = new ConfirmDialog(home.getContext(), new Handler() {
                                        @Override
                                        public void handleMessage(Message msg) {
                                            List<MenstruationTime> list = home.menstruations;
                                            if (msg.what == R.id.tv_yes) {
                                                for (int i = previous; i < list.size(); i++) {
                                                    MenstruationTime item = list.get(i);
                                                    String startTime = item.getStartTime();
                                                    if (i == previous) {
                                                        item.setMenCount(item.getMenCount() - daysToNext);
                                                    } else {
                                                        item.setStartTime(shiftDate(item.getStartTime(), daysToNext, false));
                                                    }
                                                    home.menstruationDao.updateStartTime(startTime, item);
                                                }
                                            } else if (msg.what == R.id.tv_no) {
                                                for (int i = beforePrevious; i < list.size(); i++) {
                                                    MenstruationTime item = list.get(i);
                                                    String startTime = item.getStartTime();
                                                    if (i == beforePrevious) {
                                                        item.setMenCount(item.getMenCount() + daysFromPrevious);
                                                    } else {
                                                        item.setStartTime(i == previous ? home.selectedDate.toString("yyyy-MM-dd")
                                                                : shiftDate(item.getStartTime(), daysFromPrevious, true));
                                                    }
                                                    home.menstruationDao.updateStartTime(startTime, item);
                                                }
                                            } else {
                                                return;
                                            }
                                            home.reloadSettings();
                                        }
                                    });
                                    View inflate = View.inflate(home.getContext(), R.layout.dialog_yima_sol, null);
                                    TextView messageText = inflate.findViewById(R.id.tv_message);
                                    TextView titleText = inflate.findViewById(R.id.tv_title);
                                    TextView noTextview = inflate.findViewById(R.id.tv_no);
                                    TextView yesTextView = inflate.findViewById(R.id.tv_yes);
                                    inflate.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                                    noTextview.setText(home.menstruations.get(beforePreviousIndex).getStartTime());
                                    yesTextView.setText(home.menstruations.get(previousIndex).getStartTime());
                                    titleText.setText("提示");
                                    messageText.setText("由于今天距离上次月经周期过短,请选择上次的月经期时间.\n(如果时间都不对,请到设置页面重新设置)");
                                    confirmDialog.show(inflate, new int[]{R.id.tv_yes, R.id.tv_no, R.id.iv_del});
                                    return;
                                }
                                // 缩短上个周期，后面的周期前移
                                for (int i = previousIndex; i < home.menstruations.size(); i++) {
                                    MenstruationTime item = home.menstruations.get(i);
                                    String startTime = item.getStartTime();
                                    if (i == previousIndex) {
                                        item.setMenCount(item.getMenCount() - daysToNext);
                                    } else {
                                        item.setStartTime(shiftDate(item.getStartTime(), daysToNext, false));
                                    }
                                    home.menstruationDao.updateStartTime(startTime, item);
                                }
                            } else {
                                // 延长更早的周期，上个周期改为从所选日期开始，后面的周期后移
                                for (int i = beforePreviousIndex; i < home.menstruations.size(); i++) {
                                    MenstruationTime item = home.menstruations.get(i);
                                    String startTime = item.getStartTime();
                                    if (i == beforePreviousIndex) {
                                        item.setMenCount(item.getMenCount() + daysFromPrevious);
                                    } else {
                                        item.setStartTime(i == previousIndex ? home.selectedDate.toString("yyyy-MM-dd")
                                                : shiftDate(item.getStartTime(), daysFromPrevious, true));
                                    }
                                    home.menstruationDao.updateStartTime(startTime, item);
                                }
                            }
                        }
                    } else {
                        // 所选日期在最后一个周期开始之后
                        final MenstruationTime lastCycle = home.menstruations.get(home.menstruations.size() - 1);
                        // Every record starts before the selected date. If the date is within the
                        // last record's period, the last start moves to it and the second-last
                        // cycle grows by the same number of days. Example: last start L, period 7,
                        // date L + 3: second-last grows by 3 and the last start becomes L + 3.
                        if (daysFromCycleStartToDate(lastCycle, home.selectedDate) <= lastCycle.getCycle()) {
                            if (home.menstruations.size() > 0) {
                                MenstruationTime last = home.menstruations.get(home.menstruations.size() - 1);
                                if (home.menstruations.size() > 1) {
                                    MenstruationTime secondLast = home.menstruations.get(home.menstruations.size() - 2);
                                    int days = daysFromCycleStartToDate(last, home.selectedDate);
                                    secondLast.setMenCount(secondLast.getMenCount() + days);
                                    home.menstruationDao.updateStartTime(secondLast.getStartTime(), secondLast);
                                }
                                String startTime = last.getStartTime();
                                last.setStartTime(home.selectedDate.toString("yyyy-MM-dd"));
                                home.menstruationDao.updateStartTime(startTime, last);
                            }
                        } else {
                            // Fewer than 18 days after the last start, with at least two records,
                            // the user chooses. Yes, labelled with the last start, ends the last
                            // cycle on the selected date and appends a new record. No, labelled
                            // with the second-last start, moves the last start as above.
                            if (daysFromCycleStartToDate(lastCycle, home.selectedDate) < 18 && home.menstruations.size() >= 2) {
                                // 距离上次月经过短，让用户选择上次月经的时间
                                ConfirmDialog confirmDialog = new ConfirmDialog(home.getContext(), new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        List<MenstruationTime> list = home.menstruations;
                                        if (msg.what == R.id.tv_yes) {
                                            MenstruationTime newCycle = new MenstruationTime();
                                            lastCycle.setMenCount(daysFromStringTo(lastCycle.getStartTime(), home.selectedDate));
                                            newCycle.setStartTime(home.selectedDate.toString("yyyy-MM-dd"));
                                            newCycle.setMenCount(home.cycleDays);
                                            newCycle.setCycle(home.periodLength);
                                            list.add(newCycle);
                                            home.menstruationDao.save(newCycle);
                                            home.menstruationDao.updateStartTime(lastCycle.getStartTime(), lastCycle);
                                        } else if (msg.what == R.id.tv_no) {
                                            MenstruationTime secondLast = list.get(list.size() - 2);
                                            int days = daysFromCycleStartToDate(lastCycle, home.selectedDate);
                                            secondLast.setMenCount(secondLast.getMenCount() + days);
                                            home.menstruationDao.updateStartTime(secondLast.getStartTime(), secondLast);
                                            String startTime = lastCycle.getStartTime();
                                            lastCycle.setStartTime(home.selectedDate.toString("yyyy-MM-dd"));
                                            home.menstruationDao.updateStartTime(startTime, lastCycle);
                                        } else {
                                            return;
                                        }
                                        home.reloadSettings();
                                    }
                                });
                                View inflate = View.inflate(home.getContext(), R.layout.dialog_yima_sol, null);
                                TextView messageText = inflate.findViewById(R.id.tv_message);
                                TextView titleText = inflate.findViewById(R.id.tv_title);
                                TextView noTextview = inflate.findViewById(R.id.tv_no);
                                TextView yesTextView = inflate.findViewById(R.id.tv_yes);
                                inflate.findViewById(R.id.iv_del).setVisibility(View.VISIBLE);
                                yesTextView.setText(home.menstruations.get(home.menstruations.size() - 1).getStartTime());
                                noTextview.setText(home.menstruations.get(home.menstruations.size() - 2).getStartTime());
                                titleText.setText("提示");
                                messageText.setText("由于今天距离上次月经周期过短,请选择上次的月经期时间.\n(如果时间都不对,请到设置页面重新设置)");
                                confirmDialog.show(inflate, new int[]{R.id.tv_yes, R.id.tv_no, R.id.iv_del});
                                return;
                            }
                            // 新建一个月经周期
                            MenstruationTime newCycle = new MenstruationTime();
                            lastCycle.setMenCount(daysFromStringTo(lastCycle.getStartTime(), home.selectedDate));
                            newCycle.setStartTime(home.selectedDate.toString("yyyy-MM-dd"));
                            newCycle.setMenCount(home.cycleDays);
                            newCycle.setCycle(home.periodLength);
                            home.menstruations.add(newCycle);
                            home.menstruationDao.save(newCycle);
                            home.menstruationDao.updateStartTime(lastCycle.getStartTime(), lastCycle);
                        }
                    }
                } else {
                    // 找到在所选日期当天或之前开始的最后一个周期
                    int size = home.menstruations.size() - 1;
                    while (true) {
                        if (size < 0) {
                            size = -1;
                            break;
                        }
                        if (daysFromDateToCycleStart(home.selectedDate, home.menstruations.get(size)) <= 0) {
                            break;
                        }
                        size--;
                    }

                    if (size == -1) {
                        Toast.makeText(home.context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                        return;
                    }

                    MenstruationTime exsitCycle = home.menstruations.get(size);
                    // Not yet marked as an end day: the period length becomes the inclusive count
                    // up to the selected date, allowed only for offsets 1 to 15. Example: start S,
                    // date S + 4 gives a length of 5.
                    if (!home.hasEndToday) {
                        int dt = daysFromStringTo(exsitCycle.getStartTime(), home.selectedDate);
                        if (dt <= 0 || dt > 15) {
                            Toast.makeText(home.context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                            return;
                        }
                        exsitCycle.setCycle(dt + 1);
                    } else {
                        // Already an end day: the period is lengthened by one day so the selected
                        // date is no longer its last day, refused when the length is already over
                        // 15.
                        int dt = exsitCycle.getCycle();
                        if (dt > 15) {
                            Toast.makeText(home.context, "月经期不得低于2天以及大于15天", Toast.LENGTH_LONG).show();
                            return;
                        }
                        home.stopImage.setImageResource(R.drawable.d4);
                        exsitCycle.setCycle(dt + 1);
                    }
                    home.menstruationDao.updateStartTime(exsitCycle.getStartTime(), exsitCycle);
                }
                // Every branch that finished without returning rebuilds records, banner and
                // calendar here; the dialog branches call reloadSettings from their own handlers
                // instead.
                home.reloadSettings();
            }
        }
    }

}
