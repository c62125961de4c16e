/*
 * Serializable listing that pairs a folder and a single file with a list of files, an index and a
 * total.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FileListBean implements Serializable
{

    public FolderBean		folder;

    public FileItemBean	file;

    public int		    index;

    public int		    total;

    public ArrayList<FileItemBean>		files;

}
