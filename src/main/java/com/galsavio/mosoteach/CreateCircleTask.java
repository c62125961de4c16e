/*
 * Saves a new private circle in the background from the activity's name, role, keyword and
 * recommend flag. On success it opens the success screen with the saved circle's name. Otherwise
 * it shows a duplicate-circle toast for code 1101, or passes any other code to the activity.
 */
package com.galsavio.mosoteach;

import android.content.Intent;
import app.response.CircleDetailParser;
import app.util.ToastUtil;
import com.galsavio.base.BaseAsyncTask;

class CreateCircleTask extends BaseAsyncTask
{
	CreatePrivateCircleActivity activity;
	CreateCircleTask(CreatePrivateCircleActivity activity)
	{
		this.activity = activity;
	}
	@Override
	protected Object doInBackground(Object[] params)
	{
		// The first argument is passed as null; the other values are read from the activity fields
		// when the background work runs.
		return activity.manager.saveCircle(null,activity.circleName,activity.userRole,activity.keyword,activity.allowRecommend);
	}
	@Override
	protected void onPostExecute(Object result)
	{
		activity.dismissDialogs();
		CircleDetailParser circleDetailParser=(CircleDetailParser) result;
		if(circleDetailParser.isSuccess()==true)
		{
			Intent intent=new Intent(activity,CreatePrivateCircleSuccessActivity.class);
			intent.putExtra("circle_name", circleDetailParser.getCircle().name);
			activity.startActivity(intent);
		}else if(circleDetailParser.getResultCode()==1101)
		{
			// Code 1101 gets its own toast instead of the generic result-code handling.
			ToastUtil.showResource(R.string.not_create_same_circle_txt);

		}
		else
		{
			activity.handleResultCode(circleDetailParser.getResultCode());
		}
	
	}

}
