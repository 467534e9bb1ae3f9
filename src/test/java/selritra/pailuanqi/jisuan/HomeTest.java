/*
 * Robolectric tests that start MainActivity on cycle data seeded through Seed.setup and drive the
 * home screen with clicks. They cover calendar day states and month paging, tab switching and the
 * double back press, ending and starting a period, daily mood and temperature entries, cycles
 * predicted up to today, and habit checkboxes. After each action that posts work, the main looper
 * is idled before asserting. Day states come from the calendar grid's adapter items.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import selritra.pailuanqi.jisuan.activity.MainActivity;
import selritra.pailuanqi.jisuan.bean.DateGridItem;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.TiWen;
import selritra.pailuanqi.jisuan.bean.XinQing;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;

/**
 * Runs on a 400 by 1400 dp screen with native graphics rendering.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1400dp")
public class HomeTest {

    /**
     * Builds the activity through its full start-up, then idles the main looper so that posted
     * start-up work has run.
     */
    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Returns the first adapter item for the date with a non-empty title, skipping items whose
     * title is empty. It returns null when the shown month lacks the date.
     */
    private static DateGridItem cell(GridView grid, LocalDate date) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            DateGridItem item = (DateGridItem) grid.getAdapter().getItem(i);
            if (!item.title.isEmpty() && item.localDate.equals(date)) {
                return item;
            }
        }
        return null;
    }

    /** Pages the calendar to the date's month and reads the date's cell. */
    private static int state(MainActivity activity, LocalDate date) {
        // The month label reads year-month with the month unpadded, and wanted is built the same
        // way.
        TextView month = activity.findViewById(R.id.time_local);
        String wanted = date.getYear() + "-" + date.getMonthOfYear();
        // Pages at most 24 times. Each loop compares the shown and wanted months as year × 12 +
        // month and clicks next when the target is later, previous otherwise.
        for (int i = 0; i < 24 && !month.getText().toString().equals(wanted); i++) {
            String[] shown = month.getText().toString().split("-");
            boolean later = Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1]) < date.getYear() * 12 + date.getMonthOfYear();
            activity.findViewById(later ? R.id.next : R.id.up_local).performClick();
        }
        // cell only finds the date once its month is shown.
        return cell((GridView) activity.findViewById(R.id.mgridview), date).state;
    }

    @Test
    public void calendarMarksPeriodFertileOvulationAndSafeDays() throws Exception {
        // The returned start is parsed below, and every expected state is an offset from it.
        String start = Seed.setup(2, 5, 28);
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.mgridview);
        LocalDate first = LocalDate.parse(start);
        // Today's cell starts in state 0 and carries the today flag.
        assertEquals(0, cell(grid, new LocalDate()).state);
        assertTrue(cell(grid, new LocalDate()).isToday);
        StartTest.screenshot(activity, "home");
        // Month view moves: after the next month the same cells belong to the following month.
        TextView month = activity.findViewById(R.id.time_local);
        // One next click followed by two up_local clicks leaves the label one month before
        // today's.
        activity.findViewById(R.id.next).performClick();
        LocalDate next = new LocalDate().plusMonths(1);
        assertEquals(next.getYear() + "-" + next.getMonthOfYear(), month.getText().toString());
        activity.findViewById(R.id.up_local).performClick();
        activity.findViewById(R.id.up_local).performClick();
        LocalDate previous = new LocalDate().minusMonths(1);
        assertEquals(previous.getYear() + "-" + previous.getMonthOfYear(), month.getText().toString());
        // Day types of the cycle: 5 period days, then safe, fertile around day 14 before the next start, ovulation day.
        assertEquals(0, state(activity, first.plusDays(4)));
        assertEquals(2, state(activity, first.plusDays(5)));
        assertEquals(1, state(activity, first.plusDays(10)));
        // Ovulation, state 3, falls at offset 14, which is the 28-day cycle minus 14. Offset 10
        // before it is state 1.
        assertEquals(3, state(activity, first.plusDays(14)));
        assertEquals(2, state(activity, first.plusDays(20)));
        // Offset 28 starts the next predicted cycle, so offsets 28 and 28 + 5 repeat the states of
        // offsets 0 and 5.
        assertEquals(0, state(activity, first.plusDays(28)));
        assertEquals(2, state(activity, first.plusDays(28 + 5)));
    }

    @Test
    public void tabsSwitchAndBackTwiceLeaves() {
        Seed.setup(2, 5, 28);
        MainActivity activity = start();
        com.google.android.material.bottomnavigation.BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        // Selecting navigation_fenxi hides fragment 0 and shows fragment 1. Selecting
        // navigation_zhuye shows fragment 0 again.
        nav.setSelectedItemId(R.id.navigation_fenxi);
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        assertTrue(fragments.get(0).isHidden());
        assertFalse(fragments.get(1).isHidden());
        nav.setSelectedItemId(R.id.navigation_zhuye);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragments.get(0).isHidden());
        // The first back press leaves the activity running; the second finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void periodEndAndStartReplanTheCycles() {
        String start = Seed.setup(3, 5, 28);
        MainActivity activity = start();
        MenstruationDao dao = MenstruationDao.getInstance(activity);
        // Today is day 4 of the period: ending it today gives a 4-day period.
        activity.findViewById(R.id.image_ystop).performClick();
        // Confirms the end. Idling lets the posted updates land before the DAO is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getAll is sorted by start, so the seeded row is at index 0.
        assertEquals(4, dao.getAll().get(0).getCycle());
        // A start inside the last period moves that period to start on the day.
        activity.findViewById(R.id.image_ystart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MenstruationTime> cycles = dao.getAll();
        assertEquals(new LocalDate().toString("yyyy-MM-dd"), cycles.get(0).getStartTime());
        // The existing row is moved rather than joined by a new one, so one cycle remains.
        assertEquals(1, cycles.size());
    }

    @Test
    public void dayRecordsStoreMoodAndTemperature() {
        Seed.setup(2, 5, 28);
        MainActivity activity = start();
        String today = new LocalDate().toString("yyyy-MM-dd");
        // The first tap stores index 2 for today. Tapping the same mood again stores -1 instead of
        // deleting the row.
        activity.findViewById(R.id.iv_xinqing_2).performClick();
        assertEquals("2", DataSupport.where("time = ?", today).findFirst(XinQing.class).getIndex());
        activity.findViewById(R.id.iv_xinqing_2).performClick();
        assertEquals("-1", DataSupport.where("time = ?", today).findFirst(XinQing.class).getIndex());
        activity.findViewById(R.id.rl_tiwen).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with an empty field keeps the dialog showing.
        dialog.findViewById(R.id.tv_yes).performClick();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_number)).setText("37.5");
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals("37.5", DataSupport.where("time = ?", today).findFirst(TiWen.class).getValue());
        // The label shows the value with the ℃ unit and a bracketed suffix.
        assertEquals("37.5℃(低烧)", ((TextView) activity.findViewById(R.id.tv_edit_tiwen)).getText().toString());
        activity.findViewById(R.id.rl_aiai).performClick();
        // rl_aiai starts an activity for result, passing today's date as pickTime.
        assertEquals(today, shadowOf(activity).getNextStartedActivityForResult().intent.getStringExtra("pickTime"));
    }

    @Test
    public void predictedCyclesAreAppendedUpToToday() {
        String start = Seed.setup(60, 5, 28);
        MainActivity activity = start();
        List<MenstruationTime> cycles = MenstruationDao.getInstance(activity).getAll();
        // With a 28-day cycle, stored starts at offsets 0, 28 and 56 give three rows. The last one
        // starts 56 days after the seed.
        assertEquals(3, cycles.size());
        assertEquals(start, cycles.get(0).getStartTime());
        assertEquals(LocalDate.parse(start).plusDays(56).toString("yyyy-MM-dd"), cycles.get(2).getStartTime());
    }

    @Test
    public void periodEndOutsideTwoToFifteenDaysIsRefused() {
        Seed.setup(20, 5, 28);
        MainActivity activity = start();
        activity.findViewById(R.id.image_ystop).performClick();
        // The refused end shows a toast and leaves the stored length at 5.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("月经期不得低于2天以及大于15天", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(5, MenstruationDao.getInstance(activity).getAll().get(0).getCycle());
    }

    @Test
    public void startTooSoonAfterTheLastOneAsksWhichStartWasReal() {
        String start = Seed.setup(40, 5, 28);
        MainActivity activity = start();
        // last is the start of the second cycle, 28 days after the seed. The choice dialog offers
        // it alongside the seed start.
        String last = LocalDate.parse(start).plusDays(28).toString("yyyy-MM-dd");
        activity.findViewById(R.id.image_ystart).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog choice = ShadowDialog.getLatestDialog();
        // The two buttons carry the candidate starts as their text.
        assertEquals(last, ((TextView) choice.findViewById(R.id.tv_yes)).getText().toString());
        assertEquals(start, ((TextView) choice.findViewById(R.id.tv_no)).getText().toString());
        // Choosing last gives the cycle at index 1, which starts at last, a menCount of 12, and
        // adds a third row starting today.
        choice.findViewById(R.id.tv_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<MenstruationTime> cycles = MenstruationDao.getInstance(activity).getAll();
        assertEquals(3, cycles.size());
        assertEquals(12, cycles.get(1).getMenCount());
        assertEquals(new LocalDate().toString("yyyy-MM-dd"), cycles.get(2).getStartTime());
    }

    @Test
    public void untickingTheLastHabitWhoseDayIsGoneStoresNothing() {
        Seed.setup(2, 5, 28);
        android.widget.CheckBox fruit = start().findViewById(R.id.cb_shuiguo);
        fruit.setChecked(true);
        // The rows are deleted directly, so the untick finds no stored row, and the assert
        // requires that it does not create one.
        DataSupport.deleteAll(selritra.pailuanqi.jisuan.bean.XiGuan.class);
        fruit.setChecked(false);
        assertNull(DataSupport.findFirst(selritra.pailuanqi.jisuan.bean.XiGuan.class));
    }
}
