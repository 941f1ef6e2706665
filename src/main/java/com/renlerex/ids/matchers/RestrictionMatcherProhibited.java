/*
 * Turns a value restriction into a prohibition: a value fails when it satisfies what the
 * restriction describes and passes otherwise. The base class picks matchNumeric, matchText or
 * matchBoolean from the restriction's base type. Each of these narrows the value to that type and
 * hands it to the enumeration or per-facet checks overridden here. A value of the wrong type
 * passes instead of failing. With a list of facets, each facet is tested on its own and one
 * failing result is returned, so a single satisfied facet makes the whole value fail.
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
public class RestrictionMatcherProhibited extends RestrictionMatcher
{
    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     * @param valueConverter the value converter
     */
    public RestrictionMatcherProhibited(Restriction restriction, boolean ignoreCase, Function<String, ?> valueConverter)
    {
        // The case flag and converter are stored by the base class. The flag reaches
        // compilePattern, and in the shown code the converter is used only by the enumeration
        // check in matchString.
        super(restriction, ignoreCase, valueConverter);
    }

    @Override
    ResultAndExplanations matchBoolean(Object object)
    {
        if (object instanceof Boolean bool) {
            return matchBooleanValue(bool);
        }
        // A value that is not a Boolean, including null, cannot equal a prohibited boolean, so it
        // passes rather than being reported as the wrong type.
        return ResultAndExplanations.SUCCESS;
    }

    @Override
    ResultAndExplanations matchBooleanValue(boolean conditionValue)
    {
        List<Object> facets = restriction.getFacets();
        if (isEnumeration(facets)) {
            // Boolean.parseBoolean yields true only for "true" in any case, so every other entry
            // counts as false. With entries ["TRUE"], a value of true is found and fails, while
            // false passes.
            List<Boolean> bools = getFacetValues(facets).stream()
                    .map(value -> Boolean.parseBoolean(value.toLowerCase(Locale.ROOT)))
                    .toList();

            if (!bools.contains(conditionValue)) {
                return ResultAndExplanations.SUCCESS;
            }
            return ResultAndExplanations.failure(getString("RestrictionMatcher.ValueIn",
                    String.valueOf(conditionValue),
                    String.valueOf(bools)));
        } else {
            // isEnumeration returns false for an empty list, so that case also lands here, and the
            // empty stream yields SUCCESS. Otherwise filter keeps the failing facet results and
            // findAny returns one of them.
            return facets.stream()
                    .map(fac -> matchFacetBoolean(fac, conditionValue))
                    .filter(result -> !result.result())
                    .findAny()
                    .orElse(ResultAndExplanations.SUCCESS);
        }
    }

    @Override
    ResultAndExplanations matchFacetBoolean(Object fac, boolean bool)
    {
        if (fac instanceof JAXBElement<?> jaxbFac) {
            // The value fails when it equals the facet's parsed boolean. Both message arguments
            // are the value itself.
            if (bool == Boolean.parseBoolean(facetValue(jaxbFac))) {
                return ResultAndExplanations.failure(getString("ValueMatcher.Equal",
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
        return ResultAndExplanations.SUCCESS;
    }

    @Override
    ResultAndExplanations matchString(String actualValue)
    {
        List<Object> facets = restriction.getFacets();
        if (isEnumeration(facets)) {
            List<String> strings = getFacetValues(facets);
            for (String val : strings) {
                // When a converter is set, it is applied to both sides, so values that are equal
                // after conversion are caught. Plain Objects.equals is still tried when converted
                // forms differ. With entries ["a","b"], the value "b" fails and "c" passes.
                if ((valueConverter != null && Objects.equals(valueConverter.apply(val), valueConverter.apply(actualValue))) ||
                        Objects.equals(val, actualValue)) {
                    return ResultAndExplanations.failure(getString("RestrictionMatcher.ValueIn",
                            actualValue,
                            String.valueOf(strings)));
                }
            }
            return ResultAndExplanations.SUCCESS;

        } else {
            // matchFacetString parses the facet's limit as an int and then dispatches to the
            // prohibited matchLength, matchMinLength, matchMaxLength or matchPattern below. Any
            // other facet name throws.
            return facets.stream()
                    .map(fac -> matchFacetString(fac, actualValue))
                    .filter(result -> !result.result())
                    .findAny()
                    .orElse(ResultAndExplanations.SUCCESS);
        }
    }

    @Override
    ResultAndExplanations matchNumeric(Object object,
                                       boolean isInt)
    {
        // For integer bases, the value's string form must be an optional minus sign followed by
        // digits. A Double 3.5 gives "3.5", which fails the test and so passes here without any
        // facet being checked.
        if (isInt && !String.valueOf(object).matches("-?\\d+")) {
            return ResultAndExplanations.SUCCESS;
        }
        if (object instanceof Number actualValue) {
            return matchNumberFacets(actualValue, isInt);
        } else {
            return ResultAndExplanations.SUCCESS;
        }
    }

    @Override
    ResultAndExplanations matchNumberFacets(Number actualValue, boolean isInt)
    {
        List<Object> facets = restriction.getFacets();
        // matchFacetNumber evaluates each facet's comparison and calls compareLimits below, which
        // fails on a satisfied limit. With minInclusive 0 and value 5, 5 ≥ 0 holds and that facet
        // yields the failure. Pattern facets are checked against String.valueOf of the number.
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
        // compilePattern caches by case flag and regex. matches() needs the whole value to match,
        // so the pattern "A." prohibits "AB" but not "ABC".
        if (!compilePattern(pattern).matcher(actualValue).matches()) {
            return ResultAndExplanations.SUCCESS;
        }
        return ResultAndExplanations.failure(getString("RestrictionMatcher.MatchingPattern",
                                                       actualValue,
                                                       pattern));
    }

    @Override
    ResultAndExplanations matchMaxLength(String actualValue, int length)
    {
        // The value passes only when it is longer than the limit: with limit 3, "abcd" passes and
        // "abc" fails. A null value always fails, and its length is shown as "-".
        if (actualValue != null && actualValue.length() > length) {
            return ResultAndExplanations.SUCCESS;
        }
        String relation = getString("RestrictionMatcher.maxInclusive") + " ";
        return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNonNullValueProhibited",
                                                       actualValue,
                                                       actualValue != null ? actualValue.length() : "-",
                                                       relation,
                                                       length));
    }

    @Override
    ResultAndExplanations matchMinLength(String actualValue, int length)
    {
        // The value passes when it is shorter than the limit, or when it is null and the limit is
        // positive. A null value against a limit of 0 falls through to the failure.
        if ((actualValue == null && length > 0) ||
            (actualValue != null && actualValue.length() < length))
        {
            return ResultAndExplanations.SUCCESS;
        }
        String relation = getString("RestrictionMatcher.minInclusive") + " ";
        return ResultAndExplanations.failure(getString("RestrictionMatcher.StringNonNullValueProhibited",
                                                       actualValue,
                                                       actualValue != null ? actualValue.length() : "-",
                                                       relation,
                                                       length));
    }

    @Override
    ResultAndExplanations matchLength(String actualValue, int length)
    {
        // The value passes when its length differs from the limit, or when it is null and the
        // limit is positive. "abc" with limit 3 fails, and so does null with limit 0.
        if ((actualValue == null && length > 0) ||
            (actualValue != null && actualValue.length() != length))
        {
            return ResultAndExplanations.SUCCESS;
        }
        return ResultAndExplanations.failure(getString("RestrictionMatcher.StringLengthEquals",
                actualValue,
                actualValue != null ? actualValue.length() : "-",
                "",
                length));
    }

    @Override
    ResultAndExplanations describeLimits(Number actualValue,
                                         String relation,
                                         Number limit)
    {
        // This override uses its own message key instead of the base's limits key. compareLimits
        // reaches it through dynamic dispatch.
        return ResultAndExplanations.failure(getString("RestrictionMatcher.limitsProhibited",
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
        // isMatching is the comparison already computed by matchFacetNumber, and a satisfied limit
        // becomes the failure. For maxExclusive 10, value 4 (4 < 10) fails and value 12 passes.
        if (isMatching) {
            return describeLimits(actualValue, symbol, limit);
        }
        return ResultAndExplanations.SUCCESS;
    }
}
