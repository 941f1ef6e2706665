/*
 * Checks that a value satisfies a restriction. The value must be of the restriction's base type.
 * When every facet is an enumeration entry, the value must be one of them; otherwise it must meet
 * each length, pattern, numeric limit or boolean facet. The base class selects matchNumeric,
 * matchText or matchBoolean by base type. Each of these fails a value of the wrong type with a
 * message, and otherwise passes it to the enumeration or per-facet checks overridden here. Facets
 * are checked independently and one failing result is returned, so the value passes only when no
 * facet fails.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.IdsSyntaxException;
import com.renlerex.ids.xsds.Pattern;
import com.renlerex.ids.xsds.Restriction;

import jakarta.xml.bind.JAXBElement;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Function;

/**
 * Checks whether a value matches the rules stated in an {@link com.renlerex.ids.xsds.Restriction}.
 */
public class RestrictionMatcherRequired extends RestrictionMatcher
{
    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     */
    public RestrictionMatcherRequired(Restriction restriction)
    {
        // Delegates with case-sensitive patterns and no value converter, so enumeration strings
        // are compared only with Objects.equals.
        super(restriction);
    }

    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     * @param ignoreCase whether to ignore case in regex data
     */
    public RestrictionMatcherRequired(Restriction restriction, boolean ignoreCase)
    {
        // With no converter, enumeration strings are compared only by Objects.equals. The
        // ignoreCase flag affects only patterns built through compilePattern.
        super(restriction, ignoreCase);
    }

    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     * @param valueConverter the value converter
     */
    public RestrictionMatcherRequired(Restriction restriction, boolean ignoreCase, Function<String, ?> valueConverter)
    {
        super(restriction, ignoreCase, valueConverter);
    }

    @Override
    ResultAndExplanations matchBoolean(Object object)
    {
        if (object instanceof Boolean bool) {
            return matchBooleanValue(bool);
        }
        // A value that is not a Boolean, including null, fails, and String.valueOf puts it into
        // the message as text such as "null".
        return ResultAndExplanations.failure(getString("RestrictionMatcher.NotBoolean",
                                                       String.valueOf(object)));
    }

    @Override
    ResultAndExplanations matchBooleanValue(boolean conditionValue)
    {
        List<Object> facets = restriction.getFacets();
        if (isEnumeration(facets)) {
            // Boolean.parseBoolean yields true only for "true" in any case. With entries ["true"],
            // a value of false is not contained and fails with the list in the message.
            List<Boolean> bools = getFacetValues(facets).stream()
                    .map(value -> Boolean.parseBoolean(value.toLowerCase(Locale.ROOT)))
                    .toList();

            if (!bools.contains(conditionValue)) {
                return ResultAndExplanations.failure(getString("RestrictionMatcher.ValueNotIn",
                                                               String.valueOf(conditionValue),
                                                               String.valueOf(bools)));
            }
            return ResultAndExplanations.SUCCESS;
        } else {
            // An empty facet list also lands here, because isEnumeration returns false for it, and
            // the empty stream yields SUCCESS.
            return facets.stream()
                    .map(fac -> matchFacetBoolean(fac, conditionValue))
                    // Pick a failing facet result, if any
                    .filter(result -> !result.result())
                    .findAny()
                    .orElse(ResultAndExplanations.SUCCESS);
        }
    }

    @Override
    ResultAndExplanations matchFacetBoolean(Object fac, boolean bool)
    {
        if (fac instanceof JAXBElement<?> jaxbFac) {
            // parseBoolean treats every facet text other than "true" as false, so such a facet is
            // met only by false.
            if (bool != Boolean.parseBoolean(facetValue(jaxbFac))) {
                return ResultAndExplanations.failure(getString("ValueMatcher.NotEqual",
                        String.valueOf(bool),
                        String.valueOf(bool)));
            }
            return ResultAndExplanations.SUCCESS;
        } else {
            // Any facet that is not a JAXBElement, such as a pattern, is rejected as a syntax
            // error.
            throw new IdsSyntaxException("IdsException: Wrong type of facet: " + fac);
        }
    }

    @Override
    ResultAndExplanations matchText(Object object)
    {
        if (object instanceof String string) {
            // Check for string facet
            return matchString(string);
        }
        // Null and every value that is not a String fail, and the message carries the value's text
        // form.
        return ResultAndExplanations.failure(getString("RestrictionMatcher.NotString", String.valueOf(object)));
    }

    @Override
    ResultAndExplanations matchString(String actualValue)
    {
        List<Object> facets = restriction.getFacets();
        if (isEnumeration(facets)) {
            List<String> strings = getFacetValues(facets);
            for (String val : strings) {
                // When a converter is set, it is applied to both the entry and the value, and
                // plain equality is tried as well. The first equal entry passes immediately. With
                // entries ["a","b"], the value "c" fails with the whole list in the message.
                if ((valueConverter != null && Objects.equals(valueConverter.apply(val), valueConverter.apply(actualValue))) ||
                        Objects.equals(val, actualValue)) {
                    return ResultAndExplanations.SUCCESS;
                }
            }
            return ResultAndExplanations.failure(getString("RestrictionMatcher.ValueNotIn",
                                                           actualValue,
                                                           String.valueOf(strings)));

        } else {
            // matchFacetString parses the facet's limit as an int before choosing by name. It then
            // dispatches to the matchLength, matchMinLength, matchMaxLength or matchPattern
            // overrides below.
            return facets.stream()
                    .map(fac -> matchFacetString(fac, actualValue))
                    // Pick a failing facet result, if any
                    .filter(result -> !result.result())
                    .findAny()
                    .orElse(ResultAndExplanations.SUCCESS);
        }
    }

    @Override
    ResultAndExplanations matchNumeric(Object object,
                                       boolean isInt)
    {
        if (isInt) {
            // The test runs on the text form before the type check. Integer 42 gives "42" and
            // continues. Double 42.0 gives "42.0" and null gives "null", and both fail here. A
            // String "42" passes this test but then fails as NotNumber.
            if (!String.valueOf(object).matches("-?\\d+")) {
                return ResultAndExplanations.failure(getString("RestrictionMatcher.NotInteger",
                                                               String.valueOf(object)));
            }
        }
        if (object instanceof Number actualValue) {
            return matchNumberFacets(actualValue, isInt);
        } else {
            return ResultAndExplanations.failure(getString("RestrictionMatcher.NotNumber",
                                                           String.valueOf(object)));
        }
    }

    @Override
    ResultAndExplanations matchNumberFacets(Number actualValue, boolean isInt)
    {
        List<Object> facets = restriction.getFacets();
        // matchFacetNumber parses each limit as a double and compares through doubleValue. A limit
        // that is not numeric throws IdsSyntaxException, and a pattern facet is matched against
        // String.valueOf of the number.
        return facets.stream()
                .map(fac -> matchFacetNumber(fac, actualValue))
                .filter(result -> !result.result())
                .findAny()
                .orElse(ResultAndExplanations.SUCCESS);
    }

    @Override
    ResultAndExplanations matchPattern(String actualValue, Pattern facet)
    {
        String pattern = facet.getValue();
        // matches() needs the whole value to match, so the pattern "[A-Z]{2}" accepts "AB" and
        // rejects "AB1".
        if (compilePattern(pattern).matcher(actualValue).matches()) {
            return ResultAndExplanations.SUCCESS;

        }
        return ResultAndExplanations.failure(getString("RestrictionMatcher.NonMatchingPattern",
                                                       actualValue,
                                                       pattern));
    }

    @Override
    ResultAndExplanations matchMaxLength(String actualValue, int length)
    {
        // Only a non-null value longer than the limit fails, so null passes. With limit 3, "abcd"
        // fails with its length 4 in the message.
        if (actualValue != null && actualValue.length() > length) {
            String relation = getString("RestrictionMatcher.maxInclusive") + " ";
            return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNonNullValueProhibited",
                                                           actualValue,
                                                           actualValue.length(),
                                                           relation,
                                                           length));
        }
        return ResultAndExplanations.SUCCESS;
    }

    @Override
    ResultAndExplanations matchMinLength(String actualValue, int length)
    {
        // A null value fails only against a positive minimum and passes when the minimum is 0. A
        // non-null value fails when it is shorter than the minimum, as "ab" does against 3.
        if (actualValue == null && length > 0) {
            String relation = getString("RestrictionMatcher.minInclusive") + " ";
            return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNullValue",
                                                           relation,
                                                           length));
        }
        if (actualValue != null && actualValue.length() < length) {
            String relation = getString("RestrictionMatcher.minInclusive") + " ";
            return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNonNullValueProhibited",
                                                           actualValue,
                                                           actualValue.length(),
                                                           relation,
                                                           length));
        }
        return ResultAndExplanations.SUCCESS;
    }

    @Override
    ResultAndExplanations matchLength(String actualValue, int length)
    {
        // The null rule matches matchMinLength, but with an empty relation text. A non-null value
        // fails on any difference in length, so "abcd" with limit 3 fails.
        if (actualValue == null && length > 0) {
            return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNullValue", "", length));
        }
        if (actualValue != null && actualValue.length() != length) {
            return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNonNullValueProhibited",
                                                           actualValue,
                                                           actualValue.length(),
                                                           "",
                                                           length));
        }
        return ResultAndExplanations.SUCCESS;
    }

    @Override
    ResultAndExplanations describeLimits(Number actualValue,
                                         String relation,
                                         Number limit)
    {
        // This override uses the same key as the base version. compareLimits reaches it through
        // dynamic dispatch.
        return ResultAndExplanations.failure(getString("RestrictionMatcher.limits",
                                                       String.valueOf(actualValue),
                                                       relation,
                                                       String.valueOf(limit)));
    }

    @Override
    ResultAndExplanations compareLimits(Number actualValue,
                                        Number limit,
                                        boolean isMatching,
                                        String symbol)
    {
        // A satisfied comparison passes. For minExclusive 0, value 0 gives 0 > 0, which is false,
        // so describeLimits reports a failure with ">".
        if (isMatching) {
            return ResultAndExplanations.SUCCESS;
        }
        return describeLimits(actualValue, symbol, limit);
    }
}
