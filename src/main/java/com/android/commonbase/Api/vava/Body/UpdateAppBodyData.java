/*
 * Holds the name, channel and current version sent when asking for the latest release; values are
 * kept as given, nulls included.
 */
package com.android.commonbase.Api.vava.Body;

/**
 * Body of the latest-version request.
 */
public class UpdateAppBodyData {
    public String appName;
    public String channel;
    public String appVersion;

    public UpdateAppBodyData(String appName, String channel, String appVersion) {
        this.appName = appName;
        this.channel = channel;
        this.appVersion = appVersion;
    }
}
