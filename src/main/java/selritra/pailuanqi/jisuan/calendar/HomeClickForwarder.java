package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

/**
 * Click handler that forwards the tap to HomeFragment.onClick.
 */
final class HomeClickForwarder implements View.OnClickListener {
    final  HomeFragment home;

    HomeClickForwarder(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        // The tapped view is passed on unchanged, so HomeFragment sees the same view and its id.
        this.home.onClick(v);
    }
}
