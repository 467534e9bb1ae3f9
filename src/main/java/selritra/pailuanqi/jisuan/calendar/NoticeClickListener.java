/*
 * Serves as the notice label's click handler in every habit dialog. Each tap sends a fresh Intent,
 * and the open dialog is not dismissed.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.content.Intent;
import android.view.View;

import selritra.pailuanqi.jisuan.activity.MoreNoticeInfoActivity;

/**
 * Opens MoreNoticeInfoActivity through the fragment's startActivity(Intent).
 */
final class NoticeClickListener implements View.OnClickListener {
    private final HabitFragment fragment;

    NoticeClickListener(HabitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.startActivity(new Intent(fragment.getActivity(), MoreNoticeInfoActivity.class));
    }
}
