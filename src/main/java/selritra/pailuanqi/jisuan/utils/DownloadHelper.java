/*
 * Keeps the Context passed at construction in a final field.
 */
package selritra.pailuanqi.jisuan.utils;

import android.content.Context;

/**
 * 下载升级包时持有的上下文
 */
public class DownloadHelper {
    private final Context context;

    public DownloadHelper(Context context) {
        this.context = context;
    }
}
