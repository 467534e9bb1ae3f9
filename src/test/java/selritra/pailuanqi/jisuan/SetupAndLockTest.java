/*
 * Checks the setup pages, the password lock screen and MenstruationDao under Robolectric. Setup
 * tests tap through LoadActivity on its defaults and read back the YueJingSetting and cycle rows.
 * Lock tests save a MiMa row through lockWith, then only set text in the lock field, and the
 * screen reacts without any button press. The DAO test writes cycles out of order and follows how
 * the DAO sorts, matches and updates them by start-date string.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import selritra.pailuanqi.jisuan.activity.LoadActivity;
import selritra.pailuanqi.jisuan.activity.LogActivity;
import selritra.pailuanqi.jisuan.activity.MainActivity;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.MiMa;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;

@RunWith(RobolectricTestRunner.class)
public class SetupAndLockTest {

    @Test
    public void setupStoresSettingAndCyclesThenOpensMain() {
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        finishSetup(activity);

        // The setup defaults are key 3, period 7 and cycle 28, with exactly one cycle sharing the
        // setting's start date.
        YueJingSetting setting = DataSupport.findFirst(YueJingSetting.class);
        assertEquals("3", setting.getKey());
        assertEquals("7", setting.getNum());
        assertEquals("28", setting.getRe());
        List<MenstruationTime> cycles = MenstruationDao.getInstance(activity).getAll();
        assertEquals(1, cycles.size());
        assertEquals(setting.getStartTime(), cycles.get(0).getStartTime());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSetupEarlyKeepsTheCycles() {
        // A cycle seeded 40 days back must remain after leaving the setup after one page.
        Seed.setup(40, 5, 28);
        LoadActivity activity = Robolectric.buildActivity(LoadActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_load_next).performClick();
        activity.finish();
        assertEquals(1, MenstruationDao.getInstance(activity).getAll().size());
    }

    /** Taps 下一步, 下一步, 完成 on the setup pages, leaving each on its default. */
    static void finishSetup(Activity load) {
        // Idling before the first tap and before the last lets pages posted to the main looper
        // settle. The third tap ends the setup and starts MainActivity.
        shadowOf(Looper.getMainLooper()).idle();
        load.findViewById(R.id.iv_load_next).performClick();
        load.findViewById(R.id.iv_load_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        load.findViewById(R.id.iv_load_next).performClick();
    }

    /**
     * The password is saved before the screen is built, so the lock screen starts with it already
     * stored.
     */
    private LogActivity lockWith(String password) {
        MiMa miMa = new MiMa();
        miMa.setPassword(password);
        miMa.save();
        return Robolectric.buildActivity(LogActivity.class).setup().get();
    }

    @Test
    public void lockOpensOnTheRightPasswordOnly() {
        LogActivity activity = lockWith("123456");
        EditText input = activity.findViewById(R.id.et_logpass);
        // Setting the text alone runs the check. A wrong six digits toasts at once and starts
        // nothing.
        input.setText("654321");
        assertEquals("密码不正确!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        input.setText("123456");
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lockMasterCodeClearsThePassword() {
        LogActivity activity = lockWith("123456");
        ((EditText) activity.findViewById(R.id.et_logpass)).setText("888444");
        // 888444 was typed although the stored password is 123456, yet the MiMa row is gone and
        // MainActivity opens.
        assertNull(DataSupport.findFirst(MiMa.class));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSaysQqIsMissing() {
        LogActivity activity = lockWith("123456");
        // With activity checking on, starting an intent that no installed activity handles throws
        // ActivityNotFoundException instead of being recorded. The screen answers that with the
        // toast checked below.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void daoKeepsStartOrderAndUpdatesByTheOldStart() {
        MenstruationDao dao = MenstruationDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        // Saved out of order, the rows come back from getAll ascending by start date: 2025-12-30
        // first and 2026-03-01 last.
        for (String start : new String[]{"2026-03-01", "2025-12-30", "2026-01-28"}) {
            MenstruationTime time = new MenstruationTime();
            time.setStartTime(start);
            time.setCycle(5);
            time.setMenCount(30);
            dao.save(time);
        }
        List<MenstruationTime> all = dao.getAll();
        assertEquals("2025-12-30", all.get(0).getStartTime());
        assertEquals("2026-03-01", all.get(2).getStartTime());
        // findByStartTime matches on part of the date, so 2026 hits 2026-03-01 and 2026-01-28 but
        // not 2025-12-30.
        assertEquals(2, dao.findByStartTime("2026").size());
        MenstruationTime moved = all.get(1);
        moved.setStartTime("2026-02-02");
        moved.setMenCount(26);
        // The row is found by its old start, 2026-01-28, and rewritten with 2026-02-02 and
        // menCount 26. It stays in the middle, and the first row keeps 30.
        dao.updateStartTime("2026-01-28", moved);
        all = dao.getAll();
        assertEquals("2026-02-02", all.get(1).getStartTime());
        assertEquals(26, all.get(1).getMenCount());
        assertEquals(30, all.get(0).getMenCount());
        // For 2026-03-01, passing false gives 26, the menCount of the row just before it, and
        // passing true gives 30.
        assertEquals(26, dao.getMenCountBefore(false, "2026-03-01"));
        assertEquals(30, dao.getMenCountBefore(true, "2026-03-01"));
    }

    @Test
    public void passwordRefusesEmptyFields() {
        selritra.pailuanqi.jisuan.activity.PasswordActivity activity =
                Robolectric.buildActivity(selritra.pailuanqi.jisuan.activity.PasswordActivity.class).setup().get();
        // With every field empty, a toast appears and nothing is saved.
        activity.findViewById(R.id.bt_determine).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(DataSupport.findFirst(MiMa.class));
    }
}
