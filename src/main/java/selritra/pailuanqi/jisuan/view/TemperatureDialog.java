/*
 * Builds a numeric-input dialog with a title and Clear, Cancel and OK actions. The public overload
 * uses the temperature title. The package-private one takes any title, which WeightDialog uses.
 * Clear appears only when a value is already recorded.
 */
package selritra.pailuanqi.jisuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import selritra.pailuanqi.jisuan.R;

/**
 * 记录当天体温的对话框，recorded 时可清除
 */
public class TemperatureDialog {

    public interface TemperatureListener {
        void onClear();

        void onSave(String tem);
    }

    public static Dialog create(Context context, boolean recorded, TemperatureListener listener) {
        return create(context, "体温（℃）", recorded, listener);
    }

    /**
     * The listener must be non-null. Each action dismisses the dialog before calling it.
     */
    static Dialog create(Context context, String title, boolean recorded, final TemperatureListener listener) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog_style);
        View view = View.inflate(context, R.layout.dialog_number_input, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_title)).setText(title);
        final EditText input = view.findViewById(R.id.et_number);
        View clear = view.findViewById(R.id.tv_clear);
        // When Clear is hidden, onClear cannot be triggered from the dialog.
        clear.setVisibility(recorded ? View.VISIBLE : View.GONE);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClear();
            }
        });
        view.findViewById(R.id.tv_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. Any non-blank text, numeric or not, is passed on
                // trimmed.
                String text = input.getText().toString().trim();
                // On blank input the field shows an error and the dialog stays open.
                if (TextUtils.isEmpty(text)) {
                    input.setError("请输入数值");
                    return;
                }
                dialog.dismiss();
                listener.onSave(text);
            }
        });
        return dialog;
    }
}
