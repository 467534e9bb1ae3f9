package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class HomeFragment$18 implements View.OnClickListener {
    final  HomeFragment home;

    HomeFragment$18(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.addSymptomDialog.dismiss();
    }
}
