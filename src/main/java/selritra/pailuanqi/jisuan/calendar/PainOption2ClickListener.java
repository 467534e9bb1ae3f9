/*
 * Tap handler passing pain level 2 and the flag true to updateTengtong; all other logic lives in
 * HomeFragment.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class PainOption2ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    PainOption2ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateTengtong(2, true);
    }
}
