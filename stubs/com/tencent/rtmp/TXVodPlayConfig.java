// Stands in for the LiteAV SDK's com.tencent.rtmp.TXVodPlayConfig (not served by Maven Central):
// the player's cache settings, kept as given.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private String cacheFolderPath;
    private int maxCacheItems;

    /**
     * Stored but never read in this stub, so nothing is cached, unlike the SDK, which caches
     * videos there.
     */
    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }
}
