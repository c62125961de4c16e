/*
 * One page of course packs, together with its page number, page size, a total price and a name.
 */
package com.galsavio.bean;

import java.util.ArrayList;

public class CoursePackListBean
{
    public int pageNo;

    public int pageSize;

    public ArrayList< CoursePackBean > packs;
    
    public double totalPrice;
    
    public String name;
}
