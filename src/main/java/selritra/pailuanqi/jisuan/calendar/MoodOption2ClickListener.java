/*
 * Tap handler passing mood value 2 and the flag true to updateXinqing; it holds no other state.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class MoodOption2ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    MoodOption2ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateXinqing(2, true);
    }
}
