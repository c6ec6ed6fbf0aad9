// Stands in for the LiteAV player demo's com.tencent.liteav.demo.play.SuperPlayerModel (not served
// by Maven Central): what to play.
package com.tencent.liteav.demo.play;

public class SuperPlayerModel {
    public String url = "";
    public String title = "";
}
