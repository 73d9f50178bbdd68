// Stand-in for Tencent YSDK's sign-in result (not served by a registry).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int ret = 0;
    public int flag = 0;
    public String msg = "";
    public int platform = 0;
    public String open_id = "";
    public String nick_name = "";
    public String pf = "";
    public String pf_key = "";
    public long create_timestamp = 0;
    public long update_timestamp = 0;
    public String access_token = "";
    public String pay_token = "";

    public String getAccessToken() {
        return access_token;
    }

    public String getPayToken() {
        return pay_token;
    }
}
