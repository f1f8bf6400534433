/*
 * Holds a social-account profile built from the string map the auth helper returns. Each setter
 * copies the token, uid, name, avatar URL and gender from the same map keys, tags the object with
 * a fixed type string, and fills the fields the map does not supply with empty strings. toString
 * serializes the whole object to JSON through JsonUtil.
 */
package com.syrerex.diffuser.UI.Login.AuthLogin;

import com.android.commonbase.Utils.tools.JsonUtil;

import java.io.Serializable;
import java.util.Map;

public class AuthUser implements Serializable
{
    public String id;
    public String type;
    public String nickName;
    public String firstName;
    public String lastName;
    public String email;
    public String headUrl;
    public String sex;
    public String birthday;
    public String accessToken;

    public void setWeixin(Map<String, String> source)
    {
        // A key missing from source leaves its field null, since Map.get returns null; a null
        // source throws NullPointerException.
        accessToken = source.get("accessToken");
        id = source.get("uid");
        type = "weixin";

        nickName = source.get("name");
        headUrl = source.get("profile_image_url");
        sex = source.get("gender");

        // Fields with no source in the map are set to empty rather than left alone, so reusing an
        // AuthUser never keeps values from an earlier fill.
        birthday = "";
        email = "";
        firstName = "";
        lastName = "";
    }

    public void setQQ(Map<String, String> source)
    {
        accessToken = source.get("accessToken");
        id = source.get("uid");
        type = "qq";

        nickName = source.get("name");
        headUrl = source.get("profile_image_url");
        sex = source.get("gender");

        birthday = "";
        email = "";
        firstName = "";
        lastName = "";
    }

    public void setFacebook(Map<String, String> source)
    {
        accessToken = source.get("accessToken");
        id = source.get("uid");
        type = "weibo";

        nickName = source.get("name");
        headUrl = source.get("profile_image_url");
        sex = source.get("gender");

        birthday = "";
        email = "";
        firstName = "";
        lastName = "";
    }

    @Override
    public String toString()
    {
        return JsonUtil.toJson(this);
    }
}
