/*
 * Holder of the State enum that StateHolder stores.
 */
package com.android.commonbase.Utils.Other;

public class StateStore {
    public enum State {
    }
}
