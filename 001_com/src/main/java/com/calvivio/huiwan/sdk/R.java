package com.calvivio.huiwan.sdk;

public final class R {
	public static final class drawable {
		public static final int ic_launcher = 2130837505;
	}
}
