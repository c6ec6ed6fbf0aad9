// Stands in for UGCKit's com.tencent.qcloud.ugckit.basic.UGCKitResult (not served by Maven
// Central): the files a finished recording left.
package com.tencent.qcloud.ugckit.basic;

public class UGCKitResult {
    public int errorCode;
    public String descMsg;
    public String outputPath;
    public String coverPath;
}
