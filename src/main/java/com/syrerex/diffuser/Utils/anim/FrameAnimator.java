/*
 * Plays a looping frame animation on an ImageView. A single FrameAnimator reads an array resource
 * into frame ids and builds AnimTasks. Each task reposts one Runnable every 1000/fps ms and wraps
 * back to startIndex after the last frame. Playback ends once stop() is called or the softly
 * referenced view is collected; the image is then cleared and the stop listener fires. On
 * HONEYCOMB and later, frames decode into one reused Bitmap.
 */
package com.syrerex.diffuser.Utils.anim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 帧图播放工具类，需要注意的是，同一时刻一个imageview只允许使用一个Anim实例
 */
public class FrameAnimator {

    private Context context;
    private static FrameAnimator instance;

    private FrameAnimator(Context context) {
        // The application context is kept because the static instance outlives callers; contexts
        // passed on later calls are ignored.
        this.context = context.getApplicationContext();
    }


    public static FrameAnimator getInstance(Context context) {
        if (instance == null) {
            instance = new FrameAnimator(context);
        }
        return instance;
    }

    /**
     * 创建任务
     *
     * @param frameRes   帧图的array id
     * @param fps        fps
     * @param startIndex 循环播放时回到的帧索引
     * @param imageView  target
     * @return 一个新的任务
     */
    public AnimTask createTask(int frameRes, int fps, int startIndex, ImageView imageView) {
        int[] ids = loadFrameIds(frameRes);
        return new AnimTask(imageView, ids, fps, startIndex);
    }

    /**
     * obtain frame ids from array
     *
     * @param frameRes anim array id
     * @return frame ids
     */
    private int[] loadFrameIds(int frameRes) {

        // getResourceId returns 0 for an entry that isn't a resource reference, and that 0 is then
        // used as a frame id; the array is recycled once read.
        TypedArray array = context.getResources().obtainTypedArray(frameRes);

        int N = array.length();

        int[] ids = new int[array.length()];

        for (int i = 0; i < N; i++) {
            ids[i] = array.getResourceId(i, 0);
        }

        array.recycle();

        return ids;
    }

    /**
     * 帧动画播放类
     */
    public class AnimTask {

        private int[] frameIds;//帧图索引
        private int currentIndex;//当前帧索引
        private SoftReference<ImageView> imageRef;
        private int frameDelay;
        private boolean scheduled;
        private boolean running;
        private int startIndex = 0;
        private Bitmap reusableBitmap = null;
        private BitmapFactory.Options decodeOptions;
        /**
         * Bound to the constructing thread's Looper, so a task must be built on a thread that has
         * one; every tick runs there.
         */
        private Handler handler = new Handler();
        private OnAnimStopListener stopListener;

        public AnimTask(ImageView iv, int[] frameIds, int fps, int startIndex) {

            this.frameIds = frameIds;

            this.currentIndex = -1;

            this.startIndex = startIndex;

            this.imageRef = new SoftReference<>(iv);

            this.running = false;

            this.scheduled = false;

            // fps must be positive, since zero throws ArithmeticException; division truncates, so
            // 24 fps gives 41 ms.
            this.frameDelay = 1000 / fps;

            // frameIds needs at least one entry; on newer SDKs this first frame must be a bitmap
            // drawable, since its size and config shape the reusable Bitmap.
            iv.setImageResource(frameIds[0]);

            //Android 3.0之后开启复用Bitmap
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                BitmapDrawable bd = (BitmapDrawable) iv.getDrawable();
                Bitmap bitmap = bd.getBitmap();
                reusableBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inBitmap = reusableBitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
            }
        }

        /**
         * With 5 frames and startIndex 2, indexes run 0,1,2,3,4,2,3,4, so earlier frames play
         * once; startIndex must be below frameIds.length.
         */
        private int nextFrameId() {
            currentIndex++;
            if (currentIndex >= frameIds.length) {
                currentIndex = startIndex;
            }

            return frameIds[currentIndex];
        }


        public synchronized void start() {
            running = true;

            // Rewinds so the next tick shows frame 0; if a loop is already posted, start() only
            // rewinds and returns.
            currentIndex = -1;

            if (scheduled) {
                return;
            }

            Runnable runnable = new Runnable() {
                @Override
                public void run() {

                    //控件析构，停止播放
                    ImageView iv = imageRef.get();
                    if (iv == null) {
                        running = false;
                    }

                    //终止播放
                    if (!running) {
                        scheduled = false;
                        if (iv != null) {
                            iv.setImageBitmap(null);
                        }

                        if (stopListener != null) {
                            stopListener.onAnimStop();
                        }
                        return;
                    }

                    scheduled = true;

                    // The next tick is posted before drawing, so decode time doesn't stretch the
                    // interval; while the view is hidden, ticks continue without advancing frames.
                    handler.postDelayed(this, frameDelay);

                    if (iv.isShown()) {
                        int id = nextFrameId();

                        Bitmap finalBitmap = null;

                        if (reusableBitmap != null) {
                            //利用options读取bitmap
                            try {
                                finalBitmap = BitmapFactory.decodeResource(iv.getResources(), id, decodeOptions);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // On a null or thrown decode the frame comes from the resource and
                            // reuse is dropped, so later ticks take the plain branch.
                            if (finalBitmap != null) {
                                iv.setImageBitmap(finalBitmap);
                            } else {
                                iv.setImageResource(id);

                                reusableBitmap.recycle();
                                reusableBitmap = null;
                            }

                        } else {
                            iv.setImageResource(id);
                        }

                    }

                }
            };

            // Marked before the first tick runs, so a second start() meanwhile posts no second loop.
            scheduled = true;
            handler.post(runnable);
        }

        /**
         * The loop sees this on its next tick, then clears the image and calls the listener on the
         * handler's thread.
         */
        public synchronized void stop() {
            running = false;
        }

        public void setOnAnimStopListener(OnAnimStopListener listener) {
            this.stopListener = listener;
        }
    }

    public interface OnAnimStopListener {
        void onAnimStop();
    }
}
