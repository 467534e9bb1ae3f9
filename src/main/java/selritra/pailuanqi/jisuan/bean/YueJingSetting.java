/*
 * LitePal row holding the cycle setup. Every column is a string, so num and re must be parsed into
 * numbers before any date arithmetic, and key matches only as the text "3".
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 经期设置：key 为 "3" 表示设置已完成，num 经期天数，re 周期天数
 */
public class YueJingSetting extends DataSupport {
    private String key;
    private String startTime;
    private String num;
    private String re;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getRe() {
        return re;
    }

    public void setRe(String re) {
        this.re = re;
    }
}
