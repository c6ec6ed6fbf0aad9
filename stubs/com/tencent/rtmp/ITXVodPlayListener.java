// Stands in for the LiteAV SDK's com.tencent.rtmp.ITXVodPlayListener (not served by Maven
// Central): what a TXVodPlayer reports.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
