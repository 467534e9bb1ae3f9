package selritra.pailuanqi.jisuan.calendar;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Fetches HTML for bookWebView. Unlike HomeFragment$24 it posts without checking that the views
 * still exist.
 */
public final class HomeFragment$25 extends Callback {
    final HomeFragment home;

    @Override
    public final void onResponse(Object obj) {
    }

    public HomeFragment$25(HomeFragment homeFragment) {
        this.home = homeFragment;
    }

    @Override
    public final Object parseNetworkResponse(Response response) throws IOException {
        final String html = response.body().string();
        this.home.handler.post(new HomeFragment$25$1(this, html));
        return html;
    }

    @Override
    public final void onError(Call call, Exception e) {
        // Errors are only logged, so the view keeps whatever state it had.
        e.printStackTrace();
    }
}
