package com.gartavia.juhelib;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class drawable {
        public static final int juhe_bg=0x7f02003f;
        public static final int juhe_close=0x7f020040;
        public static final int juhe_update_submit=0x7f020042;
        public static final int juhe_webtitle=0x7f020043;
    }
    public static final class id {
        public static final int juhe_notice_close=0x7f0a005b;
        public static final int juhe_notice_content=0x7f0a005f;
        public static final int juhe_notice_title=0x7f0a005a;
        public static final int juhe_splash_imageview=0x7f0a0060;
        public static final int juhe_update_content=0x7f0a0064;
        public static final int juhe_update_submit_bt=0x7f0a0065;
        public static final int juhe_update_title=0x7f0a0061;
        public static final int juhe_webview=0x7f0a0068;
        public static final int juhe_webview_bt_close=0x7f0a0067;
        public static final int juhe_webview_title=0x7f0a0066;
        public static final int notice_tv1=0x7f0a005c;
        public static final int notice_tv2=0x7f0a005d;
        public static final int scroll=0x7f0a005e;
        public static final int update_tv1=0x7f0a0062;
        public static final int update_tv2=0x7f0a0063;
    }
    public static final class layout {
        public static final int juhe_shownotice=0x7f030014;
        public static final int juhe_splash=0x7f030015;
        public static final int juhe_update=0x7f030016;
        public static final int juhe_webview=0x7f030017;
    }
    public static final class string {
        public static final int juhe_bt_update=0x7f050000;
        public static final int juhe_recharge_name=0x7f050001;
        public static final int juhe_network_weak=0x7f050002;
        public static final int juhe_pay_success=0x7f050003;
        public static final int juhe_warning_nopemission=0x7f050004;
        public static final int juhe_warning_tip1=0x7f050005;
        public static final int juhe_net_title=0x7f050006;
        public static final int juhe_net_msg=0x7f050007;
        public static final int juhe_net_confirm=0x7f050008;
        public static final int juhe_fcm_str1=0x7f050009;
        public static final int juhe_fcm_str2=0x7f05000a;
        public static final int juhe_fcm_str3=0x7f05000b;
        public static final int juhe_fcm_str4=0x7f05000c;
        public static final int juhe_fcm_str5=0x7f05000d;
        public static final int juhe_fcm_str6=0x7f05000e;
        public static final int juhe_fcm_str7=0x7f05000f;
        public static final int juhe_china_liantong=0x7f050010;
        public static final int juhe_china_yidong=0x7f050011;
        public static final int juhe_china_dianxin=0x7f050012;
        public static final int juhe_check_splash=0x7f050013;
        public static final int juhe_install_weixin=0x7f050014;
    }
}
