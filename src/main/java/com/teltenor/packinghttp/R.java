package com.teltenor.packinghttp;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 2131034162;
        public static int colorPrimary = 2131034163;
        public static int colorPrimaryDark = 2131034164;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131165388;
        public static int ic_launcher_foreground = 2131165389;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427365;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131558441;
        public static int ic_launcher_round = 2131558442;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755040;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820554;

        private style() {
        }
    }
}
