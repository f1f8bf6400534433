package com.alibaba.a.a.b;

import android.text.TextUtils;
import android.util.Log;

/**
 * 通过给日志设置TAG来对日志进行分组，可以通过开关来关闭输出。
 * <p>
 * 打开开关只需设置成true即可，默认不输出LOG。
 * <p/>
 */
public class d_2 {
    /**
     * Off by default, so nothing is logged until a(true) is called.
     */
    private boolean b = false;
    private String a;

	/**
	 * 构造函数，根据入参设置日志的标签。
	 * @param logTag  日志标签
	 */
	public d_2(String logTag) {
		// When logTag is empty, a stays null and every call below logs with a null tag.
		if (!TextUtils.isEmpty(logTag)) {
			a = logTag;
		}
	}

	/**
	 * 控制是否打印日志
	 * @param enabled true-打印，false-不打印
	 */
	public void a(boolean enabled) {
		this.b = enabled;
	}

	/**
	 * 输出调试信息
	 * @param s  调试信息
	 */
	public void a(String s) {
		if (this.b == true) {
			Log.d(a, s);
		}
	}

	/**
	 * 输出信息
	 * @param s  信息
	 */
	public void b(String s) {
		if (this.b == true) {
			Log.i(a, s);
		}
	}
	
	/** 
	 * 输出错误信息
	 * @param s   错误信息
	 */
	public void c(String s){
	 	if (this.b == true) {
	 		Log.e(a, s);
	 	}
	}
	

	/** 输出异常信息
	 * @param exception  异常信息
	 */
	public void a(Throwable exception) {
		if (this.b == true) {
			// A null exception is skipped silently, even with logging on.
			if(exception != null)
				Log.e(a, exception.toString(),exception);
		}
	}
}
