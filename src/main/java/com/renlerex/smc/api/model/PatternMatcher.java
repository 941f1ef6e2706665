/*
 * Matches values against wildcard patterns. match handles null first, compares plainly when the
 * pattern has no wildcards, and otherwise builds and compiles a regular expression on every call.
 * The only state is the case flag.
 */
package com.renlerex.smc.api.model;

import java.util.regex.Pattern;

/**
 * Matches a value against a pattern in which '*' stands for any text and '?' for any one
 * character. A pattern without wildcards matches an equal value.
 */
public final class PatternMatcher {

    private final boolean ignoreCase;

    /**
     * @param ignoreCase whether letters match regardless of their case
     */
    public PatternMatcher(boolean ignoreCase) {
        this.ignoreCase = ignoreCase;
    }

    /**
     * Compares the string forms of the value and the pattern. A null value matches only a null
     * pattern or "*".
     *
     * @param value   the value to test
     * @param pattern the pattern to match
     * @return true if the value matches the pattern
     */
    public boolean match(Object value, Object pattern) {
        if (value == null || pattern == null) {
            // Example: match(null, "*") and match(null, null) are true, while match("a", null) is
            // false.
            return value == pattern || "*".equals(pattern);
        }
        String text = value.toString();
        String patternText = pattern.toString();
        // Without wildcards no regex is built: "A" matches "a" only when case is ignored.
        if (patternText.indexOf('*') < 0 && patternText.indexOf('?') < 0) {
            return ignoreCase ? patternText.equalsIgnoreCase(text) : patternText.equals(text);
        }
        StringBuilder regex = new StringBuilder();
        StringBuilder literal = new StringBuilder();
        // Literal runs are quoted so that characters such as '.' match themselves; "a.b*" becomes
        // \Qa.b\E.* .
        for (char c : patternText.toCharArray()) {
            if (c == '*' || c == '?') {
                if (literal.length() > 0) {
                    regex.append(Pattern.quote(literal.toString()));
                    literal.setLength(0);
                }
                regex.append(c == '*' ? ".*" : ".");
            } else {
                literal.append(c);
            }
        }
        if (literal.length() > 0) {
            regex.append(Pattern.quote(literal.toString()));
        }
        // DOTALL lets the wildcards match line breaks, and UNICODE_CASE extends case folding
        // beyond ASCII.
        int flags = Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        // matches needs the whole text to fit, so "ab*" does not match "xab".
        return Pattern.compile(regex.toString(), flags).matcher(text).matches();
    }
}
