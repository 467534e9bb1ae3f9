/*
 * Tap handler that calls updateYanse with value 3 and true; it keeps only the fragment reference
 * given at construction.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class ColourOption3ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    ColourOption3ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateYanse(3, true);
    }
}
