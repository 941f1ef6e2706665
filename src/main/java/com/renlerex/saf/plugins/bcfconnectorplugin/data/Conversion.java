package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Save conversion data for a single data type. This is something like users, topic statuses
 * and labels.
 *
 */
public final class Conversion 
{
	/**
	 * All the values from the server (for example user names). The initial mapping will be there from "local value" to all these are given.
	 */
	private final TreeSet<String> serverValues;
	
	/**
	 * Mapping from local user/status value to a server user/topicstatuses 
	 */
	private final HashMap<String, String> valueMap;
	
	/**
	 * Initialize variable values
	 */
	public Conversion() {
		serverValues = new TreeSet<String>();
		valueMap = new HashMap<String, String>();
	}
	
	/**
	 * Map given local value to server value.
	 * @param localValue local value, trimmed before lookup
	 * @return Translated value that is set previously, empty string if no value found  
	 */
	public String getValue(String localValue) {
		// Trimmed so " Open " and "Open" find the same key; a null key is looked up as is, which
		// HashMap allows.
		if (localValue != null) localValue = localValue.trim();
		String result = valueMap.get(localValue);
		// Unmapped keys and keys mapped to null both give "", so callers cannot tell the two
		// apart.
		return result != null ? result : "";
	}
	
	/**
	 * Normalize the local values and return the server counterparts. All non-matching values are set as empty. By default the conversion is set to give no values, unless user or plugin
	 * sets these manually.
	 * @param inValues 
	 * @return new list with values replaced with non-null values or "" if they don't initially exist
	 */
	public List<String> getValues(List<String> inValues) {
		// The result keeps the size and order of inValues.
		ArrayList<String> dest = new ArrayList<String>(inValues.size());
		for (final String val : inValues) dest.add(getValue(val));
		return dest;
	}

	
	/**
	 * @return Sorted server values, in a Vector => maybe, maybe we should get rid of this and just return a Set?
	 */
	public Vector<String> getServerValues() {
		// A copy in TreeSet order; changes to it do not reach serverValues.
		return new Vector<String>(serverValues);
	}

	/**
	 * Get local values paired with their mapped server values
	 * @return Pairs of local and mapped value in a vector, sorted by local value
	 */
	public Vector<Vector<String>> getAllValues() {
		final Vector<Vector<String>> outValues = new Vector<Vector<String>>();
		// Sort values so that it won't look like random
		final ArrayList<String> values = new ArrayList<String>(valueMap.keySet());
		Collections.sort(values);
		for (final String value : values) {
			// Each row is [local, server]; the server entry may be null.
			final Vector<String> vec = new Vector<String>(2);
			vec.add(value);
			vec.add(valueMap.get(value));
			outValues.add(vec);
		}
		return outValues;
	}

	/**
	 * Replace all local value mappings. Clear old values
	 * @param dValues pairs of values, index 0 the local value and index 1 the mapped server value; other sizes are skipped
	 */
	public void setAllValues(Vector<Vector> dValues) {
		// Cleared first, so local values missing from dValues are dropped.
		valueMap.clear();
		for (final Vector vec : dValues) {
			// Rows without exactly two entries are skipped; a non-String entry throws
			// ClassCastException.
			if (vec.size() != 2) continue;
			valueMap.put((String)vec.get(0), (String)vec.get(1));
		}
	}

	/**
	 * Add new local values to conversion
	 * @param values 
	 */
	public void addValues(Collection<String> values) {
		if (values ==  null) return;
		for (final String value : values)
			addValue(value);
	}

	/**
	 * Add a single non-null local value to the conversion and give it an initial mapping. If no value is specified for mapping, try to use the server value given previously. If that's not
	 * possible set the mapping to null.
	 * @param s 
	 */
	public void addValue(String s) {
		// The initial mapping reads serverValues at call time, so add server values first; server
		// values added later never remap existing entries.
		if (s == null) return;
		s = s.trim();
		// An existing mapping is never overwritten by adding the same value again.
		if (s.isEmpty() || valueMap.containsKey(s)) return;	// Skip empty or already mapped strings
		// With exactly one server value every new local value maps to it, e.g. server {"Open"}
		// maps "Closed" to "Open"; this check runs before the exact-match check.
		if (serverValues.size() == 1) {		// Only one value => default initial mapping
			valueMap.put(s, serverValues.first());
		}
		else if (serverValues.contains(s)) {
			valueMap.put(s, s);
		}
		else {
			// A null mapping marks the value as unresolved for hasNullValues and isFilled.
			valueMap.put(s, null);
		}
	}

	/**
	 * Add a single non-null server value to the conversion. 
	 * @param s 
	 */
	public void addServerValue(String s) {
		if (s == null) return;
		s = s.trim();
		if (s.isEmpty()) return;	// Skip empty strings
		// TreeSet drops duplicates and keeps the values sorted.
		serverValues.add(s);
	}

	/**
	 * Add new server values to conversion
	 * @param values 
	 */
	public void addServerValues(Collection<String> values) {
		if (values == null) return;
		for (final String value : values) addServerValue(value);
	}

	/**
	 * @param checkServerValues flag, must be used when known that server is available
	 * @return true if there are no values, or if checking server values and there are none; otherwise true only if no mapping is null
	 */
	public boolean isFilled(boolean checkServerValues) {
		// No local values, or no server values when checking them, counts as filled.
		if (valueMap.isEmpty() || (checkServerValues && serverValues.isEmpty())) return true;
		return !hasNullValues();
	}
	
	/**
	 * @return true if there is any null in the data
	 */
	public boolean hasNullValues() {
		for (final String key : valueMap.keySet()) {
			if (valueMap.get(key) == null) return true;
		}
		return false;
	}

	/**
	 * Clear local and server values for this instance
	 */
	public void clear() {
		valueMap.clear();
		serverValues.clear();
	}
}
