/*
 * Handles the network response for the home page's top banner. The response body is read as HTML
 * and returned as the parsed result. When both banner views of the home fragment exist, a
 * TopBannerUpdate is posted to the fragment's handler, which loads the HTML or hides the web view
 * on that handler's thread. On error the middle web view is hidden the same way, again only when
 * both views exist.
 */
package selritra.pailuanqi.jisuan.calendar;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class TopBannerCallback extends Callback {
    final HomeFragment home;

    @Override
    public final void onResponse(Object obj) {
    }

    public TopBannerCallback(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        // The body string can be read only once, so this one read feeds both the posted update and
        // the return value.
        final String html = response.body().string();
        // If either banner view is gone, nothing is posted and the HTML is only returned.
        if (this.home.topLayout == null || this.home.middleWebView == null) {
            return html;
        }
        this.home.handler.post(new TopBannerUpdate(this, html));
        return html;
    }

    @Override
    public final void onError(Call call, Exception e) {
        if (this.home.topLayout != null && this.home.middleWebView != null) {
            this.home.handler.post(new Runnable() {
                @Override
                public final void run() {
                    HomeFragment.hideWebView(TopBannerCallback.this.home.middleWebView);
                }
            });
        }
    }
}
