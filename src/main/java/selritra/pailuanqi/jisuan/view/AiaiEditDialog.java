/*
 * Builds the dialog that creates or edits one record made of a measure, a time and a remark. With
 * a label, the form is prefilled from it and Delete appears; without one, the time defaults to
 * now. Save requires a time, writes the form into the label or a new LabelInfo, dismisses the
 * dialog, then calls onSave. The subtitle passed to onSave is the one the record held before the
 * edit, so the caller can locate the stored entry.
 */
package selritra.pailuanqi.jisuan.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.joda.time.LocalTime;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.LabelInfo;

/**
 * 编辑一条爱爱记录：措施（title）、时间（subtitle）、备注（detail）。label 为 null 时新建
 */
public class AiaiEditDialog {

    /**
     * Both callbacks get the subtitle held before editing as their first argument.
     */
    public interface AiaiEditListener {
        void onSave(String oldSubtitle, LabelInfo labelInfo);

        void onDelete(String oldSubtitle, LabelInfo labelInfo);
    }

    public static Dialog create(Context context, final LabelInfo label, final AiaiEditListener listener) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog_style);
        View view = View.inflate(context, R.layout.dialog_aiai_edit, null);
        dialog.setContentView(view);
        final RadioGroup measures = view.findViewById(R.id.rg_cuoshi);
        final EditText time = view.findViewById(R.id.et_time);
        final EditText remark = view.findViewById(R.id.et_remark);
        if (label == null) {
            // A new record starts at the current time in HH:mm form.
            time.setText(LocalTime.now().toString("HH:mm"));
        } else {
            // Checks the radio button whose text equals the stored title. If none matches, the
            // group keeps its layout default.
            for (int i = 0; i < measures.getChildCount(); i++) {
                RadioButton button = (RadioButton) measures.getChildAt(i);
                if (button.getText().toString().equals(label.title)) {
                    button.setChecked(true);
                }
            }
            time.setText(label.subtitle);
            remark.setText(label.detail);
        }
        View delete = view.findViewById(R.id.tv_delete);
        // Delete is visible only when an existing label is being edited.
        delete.setVisibility(label == null ? View.GONE : View.VISIBLE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onDelete(label.subtitle, label);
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
                // The time is required. On blank input the field shows an error and the dialog
                // stays open.
                String subtitle = time.getText().toString().trim();
                if (TextUtils.isEmpty(subtitle)) {
                    time.setError("请输入时间");
                    return;
                }
                RadioButton measure = measures.findViewById(measures.getCheckedRadioButtonId());
                // An existing label is edited in place, so the caller's own object already holds
                // the new values when onSave runs.
                LabelInfo info = label == null ? new LabelInfo() : label;
                // Read before subtitle is overwritten, so onSave receives the old value.
                String oldSubtitle = info.subtitle;
                info.title = measure.getText().toString();
                info.subtitle = subtitle;
                info.detail = remark.getText().toString().trim();
                // Dismisses before calling back, as the other actions do.
                dialog.dismiss();
                listener.onSave(oldSubtitle, info);
            }
        });
        return dialog;
    }
}
