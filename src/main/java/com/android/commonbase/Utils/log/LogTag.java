/*
 * Logger writes the constant's name in brackets at the start of the line.
 */
package com.android.commonbase.Utils.log;

/**
 * Sub-tag for lines of one subsystem.
 */
public enum LogTag {
    SENSOR
}
