/*
 * Tap handler passing colour value 2 and the flag true to updateYanse; all other logic lives in
 * HomeFragment.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class ColourOption2ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    ColourOption2ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateYanse(2, true);
    }
}
