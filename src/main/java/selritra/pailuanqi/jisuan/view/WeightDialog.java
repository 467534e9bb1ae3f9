/*
 * Reuses the temperature dialog with a weight title. WeightListener adds no methods, so the same
 * clear and save callbacks apply.
 */
package selritra.pailuanqi.jisuan.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 记录当天体重（kg）的对话框，recorded 时可清除
 */
public class WeightDialog {

    public interface WeightListener extends TemperatureDialog.TemperatureListener {
    }

    public static Dialog create(Context context, boolean recorded, WeightListener listener) {
        return TemperatureDialog.create(context, "体重（kg）", recorded, listener);
    }
}
