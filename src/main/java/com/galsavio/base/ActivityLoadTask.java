/*
 * Fetches how many submissions a user has left for one request id on a background thread. The
 * activity's loading dialog is shown before the call and dismissed afterwards, and the response
 * itself is not used once it arrives.
 */
package com.galsavio.base;

import com.galsavio.mosoteach.MBaseActivity;

import app.api.ApiClient;
import app.response.SubmitCountResponse;

/**
 * 用来获取用户剩余提交次数的异步Task
 * 
 */
public class ActivityLoadTask extends BaseAsyncTask
{

   private String requestId;
   private MBaseActivity activity;

   @Override
   protected void onPostExecute(Object result)
   {
      onDataLoaded((SubmitCountResponse) result);
   }

   @Override
   protected Object doInBackground(Object[] params)
   {
      // fetchData does not use its arguments, because the request id comes from the constructor.
      return fetchData((Void[]) params);
   }

   public ActivityLoadTask(String requestId, MBaseActivity activity)
   {
      this.requestId = requestId;
      this.activity = activity;
   }

   @Override
   protected void onPreExecute()
   {
      activity.showLoadingDialog();
   }

   protected SubmitCountResponse fetchData(Void... params)
   {
      // Stays null when the API call throws, so onDataLoaded can receive null.
      SubmitCountResponse submitCountResponse = null;
      try
      {
         submitCountResponse = ApiClient.getInstance().getUserSubmitCountLeft(requestId);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return submitCountResponse;
   }

   protected void onDataLoaded(SubmitCountResponse response)
   {
      activity.dismissDialogs();
   }

}
