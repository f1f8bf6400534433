/*
 * Copies the id and name out of an SDK RoomBean once, so later changes to the bean are not
 * reflected here.
 */
package com.syrerex.diffuser.UI.Setting.AModel;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.io.Serializable;

/**
 * A room of the home, small enough to pass between screens.
 */
public class Room implements Serializable {
    public long id;
    public String name;

    public Room(RoomBean bean) {
        id = bean.getRoomId();
        name = bean.getName();
    }
}
