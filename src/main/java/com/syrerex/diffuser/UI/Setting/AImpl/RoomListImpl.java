/*
 * Lists the home's rooms and works in two modes chosen by deviceId. With a deviceId, tapping a
 * room lets the adapter track a current room, and the title's right button assigns the device to
 * it. Without one, the same button toggles the adapter's edit mode, in which rooms can be deleted
 * and the add button is hidden. The list is fetched from the presenter, cast to RoomPresenter, on
 * every onResume, so rooms added or renamed in RoomEditActivity appear on return. Tapping an item
 * always opens RoomEditActivity for that room, and the add button opens it with null to create
 * one.
 */
package com.syrerex.diffuser.UI.Setting.AImpl;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.commonbase.Utils.Dialog.dialogs.MessageDialog;
import com.android.commonbase.Utils.Dialog.dialogs.StyledDialog;
import com.android.commonbase.Utils.Other.BaseRecyclerAdapter.OnItemClickListener;
import com.android.commonbase.Utils.callback.SuccessCallback;
import com.syrerex.diffuser.R;
import com.syrerex.diffuser.UI.Setting.AModel.Room;
import com.syrerex.diffuser.UI.Setting.APresenter.RoomPresenter;
import com.syrerex.diffuser.UI.Setting.Adapter.RoomListAdapter;
import com.syrerex.diffuser.UI.Setting.RoomEditActivity;
import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.ArrayList;
import java.util.List;

/**
*
* @描述 房间列表
*/
public class RoomListImpl<T extends FamilyPresenter> extends BaseNormalImpl<T> implements OnItemClickListener, RoomListAdapter.OnDeleteClick {
    private RecyclerView recyclerView;
    private RoomListAdapter adapter;
    private TextView saveTv;
    private TextView addTv;
    /**
     * A non-empty value switches the screen into device-assignment mode.
     */
    private String deviceId;/**设备 id*/
    /**
     * The room currently holding the device, passed on to the adapter in initView.
     */
    private String roomId;/**房间 id*/

    public RoomListImpl(Activity activity, Context context ,String deviceId ,String roomId) {
        super(activity, context,false);
        this.deviceId = deviceId;
        this.roomId = roomId;
    }

    @Override
    public void setListener() {
        // Both the add button and the title's right button are routed to onClick below.
        setOnClick(R.id.addTv, this);
        setOnClick(R.id.tv_title_right, this);
    }

    @Override
    public void initView() {
        if (!TextUtils.isEmpty(deviceId)){
            mTitleType1.setTitle(getString(R.string.device_room));
        }else {
            mTitleType1.setTitle(getString(R.string.device_room_management));
        }
        // The right text defaults to the edit label and is replaced just below by the finish label
        // in device mode.
        mTitleType1.setRightText(getString(R.string.common_edit));
        if(!TextUtils.isEmpty(deviceId)){
            mTitleType1.setRightText(getString(R.string.common_finish));
        }
        //编辑 保存
        saveTv = findViewById(R.id.tv_title_right);
        addTv = findViewById(R.id.addTv);
        //房间列表
        recyclerView = findViewById(R.id.recyclerView);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        //适配器
        adapter = new RoomListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        //删除监听
        adapter.setDeleteClick(this);
        adapter.setOnItemClickListener(this);

        //设置当前房间
        adapter.setRoomData(deviceId,roomId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, the first display included, so the list is rebuilt after returning
        // from the edit screen.
        loadRoomList();
    }

    /**房间列表*/
    private void loadRoomList() {
        ((RoomPresenter) mPresenter).getRoomList(new SuccessCallback<List<RoomBean>>() {
            @Override
            public void onSuccess(List<RoomBean> roomBeans) {
                List<Room> roomList = new ArrayList<>();
                // A null result gives an empty list, which clears the adapter instead of leaving
                // stale rooms.
                if(null != roomBeans){
                    for (int i = 0; i < roomBeans.size(); i++){
                        roomList.add(new Room(roomBeans.get(i)));
                    }
                }
                // The adapter's list is replaced with the new list, not appended to.
                adapter.setDataList(roomList);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addTv:
                // Passing null opens the edit screen in add mode.
                RoomEditActivity.go(getActivity(),null);
                break;
            case R.id.tv_title_right:
                // In device mode the right button only assigns the device and returns, and it
                // never toggles edit mode.
                if(!TextUtils.isEmpty(deviceId)){
                    updateDeviceRoom();
                    return;
                }
                // Edit mode hides the add button, and leaving edit mode shows it again. The button
                // text flips between the finish and edit labels.
                if (adapter.isEditModel()) {
                    //保存
                    adapter.setEditModel(false);
                    saveTv.setText(getString(R.string.common_edit));
                    addTv.setVisibility(View.VISIBLE);
                } else {
                    adapter.setEditModel(true);
                    saveTv.setText(getString(R.string.common_finish));
                    addTv.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**跟新设备房间*/
    private void updateDeviceRoom() {
        if(!TextUtils.isEmpty(deviceId)){
            long curRoomId = adapter.getCurRoomId();
           // Only a positive id from the adapter triggers the update. For 0 or below the click
           // does nothing and the screen stays open.
           if(curRoomId > 0 ){
               ((RoomPresenter) mPresenter).updateDeviceRoom(curRoomId, deviceId,new SuccessCallback() {
                   @Override
                   public void onSuccess(Object o) {
                       // The screen closes only after the presenter reports that the assignment
                       // succeeded.
                       finish();
                   }
               });
           }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Item taps open the rename screen in either mode, whether or not edit mode is on.
        Room room = adapter.getItem(position);
        RoomEditActivity.go(getActivity(),room);
    }

    /**
     * 删除房间
     * */
    @Override
    public void onDelete(Room room) {
        // The message is the delete prompt followed by the quoted room name. For a room named
        // "Den" it ends with "Den"?.
        showTwoBtnDialogDisable("",getContext().getResources().getString(R.string.device_room_delete)+"\"" + room.name+ "\"?" , getContext().getResources().getString(R.string.common_cancel), getContext().getResources().getString(R.string.device_delete))
                .setLeftListener(new MessageDialog.ButtonClickListener() {
                    @Override
                    public void onClickListener(int id, StyledDialog dialog) {
                        dialog.dismissDialog();
                    }
                }).setRightListener(new MessageDialog.ButtonClickListener() {
            @Override
            public void onClickListener(int id, StyledDialog dialog) {
                dialog.dismissDialog();
                // The dialog is dismissed first, and only then is the removal request sent.
                deleteRoom(room);
            }
        }).showDialog();
    }

    private void deleteRoom(final Room room) {
        ((RoomPresenter) mPresenter).removeRoom(room.id, new SuccessCallback() {
            @Override
            public void onSuccess(Object o) {
                // The room is removed from the adapter only after the server call succeeds, and
                // the list is not reloaded.
                adapter.removeItem(room);
            }
        });
    }
}
