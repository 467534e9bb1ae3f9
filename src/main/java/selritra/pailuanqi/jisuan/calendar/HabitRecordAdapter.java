/*
 * Backs the list in a habit dialog: each row shows the habit icon and a day from the fragment's
 * record list, and its delete button removes that habit from the day's stored record. After a
 * delete, the fragment refills the shared list and the adapter redraws.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.XiGuan;

final class HabitRecordAdapter extends BaseAdapter {
    private final ListView listView;
    private final int iconRes;
    /**
     * The fragment's own list, not a copy, so refreshMonthStats refilling it changes what this
     * adapter shows.
     */
    private final List records;
    /**
     * Declared Object so list.remove(type) removes the code's value rather than treating it as an
     * index; for example, code 4 removes the entry 4.
     */
    private final Object type;
    private final HabitFragment fragment;

    HabitRecordAdapter(HabitFragment fragment, List records, int iconRes, Object type, ListView listView) {
        this.fragment = fragment;
        this.records = records;
        this.iconRes = iconRes;
        this.type = type;
        this.listView = listView;
    }

    private XiGuan getRecord(int i) {
        return (XiGuan) records.get(i);
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return getRecord(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_xiguan_item, null);
        }

        ImageView ivTitle = view.findViewById(R.id.iv_title);
        TextView tvTime = view.findViewById(R.id.tv_time);

        ivTitle.setImageResource(iconRes);
        tvTime.setText(getRecord(i).getTime());

        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XiGuan rd = (XiGuan) records.get(i);
                // The day's record is reloaded by its date key, so the change uses current stored
                // data.
                XiGuan record = DataSupport.where("time = ?", rd.getTime()).findFirst(XiGuan.class);
                if (record != null) {
                    List<Integer> list = record.getList();
                    // With more than one code, the habit's code is dropped and the rest saved
                    // back; with one or none, the whole day's record is deleted.
                    if (list != null && list.size() > 1) {
                        record.setTime(rd.getTime());
                        list.remove(type);
                        record.setList(list);
                        record.updateAll("time = ?", rd.getTime());
                    } else {
                        record.delete();
                    }
                    fragment.refreshMonthStats();
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                    Toast.makeText(fragment.getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }
}
