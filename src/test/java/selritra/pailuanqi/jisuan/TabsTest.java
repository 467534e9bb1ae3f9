/*
 * Drives MainActivity's bottom-navigation tabs under Robolectric against rows saved before the
 * activity is built, then checks what the statistics, analysis and habit tabs show, store and
 * delete. Each test calls Seed.setup first, may save more model rows with save(), and only then
 * starts the activity, so the tabs load that data when they first show. startOn switches the tab
 * and drains the main looper, and view reads ids from whichever fragment is not hidden, because
 * several tabs reuse the same ids. Dialogs opened by clicks are reached through
 * ShadowDialog.getLatestDialog, so each lookup must come right after the click that opened it.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daivd.chart.core.LineChart;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selritra.pailuanqi.jisuan.activity.MainActivity;
import selritra.pailuanqi.jisuan.bean.AiAi;
import selritra.pailuanqi.jisuan.bean.GreenAndRedHeartTime;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.bean.XiGuan;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * setup() takes the activity through create, start and resume; idle() then runs any work the
     * tab switch left on the main looper, so the chosen tab is showing before view() looks in it.
     */
    private MainActivity startOn(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A view of the tab that is showing (the tabs share some ids). */
    @SuppressWarnings("unchecked")
    private static <T extends View> T view(MainActivity activity, int id) {
        // Returns the view from the first fragment in the manager's list that is not hidden, so it
        // relies on tabs being switched by hide and show; with no visible fragment it returns
        // null.
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return (T) fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    /**
     * Stores one MenstruationTime row: the second argument goes to setCycle and the third to
     * setMenCount, so cycle(d, 5, 26) saves cycle 5 and menCount 26.
     */
    private static void cycle(String start, int period, int length) {
        MenstruationTime time = new MenstruationTime();
        time.setStartTime(start);
        time.setCycle(period);
        time.setMenCount(length);
        time.save();
    }

    @Test
    public void statsChartGetsTheMonthsTemperatures() {
        Seed.setup(2, 5, 28);
        TiWen tiWen = new TiWen();
        // Only the third day of the current month gets a reading, so day 1 has none.
        tiWen.setTime(new LocalDate().withDayOfMonth(3).toString("yyyy-MM-dd"));
        tiWen.setValue("36.6");
        tiWen.save();
        MainActivity activity = startOn(R.id.navigation_tongji);
        LineChart chart = view(activity, R.id.lc_tw_tz);
        // Touching the third day draws the mark with that day's temperature; the first day has none.
        final List<String> marks = new ArrayList<>();
        chart.getProvider().a(new com.daivd.chart.e.a.a() {
            @Override
            public void draw(Canvas canvas, float x, float y, String text) {
                marks.add(text);
            }
        });
        // The touch x is built to land on a day's point: the chart draws index i at 40dp + i ×
        // step, with step = (width − 40dp − 16dp) / (labels − 1), taking one label per day of the
        // month. For a 30-day month, width 1000px and density 1, step = 944 / 29 ≈ 32.6, so day 3
        // is touched at 40 + 65.1, which rounds back to index 2.
        float density = activity.getResources().getDisplayMetrics().density;
        int days = new LocalDate().dayOfMonth().getMaximumValue();
        float step = (chart.getWidth() - 56 * density) / (days - 1);
        for (int day : new int[]{1, 3}) {
            chart.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40 * density + (day - 1) * step, 50, 0));
            // Drawing after each touch is what calls the mark, since the chart hands a mark to it
            // only from onDraw for the touched index; day 1 adds nothing, day 3 adds its value
            // followed by the unit.
            chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        assertEquals(Arrays.asList("36.6℃"), marks);
        // The month dialog opens on the shown month.
        view(activity, R.id.ll_check_time).performClick();
        NumberPickerView month = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yue);
        // The picker holds the plain month number, for example "7" in July, not a padded "07".
        assertEquals(String.valueOf(new LocalDate().getMonthOfYear()), month.getContentByCurrValue());
    }

    @Test
    public void analysisShowsMostFrequentLengthsAndFertileWindow() {
        LocalDate today = new LocalDate();
        // Start dates are spaced by the cycles' third arguments: 95 − 65 = 30, as passed to
        // Seed.setup, 65 − 39 = 26 and 39 − 5 = 34.
        Seed.setup(95, 5, 30);
        // The seeded cycle starts 95 days ago; three more follow, the last one 5 days ago.
        cycle(today.minusDays(65).toString("yyyy-MM-dd"), 5, 26);
        cycle(today.minusDays(39).toString("yyyy-MM-dd"), 6, 34);
        cycle(today.minusDays(5).toString("yyyy-MM-dd"), 5, 28);
        MainActivity activity = startOn(R.id.navigation_fenxi);
        assertEquals(View.VISIBLE, view(activity, R.id.ll_tuice_pailuan_time).getVisibility());
        // Window: shortest earlier cycle 26 - 18 .. longest 34 - 11 days after the last start.
        assertEquals(today.minusDays(5).plusDays(8).toString("yyyy-MM-dd"),
                ((TextView) view(activity, R.id.tv_analy_month_3)).getText().toString());
        // Worked through: 26 − 18 = 8 and 34 − 11 = 23 days after the start 5 days ago give today
        // + 3 and today + 18.
        assertEquals(today.minusDays(5).plusDays(23).toString("yyyy-MM-dd"),
                ((TextView) view(activity, R.id.tv_analy_month_4)).getText().toString());
        // Only that iv_wenhao_end opens a dialog that is showing is checked, not its text.
        view(activity, R.id.iv_wenhao_end).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void habitBoxesStoreTodayAndCountTheMonth() {
        Seed.setup(2, 5, 28);
        MainActivity activity = startOn(R.id.navigation_xiguan);
        CheckBox fruit = view(activity, R.id.cb_shuiguo);
        // Ticking cb_shuiguo and then cb_zaoqi saves today's XiGuan row with codes 2 and 6 in that
        // order; the row is read back before the tab is left, so each change is written at once.
        fruit.setChecked(true);
        ((CheckBox) view(activity, R.id.cb_zaoqi)).setChecked(true);
        XiGuan today = DataSupport.where("time = ?", new LocalDate().toString("yyyy-MM-dd")).findFirst(XiGuan.class);
        assertEquals(Arrays.asList(2, 6), today.getList());
        int days = new LocalDate().dayOfMonth().getMaximumValue();
        // One ticked day out of the month: with 31 days the text is "1/31" and the progress is 100
        // / 31 = 3 by integer division.
        assertEquals("1/" + days, ((TextView) view(activity, R.id.tv_shuiguo_jindu)).getText().toString());
        assertEquals(100 / days, ((ProgressBar) view(activity, R.id.pb_shuiguo)).getProgress());
        // The fruit day list deletes only the fruit code of the day.
        view(activity, R.id.cl_shuiguo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_xiguan);
        // Row 0 is built straight from the adapter and its delete view clicked; that row is
        // expected to be today's entry.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        today = DataSupport.where("time = ?", new LocalDate().toString("yyyy-MM-dd")).findFirst(XiGuan.class);
        // Only code 2 is removed; code 6 stays, and the count falls to 0 of the month's days.
        assertEquals(Arrays.asList(6), today.getList());
        assertEquals("0/" + days, ((TextView) view(activity, R.id.tv_shuiguo_jindu)).getText().toString());
        // Shown again after a tick on Home, the tab reloads today's boxes.
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Idling after each switch lets view() find the newly shown fragment; the cb_shuiguo
        // ticked next is Home's box with the same id.
        nav.setSelectedItemId(R.id.navigation_zhuye);
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) view(activity, R.id.cb_shuiguo)).setChecked(true);
        nav.setSelectedItemId(R.id.navigation_xiguan);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckBox) view(activity, R.id.cb_shuiguo)).isChecked());
    }

    /**
     * Saves one AiAi row for a day, with the JSON array of labels as its content.
     */
    private static void notes(String day, String labels) {
        AiAi aiAi = new AiAi();
        aiAi.setTime(day);
        aiAi.setContent(labels);
        aiAi.save();
    }

    @Test
    public void statsNoteEditAndDeletePassEmptyEntriesAndMoveTheMarks() {
        Seed.setup(2, 5, 28);
        String first = new LocalDate().withDayOfMonth(1).toString("yyyy-MM-dd");
        String second = new LocalDate().withDayOfMonth(2).toString("yyyy-MM-dd");
        // Each day's content starts with an entry whose subtitle is empty, followed by one note;
        // editing and deleting are expected to pass over such entries.
        notes(first, "[{\"subtitle\":\"\"},{\"title\":\"安全套\",\"subtitle\":\"21:00\",\"extra\":\"1\"}]");
        notes(second, "[{\"subtitle\":\"\"},{\"title\":\"安全套\",\"subtitle\":\"22:00\",\"extra\":\"2\"}]");
        GreenAndRedHeartTime hearts = new GreenAndRedHeartTime();
        // Both days start in the green list, held as a JSON array of date strings.
        hearts.setGreenTimeContent("[\"" + first + "\",\"" + second + "\"]");
        hearts.save();
        MainActivity activity = startOn(R.id.navigation_tongji);
        ListView list = view(activity, R.id.lv_aiai_list);
        // The long-click goes straight to the listener with a null view, so the listener may use
        // only the position; position 1 is the row edited, which belongs to the first day, as the
        // asserts below show.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Picking rb_wucuoshi and confirming with tv_yes moves the first day from the green list
        // to the red list.
        dialog.findViewById(R.id.rb_wucuoshi).performClick();
        dialog.findViewById(R.id.tv_yes).performClick();
        hearts = DataSupport.findFirst(GreenAndRedHeartTime.class);
        assertTrue(!hearts.getGreenTimeContent().contains(first));
        assertTrue(hearts.getRedTimeContent().contains(first));
        // Now the first day holds one note; the second day's 22:00 note is the third row.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting the second day's only note leaves "[]", so its leading empty entry goes too,
        // and the day leaves the green list.
        assertEquals("[]", DataSupport.where("time = ?", second).findFirst(AiAi.class).getContent());
        assertTrue(!DataSupport.findFirst(GreenAndRedHeartTime.class).getGreenTimeContent().contains(second));
    }

    @Test
    public void statsMonthDialogCancelledKeepsTheShownMonth() {
        Seed.setup(2, 5, 28);
        XinQing mood = new XinQing();
        mood.setTime(new LocalDate().toString("yyyy-MM-dd"));
        mood.setIndex("2");
        mood.save();
        MainActivity activity = startOn(R.id.navigation_tongji);
        // rb_xinqing switches lv_aiai_list to XinQing rows, and today's single row makes the count
        // 1.
        view(activity, R.id.rb_xinqing).performClick();
        assertEquals(1, ((ListView) view(activity, R.id.lv_aiai_list)).getAdapter().getCount());
        view(activity, R.id.ll_check_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPickerView year = dialog.findViewById(R.id.dialog_nian);
        // The picker gets a 200×200 frame so its touch handling has a size; a down and an up at
        // the same point near the top make a tap on it while the dialog is open.
        year.layout(0, 0, 200, 200);
        year.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
        year.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 20, 0));
        // The dialog is cancelled, not confirmed, so whatever the tap picked must not reach the
        // month that is shown.
        dialog.cancel();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.navigation_zhuye);
        nav.setSelectedItemId(R.id.navigation_tongji);
        // One idle drains both tab switches; still one row back on the statistics tab means the
        // shown month, the one holding today's entry, did not change.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ListView) view(activity, R.id.lv_aiai_list)).getAdapter().getCount());
    }
}
