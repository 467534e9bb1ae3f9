package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w400dp-h1400dp")
public class HomeTest {

    private MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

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
        TextView month = activity.findViewById(R.id.time_local);
        String wanted = date.getYear() + "-" + date.getMonthOfYear();
        for (int i = 0; i < 24 && !month.getText().toString().equals(wanted); i++) {
            String[] shown = month.getText().toString().split("-");
            boolean later = Integer.parseInt(shown[0]) * 12 + Integer.parseInt(shown[1]) < date.getYear() * 12 + date.getMonthOfYear();
            activity.findViewById(later ? R.id.next : R.id.up_local).performClick();
        }
        return cell((GridView) activity.findViewById(R.id.mgridview), date).state;
    }

    @Test
    public void calendarMarksPeriodFertileOvulationAndSafeDays() throws Exception {
        String start = Seed.setup(2, 5, 28);
        MainActivity activity = start();
        GridView grid = activity.findViewById(R.id.mgridview);
        LocalDate first = LocalDate.parse(start);
        assertEquals(0, cell(grid, new LocalDate()).state);
        assertTrue(cell(grid, new LocalDate()).isToday);
        StartTest.screenshot(activity, "home");
        // Month view moves: after the next month the same cells belong to the following month.
        TextView month = activity.findViewById(R.id.time_local);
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
        assertEquals(3, state(activity, first.plusDays(14)));
        assertEquals(2, state(activity, first.plusDays(20)));
        assertEquals(0, state(activity, first.plusDays(28)));
        assertEquals(2, state(activity, first.plusDays(28 + 5)));
    }
}
