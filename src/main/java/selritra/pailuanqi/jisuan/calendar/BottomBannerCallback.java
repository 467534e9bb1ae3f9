/*
 * HTTP callback for the lower banner: the body is read as a string and posted to the fragment's
 * handler as a BottomBannerUpdate, which decides whether bookWebView shows it; failures only print
 * a stack trace.
 */
package selritra.pailuanqi.jisuan.calendar;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches HTML for bookWebView. Unlike TopBannerCallback it posts without checking that the views
 * still exist.
 */
public final class BottomBannerCallback extends Callback {
    final HomeFragment home;

    @Override
    public final void onResponse(Object obj) {
    }

    public BottomBannerCallback(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        // A response body can be consumed only once, so the single string read here is both posted
        // and returned.
        final String html = response.body().string();
        this.home.handler.post(new BottomBannerUpdate(this, html));
        return html;
    }

    @Override
    public final void onError(Call call, Exception e) {
        e.printStackTrace();
    }
}
