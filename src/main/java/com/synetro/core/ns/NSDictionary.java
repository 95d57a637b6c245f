/*
 * Wraps HashMap with accessor methods that read and write the same map, adds a sorted key listing
 * that relies on the keys being Comparable, and renders the entries as a flat XML element string.
 */
package com.synetro.core.ns;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NSDictionary<A extends Comparable<? super A>, B> extends HashMap<A, B> {
	
	public NSDictionary(){}
	
	/**
	 * Arrays that are null or of different lengths leave the dictionary empty; a repeated key
	 * keeps the object of its last occurrence.
	 */
	public NSDictionary(A[] keys, B[]objects){
		if (keys==null || objects==null || keys.length != objects.length)
			return;

		for (int i=0;i<keys.length;i++)
			setObjectForKey(keys[i], objects[i]);
	}
	
	public ArrayList<A> allKeysForObject (B object){
		ArrayList<A> allKeysForObject = new ArrayList<A>();
		
		Iterator<?> it = this.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = (Map.Entry)it.next();
	        // Matches by identity, not equals, so an equal but distinct object is not found.
	        if (pairs.getValue()==object)
	        	allKeysForObject.add((A) pairs.getKey());
	    }
		
		return allKeysForObject;
	}
	
	/**
	 * Returns the map's live key view, so removing from it removes entries.
	 */
	public Set<A> allKeys (){
		return this.keySet();
	}
	
	public Collection<B> allObjects (){
		return this.values();
	}
	
	private static <T extends Comparable<? super T>> ArrayList<T> asSortedList(Collection<T> c) {
	    ArrayList<T> list = new ArrayList<T>(c);
	    java.util.Collections.sort(list);
	    return list;
	  }
	
	public ArrayList<A> sortedKeys (){
		return asSortedList(allKeys());
	}
	
	public void setObjectForKey (A key, B object){
		this.put(key, object);
	}
	
	public B objectForKey (A key){
		return this.get(key);
	}
	
	public int count (){
		return this.size();
	}
	
	/**
	 * Entries appear in HashMap iteration order, and keys and values are cast to String, so other
	 * types throw ClassCastException; a null version omits the v attribute.
	 */
	public String XMLElementStringWithRootChildrenAndVersion (String root, String children, String version){
		String xmlElement = "";
		
		for (A key : allKeys()){
			xmlElement += String.format(" <%s key=\"%s\">%s</%s>\n", children, (String) key, (String) objectForKey(key), children);
		}
		
		if (version==null)
			return String.format("<%s>\n%s</%s>", root, xmlElement, root);
		else
			return String.format("<%s v=\"%s\">\n%s</%s>", root, version, xmlElement, root);
	}
}
