/*
 * Event name strings posted on an RxBus: favorite refreshes, closing favorite edit mode and
 * network status changes.
 */
package com.syrerex.diffuser.constant;

public class RxBusEvents {

    /*收藏刷新 */
    public static final String EVENT_REFRESH_FAVORITE = "rxbus_refresh_favorite";
    /*收藏编辑模式关闭 */
    public static final String EVENT_REFRESH_FAVORITE_EDITOR_DISABLE = "rxbus_refresh_favorite_editordisable";
    /*全部收藏刷新*/
    public static final String EVENT_REFRESH_FAVORITE_ALL = "rxbus_refresh_favorite_all";
    /*网络状态变化 */
    public static final String EVENT_NETWORK_CHANGE = "rxbus_network_change";

}
