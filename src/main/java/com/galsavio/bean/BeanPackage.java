/*
 * Turns a list response into bean packages: after the parent parser handles the body, each object
 * of the "data" array becomes a new BeanPackage in packages. The parsing instance acts only as a
 * container, while each element carries one package's id, beanCount, bonus and price.
 */
package com.galsavio.bean;

import java.util.ArrayList;

import app.api.ResponseParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BeanPackage extends ResponseParser {

    public String id;

    public int beanCount;
    public int bonus;
    public int price;

    public ArrayList<BeanPackage> packages;


    @Override
    public void parseBody(JSONObject body) throws JSONException {
        super.parseBody(body);

        JSONArray array = body.getJSONArray("data");

        packages = new ArrayList<BeanPackage>();

        for (int i = 0; i < array.length(); i++) {
            BeanPackage bean = new BeanPackage();
            JSONObject item = array.getJSONObject(i);

            // Missing keys give an empty string or 0 here instead of throwing.
            bean.id = item.optString("id");
            bean.beanCount = item.optInt("bean_count");
            bean.bonus = item.optInt("bonus");
            bean.price = item.optInt("price");
            packages.add(bean);
        }
    }


}
