package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for MagicIndicator (no registry serves it): holds a navigator view and passes it the
 * selected page.
 */
public class MagicIndicator extends FrameLayout {

    /** A navigator is a view that shows which page is selected. */
    public interface Navigator {
        void onPageSelected(int position);
    }

    private Navigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike MagicIndicator, the old and new navigators get no detach or attach call here.
     */
    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
        removeAllViews();
        addView((View) navigator);
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }
}
