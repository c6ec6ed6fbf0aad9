/*
 * Holds one brand's ID, image and name, read through getters with no setters.
 */
package com.quataren.xiangtu.model;

import java.io.Serializable;

/**
 * 品牌实体类
 */
public class BrandInfo implements Serializable {
    private String brandID;
    private String brandImg;
    private String brandName;

    public String getBrandID() {
        return brandID;
    }

    public String getBrandImg() {
        return brandImg;
    }

    public String getBrandName() {
        return brandName;
    }
}
