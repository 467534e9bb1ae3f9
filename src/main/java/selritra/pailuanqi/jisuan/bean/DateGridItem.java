/*
 * Plain holder for one calendar cell, filled in full by its constructor; CalendarDayClickListener
 * ignores taps on cells whose state is -1 or -2.
 */
package selritra.pailuanqi.jisuan.bean;

import org.joda.time.LocalDate;

/**
 * 日历格子：state 0 月经期，1 易孕期，2 安全期，3 排卵日，-1 / -2 占位
 */
public class DateGridItem {
    public String title;
    public String subtitle;
    public int state;
    public boolean isToday;
    public LocalDate localDate;

    public DateGridItem(String title, String subtitle, int state, boolean isToday, LocalDate localDate) {
        this.title = title;
        this.subtitle = subtitle;
        this.state = state;
        this.isToday = isToday;
        this.localDate = localDate;
    }
}
