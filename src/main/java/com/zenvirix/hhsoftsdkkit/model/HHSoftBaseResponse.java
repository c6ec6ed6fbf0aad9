/*
 * Plain result holder with public fields and no logic; callers cast object to the type they
 * requested.
 */
package com.zenvirix.hhsoftsdkkit.model;

/**
 * 接口返回的统一结果：code为状态码（100成功，101无数据），msg为提示信息，
 * result为result字段的json文本，object为按调用方给出的类型解析后的对象（或集合）。
 */
public class HHSoftBaseResponse {
    public int code;
    public String msg;
    public String result;
    public Object object;
}
