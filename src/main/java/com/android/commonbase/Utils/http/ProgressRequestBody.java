/*
 * Wraps a request body so that each chunk written to the network reports progress to a listener,
 * both as bytes written and as a percentage, tagged with the caller's string. writeTo places a
 * counting sink between the wrapped body and OkHttp's sink, while content type and length come
 * straight from the wrapped body.
 */
package com.android.commonbase.Utils.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {
    private RequestBody requestBody;
    private BufferedSink bufferedSink;
    private ProgressListener listener;
    private String tag;

    public interface ProgressListener {
        void onProgress(long bytesWritten, long totalBytes, String tag);

        void onPercentChanged(int percent, String tag);
    }

    public ProgressRequestBody(File file, ProgressListener progressListener, String tag) {
        this.requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        listener = progressListener;
        this.tag = tag;
    }

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener, String tag) {
        this.requestBody = requestBody;
        listener = progressListener;
        this.tag = tag;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered tail through the counting sink; without it the last bytes
        // and the final progress call would stay in the buffer.
        bufferedSink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            // The counters belong to the sink made for one writeTo call, so writing the body again
            // starts counting from zero.
            long bytesWritten = 0;
            long totalBytes = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalBytes == 0) totalBytes = contentLength();

                bytesWritten += byteCount;
                if (listener != null) {
                    // The percentage is truncated: 512 of 2048 bytes gives 25. It is reported
                    // before the byte counts.
                    listener.onPercentChanged((int) ((double) bytesWritten / totalBytes * 100), tag);
                    listener.onProgress(bytesWritten, totalBytes, tag);
                }
            }
        };
    }

}
