/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): creates and lists the user's homes. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TuyaHomeManager {

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms, ITuyaHomeResultCallback callback) {
        if (!Cloud.session(callback::onError)) return;
        if (name == null || name.trim().isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a home name");
            return;
        }
        // The longitude, latitude and place name are dropped here, while the real Tuya SDK keeps
        // them with the new home.
        Cloud.Home h = new Cloud.Home();
        h.id = Cloud.newId();
        h.uid = Cloud.data.session;
        h.name = name;
        for (String room : rooms) if (room != null && !room.isEmpty()) h.rooms.add(new RoomBean(Cloud.newId(), room));
        Cloud.data.homes.add(h);
        Cloud.save();
        HomeBean bean = Cloud.homeBean(h);
        Cloud.post(() -> callback.onSuccess(bean));
    }

    public void queryHomeList(ITuyaGetHomeListCallback callback) {
        if (!Cloud.session(callback::onError)) return;
        List<HomeBean> homes = new ArrayList<>();
        for (Cloud.Home h : Cloud.data.homes) if (h.uid.equals(Cloud.data.session)) homes.add(Cloud.homeBean(h));
        Cloud.post(() -> callback.onSuccess(homes));
    }
}
