/*
 * The timeouts are read from the client each time execute runs, so changes made to the client
 * after construction apply.
 */
package com.baidu.mapapi.net;

/**
 * One GET request of an AsyncHttpClient, sent with the client's timeouts once permission is granted.
 */
class RequestTask extends AsyncHttpClient.NetworkTask {
    private final AsyncHttpClient client;
    private final HttpRequest.ResponseCallback callback;
    private final String url;

    RequestTask(AsyncHttpClient client, HttpRequest.ResponseCallback callback, String url) {
        this.client = client;
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void execute() {
        HttpRequest request = new HttpRequest("GET", callback);
        request.setConnectTimeout(client.connectTimeout);
        request.setReadTimeout(client.readTimeout);
        // Without permission nothing is sent; the request object is simply dropped.
        if (client.isPermissionGranted()) {
            request.send(url);
        }
    }
}
