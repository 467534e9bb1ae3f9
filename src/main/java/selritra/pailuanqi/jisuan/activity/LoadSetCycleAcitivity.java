/*
 * Lets the user pick a cycle length from 16 to 99 days on a wheel, then writes it to the newest
 * cycle record and to the settings row. When a settings row exists, the wheel starts on the saved
 * value; otherwise pickedValue keeps its default of "28". Confirming sets a result code chosen by
 * an intent extra and closes the screen.
 */
package selritra.pailuanqi.jisuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.litepal.crud.DataSupport;

import java.util.List;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.bean.MenstruationTime;
import selritra.pailuanqi.jisuan.bean.YueJingSetting;
import selritra.pailuanqi.jisuan.dao.MenstruationDao;
import selritra.pailuanqi.jisuan.utils.DisplayUtils;
import selritra.pailuanqi.jisuan.view.NumberPickerView;

public class LoadSetCycleAcitivity extends BaseActivity {
    String[] values;
    String pickedValue="28";

    YueJingSetting yueJingSetting;

    public void backHome(View view) {

      finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_loadset3);
        yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        int savedValue = 0;
        if(yueJingSetting!=null){
            // savedValue stays 0 when there is no row, and 0 is outside the wheel's range.
            savedValue=Integer.parseInt(yueJingSetting.getRe());
        }
        ImageView back=findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) back.getLayoutParams();
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        // Moves the back icon down by the status bar height.
        relParam.setMargins(0, statusBarHeight, 0, 0);
        back.setLayoutParams(relParam);
        back.setVisibility(View.VISIBLE);
        TextView bt_determine=findViewById(R.id.bt_determine);
        bt_determine.setVisibility(View.VISIBLE);
        bt_determine.setOnClickListener(v -> {
            MenstruationDao dao = MenstruationDao.getInstance(this);
            List<MenstruationTime> all = dao.getAll();
            if(all.size()>0){
               // Only the last record returned by getAll() gets the new cycle length; earlier
               // records keep theirs.
               MenstruationTime time= all.get(all.size()-1);
               time.setMenCount(Integer.parseInt(pickedValue));
               dao.updateStartTime(time.getStartTime(),time);
            }
            if(yueJingSetting!=null) {
                yueJingSetting.setRe(pickedValue);
                yueJingSetting.updateAll();
            }
            // Returns 101 by default. When the caller set isFinishMainPage, it returns 102 and
            // starts MainActivity before finishing.
            if(!getIntent().getBooleanExtra("isFinishMainPage",false))
                setResult(101);
            else {
                setResult(102);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }

            finish();
        });
        // Holds 84 entries, 16 through 99, so values[i] is 16 + i.
        values = new String[84];
        int j=0;
        for (int i = 16; i < 100; i++){
            values[j] =String.valueOf(i);
            j++;
        }
        values = new String[84];
        int l=0;
        for (int i = 16; i < 100; i++){
            values[l] =String.valueOf(i);
            l++;
        }
        NumberPickerView num_wheel = findViewById(R.id.num_wheel);
        num_wheel.setDisplayedValues(values);
        num_wheel.setOnValueChangedListener((picker, newVal) -> {
            // newVal is used directly as an index into values.
            pickedValue = values[newVal];
        });

        if(yueJingSetting!=null) {
            // The fallback index 12 holds "28" (16 + 12), which matches pickedValue's initial
            // value; a saved value outside 16..99 lands here.
            int index = 12;
            for (int i = 0; i < values.length; i++) {
                if (Integer.parseInt(values[i])==savedValue) {
                    index = i;
                    break;
                }
            }
            pickedValue = values[index];
            num_wheel.setPickedIndexRelativeToRaw(index);
        }
    }
}
