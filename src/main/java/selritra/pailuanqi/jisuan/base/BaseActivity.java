/*
 * Base for the app's screens. Each instance joins BaseApp's shared activities list when it is
 * created and leaves that list when it is destroyed. Unless isStatusBarExempt returns true, the
 * window lays its content out under a transparent status bar.
 */
package selritra.pailuanqi.jisuan.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Screens that colour the status bar themselves return true; the others draw under a
     * transparent bar.
     */
    public boolean isStatusBarExempt() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration relies on BaseApp.onCreate having already set the singleton, since
        // getInstance returns null before then; the matching removal is in onDestroy.
        BaseApp.getInstance().activities.add(this);
        if (!isStatusBarExempt()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onDestroy() {
        BaseApp.getInstance().activities.remove(this);
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
