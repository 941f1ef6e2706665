/*
 * A query name and value. ApiClient escapes both when it builds the URL, and drops a pair whose
 * name or value is null.
 */
package com.evrinex.client;

/**
 * One query parameter: a name and its value, sent in the order the pairs are given.
 */
public class Pair {
    private final String name;
    private final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
