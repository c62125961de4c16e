/*
 * After the base parser runs, collects the circles named in the "failed_circle" array, keeping
 * only their id and name. The list is initialised at declaration, so getFailedCircles returns an
 * empty list rather than null when the key is missing or null, or parsing has not run.
 */
package app.response;

import app.api.ResponseParser;

import com.galsavio.bean.CircleBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FailedCircleResponse extends ResponseParser
{
    private int id;

    private ArrayList<CircleBean> failedCircles = new ArrayList<CircleBean>();

    public ArrayList<CircleBean> getFailedCircles()
    {
        return failedCircles;
    }

    @Override
    public void parseBody(JSONObject body) throws JSONException
    {
        super.parseBody(body);

        id = body.optInt("id");

        if (!body.isNull("failed_circle"))
        {
            JSONArray array = body.getJSONArray("failed_circle");

            // Calling parseBody twice appends to the same list.
            for (int i = 0; i < array.length(); i++)
            {
                failedCircles.add(parseCircle(array.getJSONObject(i)));
            }
        }

    }

    private CircleBean parseCircle(JSONObject json) throws JSONException
    {
        CircleBean circle = new CircleBean();
        circle.id = json.optString("id");
        circle.name = json.optString("name");
        return circle;
    }
}
