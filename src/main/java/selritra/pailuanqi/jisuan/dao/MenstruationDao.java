/*
 * Keeps one lazily created instance that reads and writes menstruation cycle rows through LitePal.
 * Every list it returns is sorted by the start string. Start strings are compared as text, so the
 * order is chronological only for zero-padded yyyy-MM-dd values.
 */
package selritra.pailuanqi.jisuan.dao;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.bean.MenstruationTime;

/**
 * 月经周期的存取，周期按开始日期排序
 */
public class MenstruationDao {
    private static MenstruationDao instance;

    public static MenstruationDao getInstance(Context context) {
        if (instance == null) {
            instance = new MenstruationDao();
        }
        return instance;
    }

    /**
     * Sorts the given list in place, ascending by start string, and returns that same list.
     */
    private static List<MenstruationTime> sorted(List<MenstruationTime> list) {
        Collections.sort(list, new Comparator<MenstruationTime>() {
            @Override
            public int compare(MenstruationTime a, MenstruationTime b) {
                return a.getStartTime().compareTo(b.getStartTime());
            }
        });
        return list;
    }

    public List<MenstruationTime> getAll() {
        return sorted(DataSupport.findAll(MenstruationTime.class));
    }

    /**
     * 某一年开始的周期
     */
    public List<MenstruationTime> findByStartTime(String year) {
        // The pattern matches starts that begin with the year followed by a dash. A four-digit
        // year therefore selects the starts in that calendar year.
        return sorted(DataSupport.where("startTime like ?", year + "-%").find(MenstruationTime.class));
    }

    public void save(MenstruationTime time) {
        time.save();
    }

    public void deleteAll() {
        DataSupport.deleteAll(MenstruationTime.class);
    }

    /**
     * 把 time 的数据写进开始日期为 oldStart 的周期
     */
    public void updateStartTime(String oldStart, MenstruationTime time) {
        // Overwrites every row whose start equals oldStart with the fields of time, so duplicate
        // rows with that start all change.
        time.updateAll("startTime = ?", oldStart);
    }

    /**
     * date 之前开始的周期中最短（longest 为 false）或最长的周期天数
     */
    public int getMenCountBefore(boolean longest, String date) {
        // 0 means nothing found yet, and it is also the result when no cycle starts before date.
        // Example: earlier cycles with counts 28, 30 and 26 give 26 when longest is false and 30
        // when it is true.
        int result = 0;
        for (MenstruationTime time : getAll()) {
            // The comparison is strict, so a cycle that starts on date itself is excluded.
            if (time.getStartTime().compareTo(date) < 0
                    && (result == 0 || (longest ? time.getMenCount() > result : time.getMenCount() < result))) {
                result = time.getMenCount();
            }
        }
        return result;
    }
}
