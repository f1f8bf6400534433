/*
 * Checks three helpers with native graphics, so drawn pixels are real: ImageUtil saving a view to
 * PNG and capturing a view group minus its last child, both called from a worker thread;
 * MyscrollView drawing with no pinned header; and FrameAnimator ending one loop after being
 * started twice. Views are plain coloured blocks, sized by lay without any window.
 */
package com.syrerex.diffuser.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.Utils.CommonUtil.ImageUtil;
import com.syrerex.diffuser.Utils.CommonUtil.MyscrollView;
import com.syrerex.diffuser.Utils.anim.FrameAnimator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own resumed Activity as a
     * Context.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** Runs r on a worker thread; the main thread serves what it posts once the worker waits for it. */
    private static void inBackground(Runnable r) throws InterruptedException {
        Thread t = new Thread(r);
        t.start();
        // The main looper runs here only when the test thread idles it, so after a 300 ms head
        // start it is idled between 10 ms waits until the worker ends; work the worker posts and
        // waits for gets done there.
        for (t.join(300); t.isAlive(); t.join(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private View block(int color, int height) {
        View v = new View(activity);
        v.setBackgroundColor(color);
        v.setLayoutParams(new LinearLayout.LayoutParams(20, height));
        return v;
    }

    private static void lay(View v, int w, int h) {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
    }

    @Test
    public void picturesTakenOffTheMainThreadHoldTheDrawing() throws Exception {
        View red = block(Color.RED, 20);
        lay(red, 20, 20);
        File file = new File(activity.getFilesDir(), "view.png");
        inBackground(() -> ImageUtil.saveViewImage(red, file.getPath(), activity));
        byte[] png = Files.readAllBytes(file.toPath());
        // The centre pixel (10, 10) of the 20 by 20 red view must come back red from the PNG.
        assertEquals(Color.RED, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(10, 10));

        LinearLayout group = new LinearLayout(activity);
        group.setOrientation(LinearLayout.VERTICAL);
        group.addView(block(Color.BLUE, 10));
        group.addView(block(Color.RED, 10));
        // Blue fills rows 0 to 9 and red rows 10 to 19; leaving out the last child must give a
        // bitmap 10 px tall whose pixel (10, 5) is blue.
        lay(group, 20, 20);
        // Written by the worker and read only after inBackground has joined it.
        int[] pixel = new int[2];
        inBackground(() -> {
            Bitmap b = ImageUtil.captureGroupBitmapSkipLast(group, true, activity);
            pixel[0] = b.getPixel(10, 5);
            pixel[1] = b.getHeight();
        });
        assertArrayEquals(new int[]{Color.BLUE, 10}, pixel);
    }

    @Test
    public void aScrollViewWithNoPinnedHeaderDraws() {
        MyscrollView scroll = new MyscrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.addView(block(Color.RED, 20));
        scroll.addView(content);
        lay(scroll, 20, 20);
        // The test passes as long as draw throws nothing; no pixel is checked.
        scroll.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void startingTwiceBeforeTheFirstFrameRunsOneLoop() {
        ImageView view = new ImageView(activity);
        activity.setContentView(view);
        FrameAnimator.AnimTask task = FrameAnimator.getInstance(activity).createTask(R.array.animation_light_scent, 24, 0, view);
        int[] stops = {0};
        task.setOnAnimStopListener(() -> stops[0]++);
        task.start();
        task.start();
        shadowOf(Looper.getMainLooper()).idle();
        task.stop();
        // 200 ms of looper time after stop lets any delayed frame or stop callback run before the
        // count is checked, so a second loop would show as 2.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        assertEquals(1, stops[0]);
    }
}
