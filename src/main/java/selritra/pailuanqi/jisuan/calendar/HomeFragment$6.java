package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that applies pain option 2 through HomeFragment.updateTengtong, passing true.
 */
final class HomeFragment$6 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$6(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateTengtong(2, true);
    }
}
