/*
 * Integer codes for the token kinds of a value-with-unit parser, with a printable image for each
 * kind in tokenImage. Each numeric constant is the index of its own entry in that array.
 */
package com.renlerex.saf.plugins.unitsettingplugin;

public interface ValueWithUnitCompilerConstants
{
    int EOF = 0;

    /**
     * FRACTIONAL through COMMA_FLOAT are indices 5 to 8 of tokenImage, the four numeric literal
     * forms.
     */
    int FRACTIONAL = 5;

    int FRACTION = 6;

    int DOT_FLOAT = 7;

    int COMMA_FLOAT = 8;

    int DEFAULT = 0;

    /**
     * Indexed by token kind: 0 is end of input, 1 to 4 are the whitespace characters, 5 to 8 are
     * the numeric forms, and the remaining entries are literal unit spellings, the degree sign,
     * the plus and minus signs, and a space.
     */
    String[] tokenImage = {
        "<EOF>",
        "\"\\t\"",
        "\"\\n\"",
        "\"\\r\"",
        "\"\\f\"",
        "<FRACTIONAL>",
        "<FRACTION>",
        "<DOT_FLOAT>",
        "<COMMA_FLOAT>",
        "\"mm\"",
        "\"cm\"",
        "\"m\"",
        "\"km\"",
        "\"kilometer\"",
        "\"kilometers\"",
        "\"mi\"",
        "\"mile\"",
        "\"miles\"",
        "\"ft\"",
        "\"\\'\"",
        "\"ft-\"",
        "\"\\'-\"",
        "\"in\"",
        "\"inch\"",
        "\"\\\"\"",
        "\"yd\"",
        "\"yard\"",
        "\"yds\"",
        "\"yards\"",
        "\"mm2\"",
        "\"cm2\"",
        "\"m2\"",
        "\"sq ft\"",
        "\"ft2\"",
        "\"\\'2\"",
        "\"sq in\"",
        "\"sq inch\"",
        "\"in2\"",
        "\"inch2\"",
        "\"\\\"2\"",
        "\"sq yd\"",
        "\"sq yds\"",
        "\"yd2\"",
        "\"yard2\"",
        "\"sq yard\"",
        "\"sq yards\"",
        "\"square yard\"",
        "\"square yards\"",
        "\"mm3\"",
        "\"cm3\"",
        "\"m3\"",
        "\"cu ft\"",
        "\"ft3\"",
        "\"\\'3\"",
        "\"cu in\"",
        "\"cu inch\"",
        "\"in3\"",
        "\"inch3\"",
        "\"\\\"3\"",
        "\"l\"",
        "\"liters\"",
        "\"liter\"",
        "\"gal\"",
        "\"gallons\"",
        "\"gallon\"",
        "\"cu yd\"",
        "\"cu yds\"",
        "\"cu yard\"",
        "\"yard3\"",
        "\"yd3\"",
        "\"cu yards\"",
        "\"cubic yard\"",
        "\"cubic yards\"",
        "\"\\u00b0\"",
        "\"+\"",
        "\"-\"",
        "\" \"",
    };

}
