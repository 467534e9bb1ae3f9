/*
 * Tap handler passing colour value 1, with the flag true, to updateYanse; listeners 2 and 3 differ
 * only in that value.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class ColourOption1ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    ColourOption1ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateYanse(1, true);
    }
}
