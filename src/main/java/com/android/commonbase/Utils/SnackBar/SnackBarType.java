/*
 * Two message kinds, each holding the ARGB background colour that TSnackbar.setType applies.
 */
package com.android.commonbase.Utils.SnackBar;

/**
 * Kind of message, given as the bar's background colour.
 */
public enum SnackBarType {
    SUCCESS(0xFF00CA9D), ERROR(0xFFFF281C);

    final int color;

    SnackBarType(int color) {
        this.color = color;
    }
}
