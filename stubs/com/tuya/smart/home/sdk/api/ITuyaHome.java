/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): one home of the user. */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** Answers at once: the rooms of this home that hold any of the given devices. */
    List<RoomBean> queryRoomInfoByDevice(List<DeviceBean> devices);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);
}
