/*
 * Displays one notice page whose layout resource id comes from the launching Intent's "type"
 * extra, falling back to layout_more_notice_info_5 when the extra is absent, with a back view that
 * finishes the screen.
 */
package selritra.pailuanqi.jisuan.activity;

import android.os.Bundle;
import android.view.View;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.utils.StatesBarControlUtil;

public class MoreNoticeInfoActivity extends BaseActivity{

    @Override
    public final boolean isStatusBarExempt() {return true;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any layout passed here must contain a tv_left_back view, or the lookup below returns
        // null and setting its listener throws.
        setContentView(getIntent().getIntExtra("type",R.layout.layout_more_notice_info_5));
        StatesBarControlUtil.setStatusBarColor(this, getResources().getColor(R.color.app_background),
                StatesBarControlUtil.StateWordColors.WHITE_STATE_WORD_COLOR);

        findViewById(R.id.tv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
