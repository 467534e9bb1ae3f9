/*
 * Shows one row per MenstruationTime with its cycle and menCount values, two progress bars, the
 * start and end days as month-day text, and a month icon. getView reuses rows through an
 * AnalysisViewHolder tag. It computes the end label from the start date and the cycle through
 * HomeFragment.shiftDate and picks the icon from the month-keyed map filled in the constructor.
 */
package selritra.pailuanqi.jisuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.calendar.HomeFragment;

public final class CycleAnalysisAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept by reference; row positions index straight into it.
     */
    private List<MenstruationTime> menstruationTimes;
    /**
     * Keys run from 1 to 12 only and are looked up by startTime.getMonthOfYear().
     */
    Map<Integer, Integer> appleIcons = new HashMap<>();

    public CycleAnalysisAdapter(List<MenstruationTime> list, Context context) {
        this.context = context;
        this.menstruationTimes = list;

        appleIcons.put(1, R.drawable.icon_apple_01);
        appleIcons.put(2, R.drawable.icon_apple_02);
        appleIcons.put(3, R.drawable.icon_apple_03);
        appleIcons.put(4, R.drawable.icon_apple_04);
        appleIcons.put(5, R.drawable.icon_apple_05);
        appleIcons.put(6, R.drawable.icon_apple_06);
        appleIcons.put(7, R.drawable.icon_apple_07);
        appleIcons.put(8, R.drawable.icon_apple_08);
        appleIcons.put(9, R.drawable.icon_apple_09);
        appleIcons.put(10, R.drawable.icon_apple_10);
        appleIcons.put(11, R.drawable.icon_apple_11);
        appleIcons.put(12, R.drawable.icon_apple_12);

    }

    @Override
    public final int getCount() {
        return menstruationTimes.size();
    }

    @Override
    public final Object getItem(int index) {
        return menstruationTimes.get(index);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {

        AnalysisViewHolder holder;
        View itemView;
        // New rows are inflated and given a holder; recycled rows bring their holder back through
        // the tag.
        if (convertView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_analysis, null);
            holder = new AnalysisViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (AnalysisViewHolder) convertView.getTag();
            itemView = convertView;
        }

        MenstruationTime menstruationTime = menstruationTimes.get(index);

        // The LocalDate constructor parses the stored start text, so it must be a date string Joda
        // accepts, such as yyyy-MM-dd.
        LocalDate startTime = new LocalDate(menstruationTime.getStartTime());
        holder.cycleView.setText(menstruationTime.getCycle() + "");
        holder.countView.setText(menstruationTime.getMenCount() + "");

        // Integer scaling by 100/99: a cycle of 28 gives 2800 / 99 = 28, and a value of 99 gives
        // 100.
        holder.cycleBar.setProgress(menstruationTime.getCycle() * 100 / 99);
        holder.countBar.setProgress(menstruationTime.getMenCount() * 100 / 99);
        // The end label is shiftDate's result for cycle - 1 days from the start, parsed again as a
        // LocalDate; a cycle of 28 passes 27.
        String endTime = HomeFragment.shiftDate(menstruationTime.getStartTime(), menstruationTime.getCycle() - 1, true);

        LocalDate endTimes = new LocalDate(endTime);

        // Month and day are joined without zero padding, so the labels read like 3-5.
        holder.startTimeView.setText(startTime.getMonthOfYear() + "-" + startTime.getDayOfMonth());
        holder.endTimeView.setText(endTimes.getMonthOfYear() + "-" + endTimes.getDayOfMonth());


        // Any month value outside 1 to 12 falls back to the first icon.
        holder.appleView.setImageResource(appleIcons.containsKey(startTime.getMonthOfYear()) ? appleIcons.get(startTime.getMonthOfYear()) : R.drawable.icon_apple_01);
        return itemView;
    }

    /**
     * Looks up all seven child views once for each inflated row.
     */
    static final class AnalysisViewHolder {
        TextView startTimeView;
        TextView endTimeView;
        TextView countView;
        TextView cycleView;

        ImageView appleView;

        ProgressBar cycleBar;
        ProgressBar countBar;

        public AnalysisViewHolder(View view) {
            startTimeView = view.findViewById(R.id.tv_analy_startTime);
            endTimeView = view.findViewById(R.id.tv_analy_endTime);
            countView = view.findViewById(R.id.tv_analy_count);
            cycleView = view.findViewById(R.id.tv_analy_cycle);
            appleView = view.findViewById(R.id.iv_analy_month);
            cycleBar = view.findViewById(R.id.pb_analy_cycle);
            countBar = view.findViewById(R.id.pb_analy_count);
        }
    }
}
