/*
 * Runs one HTTP download on the AsyncTask worker thread and reports to a DownloadListener on that
 * same thread. doInBackground clamps the resume offset, sends a Range request and copies the body
 * into the temp file while reporting progress. It then checks the byte count against the expected
 * total and renames the finished file. Any exception ends in downloadFail unless the task was
 * cancelled.
 */
package com.android.commonbase.Utils.download.task;

import android.os.AsyncTask;

import com.android.commonbase.CommonConstants;
import com.android.commonbase.Utils.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file: execute(url, localPath, tempPath). Writes into the temp file from startOffset
 * (a Range request, so a retry resumes), renames it to localPath when complete. No callbacks after
 * cancelTask.
 */
public class SingleDownloadTask extends AsyncTask<String, Void, Void> {
    private final DownloadListener listener;
    private final long startOffset;

    public SingleDownloadTask(DownloadListener listener, long startOffset) {
        this.listener = listener;
        this.startOffset = startOffset;
    }

    /**
     * Passes straight to AsyncTask.cancel; the copy loop sees it at its next read and stops
     * without writing more or calling the listener.
     */
    public void cancelTask(boolean mayInterrupt) {
        cancel(mayInterrupt);
    }

    @Override
    protected Void doInBackground(String... params) {
        File temp = new File(params[2]);
        HttpURLConnection conn = null;
        try {
            // The download never resumes past the bytes actually on disk: startOffset 5000 with a
            // 3000-byte temp file requests "bytes=3000-".
            long offset = Math.min(startOffset, temp.length());
            conn = (HttpURLConnection) new URL(params[0]).openConnection();
            conn.setConnectTimeout(CommonConstants.TIMEOUT_MS);
            conn.setReadTimeout(30000);
            if (offset > 0) conn.setRequestProperty("Range", "bytes=" + offset + "-");
            int code = conn.getResponseCode();
            if (code / 100 != 2) throw new IOException("HTTP " + code);
            // A server that ignores the Range sends the whole file.
            if (code != HttpURLConnection.HTTP_PARTIAL) offset = 0;
            long length = conn.getContentLengthLong();
            // The total counts from the start of the file, so offset 3000 plus Content-Length 7000
            // gives 10000. With no length it is -1, and the completeness check below is skipped.
            long total = length < 0 ? -1 : offset + length;
            long done = offset;
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(temp, "rw");
            try {
                // Truncates the file to offset, which drops stale bytes past it; when offset was
                // reset to 0, this empties the file before the full body is written.
                out.setLength(offset);
                out.seek(offset);
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCancelled()) return null;
                    out.write(buf, 0, n);
                    done += n;
                    listener.updateProcess(done, total);
                }
            } finally {
                out.close();
                in.close();
            }
            if (total >= 0 && done != total) throw new IOException("incomplete: " + done + "/" + total);
            if (isCancelled()) return null;
            File local = new File(params[1]);
            // Any existing file is removed first so that renameTo has a free target.
            local.delete();
            if (!temp.renameTo(local)) throw new IOException("rename failed: " + local);
            listener.downloadFinish();
        } catch (Exception e) {
            Logger.logException(e);
            if (!isCancelled()) listener.downloadFail();
        } finally {
            if (conn != null) conn.disconnect();
        }
        return null;
    }
}
