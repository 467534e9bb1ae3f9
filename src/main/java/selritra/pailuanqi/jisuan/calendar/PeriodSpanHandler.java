/*
 * Handler that applies a confirmed change to the cycle list, with msg.what carrying the id of the
 * pressed button, tv_no or tv_yes. Each branch walks home.menstruations from a fixed position to
 * the end. It edits one row's menCount, then shifts or moves the start dates of the rows after it.
 * Each row is written back through menstruationDao, and the branch ends by redrawing through
 * refreshView or reloadSettings.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.os.Handler;
import android.os.Message;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;

final class PeriodSpanHandler extends Handler {
    final HomeFragment home;
    final int days;
    final int index;
    final int dayDiff;
    final int startIndex;

    PeriodSpanHandler(HomeFragment homeFragment, int startIndex, int dayDiff, int index, int days) {
        this.home = homeFragment;
        this.startIndex = startIndex;
        this.dayDiff = dayDiff;
        this.index = index;
        this.days = days;
    }

    @Override
    public final void handleMessage(Message msg) {
        MenstruationTime mTime;
        if (msg.what == R.id.tv_no) {
            // Example: with startIndex 2, index 3 and dayDiff 4, row 2's menCount rises by 4, row
            // 3 starts on the selected date, and rows 4 onward move 4 days through shiftDate with
            // true.
            for (int i = this.startIndex; i < this.home.menstruations.size(); i++) {
                mTime = this.home.menstruations.get(i);
                // The old start date must be read before any change, because updateStartTime uses
                // it to find the stored row.
                String oldDate = mTime.getStartTime();
                if (i == this.startIndex) {
                    mTime.setMenCount(mTime.getMenCount() + this.dayDiff);
                } else {
                    String date;
                    if (i == this.index) {
                        date = this.home.selectedDate.toString("yyyy-MM-dd");
                    } else {
                        date = HomeFragment.shiftDate(mTime.getStartTime(), this.dayDiff, true);
                    }
                    mTime.setStartTime(date);
                }
                this.home.menstruationDao.updateStartTime(oldDate, mTime);
            }
            this.home.refreshView();
        }
        if (msg.what == R.id.tv_yes) {
            for (int i = this.index; i < this.home.menstruations.size(); i++) {
                mTime = this.home.menstruations.get(i);
                String oldDate = mTime.getStartTime();
                if (i == this.index) {
                    mTime.setMenCount(mTime.getMenCount() - this.days);
                } else {
                    mTime.setStartTime(HomeFragment.shiftDate(mTime.getStartTime(), this.days, false));
                }
                this.home.menstruationDao.updateStartTime(oldDate, mTime);
            }
            this.home.reloadSettings();
        }
    }
}
