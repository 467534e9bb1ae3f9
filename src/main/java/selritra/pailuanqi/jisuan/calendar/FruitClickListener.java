/*
 * Lists, in a cancelable dialog, the days of the shown month on which fruit was logged, newest
 * first, each with a delete button. OK closes the dialog and the notice label opens the notice
 * screen.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import selritra.pailuanqi.jisuan.R;

final class FruitClickListener implements View.OnClickListener {
    private final HabitFragment fragment;

    FruitClickListener(HabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        View view = fragment.getLayoutInflater().inflate(R.layout.dialog_xiguan_info_view, null);
        Dialog dialog = new Dialog(fragment.getActivity(), R.style.my_dialog_style);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);

        view.findViewById(R.id.tv_ok).setOnClickListener(new DialogDismissListener(fragment, dialog));

        view.findViewById(R.id.tv_right_notice).setOnClickListener(new NoticeClickListener(fragment));

        TextView text = view.findViewById(R.id.tv_title);
        text.setText("水果");
        ListView listView = view.findViewById(R.id.lv_xiguan);
        // Code 2 is the fruit code. Passing the fragment's own list lets the rows update after the
        // fragment refreshes.
        listView.setAdapter(new HabitRecordAdapter(fragment, fragment.fruitRecords, R.drawable.s_xiguan_shuiguo_,2, listView));

        dialog.show();
    }
}
