/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): the named cloud requests for a device's data points. */
package com.tuya.smart.home.sdk;

import com.google.gson.Gson;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class TuyaSmartRequest {

    /** s.m.dev.dp.get {devId}: a JSON array of the device's points; s.m.dev.dp.name.update {devId,dpId,name}: names a point. */
    public <T> void requestWithApiName(String apiName, String version, Map<String, Object> postData, Class<T> cls, ITuyaDataCallback<T> callback) {
        if (!Cloud.session(callback::onError)) return;
        Cloud.Dev d = Cloud.dev(String.valueOf(postData.get("devId")));
        if (d == null) {
            Cloud.fail(callback::onError, Cloud.DEVICE_NOT_FOUND, "The device does not exist");
            return;
        }
        String result;
        try {
            if ("s.m.dev.dp.get".equals(apiName)) {
                Cloud.settle(d);
                JSONArray points = new JSONArray();
                String[] ids = Cloud.dpIds(d);
                for (int i = 0; i < ids.length; i++) {
                    Object value = ids[i] == null ? null : d.dps.get(ids[i]);
                    if (value == null) continue;
                    String name = d.dpNames.get(ids[i]);
                    points.put(new JSONObject().put("code", Cloud.CODES[i]).put("dpId", ids[i])
                            .put("time", String.valueOf(Cloud.now() / 1000)).put("value", String.valueOf(value))
                            .put("name", name == null ? "" : name)
                            .put("type", value instanceof Boolean ? "bool" : value instanceof Integer ? "value" : "enum"));
                }
                result = points.toString();
            } else if ("s.m.dev.dp.name.update".equals(apiName)) {
                String dpId = String.valueOf(postData.get("dpId"));
                if (!d.dps.containsKey(dpId)) {
                    Cloud.fail(callback::onError, Cloud.PARAM, "The device has no data point " + dpId);
                    return;
                }
                d.dpNames.put(dpId, String.valueOf(postData.get("name")));
                Cloud.save();
                result = "true";
            } else {
                // Only the two request names above are answered here, and any other name fails
                // with API_NOT_FOUND; the SDK itself passes any named request on to the cloud.
                Cloud.fail(callback::onError, "API_NOT_FOUND", "Unknown request " + apiName);
                return;
            }
        } catch (JSONException e) {
            Cloud.fail(callback::onError, Cloud.PARAM, e.getMessage());
            return;
        }
        T value = cls == String.class ? cls.cast(result) : new Gson().fromJson(result, cls);
        Cloud.post(() -> callback.onSuccess(value));
    }
}
