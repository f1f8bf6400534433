/*
 * Logger writes the constant's name in brackets at the start of each line.
 */
package com.android.commonbase.Utils.log;

/**
 * Sub-tag of a log line; it does not filter anything.
 */
public enum LogLevel {
    DEFAULT, DEBUG, ERROR, COMMON
}
