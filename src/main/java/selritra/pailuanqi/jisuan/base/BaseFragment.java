/*
 * Fragment base that turns the framework's three-argument onCreateView into the abstract
 * two-argument one and keeps the returned view so findView can search it.
 */
package selritra.pailuanqi.jisuan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    private View rootView;

    public abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = onCreateView(inflater, container);
        return rootView;
    }

    /**
     * Only valid after onCreateView has run; before that rootView is null.
     */
    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * Needs the fragment to be attached, because getActivity returns null otherwise.
     */
    public Context getAppContext() {
        return getActivity().getApplicationContext();
    }
}
