/*
 * Opens LoadSetCycleAcitivity with the boolean extra isFinishMainPage set to true; it uses
 * startActivity, not startActivityForResult, so no result comes back to this fragment.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.content.Intent;
import android.view.View;

import selritra.pailuanqi.jisuan.activity.LoadSetCycleAcitivity;

final class CycleSetupClickListener implements View.OnClickListener {
    final  HomeFragment home;

    CycleSetupClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.home.context, LoadSetCycleAcitivity.class);
        intent.putExtra("isFinishMainPage", true);
        this.home.startActivity(intent);
    }
}
