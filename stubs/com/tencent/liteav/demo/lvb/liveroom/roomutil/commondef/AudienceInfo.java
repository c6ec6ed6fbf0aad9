// Stands in for the LiteAV live-room demo's AudienceInfo (not served by Maven Central): an
// audience member of a live room.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AudienceInfo {
    public String userID;
    public String userName;
    public String userAvatar;
}
