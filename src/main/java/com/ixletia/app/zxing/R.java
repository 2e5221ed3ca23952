package com.ixletia.app.zxing;

public final class R {
    public static final class color {
        public static final int possible_result_points = 2131427395;
        public static final int result_image_border = 2131427404;
        public static final int result_points = 2131427405;
        public static final int result_view = 2131427406;
        public static final int trans_black = 2131427418;
        public static final int viewfinder_frame = 2131427420;
        public static final int viewfinder_laser = 2131427421;
        public static final int viewfinder_mask = 2131427422;
    }
}
