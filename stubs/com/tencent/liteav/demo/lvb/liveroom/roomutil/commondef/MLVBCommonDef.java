// Stands in for the LiteAV live-room demo's MLVBCommonDef (not served by Maven Central): how
// setCustomInfo changes a room's custom field.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.commondef;

public class MLVBCommonDef {
    public enum CustomFieldOp {
        SET, INC, DEC
    }
}
