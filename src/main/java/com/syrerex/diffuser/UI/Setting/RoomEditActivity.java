/*
 * Launches and hosts the room edit screen, optionally seeded with an existing Room passed as a
 * serializable extra. Without one, RoomEditImpl receives null. The screen uses RoomPresenter and
 * reuses the activity_nick_name layout.
 */
package com.syrerex.diffuser.UI.Setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AImpl.RoomEditImpl;
import com.syrerex.diffuser.UI.Setting.AModel.Room;
import com.syrerex.diffuser.UI.Setting.APresenter.RoomPresenter;
import com.syrerex.diffuser.Utils.Base.BaseNormalActivity;

public class RoomEditActivity extends BaseNormalActivity
{
    public static void go(Activity context, Room room)
    {
        Intent intent = new Intent(context, RoomEditActivity.class);
        // The extra is written only for a non-null room, which is why init checks hasExtra before
        // reading it.
        if (room != null)
            intent.putExtra("room", room);
        // Started for a result with request code 100, so the caller's onActivityResult sees this
        // screen's outcome under that code.
        context.startActivityForResult(intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void init()
    {
        Intent intent = getIntent();
        Room room = null;
        // Guards against both a null intent and an absent extra, leaving room null in either case.
        if (null != intent && intent.hasExtra("room"))
        {
            room = (Room) intent.getSerializableExtra("room");
        }

        mImpl = new RoomEditImpl<>(this, this, room);
        mPresenter = new RoomPresenter<>(mImpl);
        mImpl.init();
    }

    @Override
    public int getContentLayoutId()
    {
        return R.layout.activity_nick_name;
    }
}
