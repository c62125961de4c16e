/*
 * Serializable holder for one chapter: an id, a name and its list of GroupBean sections.
 */
package com.galsavio.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ChapterBean implements Serializable
{
    public String             id;

    public String             name;

    public ArrayList< GroupBean > sections;

}
