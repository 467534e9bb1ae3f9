/*
 * Static helpers over a private SharedPreferences file named process. They store boolean flags,
 * which can only be set to true, and integer values. An unset flag reads false and an unset
 * integer reads 0.
 */
package selritra.pailuanqi.jisuan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存同意协议、已读公告等标记
 */
public class ProcessChecker {
    public static final String KEY_AGREED = "agreed";
    public static final String KEY_MESSAGE_ID = "message_id";

    private static SharedPreferences preferences(Context context) {
        // Every call fetches the preferences again, so the helpers share no state beyond the
        // stored file.
        return context.getSharedPreferences("process", Context.MODE_PRIVATE);
    }

    public static boolean isFlagSet(Context context, String key) {
        return preferences(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key) {
        // apply writes to disk asynchronously, but later reads in the same process see the new
        // value at once.
        preferences(context).edit().putBoolean(key, true).apply();
    }

    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }
}
