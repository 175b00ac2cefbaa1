/*
 * Holds a server return code and its message, both set once in the constructor and read through
 * getters only.
 */
package com.brisavo.oversea.bean;

/**
 * 服务器返回的基本信息：返回码和提示
 */
public class MsgBean {

    private int code;
    private String msg;

    public MsgBean(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
