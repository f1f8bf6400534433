/*
 * Wraps Tuya home SDK startup and teardown: initSdk initializes it with the application and
 * enables debug mode, releaseSdk destroys it.
 */
package com.syrerex.diffuser.Utils.tuya;

import com.syrerex.diffuser.Global.AppApplication;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class TuyaHelper {

    /**
     * 初始化&开启DEBUG
     * @param mApplication
     */
    public static void initSdk(AppApplication mApplication){
        TuyaHomeSdk.init(mApplication);
        TuyaHomeSdk.setDebugMode(true);
    }

    /**
     * 释放sdk
     */
    public static void releaseSdk(){
        TuyaHomeSdk.onDestroy();
    }
}
