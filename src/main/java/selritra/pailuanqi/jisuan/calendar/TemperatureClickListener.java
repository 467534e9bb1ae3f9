/*
 * Opens TemperatureDialog, telling it whether tiwenText shows anything besides the 未记录
 * placeholder, and wires the dialog's clear and save actions through TemperatureDialogCallbacks.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.view.View;

import selritra.pailuanqi.jisuan.view.TemperatureDialog;

final class TemperatureClickListener implements View.OnClickListener {
    final  HomeFragment home;

    TemperatureClickListener(HomeFragment homeFragment) { this.home = homeFragment; }

    @Override
    public final void onClick(View v) {
        boolean recorded = !this.home.tiwenText.getText().toString().equals("未记录");
        TemperatureDialog.create(this.home.context, recorded, new TemperatureDialogCallbacks(this)).show();
    }
}
