// Stand-in for Tencent YSDK's Midas pay listener (billing service, not served by a registry).
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
