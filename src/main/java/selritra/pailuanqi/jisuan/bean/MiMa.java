/*
 * LitePal row holding a single text column; the setter changes only the object until it is saved.
 */
package selritra.pailuanqi.jisuan.bean;

import org.litepal.crud.DataSupport;

/**
 * 应用密码
 */
public class MiMa extends DataSupport {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
