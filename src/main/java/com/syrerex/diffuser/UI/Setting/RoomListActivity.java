/*
 * Shows the room list for one device. go packs deviceId and roomId into extras. init reads them
 * back through the base class's getString and passes both to RoomListImpl, paired with a
 * RoomPresenter and the activity_location_list layout.
 */
package com.syrerex.diffuser.UI.Setting;

import android.content.Context;
import android.content.Intent;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AImpl.RoomListImpl;
import com.syrerex.diffuser.UI.Setting.APresenter.RoomPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class RoomListActivity extends BaseNormalActivity
{
    public static void go(Context context, String deviceId, String roomId)
    {
        Intent intent = new Intent(context, RoomListActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("roomId", roomId);
        context.startActivity(intent);
    }

    @Override
    public void init()
    {
        // The keys must match the ones written in go.
        String deviceId = getString("deviceId");
        String roomId = getString("roomId");
        mImpl = new RoomListImpl<>(this, this, deviceId, roomId);
        mPresenter = new RoomPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_location_list;
    }
}
