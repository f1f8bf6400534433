/*
 * Hostname verifier that HttpRequest installs on each HTTPS connection. verify returns whatever
 * the platform's default HttpsURLConnection verifier decides for the same hostname and session.
 */
package com.baidu.mapapi.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class TrustedHostnameVerifier implements HostnameVerifier {
    final HttpRequest request;

    TrustedHostnameVerifier(HttpRequest rq) {
        this.request = rq;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
