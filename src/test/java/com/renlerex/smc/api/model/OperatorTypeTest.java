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
        assertTrue(OperatorType.Matches.accept("External Wall 200", "ext*wall ???"));
        assertFalse(OperatorType.MatchesCase.accept("External Wall 200", "ext*wall ???"));
        assertTrue(OperatorType.MatchesCase.accept("a.b(c)", "a.b(c)"));
        assertFalse(OperatorType.Matches.accept("axb1", "a.b*"));
        assertTrue(OperatorType.Contains.accept("Fire door EI60", "door"));
        assertTrue(OperatorType.NotContains.accept("Window", "door"));
        assertTrue(OperatorType.Matches.accept(null, "*"));
        assertFalse(OperatorType.Matches.accept(null, "a*"));
    }
}
