// Stands in for the LiteAV live-room demo's AnchorInfo (not served by Maven Central): an anchor in
// a live room.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class AnchorInfo {
    public String userID;
    public String userName;
    public String userAvatar;
    public String accelerateURL;

    public AnchorInfo(String userID, String userName, String userAvatar, String accelerateURL) {
        this.userID = userID;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.accelerateURL = accelerateURL;
    }

    @Override
    public String toString() {
        return "AnchorInfo{userID='" + userID + "', userName='" + userName + "', accelerateURL='"
                + accelerateURL + "'}";
    }
}
