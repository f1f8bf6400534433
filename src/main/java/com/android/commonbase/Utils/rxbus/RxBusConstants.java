package com.android.commonbase.Utils.rxbus;

public class RxBusConstants {
    /**
     * Must match the literal tag used by ApiObserver and RxBus.postServerCode.
     */
    public static final String SERVER_CODE_EVENT = "rxbus_server_code";
}
