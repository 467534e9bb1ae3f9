package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that applies colour option 1 through HomeFragment.updateYanse, passing true.
 */
final class HomeFragment$11 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$11(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateYanse(1, true);
    }
}
