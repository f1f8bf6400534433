package com.android.commonbase.Api.vava.Body;

import java.io.Serializable;

/**
 * 推送内容
 */
public class Custom implements Serializable{
    /**
     * Implements Serializable, so any added field must be serializable too.
     */
    public String infoImageUrlThumbnail;//缩略图
    public String infoImageUrl;//信息图
    public String messageType;//消息类型
    public String medalName;//勋章名称
    public String medalId;//勋章id
}
