package com.renlerex.modelchecker.bcf.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Mapping of values from local to BCF server
 */
public final class Conversion {

    /**
     * Set containing unique values that the server accepts
     */
    private final TreeSet<String> serverValues = new TreeSet<>();

    /**
     * Map where key is local value and value is server value. Server value must be in {@link #serverValues} set.
     */
    private final HashMap<String, String> values = new HashMap<>();

    /**
     * Get the server value for the given local value.
     * 
     * @param value Value that exists loally.
     * @return Value that server accepts if mapping found, "" if not or if the local value is null
     * Method trims the local value before looking it to the mapping.
     */
    public String getValue(String value) {
        if (value != null) {
            value = value.trim();
        }
        // Both an unknown key and a key mapped to null (unmapped) give "", so callers can't tell
        // them apart.
        String v = values.get(value);
        return (v != null ? v : "");
    }

    /**
     * Keeps the size and order of the input, and unmapped entries become "". The list itself must
     * not be null.
     */
    public List<String> getValues(List<String> values) {
        List<String> mappedValues = new ArrayList<String>(values.size());

        for (String values1 : values) {
            mappedValues.add(this.getValue(values1));
        }

        return mappedValues;
    }

    /**
     * Returns a copy in the TreeSet's sorted order, so changing it leaves the accepted server
     * values as they are.
     */
    public Vector<String> getServerValues() {
        return new Vector<>(serverValues);
    }

    /**
     * Return all mapped values for UI
     * 
     * @return Vector with vectors as elements like a=[localValue,serverValue]
     */
    public Vector<Vector<String>> getAllValues() {
        Vector<Vector<String>> valueList = new Vector<>();
        // HashMap order is unspecified, so keys are sorted to give the UI a stable row order.
        ArrayList<String> keys = new ArrayList<>(values.keySet());
        Collections.sort(keys);
        for (String key : keys) {
            Vector<String> v = new Vector<>(2);
            v.add(key);
            v.add(values.get(key));
            valueList.add(v);
        }
        return valueList;
    }

    /**
     * Sets all mapped values for UI
     *
     * @param values Vector with vectors as elements like [localValue,serverValue]
     */
    public void setAllValues(Vector<Vector<String>> values) {
        // Replaces every mapping. Rows that don't have exactly two elements are skipped, and keys
        // are stored as given, without trimming.
        this.values.clear();
        for (Vector<String> v : values) {
            if (v.size() == 2) {
                this.values.put(v.get(0), v.get(1));
            }
        }
    }

    /**
     * Add local values.
     * Values will be trimmed of white spaces.
     * Duplicates are ignored.
     * 
     * @param values Values to add
     */
    public void addValues(Collection<String> values) {
        if (values != null) {
            for (String value : values) {
                addValue(value);
            }
        }
    }

    /**
     * Add local value.
     * Value will be trimmed of white spaces.
     * Duplicates are ignored.
     * 
     * @param value value to add
     */
    public void addValue(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (!trimmed.isEmpty() && !values.containsKey(trimmed)) {
                // The target is chosen once, when the local value is first added, from the server
                // values known then, so add server values first. With exactly one server value,
                // every local value maps to it. Otherwise only an exact match maps, e.g. "Open" to
                // "Open".
                if (this.serverValues.size() == 1) {
                    // Map to only value
                    values.put(trimmed, serverValues.first());
                } else if (this.serverValues.contains(trimmed)) {
                    // Map with equal value
                    values.put(trimmed, trimmed);
                } else {
                    // No possible mapping
                    values.put(trimmed, null);
                }
            }
        }
    }

    /**
     * Add server value.
     * Value will be trimmed of white spaces.
     * Duplicates are ignored.
     *
     * @param value value to add
     */
    public void addServerValue(String value) {
        if (value != null) {
            String trimmed = value.trim();
            if (!trimmed.isEmpty()) {
                serverValues.add(trimmed);
            }
        }
    }

    /**
     * Add server values.
     * Values will be trimmed of white spaces.
     * Duplicates are ignored.
     *
     * @param values values to add
     */
    public void addServerValues(Collection<String> values) {
        if (values != null) {
            for (String value : values) {
                addServerValue(value);
            }
        }
    }

    /**
     * Check if mapping is completed.
     * True when there are no local values, when server values are required but none exist,
     * or when all local values are mapped to another value.
     *
     * @param requireServerValues wether to expect server values
     * @return whether the mapping is considered completed
     */
    public boolean isFilled(boolean requireServerValues) {
        // Also counts as filled when server values are required but none exist, even if local
        // values are unmapped.
        return  (values.isEmpty()
                || (requireServerValues && serverValues.isEmpty())
                || !hasNullValues());
    }

    /**
     * Check if mapping has null mappings
     * @return if some local values don't have mapped values
     */
    public boolean hasNullValues() {
        for (String key : this.values.keySet()) {
            if (this.values.get(key) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clear the mapping: all local and server values.
     */
    public void clear() {
        values.clear();
        serverValues.clear();
    }
}
