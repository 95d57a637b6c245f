/*
 * Applies a repeating-key shift cipher over codes 37 to 126: encrypt adds each key character's
 * offset to the text character's offset modulo 90, and decrypt subtracts it, so decrypt with the
 * same key undoes encrypt.
 */
package com.synetro.core.algorithms;

public class Crypt {

	public static String encrypt(String key, String str){
	    int gl = key.length();
	    int dl = str.length();
	    String ret = "";

	    for(int i = 0; i < dl; i++){
	        // For example 'A' (65) with key 'A' gives (28+28)%90+37 = 93.
	        ret += (char) ((((str.charAt(i)-FIRST_CHAR) + (key.charAt(i % gl) - FIRST_CHAR)) % BOUNDARY_DIST ) + FIRST_CHAR ) ;
	    }
	    
	    return ret;
	}

	public static String decrypt(String key, String str){
	    int gl = key.length();
	    int dl = str.length();
	    String ret = "";

	    for(int i = 0; i < dl; i++){
	        ret += (char) ((((str.charAt(i)-FIRST_CHAR) - (key.charAt(i % gl) - FIRST_CHAR) + BOUNDARY_DIST) % BOUNDARY_DIST ) + FIRST_CHAR ) ;
	    }

	    return ret;
	}
	
	// Characters are shifted within a cyclic range starting at FIRST_CHAR
	private final static char FIRST_CHAR = 37;
	private final static char BOUNDARY_DIST = 127-FIRST_CHAR;

}
