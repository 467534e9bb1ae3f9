/*
 * Hosts four tab fragments behind a bottom navigation bar, showing and hiding them in one
 * container. Only the home fragment is added at start; the others are added the first time their
 * tab is picked. On create it fetches version JSON and, when the server's versionCode is higher
 * than the installed one, offers a DownloadManager download of the new package. On every resume it
 * refreshes the home fragment and fetches a notice. The notice is stored in messageInfo and handed
 * to MessageDialogRunnable on the UI thread.
 */
package selritra.pailuanqi.jisuan.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import selritra.pailuanqi.jisuan.R;
import selritra.pailuanqi.jisuan.base.BaseActivity;
import selritra.pailuanqi.jisuan.base.BaseApp;
import selritra.pailuanqi.jisuan.bean.AppUpdateBean;
import selritra.pailuanqi.jisuan.bean.MessageInfoDataBean;
import selritra.pailuanqi.jisuan.calendar.HabitFragment;
import selritra.pailuanqi.jisuan.calendar.HomeFragment;
import selritra.pailuanqi.jisuan.calendar.CycleAnalysisFragment;
import selritra.pailuanqi.jisuan.calendar.StatsFragment;
import selritra.pailuanqi.jisuan.receiver.DownloadCompleteReceiver;
import selritra.pailuanqi.jisuan.utils.AppInstallUtil;
import selritra.pailuanqi.jisuan.utils.DownloadHelper;

public class MainActivity extends BaseActivity {

    private BottomNavigationView bottomNav;
    private HomeFragment homeFragment;
    private StatsFragment statisticsFragment;
    private CycleAnalysisFragment cycleAnalysisFragment;
    private HabitFragment habitFragment;
    /**
     * Index order is 0 home, 1 stats, 2 cycle analysis, 3 habit, and both the navigation listener
     * and selectFragment rely on it.
     */
    private Fragment[] fragments;
    /**
     * Holds the index of the fragment currently shown, which selectFragment needs in order to hide
     * it.
     */
    private int currentTab = 0;
    /**
     * Time of the last back press that showed the exit toast, in milliseconds. It starts at 0, so
     * the first press always shows the toast.
     */
    private long lastBackPressTime;

    /**
     * This field is package-visible so MessageDialogRunnable can read the latest notice. It is
     * null when the fetch failed or the JSON could not be mapped.
     */
    MessageInfoDataBean messageInfo;

    DownloadHelper downloadHelper;
    DownloadCompleteReceiver downloadReceiver;
    /**
     * The field is static, so the id of the last enqueued download outlives this activity and the
     * next upgrade click can remove that earlier download first.
     */
    public static long downloadId;

    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    // Menu items map to indexes in a non-sequential way (xiguan is 3 and fenxi is
                    // 2). Picking the tab already shown does nothing but still returns true, so it
                    // stays selected.
                    switch (item.getItemId()) {
                        case R.id.navigation_zhuye:
                            if (currentTab != 0) {
                                selectFragment(currentTab, 0);
                                currentTab = 0;
                            }
                            return true;
                        case R.id.navigation_tongji:
                            if (currentTab != 1) {
                                selectFragment(currentTab, 1);
                                currentTab = 1;
                            }
                            return true;
                        case R.id.navigation_xiguan:
                            if (currentTab != 3) {
                                selectFragment(currentTab, 3);
                                currentTab = 3;
                            }
                            return true;
                        case R.id.navigation_fenxi:
                            if (currentTab != 2) {
                                selectFragment(currentTab, 2);
                                currentTab = 2;
                            }
                            return true;
                    }
                    return false;
                }
            };

    // Hides the current tab's fragment, adds the target one if needed and shows it
    private void selectFragment(int from, int to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(fragments[from]);
        if (!fragments[to].isAdded()) {
            transaction.add(R.id.fl_container, fragments[to]);
        }
        transaction.show(fragments[to]).commit();
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the recorded one exits. For example, presses at 10000
        // and 11500 give a 1500 gap, so the second one exits.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次返回桌面", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Every activity in BaseApp's list is finished before the default back handling, so
            // the whole app closes rather than just this screen.
            for (Activity activity : BaseApp.getInstance().activities) {
                activity.finish();
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        homeFragment = new HomeFragment();
        statisticsFragment = new StatsFragment();
        cycleAnalysisFragment = new CycleAnalysisFragment();
        habitFragment = new HabitFragment();
        fragments =
                new Fragment[]{
                        homeFragment, statisticsFragment, cycleAnalysisFragment, habitFragment
                };
        // The home fragment is added up front, matching currentTab's starting value of 0.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container, homeFragment)
                .commit();
        bottomNav = findViewById(R.id.nav_view);
        // Passing null keeps the icons' own colors instead of a tint.
        bottomNav.setItemIconTintList(null);
        bottomNav.setOnNavigationItemSelectedListener(navListener);
        String apkUrl = "http://www.update-host.example/pailuanqi1.html";
        OkHttpUtils.get()
                .url(apkUrl)
                .build()
                .execute(
                        new Callback<AppUpdateBean>() {
                            @Override
                            public AppUpdateBean parseNetworkResponse(Response response) throws IOException {
                                String body = response.body().string();
                                // An empty body yields null, which onResponse treats as "no
                                // update".
                                if (TextUtils.isEmpty(body)) {
                                    return null;
                                }
                                return new Gson().fromJson(body, AppUpdateBean.class);
                            }

                            public void onError(Call call, Exception e) {

                            }

                            public void onResponse(AppUpdateBean response) {
                                if (response != null
                                        && AppInstallUtil.getVersionCode(MainActivity.this) < response.versionCode) {
                                    // Network errors are ignored, so a failed check shows nothing.
                                    showVersionUpdate(true, response.versionContent,
                                            response.appUpdateUrl);
                                }

                            }

                        });
    }

    private void showVersionUpdate(boolean isForceUpdate, String versionDesc, final String url) {
        final MainActivity activity = MainActivity.this;
        if (downloadHelper == null) {
            downloadHelper = new DownloadHelper(activity);
        }

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setTitle("有新版本更新啦！");
        builder.setIcon(R.mipmap.logo);
        builder.setMessage(versionDesc);
        // Cancelability follows the flag, which the only caller passes as true.
        builder.setCancelable(isForceUpdate);
        builder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any earlier download with the stored id is removed before a new one is queued.
                // An id the manager rejects throws IllegalArgumentException, which is caught so
                // the new download still goes ahead.
                DownloadManager previousDm =
                        (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);
                try {
                    previousDm.remove(downloadId);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
                // A new receiver is created and registered on each upgrade click, and this field
                // keeps only the latest one for onDestroy.
                downloadReceiver = new DownloadCompleteReceiver();
                activity.registerReceiver(downloadReceiver, intentFilter);

                final Uri uri = Uri.parse(url);
                final DownloadManager.Request request =
                        new DownloadManager.Request(uri);
                request.setNotificationVisibility(
                        DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                String fileName;
                if (url.endsWith(".apk")) {
                    // The substring starts at the last slash and keeps it. For example,
                    // ".../files/app.apk" gives "/app.apk".
                    fileName = url.substring(url.lastIndexOf("/"));
                } else {
                    // URLs not ending in .apk get a name made unique by the current time in
                    // milliseconds, so repeated downloads do not share a file.
                    fileName = "sswl_game_"
                            + System.currentTimeMillis() + ".apk";
                }
                // The file goes into this app's external files Downloads directory.
                request.setDestinationInExternalFilesDir(
                        activity, Environment.DIRECTORY_DOWNLOADS, fileName);
                request.setVisibleInDownloadsUi(true);
                request.setTitle("月经期排卵期预测");
                request.setDescription("正在下载");
                // The package-archive MIME type marks the file as an installable package.
                request.setMimeType("application/vnd.android.package-archive");
                DownloadManager dm =
                        (DownloadManager) activity.getSystemService(activity.DOWNLOAD_SERVICE);

                // The returned id is stored so the next upgrade click can remove this download.
                downloadId = dm.enqueue(request);
            }
        });
        builder.setNegativeButton("取消升级", null);
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the receiver registered through an upgrade click exists, so nothing is unregistered
        // if the user never clicked.
        if (downloadReceiver != null) {
            unregisterReceiver(downloadReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The home fragment's methods are called only once it is attached, because on the first
        // resume its add transaction may not have run yet.
        if (homeFragment != null && homeFragment.isAdded()) {
            homeFragment.touBu();
            homeFragment.dibu();
        }
        String apkUrl = "http://www.notice-host.example/yuejingkaiguan.html";
        OkHttpUtils.get()
                .url(apkUrl)
                .build()
                .execute(
                        new Callback<String>() {
                            @Override
                            public String parseNetworkResponse(Response response) throws IOException {
                                return response.body().string();
                            }

                            public void onError(Call call, Exception e) {
                                // On failure messageInfo is cleared, and the runnable it posts
                                // returns without showing anything.
                                messageInfo = null;
                                runOnUiThread(new MessageDialogRunnable(MainActivity.this));
                            }

                            public void onResponse(String response) {
                                try {
                                    JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);
                                    messageInfo = new MessageInfoDataBean();
                                    messageInfo.messageType =
                                            jsonObject.has("id") ? jsonObject.get("id").getAsInt() : -1;
                                    messageInfo.title =
                                            jsonObject.has("title") ? jsonObject.get("title").getAsString() : "";
                                    messageInfo.content =
                                            jsonObject.has("url") ? jsonObject.get("url").getAsString() : "";
                                    // isRead is true only when btnTitle is present and non-empty.
                                    // MessageDialogRunnable uses it to decide whether the jump
                                    // button is shown.
                                    messageInfo.isRead =
                                            jsonObject.has("btnTitle") && !TextUtils.isEmpty(
                                                    jsonObject.get("btnTitle").getAsString()
                                            );
                                } catch (Exception e) {
                                    // Any JSON or type error discards the whole notice rather than
                                    // keeping part of it.
                                    messageInfo = null;
                                }
                                runOnUiThread(new MessageDialogRunnable(MainActivity.this));
                            }
                        });
    }
}
