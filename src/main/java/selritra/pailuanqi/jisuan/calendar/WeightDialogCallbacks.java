/*
 * Handles the weight dialog's two actions for the home fragment. Clear deletes the stored weight
 * for the selected date and resets the label. Save passes the entered text to updateTizhong.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.graphics.Color;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.bean.TiZhong;
import selritra.pailuanqi.jisuan.view.WeightDialog;

final class WeightDialogCallbacks implements WeightDialog.WeightListener {
    final  WeightClickListener callback;

    WeightDialogCallbacks(WeightClickListener callback) { this.callback = callback; }

    @Override
    public final void onClear() {
        // Weight rows are keyed by the selected date in yyyy-MM-dd form, and the first match is
        // taken.
        TiZhong tiZhong = DataSupport.where("time = ?", this.callback.home.selectedDate.toString("yyyy-MM-dd")).findFirst(TiZhong.class);
        // With no row for the day, the label and calendar are left as they are.
        if (tiZhong != null) {
            tiZhong.delete();
            callback.home.tizhongText.setTextColor(Color.parseColor("#D3AAE2"));
            callback.home.tizhongText.setText("未记录");
            callback.home.refreshView();
            // Reapplies the previous selected index to the adapter after refreshView has redrawn
            // the calendar.
            callback.home.calendarAdapter.setSelectedPosition(callback.home.selectedIndex);
        }
    }

    @Override
    public final void onSave(String tem) {
        this.callback.home.updateTizhong(tem, true);
    }
}
