/*
 * LitePal row for one cycle; the calendar handlers treat startTime as the row's lookup key,
 * reading the old value before they change it and passing that value to updateStartTime.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 月经周期：开始日期，经期天数 cycle，周期天数 menCount
 */
public class MenstruationTime extends DataSupport {
    private String startTime;
    private int cycle;
    private int menCount;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getCycle() {
        return cycle;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public int getMenCount() {
        return menCount;
    }

    public void setMenCount(int menCount) {
        this.menCount = menCount;
    }
}
