// Stand-in for the Baidu map SDK's PermissionCheck. No key service exists here, so the result is whether
// the app may use the network at all: 0 when it holds INTERNET, -1 otherwise.
package com.baidu.mapsdkplatform.comapi.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baidu.mapapi.AppContext;

public class PermissionCheck {
    public static int getPermissionResult() {
        Context context = AppContext.getContext();
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET)
                == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }
}
