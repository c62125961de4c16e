/*
 * Pairs a name and id with its initial; toString logs all three at verbose level, then returns
 * Object's default text.
 */
package com.galsavio.bean;

import app.util.LogUtil;

public class NameInitials {
    public String name;
    public String id;
    //缩写
    public String initial;

    @Override
    public String toString() {
        LogUtil.verbose("applog", "id--" + this.id + ",  name--" + this.name + " , cnSpellInitial---" + this.initial);
        return super.toString();
    }
}
