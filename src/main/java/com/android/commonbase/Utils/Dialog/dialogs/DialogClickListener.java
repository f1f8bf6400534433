package com.android.commonbase.Utils.Dialog.dialogs;

/**
 * Marker type of the dialogs' button listeners.
 */
public interface DialogClickListener {
}
