package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that applies flow level 3 to the selected day; the true flag is passed through to
 * HomeFragment.
 */
final class HomeFragment$10 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$10(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.updateLiuliang(3, true);
    }
}
