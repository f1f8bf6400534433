/*
 * A typed subclass whose only code hands the view to FamilyPresenter, so this screen has its own
 * presenter type.
 */
package com.syrerex.diffuser.UI.Setting.APresenter;

import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

/**
 * Adds no behaviour beyond FamilyPresenter for the given view type.
 */
public class SettingPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T> {

    public SettingPresenter(T view) {
        super(view);
    }
}
