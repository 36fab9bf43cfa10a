package com.android.irimiaionut.lib_parallaximageview;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int AppBaseTheme = 2131820550;
        public static final int AppTheme = 2131820551;

        private style() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755053;

        private string() {
        }
    }
}
