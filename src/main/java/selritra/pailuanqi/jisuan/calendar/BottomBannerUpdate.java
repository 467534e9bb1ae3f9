/*
 * Runnable carrying fetched HTML back through the fragment's handler; run hides bookWebView when
 * the text is empty or lacks the expected host marker, and otherwise loads it through loadWebPage.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.text.TextUtils;

final class BottomBannerUpdate implements Runnable {
    final BottomBannerCallback callback;
    final String html;

    BottomBannerUpdate(BottomBannerCallback callback, String html) {
        this.callback = callback;
        this.html = html;
    }

    @Override
    public final void run() {
        if (TextUtils.isEmpty(this.html) || !this.html.contains("ad-host.example")) {
            HomeFragment.hideWebView(this.callback.home.bookWebView);
        } else {
            this.callback.home.loadWebPage(this.callback.home.bookWebView, this.html);
        }
    }
}
