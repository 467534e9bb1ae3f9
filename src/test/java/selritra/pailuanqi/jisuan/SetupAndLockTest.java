package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_load_next).performClick();
        activity.findViewById(R.id.iv_load_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.iv_load_next).performClick();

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
        assertNull(DataSupport.findFirst(MiMa.class));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgotPasswordSaysQqIsMissing() {
        LogActivity activity = lockWith("123456");
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.findViewById(R.id.forgot_password).performClick();
        assertEquals("QQ未安装", ShadowToast.getTextOfLatestToast());
    }
}
