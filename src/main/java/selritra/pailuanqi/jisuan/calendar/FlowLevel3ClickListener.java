/*
 * Tap handler passing flow level 3 and the flag true to updateLiuliang; it holds no other state.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class FlowLevel3ClickListener implements View.OnClickListener {
    final  HomeFragment home;

    FlowLevel3ClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateLiuliang(3, true);
    }
}
