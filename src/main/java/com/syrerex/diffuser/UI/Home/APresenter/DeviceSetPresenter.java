/*
 * Inherits every device operation of BaseDevicePresenter for devId and adds only a constructor.
 */
package com.syrerex.diffuser.UI.Home.APresenter;

import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;

public class DeviceSetPresenter <T extends BaseNormalImpl> extends BaseDevicePresenter<T> {

    public DeviceSetPresenter(T imple, String devId) {
        super(imple, devId);
    }
}
