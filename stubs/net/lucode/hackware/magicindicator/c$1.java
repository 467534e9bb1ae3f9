package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for MagicIndicator's pager binding (no registry serves it): passes the pager's page
 * selection to the indicator.
 */
public class c$1 implements ViewPager.OnPageChangeListener {
    private final MagicIndicator indicator;

    public c$1(MagicIndicator indicator) {
        this.indicator = indicator;
    }

    /**
     * Empty here; MagicIndicator's pager binding passes scrolling on too.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
