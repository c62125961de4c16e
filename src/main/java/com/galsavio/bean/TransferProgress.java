package com.galsavio.bean;

import java.io.Serializable;

/**
 * 下载进度状态
 */
public class TransferProgress implements Serializable {
    /** 文件名字 */
    public String name;

    /** 文件路径 */
    public String path;

    /** 文件大小 */
    public int total;

    /** 已完成的大小 */
    public int completed;

    /** 状态标识 */
    public int state;
}
