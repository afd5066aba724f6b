package zenlaro.app.mobile.ivlog.co.kr.manager;

public final class R {
    public static final class drawable {
        public static final int icon = 2130837887;
        public static final int icon_white = 2130837891;
    }

    public static final class string {
        public static final int app_name = 2131165305;
    }
}
