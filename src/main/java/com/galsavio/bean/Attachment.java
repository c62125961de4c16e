package com.galsavio.bean;

import java.io.Serializable;

/**
 * A file attached to a homework result.
 */
public class Attachment implements Serializable {
    public String fileName;
}
