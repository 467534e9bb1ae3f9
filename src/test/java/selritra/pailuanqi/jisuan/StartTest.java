/*
 * GraphicsMode NATIVE makes views draw real pixels, so the saved PNG files have content. The flow
 * builds each next activity from the intent the previous one started, and reuses
 * SetupAndLockTest.finishSetup to get through the setup pages.
 */
package selritra.pailuanqi.jisuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import selritra.pailuanqi.jisuan.activity.LoadActivity;
import selritra.pailuanqi.jisuan.activity.LoginActivity;
import selritra.pailuanqi.jisuan.activity.MainActivity;

/**
 * The start: launches the app the way the launcher does and writes what the user sees to
 * target/start.png, then agrees, finishes the setup on its defaults and writes the main screen,
 * with what the hosts' answers show on top, to target/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        File file = screenshot(activity, "start");
        assertTrue(file.length() > 0);

        ShadowDialog.getLatestDialog().findViewById(R.id.queding_Text).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
        Activity load = Robolectric.buildActivity(LoadActivity.class, next).setup().get();
        SetupAndLockTest.finishSetup(load);
        next = shadowOf(load).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // About two seconds of wall time, with the looper idled after each step, lets work that
        // finishes off the main thread post its results before the capture.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(screenshot(main, "main").length() > 0);
    }

    /** Draws the activity's window and the dialogs showing on top of it, in the order shown, to target/NAME.png. */
    static File screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already be measured.
        // A zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                // Each dialog is centred over the window; for example, a 1080-wide window and a
                // 900-wide dialog give dx = 90. The translate is undone afterwards, so the next
                // dialog starts again from the origin.
                float dx = (decor.getWidth() - dialogView.getWidth()) / 2f;
                float dy = (decor.getHeight() - dialogView.getHeight()) / 2f;
                canvas.translate(dx, dy);
                dialogView.draw(canvas);
                canvas.translate(-dx, -dy);
            }
        }
        // The path is relative to the working directory, and the target folder must already exist,
        // or the stream constructor throws.
        File file = new File("target/" + name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
