// Stand-in for Tencent YSDK's Midas goods item (billing service, not served by a registry).
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
