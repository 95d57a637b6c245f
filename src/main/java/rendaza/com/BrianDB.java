/*
 * Reads a per-cluster name database from a fixed directory and builds a table mapping each name to
 * the value of one requested tag. Both methods parse identically and differ only in the file read.
 * A name matching on several lines maps to the shared marker, and any read failure returns null.
 */
package rendaza.com;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;

public class BrianDB {
	
	/**
	 * Stored instead of a value when the same name carries the tag on more than one line.
	 */
	public static final String multiValue = "*&*";
	
	// Each line reads "name & tag:value,tag:value,..."; maps names to the value of the given tag
	public static Hashtable<String, String> getIdTable (String cluster, String awareTag) {		
		
		String startKey = awareTag + ":";
		
		Hashtable<String, String> result = new Hashtable<String, String>();
		
		try {
			String tempS;
			BufferedReader bf = new BufferedReader(new FileReader(new File("/home/ubuntu/BriAn/slots/"+cluster+"/names/db.txt")));
			while ((tempS = bf.readLine()) != null) {
				String[] tempArr = tempS.split("&");
				if (tempArr.length<2) continue;
				// Example: line "bob & x:1, y:2" with tag "y" maps bob to "2"; the break keeps
				// only the first matching entry per line.
				for (String id:tempArr[1].split(",") ) {
					if (id.trim().startsWith(startKey)) {
						if (result.containsKey(tempArr[0].trim())) result.put(tempArr[0].trim(), multiValue);
						else result.put(tempArr[0].trim(), id.trim().substring(startKey.length()).trim());
						break;
					}
				}
			}
			bf.close();
		} catch (IOException e) {return null;}
		
		return result;
	}
	
	
	public static Hashtable<String, String> getIdTableFromXML (String cluster, String awareTag) {		
		
		String startKey = awareTag + ":";
		
		Hashtable<String, String> result = new Hashtable<String, String>();
		
		try {
			String tempS;
			// Parses the same ampersand-and-comma line format as getIdTable, not XML markup.
			BufferedReader bf = new BufferedReader(new FileReader(new File("/home/ubuntu/BriAn/slots/"+cluster+"/names/db.xml")));
			while ((tempS = bf.readLine()) != null) {
				String[] tempArr = tempS.split("&");
				if (tempArr.length<2) continue;
				for (String id:tempArr[1].split(",") ) {
					if (id.trim().startsWith(startKey)) {
						if (result.containsKey(tempArr[0].trim())) result.put(tempArr[0].trim(), multiValue);
						else result.put(tempArr[0].trim(), id.trim().substring(startKey.length()).trim());
						break;
					}
				}
			}
			bf.close();
		} catch (IOException e) {return null;}
		
		return result;
	}

}
