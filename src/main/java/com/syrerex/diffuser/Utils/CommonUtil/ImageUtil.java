/*
 * Static helpers for display strings, video duration, view snapshots saved as PNG files, text line
 * height, file URIs and an HTML page wrapper. Snapshot methods create the bitmap on the calling
 * thread and post the draw to the UI thread through the Activity. The calling thread then blocks
 * on a latch or polls a counter until the draw has run. saveGroupImage goes through
 * saveGroupImageWithDirs, which picks one of the two capture methods and hands the bitmap to
 * saveBitmap. Most failures are logged through ErrorLogger and turned into a 0, null or no-op
 * result instead of being thrown.
 */
package com.syrerex.diffuser.Utils.CommonUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * Stateless holder; every member is static and no instance state is kept between calls.
 */
public class ImageUtil {

    /**
     * Removes every colon, e.g. "12:30:05" becomes "123005"; a null argument throws.
     */
    public static String removeColons(String info){
        return info.replace(":","");
    }

    /**
     * Takes milliseconds; e.g. 3,725,000 gives totalSeconds 3725, hours 1, minutes 2, seconds 5
     * and "1:02:05", while 65,000 gives "1:05". Hours are not wrapped at 24, and digits follow the
     * default locale.
     */
    public static String formatDuration(int duration) {
        StringBuilder mFormatBuilder = new StringBuilder();
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

        int totalSeconds = duration / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        mFormatBuilder.setLength(0);

        return hours > 0 ?
                mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() :
                mFormatter.format("%d:%02d", minutes, seconds).toString();
    }

    /**
     * Returns the container's duration in milliseconds, or 0 when the file does not exist, the
     * duration key is missing or anything fails.
     */
    public static int getVideoDuration(String filePath) {

        try {
            File file = new File(filePath);
            if (!file.exists())
                return 0;

            try {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Released before parsing, so a non-numeric value still leaves the retriever
                // released before the catch returns 0.
                retriever.release();
                return time != null ? Integer.parseInt(time) : 0;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                return 0;
            }

        } catch (Exception e) {
            ErrorLogger.logException(e);
            return 0;
        }
    }

    //将文件大小转换成相应的格式方便显示
    public static String formatFileSize(long size) {
        // Above 1 MB it reports MB, otherwise KB, both rounded up to two decimals. E.g. 1,572,864
        // gives "1.5MB" and 1500 gives 1.4648… → "1.47KB". Exactly 1,048,576 gives mSize 1.0,
        // which is not above 1, so it falls to "1024.0KB". Returns null on any exception.
        try {
            long kb = 1024;// 定义kb的计算常量
            long mb = (kb * 1024);// 定义mb的计算常量
            BigDecimal kbBig,mbBig,tempBig;
            mbBig=new BigDecimal(mb);
            kbBig= new BigDecimal(kb);
            BigDecimal sizeBig=new BigDecimal(size);
            // ROUND_UP rounds away from zero at the second decimal, so 1.001 MB is shown as 1.01.
            float mSize=sizeBig.divide(mbBig,2,BigDecimal.ROUND_UP).floatValue();
            if (mSize > 1.0f){
                return Float.toString(mSize) + "MB";
            }else{
                tempBig=sizeBig.divide(kbBig,2,BigDecimal.ROUND_UP);
                mSize=tempBig.floatValue();
                return Float.toString(mSize) + "KB";
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            return null;
        }
    }

    /**
     * 按计数截取字符串：utf8 中占3个byte的字符计2，其余字符计1
     *
     * @param name 原字符串
     * @param n 允许的最大计数
     * @return 截取后的字符串
     */
    public static String truncateUtf8(final String name, int n) {
        // Walks one UTF-16 unit at a time and returns the prefix before the first unit that pushes
        // the count past n. E.g. "中文ab" with n 4 counts 2, 4, then 5 at "a", giving "中文". With n
        // below 1, a non-empty name yields "". A null name throws.
        int countTmp = 0;
        for (int i = 0; i < name.length(); i++) {
            String tmp = name.substring(i, i + 1);
            byte[] sourceBytes = new byte[0];
            try {
                sourceBytes = tmp.getBytes("utf-8");
                if (sourceBytes.length == 3) {//三个byte的字符
                    countTmp += 2;
                } else {//其他字符
                    countTmp += 1;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (countTmp > n) {
                return name.substring(0,i);
            }
        }
        return name;
    }

    /**
     * Waits for each step it posts to the UI thread. Child heights are summed on the UI thread, and
     * each child's background is set to white as a side effect. A realy_height of 0 means the
     * summed height is used.
     */
    public static void saveGroupImageWithHeight(final ViewGroup viewGroup, String saveImageUrl, int realy_height, Activity activity){
        // tempH is a one-element array so the anonymous Runnable can write the sum back to this
        // thread. Heights use getHeight, i.e. the laid-out size. Any exception, including an
        // interrupted wait, is logged and no file is written.
        try{
            int height = 0;
            final int[] tempH = {height};
            final CountDownLatch summed = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        tempH[0] = tempH[0] + viewGroup.getChildAt(i).getHeight();
                        viewGroup.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                    summed.countDown();
                }
            });
            // Waits for the posted height sum before tempH[0] is read.
            summed.await();

            //通过view的draw（canvas）把view画成图片
            final Bitmap bitmap;
            if (realy_height == 0){//截取所有高度
                // A width or summed height of 0 makes createBitmap throw IllegalArgumentException,
                // which ends up in the catch below.
                bitmap = Bitmap.createBitmap(viewGroup.getWidth(), tempH[0], Bitmap.Config.RGB_565);
            }else {//自定义高度
                bitmap = Bitmap.createBitmap(viewGroup.getWidth(), realy_height, Bitmap.Config.RGB_565);
            }
            final Canvas canvas = new Canvas(bitmap);
            final CountDownLatch drawn = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewGroup.draw(canvas);
                    drawn.countDown();
                }
            });
            // Likewise, the posted draw reaches the canvas before compressing.
            drawn.await();
            // PNG is lossless, so the quality argument 100 has no effect. The parent directory is
            // not created here, so a missing one makes the stream constructor throw.
            FileOutputStream fos = new FileOutputStream(saveImageUrl);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                System.gc();
            }
        }catch(Exception e){
            ErrorLogger.logException(e);
        }
    }

    /**
     * Sizes the bitmap from the measured width and height rather than the laid-out size. The
     * bitmap is recycled after writing. Errors are logged and leave no file.
     */
    public static void saveViewImage(final View view, String saveImageUrl, Activity activity) {
        try {
            int height = view.getMeasuredHeight();
            //通过view的draw（canvas）把view画成图片
            final Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.RGB_565);
            final Canvas canvas = new Canvas(bitmap);
            final CountDownLatch drawn = new CountDownLatch(1);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.draw(canvas);
                    drawn.countDown();
                }
            });
            // The draw runs on the UI thread; the file is written once it is done.
            drawn.await();
            FileOutputStream fos = new FileOutputStream(saveImageUrl);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    /**
     * 将viewgroup上的经过onMeasure的view画到新文件file中，不是屏幕
     *
     * @param viewGroup
     * @param saveImageUrl
     * @param activity
     */
    public static void saveGroupImage(final ViewGroup viewGroup, final String saveImageUrl, Activity activity) {

        // Passes false, so the whole group is captured at its measured height by
        // captureGroupBitmap.
        saveGroupImageWithDirs(viewGroup, saveImageUrl, activity, false);
    }

    /**
     * A null path returns without capturing. Missing parent directories are created first. A path
     * with no parent makes getParentFile return null, and the resulting exception is logged. A
     * true lastNoMeasure uses the child-sum height that skips the last child.
     */
    public static void saveGroupImageWithDirs(final ViewGroup viewGroup, final String saveImageUrl, Activity activity, boolean lastNoMeasure) {

        if (saveImageUrl == null) {
            return;
        }
        try {
            File iamgeFile = new File(saveImageUrl);
            if (!iamgeFile.getParentFile().exists()) {
                iamgeFile.getParentFile().mkdirs();
            }

            Bitmap resultBitmap = lastNoMeasure ? captureGroupBitmapSkipLast(viewGroup, true, activity) : captureGroupBitmap(viewGroup, activity);
            saveBitmap(resultBitmap, saveImageUrl);


        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Bitmap height is the sum of the children's measured heights, optionally leaving out the last
     * child. E.g. children of 100, 200 and 50 px with the flag give a 300 px bitmap, so the last
     * child is cut off below. An empty group gives height 0, and createBitmap then throws to the
     * caller.
     */
    public static Bitmap captureGroupBitmapSkipLast(final ViewGroup viewGroup, boolean lastNoMeasure, Activity activity) {

        int childCount = viewGroup.getChildCount();
        if (lastNoMeasure) {
            childCount--;
        }

        int height = 0;
        for (int i = 0; i < childCount; i++) {
            height = height + (viewGroup.getChildAt(i)).getMeasuredHeight();
        }

        //通过view的draw（canvas）把view画成图片
        final Bitmap bitmap;
        bitmap = Bitmap.createBitmap(viewGroup.getWidth(), height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        final CountDownLatch drawn = new CountDownLatch(1);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewGroup.draw(canvas);
                drawn.countDown();
            }
        });

        // Returns once the UI thread has drawn into the bitmap.
        try {
            // If interrupted, the trace is printed and the bitmap is returned without waiting any
            // longer for the draw.
            drawn.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for a null group. Otherwise the bitmap has the group's laid-out width and
     * measured height.
     */
    public static Bitmap captureGroupBitmap(final ViewGroup viewGroup, Activity activity) {

        if(viewGroup == null){
            return null;
        }
        int height = viewGroup.getMeasuredHeight();

        //通过view的draw（canvas）把view画成图片
        final Bitmap bitmap;
        bitmap = Bitmap.createBitmap(viewGroup.getWidth(), height, Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas by the scroll offset, so the scrolled-in content starts at the bitmap
        // origin. E.g. with scrollY 300, content at y 300 is drawn at row 0.
        canvas.translate(-viewGroup.getScrollX(), -viewGroup.getScrollY());

        // The counter sits in an array so the Runnable can change it. The loop below sleeps 100 ms
        // before each check, so the method returns no sooner than 100 ms after posting.
        final int[] drawCount = {0};

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewGroup.draw(canvas);
                drawCount[0]++;
            }
        });

        // 等待UI线程绘制完成
        do {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (drawCount[0] <= 0);

        return bitmap;
    }

    /**
     * Writes a PNG to the given path and then recycles the bitmap, so callers must not draw or
     * reuse it afterwards. Failures, including a null bitmap, are logged.
     */
    public static void saveBitmap(Bitmap bitmap, String saveImageUrl) {

        try {
            FileOutputStream fos = new FileOutputStream(saveImageUrl);
            if (fos != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                bitmap.recycle();
                System.gc();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Uses a default Paint at the given size. top is negative, so e.g. top -20.3 and descent 5.1
     * give ceil(25.4) = 26, plus 2 = 28 px.
     */
    public static int getTextLineHeight(float textSize) {
        int lineHeight = 0;

        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = (int) Math.ceil(fm.descent - fm.top) + 2;
        return lineHeight;
    }

    /**
     * Only a six-character code with no dot is reformatted: each pair is parsed as an int,
     * dropping leading zeros, so "120304" becomes "12.3.4". A non-numeric pair throws, is logged,
     * and the code is returned unchanged. Other lengths are returned as given, and null gives "".
     */
    public static String formatDateCode(String code){

        try{
            if (code != null && code.length() == 6 && !code.contains(".")) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Integer.valueOf(code.substring(0, 2)));
                stringBuilder.append(".");
                stringBuilder.append(Integer.valueOf(code.substring(2, 4)));
                stringBuilder.append(".");
                stringBuilder.append(Integer.valueOf(code.substring(4, 6)));

                return stringBuilder.toString();
            }
        }catch (Exception e){
            ErrorLogger.logException(e);
           return code;
        }


        return code == null ? "" : code;
    }

    /**
     * On N and above it builds a content URI through FileProvider, which needs a provider
     * registered under this authority with a path covering the file. Older versions get a plain
     * file URI.
     */
    public static Uri getFileUri(Context requestCtx, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(requestCtx, "com.anjou.diffuser.fileprovider", file);
        } else {
            return Uri.fromFile(file);
        }
    }


    /**
     * Null or empty input gives "". Otherwise the content is URL-decoded and placed as markup
     * inside a styled div of a full HTML page.
     */
    public static String wrapHtmlContent(String content) {


        if (TextUtils.isEmpty(content)) {
            return "";
        }

        try {
            // 解码，预处理用于处理异常的 % 和 + 字符
            content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
            content = content.replaceAll("\\+", "%2B");
            content = URLDecoder.decode(content, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Viewport meta and max-width rules keep images, paragraphs and tables within the screen
        // width. The base element resolves relative links and image paths in the content.
        return "<!DOCTYPE html>" +
            "<html>" +

            "<head>" +
            "<meta charset=\"utf-8\">" +

            "<meta id=\"viewport\" name=\"viewport\" " +
            "content=\"width=device-width,height=device-height,user-scalable=no\" />" +

            "<meta name=\"apple-mobile-web-app-capable\" content=\"yes\" />" +

            "<meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\" />" +

            "<meta content=\"black\" name=\"apple-mobile-web-app-status-bar-style\" />" +

            "<style>img" + "{" + "max-width:100% !important;" + "height:auto;" + "}" + "</style>" +

            "<style>p" + "{" + "max-width:100% !important;" + "height:auto;" + "}" + "</style>" +

            "<style>table" + "{" + "max-width:100% !important;" + "width: auto !important;" + "}" + "</style>" +

            "<title>webview</title>" +

            "<base href=\"http://web.example/\" />" +

            "</head>" +

            "<body>" +
                "<div style=\"line-height:1.5em;color:#707070;padding:0 0 10px 0\">" +
                content +
                "</div>" +
            "</body>" +
            "</html>";
}

}
