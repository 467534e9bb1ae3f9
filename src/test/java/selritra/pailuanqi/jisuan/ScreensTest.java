/*
 * Walks through the app's screens one activity at a time under Robolectric. Results are read from
 * started intents, toasts, dialogs, result codes and the LitePal tables the screens write. The
 * tests cover splash routing after the agreement; setting, changing and deleting a password; the
 * period length set through its number picker; the knowledge, notice and web pages; and the
 * love-note dialog that marks days in GreenAndRedHeartTime. State built earlier in a test method,
 * such as a saved MiMa row, changes how later activities in the same method behave.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import selritra.pailuanqi.jisuan.activity.AiAiNoteActivity;
import selritra.pailuanqi.jisuan.activity.KnowledgePageActivity;
import selritra.pailuanqi.jisuan.activity.LoadSetNumActivity;
import selritra.pailuanqi.jisuan.activity.LoginActivity;
import selritra.pailuanqi.jisuan.activity.MainActivity;
import selritra.pailuanqi.jisuan.activity.MoreNoticeActivity;
import selritra.pailuanqi.jisuan.activity.MoreNoticeInfoActivity;
import selritra.pailuanqi.jisuan.activity.PasswordActivity;
import selritra.pailuanqi.jisuan.activity.WebActivity;
import selritra.pailuanqi.jisuan.activity.YiMaSettingActivity;
import selritra.pailuanqi.jisuan.bean.AiAi;
import selritra.pailuanqi.jisuan.bean.GreenAndRedHeartTime;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.MiMa;
import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;
import selritra.pailuanqi.jisuan.utils.ProcessChecker;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Returns the class name of the next intent the activity started, or null when none is queued.
     * Each call takes that intent off the queue.
     */
    private static String next(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void agreementConsentAndTheThreeRoutesAfterTheSplash() {
        // With nothing stored, the splash shows the agreement dialog first. Confirming sets
        // KEY_AGREED, and idling 1500 ms of looper time runs the delayed jump, which goes to setup
        // because no setting exists yet.
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.queding_Text).performClick();
        assertTrue(ProcessChecker.isFlagSet(first, ProcessChecker.KEY_AGREED));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals("selritra.pailuanqi.jisuan.activity.LoadActivity", next(first));

        // The agreement flag stays set within this test. With a setup seeded, the splash now goes
        // to MainActivity.
        Seed.setup(2, 5, 28);
        LoginActivity done = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), next(done));

        // Once a password is also stored, the splash goes to the lock screen instead of
        // MainActivity, even though the setup exists.
        MiMa miMa = new MiMa();
        miMa.setPassword("123456");
        miMa.save();
        LoginActivity locked = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        assertEquals("selritra.pailuanqi.jisuan.activity.LogActivity", next(locked));
    }

    @Test
    public void refusingTheAgreementCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Refusing finishes the splash and leaves KEY_AGREED unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_Text).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(!ProcessChecker.isFlagSet(activity, ProcessChecker.KEY_AGREED));
    }

    @Test
    public void passwordSetChangeAndDelete() {
        // With no MiMa row the screen is in set mode. Mismatched entries only toast; matching
        // entries save the first row.
        PasswordActivity activity = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_newpassword)).setText("111111");
        ((EditText) activity.findViewById(R.id.et_newpassword2)).setText("222222");
        activity.findViewById(R.id.bt_determine).performClick();
        assertEquals("两次输入的密码不同", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_newpassword2)).setText("111111");
        activity.findViewById(R.id.bt_determine).performClick();
        assertEquals("111111", DataSupport.findFirst(MiMa.class).getPassword());

        // A second instance sees the saved row and shows the change layout. It checks the old
        // password before writing the new pair.
        PasswordActivity change = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, change.findViewById(R.id.layout_alterpassword).getVisibility());
        ((EditText) change.findViewById(R.id.et_oldpassword)).setText("999999");
        change.findViewById(R.id.bt_determine).performClick();
        assertEquals("旧密码不正确不能修改", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_oldpassword)).setText("111111");
        ((EditText) change.findViewById(R.id.et_password)).setText("333333");
        ((EditText) change.findViewById(R.id.et_password2)).setText("333333");
        change.findViewById(R.id.bt_determine).performClick();
        assertEquals("333333", DataSupport.findFirst(MiMa.class).getPassword());

        PasswordActivity delete = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // Deleting asks for the current password in a dialog. Once the row is removed, the screen
        // shows the set layout again.
        delete.findViewById(R.id.tv_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("333333");
        dialog.findViewById(R.id.delete).performClick();
        assertNull(DataSupport.findFirst(MiMa.class));
        assertEquals(View.VISIBLE, delete.findViewById(R.id.layout_setpassword).getVisibility());
    }

    @Test
    public void settingsShowLengthsAndChangeThePeriodLength() {
        // Seed writes period 5 and cycle 28, which are shown with the 天 suffix. The start date
        // string is shown as stored.
        String start = Seed.setup(2, 5, 28);
        YiMaSettingActivity settings = Robolectric.buildActivity(YiMaSettingActivity.class).setup().get();
        assertEquals("5天", ((TextView) settings.findViewById(R.id.tv_Tday)).getText().toString());
        assertEquals("28天", ((TextView) settings.findViewById(R.id.tv_cycle)).getText().toString());
        assertEquals(start, ((TextView) settings.findViewById(R.id.tv_lastTime)).getText().toString());
        // The click handler is called directly. Passing null works because this path does not use
        // its view.
        settings.settingMenstrNum(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is started for a result, so its intent comes from the for-result queue rather
        // than from getNextStartedActivity.
        Intent intent = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(LoadSetNumActivity.class.getName(), intent.getComponent().getClassName());

        LoadSetNumActivity num = Robolectric.buildActivity(LoadSetNumActivity.class, intent).setup().get();
        selritra.pailuanqi.jisuan.view.NumberPickerView picker = num.findViewById(R.id.num_wheel);
        assertEquals("5", picker.getContentByCurrValue());
        // The picker has no parent, so it is laid out by hand at 200x200. A tap at y=180, near its
        // bottom edge, moves the selection from 5 to 7.
        picker.layout(0, 0, 200, 200);
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 100, 180, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 100, 180, 0);
        picker.onTouchEvent(down);
        picker.onTouchEvent(up);
        assertEquals("7", picker.getContentByCurrValue());
        // Confirming writes 7 to YueJingSetting.num and to the cycle field of the first stored
        // cycle, and sets result code 101.
        num.findViewById(R.id.bt_determine).performClick();
        assertEquals("7", DataSupport.findFirst(YueJingSetting.class).getNum());
        assertEquals(7, MenstruationDao.getInstance(num).getAll().get(0).getCycle());
        assertEquals(101, shadowOf(num).getResultCode());
    }

    @Test
    public void knowledgeNoticesAndWebPages() {
        KnowledgePageActivity knowledge = Robolectric.buildActivity(KnowledgePageActivity.class).setup().get();
        ExpandableListView list = knowledge.findViewById(R.id.expand_list_id);
        // The knowledge list has 4 groups and opens with the first group expanded.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertTrue(list.isGroupExpanded(0));

        MoreNoticeActivity notices = Robolectric.buildActivity(MoreNoticeActivity.class).setup().get();
        notices.findViewById(R.id.tv_menu_3).performClick();
        Intent intent = shadowOf(notices).getNextStartedActivity();
        // The menu entry passes the layout resource id to show as the int extra type.
        assertEquals(R.layout.layout_more_notice_info_3, intent.getIntExtra("type", 0));
        MoreNoticeInfoActivity info = Robolectric.buildActivity(MoreNoticeInfoActivity.class, intent).setup().get();
        info.findViewById(R.id.tv_left_back).performClick();
        assertTrue(info.isFinishing());

        // Without a url extra, the web page shows the not_net view.
        WebActivity empty = Robolectric.buildActivity(WebActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.not_net).getVisibility());
        WebActivity web = Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://www.notice-host.example/a.html").putExtra("title", "公告")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, web.findViewById(R.id.not_net).getVisibility());
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which here is the
        // url extra.
        assertEquals("http://www.notice-host.example/a.html", shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("公告", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void loveNotesAddEditDeleteAndHearts() {
        // The note screen takes the date twice, as yyyy-MM-dd and as the day of the month dd.
        String day = new LocalDate().toString("yyyy-MM-dd");
        AiAiNoteActivity notes = Robolectric.buildActivity(AiAiNoteActivity.class,
                new Intent().putExtra("pickTime", day).putExtra("pickTimeDay", new LocalDate().toString("dd"))).setup().get();
        notes.findViewById(R.id.ll_add_aiai).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_wucuoshi).performClick();
        ((EditText) dialog.findViewById(R.id.et_time)).setText("");
        // Confirming with an empty time is refused and the dialog stays open. The 22:00 entered
        // next is accepted.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_time)).setText("22:00");
        dialog.findViewById(R.id.tv_yes).performClick();
        // A note saved with rb_wucuoshi adds its date to the red content, checked here by
        // substring.
        assertTrue(DataSupport.findFirst(GreenAndRedHeartTime.class).getRedTimeContent().contains(day));
        ListView list = notes.findViewById(R.id.lv_aiai);
        assertEquals(1, list.getAdapter().getCount());

        // A fresh row view from the adapter is clicked directly. The edit dialog opens only
        // because the row handles that click itself.
        list.getAdapter().getView(0, null, list).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Switching the note to rb_anquantao moves the date from red to green and rewrites the
        // note's content.
        dialog.findViewById(R.id.rb_anquantao).performClick();
        dialog.findViewById(R.id.tv_yes).performClick();
        GreenAndRedHeartTime hearts = DataSupport.findFirst(GreenAndRedHeartTime.class);
        assertTrue(hearts.getGreenTimeContent().contains(day));
        assertTrue(!hearts.getRedTimeContent().contains(day));
        assertTrue(DataSupport.where("time = ?", day).findFirst(AiAi.class).getContent().contains("安全套"));

        list.getAdapter().getView(0, null, list).performClick();
        // Deleting the only note empties the list and removes its date from the green content.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!DataSupport.findFirst(GreenAndRedHeartTime.class).getGreenTimeContent().contains(day));
        notes.findViewById(R.id.lv_aiai);
        notes.finish();
        // Finishing leaves result code 110 for the caller.
        assertEquals(110, shadowOf(notes).getResultCode());
    }

    /**
     * Opens the note screen for the given date, with the same two extras in the same formats.
     */
    private static AiAiNoteActivity notesOn(LocalDate date) {
        return Robolectric.buildActivity(AiAiNoteActivity.class, new Intent()
                .putExtra("pickTime", date.toString("yyyy-MM-dd")).putExtra("pickTimeDay", date.toString("dd"))).setup().get();
    }

    @Test
    public void loveNoteEditOnAnEarlierDayMovesItsMark() {
        String earlier = new LocalDate().minusDays(1).toString("yyyy-MM-dd");
        // Adds an rb_anquantao note yesterday and another today, so both dates are in the green
        // content before the edit.
        for (LocalDate date : new LocalDate[]{new LocalDate().minusDays(1), new LocalDate()}) {
            notesOn(date).findViewById(R.id.ll_add_aiai).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.rb_anquantao).performClick();
            ((EditText) dialog.findViewById(R.id.et_time)).setText("22:00");
            dialog.findViewById(R.id.tv_yes).performClick();
        }
        // Edits yesterday's note to rb_wucuoshi. Yesterday's date must move from green to red,
        // while today keeps a note of its own.
        ListView list = notesOn(new LocalDate().minusDays(1)).findViewById(R.id.lv_aiai);
        list.getAdapter().getView(0, null, list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rb_wucuoshi).performClick();
        dialog.findViewById(R.id.tv_yes).performClick();
        GreenAndRedHeartTime hearts = DataSupport.findFirst(GreenAndRedHeartTime.class);
        assertTrue(!hearts.getGreenTimeContent().contains(earlier));
        assertTrue(hearts.getRedTimeContent().contains(earlier));
    }
}
