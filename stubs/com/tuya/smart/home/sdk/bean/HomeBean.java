/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): a home with its devices and rooms. */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class HomeBean {
    private long homeId;
    private List<DeviceBean> deviceList;
    private List<RoomBean> rooms;

    public HomeBean(long homeId, List<DeviceBean> deviceList, List<RoomBean> rooms) {
        this.homeId = homeId;
        this.deviceList = deviceList;
        this.rooms = rooms;
    }

    public long getHomeId() {
        return homeId;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }
}
