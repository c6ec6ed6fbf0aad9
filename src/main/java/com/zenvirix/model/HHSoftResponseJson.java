/*
 * Public fields let Gson fill them directly; T is the type of result.
 */
package com.zenvirix.model;

/**
 * Gson解析目标：{"code":..,"msg":..,"result":{...}}，result为单个对象
 */
public class HHSoftResponseJson<T> {
    public int code;
    public String msg;
    public T result;
}
