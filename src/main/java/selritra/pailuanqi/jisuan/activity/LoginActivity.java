/*
 * Shows a splash screen. On first launch it stops on a consent dialog whose text holds two
 * tappable title links. Once the user agrees, or on any later launch, it routes onward. Routing
 * waits 1.5 seconds and then picks one of three screens from the first stored password row and the
 * first YueJingSetting row. Declining closes the splash without routing anywhere.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.base.BaseApp;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.MiMa;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.utils.ProcessChecker;

/**
 *
 * 开屏页
 *
 */

public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity);
        //第一次进入显示对话框
        if (!ProcessChecker.isFlagSet(LoginActivity.this, ProcessChecker.KEY_AGREED)) {
            final Dialog dialog = new Dialog(this, R.style.my_dialog_style);
            View view = getLayoutInflater().inflate(R.layout.dialog_xieyi_view, null);
            TextView tvMessage = view.findViewById(R.id.tv_message);
            // The span offsets below are hard-coded character indexes into this exact string,
            // counting the four leading tabs and the tab after the comma. Editing the text without
            // recounting moves the links onto the wrong characters.
            String str = "\t\t\t\t在你使用小语月经期助手前，\t请认真阅读并了解《用户协议》和《隐私协政策》点击同意即表示你已经阅读同意全部条款。";
            SpannableString spannable = new SpannableString(str);
            // This span covers indexes 33 up to 40, which is 《隐私协政策》 with both brackets: 《用户协议》
            // ends at 31, 和 is 32, so the second bracketed title runs 33 to 39.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginActivity.this, MoreNoticeInfoActivity.class);
                    intent.putExtra("title", "隐私协议策");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF779A"));
                    ds.setUnderlineText(false);
                }
            }, 33, 40, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            // This span covers indexes 26 up to 32, which is 《用户协议》. The tabs and thirteen
            // characters through the comma fill 0 to 16, the tab is 17, eight more characters
            // reach 25, and the six-character bracketed title starts at 26.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent intent = new Intent(LoginActivity.this, MoreNoticeInfoActivity.class);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#FF779A"));
                    ds.setUnderlineText(false);
                }
            }, 26, 32, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the TextView would not pass taps on to the
            // ClickableSpans.
            tvMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvMessage.setHighlightColor(0); // 设置点击后的颜色为透明

            tvMessage.setText(spannable);
            view.findViewById(R.id.queding_Text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The flag is stored before the application's onCreate is rerun and before
                    // routing, so the dialog is not shown again even if routing never finishes.
                    ProcessChecker.setFlag(LoginActivity.this, ProcessChecker.KEY_AGREED);
                    BaseApp.getInstance().onCreate();
                    navigateNext();
                }

            });

            view.findViewById(R.id.left_Text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setContentView(view);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it and one of
            // the two buttons must be chosen.
            dialog.setCancelable(false);
            dialog.show();
        } else {
            navigateNext();
        }

    }

    /**
     * 开屏页进入不同的界面
     */
    final void navigateNext() {
        DataSupport.findAll(MenstruationTime.class).clear();
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        // A missing password row yields null and a missing settings row yields an empty key, so
        // with neither row stored the routing below picks LoadActivity.
        String savedPassword = miMa == null ? null : miMa.getPassword();
        String savedKey = yueJingSetting == null ? "" : yueJingSetting.getKey();
        // The stored values are read now, before the delay, and the runnable is posted to a
        // Handler on this thread's looper about 1500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                // The checks run in order. A non-empty password wins and opens LogActivity;
                // otherwise any key other than "3", including the empty default, opens
                // LoadActivity; only key "3" reaches MainActivity.
                if (!TextUtils.isEmpty(savedPassword)) {
                    intent.setClass(LoginActivity.this, LogActivity.class);
                    intent.putExtra("password", "2");
                } else if (!savedKey.equals("3")) {
                    Log.e("key=3", "this is s test for test");
                    intent.setClass(LoginActivity.this, LoadActivity.class);
                } else {
                    Log.e("else", "test else");
                    intent.setClass(LoginActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing here removes the splash, so pressing back from the next screen does
                // not return to it.
                finish();
            }
        }, 1500);   //延迟1.5秒
    }

}
