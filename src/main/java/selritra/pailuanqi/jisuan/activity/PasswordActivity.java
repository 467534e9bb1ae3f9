/*
 * Lets the user set, change or delete one stored password kept as a LitePal MiMa row, read with
 * DataSupport.findFirst each time it is needed rather than cached. onCreate shows the set form
 * when no password is stored and the change form otherwise. The confirm button re-reads storage
 * and picks its branch from that, not from which form is visible. The delete link opens a dialog
 * that removes every MiMa row once the stored password is typed, then swaps the forms back. A
 * successful set or change finishes the activity.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.bean.MiMa;
import selritra.pailuanqi.jisuan.utils.StatesBarControlUtil;

public class PasswordActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Exactly one of these two layouts is visible at a time: the set form when no password is
     * stored, the change form otherwise.
     */
    LinearLayout setPasswordLayout;
    LinearLayout alterPasswordLayout;

    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Current password on the change form; checked live by the TextWatcher and checked again on
     * confirm.
     */
    EditText oldPasswordInput;
    /**
     * Replaced by a new dialog on each delete tap; the dialog's listeners read these fields, so
     * they always see the latest dialog and its input.
     */
    Dialog passwordDialog;
    EditText dialogPasswordInput;
    /**
     * Holds the activity so the anonymous listeners can pass it to Toast.makeText.
     */
    Context context = this;
    private EditText passwordInput;
    private EditText passwordConfirmInput;

    /**
     * Closes the screen without saving anything.
     */
    public void backHome(View v) {
        finish();
    }

    @Override
    public final boolean isStatusBarExempt() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        StatesBarControlUtil.setStatusBarColor(this, getResources().getColor(R.color.app_background),
                StatesBarControlUtil.StateWordColors.WHITE_STATE_WORD_COLOR);

        alterPasswordLayout = findViewById(R.id.layout_alterpassword);
        setPasswordLayout = findViewById(R.id.layout_setpassword);

        TextView sure = findViewById(R.id.bt_determine);
        sure.setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        //未设置密码布局
        newPasswordInput = findViewById(R.id.et_newpassword);
        confirmPasswordInput = findViewById(R.id.et_newpassword2);
        //已设置密码布局
        oldPasswordInput = findViewById(R.id.et_oldpassword);
        passwordInput = findViewById(R.id.et_password);
        passwordConfirmInput = findViewById(R.id.et_password2);

        oldPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-queries storage on every edit, so the comparison always uses the current
                // stored value.
                MiMa miMa = DataSupport.findFirst(MiMa.class);
                String password = null;
                if (miMa != null) {
                    password = miMa.getPassword();
                }
                if (password != null) {
                    // Feedback appears only when the raw text is exactly six characters; the
                    // comparison trims it, so " 12345" has length 6 but compares as "12345".
                    // Shorter or longer input, or no stored password, shows nothing.
                    if (oldPasswordInput.getText().toString().length() == 6 && oldPasswordInput.getText().toString().trim().equals(password)) {
                        Toast.makeText(context, "原始密码正确", Toast.LENGTH_LONG).show();
                    } else if (oldPasswordInput.getText().toString().length() == 6 && !oldPasswordInput.getText().toString().trim().equals(password)) {
                        Toast.makeText(context, "原密码不正确", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        //判断设置密码是否历史保存
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        String password = null;
        if (miMa != null) {
            password = miMa.getPassword();
        }
        // A missing row and a row with a null password both count as no password here.
        if (password != null) {
            setPasswordLayout.setVisibility(View.GONE);
            alterPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            setPasswordLayout.setVisibility(View.VISIBLE);
            alterPasswordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_determine:
                // Read again at click time, so the branch follows storage even if the password was
                // deleted earlier in this screen.
                MiMa miMa = DataSupport.findFirst(MiMa.class);
                String password = null;
                if (miMa != null) {
                    password = miMa.getPassword();
                }
                // Set branch: no stored password, so the values come from the new-password fields
                // of the set form.
                if (TextUtils.isEmpty(password)) {
                    if (!TextUtils.isEmpty(newPasswordInput.getText().toString().trim()) && !TextUtils.isEmpty(confirmPasswordInput.getText().toString().trim())) {
                        if (newPasswordInput.getText().toString().trim().equals(confirmPasswordInput.getText().toString().trim())) {
                            // Keeps a single row: a new MiMa is saved only when none exists;
                            // otherwise updateAll writes the password into every MiMa row.
                            if (miMa == null) {
                                miMa = new MiMa();
                                miMa.setPassword(newPasswordInput.getText().toString().trim());
                                miMa.save();
                            } else {
                                miMa.setPassword(newPasswordInput.getText().toString().trim());
                                miMa.updateAll();
                            }
                            // Finishing happens only after a write; a mismatch or empty input
                            // keeps the form open with a toast.
                            finish();
                        } else {
                            Toast.makeText(context, "两次输入的密码不同", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Change branch: the old password is compared untrimmed while new ones are
                    // trimmed, so "123456 " does not match a stored "123456".
                    if (!oldPasswordInput.getText().toString().equals(password)) {
                        Toast.makeText(context, "旧密码不正确不能修改", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Both new fields must be non-empty after trimming and equal before the stored
                    // value is overwritten.
                    if (!TextUtils.isEmpty(passwordInput.getText().toString().trim()) && !TextUtils.isEmpty(passwordConfirmInput.getText().toString().trim())) {
                        if (passwordInput.getText().toString().trim().equals(passwordConfirmInput.getText().toString().trim())) {
                            if (miMa == null) {
                                miMa = new MiMa();
                                miMa.setPassword(passwordInput.getText().toString().trim());
                                miMa.save();
                            } else {
                                miMa.setPassword(passwordInput.getText().toString().trim());
                                miMa.updateAll();
                            }
                            finish();
                        } else {
                            Toast.makeText(context, "两次输入的密码不同", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.tv_delete:
                LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.pass_dialog,null);
                passwordDialog = new AlertDialog.Builder(this).create();
                passwordDialog.show();
                passwordDialog.getWindow().setContentView(layout);
                // An AlertDialog created without its own text field blocks the soft keyboard by
                // default; clearing these flags lets the EditText in the custom layout take focus
                // and type.
                passwordDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                // The keyboard starts hidden, and the window resizes when it opens.
                passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialogPasswordInput = layout.findViewById(R.id.edit);
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passwordDialog.dismiss();
                    }
                });
                layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MiMa miMa = DataSupport.findFirst(MiMa.class);
                        String password = null;
                        if (miMa != null) {
                            password = miMa.getPassword();
                        }
                        String inputPassword = dialogPasswordInput.getText().toString().trim();
                        // With no stored password the delete button does nothing: no toast, and
                        // the dialog stays open.
                        if (!TextUtils.isEmpty(password)) {
                            if(!inputPassword.equals(password)) {
                                showToast("密码不正确！");
                                return;
                            }
                            showToast("密码删除成功！");
                            // Removes every MiMa row, so findFirst returns null afterwards and
                            // both onCreate and the confirm button treat the user as having no
                            // password.
                            DataSupport.deleteAll(MiMa.class);
                            alterPasswordLayout.setVisibility(View.GONE);
                            setPasswordLayout.setVisibility(View.VISIBLE);
                            passwordDialog.dismiss();
                        }
                    }
                });
                break;
        }
    }
}
