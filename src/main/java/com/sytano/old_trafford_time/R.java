package com.sytano.old_trafford_time;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int primary=0x7f050001;
        public static final int secondary=0x7f050000;
    }
    public static final class dimen {
        public static final int padding_large=0x7f060002;
        public static final int padding_medium=0x7f060001;
        public static final int padding_small=0x7f060000;
    }
    public static final class drawable {
        public static final int dawn_back=0x7f020000;
        public static final int dawn_fore_01=0x7f020001;
        public static final int dawn_fore_02=0x7f020002;
        public static final int dawn_fore_03=0x7f020003;
        public static final int dawn_fore_04=0x7f020004;
        public static final int dawn_mid_01=0x7f020005;
        public static final int dawn_mid_02=0x7f020006;
        public static final int dawn_mid_03=0x7f020007;
        public static final int dawn_mid_04=0x7f020008;
        public static final int dawn_mid_05=0x7f020009;
        public static final int day_back=0x7f02000a;
        public static final int day_fore_01=0x7f02000b;
        public static final int day_fore_02=0x7f02000c;
        public static final int day_fore_03=0x7f02000d;
        public static final int day_fore_04=0x7f02000e;
        public static final int day_mid_01=0x7f02000f;
        public static final int day_mid_02=0x7f020010;
        public static final int day_mid_03=0x7f020011;
        public static final int day_mid_04=0x7f020012;
        public static final int day_mid_05=0x7f020013;
        public static final int dusk_back=0x7f020014;
        public static final int dusk_fore_01=0x7f020015;
        public static final int dusk_fore_02=0x7f020016;
        public static final int dusk_fore_03=0x7f020017;
        public static final int dusk_fore_04=0x7f020018;
        public static final int dusk_mid_01=0x7f020019;
        public static final int dusk_mid_02=0x7f02001a;
        public static final int dusk_mid_03=0x7f02001b;
        public static final int dusk_mid_04=0x7f02001c;
        public static final int dusk_mid_05=0x7f02001d;
        public static final int ic_launcher=0x7f02001e;
        public static final int night_back=0x7f02001f;
        public static final int night_fore_01=0x7f020020;
        public static final int night_fore_02=0x7f020021;
        public static final int night_fore_03=0x7f020022;
        public static final int night_fore_04=0x7f020023;
        public static final int night_mid_01=0x7f020024;
        public static final int night_mid_02=0x7f020025;
        public static final int night_mid_03=0x7f020026;
        public static final int night_mid_04=0x7f020027;
        public static final int night_mid_05=0x7f020028;
        public static final int wallpaper_01_set_off=0x7f020029;
        public static final int wallpaper_01_set_on=0x7f02002a;
        public static final int wallpaper_02_set_off=0x7f02002b;
        public static final int wallpaper_02_set_on=0x7f02002c;
        public static final int wallpaper_03_set_off=0x7f02002d;
        public static final int wallpaper_03_set_on=0x7f02002e;
        public static final int wallpaper_04_set_off=0x7f02002f;
        public static final int wallpaper_04_set_on=0x7f020030;
    }
    public static final class id {
        public static final int imageView1=0x7f090001;
        public static final int myLayout=0x7f090000;
    }
    public static final class layout {
        public static final int row_images=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
        public static final int description=0x7f070001;
        public static final int stage_title=0x7f070002;
        public static final int stage_summary=0x7f070003;
        public static final int center_title=0x7f070004;
        public static final int center_summary=0x7f070005;
        public static final int simulate_title=0x7f070006;
        public static final int simulate_summary=0x7f070007;
        public static final int more_apps_title=0x7f070008;
        public static final int more_apps_title_summary=0x7f070009;
        public static final int more_terms_title=0x7f07000a;
    }
    public static final class style {
        public static final int MyTheme=0x7f080000;
    }
    public static final class xml {
        public static final int image_wallpaper=0x7f040000;
        public static final int settings_off=0x7f040001;
        public static final int settings_on=0x7f040002;
    }
}
