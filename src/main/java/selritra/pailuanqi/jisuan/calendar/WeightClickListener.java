/*
 * Opens the weight dialog for the home fragment's selected day. The dialog's clear and save
 * actions are routed through WeightDialogCallbacks.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

import selritra.pailuanqi.jisuan.view.WeightDialog;

final class WeightClickListener implements View.OnClickListener {
    final  HomeFragment home;

    WeightClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        // The label text is what decides whether a weight exists. Any text other than the
        // unrecorded placeholder counts as recorded and shows Clear.
        boolean recorded = !this.home.tizhongText.getText().toString().equals("未记录");
        WeightDialog.create(this.home.context, recorded, new WeightDialogCallbacks(this)).show();
    }
}
