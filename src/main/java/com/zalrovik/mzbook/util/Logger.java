package com.zalrovik.mzbook.util;

public class Logger {

	public static int distance(String target, String source) {
		return 0;
	}

	public static int similarity(String t1, String t2) {
		return 0;
	}
}
