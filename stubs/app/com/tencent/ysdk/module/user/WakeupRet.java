// Stand-in for Tencent YSDK's wake-up result (not served by a registry).
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
