/*
 * Shows a menu of four notice entries and opens MoreNoticeInfoActivity for the one tapped, passing
 * the layout resource id to display under the "type" extra. One Intent is built once in onCreate
 * and reused by all four menu listeners. Each listener overwrites the same extra before starting
 * the activity. The back view just finishes this screen.
 */
package selritra.pailuanqi.jisuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.utils.StatesBarControlUtil;

public class MoreNoticeActivity extends BaseActivity{

    /**
     * Shared by the four menu listeners; putExtra replaces any earlier "type" value, so a tap on
     * entry 3 after entry 1 sends only the entry 3 layout id.
     */
    Intent detailIntent;
    /**
     * Final and always true; onCreate sets the status bar color itself right after the layout is
     * set.
     */
    @Override
    public final boolean isStatusBarExempt() {return true;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_more_notice_view);
        StatesBarControlUtil.setStatusBarColor(this, getResources().getColor(R.color.app_background),
                StatesBarControlUtil.StateWordColors.WHITE_STATE_WORD_COLOR);

        detailIntent = new Intent(this,MoreNoticeInfoActivity.class);
        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.tv_menu_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra is a layout resource id, not a key; MoreNoticeInfoActivity passes it
                // straight to setContentView.
                detailIntent.putExtra("type",R.layout.layout_more_notice_info_1);
                startActivity(detailIntent);
            }
        });

        findViewById(R.id.tv_menu_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent.putExtra("type",R.layout.layout_more_notice_info_2);
                startActivity(detailIntent);
            }
        });

        findViewById(R.id.tv_menu_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent.putExtra("type",R.layout.layout_more_notice_info_3);
                startActivity(detailIntent);
            }
        });

        findViewById(R.id.tv_menu_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIntent.putExtra("type",R.layout.layout_more_notice_info_4);
                startActivity(detailIntent);
            }
        });
    }
}
