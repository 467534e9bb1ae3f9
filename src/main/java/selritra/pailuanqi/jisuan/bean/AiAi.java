/*
 * LitePal row tying one day's time string to its stored content; setters change only the object,
 * and the row is written when it is saved or updated.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 某天的爱爱记录，content 为 LabelInfo 列表的 JSON
 */
public class AiAi extends DataSupport {
    private String time;
    private String content;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
