/*
 * Wraps android.util.Log with one fixed tag and an on/off switch. Every output method reads the
 * switch on each call, so setEnabled takes effect from the next call on. Error text and exceptions
 * both go out at error level, and debug and info use their own levels.
 */
package com.alibaba.a.a.b;

import android.text.TextUtils;
import android.util.Log;

/**
 * 通过给日志设置TAG来对日志进行分组，可以通过开关来关闭输出。
 * <p>
 * 打开开关只需设置成true即可，默认不输出LOG。
 * <p/>
 */
public class TaggedLogger {
    /**
     * Off by default, so nothing is logged until setEnabled(true) is called.
     */
    private boolean enabled = false;
    private String tag;

	/**
	 * 构造函数，根据入参设置日志的标签。
	 * @param logTag  日志标签
	 */
	public TaggedLogger(String logTag) {
		// When logTag is empty, tag stays null and every call below logs with a null tag.
		if (!TextUtils.isEmpty(logTag)) {
			tag = logTag;
		}
	}

	/**
	 * 控制是否打印日志
	 * @param enabled true-打印，false-不打印
	 */
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * 输出调试信息
	 * @param s  调试信息
	 */
	public void debug(String s) {
		if (this.enabled) {
			Log.d(tag, s);
		}
	}

	/**
	 * 输出信息
	 * @param s  信息
	 */
	public void info(String s) {
		if (this.enabled) {
			Log.i(tag, s);
		}
	}
	
	/** 
	 * 输出错误信息
	 * @param s   错误信息
	 */
	public void error(String s){
	 	if (this.enabled) {
	 		Log.e(tag, s);
	 	}
	}
	

	/** 输出异常信息
	 * @param exception  异常信息
	 */
	public void error(Throwable exception) {
		// Only Throwable.toString() becomes the message; the stack trace goes out through the
		// third argument.
		if (this.enabled) {
			// A null exception is skipped silently, even with logging on.
			if(exception != null)
				Log.e(tag, exception.toString(),exception);
		}
	}
}
