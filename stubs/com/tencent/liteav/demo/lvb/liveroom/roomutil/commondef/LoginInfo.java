// Stands in for the LiteAV live-room demo's LoginInfo (not served by Maven Central): who logs in
// to the live room service.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class LoginInfo {
    public long sdkAppID;
    public String userID;
    public String userSig;
    public String userName;
    public String userAvatar;
}
