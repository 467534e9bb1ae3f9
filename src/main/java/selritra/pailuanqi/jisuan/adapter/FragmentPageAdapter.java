package selritra.pailuanqi.jisuan.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.k;

import java.util.List;

import selritra.pailuanqi.jisuan.base.BaseFragment;

/**
 * Pages come from the fragments list in its given order; the list is held by reference, not
 * copied.
 */
public final class FragmentPageAdapter extends k {

    private final List<BaseFragment> fragments;

    public FragmentPageAdapter(g fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public final Fragment a(int index) {
        return fragments.get(index);
    }

    @Override
    public final int b() {
        return fragments.size();
    }

    @Override
    public final void a(Object obj) {
    }
}
