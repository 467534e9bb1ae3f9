package selritra.pailuanqi.jisuan.calendar;

import android.text.TextUtils;

/**
 * Runs on the handler thread; shows bookWebView only for a non-empty response containing the
 * expected host.
 */
final class HomeFragment$25$1 implements Runnable {
    final HomeFragment$25 callback;
    final String html;

    HomeFragment$25$1(HomeFragment$25 callback, String html) {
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
