/*
 * LitePal row pairing a day string in time with a weight kept as text, so readers must parse it
 * before doing any arithmetic.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 某天的体重
 */
public class TiZhong extends DataSupport {
    private String time;
    private String weight;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
