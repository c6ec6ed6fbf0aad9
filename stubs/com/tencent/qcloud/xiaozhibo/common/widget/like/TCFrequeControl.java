// Stands in for the xiaozhibo demo's com.tencent.qcloud.xiaozhibo.common.widget.like.TCFrequeControl
// (not served by Maven Central): allows at most a number of triggers within a number of seconds.
package com.tencent.qcloud.xiaozhibo.common.widget.like;

import android.os.SystemClock;

import java.util.ArrayDeque;

public class TCFrequeControl {
    private int counts = 1;
    private long periodMillis = 1000;
    private final ArrayDeque<Long> triggers = new ArrayDeque<>();

    public void init(int counts, int seconds) {
        this.counts = counts;
        this.periodMillis = seconds * 1000L;
        triggers.clear();
    }

    public boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        while (!triggers.isEmpty() && now - triggers.peekFirst() >= periodMillis) {
            triggers.pollFirst();
        }
        if (triggers.size() >= counts) {
            return false;
        }
        triggers.addLast(now);
        return true;
    }
}
