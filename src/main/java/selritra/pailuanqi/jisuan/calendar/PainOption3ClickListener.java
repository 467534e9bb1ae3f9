/*
 * Tap handler that calls updateTengtong with level 3 and true; it keeps only the fragment
 * reference given at construction.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class PainOption3ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    PainOption3ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateTengtong(3, true);
    }
}
