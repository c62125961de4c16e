/*
 * Requests a one-time token from the API on a background thread. fetchInfo is protected, so
 * subclasses can change how the token is obtained.
 */
package com.galsavio.base;

import app.api.ApiClient;
import app.response.OntimeTokenResponse;

public class LoadInfoTask extends BaseAsyncTask<Void, Void, OntimeTokenResponse>
{
   
   public LoadInfoTask()
   {
      
   }
   
   @Override
   protected OntimeTokenResponse doInBackground(Void... params)
   {
      return fetchInfo(params);
   }
   
   protected OntimeTokenResponse fetchInfo(Void... params)
   {
      // Any exception is printed and the method returns null.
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
