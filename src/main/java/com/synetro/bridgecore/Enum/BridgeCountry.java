/*
 * Enumerates countries for bridge purposes and maps each to display strings and a federation code.
 * fromString parses text by trying constant names before the alternative names from localNames,
 * both case-insensitively, and falls back to ENGLAND. localNames, nationalFederationAbbreviation
 * and toString each switch on the constant, using the capitalized constant name as the default
 * label. masterpointScales links England and Scotland to their scale enums, and allFirstLocalNames
 * builds an ordinal-indexed list of primary local names.
 */
package com.synetro.bridgecore.Enum;

import org.apache.commons.lang3.text.WordUtils;

/**
 * List of countries, with their local names and national bridge federation abbreviations.
 */
public enum BridgeCountry
{
		/**
		 * Declaration order sets each ordinal. allFirstLocalNames uses the ordinal as its index,
		 * and order decides ties in fromString when two constants share a local name, so adding or
		 * moving constants shifts both.
		 */
		ENGLAND, SCOTLAND, WALES,
		NORTHERNIRELAND,
		EIRE,
		USA,
		NETHERLANDS,
		SOUTHAFRICA,
	
		BANGLADESH,
		SRILANKA, INDIA, CHINA, THAILAND, TAIWAN, HONGKONG, INDONESIA, JAPAN,
		KOREA, MALAYSIA, MONGOLIA, NEPAL, PAKISTAN, PHILIPPINES, SINGAPORE,
		SURINAME, UZBEKISTAN,
		
		HAITI, GUATEMALA, COSTARICA, PANAMA, DUTCHANT,DOMREP,MARTINIQUE, GUADELOUPE, JAMAICA, MEXICO, KITTSANDNEV, TRINANDTOB, VIRGINISLANDS,


		SPAIN, ALBANIA, ARMENIA, BELGIUM, SERBIA, BELARUS, 
		BULGARIA, BOSHERZ, SANMARINO,ICELAND, CROATIA, CYPRUS,
		CZECHREP, DENMARK, GERMANY, ESTONIA,
		ITALIA, LUXEMBOURG,  PORTUGAL, ROMANIA, 
		SUISSE,
		GEORGIA, 
		GREECE, LITHUANIA, LATVIA,  LIECHTENSTEIN,  
		MALTA, 
		HUNGARY, 
		MACEDONIA, 
		NORWAY, 
		AUSTRIA, 
	    POLAND,
	    RUSSIA, 
	    SLOVAKIA, 
	    SLOVENIA,
	    SWEDEN, 
	    FINLAND, 
	    TURKEY,
	    UKRAINE, 

	
		BAHRAIN, EGYPT,LEBANON,TUNISIA, MOROCCO, ISRAEL, JORDAN, KUWAIT,QATAR,SYRIA,SAUDIARABIA,

	
	    ANTIGUA, ANGUILLA, BAHAMAS, BARBADOS, 	
	    CANADA, 
	    
		ARGENTINA, BOLIVIA, PARAGUAY,  ARUBA, URUGUAY, FRGUYANA,	BRAZIL,	CHILE, COLOMBIA, PERU, ECUADOR, VENEZUELA, 

	GUYANA,
		
		EARTH, AUSTRALIA, 
		
	//Duplicates
		DUTCHANTILLES, DOMINICANREPUBLIC;
	
	/**
	 * Reads an enumeration value from a string
	 * 
	 * @param s
	 *            String to be read from, matched case insensitively against
	 *            the enumeration names and then against the local names.
	 * @return The enumeration value corresponding to the String, or ENGLAND
	 *         if none matches
	 */
	public static BridgeCountry fromString(String s)
		{
		// Names are checked across all constants first, so "dutchantilles" returns DUTCHANTILLES
		// even though DUTCHANT carries the same local name.
		for (BridgeCountry country : values())
			if (country.name().equalsIgnoreCase(s))
				return country;

		// Local names are tried in declaration order and the first hit wins. "Dutch Antilles" is a
		// local name of both DUTCHANT and DUTCHANTILLES, and DUTCHANT, being declared earlier, is
		// returned. Default entries such as "Srilanka" already equal the constant name ignoring
		// case, so only the special-cased names add matches here.
		for (BridgeCountry country : values())
			for (String name : country.localNames())
				if (name.equalsIgnoreCase(s))
					return country;

		// Any unmatched text, null included, ends up here because equalsIgnoreCase returns false
		// for null, so the result is never null.
		return ENGLAND; // default
		}

	/**
	 * Returns all alternative country names in the native language
	 * 
	 * @return Array of strings which each describe the country. The first
	 *         should be the most usual.
	 */
	public String[] localNames()
		{
		// The first entry is the primary name that allFirstLocalNames reports; later entries only
		// give fromString more spellings to accept.
		switch (this)
			{
			// could save some memory by having a few arrays and then return a reference to them
			
	
			case NETHERLANDS : 	
				return new String[]
				{  "Nederland"};
			case POLAND : 	
				return new String[]
				{  "Polska"};
				
				
			case BELGIUM: 	
				return new String[]
				{ "Belgie", "België"};

			case KITTSANDNEV: 	
				return new String[]
				{ "St. Kitts and Nevis", "St Kitts and Nevis", "St. Kitts & Nevis" };

			case GERMANY: 	
				return new String[]
				{ "Deutschland"};

			case AUSTRIA: 	
				return new String[]
				{ "Österreich"};

			case NORWAY: 	
				return new String[]
				{ "Norge"};

			case SWEDEN: 	
				return new String[]
				{ "Sverige"};

			case FINLAND: 	
				return new String[]
				{ "Suomi"};

			case ESTONIA: 	
				return new String[]
				{ "Eesti"};


			case HUNGARY: 	
				return new String[]
				{ "Magyarorsz\u00e0g"};

			case TURKEY: 	
				return new String[]
				{ "Türkiye"};

			case JAPAN: 	
				return new String[]
				{ "Nippon"};

			case DUTCHANTILLES: 	
				return new String[]
				{ "Dutch Antilles"};
				
			case DOMINICANREPUBLIC: 	
				return new String[]
				{ "Dominican Republic"};

			case TAIWAN: 	
				return new String[]
				{ "Republic of China"};
				
			case VIRGINISLANDS: 	
				return new String[]
				{ "Virgin Islands"};
				
			case TRINANDTOB: 	
				return new String[]
				{ "Trinidad and Tobago"};

			case CZECHREP: 	
				return new String[]
				{ "Czech republic", "Czechia"};

			case SOUTHAFRICA: 	
				return new String[]
				{ "South Africa", "Suid-Africa"};

			case HONGKONG: 	
				return new String[]
				{ "Hong Kong"};

			case NORTHERNIRELAND: 	
				return new String[]
				{ "Northern Ireland"};
				
				
			case DUTCHANT: 	
				return new String[]
				{ "Dutch Antilles"};
				
			case DOMREP: 	
				return new String[]
				{ "Dominican Republic"};
				
			case BOSHERZ: 	
				return new String[]
				{ "Bosnia and Herzegovina"};
				
			case SANMARINO: 	
				return new String[]
				{ "San Marino"};
				
			case SAUDIARABIA: 	
				// Here the primary entry is in Arabic script, so allFirstLocalNames reports it,
				// while the English form stays matchable by fromString.
				return new String[]
				{ "العربية السعودية", "Saudi Arabia"};
				
			case FRGUYANA: 	
				return new String[]
				{ "French Guiana", "Guyane française"};
				
			case USA: 	
				return new String[]
				{ "USA", "United States of America"};
				
				
			// Falls back to the constant name lower-cased with a capital first letter, so SRILANKA
			// becomes "Srilanka"; capitalizeFully capitalizes per whitespace-separated word, and
			// constant names contain no whitespace.
			default :
				return new String[]
				{ WordUtils.capitalizeFully(name()) };

		}
	}

	public String nationalFederationAbbreviation()
			
		{
		// Countries without a case get "XXX". In this switch that applies to exactly four
		// constants, DUTCHANT, DOMREP, URUGUAY and EARTH, while DUTCHANTILLES and
		// DOMINICANREPUBLIC have their own codes.
		switch (this)
			{
			
			case NETHERLANDS: return "NBB";
			case POLAND : return "PBU";
			
						
			case BELGIUM:return "BBF";
			case KITTSANDNEV: return "sKBA";
			case GERMANY:return "DBV";
			case AUSTRIA:return "OBV";
			case NORWAY:return "NB";
			case SWEDEN:return "SB";
			case FINLAND:return "BLF";
			case ESTONIA:return "ETBL";
			case HUNGARY:return "MBSZ";
			case TURKEY:return "TBF";
			case JAPAN:return "JCBL";
			case DUTCHANTILLES:return "BBNA";
			case DOMINICANREPUBLIC:return "DRA";
			case TAIWAN:return "CTCBA";
			case VIRGINISLANDS:return "VIBF";
			case TRINANDTOB:return "TTCBA";
			case CZECHREP:return "CzBF";
			case SOUTHAFRICA:return "SABF";
			case HONGKONG:return "HKCBA";
			case NORTHERNIRELAND:return "NIBU";
			case BOSHERZ:return "BHBF";
			case SANMARINO:return "BFSM";
			case SAUDIARABIA:return "SdABF";
			case FRGUYANA:return "CBG";
			case USA:return "ACBL";
			
			case ENGLAND:return "EBU";
			case SCOTLAND:return "SBU";
			
			case AUSTRALIA:return "ABF";
			case BANGLADESH:return "BngBF";
			case INDIA:return "BFI";
			case SRILANKA:return "BFSL";
			case CHINA:return "CBA";
			case THAILAND:return "CBLT";
			case INDONESIA:return "IBA";
			case KOREA:return "KCBL";
			case MALAYSIA:return "MCBA";
			case MONGOLIA:return "MBF";
			case NEPAL:return "NBA";
			case PAKISTAN:return "PBF";
			case PHILIPPINES:return "PTBA";
			case SINGAPORE:return "SCBA";
			case SURINAME:return "SSB";
			case UZBEKISTAN:return "UzBF";
			case HAITI:return "AHB";
			case GUATEMALA:return "AGB";
			case COSTARICA:return "ARBB";
			case PANAMA:return "APnB";
			case MARTINIQUE:return "DMV";
			case GUADELOUPE:return "GuBF";
			case JAMAICA:return "JaBA";
			case MEXICO:return "FMoB";
			case SPAIN:return "AEB";
			case ALBANIA:return "ALBF";
			case ARMENIA:return "AmbBF";
			case SERBIA:return "BBS";
			case BELARUS:return "BCBU";            
			case ICELAND:return "BI";
			case BULGARIA:return "BuBF";
			case EIRE:return "CBIA";
			case CROATIA:return "CrBF";
			case CYPRUS:return "CyBA";
			case DENMARK:return "DB";
			case ITALIA:return "FIGB";
			case LUXEMBOURG:return "FLuB";
			case PORTUGAL:return "FPB";
			case ROMANIA:return "FRB";
			case SUISSE:return "FSB";
			case GEORGIA:return "GBF";
			case GREECE:return "HBF";
			case LITHUANIA:return "LBA";
			case LATVIA:return "LBF";
			case LIECHTENSTEIN:return "LBV";
			case MALTA:return "MBA";
			case MACEDONIA:return "MCBF";
			case RUSSIA:return "RBL";
			case SLOVAKIA:return "SvBF";
			case SLOVENIA:return "BZS";
			case UKRAINE:return "UBF";
			case WALES:return "WBU";
			case BAHRAIN:return "BBC";
			case EGYPT:return "EBF";
			case LEBANON:return "FLB";
			case TUNISIA:return "FTB";
			case MOROCCO:return "FRMB";
			case ISRAEL:return "IBF";
			case JORDAN:return "JBA";
			case KUWAIT:return "KBC";
			case QATAR:return "QBA";
			case SYRIA:return "SBA";
			case ANTIGUA:return "ACBF";
			case ANGUILLA:return "AnBF";
			case BAHAMAS:return "BBA";
			case BARBADOS:return "BrBL";
			case CANADA:return "CBF";
			case ARGENTINA:return "ABA";
			case BOLIVIA:return "ABB";
			case PARAGUAY:return "APrB";
			case ARUBA:return "AruBF";    
			case BRAZIL:return "FBB";
			case CHILE:return "FCB";
			case COLOMBIA:return "FCoB";
			case PERU:return "FDPB";
			case ECUADOR:return "FEB";
			case VENEZUELA:return "FVB";
			case GUYANA:return "GBL";
				
				default: return "XXX";
			}
		
		}
	
	
	@Override
	public String toString()
		{
		// Only two constants get spaced text; all others use the capitalized name, so
		// NORTHERNIRELAND prints as "Northernireland" while localNames gives "Northern Ireland".
		// Every result still parses back to the same constant through fromString: by the name
		// check, or for these two by a local name.
		switch (this)
			{
			case SAUDIARABIA:
				return "Saudi Arabia";
			case KITTSANDNEV:
				return "St. Kitts & Nevis";
			default :
				return WordUtils.capitalizeFully(name());
			}
		}

	

	/** Gets names of masterpoint scales used in this country
	 * @return Scale names, or null if the country has none.
	 */
	public String[] masterpointScales() {
		// Only ENGLAND and SCOTLAND have scales. The names are the constant names of EBUMPScale or
		// SBUMPScale in declaration order, and every other country gets null, so callers must
		// check for it.
		switch (this)
		{
			case ENGLAND: {
			int i = 0;
			EBUMPScale[] scales = EBUMPScale.values();
			String[] names = new String[scales.length];
			for (EBUMPScale v : scales) names[i++]=v.name();
			return names;
			}
			
			case SCOTLAND: 
			{
				int i = 0;
				SBUMPScale[] scales = SBUMPScale.values();
				String[] names = new String[scales.length];
				for (SBUMPScale v : scales) names[i++]=v.name();
				return names;
			}
				
			default: return null;
		}
}

public static String[] allFirstLocalNames()
{
	// Filled by ordinal rather than appended, so result[c.ordinal()] is c's first local name; both
	// Antilles constants yield "Dutch Antilles".
	String[] result = new String[BridgeCountry.values().length];
	for (BridgeCountry b : BridgeCountry.values())
		result[b.ordinal()]=b.localNames()[0];
	return result;
}

}
