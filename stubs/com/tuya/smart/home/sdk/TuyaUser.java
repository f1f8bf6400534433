/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): accounts and the session. */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IValidateCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public class TuyaUser {

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        login(Cloud.accountKey(countryCode, email), passwd, callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login(Cloud.accountKey(countryCode, phone), passwd, callback);
    }

    private void login(String key, String passwd, ILoginCallback callback) {
        Cloud.Account a = Cloud.account(key);
        if (a == null || passwd == null || !passwd.equals(a.password)) {
            Cloud.fail(callback::onError, "LOGIN_FAILED", "Wrong account or password");
            return;
        }
        User user = Cloud.signIn(a);
        Cloud.post(() -> callback.onSuccess(user));
    }

    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code, IRegisterCallback callback) {
        register("register", Cloud.accountKey(countryCode, email), passwd, code, callback);
    }

    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code, IRegisterCallback callback) {
        register("phone", Cloud.accountKey(countryCode, phone), passwd, code, callback);
    }

    private void register(String purpose, String key, String passwd, String code, IRegisterCallback callback) {
        if (Cloud.account(key) != null) {
            Cloud.fail(callback::onError, "USER_EXISTS", "This account is already registered");
        } else if (passwd == null || passwd.isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a password");
        } else if (!Cloud.useCode(purpose, key, code)) {
            Cloud.fail(callback::onError, "CODE_INVALID", "The verification code is wrong or has expired");
        } else {
            Cloud.Account a = new Cloud.Account();
            a.uid = "u" + Cloud.newId();
            a.key = key;
            a.password = passwd;
            Cloud.data.accounts.add(a);
            User user = Cloud.signIn(a);
            Cloud.post(() -> callback.onSuccess(user));
        }
    }

    public void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
        String key = Cloud.accountKey(countryCode, email);
        if (Cloud.account(key) != null) Cloud.fail(callback::onError, "USER_EXISTS", "This account is already registered");
        else Cloud.sendCode("register", key, email, callback::onError, callback::onSuccess);
    }

    /** Phone codes serve both register and reset. */
    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        Cloud.sendCode("phone", Cloud.accountKey(countryCode, phone), phone, callback::onError, callback::onSuccess);
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        String key = Cloud.accountKey(countryCode, email);
        if (Cloud.account(key) == null) Cloud.fail(callback::onError, "USER_NOT_EXISTS", "This account is not registered");
        else Cloud.sendCode("reset", key, email, callback::onError, callback::onSuccess);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd, IResetPasswordCallback callback) {
        reset("reset", Cloud.accountKey(countryCode, email), code, newPasswd, callback);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd, IResetPasswordCallback callback) {
        reset("phone", Cloud.accountKey(countryCode, phone), code, newPasswd, callback);
    }

    private void reset(String purpose, String key, String code, String passwd, IResetPasswordCallback callback) {
        Cloud.Account a = Cloud.account(key);
        if (a == null) {
            Cloud.fail(callback::onError, "USER_NOT_EXISTS", "This account is not registered");
        } else if (passwd == null || passwd.isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a password");
        } else if (!Cloud.useCode(purpose, key, code)) {
            Cloud.fail(callback::onError, "CODE_INVALID", "The verification code is wrong or has expired");
        } else {
            a.password = passwd;
            Cloud.save();
            Cloud.post(callback::onSuccess);
        }
    }

    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        third("wechat", code, code, callback);
    }

    public void loginByQQ(String countryCode, String userId, String accessToken, ILoginCallback callback) {
        third("qq", userId, accessToken, callback);
    }

    public void loginByFacebook(String countryCode, String token, ILoginCallback callback) {
        // The cloud resolves the token to its Facebook user, named before the token's dot.
        third("facebook", token == null ? null : token.split("\\.")[0], token, callback);
    }

    /** Finds or creates the user bound to that provider's id. */
    private void third(String provider, String id, String token, ILoginCallback callback) {
        if (id == null || id.isEmpty() || token == null || token.isEmpty()) {
            Cloud.fail(callback::onError, "AUTH_FAILED", "Authorization failed");
            return;
        }
        String key = provider + ":" + id;
        Cloud.Account a = Cloud.account(key);
        if (a == null) {
            a = new Cloud.Account();
            a.uid = "u" + Cloud.newId();
            a.key = key;
            Cloud.data.accounts.add(a);
        }
        User user = Cloud.signIn(a);
        Cloud.post(() -> callback.onSuccess(user));
    }

    public void logout(ILogoutCallback callback) {
        // Only the local user and session are cleared, so onError is never called here; the SDK's
        // logout first asks the cloud.
        removeUser();
        Cloud.post(callback::onSuccess);
    }

    public User getUser() {
        return Cloud.data.user;
    }

    public void saveUser(User user) {
        Cloud.data.user = user;
        Cloud.save();
    }

    public void reRickName(String name, IReNickNameCallback callback) {
        if (!Cloud.session(callback::onError)) return;
        if (name == null || name.trim().isEmpty()) {
            Cloud.fail(callback::onError, Cloud.PARAM, "Please enter a nickname");
            return;
        }
        for (Cloud.Account a : Cloud.data.accounts) if (a.uid.equals(Cloud.data.session)) a.nickName = name;
        if (Cloud.data.user != null) Cloud.data.user.setNickName(name);
        Cloud.save();
        Cloud.post(callback::onSuccess);
    }

    /** Forgets the user and session here, without asking the cloud. */
    public void removeUser() {
        Cloud.data.user = null;
        Cloud.data.session = null;
        Cloud.save();
    }
}
