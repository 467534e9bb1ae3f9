/*
 * Writes one start date to two rows: a YueJingSetting row with key 3 (the key the setup screens
 * also store) and a MenstruationTime row. It returns that date as yyyy-MM-dd. In the cycle row,
 * the cycle field holds the period length and menCount holds the cycle length.
 */
package selritra.pailuanqi.jisuan;

import org.joda.time.LocalDate;

import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;

/** Stores a finished setup whose last period started daysAgo days before today. */
final class Seed {
    static String setup(int daysAgo, int periodLength, int cycleLength) {
        String start = new LocalDate().minusDays(daysAgo).toString("yyyy-MM-dd");
        YueJingSetting setting = new YueJingSetting();
        setting.setKey("3");
        setting.setStartTime(start);
        setting.setNum(String.valueOf(periodLength));
        setting.setRe(String.valueOf(cycleLength));
        setting.save();
        MenstruationTime time = new MenstruationTime();
        time.setStartTime(start);
        time.setCycle(periodLength);
        time.setMenCount(cycleLength);
        time.save();
        return start;
    }
}
