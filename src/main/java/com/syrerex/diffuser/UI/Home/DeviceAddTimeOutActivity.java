/*
 * Connection-timeout screen carrying the same three extras, under the same keys, as the connect
 * screen. go writes the SSID, password and product id, and init reads them back for the view
 * logic.
 */
package com.syrerex.diffuser.UI.Home;

import android.content.Context;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceAddTimeOutImpl;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//连接设备超时界面
public class DeviceAddTimeOutActivity extends BaseNormalActivity {
    public static void go(Context context, String ssid, String pwd, String productId) {
        Intent intent = new Intent(context, DeviceAddTimeOutActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", pwd);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        String ssid = getString("ssid");
        String pwd = getString("password");
        String productId = getString("productId");
        // The three values go straight to DeviceAddTimeOutImpl; unlike the connect screen, no
        // presenter is attached.
        mImpl = new DeviceAddTimeOutImpl<>(this, this, ssid, pwd, productId);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_add_time_out;
    }
}
