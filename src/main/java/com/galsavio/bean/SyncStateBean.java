/*
 * Plain holder of one transfer's URL, path, name and sizes. finished starts as FLAG_NO ("N").
 */
package com.galsavio.bean;

public class SyncStateBean {
    public static final  String FLAG_YES = "Y";
    public static final  String FLAG_NO = "N";

    public String url;
    public String path;
    public String finished = FLAG_NO;
    public String name;
	public long size;
	public long downloadedSize;
	public long totalSize;
    public int type;
}
