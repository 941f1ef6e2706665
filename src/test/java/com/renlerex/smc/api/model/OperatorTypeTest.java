/*
 * Calls OperatorType constants straight through accept(value, target) with strings, nulls, arrays
 * and booleans, and asserts whether each one accepts. The cases pin down the wildcard, literal and
 * case rules of the pattern operators, how the empty checks read an array, and how NotEquals
 * compares a boolean with its text.
 */
package com.renlerex.smc.api.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The pattern operators compare through {@link PatternMatcher}: '*' and '?' are wildcards, other
 * characters are literal, and only the case-insensitive operators ignore case.
 */
class OperatorTypeTest {

    @Test
    void patternOperatorsMatchWildcardsAndCase() {
        // Matches ignores case: "ext" meets "Ext", '*' takes "ernal ", "wall" meets "Wall", the
        // space is literal and "???" takes "200", while MatchesCase fails already at 'e' against
        // 'E'.
        assertTrue(OperatorType.Matches.accept("External Wall 200", "ext*wall ???"));
        assertFalse(OperatorType.MatchesCase.accept("External Wall 200", "ext*wall ???"));
        // '.', '(' and ')' are plain characters in a pattern, so the text matches only itself.
        assertTrue(OperatorType.MatchesCase.accept("a.b(c)", "a.b(c)"));
        // The '.' must meet a literal '.', so 'x' in "axb1" fails the match.
        assertFalse(OperatorType.Matches.accept("axb1", "a.b*"));
        assertTrue(OperatorType.Contains.accept("Fire door EI60", "door"));
        assertTrue(OperatorType.NotContains.accept("Window", "door"));
        // A null value is accepted by "*" but refused by "a*".
        assertTrue(OperatorType.Matches.accept(null, "*"));
        assertFalse(OperatorType.Matches.accept(null, "a*"));
    }

    /**
     * A filter made with no target hands the operator an empty array: emptiness is judged on the
     * entity's value, and NotEquals negates Equals also for booleans.
     */
    @Test
    void emptinessJudgesTheValueAndNotEqualsNegatesEquals() {
        // The target is empty but the value {"a"} is not, so IsEmpty refuses and IsNotEmpty
        // accepts.
        assertFalse(OperatorType.IsEmpty.accept(new String[] {"a"}, new Object[0]));
        // An empty primitive array also counts as empty, and the target may be null.
        assertTrue(OperatorType.IsEmpty.accept(new double[0], null));
        assertTrue(OperatorType.IsNotEmpty.accept(new String[] {"a"}, new Object[0]));
        // Equals takes Boolean.TRUE and "true" as equal, so NotEquals refuses them.
        assertFalse(OperatorType.NotEquals.accept(Boolean.TRUE, "true"));
    }
}
