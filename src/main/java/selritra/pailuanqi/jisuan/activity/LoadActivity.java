/*
 * Runs a three-page setup flow that collects a start date, a period length and a cycle length,
 * then saves them as the settings row and rebuilds the stored cycle records. Each page is a
 * fragment in a ViewPager, and the "next" text moves the pager on until the last page, where one
 * tap saves everything and opens MainActivity. The click handler and the page listener share
 * currentPage, which decides whether a tap advances or finishes. The static addDays helper steps
 * the start date forward one cycle at a time while the records are generated.
 */
package selritra.pailuanqi.jisuan.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.a_2;
import net.lucode.hackware.magicindicator.c$1;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.litepal.crud.DataSupport;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.adapter.FragmentPageAdapter;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.base.BaseFragment;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.calendar.PeriodLengthFragment;
import selritra.pailuanqi.jisuan.calendar.CycleLengthFragment;
import selritra.pailuanqi.jisuan.calendar.StartDateFragment;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;
import selritra.pailuanqi.jisuan.view.CircleNavigator;

public class LoadActivity extends BaseActivity {
    ViewPager viewPager;
    int currentPage=0;
    List<BaseFragment> fragments;
    TextView tv_next;
    MenstruationDao dao;
    YueJingSetting yueJingSetting;

    StartDateFragment startDateFragment;
    String setKey;
    /**
     * Shifts a yyyy-MM-dd string by whole days: it parses the string, adds the days as
     * milliseconds to the instant and formats the result with the same pattern.
     */
    public static String addDays(String date, long days) {
        // 解析输入日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date dt = null;
        try {
            dt = df.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Because days is a long, the whole product is computed in long arithmetic; for days = 28
        // it is 28 × 86,400,000 = 2,419,200,000 ms, which would overflow an int.
        Date d = new Date(dt.getTime() + days * 24 * 60 * 60 * 1000);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return dft.format(d);
    }
    private a_2 indicatorHelper = new a_2();
    private Context context = this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load);
        tv_next =findViewById(R.id.iv_load_next);
        viewPager=findViewById(R.id.viewpager_load);
        // Null until a settings row has been saved; both the key check and the save-or-update
        // choice on finish depend on this.
        yueJingSetting= DataSupport.findFirst(YueJingSetting.class);
        dao=MenstruationDao.getInstance(this);
        // There are only three pages, so a limit of 3 keeps every fragment alive. The click
        // handler needs this because it reads all three pages' values on every tap, even on the
        // first page.
        viewPager.setOffscreenPageLimit(3);
        fragments=new ArrayList<>();
       startDateFragment=new StartDateFragment();
        fragments.add(startDateFragment);
        fragments.add(new PeriodLengthFragment());
        fragments.add(new CycleLengthFragment());
        FragmentPageAdapter fragmentPageAdapter=new FragmentPageAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(fragmentPageAdapter);
        // Using an empty key when no row exists keeps the later equals("3") checks from running on
        // null.
        setKey=yueJingSetting==null?"":yueJingSetting.getKey();
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        CircleNavigator commonNavigator = new CircleNavigator(LoadActivity.this);
        commonNavigator.setCircleCount(fragments.size());
        commonNavigator.setNormalCircleColor(Color.parseColor("#E5E5E5"));
        commonNavigator.setSelectedCircleColor(Color.WHITE);
        commonNavigator.setCircleClickListener(new CircleNavigator.CircleClickListener() {
            @Override
            public void onCircleSelected(int index) {
                viewPager.setCurrentItem(index);
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        viewPager.addOnPageChangeListener(new c$1(magicIndicator));
        // Reads all three fragments' current values first; on any page but the last, the tap only
        // moves the pager on by one.
        tv_next.setOnClickListener(v ->{
                String startTime = startDateFragment.getPageName();
                int periodDays = Integer.parseInt(fragments.get(1).getPageName());
                int cycleDays = Integer.parseInt(fragments.get(2).getPageName());
            if(currentPage==2) {
                // Clears every stored cycle record before regenerating them, so finishing the flow
                // again does not pile up duplicates.
                dao.deleteAll();
                if(yueJingSetting==null) {
                    yueJingSetting = new YueJingSetting();
                    if (!setKey.equals("3"))
                        yueJingSetting.setKey("3");
                    yueJingSetting.setStartTime(startTime);
                    yueJingSetting.setNum(String.valueOf(periodDays));
                    yueJingSetting.setRe(String.valueOf(cycleDays));

                    yueJingSetting.save();
                }else {
                    if (!setKey.equals("3"))
                        yueJingSetting.setKey("3");
                    yueJingSetting.setStartTime(startTime);
                    yueJingSetting.setNum(String.valueOf(periodDays));
                    yueJingSetting.setRe(String.valueOf(cycleDays));
                    // LitePal's updateAll() without conditions writes these values to every
                    // settings row.
                    yueJingSetting.updateAll();
                }
                LocalDate startDate = new LocalDate();


                if(!TextUtils.isEmpty(startTime)) {
                    // Counts how many whole cycles fit between today and the chosen start date,
                    // plus one for the start itself. For example, a start 60 days away with
                    // cycleDays 28 gives 60 / 28 = 2, plus 1 = 3 records, at offsets 0, 28 and 56
                    // days.
                    int size = Math.abs(Days.daysBetween(startDate, LocalDate.parse(startTime, DateTimeFormat.forPattern("yyyy-MM-dd"))).getDays())/cycleDays + 1;
                    for (int i = 0; i < size; i++) {
                        MenstruationTime menstruationTime=new MenstruationTime();
                        menstruationTime.setStartTime(startTime);
                        // setCycle receives the period length and setMenCount the cycle length;
                        // the two picker activities write the same fields in the same way.
                        menstruationTime.setCycle(periodDays);
                        menstruationTime.setMenCount(cycleDays);
                        // The date is advanced after the record has taken the current value, so
                        // the first record keeps the chosen start date.
                        startTime = addDays(startTime, cycleDays);
                        dao.save(menstruationTime);
                    }
                    // Navigation happens only inside the non-empty start date check; with no date
                    // the data is still saved, but the activity stays open.
                    Intent intent=new Intent(LoadActivity.this, MainActivity.class);
                    // CLEAR_TOP removes any activities stacked above an existing MainActivity
                    // before it is shown.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("page","main2");
                    startActivity(intent);
                    LoadActivity.this.finish();
                }

            }else{
                 // currentPage is also updated by the scroll listener, so swipes and taps agree on
                 // the page.
                 viewPager.setCurrentItem(currentPage+1);
                 currentPage++;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tracks swipes as well as taps, and switches the label to "完成" on the last page
                // and "下一步" elsewhere.
                currentPage=position;
                tv_next.setText(currentPage==2?"完成":"下一步");

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

}
