/*
 * LitePal row for one day's reading; TemperatureDialogCallbacks finds it with where("time = ?") on
 * the yyyy-MM-dd form of the selected date.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 某天的体温
 */
public class TiWen extends DataSupport {
    private String time;
    private String value;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
