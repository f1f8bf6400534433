/* Stand-in for the smart-home cloud SDK (Tuya Home SDK 3.x, not served by any registry): the signed-in user. */
package com.tuya.smart.android.user.bean;

public class User {
    private String uid;
    private String nickName;

    public User(String uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
