package com.uc108.mobile.ctlbs;

public final class R {
	private R() {
	}

	public static final class layout {
		public static final int system_location = 0x7f0a01d4;

		private layout() {

		}
	}

	public static final class id {

		public static final int start_location_textview = 0x7f0805ad;
		public static final int main_LinearLayout = 0x7f08039d;
		public static final int comment_TextView = 0x7f0800fd;
		public static final int tishi_LinearLayout = 0x7f080602;
		public static final int title_TextView = 0x7f080606;
		public static final int other_RelativeLayout = 0x7f08040a;
		private id() {
		}
	}

	public static final class drawable {
		public static final int start_location_textview = 0x7f0704c0;
		private drawable() {
		}
	}
}
