/*
 * Runs on the home fragment's handler after the banner fetch. It shows the HTML in the middle web
 * view, or hides that view when the HTML is empty or lacks the expected host marker.
 */
package selritra.pailuanqi.jisuan.calendar;

import android.text.TextUtils;

final class TopBannerUpdate implements Runnable {
    final TopBannerCallback callback;
    final String html;

    TopBannerUpdate(TopBannerCallback callback, String html) {
        this.callback = callback;
        this.html = html;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(html) && html.contains("ad-host.example")) {
            callback.home.loadWebPage(callback.home.middleWebView, html);
        } else {
            HomeFragment.hideWebView(callback.home.middleWebView);
        }
    }
}
