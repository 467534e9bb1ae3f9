package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that applies mood option 3 through HomeFragment.updateXinqing, passing true.
 */
final class HomeFragment$2 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$2(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateXinqing(3, true);
    }
}
