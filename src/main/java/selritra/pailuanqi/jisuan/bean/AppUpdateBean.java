/*
 * Plain holder for an update's version code, notes and download URL.
 */
package selritra.pailuanqi.jisuan.bean;

public class AppUpdateBean {
    public int versionCode;
    public String versionContent;
    public String appUpdateUrl;
}
