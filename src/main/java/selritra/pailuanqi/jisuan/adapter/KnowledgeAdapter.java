/*
 * Backs an expandable list in which each group is a title with exactly one child, the content
 * string at the same index. titles and contents are parallel arrays, so contents needs at least as
 * many entries as titles. Both row types reuse views through holder tags, and the group arrow
 * changes with the expanded state.
 */
package selritra.pailuanqi.jisuan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import selritra.pailuanqi.jisuan.R;

public final class KnowledgeAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] groupTitles;
    private String[] childItems;

    public KnowledgeAdapter(Context context, String[] titles, String[] contents) {
        this.context = context;
        this.groupTitles = titles;
        this.childItems = contents;
    }

    @Override
    public final Object getChild(int groupIndex, int childIndex) {
        // childIndex is ignored because every group has a single child, which is
        // contents[groupIndex].
        return childItems[groupIndex];
    }

    @Override
    public final long getChildId(int groupIndex, int childIndex) {
        return childIndex;
    }

    @Override
    public final View getChildView(int groupIndex, int childIndex, boolean isLastChild, View convertView, ViewGroup parentView) {
        ChildViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the parent's layout params
            // apply while the list adds the view itself.
            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_changjian_content_view, parentView, false);
            holder = new ChildViewHolder();
            holder.childText = convertView.findViewById(R.id.chidren_item);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        holder.childText.setText(childItems[groupIndex]);

        return convertView;
    }

    @Override
    public final int getChildrenCount(int groupIndex) {
        // Fixed at one, matching getChild and getChildView, which both read by group index only.
        return 1;
    }

    @Override
    public final Object getGroup(int groupIndex) {
        return groupTitles[groupIndex];
    }

    @Override
    public final int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public final long getGroupId(int groupIndex) {
        return groupIndex;
    }

    @Override
    public final View getGroupView(int groupIndex, boolean isExpanded, View convertView, ViewGroup parentView) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_changjian_title_view, parentView, false);
            holder = new GroupViewHolder();
            holder.titleView = convertView.findViewById(R.id.parent_textview_id);
            holder.arrowView = convertView.findViewById(R.id.parent_image);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.titleView.setText(groupTitles[groupIndex]);
        // The drawable is fetched from the constructor's context on every bind: s_down when
        // expanded, s_right2 when collapsed.
        holder.arrowView.setImageDrawable(ContextCompat.getDrawable(
                context, isExpanded ? R.drawable.s_down : R.drawable.s_right2));
        return convertView;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are the indices themselves, which stay stable only while the arrays are unchanged.
        return true;
    }

    @Override
    public final boolean isChildSelectable(int groupIndex, int childIndex) {
        return true;
    }


    static final class ChildViewHolder {
        TextView childText;

    }

    static final class GroupViewHolder {
        TextView titleView;
        ImageView arrowView;

    }


}
