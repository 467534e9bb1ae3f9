/*
 * Shows one month of records: a line chart of daily temperature or weight, and a list of intimacy
 * labels, symptoms or moods for the same month. Two radio groups choose what the chart and the
 * list show, and a year/month picker dialog chooses the month. Every view goes through refresh(),
 * which runs on resume, when the fragment is shown again, after a month is confirmed and after a
 * label is edited or deleted. Each per-day record is looked up by a "yyyy-MM-dd" key built from
 * the year and month fields. loadAiai also reloads greenDates and redDates, which the long-press
 * edit callbacks change and write back as JSON to the single GreenAndRedHeartTime row.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daivd.chart.b.b_2;
import com.daivd.chart.core.LineChart;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.bean.AiAi;
import selritra.pailuanqi.jisuan.bean.GreenAndRedHeartTime;
import selritra.pailuanqi.jisuan.bean.LabelInfo;
import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.bean.TiZhong;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.bean.Zhengzhuang;
import selritra.pailuanqi.jisuan.utils.DisplayUtils;
import selritra.pailuanqi.jisuan.view.AiaiEditDialog;
import selritra.pailuanqi.jisuan.view.ChartMarkView;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

public final class StatsFragment extends BaseFragment {

    /**
     * Redrawn by drawChart each time refresh runs or the chart radio group changes.
     */
    private LineChart chart;
    private TextView timeText;
    /**
     * Id of the checked button in the temperature/weight group; refresh compares it with
     * R.id.rb_tw and R.id.rb_tz so the same chart is redrawn after a data change.
     */
    private int chartTypeId;
    /**
     * Id of the checked button in the intimacy/symptom/mood group; refresh uses it to rerun the
     * matching load method.
     */
    private int listTypeId;

    /**
     * Every per-day record is keyed by a day in this pattern, with zero-padded month and day, so
     * the lookup strings must be built with this same format.
     */
    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Only used for the month header text set in refresh.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * The confirmed month: its DAY_OF_MONTH maximum sets how many days every load and the chart
     * walk through. Only the dialog's confirm button changes it.
     */
    Calendar calendar;
    AlertDialog dateDialog;
    /**
     * The viewed year and 1-based month as strings without padding, e.g. "3" for the third month;
     * the record keys are built from these, and the date pickers change them live.
     */
    String year;
    String month;
    /**
     * Day keys read by loadAiai from the single GreenAndRedHeartTime row; the edit callbacks
     * change these lists in place and write them back as JSON.
     */
    List<String> greenDates, redDates;

    /**
     * All labels of every day in the viewed month, in day order, flattened into one list that
     * backs aiaiAdapter.
     */
    private List<LabelInfo> aiaiList = new ArrayList<>();
    private List<Zhengzhuang> zhengzhuangList = new ArrayList<>();
    private List<XinQing> xinqingList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_tongji, container, false);
    }

    /**
     * One list view shared by three adapters; each load method swaps in its own adapter.
     */
    ListView listView;

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Calendar.MONTH is zero-based, hence the +1 so month holds the 1-based number the keys
        // and pickers use.
        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
        // Top padding equals the status bar height, so the top bar's content starts below the
        // status bar.
        v.findViewById(R.id.ll_top_bar).setPadding(0, DisplayUtils.getStatusBarHeight(getActivity()), 0, 0);

        RadioGroup twAndTzGroup = v.findViewById(R.id.rg_tw_tz);
        RadioGroup aiaiAndZhengzhuangAndxinqingGroup = v.findViewById(R.id.rg_aiai_zhengzhuang_xinqing);

        calendar = Calendar.getInstance();

        year = Calendar.getInstance().get(Calendar.YEAR) + "";
        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";

        timeText = v.findViewById(R.id.time_local);
        chart = v.findViewById(R.id.lc_tw_tz);
        listView = v.findViewById(R.id.lv_aiai_list);
        // A long press opens the edit dialog only when the intimacy list is showing; the dialog's
        // save and delete callbacks rewrite that day's stored labels and marks.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from whichever adapter is set; only aiaiAdapter returns
                // LabelInfo, since the other two return Zhengzhuang or XinQing, so the check
                // limits editing to the intimacy list.
                Object i = listView.getAdapter().getItem(position);
                if (i instanceof LabelInfo) {
                    final LabelInfo labelInfo = (LabelInfo) aiaiAdapter.getItem(position);
                    AiaiEditDialog.create(getActivity(), labelInfo, new AiaiEditDialog.AiaiEditListener() {
                        @Override
                        public void onSave(String oldSubTitle, LabelInfo labelInfo) {
                            try {
                                Calendar selectCal = Calendar.getInstance();
                                selectCal.set(Calendar.YEAR, Integer.parseInt(year));
                                selectCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                                selectCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(labelInfo.extra));

                                String time = dayFormat.format(selectCal.getTime());
                                String aiaiContent;
                                // Each day has at most one AiAi row that is looked up, whose
                                // content is a JSON array of LabelInfo.
                                AiAi aiai = DataSupport.where("time = ?", time).findFirst(AiAi.class);
                                if (aiai == null) {
                                    aiaiContent = null;
                                } else {
                                    aiaiContent = aiai.getContent();
                                }

                                // A day without a row starts from an empty list, so saving creates
                                // the day's first label.
                                List<LabelInfo> labelInfoList = new ArrayList<>();
                                if (aiaiContent != null) {
                                    labelInfoList = new Gson().fromJson(aiaiContent, new TypeToken<List<LabelInfo>>() {
                                    }.getType());
                                }
                                // The loop removes every label with an empty subtitle it passes,
                                // then the first one whose subtitle equals oldSubTitle, and stops
                                // there; labels after the match are not checked. With subtitles
                                // "", "x", "" and oldSubTitle "x", the first two go and the last
                                // stays.
                                for (Iterator<LabelInfo> iterator = labelInfoList.iterator(); iterator.hasNext(); ) {
                                    String subTitle = iterator.next().subtitle;
                                    if (TextUtils.isEmpty(subTitle)) {
                                        iterator.remove();
                                    } else if (subTitle.equals(oldSubTitle)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                // The marks row is read once before any write and reused for both
                                // lists below.
                                GreenAndRedHeartTime greenAndRedHeartTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                                // The edited label is appended, so after a save it moves to the
                                // end of its day's list.
                                labelInfoList.add(labelInfo);
                                aiaiContent = new Gson().toJson(labelInfoList, new TypeToken<List<LabelInfo>>() {
                                }.getType());

                                // A new row is inserted for a day that had none; otherwise every
                                // row with this time is updated.
                                if (aiai == null) {
                                    aiai = new AiAi();
                                    aiai.setTime(time);
                                    aiai.setContent(aiaiContent);
                                    aiai.save();
                                } else {
                                    aiai.setTime(time);
                                    aiai.setContent(aiaiContent);
                                    aiai.updateAll("time = ?", time);
                                }
                                //修改安全套和避孕
                                if (greenDates.contains(time)) {
                                    // List.remove(Object) drops only the first matching entry.
                                    greenDates.remove(time);
                                    // With no marks row yet, a new row is saved holding only the
                                    // green list; the red content is not set on it.
                                    if (greenAndRedHeartTime == null) {
                                        GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                        newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                        newHeartTime.save();
                                    } else {
                                        greenAndRedHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                        greenAndRedHeartTime.updateAll();
                                    }
                                }
                                // The red list follows the same rule: the day is removed wherever
                                // it stands before the mark is set again from the new title.
                                if (redDates.contains(time)) {
                                    redDates.remove(time);
                                    if (greenAndRedHeartTime == null) {
                                        GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                        newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                        newHeartTime.save();
                                    } else {
                                        greenAndRedHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                        greenAndRedHeartTime.updateAll();
                                    }
                                }
                                // After the old marks are cleared, the new title decides them
                                // again: a title containing either word marks the day green, one
                                // containing "无措施" marks it red, and a title containing both kinds
                                // of words marks both. Each change is written right away.
                                if (labelInfo.title.contains("安全套") || labelInfo.title.contains("避孕")) {
                                    greenDates.add(time);
                                    if (greenAndRedHeartTime == null) {
                                        GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                        newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                        newHeartTime.save();
                                    } else {
                                        greenAndRedHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                        greenAndRedHeartTime.updateAll();
                                    }
                                }
                                if (labelInfo.title.contains("无措施")) {
                                    redDates.add(time);
                                    if (greenAndRedHeartTime == null) {
                                        GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                        newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                        newHeartTime.save();
                                    } else {
                                        greenAndRedHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                        greenAndRedHeartTime.updateAll();
                                    }
                                }
                                // refresh reloads the list and, through loadAiai, the mark lists
                                // from the database.
                                refresh();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }

                        @Override
                        public void onDelete(String oldSubTitle, LabelInfo labelInfo) {
                            try {
                                Calendar selectCal = Calendar.getInstance();
                                selectCal.set(Calendar.YEAR, Integer.parseInt(year));
                                selectCal.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                                selectCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(labelInfo.extra));

                                String time = dayFormat.format(selectCal.getTime());
                                String aiaiContent;
                                AiAi aiai = DataSupport.where("time = ?", time).findFirst(AiAi.class);
                                if (aiai == null) {
                                    aiaiContent = null;
                                } else {
                                    aiaiContent = aiai.getContent();
                                }

                                List<LabelInfo> labelInfoList = new ArrayList<>();
                                if (aiaiContent != null) {
                                    labelInfoList = new Gson().fromJson(aiaiContent, new TypeToken<List<LabelInfo>>() {
                                    }.getType());
                                }
                                for (Iterator<LabelInfo> iterator = labelInfoList.iterator(); iterator.hasNext(); ) {
                                    String subTitle = iterator.next().subtitle;
                                    if (TextUtils.isEmpty(subTitle)) {
                                        iterator.remove();
                                    } else if (subTitle.equals(oldSubTitle)) {
                                        iterator.remove();
                                        break;
                                    }
                                }
                                aiaiContent = new Gson().toJson(labelInfoList, new TypeToken<List<LabelInfo>>() {
                                }.getType());

                                if (aiai == null) {
                                    aiai = new AiAi();
                                    aiai.setTime(time);
                                    aiai.setContent(aiaiContent);
                                    aiai.save();
                                } else {
                                    aiai.setTime(time);
                                    aiai.setContent(aiaiContent);
                                    aiai.updateAll("time = ?", time);
                                }
                                // Empty-subtitle labels removed by the loop also count, so a day
                                // that held only the deleted label and blank ones loses its marks.
                                if (labelInfoList.size() == 0) {
                                    GreenAndRedHeartTime greenAndRedHeartTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
                                    if (greenDates.contains(time)) {
                                        // Stepping i back after each removal keeps the next
                                        // element from being skipped, so every copy of the day is
                                        // removed from the green list.
                                        for (int i = 0; i < greenDates.size(); i++) {
                                            String s = greenDates.get(i);
                                            if (s.equals(time)) {
                                                greenDates.remove(i);
                                                i--;
                                            }
                                        }
                                        if (greenAndRedHeartTime == null) {
                                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                            newHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                            newHeartTime.save();
                                        } else {
                                            greenAndRedHeartTime.setGreenTimeContent(new Gson().toJson(greenDates));
                                            greenAndRedHeartTime.updateAll();
                                        }
                                    }
                                    if (redDates.contains(time)) {
                                        // The red list drops its first copy here, and the loop
                                        // below removes any further copies.
                                        redDates.remove(time);
                                        for (int i = 0; i < redDates.size(); i++) {
                                            String s = redDates.get(i);
                                            if (s.equals(time)) {
                                                redDates.remove(i);
                                                i--;
                                            }
                                        }
                                        if (greenAndRedHeartTime == null) {
                                            GreenAndRedHeartTime newHeartTime = new GreenAndRedHeartTime();
                                            newHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                            newHeartTime.save();
                                        } else {
                                            greenAndRedHeartTime.setRedTimeContent(new Gson().toJson(redDates));
                                            greenAndRedHeartTime.updateAll();
                                        }
                                    }
                                }
                                refresh();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }).show();
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });

        // The buttons are checked before the listeners are attached, so these checks load nothing;
        // the first data comes from refresh in onResume.
        twAndTzGroup.check(R.id.rb_tw);
        aiaiAndZhengzhuangAndxinqingGroup.check(R.id.rb_aiai);
        chartTypeId = R.id.rb_tw;
        listTypeId = R.id.rb_aiai;

        // One listener serves both groups and tells them apart by group id, storing the choice so
        // refresh repeats it.
        RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (group.getId() == R.id.rg_tw_tz) {
                    chartTypeId = checkedId;
                    drawChart(checkedId == R.id.rb_tw);
                } else {
                    listTypeId = checkedId;
                    if (checkedId == R.id.rb_aiai) {
                        loadAiai();
                    } else if (checkedId == R.id.rb_zhengzhuang) {
                        loadZhengzhuang();
                    } else if (checkedId == R.id.rb_xinqing) {
                        loadXinqing();
                    }
                }
            }
        };
        v.findViewById(R.id.ll_check_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog and picker view are built on each click, starting from the current
                // year and month fields.
                dateDialog = new AlertDialog.Builder(getActivity()).create();
                View view = getLayoutInflater().inflate(R.layout.datedialogview, null);
                final NumberPickerView year_pikerView = view.findViewById(R.id.dialog_nian);
                final NumberPickerView month_pikerView = view.findViewById(R.id.dialog_yue);
                // The year list runs from 49 years back to the current year: the first pass writes
                // the current year at index 49, the last pass the oldest year at index 0.
                final String[] years = new String[50];
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                for (int i = 0; i < 50; i++) {
                    years[49 - i] = currentYear + "";
                    currentYear--;
                }
                year_pikerView.setDisplayedValues(years);
                // Selects the entry equal to the year field, looked up by its text.
                year_pikerView.setPickedIndexRelativeToRaw(Arrays.asList(years).indexOf(year));
                // Past years list all twelve months, the current year only up to this month; the
                // year listener below rebuilds the list the same way.
                String[] months = new String[Calendar.getInstance().get(Calendar.YEAR) > Integer.parseInt(year)
                        ? 12 : Calendar.getInstance().get(Calendar.MONTH) + 1];
                for (int i = 0; i < months.length; i++) months[i] = (i + 1) + "";

                month_pikerView.setDisplayedValues(months);

                // The 1-based month field becomes a zero-based picker index.
                month_pikerView.setPickedIndexRelativeToRaw(Integer.parseInt(month) - 1);
                year_pikerView.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int index) {
                        // The year field follows the picker at once, before the dialog is
                        // confirmed.
                        year = years[index];
                        String[] values = picker.getDisplayedValues();
                        // Past years offer 12 months, the current year only up to this month; with
                        // Calendar.MONTH 4 that gives "1" to "5".
                        int maxMoth = 12;
                        if (Calendar.getInstance().get(Calendar.YEAR) <= Integer.parseInt(values[index])) {
                            maxMoth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                        }
                        String[] months = new String[maxMoth];
                        for (int i = 0; i < months.length; i++) months[i] = (i + 1) + "";
                        // The previously chosen month is read before the list is replaced, so it
                        // can be kept if still offered.
                        String currentMonth = month_pikerView.getContentByValue(Integer.parseInt(month));
                        month_pikerView.setDisplayedValues(months);
                        // If that month no longer fits, the last one is picked: currentMonth "9"
                        // with five entries picks index 4, month "5".
                        if (months.length >= Integer.parseInt(currentMonth)) {
                            month_pikerView.setPickedIndexRelativeToRaw(Integer.parseInt(currentMonth) - 1);
                        } else {
                            month_pikerView.setPickedIndexRelativeToRaw(months.length - 1);
                        }
                        // year and month change as soon as the pickers move. calendar changes only
                        // when the dialog is confirmed; on dismiss both are read back from it.
                        month = month_pikerView.getContentByCurrValue();

                    }
                });
                // The month field follows the month picker's displayed value directly.
                month_pikerView.setOnValueChangedListener(new NumberPickerView.OnValueChangedListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int index) {
                        String[] values = picker.getDisplayedValues();
                        month = values[index];
                    }
                });

                // Confirming copies the picked year and month into calendar, then refreshes
                // everything for that month.
                view.findViewById(R.id.dialog_btn_enter).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The day is set to 1 first, so a 31st can't roll into the next
                        // month; the following loads read the month length from this calendar.
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        // YEAR and MONTH come from the strings the pickers last wrote.
                        calendar.set(Calendar.YEAR, Integer.parseInt(year));
                        calendar.set(Calendar.MONTH, Integer.parseInt(month) - 1);
                        // Dismissing runs the listener below, which reads the same year and month
                        // back from calendar before refresh runs.
                        dateDialog.dismiss();
                        refresh();
                    }
                });

                // Runs on confirm and on cancel; after a cancel it discards the pickers' live
                // changes by reading the fields back from calendar.
                dateDialog.setOnDismissListener(dialog -> {
                    year = calendar.get(Calendar.YEAR) + "";
                    month = (calendar.get(Calendar.MONTH) + 1) + "";
                });
                dateDialog.setView(view);
                dateDialog.show();
            }
        });

        // Listeners are attached last, so the initial checks above do not trigger them.
        twAndTzGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        aiaiAndZhengzhuangAndxinqingGroup.setOnCheckedChangeListener(onCheckedChangeListener);

    }

    /**
     * Adapter over aiaiList, one row per label; getItem returns the LabelInfo itself, which the
     * long-press handler relies on.
     */
    BaseAdapter aiaiAdapter = new BaseAdapter() {
        private LabelInfo getLabel(int position) {
            return aiaiList.get(position);
        }

        @Override
        public int getCount() {
            return aiaiList.size();
        }

        @Override
        public Object getItem(int position) {
            return getLabel(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once without a parent and reused through convertView.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_aiai_fenxi_view, null);
            }
            convertView.findViewById(R.id.iv_tip);
            TextView cuoshi = convertView.findViewById(R.id.tv_cuoshi);
            TextView timeText = convertView.findViewById(R.id.tv_time);
            TextView remarkText = convertView.findViewById(R.id.tv_remark);
            LabelInfo labelInfo = getLabel(position);
            cuoshi.setText(labelInfo.title);
            // Day and subtitle are joined with "日", so extra "7" and subtitle "s" show as "7日s".
            timeText.setText(labelInfo.extra + "日" + labelInfo.subtitle);
            // An empty or null detail shows the placeholder "无备注" in light grey #D5D5D5 instead of
            // a blank remark.
            if (TextUtils.isEmpty(labelInfo.detail)) {
                remarkText.setText("无备注");
                remarkText.setTextColor(Color.parseColor("#D5D5D5"));
            } else {
                remarkText.setText(labelInfo.detail);
                remarkText.setTextColor(getResources().getColor(R.color.app_background));
            }
            // Only a title equal to "无措施" gets the app background colour; any other title is drawn
            // green #80D98E.
            if (TextUtils.equals(labelInfo.title, "无措施")) {
                cuoshi.setTextColor(getResources().getColor(R.color.app_background));
            } else {
                cuoshi.setTextColor(Color.parseColor("#80D98E"));
            }
            return convertView;
        }
    };

    /**
     * Reloads the marks, then collects every label of each day of the viewed month, one database
     * query per day.
     */
    private void loadAiai() {
        aiaiList.clear();

        GreenAndRedHeartTime greenAndRedHeartTime = DataSupport.findFirst(GreenAndRedHeartTime.class);
        if (greenAndRedHeartTime == null) {
            greenDates = new ArrayList<>();
            redDates = new ArrayList<>();
        } else {
            // Gson with List.class gives untyped lists whose JSON strings come back as String, so
            // contains(time) matches the string keys; fromJson returns null for null content,
            // hence the fallbacks below.
            greenDates = new Gson().fromJson(greenAndRedHeartTime.getGreenTimeContent(), List.class);
            redDates = new Gson().fromJson(greenAndRedHeartTime.getRedTimeContent(), List.class);
            if (greenDates == null) {
                greenDates = new ArrayList<>();
            }
            if (redDates == null) {
                redDates = new ArrayList<>();
            }
        }
        // The day count comes from calendar while the days themselves come from the year and month
        // fields; after a confirm both name the same month.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.set(Calendar.YEAR, Integer.parseInt(year));
        calendarTemp.set(Calendar.MONTH, Integer.parseInt(month) - 1);
        for (int i = 1; i <= days; i++) {
            calendarTemp.set(Calendar.DAY_OF_MONTH, i);
            String time = dayFormat.format(calendarTemp.getTime());

            AiAi aiAi = DataSupport.where("time = ?", time).findFirst(AiAi.class);
            String content;
            if (aiAi == null) {
                content = null;
            } else {
                content = aiAi.getContent();
            }
            List<LabelInfo> labels = new ArrayList<>();
            if (content != null)
                labels = new Gson().fromJson(content, new TypeToken<List<LabelInfo>>() {
                }.getType());
            // A row whose content parses to null adds nothing rather than failing.
            if (labels != null) {
                aiaiList.addAll(labels);
            }
        }
        // Setting the adapter again makes the list redraw from the refilled aiaiList.
        listView.setAdapter(aiaiAdapter);
    }

    /**
     * Adapter over zhengzhuangList, showing each record's date string and its symptoms.
     */
    private BaseAdapter zhengzhuangAdapter = new BaseAdapter() {
        private Zhengzhuang getZhengzhuang(int position) {
            return zhengzhuangList.get(position);
        }

        @Override
        public int getCount() {
            return zhengzhuangList.size();
        }

        @Override
        public Object getItem(int position) {
            return getZhengzhuang(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_zhengzhuang_view, null);
            }
            TextView zhengzhuangTime = convertView.findViewById(R.id.tv_zhengzhuang_time);
            TextView zhengzhuangContent = convertView.findViewById(R.id.tv_zhengzhuang_content);
            Zhengzhuang zhengzhuang = getZhengzhuang(position);
            String content = zhengzhuang.getContent();
            zhengzhuangTime.setText(zhengzhuang.getDateString());
            if (TextUtils.isEmpty(content))
                zhengzhuangContent.setText("");
            else
                zhengzhuangContent.setText(content.substring(0, content.length() - 1).replace("&", "，"));
            return convertView;
        }
    };

    /**
     * Walks the month from its last day down to day 1, so the list runs newest first, keeping only
     * records with non-empty content.
     */
    private void loadZhengzhuang() {
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        zhengzhuangList.clear();
        while (days > 0) {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(Calendar.YEAR, Integer.parseInt(year));
            calendarTemp.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            calendarTemp.set(Calendar.DAY_OF_MONTH, days);
            String time = dayFormat.format(calendarTemp.getTime());

            Zhengzhuang zhengzhuang = DataSupport.where("dateString = ?", time).findFirst(Zhengzhuang.class);
            if (zhengzhuang != null && !TextUtils.isEmpty(zhengzhuang.getContent())) {
                zhengzhuangList.add(zhengzhuang);
            }
            days--;
        }
        listView.setAdapter(zhengzhuangAdapter);
    }

    /**
     * Adapter over xinqingList, showing each record's time and a mood icon chosen by its index.
     */
    private BaseAdapter xinqingAdapter = new BaseAdapter() {
        private XinQing getXinQing(int position) {
            return xinqingList.get(position);
        }

        @Override
        public int getCount() {
            return xinqingList.size();
        }

        @Override
        public Object getItem(int position) {
            return getXinQing(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_xinqing_view, null);
            }
            TextView xinqingTime = convertView.findViewById(R.id.tv_xinqing_time);
            ImageView xinqingLogo = convertView.findViewById(R.id.iv_xinqing_logo);
            XinQing xinQing = getXinQing(position);
            xinqingTime.setText(xinQing.getTime());
            String index = xinQing.getIndex();
            // A null index becomes -1, which matches no case, so setImageResource is not called
            // for it; indexes 1 to 5 each pick their own drawable.
            int i = -1;
            if (index != null) {
                i = Integer.parseInt(index);
            }
            switch (i) {
                case 1:
                    xinqingLogo.setImageResource(R.drawable.s_xinqing1_);
                    break;
                case 2:
                    xinqingLogo.setImageResource(R.drawable.s_xinqing2_);
                    break;
                case 3:
                    xinqingLogo.setImageResource(R.drawable.s_xinqing3_);
                    break;
                case 4:
                    xinqingLogo.setImageResource(R.drawable.s_xinqing4_);
                    break;
                case 5:
                    xinqingLogo.setImageResource(R.drawable.s_xinqing5_);
                    break;
            }
            return convertView;
        }
    };

    /**
     * Same newest-first walk as loadZhengzhuang; records whose index is "-1" are left out.
     */
    private void loadXinqing() {
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        xinqingList.clear();
        while (days > 0) {
            Calendar calendarTemp = Calendar.getInstance();
            calendarTemp.set(Calendar.YEAR, Integer.parseInt(year));
            calendarTemp.set(Calendar.MONTH, Integer.parseInt(month) - 1);
            calendarTemp.set(Calendar.DAY_OF_MONTH, days);
            String time = dayFormat.format(calendarTemp.getTime());

            XinQing xinQing = DataSupport.where("time = ?", time).findFirst(XinQing.class);
            if (xinQing != null && !TextUtils.equals(xinQing.getIndex(), "-1")) {
                xinqingList.add(xinQing);
            }
            days--;
        }
        listView.setAdapter(xinqingAdapter);
    }


    /**
     * Builds one series with a value for each day of the month, temperature when checkTw is true
     * and weight otherwise, and hands it to the chart.
     */
    private void drawChart(boolean checkTw) {
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        com.daivd.chart.b.b.a.a(getActivity());
        List<String> categories = new ArrayList<>();
        List<com.daivd.chart.b.d> dataSeries = new ArrayList<>();
        ArrayList<Double> weightValues = new ArrayList<>(),
                temperatures = new ArrayList<>();
        Calendar calendarTemp = Calendar.getInstance();
        calendarTemp.set(Calendar.YEAR, Integer.parseInt(year));
        calendarTemp.set(Calendar.MONTH, Integer.parseInt(month) - 1);

        for (int i = 1; i <= days; i++) {
            calendarTemp.set(Calendar.DAY_OF_MONTH, i);
            // Category labels join month and day without padding, e.g. "3-7".
            categories.add(month + "-" + i);
            if (!checkTw) {
                String time = dayFormat.format(calendarTemp.getTime());
                TiZhong tiZhong = DataSupport.where("time = ?", time).findFirst(TiZhong.class);
                String weight;
                if (tiZhong == null) {
                    weight = null;
                } else {
                    weight = tiZhong.getWeight();
                }
                // A day with no record gets -1 so every day keeps its position; a stored value
                // that is not a number makes parseDouble throw, and this method doesn't catch it.
                weightValues.add(tiZhong != null ? Double.parseDouble(weight) : -1);
            } else {
                String time = dayFormat.format(calendarTemp.getTime());
                TiWen tiWen = DataSupport.where("time = ?", time).findFirst(TiWen.class);
                String temperature;
                if (tiWen == null) {
                    temperature = null;
                } else {
                    temperature = tiWen.getValue();
                }
                temperatures.add(tiWen != null ? Double.parseDouble(temperature) : -1);
            }
        }

        // Only the series that was filled is added; its name, unit and colour match the chosen
        // measure.
        if (checkTw) {
            dataSeries.add(new com.daivd.chart.b.d("体温", "℃", Color.parseColor("#FA8A7B"), temperatures));
        } else {
            dataSeries.add(new com.daivd.chart.b.d("体重", "kg", Color.parseColor("#5DC6FF"), weightValues));
        }

        b_2 d = new b_2<>("", categories, dataSeries);
        chart.setLineModel(0);
        chart.getLegend().b();
        com.daivd.chart.a.a.b horizontalAxis = chart.getHorizontalAxis();
        com.daivd.chart.a.a.c leftVerticalAxis = chart.getLeftVerticalAxis();
        leftVerticalAxis.f();
        // Temperature and weight pass different fixed numbers to the left axis: 40.9 and 35.0 for
        // temperature, 150.9 and 20.0 for weight.
        if (checkTw) {
            leftVerticalAxis.a(40.9);
            leftVerticalAxis.b(35.0);
        } else {
            leftVerticalAxis.a(150.9);
            leftVerticalAxis.b(20.0);
        }
        leftVerticalAxis.e();
        leftVerticalAxis.a(true);
        horizontalAxis.e();
        horizontalAxis.a(false);

        leftVerticalAxis.a().a(getActivity(), 1);

        com.daivd.chart.e.b.a.b lineConfig = new com.daivd.chart.e.b.a.b();
        com.daivd.chart.b.b.b lineStyle = lineConfig.a;
        lineStyle.a(getActivity(), 10);
        lineStyle.a_4 = getResources().getColor(R.color.arc21);
        ((com.daivd.chart.e.a.b) chart.getProvider()).i = lineConfig;


        chart.setZoom(true);
        ((com.daivd.chart.e.a.b) chart.getProvider()).j = false;


        ((com.daivd.chart.e.a.b) chart.getProvider()).d = true;
        ((com.daivd.chart.e.a.b) chart.getProvider()).a(new ChartMarkView(getActivity()));

        com.daivd.chart.e.b.f.d marker = new com.daivd.chart.e.b.f.d();
        marker.a.b = 0;
        ((com.daivd.chart.e.a.b) chart.getProvider()).l = marker;


        chart.setShowChartName(false);
        chart.getMatrixHelper().l = 1f;

        chart.getChartTitle().a(1);
        chart.getChartTitle().a(0.1f);

        com.daivd.chart.b.b.a chartTitleStyle = chart.getChartTitle().a();
        chartTitleStyle.c = Color.parseColor("#333333");
        chartTitleStyle.b(getActivity());

        chart.getHorizontalAxis().b().c = Color.parseColor("#333333");

        // The left axis text colour matches the series colour picked above for the same measure.
        chart.getLeftVerticalAxis().b().c = Color.parseColor(checkTw ? "#FA8A7B" : "#5DC6FF");
        ((com.daivd.chart.e.a.b) chart.getProvider()).b = null;

        chart.getLegend().a(3);
        ((com.daivd.chart.e.b.f.c) chart.getLegend().a()).a.b = 2;
        chart.getLegend().a(0.2f);
        chart.getHorizontalAxis().k = true;
        chart.setFirstAnim(false);
        // The data is set only after all the styling above.
        chart.setChartData(d);
        chart.a(1000);
        // The column click listener is set with an empty body, so taps on a column run no code
        // here.
        chart.setOnClickColumnListener(new com.daivd.chart.c.d<com.daivd.chart.b.d>() {
            @Override
            public void a(String crosshairName, com.daivd.chart.b.d data, int index) {

            }
        });
    }

    /**
     * Updates the month header from calendar, then redraws the selected chart and reloads the
     * selected list; an id that matches no branch leaves that part unchanged.
     */
    void refresh() {
        timeText.setText(monthFormat.format(calendar.getTime()));
        if (chartTypeId == R.id.rb_tw) {
            drawChart(true);
        } else if (chartTypeId == R.id.rb_tz) {
            drawChart(false);
        }
        if (listTypeId == R.id.rb_aiai) {
            loadAiai();
        } else if (listTypeId == R.id.rb_zhengzhuang) {
            loadZhengzhuang();
        } else if (listTypeId == R.id.rb_xinqing) {
            loadXinqing();
        }
    }

    /**
     * onHiddenChanged fires when a hidden fragment is shown again, a case that does not call
     * onResume, so the data is reloaded here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

}
