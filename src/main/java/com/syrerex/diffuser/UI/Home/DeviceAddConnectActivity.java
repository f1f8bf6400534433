/*
 * Connect-device screen, started with a Wi-Fi SSID, password and product id. go packs these as
 * extras, and init reads them back under the same keys. It builds the DeviceAddConnectImpl view
 * logic, attaches a DeviceAddPresenter to it, and only then initialises the implementation.
 */
package com.syrerex.diffuser.UI.Home;

import android.content.Context;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Home.AImpl.DeviceAddConnectImpl;
import com.syrerex.diffuser.UI.Home.APresenter.DeviceAddPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

//连接设备界面
public class DeviceAddConnectActivity extends BaseNormalActivity {
    public static void go(Context context, String ssid, String pwd, String productId) {
        Intent intent = new Intent(context, DeviceAddConnectActivity.class);
        intent.putExtra("ssid", ssid);
        intent.putExtra("password", pwd);
        intent.putExtra("productId", productId);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        // getString comes from the base activity; the keys must match those written in go.
        String ssid = getString("ssid");
        String pwd = getString("password");
        String productId = getString("productId");
        mImpl = new DeviceAddConnectImpl<>(this,this,ssid,pwd,productId);
        // The presenter is created before mImpl.init, so it already exists while the
        // implementation sets up.
        mPresenter = new DeviceAddPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_device_add_connect;
    }
}
