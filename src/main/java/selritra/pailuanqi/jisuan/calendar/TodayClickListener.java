/*
 * Returns the home calendar to today. It resets the selected date to the current day and redraws,
 * then selects the grid cell that is flagged as today.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

import org.joda.time.LocalDate;

final class TodayClickListener implements View.OnClickListener {
    final  HomeFragment home;

    TodayClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.selectedDate = new LocalDate();
        this.home.refreshView();
        // The search runs after refreshView, so it reads calendarDays as refreshView leaves them.
        // If no cell carries isToday, no day is selected.
        for (int j = 0; j < this.home.calendarDays.size(); j++) {
            if (this.home.calendarDays.get(j).isToday) {
                this.home.selectDay(j);
            }
        }
    }
}
