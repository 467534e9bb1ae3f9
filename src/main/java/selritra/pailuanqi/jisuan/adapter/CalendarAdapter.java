/*
 * Binds a month grid of DateGridItem cells, looking up each day's saved records through LitePal
 * while the cell is drawn. The constructor fixes the latest start date and the period and cycle
 * lengths, from the first record or from the stored YueJingSetting. getView then marks today and
 * the selected cell and fills up to three icon slots from a shared ordered map. It also styles the
 * date text by the item's state, unless the day lies more than cycle minus period days before that
 * start date. Each bind queries the database once per record type, keyed by the date as yyyy-MM-dd
 * text.
 */
package selritra.pailuanqi.jisuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.DateGridItem;
import selritra.pailuanqi.jisuan.bean.LiuLiang;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.TengTong;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.bean.YanSe;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.bean.Zhengzhuang;

/**
 * Positions map straight onto the days list, so getItem, getItemId and getView all use the same
 * index.
 */
public final class CalendarAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<DateGridItem> days;

    private List<String> highlightDates;      // 显示绿心的日期
    private List<String> otherDates;          // 显示红心的日期

    /**
     * Holds ISO date text (yyyy-MM-dd) or is empty; empty turns off the cut-off check in getView.
     */
    private String startDate;
    /**
     * Defaults are 7 days for the period and 28 for the cycle when no setting is stored.
     */
    private int periodDays;
    private int cycleDays;
    /**
     * Rebuilt on every getView call; its insertion order decides which icon goes into which slot.
     */
    private Map<String, String> dayInfo;

    /**
     * recordsQuery must not be null. Only its first element is read, so the caller's order decides
     * which start date is used; the setting is read once here and later changes are not seen.
     */
    public CalendarAdapter(
            Context context, List<DateGridItem> days,
            List<String> selectedDates, List<String> unselectedDates, List<MenstruationTime> recordsQuery) {
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        this.context = context;
        this.days = days;
        this.highlightDates = selectedDates;
        this.otherDates = unselectedDates;
        if (recordsQuery.size() > 0) {
            startDate = recordsQuery.get(0).getStartTime();
        } else {
            if (setting == null) {
                startDate = "";
            } else {
                startDate = setting.getStartTime();
            }
        }
        if (setting == null) {
            periodDays = 7;
            cycleDays = 28;
        } else {
            // getNum and getRe are parsed as ints, so non-numeric text throws
            // NumberFormatException here.
            periodDays = Integer.parseInt(setting.getNum());
            cycleDays = Integer.parseInt(setting.getRe());
        }
        dayInfo = new LinkedHashMap<>();
    }


    /**
     * -1 means no cell is selected; getView compares it with each position.
     */
    private int selectedPosition = -1;// 选中的位置

    /**
     * Only stores the index; the grid must be refreshed by the caller before the selection shows.
     */
    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        Log.v("ssss", "dsadsad:" + selectedPosition);
    }

    @Override
    public final int getCount() {
        return days.size();
    }

    @Override
    public final Object getItem(int index) {
        return days.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Each cell is inflated once and its child views are cached in a DayViewHolder kept as the
        // tag, so recycled cells skip findViewById.
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_center, null);

            DayViewHolder holder = new DayViewHolder();
            holder.symptomView = itemView.findViewById(R.id.iv_center_zhengzhuang1);
            holder.titleView = itemView.findViewById(R.id.item_center_title);
            holder.layout = itemView.findViewById(R.id.item_grid_layout1);
            holder.heartView = itemView.findViewById(R.id.iv_item_heart);
            holder.moodView = itemView.findViewById(R.id.iv_item_xinqing);
            itemView.setTag(holder);
        }

        DayViewHolder holder = (DayViewHolder) itemView.getTag();
        final DateGridItem item = days.get(index);

        // Fetched for every cell but read only when the title is non-empty, to decide the record
        // icon.
        List<Zhengzhuang> zhengzhuangs = DataSupport
                .where("datestring = ?", item.localDate.toString("yyyy-MM-dd"))
                .find(Zhengzhuang.class);
        // The background is reset on each bind so a recycled cell loses an old today mark; the
        // selection check runs after it, so a selected today cell shows shape_corner3.
        if (item.isToday) {
            holder.layout.setBackgroundResource(R.drawable.shape_corner2);
        } else {
            holder.layout.setBackground(null);
        }

        if (selectedPosition == index) {
            holder.layout.setBackgroundResource(R.drawable.shape_corner3);
        }

        // Cells with an empty title show their subtitle instead.
        holder.titleView.setText(item.title.isEmpty() ? item.subtitle : item.title);
        // The title's state style is reset as well; only states 0 to 3 below set it again.
        holder.titleView.setBackground(null);
        holder.titleView.setTextColor(Color.parseColor("#333333"));
        // dayInfo is one field shared by all cells, so it must be emptied before each fill.
        dayInfo.clear();
        // Pain, flow and colour records are looked up only for state-0 days and are put first, so
        // they take the earliest slots.
        if (item.state == 0) {
            String tengtong = null;
            TengTong tengTong = DataSupport.where("time = ?", item.localDate.toString("yyyy-MM-dd")).findFirst(TengTong.class);
            if (tengTong != null) {
                tengtong = tengTong.getIndex() + "";
            }
            if (tengtong != null) {
                dayInfo.put("tengtong", tengtong);
            }

            String liuliang = null;
            LiuLiang liuLiang = DataSupport.where("time = ?", item.localDate.toString("yyyy-MM-dd")).findFirst(LiuLiang.class);
            if (liuLiang != null) {
                liuliang = liuLiang.getIndex() + "";
            }
            if (liuliang != null) {
                dayInfo.put("liuliang", liuliang);
            }

            String yanse = null;
            YanSe yanSe = DataSupport.where("time = ?", item.localDate.toString("yyyy-MM-dd")).findFirst(YanSe.class);
            if (yanSe != null) {
                yanse = yanSe.getIndex() + "";
            }
            if (yanse != null) {
                dayInfo.put("yanse", yanse);
            }
        }
        // Mood, record and heart entries are added only for cells with a title; jilv and taotao
        // are always put, with -1 meaning there is nothing to show.
        if (!TextUtils.isEmpty(item.title)) {

            String xinqing = null;
            XinQing xinQing = DataSupport.where("time = ?", item.localDate.toString("yyyy-MM-dd")).findFirst(XinQing.class);
            if (xinQing != null) {
                xinqing = xinQing.getIndex() + "";
            }
            if (xinqing != null) {
                dayInfo.put("xinqing", xinqing);
            }

            String jilv = "-1";               //记录图标
            if (!item.title.equals("")) {
                if (zhengzhuangs.size() != 0) {
                    // jilv becomes 1 only when the first symptom row for the date has non-empty
                    // content; further rows are ignored.
                    if (zhengzhuangs.get(0).getContent() != null && !zhengzhuangs.get(0).getContent().equals("")) {
                        jilv = "1";
                    }
                } else item.title.equals("");
            }
            dayInfo.put("jilv", jilv);

            String taotao = "-1";                //桃桃图标
            // A date in both lists counts as highlighted and gives 1 (green); a date only in
            // otherDates gives 2 (red). List entries must be yyyy-MM-dd strings to match.
            if (highlightDates.contains(item.localDate.toString("yyyy-MM-dd"))
                    || otherDates.contains(item.localDate.toString("yyyy-MM-dd"))) {
                taotao = highlightDates.contains(item.localDate.toString("yyyy-MM-dd")) ? "1" : "2";
            }else {
                holder.heartView.setVisibility(View.GONE);
            }
            dayInfo.put("taotao", taotao);
        }
        // All three slots are hidden first so a recycled cell drops the icons of its previous day.
        holder.moodView.setVisibility(View.GONE);
        holder.symptomView.setVisibility(View.GONE);
        holder.heartView.setVisibility(View.GONE);
        // d counts the entries shown: the first goes to moodView, the second to symptomView, the
        // third to heartView, and later ones are dropped. For a titled state-0 day with only
        // tengtong 2 and taotao 1 set, the pain icon lands in moodView, the green heart in
        // symptomView, and heartView stays hidden.
        int d = 0;
        for (Map.Entry<String, String> entry : dayInfo.entrySet()) {
            String key = entry.getKey();
            // Values are ints stored as text, and entries with -1 take no slot. A value with no
            // matching case, such as tengtong 4, leaves imageId at 0 but still uses up a slot.
            int type = Integer.parseInt(entry.getValue());//根据值选择图片
            if (type != -1) {
                int imageId = 0;
                if (key.equals("tengtong")) {
                    if (type == 1) {
                        imageId = R.drawable.tengtong_1_c_xhdpi;
                    } else if (type == 2) {
                        imageId = R.drawable.tengtong_2_c_xhdpi;
                    } else if (type == 3) {
                        imageId = R.drawable.tengtong_3_c_xhdpi;
                    }
                } else if (key.equals("liuliang")) {
                    if (type == 1) {
                        imageId = R.drawable.liuliang_1_c_xhdpi;
                    } else if (type == 2) {
                        imageId = R.drawable.liuliang_2_c_xhdpi;
                    } else if (type == 3) {
                        imageId = R.drawable.liuliang_3_c_xhdpi;
                    }
                } else if (key.equals("yanse")) {
                    if (type == 1) {
                        imageId = R.drawable.yanse_1_c_xhdpi;
                    } else if (type == 2) {
                        imageId = R.drawable.yanse_2_c_xhdpi;
                    } else if (type == 3) {
                        imageId = R.drawable.yanse_3_c_xhdpi;
                    }
                } else if (key.equals("xinqing")) {
                    if (type == 1) {
                        imageId = R.drawable.s_xinqing1_;
                    } else if (type == 2) {
                        imageId = R.drawable.s_xinqing2_;
                    } else if (type == 3) {
                        imageId = R.drawable.s_xinqing3_;
                    } else if (type == 4) {
                        imageId = R.drawable.s_xinqing4_;
                    } else if (type == 5) {
                        imageId = R.drawable.s_xinqing5_;
                    }
                } else if (key.equals("jilv")) {
                    imageId = R.drawable.zhengzhuangtubiao;
                } else if (key.equals("taotao")) {
                    if (type == 1) {
                        imageId = R.drawable.green_hearts;
                    } else if (type == 2) {
                        imageId = R.drawable.red_hearts;
                    }
                }
                if (d == 0) {
                    holder.moodView.setVisibility(View.VISIBLE);
                    holder.moodView.setImageResource(imageId);
                }
                if (d == 1) {
                    holder.symptomView.setVisibility(View.VISIBLE);
                    holder.symptomView.setImageResource(imageId);
                }
                if (d == 2) {
                    holder.heartView.setVisibility(View.VISIBLE);
                    holder.heartView.setImageResource(imageId);
                }
                d++;
            }
        }
        // LocalDate.parse expects ISO text, so startDate must be yyyy-MM-dd or empty.
        LocalDate lastStartDate = TextUtils.isEmpty(startDate) ? null : LocalDate.parse(startDate);
        // cycleDays - periodDays shifts the cut-off; with the defaults it is 28 - 7 = 21. Positive
        // results return before the state styling. Without a start date there is no cut-off.
        int afterStartDate = lastStartDate == null ? 0 : Days.daysBetween(item.localDate, lastStartDate).getDays() - (cycleDays - periodDays);
        // With the defaults, a cell 30 days before the start date gives 30 - 21 = 9 and returns
        // with the plain text set above. A cell 21 days before gives 0 and is styled, and cells on
        // or after the start date are always styled.
        if (afterStartDate > 0) return itemView;
        int state = item.state;
        // States 0 to 3 set a background and dark text. State 0 picks between two shapes by the
        // sign of afterToday. Other states only grey the text and stay without a background.
        switch (state){
            case 0:
                // daysBetween(today, date) is 1 for tomorrow, which takes the first shape, and 0
                // for today or negative for past days, which take the second.
                int afterToday =  Days.daysBetween(LocalDate.now(), item.localDate).getDays();
                if (afterToday > 0){
                    holder.titleView.setBackgroundResource(R.drawable.shape_main_yuce_bg);
                } else holder.titleView.setBackgroundResource(R.drawable.shape_main_selritra_bg);
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                break;
            case 1:
                holder.titleView.setBackgroundResource(R.drawable.shape_main_yiyunqi_bg);
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                break;
            case 2:
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                holder.titleView.setBackgroundResource(R.drawable.shape_main_anquanqi_bg);
                break;
            case 3:
                holder.titleView.setBackgroundResource(R.drawable.shape_main_pailuanri_bg);
                holder.titleView.setTextColor(Color.parseColor("#333333"));
                break;
            default:
                holder.titleView.setTextColor(Color.parseColor("#9A9A9A"));
                break;
        }
        return itemView;
    }

    /**
     * Non-static inner class that caches one cell's child views; each inflated cell keeps one as
     * its tag.
     */
    final class DayViewHolder {

        TextView titleView;       // 日期文字
        ConstraintLayout layout;        //布局的背景
        ImageView symptomView;
        ImageView moodView;
        ImageView heartView;
    }
}
