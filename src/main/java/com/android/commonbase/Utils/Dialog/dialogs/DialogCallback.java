package com.android.commonbase.Utils.Dialog.dialogs;

/**
 * Type of the callback a ListenerDialog may carry.
 */
public interface DialogCallback {
}
