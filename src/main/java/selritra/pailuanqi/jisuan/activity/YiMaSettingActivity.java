/*
 * Settings screen for a menstrual tracker that shows the stored period length, cycle length and
 * last start date, and turns a password lock on or off. refreshSettings reads the first
 * YueJingSetting and MiMa rows through LitePal and fills the views bound in onCreate. It runs
 * again on every onStart and again whenever a child settings screen returns result code 101. The
 * cached password field decides whether openPassWord starts PasswordActivity or shows a dialog
 * that removes the password. Other handlers open notice and agreement pages, the app store or a
 * feedback contact, or show confirmation dialogs that lead to reset, cycle-length or period-length
 * screens.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.bean.MiMa;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.utils.StatesBarControlUtil;
import selritra.pailuanqi.jisuan.view.ConfirmDialog;

public class YiMaSettingActivity extends BaseActivity
{
    /**
     * onStart always follows onCreate, so refreshSettings finds its views bound. Running it here
     * also picks up changes made in PasswordActivity or other screens when the user comes back.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        refreshSettings();
    }

    private RelativeLayout updatePasswordLayout;
    private View      passwordLine;
    private ImageView passwordImage;
    private TextView  menstrualDaysText;
    private TextView  cycleDaysText;
    private TextView  lastTimeText;
    private TextView  agreementText;
    /**
     * Cached from the first YueJingSetting row, or 7 and 28 when no row exists; only
     * refreshSettings writes them.
     */
    private int       menstrualDays;
    private int       cycleDays;
    /**
     * Null means no lock is set. openPassWord reads it to choose between setting and removing the
     * password, and refreshSettings rewrites it.
     */
    private String    password;
    private YueJingSetting setting;
    /**
     * Shared with the password dialog's click listeners; each openPassWord call replaces both with
     * the newly shown dialog and its input field.
     */
    EditText text;
    Dialog  dialog;

    // 读取经期设置和密码状态并刷新界面
    public final void refreshSettings()
    {
        // Only the first row is used. getNum and getRe must hold decimal integer strings, since
        // Integer.parseInt throws NumberFormatException otherwise. With no row the screen shows
        // 7天, 28天 and an empty last-start date.
        setting = DataSupport.findFirst(YueJingSetting.class);
        menstrualDays = setting == null ? 7 : Integer.parseInt(setting.getNum());
        cycleDays = setting == null ? 28 : Integer.parseInt(setting.getRe());

        menstrualDaysText.setText(menstrualDays + "天");
        cycleDaysText.setText(cycleDays + "天");
        // A row with a non-null password counts as locked. Then the middle line and the
        // change-password row appear and the icon switches to d3; otherwise both hide and d4
        // shows.
        MiMa miMa = DataSupport.findFirst(MiMa.class);
        password=(miMa==null)?null:miMa.getPassword();
        if (password != null)
        {
            passwordLine.setVisibility(View.VISIBLE);
            updatePasswordLayout.setVisibility(View.VISIBLE);
            passwordImage.setImageResource(R.drawable.d3);
        }
        else
        {
            passwordLine.setVisibility(View.GONE);
            updatePasswordLayout.setVisibility(View.GONE);
            passwordImage.setImageResource(R.drawable.d4);
        }
        String startTime = setting == null ? "" : setting.getStartTime();
        lastTimeText.setText(startTime);
    }

    /**
     * Reports true to the BaseActivity hook; this screen sets its own status-bar colour and white
     * status text in onCreate.
     */
    @Override
    public final boolean isStatusBarExempt()
    {
        return true;
    }

    public void backHome(View v)
    {
        finish();
    }

    public void getFeedback(View v)
    {
        // A false return means no installed app accepted the intent built by openQqContact.
        if (!openQqContact("inhkNqwIiVOlC5aS35rY6Np1hplXfKFo")) {
            Toast.makeText(this, "未安装手Q或安装的版本不支持", Toast.LENGTH_SHORT).show();
        }
    }

    private boolean openQqContact(String key)
    {
        Intent intent = new Intent();
        // The key is appended to an already percent-encoded http URL, so the whole link travels as
        // one query value of the custom scheme.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try
        {
            // startActivity throws when no installed app handles this scheme; the exception is
            // swallowed and false returned, and the caller then shows a toast.
            startActivity(intent);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void getHighPraise(View v)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
            return;
        }
        catch (Exception e)
        {
            Toast.makeText(this, "此手机不能进行好评!", Toast.LENGTH_SHORT).show();
        }
    }

    public void goKnowledgePage(View v)
    {
        startActivity(new Intent(this, KnowledgePageActivity.class));
    }

    public void goNoticePage(View v)
    {
        startActivity(new Intent(this, MoreNoticeInfoActivity.class));
    }

    public void jumpMoreNotice(View v)
    {
        startActivity(new Intent(this, MoreNoticeActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode. settingCycle and settingMenstrNum both
        // start their screens with request 0, so either one returning 101 lands here.
        if (resultCode == 101)
        {
            refreshSettings();
            // The plain Handler has no handleMessage override, so this activity does nothing of
            // its own when the confirm button is tapped.
            ConfirmDialog confirmDialog = new ConfirmDialog(this, new Handler());
            View view = View.inflate(this, R.layout.dialog_ovulation, null);
            TextView messageText = view.findViewById(R.id.tv_message);
            ((TextView)view.findViewById(R.id.tv_title)).setText("操作成功");
            messageText.setText("你的设置已经生效，如月经提前或延迟，可以用月经开始，月经结束按钮操作。");
            confirmDialog.show(view, new int[]{ R.id.queding_Text });
            // Passes 111 back to the activity that started this screen, so it can tell that
            // settings changed.
            setResult(111);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_main);

        StatesBarControlUtil.setStatusBarColor(this, getResources().getColor(R.color.app_background), StatesBarControlUtil.StateWordColors.WHITE_STATE_WORD_COLOR);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        finish();
                    }
                });
        // All these lookups must finish before onStart calls refreshSettings, which writes to the
        // views without null checks.
        passwordLine = findViewById(R.id.v_password_middle_line);
        lastTimeText = findViewById(R.id.tv_lastTime);
        menstrualDaysText = findViewById(R.id.tv_Tday);
        cycleDaysText = findViewById(R.id.tv_cycle);
        passwordImage = findViewById(R.id.img_password);
        updatePasswordLayout = findViewById(R.id.rl_updatePwd);
        agreementText = findViewById(R.id.tv_bottom_agent);
        
        // The span ranges index into this string: 用户协议 covers 0 to 4, the separator " | " covers 4
        // to 7, and 隐私政策 covers 7 to 11, the string's full length. Changing the text means
        // updating both ranges.
        SpannableString spannableString =new SpannableString("用户协议 | 隐私政策");
        spannableString.setSpan(new ClickableSpan(){

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    // Replaces the default link colour with dark grey and keeps the underline.
                    ds.setColor(Color.parseColor("#333333"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget)
                {
                    // Both spans open MoreNoticeInfoActivity and differ only in the title extra
                    // they pass.
                    Intent intent=new Intent(YiMaSettingActivity.this,MoreNoticeInfoActivity.class);
                    intent.putExtra("title","用户协议");
                    startActivity(intent);
                }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan(){

                @Override
                public void updateDrawState(TextPaint ds)
                {
                    ds.setColor(Color.parseColor("#333333"));
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget)
                {
                    Intent intent=new Intent(YiMaSettingActivity.this,MoreNoticeInfoActivity.class);
                    intent.putExtra("title","隐私政策");
                    startActivity(intent);
                }
            }, 7, 11, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans still draw
        // but never get clicks.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        //设置点击后的高亮颜色为透明
        agreementText.setText(spannableString);
    }

    public void openPassWord(View v)
    {
        // With no stored password the tap goes to PasswordActivity to create one. Otherwise the
        // user must enter the current password to turn the lock off.
        if (password == null)
        {
            startActivity(new Intent(this, PasswordActivity.class));
        }
        else
        {
            LayoutInflater inflater = LayoutInflater.from(this);
            LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pass_dialog, null);
            dialog = new Dialog(this, R.style.my_dialog_style);
            // The dialog is shown before its window content is replaced, so the inflated
            // pass_dialog layout becomes the window's whole content.
            dialog.show();
            dialog.getWindow().setContentView(layout);
            // Clearing these two flags lets the dialog window take focus and show the input method
            // for its EditText.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // Resizes the dialog to fit the keyboard; the keyboard is not opened on its own.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            text = layout.findViewById(R.id.edit);
            layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
            layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        // The input is trimmed and compared with a password read fresh from the
                        // database rather than the cached field, so a value changed elsewhere
                        // still counts.
                        String str = text.getText().toString().trim();
                        MiMa miMa = DataSupport.findFirst(MiMa.class);
                        String pass = (miMa==null)?null:miMa.getPassword();
                        // An empty or missing stored password counts as a failure: the field shows
                        // an error and the dialog stays open, just as on a mismatch.
                        if (!TextUtils.isEmpty(pass))
                        {
                            if (!str.equals(pass))
                            {
                                text.setError("密码不正确！");
                                return;
                            }
                            // Removes every MiMa row, not just the first. refreshSettings then
                            // sets password to null, hides the change-password row and swaps the
                            // icon, so the next openPassWord tap goes to PasswordActivity.
                            DataSupport.deleteAll(MiMa.class);
                            refreshSettings();
                            showToast("关闭成功！");
                        }
                        else
                        {
                            text.setError("请输入正确密码！");
                            return;
                        }
                        // Reached only after a successful removal; both error paths return first.
                        dialog.dismiss();
                    }
                });
        }
    }

    public void resetting(View v)
    {
        // The handler switches on msg.what against the ids given to show. Only tv_yes acts,
        // starting LoadActivity without waiting for a result; tv_no does nothing.
        ConfirmDialog dialog=new ConfirmDialog(this, new Handler(){

                    @Override
                    public void handleMessage(Message msg)
                    {
                        switch(msg.what)
                        {
                            case R.id.tv_yes:
                                Intent intent=new Intent(YiMaSettingActivity.this, LoadActivity.class);
                                startActivity(intent);
                                break;
                            case R.id.tv_no:
                                break;
                        }
                    }
                });
        View view= View.inflate(this, R.layout.dialog_yima_sol,null);
        TextView tv_message= view.findViewById(R.id.tv_message);
        TextView tv_title= view.findViewById(R.id.tv_title);
        TextView tv_no= view.findViewById(R.id.tv_no);
        TextView tv_yes= view.findViewById(R.id.tv_yes);
        tv_no.setText("否");
        tv_yes.setText("是");
        tv_title.setText("提示");
        tv_message.setText("之前记录的月经时间都清零，分析也重新统计。");
        dialog.show(view, new int[]{R.id.tv_yes,R.id.tv_no});
    }
    
    public void settingCycle(View v)
    {
        // Unlike resetting, a confirmed edit uses startActivityForResult. A result code of 101
        // from LoadSetCycleAcitivity then reaches onActivityResult and refreshes the shown values.
        ConfirmDialog dialog=new ConfirmDialog(this, new Handler(){

                @Override
                public void handleMessage(Message msg)
                {
                    switch(msg.what)
                    {
                        case R.id.tv_yes:
                            Intent intent=new Intent(YiMaSettingActivity.this, LoadSetCycleAcitivity.class);
                            startActivityForResult(intent, 0);
                            break;
                        case R.id.tv_no:
                            break;
                    }
                }

              
            });
        View view= View.inflate(this, R.layout.dialog_yima_sol,null);
        TextView tv_message= view.findViewById(R.id.tv_message);
        TextView tv_title= view.findViewById(R.id.tv_title);
        TextView tv_no= view.findViewById(R.id.tv_no);
        TextView tv_yes= view.findViewById(R.id.tv_yes);
        tv_no.setText("否");
        tv_yes.setText("是");
        tv_title.setText("提示");
        tv_message.setText("本次修改是修改本周期和未来周期，如修改以往周期可以用日历下面姨妈来了，姨妈走了调试，你是否继续修改。");
        dialog.show(view, new int[]{R.id.tv_yes,R.id.tv_no});
    }

    public void settingMenstrNum(View v)
    {
        // Same flow and warning text as settingCycle, but it opens LoadSetNumActivity to change
        // the period length.
        ConfirmDialog dialog=new ConfirmDialog(this, new Handler(){

                @Override
                public void handleMessage(Message msg)
                {
                    switch(msg.what)
                    {
                        case R.id.tv_yes:
                            Intent intent=new Intent(YiMaSettingActivity.this, LoadSetNumActivity.class);
                            startActivityForResult(intent, 0);
                            break;
                        case R.id.tv_no:
                            break;
                    }
                }


            });
        View view= View.inflate(this, R.layout.dialog_yima_sol,null);
        TextView tv_message= view.findViewById(R.id.tv_message);
        TextView tv_title= view.findViewById(R.id.tv_title);
        TextView tv_no= view.findViewById(R.id.tv_no);
        TextView tv_yes= view.findViewById(R.id.tv_yes);
        tv_no.setText("否");
        tv_yes.setText("是");
        tv_title.setText("提示");
        tv_message.setText("本次修改是修改本周期和未来周期，如修改以往周期可以用日历下面姨妈来了，姨妈走了调试，你是否继续修改。");
        dialog.show(view, new int[]{R.id.tv_yes,R.id.tv_no});
    }

    /**
     * Opens the same PasswordActivity used to create a password. refreshSettings makes this row
     * visible only while a password exists.
     */
    public void updatePassWord(View v)
    {
        startActivity(new Intent(this, PasswordActivity.class));
    }
}
