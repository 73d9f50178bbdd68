// Stand-in for Tencent YSDK's relation (friends) result (not served by a registry).
package com.tencent.ysdk.module.user;

public class UserRelationRet {
}
