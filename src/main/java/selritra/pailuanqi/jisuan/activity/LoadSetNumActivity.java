/*
 * Lets the user pick a period length from 2 to 15 days on a wheel, then writes it to the newest
 * cycle record and to the settings row. The wheel starts on the saved value when a settings row
 * exists, otherwise pickedValue stays "7". Confirming always returns result 101.
 */
package selritra.pailuanqi.jisuan.activity;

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

public class LoadSetNumActivity extends BaseActivity {
    /**
     * Fourteen entries, so values[i] is i + 2.
     */
    String[] values = new String[]{"2", "3", "4", "5", "6", "7",
            "8", "9", "10", "11", "12", "13", "14", "15",};
    String pickedValue="7";
    public void backHome(View view) {

       finish();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_loadset2);
        ImageView back=findViewById(R.id.iv_back);
        RelativeLayout.LayoutParams relParam = (RelativeLayout.LayoutParams) back.getLayoutParams();
        int statusBarHeight = DisplayUtils.getStatusBarHeight(this);
        relParam.setMargins(0, statusBarHeight, 0, 0);
        back.setLayoutParams(relParam);
        back.setVisibility(View.VISIBLE);
        int  savedValue=0;
        YueJingSetting yueJingSetting = DataSupport.findFirst(YueJingSetting.class);
        if(yueJingSetting!=null) {
            // savedValue stays 0 without a settings row, and 0 matches no wheel entry.
            savedValue=Integer.parseInt(yueJingSetting.getNum());
        }
        TextView bt_determine=findViewById(R.id.bt_determine);
        bt_determine.setText("完成");
        bt_determine.setVisibility(View.VISIBLE);
        bt_determine.setOnClickListener(v -> {
            MenstruationDao dao = MenstruationDao.getInstance(this);
            List<MenstruationTime> all = dao.getAll();
            if(all.size()>0){
                MenstruationTime time= all.get(all.size()-1);
                // Puts the picked period length into the newest record's cycle field, the same
                // field LoadActivity fills with the period length.
                time.setCycle(Integer.parseInt(pickedValue));
                dao.updateStartTime(time.getStartTime(),time);
            }
            // The settings row is read once at creation, so a row created elsewhere after this
            // screen opened is not updated here.
            if(yueJingSetting!=null) {
                yueJingSetting.setNum(pickedValue);
                yueJingSetting.updateAll();
            }
            setResult(101);
            finish();
        });
        NumberPickerView num_wheel = findViewById(R.id.num_wheel);
        num_wheel.setDisplayedValues(values);
        num_wheel.setOnValueChangedListener((picker, newVal) -> {
            pickedValue = values[newVal];
        });

        if(yueJingSetting!=null) {
            // The fallback index 5 holds "7" (5 + 2), which matches pickedValue's initial value
            // when the saved number is not in 2..15.
            int index = 5;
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
