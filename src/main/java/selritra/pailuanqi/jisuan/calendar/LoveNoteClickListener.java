/*
 * Opens AiAiNoteActivity for the selected day, passing its two-digit day of month as pickTimeDay
 * and its yyyy-MM-dd form as pickTime; request code 109 routes the result back to this fragment's
 * onActivityResult.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.content.Intent;
import android.view.View;

import selritra.pailuanqi.jisuan.activity.AiAiNoteActivity;

final class LoveNoteClickListener implements View.OnClickListener {
    final  HomeFragment home;

    LoveNoteClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.home.getActivity(), AiAiNoteActivity.class);
        intent.putExtra("pickTimeDay", this.home.selectedDate.toString("dd"));
        intent.putExtra("pickTime", this.home.selectedDate.toString("yyyy-MM-dd"));
        this.home.startActivityForResult(intent, 109);
    }
}
