/*
 * Unlocks the app by checking the typed text after every edit against the stored password, and
 * opens MainActivity when they match. One fixed code instead deletes all stored passwords before
 * opening MainActivity. A forgot-password link tries to open a chat URL and shows a toast if that
 * fails.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.bean.MiMa;

public class LogActivity extends BaseActivity {
   EditText log_et;
    /**
     * Holding the activity as a Context lets the inner TextWatcher start MainActivity and then
     * finish this screen through a cast.
     */
    Context context = this;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log2);
        findViewById(R.id.forgot_password).setOnClickListener(v -> {
            try {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";//uin是发送过去的qq号码
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {//若手机未安装手Q或安装的版本不支持
               Toast.makeText(this, "QQ未安装", Toast.LENGTH_LONG).show();
            }
        });
        log_et=findViewById(R.id.et_logpass);
        log_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit and re-reads the first MiMa row each time, so a password
                // changed meanwhile is picked up.
                String string = log_et.getText().toString().trim();

                MiMa miMa = DataSupport.findFirst(MiMa.class);
                // Typing this exact text removes every MiMa row and skips the password check
                // entirely.
                if(string.equals("888444")){
                    showToast("密码删除成功！");
                    DataSupport.deleteAll(MiMa.class);
                    startActivity(new Intent(context,MainActivity.class));
                    ((Activity)context).finish();
                }else {
                    // With no MiMa row, the comparison is against null, which String.equals never
                    // matches, so only the fixed code gets through.
                    if (!string.equals(miMa == null ? null : miMa.getPassword())) {
                        // The error toast waits for exactly six characters, so partly typed input
                        // stays silent.
                        if(string.length()==6)
                            showToast("密码不正确!");
                    } else {
                        startActivity(new Intent(context,MainActivity.class));
                        ((Activity)context).finish();

                    }
                }
            }
        });
    }
}
