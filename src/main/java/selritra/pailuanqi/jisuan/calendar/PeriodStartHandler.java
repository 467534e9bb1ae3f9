/*
 * Handler that reacts to the pressed button id in msg.what for a newly marked period start. tv_no
 * moves the latest cycle's start to the selected date and adds daysFromCycleStartToDate for that
 * latest cycle to the menCount of the cycle before it. tv_yes closes the given cycle at the
 * selected date and appends a new cycle that begins there. Both branches end in reloadSettings.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.os.Handler;
import android.os.Message;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;

final class PeriodStartHandler extends Handler {
    final HomeFragment home;
    final MenstruationTime menstruation;

    PeriodStartHandler(HomeFragment homeFragment, MenstruationTime menstruationTime) {
        this.home = homeFragment;
        this.menstruation = menstruationTime;
    }

    @Override
    public final void handleMessage(Message msg) {
        MenstruationTime preT;
        MenstruationTime lastT;
        if (msg.what == R.id.tv_no) {
            // An empty list skips straight to reloadSettings; with one row only its start moves,
            // since there is no earlier row to adjust.
            if (this.home.menstruations.size() > 0) {
                lastT = this.home.menstruations.get(this.home.menstruations.size() - 1);
                if (this.home.menstruations.size() > 1) {
                    preT = this.home.menstruations.get(this.home.menstruations.size() - 2);
                    preT.setMenCount(preT.getMenCount() + HomeFragment.daysFromCycleStartToDate(lastT, this.home.selectedDate));
                    this.home.menstruationDao.updateStartTime(preT.getStartTime(), preT);
                }
                String oldDate = lastT.getStartTime();
                lastT.setStartTime(this.home.selectedDate.toString("yyyy-MM-dd"));
                this.home.menstruationDao.updateStartTime(oldDate, lastT);
            }
            this.home.reloadSettings();
        }
        if (msg.what == R.id.tv_yes) {
            preT = new MenstruationTime();
            // The new row takes the fragment's cycleDays and periodLength as its values; the
            // closed row keeps its start date, so that same date still finds it in
            // updateStartTime.
            this.menstruation.setMenCount(HomeFragment.daysFromStringTo(this.menstruation.getStartTime(), this.home.selectedDate));
            preT.setStartTime(this.home.selectedDate.toString("yyyy-MM-dd"));
            preT.setMenCount(this.home.cycleDays);
            preT.setCycle(this.home.periodLength);
            this.home.menstruations.add(preT);
            this.home.menstruationDao.save(preT);
            this.home.menstruationDao.updateStartTime(this.menstruation.getStartTime(), this.menstruation);
            this.home.reloadSettings();
        }
    }
}
