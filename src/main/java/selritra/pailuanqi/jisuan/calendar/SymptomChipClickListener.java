/*
 * Tap handler for the chip at a fixed index in symptomTextViews that toggles the chip's text in
 * symptomList. Membership decides the direction: a listed symptom gets the share_c background and
 * textview colour and is removed, while an unlisted one gets share_c2 and view colour and is
 * added.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;
import android.widget.TextView;

import selritra.pailuanqi.jisuan.R;

final class SymptomChipClickListener implements View.OnClickListener {
    final  HomeFragment home;
    final  int index;

    SymptomChipClickListener(HomeFragment homeFragment, int index) {
        this.home = homeFragment;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Matching is by displayed text, so two chips with the same label would toggle one entry.
        if (this.home.symptomList.contains(this.home.symptomTextViews.get(this.index).getText().toString())) {
            this.home.symptomTextViews.get(this.index).setBackgroundResource(R.drawable.share_c);
            this.home.symptomTextViews.get(this.index).setTextColor(this.home.context.getResources().getColor(R.color.textview));
            this.home.symptomList.remove(this.home.symptomTextViews.get(this.index).getText().toString());
            return;
        }
        this.home.symptomTextViews.get(this.index).setBackgroundResource(R.drawable.share_c2);
        this.home.symptomTextViews.get(this.index).setTextColor(this.home.context.getResources().getColor(R.color.view));
        this.home.symptomList.add(this.home.symptomTextViews.get(this.index).getText().toString());
    }
}
