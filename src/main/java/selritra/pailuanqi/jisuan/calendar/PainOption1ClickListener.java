/*
 * Tap handler passing pain level 1, with the flag true, to updateTengtong; levels 2 and 3 differ
 * only in value.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class PainOption1ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    PainOption1ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateTengtong(1, true);
    }
}
