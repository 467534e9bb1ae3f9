/*
 * LitePal row with two text columns holding the green and red date lists; readers must parse the
 * text themselves, and setters touch only the object until it is saved.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 绿心和红心日期列表的 JSON
 */
public class GreenAndRedHeartTime extends DataSupport {
    private String greenTimeContent;
    private String redTimeContent;

    public String getGreenTimeContent() {
        return greenTimeContent;
    }

    public void setGreenTimeContent(String greenTimeContent) {
        this.greenTimeContent = greenTimeContent;
    }

    public String getRedTimeContent() {
        return redTimeContent;
    }

    public void setRedTimeContent(String redTimeContent) {
        this.redTimeContent = redTimeContent;
    }
}
