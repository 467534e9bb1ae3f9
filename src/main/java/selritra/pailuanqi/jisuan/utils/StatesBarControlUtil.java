/*
 * Sets the activity's status bar color. For the white-text choice it also clears the
 * light-status-bar flag, so the system draws light icons and text.
 */
package selritra.pailuanqi.jisuan.utils;

import android.app.Activity;
import android.view.View;

public class StatesBarControlUtil {

    public enum StateWordColors {
        WHITE_STATE_WORD_COLOR
    }

    /**
     * 设置状态栏颜色，WHITE_STATE_WORD_COLOR 时状态栏文字为白色
     */
    public static void setStatusBarColor(Activity activity, int color, StateWordColors wordColors) {
        activity.getWindow().setStatusBarColor(color);
        View decor = activity.getWindow().getDecorView();
        if (wordColors == StateWordColors.WHITE_STATE_WORD_COLOR) {
            // Clears only that one bit and leaves the other system UI flags as they were.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
