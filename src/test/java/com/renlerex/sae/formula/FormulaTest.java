/*
 * Evaluates formulas against column values supplied through a FormulaReferenceValueGetter. It
 * covers arithmetic, functions, comparison and text joining, errors returned as values rather than
 * thrown, validation, and renaming of references.
 */
package com.renlerex.sae.formula;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class FormulaTest {

    /** Column values as the table of an information takeoff hands them to a formula. */
    private static FormulaReferenceValueGetter columns(Map<String, Object> values) {
        return new FormulaReferenceValueGetter() {
            @Override
            public boolean containsKey(String reference) {
                return values.containsKey(reference);
            }

            @Override
            public Object get(String reference) {
                return values.get(reference);
            }
        };
    }

    @Test
    void evaluatesOperatorsFunctionsAndReferences() {
        var values = columns(Map.of("A", 2, "B", 3.5, "AA", "m"));
        // Traced: (2 + 3.5) × 2 = 11; SUM(1;1) = 2 and 2 × 2.5 = 5; 11 − 5 = 6. The leading "=" is
        // accepted, and function arguments are separated by ";".
        assertEquals(6.0, Formula.evaluate("=(A+B)*2-SUM(1;1)*2.5", values));
        assertEquals(8.0, Formula.evaluate("A^3", values));
        // 2147483648 is one past the largest int, so the product must come out as a double,
        // 4294967296.
        assertEquals(4294967296.0, Formula.evaluate("2147483648*2", values));
        // A+B is worked first, giving 5.5, and & then joins it with " " and "m".
        assertEquals("5.5 m", Formula.evaluate("A+B&\" \"&AA", values));
        assertEquals("big", Formula.evaluate("IF(B>A;\"big\";\"small\")", values));
        // −2 <> 3.5, so the result is the boolean true.
        assertEquals(true, Formula.evaluate("-A<>B", values));
        // References come back in alphabetical order, not in their A, B, AA order in the text.
        assertEquals(List.of("A", "AA", "B"), Formula.parseFormula("=A+B*AA").getReferences());
    }

    @Test
    void reportsErrorsAsValues() {
        var values = columns(Map.of("A", 0));
        assertEquals(FormulaError.DIV0, Formula.evaluate("1/A", values));
        // The error carries through the following + 1 instead of becoming a number.
        assertEquals(FormulaError.DIV0, Formula.evaluate("1/A+1", values));
        assertEquals(FormulaError.NUM, Formula.evaluate("\"x\"*2", values));
        assertEquals(FormulaError.ERROR, Formula.evaluate("ROUND(1)", values));
        // AVERAGE of no arguments reports division by zero. ROUND with a single argument reports a
        // general error.
        assertEquals(FormulaError.DIV0, Formula.evaluate("AVERAGE()", values));
        assertEquals(FormulaError.ERROR, Formula.evaluate("1+", values));
        // validate returns an empty result for a valid formula and a non-empty one otherwise.
        assertFalse(Formula.validate("1+").isEmpty());
        assertTrue(Formula.validate("MAX(1;A)").isEmpty());
    }

    @Test
    void renamesReferences() {
        // Replaced references are written back without the spaces of the input text.
        assertEquals("SUM(C;2)*(D+1)", Formula.parseFormula("SUM(A; 2) * (B + 1)")
            .replaceReferences(Map.of("A", "C", "B", "D")));
    }
}
