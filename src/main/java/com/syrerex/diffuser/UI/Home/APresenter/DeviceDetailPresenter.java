/*
 * Adds no members beyond its constructor; all behavior comes from FamilyPresenter.
 */
package com.syrerex.diffuser.UI.Home.APresenter;

import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class DeviceDetailPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {

    public DeviceDetailPresenter(T imple) {
        super(imple);
    }
}
