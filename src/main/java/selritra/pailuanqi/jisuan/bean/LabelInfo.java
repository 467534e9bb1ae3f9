package selritra.pailuanqi.jisuan.bean;

/**
 * 一条爱爱记录：title 措施，subtitle 时间，detail 备注，extra 日
 */
public class LabelInfo {
    /**
     * This is not stored on its own; AiAi keeps a list of these as JSON text.
     */
    public String title;
    public String subtitle;
    public String detail;
    public String extra;
}
