/*
 * Tap handler passing flow level 1 and the flag true to updateLiuliang; it holds no other state.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class FlowLevel1ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    FlowLevel1ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateLiuliang(1, true);
    }
}
