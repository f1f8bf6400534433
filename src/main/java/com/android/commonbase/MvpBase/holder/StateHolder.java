/*
 * Abstract holder of a StateStore.State that subclasses update through setState.
 */
package com.android.commonbase.MvpBase.holder;

import com.android.commonbase.Utils.Other.StateStore;

public abstract class StateHolder {
    protected StateStore.State state;

    public abstract void setState(StateStore.State state);
}
