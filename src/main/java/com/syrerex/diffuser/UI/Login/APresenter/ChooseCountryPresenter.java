/*
 * Presenter for the country-choosing screen; it adds nothing to FamilyPresenter and only passes
 * its view up.
 */
package com.syrerex.diffuser.UI.Login.APresenter;

import com.syrerex.diffuser.Utils.Base.BaseNormalImpl;
import com.syrerex.diffuser.Utils.Base.FamilyPresenter;

public class ChooseCountryPresenter<T extends BaseNormalImpl> extends FamilyPresenter<T>{

    public ChooseCountryPresenter(T view) {
        super(view);
    }
}
