/*
 * Shows a caller-built content view in a dialog and turns taps on the chosen child views into
 * handler messages. The caller then handles each choice in its Handler by the message's what.
 */
package selritra.pailuanqi.jisuan.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import selritra.pailuanqi.jisuan.R;

/**
 * 确认对话框：点击 clickIds 中的控件时关闭对话框，并把该控件 id 作为 what 发给 handler
 */
public class ConfirmDialog {
    private final Context context;
    private final Handler handler;

    public ConfirmDialog(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    public void show(View content, int[] clickIds) {
        final Dialog dialog = new Dialog(context, R.style.my_dialog_style);
        dialog.setContentView(content);
        // Ids that are not found in the content are skipped.
        for (final int id : clickIds) {
            View view = content.findViewById(id);
            if (view == null) {
                continue;
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The view id itself becomes the message's what. The dialog is dismissed
                    // before the message is sent.
                    handler.sendEmptyMessage(id);
                }
            });
        }
        dialog.show();
    }
}
