/*
 * Keeps two partner names and a display name built from them, tagged with a number taken from a
 * static counter at construction; the constructors and setNames copy the names, then rebuild the
 * display name.
 */
package rendaza.com.Cruft;

public class Partnership
{
	public String name;
	public int uniqueNumber=0;
	public String name1;
	public String name2;

	/**
	 * Shared by all instances; each constructor takes its current value, then increments it, so
	 * the first pair is numbered 0.
	 */
	public static int serialNumber=0;

	public Partnership() {
		uniqueNumber=serialNumber++;
		name1=new String("");
		name2=new String("");
		regenerateName();
	}

	public Partnership(String N1, String N2) {
		uniqueNumber=serialNumber++;
		name1=new String(N1);
		name2=new String(N2);
		regenerateName();
	}

	/** Set the names of the two partners. */
	public void setNames(String one, String two)
	{
		name1=new String(one);
		name2=new String(two);
		regenerateName();
	}

	/** Set name. */
	private void regenerateName()
	{
		// For example, "Ann" and "" with number 3 give "Ann and partner  (Pair 3)", while two
		// empty names give "Pair 3".
		if (name1.equals("") && name2.equals(""))
		{
			name=new String("Pair "+String.valueOf(uniqueNumber));
		}
		else if (name2.equals(""))
		{
			name=new String(name1+" and partner  (Pair "+String.valueOf(uniqueNumber)+")");
		}
		else if (name1.equals(""))
		{
			name=new String(name2+" and partner  (Pair "+String.valueOf(uniqueNumber)+")");
		}
		else
		{
			name=new String(name1+" / "+name2+" (Pair "+String.valueOf(uniqueNumber)+")");
		}
	}
}
