/*
 * Plain serializable holder for a server status: a code, counts and a message.
 */
package com.galsavio.bean;

import java.io.Serializable;

/**
 * 服务端返回的状态
 */
public class ApiStatus implements Serializable {
    public int code;
    public int totalCount;
    /** 当前页的数量 */
    public int count;
    public String message;
}
