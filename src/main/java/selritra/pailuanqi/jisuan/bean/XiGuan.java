/*
 * LitePal row pairing a day string with a list of integer codes; getList returns the very list
 * object that setList stored, so callers share it.
 */
package selritra.pailuanqi.jisuan.bean;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 某天完成的习惯代码 1..7
 */
public class XiGuan extends DataSupport {
    private List<Integer> list;
    private String time;

    public List<Integer> getList() {
        return list;
    }

    public void setList(List<Integer> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
