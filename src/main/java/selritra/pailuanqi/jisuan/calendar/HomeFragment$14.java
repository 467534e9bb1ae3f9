package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that applies colour option 3 through HomeFragment.updateYanse, passing true.
 */
final class HomeFragment$14 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$14(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateYanse(3, true);
    }
}
