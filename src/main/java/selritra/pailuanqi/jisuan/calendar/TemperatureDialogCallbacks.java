/*
 * Dialog callbacks for the selected day's temperature: clearing deletes the stored TiWen row and
 * resets the label, and saving hands the text to updateTiwen with true.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.graphics.Color;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.view.TemperatureDialog;

final class TemperatureDialogCallbacks implements TemperatureDialog.TemperatureListener {
    final  TemperatureClickListener callback;

    TemperatureDialogCallbacks(TemperatureClickListener callback) { this.callback = callback; }

    @Override
    public final void onClear() {
        TiWen tiWen = DataSupport.where("time = ?", this.callback.home.selectedDate.toString("yyyy-MM-dd")).findFirst(TiWen.class);
        // With no row for that day nothing changes; otherwise the label returns to the 未记录
        // placeholder and the grid is redrawn before the selection is re-applied.
        if (tiWen != null) {
            tiWen.delete();
            callback.home.tiwenText.setTextColor(Color.parseColor("#D3AAE2"));
            callback.home.tiwenText.setText("未记录");
            callback.home.refreshView();
            callback.home.calendarAdapter.setSelectedPosition(callback.home.selectedIndex);
        }
    }

    @Override
    public final void onSave(String tem) {
        this.callback.home.updateTiwen(tem, true);
    }
}
