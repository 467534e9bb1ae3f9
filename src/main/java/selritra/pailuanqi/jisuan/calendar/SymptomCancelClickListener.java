/*
 * Closes addSymptomDialog without calling saveSymptoms, leaving symptomList however the chips last
 * set it.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

final class SymptomCancelClickListener implements View.OnClickListener {
    final  HomeFragment home;

    SymptomCancelClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.addSymptomDialog.dismiss();
    }
}
