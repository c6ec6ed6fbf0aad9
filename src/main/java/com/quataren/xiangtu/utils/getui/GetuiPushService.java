package com.quataren.xiangtu.utils.getui;

import com.igexin.sdk.PushService;

/**
 * 个推 Service
 */
public class GetuiPushService extends PushService {
}
