/*
 * Decides, on the UI thread, whether MainActivity's latest notice should be shown, and if so shows
 * it in a dialog. A notice is shown only when its title is non-empty and its id is greater than
 * the last id stored under KEY_MESSAGE_ID. Dismissing the dialog stores the notice's id and reruns
 * the check, which now returns early, so each notice appears once. The optional jump button opens
 * the notice's url in WebActivity.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.bean.MessageInfoDataBean;
import selritra.pailuanqi.jisuan.utils.ProcessChecker;

final class MessageDialogRunnable implements Runnable {
    final MainActivity activity;

    MessageDialogRunnable(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.messageInfo == null || TextUtils.isEmpty(activity.messageInfo.title)) {
            return;
        } else if (activity.messageInfo.messageType <= ProcessChecker.getInt(activity, ProcessChecker.KEY_MESSAGE_ID)) {
            return;
        }
        showMessageInfo();
    }

    private void showMessageInfo() {
        MessageInfoDataBean item = activity.messageInfo;
        if (item == null) {
            Toast.makeText(activity, "暂无消息", Toast.LENGTH_SHORT).show();
        } else {
            final Dialog dialog = new Dialog(activity, R.style.my_dialog_style);
            View view = View.inflate(activity, R.layout.layout_my_message, null);
            dialog.setContentView(view);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    if (activity.messageInfo == null) {
                        return;
                    }
                    // Storing the shown id before rerunning the check makes that rerun fail the
                    // comparison, so the same notice is not shown again. The check does run again
                    // if messageInfo was replaced meanwhile.
                    ProcessChecker.putInt(activity, ProcessChecker.KEY_MESSAGE_ID, activity.messageInfo.messageType);
                    activity.runOnUiThread(new MessageDialogRunnable(activity));
                }
            });
            TextView tvJump = view.findViewById(R.id.tv_go_see);
            view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // INVISIBLE rather than GONE keeps the button's space in the layout when it is hidden.
            tvJump.setVisibility(item.isRead ? View.VISIBLE : View.INVISIBLE);
            tvJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty url makes the jump button do nothing, and the dialog stays open.
                    if (activity.messageInfo == null || TextUtils.isEmpty(activity.messageInfo.content)) {
                        return;
                    }
                    dialog.dismiss();
                    Intent intent = new Intent(activity, WebActivity.class);
                    intent.putExtra("url", activity.messageInfo.content);
                    intent.putExtra("title", activity.messageInfo.title);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            });
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText("公\t\t告");
            final TextView tvContent = view.findViewById(R.id.tv_content);
            try {
                // The body shows the notice title prefixed with two tabs, while the dialog heading
                // is fixed text.
                tvContent.setText("\t\t" + item.title);
            } catch (Exception e) {
            }
            dialog.show();
        }
    }
}
