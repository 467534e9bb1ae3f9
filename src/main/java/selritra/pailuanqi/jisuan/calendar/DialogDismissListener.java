/*
 * Closes the habit dialog it was built with when the OK label is tapped. It changes no records and
 * triggers no refresh.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
    private final HabitFragment fragment;
    private final Dialog dialog;

    DialogDismissListener(HabitFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
