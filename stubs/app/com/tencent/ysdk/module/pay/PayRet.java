// Stand-in for Tencent YSDK's Midas pay result (billing service, not served by a registry).
package com.tencent.ysdk.module.pay;

public class PayRet {
    public static final int PAYSTATE_PAYSUCC = 0;
    public static final int PAYSTATE_PAYCANCEL = 1;
    public static final int PAYSTATE_PAYERROR = 2;
    public static final int PAYSTATE_PAYUNKOWN = 3;

    public int ret = 0;
    public int flag = 0;
    public int payState = PAYSTATE_PAYUNKOWN;
    public int realSaveNum = 0;
    public int payChannel = 0;
    public int provideState = 0;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", extendInfo=" + extendInfo + "}";
    }
}
