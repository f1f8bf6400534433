// Stand-in for Umeng U-Share's SHARE_MEDIA (the platforms the app signs in with).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, QQ, FACEBOOK
}
