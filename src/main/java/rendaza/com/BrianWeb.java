/*
 * Static helpers that exchange plain-text and XML messages with a bridge scoring server's CGI
 * endpoints: sign-in, movement lookup, game commands, names, hand records, account settings and
 * update notices. getServer picks the base URL from the activity's server setting or from an SSID
 * that encodes a local server address. Nearly every request body is prefixed by wrapWithVersion.
 * Each call then demands HTTP 200, reads the body, maps transport failures to short exception keys
 * such as "serverunreachable", and accepts only replies that start with "success" (some also
 * accept "suclock"). The only state shared between calls is boolLockFlag, which action and
 * getGameState set from "lock" replies, plus the static BrianActivity.activity they read and
 * update.
 */
package rendaza.com;

import android.util.Log;
import android.util.Xml;

import com.synetro.bridgecore.Enum.PlayingUnitType;
import com.synetro.bridgecore.Enum.ServerSetting;
import com.synetro.bridgecore.Enum.SlotPayState;
import com.synetro.bridgecore.Exceptions.GameSupersededException;

import rendaza.com.Account.AccountState;
import rendaza.com.Async.ThreadedHttpPost;
import rendaza.com.Settings.AcctSets;
import rendaza.com.Settings.SoftUpdate;

import java.io.ByteArrayInputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BrianWeb {
	/**
	 * Set to true at the start of action. After a reply arrives, action and getGameState set it to
	 * whether characters 3 to 6 of the reply read "lock". If action throws before a reply is read,
	 * it stays true.
	 */
	public static boolean boolLockFlag = true;
				
	/**
	 * Base URL that getServer returns when the setting names neither fixed host and the SSID does
	 * not match a local-server prefix.
	 */
	public static final String defaultServer = new String("https://www.scoreserver.example/");
	/**
	 * Null-safe test for the two SSID prefixes that mark a local server whose address is encoded
	 * in the rest of the name.
	 */
	public static final boolean isTrumpotronSSID(String ssid){
		return ssid != null && (ssid.startsWith("BriAn_x") || ssid.startsWith("Trump-o-tron"));
	}
	
	/**
	 * The TRUMPOTRON setting yields a fixed name that passes isTrumpotronSSID, so getServer
	 * derives a local address from it. BRIANBRIDGENET yields an empty string. Any other setting
	 * reads the SSID of the current Wi-Fi connection.
	 */
	public static final String getSSID() {
		String ssid;
		switch (BrianActivity.activity.brianServerSetting) {
			case TRUMPOTRON: 
				ssid = new String("Trump-o-tron-x3x2");
			break;
			case BRIANBRIDGENET:
				ssid = "";
			break;
			default:
				ssid = BrianActivity.activity.wifiManager.getConnectionInfo().getSSID();
			break;
		}        	
    	if (null != ssid) {
    		// Strips one pair of matching surrounding quotes, so "\"Club\"" becomes "Club". The
    		// length check stops a lone quote character from counting as both the opening and the
    		// closing quote.
    		if (ssid.length() > 1 && ((ssid.startsWith("\"") && ssid.endsWith("\"")) || (ssid.startsWith("'") && ssid.endsWith("'")) ))
    			ssid = ssid.substring(1, ssid.length()-1);
    	}        		
		return ssid;
	}
	
	/**
	 * The two fixed server settings return at once without reading any SSID. Every other setting
	 * depends on getSSID, which may query the Wi-Fi manager.
	 */
	public static final String getServer() {
		if (BrianActivity.activity.brianServerSetting == ServerSetting.BRIANBRIDGENET)
			return new String("https://www.scoreserver.example/");		
		if (BrianActivity.activity.brianServerSetting == ServerSetting.BRIAN2021)
			return new String("https://www.altscoreserver.example/");		
		String ssid = getSSID();
		if (isTrumpotronSSID(ssid)) {
			// The SSID suffix holds the local server address octets in reverse order, separated by 'x'
			String[] addr = null;
			if (ssid.startsWith("BriAn_x"))
				addr = ssid.substring(7).split("x");
			else
				addr = ssid.substring(14).split("x");
			// Any octet the SSID does not supply keeps its value from 192.168.1.1.
			int[] iaddr = new int[]{192,168,1,1};
			try {
				if (addr.length > 0)
					iaddr[3] = Integer.valueOf(addr[0]);
				if (addr.length > 1)
					iaddr[2] = Integer.valueOf(addr[1]);
				if (addr.length > 2)
					iaddr[1] = Integer.valueOf(addr[2]);
				if (addr.length > 3)
					iaddr[0] = Integer.valueOf(addr[3]);    
			} catch (Exception e) { }			
			return new String("http://" + iaddr[0] + "." + iaddr[1] + "." + iaddr[2] + "." + iaddr[3] + "/");
		} else {
			return defaultServer;
		}		
	}
	
	/**
	 * Passing a null new password means the server only checks the credentials.
	 */
	public static AccountState authenticate(String code, String passwd) throws Exception {
		return updatePassword(code,passwd,null);
	}
	
	/**
	 * Body lines are the versioned code, the literal DIRPASS, the password and, when changing it,
	 * the new password. An empty new password is rejected before any network traffic.
	 */
	public static AccountState updatePassword(String code, String passwd, String newPasswd) throws Exception {
    	if (newPasswd != null && newPasswd.equals("")) 
			throw new Exception("emptynewpass");
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/brianauth.cgi");
		
		String nvp = new String(wrapWithVersion(code) + "\n" + "DIRPASS" + "\n" + passwd);
		if (newPasswd != null) {
			nvp = nvp + "\n" + newPasswd;
		}
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}   
		httppost.setEntity(se);
		HttpResponse httpresponse = null;
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			// This exception is caught by the handler below. Because a response exists with a
			// non-200 code, it is rethrown unchanged.
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			HttpEntity hen = httpresponse.getEntity();
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			// No response at all becomes "nullresponse". A non-200 reply keeps its "resperr"
			// message. A 200 reply whose body could not be read becomes "serverunreachable".
			e.printStackTrace(); 
			if (httpresponse == null)
				throw new Exception("nullresponse");
			else if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				throw new Exception("serverunreachable");
			}
		}
		Log.i("Xsp",resp);
		// A locked event's reply starts "suclock", as BrianWebAuthenticate reads it.
		if (!resp.startsWith("success") && !resp.startsWith("suclock"))
			throw new Exception("wrongpass");
		// A reply with only its status line carries no account details. Callers then receive null
		// instead of an AccountState.
		String[] resplines = resp.trim().split("\n");
		if (resplines.length == 1) { 
			return null;
		} else {
			// The second line holds the account state and an optional expiry date, joined by '+'.
			String[] acctdetails = resplines[1].split("\\+");
			SlotPayState acctstate = null;
			if (acctdetails.length > 0) {
				acctstate = SlotPayState.parse(acctdetails[0]);
			}
			Date expiry = null;
			if (acctdetails.length > 1) {
				// The expiry is parsed as day, English short month name and year. A date that does
				// not match throws ParseException, and that exception leaves this method.
				expiry = (new SimpleDateFormat("dd MMM yyy", Locale.UK)).parse(acctdetails[1]);
				// An expired state, or a state text containing "soon", shows a warning. The expiry
				// date, in the device's medium format, replaces the "xxx" placeholder in the
				// localized string.
				if (acctstate.isExpired())
					BrianActivity.showMessage(R.string.Warning, 
							BrianActivity.activity.getString(R.string.Acexped).replace("xxx", DateFormat.getDateInstance(DateFormat.MEDIUM).format(expiry)));
				else if (acctdetails[0].contains("soon"))
					BrianActivity.showMessage(R.string.Warning, 
							BrianActivity.activity.getString(R.string.Acexpsoon).replace("xxx", DateFormat.getDateInstance(DateFormat.MEDIUM).format(expiry)));
			} else {
				// Without an expiry part, only a suspended state produces a warning.
				if (acctstate == SlotPayState.SUSPENDEDSTATE)
					BrianActivity.showMessage(R.string.Warning, 
							BrianActivity.activity.getString(R.string.Acsusp));
			}
			// The expiry may be null here when the reply had no date part.
			AccountState acctState = new AccountState(acctstate, expiry);
			return acctState;
		}
	}

	/**
	 * Sends the movement alteration with no names, captions or board-number reset sections.
	 */
	public static String submitAlteredMovementForGameCode(String code, Session session) throws Exception {
		return submitAlteredMovementForGameCode(code, session, false, false, false);
	}
	
	public static String submitAlteredMovementForGameCode(String code, Session session,
			boolean ischangeOfNames, boolean ischangeOfCaptions, boolean isboardNumberReset) throws Exception {
		// The header is the command word, then the session revision, then the movement code, then
		// the scorer string, each on its own line.
		String cmd = new String("ALTERMOVEMENT\n" + session.revision + "\n" + session.movementCode+"\n"+session.getPairsScorerStringWithPostamble());
		if (ischangeOfNames) {
			// Each name list below ends every entry with a newline. A missing tournament or list
			// leaves that section empty.
			String playersnames = new String("");
			String teamnames = new String("");
			String sidenames = new String("");
			if (session.tournament != null && session.tournament.namesForPlayers != null) {
				for (String s : session.tournament.namesForPlayers) {
					playersnames += s + "\n";
				}
			}
			if (session.tournament != null && session.tournament.namesForTeams != null) {
				for (String s : session.tournament.namesForTeams) {
					teamnames += s + "\n";
				}
			}
			if (session.tournament != null && session.tournament.namesForSides != null) {
				for (String s : session.tournament.namesForSides) {
					sidenames += s + "\n";
				}
			}
			// The command so far is trimmed, then the names block is appended. The block is a
			// "####NAMES" marker and the names revision, followed by players, teams and sides each
			// closed by "####NAMES", and finally "NN". This branch reads session.tournament, so
			// the caller must supply one when ischangeOfNames is set.
			cmd = String.format("%s\n%s\n",cmd.trim(),
					"####" + "NAMES"+"\n" +
							session.tournament.namesRevision + "\n" +
			"####NAMES"+"\n" + 
			playersnames + "####NAMES"+"\n" +
			teamnames + 
			"####NAMES"+"\n" + 
			sidenames + 
			"####NAMES"+"\n" +
			"NN");
		}
		if (ischangeOfCaptions) {
			// Adds director, scorer and event captions after their tags, using an empty string for
			// each null field. This also reads session.tournament.
			cmd = String.format("%s\n####CAPDIR%s\n####CAPSCO%s\n####CAPEVN%s\n",cmd.trim(),
					session.tournament.directorName != null? session.tournament.directorName : "",
					session.tournament.scorerName != null? session.tournament.scorerName : "",
					session.tournament.eventName != null? session.tournament.eventName : "");			
		}
		if (isboardNumberReset) {
			// Board-number resets are flattened to a single line by turning each newline into ':'.
			cmd = String.format("%s\n####BDRESE%s\n",
					cmd.trim(), session.getBoardNumberResetsServerString().replace("\n", ":"));
		}
		// Sent through action, so lock detection, boolLockFlag and the rejection rules there apply
		// to the reply.
		return action(code, cmd);
	}
	
	/**
	 * Sends the same kind of command as action, but through ThreadedHttpPost and with a
	 * StringEntity body. It neither sets boolLockFlag nor rewrites lock replies, and it accepts
	 * "suclock" as it stands.
	 */
	public static String asyncAction(String code, String pr) throws Exception, GameSupersededException {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briansrv.cgi");
		String nvp = new String(wrapWithVersion(code) + " " + pr);
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}  		
		
		httppost.setEntity(se);
		
		ThreadedHttpPost thp = new ThreadedHttpPost();
		String resp = null;
		try {
			thp.execute(httppost);
			// The response is taken from get() right after execute, so the caller waits for the
			// request to finish.
			httpresponse = thp.get();	
			Log.i("RH", Arrays.toString(httpresponse.getAllHeaders()));
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			HttpEntity hen = httpresponse.getEntity();
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");

		} catch (Exception e) {
			// When get() or execute throws before any response exists, httpresponse is still null,
			// and the failure is reported as "serverunreachable".
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.startsWith("success") && !resp.startsWith("suclock")) {
			if (resp.trim().endsWith("gamesuperseded")) {
				// The message is "rejected" plus the reply's second line. For example,
				// "failure\nslot closed" gives "rejectedslot closed". A reply ending in
				// "gamesuperseded" raises the dedicated exception type so callers can tell it
				// apart.
				throw new GameSupersededException("rejected" + resp.split("\n")[1]);
			} else {
				throw new Exception("rejected" + resp.split("\n")[1]);
			}
		} else {			
			// Index 8 skips the seven-letter status word and its separator. "success\nOK" returns
			// "OK", and a bare "success" returns null.
			return resp.length() >= 9? resp.substring(8): null;
		}
	}
	
	public static String action(String code, String pr) throws Exception, GameSupersededException {
		// Raised before the request. If the call fails before a reply is read, the flag stays
		// true.
		boolLockFlag = true;
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briansrv.cgi");
		String nvp = new String(wrapWithVersion(code) + " " + pr);
		HttpResponse httpresponse = null;
		ByteArrayEntity se = null;
		try{
			// The body is encoded as UTF-8 bytes and labelled so by both the content encoding and
			// the Content-Type header. The other requests use StringEntity's default charset.
			se = new ByteArrayEntity(nvp.getBytes("UTF8"));
		} catch(Exception e) {
			e.printStackTrace();
		}  
		se.setContentEncoding("UTF-8");
		
		httppost.setEntity(se);		
		httppost.setHeader("Content-Type", "text/plain;charset=UTF-8;");
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			// Logs the full request body, including the versioned code.
			Log.i("X", nvp);
			httpresponse = httpclient.execute(httppost);
			Log.i("RH", Arrays.toString(httpresponse.getAllHeaders()));
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			HttpEntity hen = httpresponse.getEntity();
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");

		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		// A "suclock"/"failock" reply means the game is locked; normalize it to "success"/"failure"
		boolLockFlag = resp.length() >= 7 && resp.substring(3,7).equals("lock");
		// The replacement keeps the length at seven characters: "suclock\nOK" becomes
		// "success\nOK" and "failock\nx" becomes "failure\nx", so the offset-8 logic below still
		// works.
		if (boolLockFlag) {
			if (resp.startsWith("suclock"))
				resp = resp.replaceFirst("lock", "cess");
			else if (resp.startsWith("failock"))
				resp = resp.replaceFirst("lock", "lure");
		}
		// After that rewrite, a locked success passes this test like any other success. A locked
		// failure is rejected like any other failure.
		if (!resp.startsWith("success")) {
			if (resp.trim().endsWith("gamesuperseded")) {
				throw new GameSupersededException("rejected" + resp.split("\n")[1]);
			} else {
				throw new Exception("rejected" + resp.split("\n")[1]);
			}
		} else {			
			return resp.length() >= 9? resp.substring(8): null;
		}
	}	
	
	/**
	 * Sends PROBEGAME for the code and applies the same lock detection and rewriting as action.
	 * The whole reply, still starting with "success", is handed to GameSettingsFileContents.
	 */
	public static GameSettingsFileContents getGameState(String code) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briansrv.cgi");
		
		String nvp = new String(wrapWithVersion(code) + " " + "PROBEGAME");
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		boolLockFlag = resp.length() >= 7 && resp.substring(3,7).equals("lock");
		if (boolLockFlag) {
			if (resp.startsWith("suclock"))
				resp = resp.replaceFirst("lock", "cess");
			else if (resp.startsWith("failock"))
				resp = resp.replaceFirst("lock", "lure");
		}
		// On failure, the exception message is the reply text after the status word and its
		// separator, trimmed.
		if (!resp.substring(0,7).equals("success"))
			throw new Exception(resp.substring(8).trim());
		
		return new GameSettingsFileContents(resp);
	}

	/**
	 * Posts the versioned request to the movement search endpoint. It returns the reply after
	 * "success" and its separator, trimmed.
	 */
	public static String getSuggestedMovementsString(String req) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briansrchmov.cgi");
		
		String nvp = new String(wrapWithVersion(req));
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			e.printStackTrace(); 
			// Unlike most requests here, a missing response is reported as "nullresponse" rather
			// than "serverunreachable".
			if (httpresponse == null)
				throw new Exception("nullresponse");
			else if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.substring(0,7).equals("success"))
			throw new Exception(resp.substring(8).trim());
		
		return resp.substring(8).trim();
	}

	/**
	 * Builds a Session from a movement code. It first reads sit-out suffixes from the code, then
	 * fetches the movement as XML or plain text, fills table, board, round, pair and person
	 * counts, and finally derives sit-outs, description and helper tables.
	 */
	public static Session getMovementByCode(String incode) throws Exception {
			String code = incode;
			Session session = new Session();

			// For codes not starting with "I", an 's' marks an odd-pair game. In "M12s3" the
			// digits after 's' set missingPair to 3 and the code becomes "M12". "M12s" leaves
			// missingPair unchanged.
			if (!incode.startsWith("I")) {
				session.boolOddPair = incode.contains("s");
			} 

			if (session.boolOddPair) {
				if (!incode.endsWith("s")) {
					session.missingPair = Integer.valueOf(incode.substring(incode.indexOf('s')+1));
				}
				code = new String(incode.substring(0, incode.indexOf('s')));
			}
			
			// For "I" codes, a trailing a, h, s or c is removed by cutting at the first occurrence
			// of that letter, so "I24a" becomes "I24".
			if (code.startsWith("I")) {
				if (code.endsWith("a")) 
					code = new String(code.substring(0, code.indexOf('a')));
				else if (code.endsWith("h")) 
					code = new String(code.substring(0, code.indexOf('h')));
				else if (code.endsWith("s")) 
					code = new String(code.substring(0, code.indexOf('s')));
				else if (code.endsWith("c")) 
					code = new String(code.substring(0, code.indexOf('c')));
			}
			
			HttpPost httppost = new HttpPost(getServer() + "cgi-bin/brianfetchmov.cgi");
			// The second body line asks for XML. The reply may still be the plain-text format, so
			// the branch below tests which one arrived.
			String nvp = new String(wrapWithVersion(code) + "\n" + "XML");
			HttpResponse httpresponse = null;
			StringEntity se = null;
			try{
				se = new StringEntity(nvp);
			} catch(Exception e) {
				e.printStackTrace();
			}  		
			
			httppost.setEntity(se);
			String resp = null;
			try {
				HttpClient httpclient = new DefaultHttpClient();
				httpresponse = httpclient.execute(httppost);
				HttpEntity hen = httpresponse.getEntity();
				if (httpresponse.getStatusLine().getStatusCode() != 200) {
					throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
							 + ": " + httpresponse.getStatusLine().getReasonPhrase());
				} 
				if (hen != null)
					resp = EntityUtils.toString(hen);
				else
					resp = new String("noentity");
			} catch (Exception e) {
				if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
					throw e;
				} else {
					e.printStackTrace();
					throw new Exception("serverunreachable");
				}
			}
			String[] movementLines = null;
			int numberOfBoardsPerRound = -1;
			if (resp.startsWith("<?xml version")) {
				ByteArrayInputStream bais = new ByteArrayInputStream(resp.getBytes());
				try {
					XmlPullParser parser = Xml.newPullParser();
					parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
					parser.setInput(bais, null);
					String body = null;
					String desc = "";
					// Only start tags are examined. Text is read explicitly by advancing one event
					// inside the tag branches below.
					while (parser.next() != XmlPullParser.END_DOCUMENT) {
						if (parser.getEventType() != XmlPullParser.START_TAG) {
							continue;
						}
						if (parser.getName().equals("mvt")) {
							String mav = parser.getAttributeValue(null, "mav");
							if (mav != null) {
								session.minAndroidVersion = Integer.valueOf(mav);
								// A movement needing a newer app version triggers the activity's
								// update demand and aborts with "appoutofdate".
								if (session.minAndroidVersion > BrianActivity.activity.packageInfo.versionCode) {
									BrianActivity.activity.demandUpdate(false);
									throw new Exception("appoutofdate");									
								}
							}
							String mmv = parser.getAttributeValue(null, "mmv");
							if (mmv != null)
								session.minMacVersion = Integer.valueOf(mmv);
							session.playingUnit = PlayingUnitType.lookUp(parser.getAttributeValue(null, "ipt"));
							session.movementCode = session.getJeffSmithKeyFromXMLKey(parser.getAttributeValue(null, "key"));
							session.numberOfTables = Integer.valueOf(parser.getAttributeValue(null, "tables"));
							session.numberOfBoards = Integer.valueOf(parser.getAttributeValue(null, "defbip"));
							session.numberOfRounds = Integer.valueOf(parser.getAttributeValue(null, "maxrd"));
							// Pairs default to two per table, so 7 tables give 14 pairs.
							session.numberOfPairs = (session.numberOfTables<<1);
							String smiss = parser.getAttributeValue(null, "dmp");
							if (smiss != null) {
								// "dmp" is 1-based: dmp=3 gives index 2. It is applied only to
								// odd-pair codes and only when it falls within the pair count.
								int midx = Integer.valueOf(smiss)-1;
								if (midx >= 0 && midx < session.numberOfPairs && session.boolOddPair) {
									session.missingPair = midx;
								}
							}
							String sir = parser.getAttributeValue(null, "ir");
							if (sir != null) {
								int ir = Integer.valueOf(sir);
								// A positive intrinsic remainder cancels any odd-pair sit-out
								// taken from the code.
								if (ir > 0) {
									session.boolOddPair = false;
									session.missingPair = -1;									
								}
								session.intrinsicRemainder = ir;																
							}
							int nop = -1;
							// Team movements never read "f6". For other types, a missing or bad
							// value is logged and nop stays -1.
							if (session.playingUnit != PlayingUnitType.TEAMTYPE) {
								try {
									nop = Integer.valueOf(parser.getAttributeValue(null, "f6"));
								} catch (Exception e) {
									Log.i("e", "No or corrupt f6");
									e.printStackTrace();
								}
							}
							if (session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && nop > 0) {
								session.numberOfPersons = nop;
								// For individual movements the person count comes from "f6", and
								// pairs are persons halved rounding up: 13 persons give 7 pairs.
								session.numberOfPairs = (session.numberOfPersons+1)>>1;
							} else {
								session.numberOfPersons = (session.numberOfTables<<2);
							}
							numberOfBoardsPerRound = Integer.valueOf(parser.getAttributeValue(null, "defbpr"));
						} else if (parser.getName().equals("name")) {
							// The parser moves one event forward to the tag's text content before
							// reading it.
							parser.next();
							session.setBaseName(parser.getText().trim());
						} else if (parser.getName().equals("mbody")) {
							parser.next();
							body = parser.getText().trim();
						} else if (parser.getName().equals("desc")) {
							parser.next();
							desc = parser.getText().trim();
						} else if (parser.getName().equals("prnks")) {
							parser.next();
							// Nicknames from "prnks" are kept here. populateNicknames later runs
							// only when none were supplied.
							session.nicknamesForPlayers = BrianUtils.getStringsArrayFromIndicesAndStringsString(parser.getText().trim());
						}
					}
					// Without an "mbody" element there are no movement rows to parse.
					if (body == null) {
						throw new Exception("Movement body not found");
					}
					// Three leading blank lines so the body starts at the same offset as in the plain-text format
					movementLines = new String(
							"\n\n\n" + body.trim() + "\n" + desc.trim()
							).split("\n");
				} catch (XmlPullParserException xppee) {
					xppee.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
					// Other errors, including "appoutofdate", are rethrown after the finally block
					// closes the stream.
					throw e;
				} finally {
					bais.close();
				}
			} else {
				if (!resp.substring(0,7).equals("success"))
					throw new Exception(resp.substring(8).trim());
				
				movementLines = resp.trim().split("\n");
				session.setBaseName(movementLines[1]);

				session.movementCode = code;
				// The playing unit comes from the first two characters of the movement code.
				session.playingUnit = PlayingUnitType.lookUp(session.movementCode.substring(0,2));
				String[] tokens = movementLines[2].split(",");
				session.numberOfTables = Integer.valueOf(tokens[1]);
				session.numberOfBoards = Integer.valueOf(tokens[2]);
				session.numberOfRounds = Integer.valueOf(tokens[4]);
				session.numberOfPairs = (session.numberOfTables<<1);
				// tokens[5] is read only when it exists, so a five-token line takes the
				// table-based count. It is used only when it is positive and the movement is for
				// individuals.
				if (tokens.length < 6 || Integer.valueOf(tokens[5]) <= 0 || session.playingUnit != PlayingUnitType.INDIVIDUALTYPE) 
					session.numberOfPersons = (session.numberOfTables<<2);
				else {					
					session.numberOfPersons = Integer.valueOf(tokens[5]);
					session.numberOfPairs = (session.numberOfPersons+1)>>1;
				}
				numberOfBoardsPerRound = Integer.valueOf(tokens[3]);
			}
			session.infoOffset = session.playingUnit.getInfoOffset();
			// When the person count is not a multiple of 4 and is below the seats available, the
			// leftover count decides how many sit-out slots are filled. Those slots start at
			// numberOfPersons. For 14 persons at 4 tables, the count is 2 and the missing persons
			// are 14 and 15.
			if (session.numberOfPersons % 4 != 0 && session.numberOfPersons < (session.numberOfTables<<2)) {
				session.oddPersonsCount = session.numberOfPersons % 4;
				session.missingPerson1 = session.numberOfPersons;
				if (session.oddPersonsCount >= 2)
					session.missingPerson2 = session.numberOfPersons + 1;
				if (session.oddPersonsCount >= 3)
					session.missingPerson3 = session.numberOfPersons + 2;
			}
			// Movement rows start at line index 3. That suits both formats, since the XML branch
			// prepends three empty lines.
			session.populateInfoWithLinesOffsetAndBprParam(movementLines, 3, numberOfBoardsPerRound);

			// For pair games with a sit-out and an even pair count, a missing pair is guessed when
			// none was given. Whatever results must lie in 0..numberOfPairs-1, or the movement is
			// rejected.
			if (session.playingUnit != PlayingUnitType.INDIVIDUALTYPE && session.boolOddPair && session.numberOfPairs%2 == 0) {
				if (session.missingPair == -1) {
					session.guessMissingPair();
				} 
				if (session.missingPair >= session.numberOfPairs || session.missingPair < 0) {
					throw new Exception("Sitout index out of range.. corrupt movement.");
				}
			} else if (session.playingUnit == PlayingUnitType.INDIVIDUALTYPE && session.oddPersonsCount > 0 && session.numberOfPersons%4 == 0) {
				// For individual games, missing persons are guessed when unset. Each of the one to
				// three sit-out slots in use must fall within the person count.
				if (session.missingPerson1 == -1) {
					session.guessMissingPersons();
				} 
				if (session.missingPerson1 >= session.numberOfPersons || session.missingPerson1 < 0 ||
						(session.oddPersonsCount >= 2 && 
							(session.missingPerson2 >= session.numberOfPersons || session.missingPerson2 < 0)) ||
						(session.oddPersonsCount == 3 && 
							(session.missingPerson3 >= session.numberOfPersons || session.missingPerson3 < 0))
						) {
					throw new Exception("Individual sitout index out of range.. corrupt movement.");
				}
			}
			// The description begins on the line after the table rows, at index numberOfTables +
			// 3. Without such a line, the localized "nodesc" text is used.
			if (movementLines.length <= session.numberOfTables + 3) {
				session.setDescription(new String(BrianActivity.activity.getResources().getText(R.string.nodesc).toString()));
			} else {
				session.setDescription(movementLines[session.numberOfTables + 3].trim());
				for (int i = session.numberOfTables+4; i < movementLines.length; i++) {
					movementLines[i] = movementLines[i].trim();
					// An empty description or empty line counts as 'A', which forces a newline.
					// "plays from table one" followed by "and moves" becomes one line, while a
					// following "Board 5" starts a new line.
					char ch1 = session.getDescription().length() > 0? session.getDescription().charAt(session.getDescription().length() - 1): 'A';
					char ch2 = movementLines[i].length() > 0? movementLines[i].charAt(0): 'A';
					// Join lowercase-to-lowercase continuations with a space, otherwise start a new line
					if (ch1 >= 'a' && ch1 <= 'z' && ch2 >= 'a' && ch2 <= 'z' )
						session.setDescription(session.getDescription() + " " + movementLines[i]);
					else
						session.setDescription(session.getDescription() + "\n" + movementLines[i]);
				}
			}
			// One flag per round and table, all cleared. The later setup steps run on this fully
			// built session.
			session.boolArrowSwitched = new boolean[session.numberOfRounds][session.numberOfTables];
			for (int i = 0; i < session.numberOfRounds; i++) {
				Arrays.fill(session.boolArrowSwitched[i], false);
			}
			session.boolMitchellNamingApplies = session.doesMitchellNamingApply();
			session.sanityCheck();
			session.populateWinnerGroupInfo();
			// Default nicknames are generated only when the XML did not supply any.
			if (session.nicknamesForPlayers == null) {
				session.populateNicknames();
			}
		return session;		
	}
	
	/**
	 * Fetches one name per pair for the code into a fresh array sized by
	 * tournament.session.numberOfPairs. Reply lines after the status line fill it by index. Extra
	 * lines are ignored and missing ones leave null entries.
	 */
	public static void updateNamesForPlayers(String code, Tournament tournament) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/brianfetchnames.cgi");
		String nvp = new String(wrapWithVersion(code));
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.substring(0,7).equals("success")) {
			throw new Exception(resp.substring(8).trim());
		}
		
		tournament.namesForPlayers = new String[tournament.session.numberOfPairs];
		String[] lines = resp.substring(8).split("\n");
		for (int i = 0; i < tournament.namesForPlayers.length; i++) {
			if (i < lines.length) {
				if (lines[i] != null) {
					tournament.namesForPlayers[i] = new String(lines[i]);
				}
			} 
		}
	}
	
	public static Integer updateHandRecordArray(String code, Tournament tournament, int revision) throws Exception {
		// The code and hand revision travel as URL query parameters, and the post has no body.
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briangethands.cgi?SLOT=" + wrapWithVersion(code) + "&HANDREV=" + revision);
		HttpResponse httpresponse = null;
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.substring(0,7).equals("success")) {
			throw new Exception(resp.substring(8).trim());
		}
		// -2 signals that the tournament's hand records are already current, and nothing is
		// changed.
		if (resp.endsWith("uptodate"))
			return -2;
		else {
			// The second line must be "hrev N". For "success\nhrev 5\n<hands>", nlidx is 7 and
			// revstring is "hrev 5", so the hand text starts at 7+6+2=15 and 5 is returned.
			int nlidx = resp.indexOf('\n');
			String revstring = resp.substring(nlidx+1, resp.indexOf('\n', nlidx+1));
			Log.i("x", revstring);
			if (!revstring.split(" ")[0].equals("hrev"))
				throw new Exception("no hrevline");
			tournament.populateHandRecordAndAnalysisArrays(resp.substring(nlidx + revstring.length()+2).trim());
			return Integer.valueOf(revstring.split(" ")[1]);
		}
	}

	/**
	 * Splits the name list for a game type into sections at "&&&&" lines. "IS" gives one array,
	 * "PS" two and "TS" three. Unused entries are null, and any other entity name returns three
	 * nulls.
	 */
	public static String[][] getUpdatedSlotNames(String code, String entityName) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/brianfetchslotnames.cgi");		
		String nvp = new String(wrapWithVersion(code) + " " + entityName);
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.substring(0,7).equals("success")) {
			throw new Exception(resp.substring(8).trim());
		}
		String[] firstArray = null;
		String[] secondArray = null;
		String[] thirdArray = null;

		// Sections of the reply are separated by "&&&&" lines
		String[] lines = resp.substring(8).trim().split("\n");
		int nol = lines.length;
		if (entityName.equals("IS")) {
			firstArray = lines;
		} else if (entityName.equals("PS")) {
			// For "PS", lines ["A","B","&&&&","C"] give ["A","B"] and ["C"]. Only the first
			// separator splits; any later separator stays in the second array.
			int idx = -1;
			for (int i = 0; i < nol; i++) {
				if (lines[i].equals("&&&&")) {
					idx = i;
					break;
				}				
			}
			if (idx == -1)
				throw new Exception("nobarrierinpairsgame");
			firstArray = new String[idx];
			secondArray = new String[nol-idx-1];
			System.arraycopy(lines, 0, firstArray, 0, idx);
			System.arraycopy(lines, idx+1, secondArray, 0, secondArray.length);
		} else if (entityName.equals("TS")) {
			// For "TS", only the first two separators split. Later separators remain inside the
			// third array, and a missing one raises its own error key.
			int idx1 = -1;
			int idx2 = -1;
			for (int i = 0; i < nol; i++) {
				if (lines[i].equals("&&&&")) {
					if (idx1 == -1) {
						idx1 = i;						
					} else {
						idx2 = i;
						break;
					}
				}				
			}
			if (idx1 == -1) {
				throw new Exception("nobarrier1inteamsgame");
			}
			if (idx2 == -1) {
				throw new Exception("nobarrier2inteamsgame");
			}
			firstArray = new String[idx1];
			secondArray = new String[idx2-idx1-1];
			thirdArray = new String[nol-idx2-1];
			System.arraycopy(lines, 0, firstArray, 0, idx1);
			System.arraycopy(lines, idx1+1, secondArray, 0, secondArray.length);
			System.arraycopy(lines, idx2+1, thirdArray, 0, thirdArray.length);
		}

		return new String[][]{firstArray, secondArray, thirdArray}; 
	}

	/**
	 * Sends a RENAMEPU command whose argument joins entity name, index and new name with dots. A
	 * "suclock" reply counts as success, and boolLockFlag is left alone.
	 */
	public static void putName(String code, String entityName, String name, int idx) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briansrv.cgi");		
		String nvp = new String(wrapWithVersion(code) + " " + "RENAMEPU" + " " + entityName + "." + String.valueOf(idx) + "." + name);
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		// An error reply's message is the text after the status word, trimmed.
		if (!resp.substring(0,7).equals("success") && !resp.startsWith("suclock")) {
			throw new Exception(resp.substring(8).trim());
		}
	}

	/**
	 * Posts the versioned code to the finishing endpoint and succeeds only on a "success" reply.
	 */
	public static void finalizeGame(String code, Tournament tournament) throws Exception {
		String cmdString = new String(wrapWithVersion(code));
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/brianfin.cgi");
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(cmdString);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		Log.i("ss", "U" + resp + "U");
		if (!resp.substring(0,7).equals("success")) {
			throw new Exception(resp.substring(8).trim());
		}
		return;
	}

	/**
	 * Prefixes every request with the app's version code: version 57 and code "ABC" give
	 * "-v-57a-v-ABC".
	 */
	public static String wrapWithVersion(String entity) {
		return new String("-v-" + BrianActivity.activity.packageInfo.versionCode + "a" + "-v-" + entity);
	}

	/**
	 * Returns its argument as it is, without a version tag.
	 */
	private static String awrapWithVersion(String entity) {
		return entity;
	}

	/**
	 * Posts an empty body to the static update document and stores the parsed SoftUpdate on the
	 * activity only when it is valid. Because the whole exchange sits inside the try, an
	 * "invalidobject" or "corruptresponse" failure after a 200 reply surfaces as
	 * "serverunreachable".
	 */
	public static void readSoftUpdate() throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "brian/softupdate.xml");		
		String nvp = new String("");
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen == null)
				throw new Exception ("corruptresponse");
			String resp = EntityUtils.toString(hen);
			SoftUpdate su = new SoftUpdate(resp);
			if (!su.boolValid)
				throw new Exception ("invalidobject");				
			BrianActivity.activity.softUpdate = su;
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
	}

	/**
	 * Requires a "success" reply and passes the entire reply, status line included, to the
	 * AcctSets constructor.
	 */
	public static AcctSets getAcctSets(String code) throws Exception {
		HttpPost httppost = new HttpPost(getServer() + "cgi-bin/briangetacctsets.cgi");
		String nvp = new String(wrapWithVersion(code));
		HttpResponse httpresponse = null;
		StringEntity se = null;
		try{
			se = new StringEntity(nvp);
		} catch(Exception e) {
			e.printStackTrace();
		}      		
		httppost.setEntity(se);
		String resp = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			httpresponse = httpclient.execute(httppost);
			HttpEntity hen = httpresponse.getEntity();
			if (httpresponse.getStatusLine().getStatusCode() != 200) {
				throw new Exception ("resperr" + "Code " + String.valueOf(httpresponse.getStatusLine().getStatusCode())
						 + ": " + httpresponse.getStatusLine().getReasonPhrase());
			} 
			if (hen != null)
				resp = EntityUtils.toString(hen);
			else
				resp = new String("noentity");
		} catch (Exception e) {
			if (httpresponse != null && httpresponse.getStatusLine().getStatusCode() != 200) {
				throw e;
			} else {
				e.printStackTrace();
				throw new Exception("serverunreachable");
			}
		}
		if (!resp.substring(0,7).equals("success"))
			throw new Exception(resp.substring(8).trim());
		
		return new AcctSets(resp);
	}
	
}
