package rendaza.com.Async;

import rendaza.com.BrianActivity;
import rendaza.com.BrianWeb;
import rendaza.com.R;
import rendaza.com.Tournament;
import rendaza.com.Validation.Validation;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * Posts a game code to the names script and, on success, fills the stored tournament's
 * namesForPlayers with one validated name per pair.
 */
public class BrianWebUpdateNamesForPlayers extends ThreadedHttpPost{

   Tournament storedTournament = null;
   

   public void updateNamesForPlayers(String gameCode,Tournament tournament){

       // Kept so onPostExecute, which runs later on the UI thread, knows which tournament to fill.
       storedTournament = tournament;
      
      String sss = new String(BrianWeb.wrapWithVersion(gameCode));
      HttpPost httppost = new HttpPost(BrianWeb.getServer()+"cgi-bin/brianfetchnames.cgi");
      StringEntity reqEntity = null;
      // If the entity cannot be built it stays null and the post is sent with no body.
      try{reqEntity = new StringEntity(sss);}
      catch(Exception e){e.printStackTrace();}
      httppost.setEntity(reqEntity);
      execute(httppost);
   }



   protected void onPostExecute(HttpResponse h){
      super.onPostExecute(h);
      // A failure recorded by the base class (no response) is left for the caller to read.
      if(exception != null)
         return;//let client catch the exception

      //otherwise...
      if(h.getStatusLine().getStatusCode() != 200){
         exception = new Exception("resperrCode "+String.valueOf(h.getStatusLine().getStatusCode())+": "+h.getStatusLine().getReasonPhrase());
         return;
      }//wrong http response code

      HttpEntity e = h.getEntity();
      if(e != null){
         // A body that cannot be read is reported through exception and no names are set.
         try{responseText = EntityUtils.toString(e);}
         catch(IOException ioe){exception = ioe;return;}
      }else
         responseText = new String("noentity");

      // The first seven characters must read "success"; a reply shorter than seven characters
      // is reported through exception.
      if(!(responseText.startsWith("success")) ){
         // Text from index 8 on is taken as the server's message, so one separator character after
         // the prefix is expected.
         exception = new Exception(responseText.substring(Math.min(8, responseText.length())).trim());
         return;
       }//else not success - text after the prefix is the server error message


      //else it's all good...  Now the names after the prefix, one per line.

      storedTournament.namesForPlayers = new String[storedTournament.session.numberOfPairs];
       // Names start after the "success" prefix and its separator, one per line, in pair order;
       // blank lines (unnamed pairs) are kept, so that they get the placeholder below.
       String sArray[] = responseText.substring(8).split("\n", -1);

      // Stops at whichever is shorter, so extra lines are dropped and missing ones leave null
      // entries.
      for(int ii=0;
               ii<storedTournament.namesForPlayers.length
                 && ii<sArray.length; ii++){
         // Names that fail validation are replaced by a localized placeholder rather than dropped,
         // keeping each index tied to its pair.
         if(sArray[ii] != null){
            if(Validation.asPairName(sArray[ii]))
              storedTournament.namesForPlayers[ii] = new String(sArray[ii]);
            else
               storedTournament.namesForPlayers[ii] = BrianActivity.activity.getString(R.string.Invalidpairnamesub);
         }
      }
       
   }//end onPostExecute
  




}//end class
