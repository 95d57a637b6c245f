/*
 * Turns a comma-separated list of 1-based index:text pairs into a text array sized by the largest
 * index.
 */
package rendaza.com;

public class BrianUtils
	{	// parses "index:string,index:string,..." (1-based indices) into an array, unnamed slots become "#n"
	public static String[] getStringsArrayFromIndicesAndStringsString(String s)
		{	String[] tokens = s.split(",");
			int[] indices = new int[tokens.length];
			String[] strings = new String[tokens.length];
			int limit=0;
			{	int i=0;
				for (String token : tokens)
					{	String[] sam = token.split(":");
						indices[i] = Integer.valueOf(sam[0])-1; 
						strings[i] = sam[1];
						if (limit<indices[i]) limit = indices[i];
						i++;
					}
			}
			// Example: "2:b,4:d" gives limit 3 and an array of 4 filled "#1" to "#4", which then
			// becomes {"#1","b","#3","d"}; a repeated index keeps its last text.
			String[] stringsArray = new String[1+limit];
			for (int i=0; i<stringsArray.length ; i++) stringsArray[i] = "#"+(1+i);
			for (int i=0; i<tokens.length ; i++)
				stringsArray[indices[i]] = strings[i];
			return(stringsArray);
		}
	
	}
