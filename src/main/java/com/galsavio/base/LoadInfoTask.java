package com.galsavio.base;

import app.api.ApiClient;
import app.response.OntimeTokenResponse;

public class LoadInfoTask extends BaseAsyncTask
{
   
   public LoadInfoTask()
   {
      
   }
   
   @Override
   protected Object doInBackground(Object[] params)
   {
      return fetchInfo((Void[]) params);
   }
   
   protected OntimeTokenResponse fetchInfo(Void... params)
   {
      OntimeTokenResponse tokenResponse = null;
      try
      {
         tokenResponse = ApiClient.getInstance().requestOnetimeToken();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return tokenResponse;
   }
}
