/*
 * Lists LabelInfo records as rows of title, subtitle and note text, and passes a row tap to a
 * NoteActionListener. setRecords copies the given values into the adapter's own list, which
 * getCount, getItem and getView then read by position.
 */
package selritra.pailuanqi.jisuan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.LabelInfo;

/**
 * 备注列表适配器
 */
public final class NoteAdapter extends BaseAdapter {

    private List<LabelInfo> records = new ArrayList<>();
    private final Context context;
    private final NoteActionListener listener;

    public NoteAdapter(Context context, NoteActionListener listener) {
        this.context = context;
        this.listener = listener;
        if (records == null) records = new ArrayList<>();
    }

    /**
     * Replaces the contents, not the list reference, and calls no notifyDataSetChanged, so the
     * caller must refresh the view. A null argument makes addAll throw.
     */
    public final void setRecords(List<LabelInfo> values) {
        records.clear();
        records.addAll(values);
    }

    @Override
    public final int getCount() {
        return records.size();
    }

    @Override
    public final Object getItem(int index) {
        return records.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        View itemView = convertView;

        RecordViewHolder holder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_aiai, null);
            holder = new RecordViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (RecordViewHolder) itemView.getTag();
        }

        final LabelInfo selectedRecord = records.get(index);

        holder.mistakeView.setText(selectedRecord.title);
        holder.timeView.setText(selectedRecord.subtitle);
        // A null or empty detail shows the placeholder 无备注 in light grey.
        if (TextUtils.isEmpty(selectedRecord.detail)) {
            holder.remarkView.setTextColor(Color.parseColor("#D5D5D5"));
            holder.remarkView.setText("无备注");
        } else {
            holder.remarkView.setText(selectedRecord.detail);
            holder.remarkView.setTextColor(Color.parseColor("#FF779A"));
        }
        // A title exactly equal to 无措施 is drawn pink; any other title, null included, is drawn
        // green.
        boolean isItemHighlighted = TextUtils.equals(selectedRecord.title, "无措施");
        holder.mistakeView.setTextColor(isItemHighlighted ? Color.parseColor("#FF779A") : Color.parseColor("#80D98E"));
        // The listener is set on every bind so a recycled row reports the record it now shows;
        // with a null listener, taps do nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.onRecordClick(selectedRecord);
                }
            }
        });
        return itemView;
    }

    /**
     * Implemented by the host to react when a row is tapped.
     */
    public interface NoteActionListener {
        void onRecordClick(LabelInfo label);
    }

    /**
     * Looks up the three text views once for each inflated row.
     */
    public final class RecordViewHolder {
        final TextView mistakeView;
        final TextView remarkView;
        final TextView timeView;

        public RecordViewHolder(View view) {
            timeView = view.findViewById(R.id.tv_time);
            mistakeView = view.findViewById(R.id.tv_cuoshi);
            remarkView = view.findViewById(R.id.tv_remark);
        }
    }
}
