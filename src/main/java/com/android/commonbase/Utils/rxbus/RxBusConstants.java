package com.android.commonbase.Utils.rxbus;

public class RxBusConstants {
    /**
     * Tag of the server-code events that ApiObserver and RxBus.postServerCode post.
     */
    public static final String SERVER_CODE_EVENT = "rxbus_server_code";
}
