/*
 * Serves a fixed list of BaseFragment pages to a ViewPager by position, with the list size as the
 * page count.
 */
package selritra.pailuanqi.jisuan.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import selritra.pailuanqi.jisuan.base.BaseFragment;

public final class FragmentPageAdapter extends FragmentPagerAdapter {

    private final List<BaseFragment> fragments;

    public FragmentPageAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment getItem(int index) {
        return fragments.get(index);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    /**
     * Left empty, so a page moving out of range is not detached the way the base
     * FragmentPagerAdapter would do it; its fragment stays attached.
     */
    @Override
    public final void destroyItem(ViewGroup container, int position, Object obj) {
    }
}
