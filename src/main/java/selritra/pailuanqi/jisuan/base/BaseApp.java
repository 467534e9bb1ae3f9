/*
 * Application singleton: onCreate stores itself for getInstance, which returns null until then,
 * and initializes LitePal with this context; activities is a shared list that BaseActivity adds to
 * and removes from.
 */
package selritra.pailuanqi.jisuan.base;

import android.app.Activity;
import android.app.Application;

import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

public class BaseApp extends Application {
    private static BaseApp instance;
    public List<Activity> activities = new ArrayList<>();

    public static BaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DataSupport.initialize(this);
    }
}
