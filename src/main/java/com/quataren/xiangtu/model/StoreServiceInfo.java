/*
 * Holds one service a store offers, with its id, icon and name, all read-only text.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 店铺服务实体类
 */
public class StoreServiceInfo implements Serializable {
    private String serviceID;
    private String serviceImg;
    private String serviceName;

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceImg() {
        return serviceImg;
    }

    public String getServiceName() {
        return serviceName;
    }
}
