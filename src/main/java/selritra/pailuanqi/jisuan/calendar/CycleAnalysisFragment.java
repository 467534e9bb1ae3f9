/*
 * Shows statistics and a fertile-window estimate for one selected year of stored period records.
 * onViewCreated loads every record once and prunes those whose start plus period length is past
 * today. It derives a next-period date and builds the list of years offered by a wheel dialog.
 * refreshData runs on resume, when the fragment is unhidden, and when the dialog is confirmed. It
 * loads the chosen year, prunes again by cycle length, and shows the most frequent lengths and the
 * list. With at least three pruned records it also shows a window from DAO day counts. refreshData
 * depends on years and menstruationDao, which onViewCreated sets.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.adapter.CycleAnalysisAdapter;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;
import selritra.pailuanqi.jisuan.utils.DisplayUtils;
import selritra.pailuanqi.jisuan.view.ConfirmDialog;
import selritra.pailuanqi.jisuan.view.WheelView;

/**
 * 周期分析界面
 */
public final class CycleAnalysisFragment extends BaseFragment {

    /**
     * Shows the most frequent period length (getCycle) among the selected year's records.
     */
    private TextView periodLengthText;
    /**
     * Shows the most frequent cycle length (getMenCount) among the selected year's records.
     */
    private TextView cycleLengthText;
    /**
     * Hold the fertile window's start and end dates as computed in refreshData.
     */
    private TextView fertileStartText;
    private TextView fertileEndText;
    /**
     * Shows the year currently selected in years.
     */
    private TextView timeLocation;
    /**
     * Shown in place of yuceLinearLayout while fewer than three pruned records exist.
     */
    private TextView mentanceNewText;
    private TextView dataContent;
    private TextView dataContentMiddle;

    private ListView listView;
    private CycleAnalysisAdapter adapter;
    private LinearLayout yuceLinearLayout;
    private TextView emptyLayout;

    private ConfirmDialog dialogHelper;
    /**
     * Today, fixed once in onViewCreated; every later filter and offset in this fragment is
     * measured against it, including refreshes on resume.
     */
    private LocalDate current;
    private String nextPeriodText;
    /**
     * All records from the DAO, pruned in onViewCreated; its last element is treated as the latest
     * record, and its size gates the prediction block in refreshData.
     */
    List<MenstruationTime> menstruationTimes;
    private MenstruationDao menstruationDao;
    /**
     * Distinct record years for the picker; selectedYear indexes into it and must stay within its
     * bounds.
     */
    private String[] years;
    int selectedYear = 0;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String lastStartDate;
    private String nextPeriodStartDate;
    private Handler handler = new Handler();
    /**
     * Raw wheel position from the last onItemSelected callback; it keeps its old value across
     * dialogs, so confirming without scrolling reuses it (initially 0, which maps to index 0).
     */
    int pickedIndex;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_fenxi, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pads the top bar by the status bar height so its content sits below the status bar.
        view.findViewById(R.id.ll_top_bar).setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);
        dialogHelper = new ConfirmDialog(getActivity(), handler);
        emptyLayout = view.findViewById(R.id.tv_empty_state);
        periodLengthText = view.findViewById(R.id.tv_analy_month_1);
        cycleLengthText = view.findViewById(R.id.tv_analy_month_2);
        fertileStartText = view.findViewById(R.id.tv_analy_month_3);
        fertileEndText = view.findViewById(R.id.tv_analy_month_4);
        mentanceNewText = view.findViewById(R.id.tv_no_yuce_pailuan);
        yuceLinearLayout = view.findViewById(R.id.ll_tuice_pailuan_time);
        timeLocation = view.findViewById(R.id.time_local);
        listView = view.findViewById(R.id.lv_analysis);
        dataContent = view.findViewById(R.id.tv_tuice_content);
        dataContentMiddle = view.findViewById(R.id.tv_tuice_content_middle_tip);

        ImageView wenhaowoImageView = view.findViewById(R.id.iv_wenhao_end);
        wenhaowoImageView.setOnClickListener(wenhaoClickListener);

        // Opens a year wheel dialog; confirming maps the wheel position back to an index in years
        // and reloads.
        view.findViewById(R.id.ll_check_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_calendar, null);
                final Dialog dialog = new Dialog(getActivity(), R.style.my_dialog_style);
                dialog.setContentView(rootView);
                dialog.setCanceledOnTouchOutside(true);

                rootView.findViewById(R.id.bt_determine).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 滚轮带有 1 个偏移项，所以下标减 1
                        selectedYear = pickedIndex - 1 < 0 ? 0 : pickedIndex - 1;
                        refreshData();
                        dialog.dismiss();
                    }
                });

                WheelView yuearWheel = rootView.findViewById(R.id.yuear_wheel);
                yuearWheel.setOffset(1);
                yuearWheel.setItems(Arrays.asList(years));
                // The selection is given as an index into years, while callbacks report positions
                // that include the offset item.
                yuearWheel.setSeletion(selectedYear);
                yuearWheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Only recorded here; it is applied when the confirm button is pressed.
                        pickedIndex = position;
                    }
                });

                dialog.show();
            }
        });

        current = new LocalDate();

        List<String> list = new ArrayList<String>();
        menstruationDao = MenstruationDao.getInstance(getActivity());
        menstruationTimes = menstruationDao.getAll();
        // Cycle length from the first settings row, falling back to 28 days when no row exists.
        YueJingSetting np = DataSupport.findFirst(YueJingSetting.class);
        int re = np == null ? 28 : Integer.parseInt(np.getRe());

        try {
            if (menstruationTimes.size() > 0) {
                MenstruationTime mt = menstruationTimes.get(menstruationTimes.size() - 1);
                if (mt == null) {
                    return;
                }
                // Parse then format normalises the stored start string; the next start is that
                // start plus re days in milliseconds. The 24L keeps the product in long: re 28
                // gives 2,419,200,000 ms, which would overflow an int.
                long startTime = sdf.parse(mt.getStartTime()).getTime();
                lastStartDate = sdf.format(startTime);
                long next = startTime + re * 24L * 60 * 60 * 1000;
                nextPeriodStartDate = sdf.format(next);
            }
        } catch (ParseException e) {
            // 日期无法解析时不计算
        }

        if (menstruationTimes.size() > 0) {
            MenstruationTime mt = menstruationTimes.get(menstruationTimes.size() - 1);
            // The base date is the last record's start plus its cycle length (getMenCount), not
            // its start.
            String sDate = HomeFragment.shiftDate(mt.getStartTime(), mt.getMenCount(), true);
            // For a positive shift, the date advances by whole cycles past today's distance. For
            // example, shift 40 with re 28 gives loop 2, so 56 days are added. Otherwise sDate
            // itself is shown, formatted as month月day日.
            int shift = HomeFragment.daysFromStringTo(sDate, current);
            String text = null;
            if (shift > 0) {
                int cycle = re;
                int loop = shift / cycle + 1;
                String nextMDate = HomeFragment.shiftDate(sDate, loop * cycle, true);
                LocalDate n = new LocalDate(nextMDate);
                text = n.getMonthOfYear() + "月" + n.getDayOfMonth() + "日";
            } else {
                LocalDate n = new LocalDate(sDate);
                text = n.getMonthOfYear() + "月" + n.getDayOfMonth() + "日";
            }
            nextPeriodText = text;
        }

        // 过滤记录，同时收集出现过的年份
        String earlest = "";
        // Walks backwards so remove(i) never shifts indices not yet visited. A year is added only
        // when it differs from the last one added, so runs of equal years collapse into one entry.
        for (int i = menstruationTimes.size() - 1; i >= 0; i--) {
            String startTime = HomeFragment.shiftDate(menstruationTimes.get(i).getStartTime(),
                    menstruationTimes.get(i).getCycle(), true);
            // Drops each record whose start plus its period length gives a positive
            // daysFromDateToString against today.
            int ds = HomeFragment.daysFromDateToString(current, startTime);
            if (ds > 0) {
                menstruationTimes.remove(i);
            } else {
                MenstruationTime crr = menstruationTimes.get(i);
                LocalDate l = new LocalDate(crr.getStartTime());
                if (!earlest.equals(l.toString("yyyy"))) {
                    earlest = l.toString("yyyy");
                    list.add(earlest);
                }
            }
        }
        // Falls back to the current year so years is never empty past this point.
        if (list.size() <= 0) {
            list.add(current.toString("yyyy"));
        }
        years = list.toArray(new String[list.size()]);
        // A year picked on an earlier view may be past the rebuilt list.
        selectedYear = Math.min(selectedYear, years.length - 1);

    }


    /**
     * Opens a help dialog explaining that this analysis is a second estimate, separate from the
     * home calendar.
     */
    private View.OnClickListener wenhaoClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            final Dialog dialog = new Dialog(getActivity(), R.style.dialogLod);
            dialog.setCanceledOnTouchOutside(true);

            View view = View.inflate(getActivity(), R.layout.dialog_wenhao_sol, null);
            TextView content = view.findViewById(R.id.tv_content);
            content.setText("这是第二种推算方法，根据以往几个周期推算的。这是针对周期不稳定推算的。结果和首页日历可能不一样，日历和这个数据都可以参考。");
            TextView title = view.findViewById(R.id.tv_title);
            title.setText("提示");
            view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    };

    /**
     * Finishes the host activity.
     */
    public final void backHome(View v) {
        getActivity().finish();
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Reloads on every resume so edits made elsewhere show up.
        refreshData();
    }

    public final void refreshData() {

        String y = years[selectedYear];
        // Loads the selected year's records by the year string.
        List<MenstruationTime> times = menstruationDao.findByStartTime(y);
        // Removals go to a copy taken at the same indices. Because the walk runs backwards, each
        // index still points at the same record in both lists.
        List<MenstruationTime> newTimes = new ArrayList<>(times);

        for (int i = times.size() - 1; i >= 0; i--) {
            MenstruationTime crr = times.get(i);
            // This filter uses cycle length (getMenCount), unlike the period length used in
            // onViewCreated.
            String startTime = HomeFragment.shiftDate(crr.getStartTime(), crr.getMenCount(), true);
            int s = HomeFragment.daysFromDateToString(current, startTime);
            if (s > 0) {
                newTimes.remove(i);
            }
        }

        // Lengths are kept as strings so Collections.frequency can count equal values.
        ArrayList<String> periodDaysList = new ArrayList<>();
        ArrayList<String> cycleDaysList = new ArrayList<>();
        for (MenstruationTime mt : newTimes) {
            periodDaysList.add(mt.getCycle() + "");
            cycleDaysList.add(mt.getMenCount() + "");
        }
        // 取出现次数最多的周期天数和经期天数
        int moreDayTimes = 0;
        int periodDays = 0;

        // Finds the mode. Because the comparison is a strict >, the first value to reach the top
        // count wins ties. For [5, 7, 7, 5], periodDays ends as 5.
        for (String number : periodDaysList
                ) {
            int i = Collections.frequency(periodDaysList, number);
            if (i > moreDayTimes) {
                moreDayTimes = Collections.frequency(periodDaysList, number);
                periodDays = Integer.parseInt(number);
            }
        }

        // Resets the running top count before finding the cycle-length mode the same way.
        moreDayTimes = 0;
        int cycleDays = 0;
        for (String number : cycleDaysList
                ) {
            int i = Collections.frequency(cycleDaysList, number);
            if (i > moreDayTimes) {
                moreDayTimes = Collections.frequency(cycleDaysList, number);
                cycleDays = Integer.parseInt(number);
            }
        }

        // For an empty year, the two length texts keep whatever they showed before.
        if (newTimes.size() > 0){
            periodLengthText.setText(String.valueOf(periodDays));
            cycleLengthText.setText(String.valueOf(cycleDays));
        }

        timeLocation.setText(years[selectedYear]);
        if (newTimes.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Builds a new adapter each refresh from the pruned year list.
        adapter = new CycleAnalysisAdapter(newTimes, getActivity());
        listView.setAdapter(adapter);

        CharSequence content = null;
        // The threshold counts the records pruned in onViewCreated across all years, not just the
        // selected year's records.
        if (menstruationTimes.size() < 3) {
            yuceLinearLayout.setVisibility(View.GONE);
            mentanceNewText.setVisibility(View.VISIBLE);
            content = "根据以往周期记录推测您的排卵期";
            dataContent.setText(content);
        } else {
            yuceLinearLayout.setVisibility(View.VISIBLE);
            mentanceNewText.setVisibility(View.GONE);
            int cn = adapter.getCount();
            // The number of cycles quoted in the tip is capped at 8; for example, 11 rows give 8.
            cn = cn > 8 ? 8 : cn;

            String fertileStart, fertileEnd;
            final MenstruationTime latest = menstruationTimes.get(menstruationTimes.size() - 1);

            String latestStartDate = latest.getStartTime();
            // nextStart is the latest record's start plus its own cycle length.
            String nextStart = HomeFragment.shiftDate(latestStartDate, latest.getMenCount(), true);
            String nextMentStart = latestStartDate;
            int offset = HomeFragment.daysFromDateToString(current, nextStart);
            // When daysFromDateToString(current, nextStart) is at most 1, the base moves from the
            // start to the end of the latest cycle.
            if (offset <= 1){
                nextMentStart = nextStart;
            }

            // Both day counts come from the DAO for the chosen base date, differing only by the
            // boolean flag.
            int earliestDays = menstruationDao.getMenCountBefore(false, nextMentStart);
            int latestDays = menstruationDao.getMenCountBefore(true, nextMentStart);

            Log.e("jjjj", nextMentStart + "__" + latestDays + " - " + earliestDays);
            // The window runs from base + earliestDays − 18 to base + latestDays − 11. With both
            // counts at 28, that is base + 10 to base + 17 days.
            fertileStart = HomeFragment.shiftDate(nextMentStart, earliestDays - 18, true);
            fertileEnd = HomeFragment.shiftDate(nextMentStart, latestDays - 11, true);

            fertileStartText.setText(fertileStart);
            fertileEndText.setText(fertileEnd);
            StringBuffer sb = new StringBuffer();
            sb.append("(分一般下次月经期的前14-16天为排卵日（疾病，药物，环境，情绪等因素可能会影响排卵时间）\n" +
                    "分析计算是独立的计算方法，适合月经周期不正常的人预测，数据可以和日历上一起参考，要确定你分析页面和你真实周期一样，否则会有偏差 (如数据偏差离谱可以以首页日历为准)\n");
            sb.append("根据之前" + cn + "周期预测你的本次排卵期预计是" + fertileStart + "～" + fertileEnd);

            // The tip text is filled with the capped cycle count cn.
            dataContent.setText(Html.fromHtml(getString(R.string.text_tuice_tips, String.valueOf(cn))));
            content = Html.fromHtml(getAppContext().getString(R.string.text_tuice_tips_middle));
            dataContentMiddle.setText(content);

        }
    }

    /**
     * Show and hide transactions do not call onResume, so unhiding reloads here.
     */
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshData();
        }
    }
}
