/*
 * Save button of the symptom dialog: it stores symptomList for the selected day, shows the picks
 * in symptomsText, refreshes the calendar grid and closes the dialog.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.text.TextUtils;
import android.view.View;

import selritra.pailuanqi.jisuan.adapter.CalendarAdapter;

final class SymptomSaveClickListener implements View.OnClickListener {
    final  HomeFragment home;

    SymptomSaveClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        this.home.saveSymptoms(this.home.selectedDate.toString("yyyy-MM-dd"));
        StringBuilder symptomSb = new StringBuilder();
        for (String symptom : this.home.symptomList) {
            symptomSb.append(symptom).append("，");
        }
        // Each symptom is followed by a full-width comma, so the last character is cut: picks A
        // and B give "A，B，", shown as "A，B". With no picks the label resets, and a new adapter is
        // built that re-selects selectedIndex.
        if (TextUtils.isEmpty(symptomSb.toString())) {
            this.home.symptomsText.setText("记录症状");
            this.home.calendarAdapter = new CalendarAdapter(this.home.context, this.home.calendarDays, this.home.greenDates, this.home.redDates, this.home.menstruations);
            this.home.calendarAdapter.setSelectedPosition(this.home.selectedIndex);
            this.home.calendarGrid.setAdapter(this.home.calendarAdapter);
        } else {
            this.home.symptomsText.setText(symptomSb.toString().substring(0, symptomSb.length() - 1));
        }
        this.home.calendarAdapter.notifyDataSetChanged();
        this.home.addSymptomDialog.dismiss();
    }
}
