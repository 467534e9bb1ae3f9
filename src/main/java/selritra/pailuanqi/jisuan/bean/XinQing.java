/*
 * LitePal row for one day, holding the day in time and the picked option in index, both as
 * strings; setters change only the object.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 某天的心情
 */
public class XinQing extends DataSupport {
    private String time;
    private String index;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
