/*
 * Builds paths for the Log, Cache, Temp and DIY folders under the app's external pictures
 * directory and creates them on demand. It is a lazily created singleton whose base path is read
 * from AppApplication when the object is built, so getInstance must not run before
 * AppApplication.onCreate has set its instance. getTimeStamp turns the current time into a digit
 * string.
 */
package com.syrerex.diffuser.Global;

import android.os.Environment;
import android.text.format.Time;

import com.syrerex.diffuser.Utils.CommonUtil.ErrorLogger;

import java.io.File;

public class AppStorage {
    public static AppStorage instance;

    /**
     * Computed once, when the singleton is constructed; every folder path below starts from it.
     */
    private final String picturesDir = AppApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();

    public static AppStorage getInstance() {
        // Lazy creation with no locking.
        if (instance == null) {
            instance = new AppStorage();
        }
        return instance;
    }

    /**
     * Creates the cache, DIY, temp and log folders; an exception is logged and swallowed so
     * startup goes on.
     */
    public void initDirectories() {
        try {
            getCacheDir(true);
            getDiyDir(true);
            getTempDir(true);
            getLogDir();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Unlike the other getters, this one always tries to create the folder.
     */
    public String getLogDir() {

        String path = picturesDir + File.separator + "Log";
        createDir(path);
        return path;
    }

    // 缓存目录
    public String getCacheDir(boolean createDir) {

        String path = picturesDir + File.separator + "Cache";
        if (createDir) {
            createDir(path);
        }
        return path;
    }

    // 临时目录
    public String getTempDir(boolean createDir) {

        String path = picturesDir + File.separator + "Temp";
        if (createDir) {
            createDir(path);
        }
        return path;
    }

    // DIY目录
    public String getDiyDir(boolean createDir) {

        String path = picturesDir + File.separator + "DIY";
        if (createDir) {
            createDir(path);
        }
        return path;
    }

    public String getTimeStamp() {

        Time time = new Time("GMT+8");
        time.setToNow(); //取得系统时间。
        // Fields are joined with no padding or separators, and month uses Time's zero-based count;
        // for example hour 9 and minute 5 give "95".
        return "" + time.year + time.month + time.monthDay + time.hour + time.minute + time.second;
    }

    // 创建目录
    private void createDir(String dir) {
        // Folders are made only when external storage is mounted; otherwise the path is still
        // returned but nothing is created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File destDir = new File(dir);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
        }
    }
}
