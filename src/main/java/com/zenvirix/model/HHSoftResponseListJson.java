/*
 * The same envelope as HHSoftResponseJson, but result is bound to a List of T.
 */
package com.zenvirix.model;

import java.util.List;

/**
 * Gson解析目标：{"code":..,"msg":..,"result":[...]}，result为对象集合
 */
public class HHSoftResponseListJson<T> {
    public int code;
    public String msg;
    public List<T> result;
}
