/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): a room of a home. */
package com.tuya.smart.home.sdk.bean;

public class RoomBean {
    private long roomId;
    private String name;

    public RoomBean(long roomId, String name) {
        this.roomId = roomId;
        this.name = name;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
