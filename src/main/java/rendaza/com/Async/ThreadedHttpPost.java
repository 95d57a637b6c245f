/*
 * Runs one HttpPost off the UI thread through a new DefaultHttpClient and hands the response back
 * on the UI thread. A pinwheel is shown before the call when boolPinwheel is set. Failures are not
 * thrown: they are left in the public exception field, which callers check after
 * super.onPostExecute returns.
 */
package rendaza.com.Async;

import android.os.AsyncTask;

import rendaza.com.BrianActivity;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ThreadedHttpPost extends AsyncTask<HttpPost, Integer, HttpResponse>{

   public Exception exception = null;
   public String responseText = null;
   public boolean boolPinwheel = true;//default

   protected void onPreExecute(){
      super.onPreExecute();
      if(boolPinwheel)
         BrianActivity.showPinWheel();
   }


   protected HttpResponse doInBackground(HttpPost... arg0){
      HttpClient httpclient = new DefaultHttpClient();
      HttpResponse h = null;
      try{h = httpclient.execute(arg0[0]);}
      catch(IOException e){} //null response is reported in onPostExecute

      return h;
   }

   protected void onPostExecute(HttpResponse h){
      BrianActivity.hidePinWheel();

      // A null response means httpclient.execute threw an IOException in doInBackground.
      if(h == null){
         exception = new Exception("serverunreachable");
         return;
      }
      super.onPostExecute(h);

   }



}//end class
