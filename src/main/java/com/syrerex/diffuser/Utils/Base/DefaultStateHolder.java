/*
 * Stores the given state in the inherited state field, replacing the previous one, and does
 * nothing else.
 */
package com.syrerex.diffuser.Utils.Base;

import com.android.commonbase.MvpBase.holder.StateHolder;
import com.android.commonbase.Utils.Other.StateStore;

public class DefaultStateHolder extends StateHolder {
    @Override
    public void setState(StateStore.State state) {
        this.state = state;
    }
}
