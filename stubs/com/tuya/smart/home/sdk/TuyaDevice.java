/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): a handle on one simulated diffuser. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;

class TuyaDevice implements ITuyaDevice {
    final String devId;
    IDevListener listener;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        if (!Cloud.handles.contains(this)) Cloud.handles.add(this);
    }

    @Override
    public void unRegisterDevListener() {
        listener = null;
        Cloud.handles.remove(this);
    }

    /** The device itself: gone answers the removed code, offline an error. */
    private Cloud.Dev reachable(Cloud.Err err) {
        if (!Cloud.session(err)) return null;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null) Cloud.fail(err, Cloud.DEVICE_REMOVED, "The device has been removed");
        else if (!d.online) Cloud.fail(err, Cloud.OFFLINE, "The device is offline");
        else return d;
        return null;
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Cloud.Err err = (code, msg) -> {
            if (callback != null) callback.onError(code, msg);
        };
        Cloud.Dev d = reachable(err);
        if (d == null) return;
        Map<String, Object> changed;
        try {
            // The values are written straight into the device's stored data points, and onDpUpdate
            // is raised here at once, unlike the real Tuya SDK, which sends them to the device and
            // reports new values only when the device answers.
            changed = Cloud.apply(d, new JSONObject(dps));
        } catch (JSONException e) {
            Cloud.fail(err, Cloud.PARAM, "Invalid data points");
            return;
        }
        if (callback != null) Cloud.post(callback::onSuccess);
        Cloud.dpUpdate(devId, changed);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        Cloud.Dev d = reachable(callback::onError);
        if (d == null) return;
        Cloud.settle(d);
        if (!d.dps.containsKey(dpId)) {
            Cloud.fail(callback::onError, Cloud.PARAM, "The device has no data point " + dpId);
            return;
        }
        Cloud.post(callback::onSuccess);
        Cloud.dpUpdate(devId, Collections.singletonMap(dpId, d.dps.get(dpId)));
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        if (!Cloud.session(callback::onError)) return;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null) {
            Cloud.fail(callback::onError, Cloud.DEVICE_NOT_FOUND, "The device does not exist");
        } else if (name == null || name.trim().isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a name");
        } else {
            d.name = name;
            Cloud.save();
            Cloud.post(callback::onSuccess);
            Cloud.event(devId, l -> l.onDevInfoUpdate(devId));
        }
    }

    /** Removed by the app itself: no onRemoved. */
    @Override
    public void removeDevice(IResultCallback callback) {
        if (!Cloud.session(callback::onError)) return;
        Cloud.Dev d = Cloud.dev(devId);
        if (d == null) {
            Cloud.fail(callback::onError, Cloud.DEVICE_NOT_FOUND, "The device does not exist");
            return;
        }
        Cloud.data.devices.remove(d);
        Cloud.save();
        Cloud.post(callback::onSuccess);
    }
}
