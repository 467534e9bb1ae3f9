/*
 * Grid tap handler: it reads the tapped cell by position from calendarDays, so the grid must show
 * that same list, and it selects the cell unless its state is a -1 or -2 placeholder.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;
import android.widget.AdapterView;

final class CalendarDayClickListener implements AdapterView.OnItemClickListener {
    final  HomeFragment home;

    CalendarDayClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        int state = this.home.calendarDays.get(i).state;
        if (state != -1 && state != -2) {
            this.home.selectDay(i);
        }
    }
}
