/*
 * Serializable holder for a string-to-string acknowledgement map that starts empty; add and remove
 * edit it in place, and setACKMap swaps in the caller's own map object.
 */
package com.lanvafen.ydt.ease.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class EaseACKData implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps stored or passed instances readable as long as the fields
	 * stay compatible.
	 */
	private static final long serialVersionUID = 521125L;

	private Map<String, String> ackMap;
	
	public EaseACKData(){
		ackMap = new HashMap<String, String>();
	}
	
	public Map<String, String> getACKMap(){
		return this.ackMap;
	}
	
	public void setACKMap(Map<String, String> map){
		this.ackMap = map;
	}
	
	/**
	 * An existing key has its value replaced, since the map keeps one value per key.
	 */
	public void addACKData(String key, String value){
		this.ackMap.put(key, value);
	}
	
	public void removeACKData(String key){
		this.ackMap.remove(key);
	}
}
