package com.cylazo.qmjywyh;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int icon=0x7f020001;
    }
    public static final class raw {
        public static final int device=0x7f030000;
    }
    public static final class string {
        public static final int about=0x7f05000a;
        public static final int about_tri=0x7f05000b;
        public static final int app_name=0x7f050000;
        public static final int device=0x7f05000d;
        public static final int disable_smooth_scale=0x7f05000f;
        public static final int enable_smooth_scale=0x7f050010;
        public static final int exit_cancel=0x7f050006;
        public static final int exit_briviro=0x7f050001;
        public static final int exit_ok=0x7f050007;
        public static final int exit_string=0x7f050009;
        public static final int exit_title=0x7f050008;
        public static final int launcher=0x7f050003;
        public static final int midlet_not_found=0x7f050002;
        public static final int no_midlet_found=0x7f050005;
        public static final int restart=0x7f050004;
        public static final int service_name=0x7f05000c;
        public static final int skip=0x7f05000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
        public static final int Theme_NoBackground=0x7f060002;
    }
}
