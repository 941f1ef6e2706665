/*
 * Compares property values against an IDS value that is absent, a simple literal or a restriction,
 * and returns a pass or a failure with a message. componentsMatch picks the mode from the
 * cardinality: OPTIONAL always passes, PROHIBITED uses matchEqual, which fails on equality, and
 * REQUIRED uses matchNotEqual, which passes on equality. Collections are judged element by
 * element. Restrictions are handed to restriction matchers, and every failure message passes
 * through the formatter.
 */
package com.renlerex.ids.matchers;

import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.IdsValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.UnaryOperator;

public class ValueMatcher extends FacetMatcher {
    private final IdsValue value;

    /**
     * Applied to the simple literal before comparison. The result is compared by equals, or by its
     * String form for Boolean and Number properties.
     */
    private final Function<String, ?> converter;

    /**
     * Applied only when the property value is a String, and passed on to restriction matchers;
     * null leaves properties unchanged.
     */
    private Function<String, ?> transform = null;

    /**
     * REQUIRED by default; only the constructors taking a cardinality change it, and
     * componentsMatch reads it to pick the matching mode.
     */
    private ConditionalCardinality cardinality = ConditionalCardinality.REQUIRED;

    /**
     * Only passed to restriction matchers, so simple literals are compared exactly, apart from
     * Boolean properties, which ignore case.
     */
    private boolean caseInsensitive = false;

    /**
     * Wraps every failure message this matcher produces; the main constructor replaces a null
     * formatter with identity.
     */
    private final UnaryOperator<String> formatter;

    public ValueMatcher(IdsValue value) {
        this(value, UnaryOperator.identity());
    }

    /**
     * UnaryOperator.identity() resolves to the formatter constructor, so the converter is identity
     * too, and the cardinality is set after delegation.
     */
    public ValueMatcher(IdsValue value, ConditionalCardinality cardinality) {
        this(value, UnaryOperator.identity());
        this.cardinality = cardinality;
    }

    public ValueMatcher(IdsValue value, UnaryOperator<String> formatter) {
        this(value, t -> t, formatter);
    }

    ValueMatcher(IdsValue value, Function<String, ?> converter) {
        this(value, converter, UnaryOperator.identity());
    }

    public ValueMatcher(IdsValue value, Function<String, ?> converter, UnaryOperator<String> formatter) {
        this.value = value;
        this.converter = converter;
        this.formatter = formatter != null ? formatter : UnaryOperator.identity();
    }

    public ValueMatcher(IdsValue value, Function<String, ?> converter,
                        Function<String, ?> transform, UnaryOperator<String> formatter) {
        this(value, converter, formatter);
        this.transform = transform;
    }

    public ValueMatcher(IdsValue value, Function<String, ?> converter,
                        Function<String, ?> transform, UnaryOperator<String> formatter,
                        ConditionalCardinality cardinality) {
        this(value, converter, transform, formatter);
        this.cardinality = cardinality;
    }

    /**
     * Builds a default matcher only to reuse toString, so the text is the literal, the restriction
     * description or "-".
     */
    static String describe(IdsValue value) {
        return new ValueMatcher(value).toString();
    }

    /**
     * A collection fails when any element satisfies matchNotEqual, that is, matches the value. Any
     * other input is judged by matchEqual, which fails on equality.
     */
    private ResultAndExplanations matchAnyContained(Object propertyValue) {
        if (propertyValue instanceof Collection<?> handled) {
            boolean result = handled.stream().map(this::matchNotEqual).anyMatch(ResultAndExplanations::result);
            if (result) {
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Contained", handled, this.toString())));
            } else {
                return ResultAndExplanations.PASSED;
            }
        } else {
            return matchEqual(propertyValue);
        }
    }

    @Override
    public ResultAndExplanations componentsMatch(Object propertyValue) {
        // Optional values never fail, whatever the property holds.
        if (cardinality == ConditionalCardinality.OPTIONAL) {
            return ResultAndExplanations.PASSED;
        }
        if (cardinality == ConditionalCardinality.PROHIBITED) {
            // A collection fails when any element equals the value. An empty collection passes.
            if (propertyValue instanceof Collection<?> handled) {
                boolean result = handled.stream().map(this::matchEqual).allMatch(ResultAndExplanations::result);
                if (result) {
                    return ResultAndExplanations.PASSED;
                }
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Contained", handled, this.toString())));
            }
            return matchAnyContained(propertyValue);
        }
        // REQUIRED mode: a collection passes when at least one element matches, and an empty
        // collection fails because noneMatch over no elements is true. Example: value "A" passes
        // ["B","A"] and fails ["B"] with the NotContained message.
        if (propertyValue instanceof Collection<?> handled) {
            boolean result = handled.stream().map(this::matchNotEqual).noneMatch(ResultAndExplanations::result);
            if (result) {
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.NotContained", handled, this.toString())));
            }
            return ResultAndExplanations.PASSED;
        } else {
            return matchNotEqual(propertyValue);
        }
    }

    /**
     * Fails on equality, the inverse of matchNotEqual. With no IDS value, any non-null property
     * fails as existing, and null passes.
     */
    private ResultAndExplanations matchEqual(Object propertyValue) {
        if (value == null) {
            return propertyValue != null ? ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Exists", String.valueOf(propertyValue)))) : ResultAndExplanations.PASSED;
        }
        String simpleValue = value.getSimpleValue();
        if (simpleValue != null) {
            Object conv = converter.apply(simpleValue);
            Object tra = propertyValue;
            // Only String properties are transformed; other types are compared as given.
            if (transform != null && propertyValue instanceof String s) {
                tra = transform.apply(s);
            }
            // Booleans match the converted literal ignoring case, so TRUE equals "true". Numbers
            // match when String.valueOf gives the literal exactly: Integer 3 equals "3", but
            // Double 3.0 gives "3.0" and falls through to equals.
            if (tra instanceof Boolean b && conv instanceof String s && b.toString().equalsIgnoreCase(s)) {
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Equal", String.valueOf(propertyValue), simpleValue)));
            } else if (tra instanceof Number n && conv instanceof String s && String.valueOf(n).equals(s)) {
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Equal", String.valueOf(propertyValue), simpleValue)));
            } else if (conv.equals(tra)) {
                return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Equal", String.valueOf(propertyValue), simpleValue)));
            }
            return ResultAndExplanations.PASSED;
        } else {
            // A restriction-only value is wrapped in a one-element list and judged by a prohibited
            // restriction matcher; combine joins the results through the formatter.
            var restrictionDescriptions = List.of(value.getRestriction()).stream()
                    .map(r -> new RestrictionMatcherProhibited(r, caseInsensitive, transform).componentsMatch(propertyValue))
                    .toList();
            return ResultAndExplanations.combine(formatter, restrictionDescriptions);
        }

    }

    /**
     * Passes on equality. With no IDS value, only presence is demanded: null, an empty String and
     * an empty collection fail, and anything else passes.
     */
    private ResultAndExplanations matchNotEqual(Object propertyValue) {
        if (value == null) {
            if (isEmptyValue(propertyValue)) return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.Empty")));
            return ResultAndExplanations.PASSED;
        }
        String simpleValue = value.getSimpleValue();
        if (simpleValue != null) {
            Object conv = converter.apply(simpleValue);
            Object tra = propertyValue;
            if (transform != null && propertyValue instanceof String s) {
                tra = transform.apply(s);
            }
            // Same comparison rules as matchEqual, with pass and fail swapped.
            if (tra instanceof Boolean b && conv instanceof String s && b.toString().equalsIgnoreCase(s)) {
                return ResultAndExplanations.PASSED;
            } else if (tra instanceof Number n && conv instanceof String s && String.valueOf(n).equals(s)) {
                return ResultAndExplanations.PASSED;
            }
            if (conv.equals(tra)) {
                return ResultAndExplanations.PASSED;
            }
            return ResultAndExplanations.failed(formatter.apply(getString("ValueMatcher.NotEqual", String.valueOf(propertyValue), simpleValue)));
        }
        // Restriction values use the required restriction matcher with the same case flag and
        // transform.
        var restrictionDescriptions = List.of(value.getRestriction()).stream()
                .map(r -> new RestrictionMatcherRequired(r, caseInsensitive, transform).componentsMatch(propertyValue))
                .toList();
        return ResultAndExplanations.combine(formatter, restrictionDescriptions);
    }

    /**
     * The converter parameter maps each item to the value under test and shadows the field; the
     * kept items stay in input order.
     */
    public <T,R> Collection<T> getMatching(Collection<T> data, Function<T,R> converter) {
        return data.stream().filter(item -> componentsMatch(converter.apply(item)).result()).toList();
    }

    @Override
    public String toString() {
        // With no value the text is "-"; otherwise it is the literal or the description of the
        // restriction.
        if (value == null) {
            return "-";
        }
        String simpleValue = value.getSimpleValue();
        if (simpleValue != null) {
            return simpleValue;
        } else {
            return new RestrictionMatcherRequired(value.getRestriction(), caseInsensitive).toString();
        }
    }

    /**
     * Return map of values and restrictions.
     * @return list with the map of values and restrictions or empty list if none is defined.
     */
    public List<Map<String,String>> toList(){

        List<Map<String,String>> res = new ArrayList<>();
        if (value == null){
            return res;
        }
        String simpleValue = value.getSimpleValue();
        Map<String,String> map = new HashMap<>();
        // A simple literal yields one map from the literal to itself. A blank literal falls
        // through to the restriction, and with neither the list stays empty.
        if (simpleValue != null && !simpleValue.isBlank()) {
            map.put(simpleValue,simpleValue);
            res.add(map);
        } else {
            if (value.getRestriction() != null) {
                RestrictionMatcherRequired restriction = new RestrictionMatcherRequired(value.getRestriction(), caseInsensitive);
                map = restriction.toMap();
                res.add(map);
            }
        }
        return res;
    }

    private boolean isEmptyValue(Object propertyValue) {
        if (propertyValue == null) {
            return true;
        }
        if (propertyValue instanceof String) {
            return ((String) propertyValue).isEmpty();
        } else if (propertyValue instanceof Collection<?>) {
            return ((Collection<?>) propertyValue).isEmpty();
        }
        return false;
    }

    /**
     * The flag is read when restriction matchers are built during matching or toString, so call
     * this before either.
     */
    public void setCaseInsensitivePattern() {
        this.caseInsensitive = true;
    }
}
