/*
 * LitePal row keyed by dateString rather than the time field the other day records use, so queries
 * for it must name that field.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 某天的症状，content 为以 "&" 连接的症状
 */
public class Zhengzhuang extends DataSupport {
    private String dateString;
    private String content;

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
