/*
 * Represents a numeric condition of one or two operator and value limits. It parses such
 * conditions from text, tests numbers against them and formats them back. parse trims the text and
 * returns a cached result for the same text; otherwise it tries three regular expressions built
 * from the numeric operator characters (single operator, prefixed operator, then range). If none
 * fits, a bare number becomes an EQUALS condition. Values are read with the format of the given
 * quantity type. accept, validate and formatValue round through UnitSettingUtils before comparing
 * or printing. matches links parsing and testing for table columns that store the condition as a
 * string.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;
import java.text.ParseException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A numeric constraint made of one or two operator and value limits. Parsed from text of the
 * form &lt;value&gt;, &lt;operator&gt; &lt;value&gt;, &lt;text&gt;&lt;operator&gt; &lt;value&gt;
 * or &lt;value&gt;&lt;operator&gt;&lt;text&gt;&lt;operator&gt; &lt;value&gt;.
 */
@ExtensionInterface
final public class NumericConstraints {

    /**
     * Static map from trimmed input text to parsed result. Only successful parses are stored, and
     * the key holds no quantity type, so the first type used with a given text decides the stored
     * result.
     */
    private static final HashMap<String, NumericConstraints> cache = new HashMap<>(51);
    /**
     * operator1 and value1 form the first limit, operator2 and value2 the second; a single-limit
     * constraint leaves the second pair null.
     */
    private final Operators operator1;
    private final Operators operator2;
    private final Number value1;
    private final Number value2;
    private static final Pattern singleOperatorPattern;
    private static final Pattern prefixedOperatorPattern;
    private static final Pattern rangePattern;

    static {
        StringBuilder builder = new StringBuilder();
        // Each operator's text is placed inside a regex character class, so each operator
        // character matches on its own; parse later looks up operators by the first character of a
        // matched group.
        for (Operators operator : Operators.getNumberOperators()) {
            builder.append(operator.toString());
        }
        String operatorGroup = "([" + builder.toString() + "])";
        // A value is any run of non-operator characters, so it cannot absorb the operator that
        // follows it.
        String valueGroup = "([^" + builder.toString() + "]+)";
        String spaceGroup = "\\s*";
        // For example, "> 10" gives group 1 ">" and group 2 "10".
        singleOperatorPattern = Pattern.compile(operatorGroup + spaceGroup + valueGroup);
        // Text before the operator, such as "X" in "X>10", is captured as group 1 and ignored by
        // parse.
        prefixedOperatorPattern = Pattern.compile(valueGroup + operatorGroup + spaceGroup + valueGroup);
        // For example, "5<X<10" gives value "5", operator "<", text "X", operator "<" and value
        // "10".
        rangePattern = Pattern.compile(
            valueGroup + operatorGroup + valueGroup + operatorGroup + spaceGroup + valueGroup);
    }

    /**
     * The default constraint is GREATER than 0.0 with no second limit.
     */
    public NumericConstraints() {
        this.operator1 = Operators.GREATER;
        this.operator2 = null;
        this.value1 = 0.0;
        this.value2 = null;
    }

    public NumericConstraints(Operators operator1, Operators operator2, Number value1, Number value2) {
        this.operator1 = operator1;
        this.operator2 = operator2;
        this.value1 = value1;
        this.value2 = value2;
    }

    public NumericConstraints(NumericConstraints other) {
        operator1 = other.operator1;
        operator2 = other.operator2;
        value1 = other.value1;
        value2 = other.value2;
    }

    public Operators getOperator1() {
        return operator1;
    }


    public Operators getOperator2() {
        return operator2;
    }

    public Number getValue1() {
        return value1;
    }

    public Number getValue2() {
        return value2;
    }

    /**
     * Returns false unless the tested value is a Number and the condition is a String that parses.
     * Parsing goes through the cache, so repeated calls with the same condition text reuse one
     * object.
     */
    public static boolean matches(Object testedValue, Object condition, Class<?> quantityType) {
        if (testedValue instanceof Number && condition instanceof String) {
            NumericConstraints constraints = NumericConstraints.parse((String) condition, quantityType);
            if (constraints != null) {
                return constraints.accept((Number) testedValue, quantityType);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return formatValue(Double.class);
    }

    public boolean validate(Class<?> quantityType) {
        // Both limits are rounded first, so two limits that differ only below the rounding
        // precision count as equal and the range is rejected.
        final Double doubleValue1 = roundToInternalValue(value1, quantityType);
        final Double doubleValue2 = roundToInternalValue(value2, quantityType);
        return isValidRange(getOperator1(), getOperator2(), doubleValue1, doubleValue2);
    }

    private static boolean isValidRange(final Operators newOperator1,
                                        final Operators newOperator2,
                                        final Double doubleValue1,
                                        final Double doubleValue2) {
        // Rules: with no operators the constraint is valid. A complete first limit alone is valid.
        // Two complete limits are valid only if their values differ, the first operator is neither
        // EQUALS nor NOT_EQUALS, and the range is non-empty.
        if (newOperator1 == null && newOperator2 == null) {
            return true;
        }
        if (newOperator1 != null && doubleValue1 != null) {
            if (newOperator2 != null && doubleValue2 != null) {
                if (doubleValue1.equals(doubleValue2)) {
                    // Single-value range is not valid
                    return false;
                }

                if (newOperator1 == Operators.EQUALS || newOperator1 == Operators.NOT_EQUALS) {
                    // Two limits is a range constraint, but equals and not-equals are not allowed in a range.
                    return false;
                } else {
                    return isNonEmptyRange(newOperator1, newOperator2, doubleValue1, doubleValue2);
                }
            }
            return true;
        }
        // Reached when the first limit is incomplete; the constraint is valid only if the second
        // limit is complete.
        return newOperator2 != null && doubleValue2 != null;
    }

    private static Double roundToInternalValue(Number value, Class<?> quantityType) {
        // The instanceof test also covers null, which is passed on to the rounding as null.
        Double doubleValue = value instanceof Number ? value.doubleValue() : null;
        return UnitSettingUtils.getRoundedInternalValue(doubleValue, quantityType);
    }

    public String formatValue(Class<?> quantityType) {
        final Double value1Double = roundToInternalValue(value1, quantityType);
        final Double value2Double = roundToInternalValue(value2, quantityType);

        // A non-empty two-limit range prints as "a op X op b". Anything else, including two limits
        // forming an empty range, prints a single limit.
        if (isNonEmptyRange(getOperator1(), getOperator2(), value1Double, value2Double)) {
            return formatRange(quantityType, getOperator1(), getOperator2(), value1Double, value2Double);
        } else {
            return formatSingleBound(quantityType, getOperator1(), getOperator2(), value1Double, value2Double);
        }
    }

    /**
     * Checks if the range is non-empty, based on the limits' operators and values.
     */
    private static boolean isNonEmptyRange(final Operators operator1,
                                           final Operators operator2,
                                           final Double value1,
                                           final Double value2) {
        // The first operator bounds from one side and the second must bound from the other.
        // GREATER 5 with SMALLER 10 gives 5 < 10, a non-empty range, while GREATER 10 with SMALLER
        // 5 is empty. Equal values pass only in pairings that include AT_MOST or AT_LEAST, such as
        // AT_LEAST 5 with AT_MOST 5, which holds only 5.
        if (operator1 == null || operator2 == null || value1 == null || value2 == null) {
            // By default, it's not a non-empty range.
            return false;
        }

        if (operator1 == Operators.GREATER) {
            if (operator2 == Operators.SMALLER || operator2 == Operators.AT_MOST) {
                return value1 < value2;
            } else {
                return false;
            }
        } else if (operator1 == Operators.SMALLER) {
            if (operator2 == Operators.GREATER || operator2 == Operators.AT_LEAST) {
                return value1 > value2;
            } else {
                return false;
            }
        } else if (operator1 == Operators.AT_MOST) {
            if (operator2 == Operators.GREATER) {
                return value1 > value2;
            } else if (operator2 == Operators.AT_LEAST) {
                return value1 >= value2;
            } else {
                return false;
            }
        } else if (operator1 == Operators.AT_LEAST) {
            if (operator2 == Operators.SMALLER) {
                return value1 < value2;
            } else if (operator2 == Operators.AT_MOST) {
                return value1 <= value2;
            } else {
                return false;
            }
        } else {
            // EQUALS, NOT_EQUALS and any other first operator never form a range.
            return false;
        }
    }

    /**
     * Formats the range so that X is always in the middle, with the smaller value on the left.
     */
    private static String formatRange(final Class<?> quantityType,
                                      final Operators operator1,
                                      final Operators operator2,
                                      final Double value1,
                                      final Double value2) {
        StringBuilder builder = new StringBuilder();
        if (operator1 != null && operator2 != null && value1 != null && value2 != null) {
            Format format = UnitSettingUtils.getFormatByType(quantityType);

            // The smaller value goes on the left, and its operator is inverted because it now
            // stands to the left of X. For GREATER 5 with SMALLER 10 nothing is swapped: it prints
            // 5, GREATER's opposite, X, SMALLER and 10. For SMALLER 10 with GREATER 5 the values
            // swap and the same text results.
            boolean shouldSwap = value1 > value2;
            Double rightValue = shouldSwap ? value1 : value2;
            Operators rightOperator = shouldSwap ? operator1 : operator2;
            Double leftValue = shouldSwap ? value2 : value1;
            Operators leftOperator = shouldSwap ? operator2 : operator1;
            Operators inverseLeftOperator = leftOperator.getOppositeNumericOperator();
            builder.append(format.format(leftValue));
            builder.append(" ");
            builder.append(inverseLeftOperator.toString());
            builder.append(" ");
            builder.append("X");
            builder.append(" ");
            builder.append(rightOperator.toString());
            builder.append(" ");
            builder.append(format.format(rightValue));
        }
        return builder.toString();
    }

    private static String formatSingleBound(final Class<?> quantityType,
                                            final Operators operator1,
                                            final Operators operator2,
                                            final Double value1,
                                            final Double value2) {
        Format format = UnitSettingUtils.getFormatByType(quantityType);
        StringBuilder builder = new StringBuilder();
        // The first limit is preferred; the second is shown only when the first is incomplete, and
        // an empty string results when neither is complete.
        if (operator1 != null && value1 != null) {
            builder.append("X");
            builder.append(" ");
            builder.append(operator1);
            builder.append(" ");
            builder.append(format.format(value1));
        } else if (operator2 != null && value2 != null) {
            builder.append("X");
            builder.append(" ");
            builder.append(operator2);
            builder.append(" ");
            builder.append(format.format(value2));
        }
        return builder.toString();
    }

    /**
     * Parses and returns a numeric constraints object based on the text.
     */
    public static NumericConstraints parse(String text, Class<?> initialUnitType) {
        // Null text or type, blank text, or a type with no format all yield null.
        if (text == null || initialUnitType == null) {
            return null;
        }

        text = text.trim();

        if (text.isEmpty()) {
            return null;
        }
        // The cache is checked before the format lookup, so cached text is returned even for a
        // type whose format is missing.
        NumericConstraints constraints = NumericConstraints.cache.get(text);
        if (constraints != null) {
            return constraints;
        }

        final Format format = UnitSettingUtils.getFormatByType(initialUnitType);
        if (format == null) {
            return null;
        }

        Matcher matcher = NumericConstraints.singleOperatorPattern.matcher(text);
        // groupCount is fixed by the pattern, so the count check holds whenever the pattern
        // matches. Both the operator and the parsed value must be non-null; otherwise the next
        // pattern is tried.
        if (matcher.matches() && matcher.groupCount() == 2) {
            try {
                final Operators operator1 = Operators.getOperator(matcher.group(1).charAt(0));
                // Format.parseObject throws ParseException when the start of the text cannot be
                // parsed, and the catch below then moves on to the next pattern.
                final Number value1 = (Number) format.parseObject(matcher.group(2));
                if (value1 != null && operator1 != null) {
                    constraints = new NumericConstraints(operator1, null, value1, null);
                    NumericConstraints.cache.put(text, constraints);
                    return constraints;
                }
            } catch (ParseException ignored) {
                // Try the next regexp.
            }
        }

        matcher = NumericConstraints.prefixedOperatorPattern.matcher(text);
        if (matcher.matches() && matcher.groupCount() == 3) {
            try {
                // Group 1, the text before the operator, is dropped; only the operator and the
                // trailing value form the constraint.
                final Operators operator1 = Operators.getOperator(matcher.group(2).charAt(0));
                final Number value1 = (Number) format.parseObject(matcher.group(3));
                if (value1 != null && operator1 != null) {
                    constraints = new NumericConstraints(operator1, null, value1, null);
                    NumericConstraints.cache.put(text, constraints);
                    return constraints;
                }
            } catch (ParseException ignored) {
                // Try the next regexp.
            }
        }

        matcher = NumericConstraints.rangePattern.matcher(text);
        if (matcher.matches() && matcher.groupCount() == 5) {
            try {
                // Range text reads lower op X op upper. The first operator is inverted to express
                // the lower limit relative to X, so "5<X<10" becomes the opposite of "<" with 5,
                // plus "<" with 10. The middle text in group 3 is not checked.
                Number lowerValue = (Number) format.parseObject(matcher.group(1));
                Operators operator1 = Operators.getOperator(matcher.group(2).charAt(0));
                Operators operator2 = Operators.getOperator(matcher.group(4).charAt(0));
                Number upperValue = (Number) format.parseObject(matcher.group(5));
                Operators inverseOperator1 = operator1.getOppositeNumericOperator();
                if (lowerValue != null && upperValue != null && inverseOperator1 != null &&
                    operator2 != null) {
                    constraints = new NumericConstraints(inverseOperator1,
                                                                   operator2,
                                                                   lowerValue,
                                                                   upperValue);
                    NumericConstraints.cache.put(text, constraints);
                    return constraints;
                }
            } catch (ParseException ignored) {
                // Try the next regexp.
            }
        }

        // When no operator pattern succeeds, a bare number means EQUALS; for example, "10" becomes
        // equal to 10.
        try {
            final Number value1 = (Number) format.parseObject(text);
            if (value1 == null) {
                // constraints is still null here, because any cache hit returned earlier.
                return constraints;
            }
            constraints = new NumericConstraints(Operators.EQUALS, null, value1, null);
            NumericConstraints.cache.put(text, constraints);
            return constraints;
        } catch (ParseException ignored) {
            // If everything fails, ignore.
        }
        // Null when nothing parsed. Failures are not cached, so the same text is parsed again on
        // the next call.
        return constraints;
    }

    public boolean accept(Number testedValue, Class<?> quantityType) {
        // Only the tested value is rounded; the limits are compared as stored. Each present limit
        // must accept the value and a null operator passes, so with both operators null every
        // value is accepted.
        Double roundedTestedValue = roundToInternalValue(testedValue, quantityType);
        return (this.operator1 == null || this.operator1.accept(roundedTestedValue, getValue1())) &&
            (this.operator2 == null || this.operator2.accept(roundedTestedValue, getValue2()));
    }
}
