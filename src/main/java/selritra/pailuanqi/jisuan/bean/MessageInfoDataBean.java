/*
 * Plain holder for one message's type, title, body and read flag.
 */
package selritra.pailuanqi.jisuan.bean;

public class MessageInfoDataBean {
    public int messageType;
    public String title;
    public String content;
    public boolean isRead;
}
