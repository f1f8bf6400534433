/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): one room: rename it, put a device in it. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaRoom {
    private final long roomId;

    TuyaRoom(long roomId) {
        this.roomId = roomId;
    }

    private RoomBean room(IResultCallback callback) {
        if (!Cloud.session(callback::onError)) return null;
        RoomBean room = Cloud.room(roomId);
        if (room == null) Cloud.fail(callback::onError, "ROOM_NOT_FOUND", "This room does not exist");
        return room;
    }

    public void updateRoom(String name, IResultCallback callback) {
        RoomBean room = room(callback);
        if (room == null) return;
        if (name == null || name.trim().isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a room name");
            return;
        }
        room.setName(name);
        Cloud.save();
        Cloud.post(callback::onSuccess);
    }

    /** Moves a device of the same home into this room. */
    public void addDevice(String devId, IResultCallback callback) {
        if (room(callback) == null) return;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null || !Cloud.home(d.homeId).rooms.contains(Cloud.room(roomId))) {
            Cloud.fail(callback::onError, Cloud.DEVICE_NOT_FOUND, "This device does not exist in the room's home");
            return;
        }
        d.roomId = roomId;
        Cloud.save();
        Cloud.post(callback::onSuccess);
    }
}
