/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): one home of the user. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

class TuyaHome implements ITuyaHome {
    private final long homeId;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    private Cloud.Home home(Cloud.Err err) {
        if (!Cloud.session(err)) return null;
        Cloud.Home h = Cloud.home(homeId);
        if (h == null) Cloud.fail(err, "HOME_NOT_FOUND", "This home does not exist");
        return h;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        Cloud.Home h = home(callback::onError);
        if (h == null) return;
        HomeBean bean = Cloud.homeBean(h);
        Cloud.post(() -> callback.onSuccess(bean));
    }

    @Override
    public List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices) {
        List<RoomBean> rooms = new ArrayList<>();
        Cloud.Home h = Cloud.home(homeId);
        if (h == null || devices == null) return rooms;
        for (RoomBean r : h.rooms)
            for (DeviceBean b : devices) {
                Cloud.Dev d = Cloud.dev(b.devId);
                if (d != null && d.homeId == homeId && d.roomId == r.getRoomId()) {
                    rooms.add(new RoomBean(r.getRoomId(), r.getName()));
                    break;
                }
            }
        return rooms;
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        Cloud.Home h = home(callback::onError);
        if (h == null) return;
        if (name == null || name.trim().isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a room name");
            return;
        }
        RoomBean room = new RoomBean(Cloud.newId(), name);
        h.rooms.add(room);
        Cloud.save();
        RoomBean copy = new RoomBean(room.getRoomId(), name);
        Cloud.post(() -> callback.onSuccess(copy));
    }

    /** Its devices stay in the home, in no room. */
    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        Cloud.Home h = home(callback::onError);
        if (h == null) return;
        RoomBean room = Cloud.room(roomId);
        if (room == null || !h.rooms.remove(room)) {
            Cloud.fail(callback::onError, "ROOM_NOT_FOUND", "This room does not exist");
            return;
        }
        for (Cloud.Dev d : Cloud.data.devices) if (d.roomId == roomId) d.roomId = 0;
        Cloud.save();
        Cloud.post(callback::onSuccess);
    }
}
