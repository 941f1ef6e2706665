package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.util.DateUtils;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import java.text.Format;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The <code>DateConstraints</code> is used to represent and parse different date patterns.
 *
 * Pattern is either single operator+value or a range (value op value op value ). Operator can be
 * any of the number operators of {@link Operators}.
 */
@ExtensionInterface
public final class DateConstraints
{

    /**
     * Parse results keyed only on the trimmed pattern text and never evicted; an entry reflects
     * the date format in effect when it was first parsed. Failed parses are not stored.
     */
    private static final HashMap<String, DateConstraints> CACHE = new HashMap<String, DateConstraints>(
        51);

    private final Operators operator1;
    private final Operators operator2;

    private final Date value1;
    private final Date value2;

    private static final Pattern SINGLE_OPERATOR_PATTERN;
    private static final Pattern PREFIX_OPERATOR_PATTERN;
    private static final Pattern RANGE_PATTERN;

    static
    {
        // Operator characters are placed inside regex character classes
        StringBuilder sb = new StringBuilder();
        for (Operators op : Operators.getNumberOperators())
        {
            sb.append(op.toString());
        }
        // Every number operator is appended into one character class; parse reads only the first
        // character of the matched group, so operators must be single characters.
        String operatorsGroupNoBrackets = "([" + sb + "])";
        String nonOperatorsGroupNoBrackets = "([^" + sb + "]+)";
        String space = "\\s*";

        // "op value", e.g. an operator followed by a date; two groups.
        SINGLE_OPERATOR_PATTERN = Pattern.compile(operatorsGroupNoBrackets + space
            + nonOperatorsGroupNoBrackets);
        // "X op value": the leading text may be any run of non-operator characters and is not
        // checked to be X.
        PREFIX_OPERATOR_PATTERN = Pattern.compile(nonOperatorsGroupNoBrackets
            + operatorsGroupNoBrackets + space + nonOperatorsGroupNoBrackets);
        // "value op X op value": five groups, the middle one being the placeholder.
        RANGE_PATTERN = Pattern.compile(nonOperatorsGroupNoBrackets + operatorsGroupNoBrackets
            + nonOperatorsGroupNoBrackets + operatorsGroupNoBrackets + space
            + nonOperatorsGroupNoBrackets);
    }

    /**
     * Constructs a default DateConstraints that is the same as >today
     */
    public DateConstraints()
    {
        // Default is "> today"; the stored date keeps the current time of day.
        operator1 = Operators.GREATER;
        operator2 = null;
        Date date = new Date();
        value1 = date;
        value2 = null;
    }

    /**
     * Creates Date constraints from the given parameters
     *
     * @param op1 operator for value1
     * @param op2 operator for value2
     * @param value1 first date component of range
     * @param value2 second date component of range
     *
     */
    public DateConstraints(Operators op1, Operators op2, Date value1, Date value2)
    {
        operator1 = op1;
        operator2 = op2;
        this.value1 = value1;
        this.value2 = value2;
    }

    /**
     * Creates a copy of given Date constraints
     *
     * @param c DateConstraints to be copied
     */
    public DateConstraints(DateConstraints c)
    {
        operator1 = c.operator1;
        operator2 = c.operator2;
        this.value1 = c.value1;
        this.value2 = c.value2;
    }

    /**
     * Returns the {@link Operators operator} for first value
     *
     * @return first operator
     */
    public Operators getOperator1()
    {
        return operator1;
    }

    /**
     * Returns the {@link Operators operator} for second value
     *
     * @return second operator or null if none is defined
     */
    public Operators getOperator2()
    {
        return operator2;
    }

    /**
     * Returns the first value
     *
     * @return first value
     */
    public Date getValue1()
    {
        return value1;
    }

    /**
     * Returns the second value
     *
     * @return second value
     */
    public Date getValue2()
    {
        return value2;
    }

    /**
     * Checks if the given value matches the given DateConstraints specification
     *
     * @param value value to be tested
     * @param p the pattern string
     * @param columnClass not used
     * @return true if value matches the pattern, otherwise false
     */
    public static boolean matches(Object value, Object p, Class<?> columnClass)
    {
        // The tested date is reduced to the start of its day. Non-Date values, non-string patterns
        // and unparsable patterns never match.
        if (value instanceof Date && p instanceof String)
        {
            DateConstraints dc = parse((String)p);
            if (dc != null)
                return dc.accept(DateUtils.startOfDay((Date)value));
        }
        return false;
    }

    /**
     * Gives the proper string representation of the given Date constraints.
     */
    @Override
    public String toString()
    {
        return formatValue();
    }

    /**
     * Checks if this DateConstraints is valid
     *
     * @return true if valid
     */
    public boolean validate()
    {
        return (isValidCombination(getOperator1(), getOperator2(), getValue1(), getValue2()));
    }

    /*
     * Checks if the given value combination is valid
     */
    private static boolean isValidCombination(Operators op1, Operators op2, Date value1,
                                              Date value2)
    {
        // Both are null
        if (op1 == null && op2 == null)
        {
            // No operators at all is valid; accept then lets every value through.
            return true;
        }
        else if (op1 != null && value1 != null)
        {
            if (op2 != null && value2 != null)
            {
                // A range with equal values is not valid
                if (value1.equals(value2))
                {
                    return false;
                }
                // A range cannot start with EQUALS or NOT_EQUALS
                else if (op1 == Operators.EQUALS || op1 == Operators.NOT_EQUALS)
                {
                    return false;
                }
                else
                {
                    return isConsistentRange(op1, op2, value1, value2);
                }
            }
            // A single constraint needs only op1 and value1; an op2 without value2 is ignored.
            return op1 != null && value1 != null;
        }
        else if (op2 != null && value2 != null)
        {
            // Only the second half set is also a valid single constraint.
            return true;
        }
        return false;
    }

    /**
     * Gives the string representation of values of Date constraints
     *
     * @return formatted constraints
     */
    public String formatValue()
    {
        // The range form is used only for consistent ranges; anything else prints as a single
        // constraint, or as an empty string when nothing is set.
        if (isConsistentRange(getOperator1(), getOperator2(), getValue1(), getValue2()))
            return formatRange(getOperator1(), getOperator2(), getValue1(), getValue2());
        else
            return formatSingle(getOperator1(), getOperator2(), getValue1(), getValue2());

    }

    /**
     * Checks if the combination is valid range eq {5, >, 10}
     */
    private static boolean isConsistentRange(Operators op1, Operators op2, Date value1, Date value2)
    {
        // E.g. {GREATER, SMALLER, day 5, day 10} is consistent (5 < X < 10); swapping the dates
        // makes it inconsistent because the bounds no longer overlap.
        if (op1 == null || op2 == null || value1 == null || value2 == null)
            return false;

        if (op1 == Operators.GREATER)
        {
            if (op2 == Operators.SMALLER || op2 == Operators.AT_MOST)
                return value1.getTime() < value2.getTime();
            else
                return false;
        }
        else if (op1 == Operators.SMALLER)
        {
            if (op2 == Operators.GREATER || op2 == Operators.AT_LEAST)
                return value1.getTime() > value2.getTime();
            else
                return false;
        }
        else if (op1 == Operators.AT_MOST)
        {
            if (op2 == Operators.GREATER)
                return value1.getTime() > value2.getTime();
            else if (op2 == Operators.AT_LEAST)
                return value1.getTime() >= value2.getTime();
            else
                return false;
        }
        else if (op1 == Operators.AT_LEAST)
        {
            if (op2 == Operators.SMALLER)
                return value1.getTime() < value2.getTime();
            else if (op2 == Operators.AT_MOST)
                return value1.getTime() <= value2.getTime();
            else
                return false;
        }
        return false;
    }

    /*
     * Generates the range string
     */
    private static String formatRange(Operators op1, Operators op2, Date value1, Date value2)
    {
        StringBuilder s = new StringBuilder();
        // Both defined
        if (op1 != null && op2 != null && value1 != null && value2 != null)
        {
            Format formatter = UnitSettingPlugin.getInstance().getDateOnlyFormat();
            // Swap if a > b
            boolean swap = value1.getTime() > value2.getTime();
            Date dl = swap ? value1 : value2;
            Operators opLeft = swap ? op1 : op2;
            Date dr = swap ? value2 : value1;
            Operators opRight = swap ? op2 : op1;
            opRight = opRight.getOppositeNumericOperator();

            s.append(formatter.format(dr));
            s.append(" ");
            s.append(opRight.toString());
            s.append(" ");
            s.append("X");
            s.append(" ");
            s.append(opLeft.toString());
            s.append(" ");
            s.append(formatter.format(dl));
        }
        return s.toString();
    }

    /*
     * Generates the single string
     */
    private static String formatSingle(Operators op1, Operators op2, Date value1, Date value2)
    {
        Format formatter = UnitSettingPlugin.getInstance().getDateOnlyFormat();
        StringBuilder s = new StringBuilder();
        // Only first defined
        if (op1 != null && value1 != null)
        {
            s.append("X");
            s.append(" ");
            s.append(op1);
            s.append(" ");
            s.append(formatter.format(value1));
        }
        // only second defined
        else if (op2 != null && value2 != null)
        {
            s.append("X");
            s.append(" ");
            s.append(op2);
            s.append(" ");
            s.append(formatter.format(value2));
        }
        return s.toString();
    }

    /**
     * Parses Date constraints from the given string in following formats: op value, X op value,
     * value op X op value, or a plain date value. Dates are parsed with the date-only format of
     * the unit settings.
     *
     * @param pattern pattern string representing the constraints
     * @return parsed constraints or null if the pattern is invalid.
     */
    public static DateConstraints parse(String pattern)
    {
        // Null or blank input yields null, not a default constraint.
        if (pattern == null)
            return null;
        pattern = pattern.trim();
        if (pattern.isEmpty())
            return null;
        DateConstraints c = CACHE.get(pattern);
        if (c != null)
            return c;

        Format formatter = UnitSettingPlugin.getInstance().getDateOnlyFormat();
        // Without a date format nothing can be parsed; null is returned and nothing is cached.
        if (formatter == null)
            return null;

        // Check operators
        Matcher matcher = SINGLE_OPERATOR_PATTERN.matcher(pattern);
        // Forms are tried in order single, prefix, range, plain date; the first to succeed is
        // cached and returned.
        if (matcher.matches() && matcher.groupCount() == 2)
        {
            try
            {
                Operators operator = Operators.getOperator(matcher.group(1).charAt(0));
                Date value = (Date)formatter.parseObject(matcher.group(2));
                // getOperator may yield null for an unrecognised character, which rejects this
                // form.
                if (value != null && operator != null)
                {
                    c = new DateConstraints(operator, null, value, null);
                    CACHE.put(pattern, c);
                    return c;
                }
            }
            catch (ParseException e)
            {
                // do nothing
            }
        }

        // Check placeholder followed by operator and value
        matcher = PREFIX_OPERATOR_PATTERN.matcher(pattern);
        if (matcher.matches() && matcher.groupCount() == 3)
        {
            try
            {
                Operators operator = Operators.getOperator(matcher.group(2).charAt(0));
                Date value = (Date)formatter.parseObject(matcher.group(3));
                if (value != null && operator != null)
                {
                    c = new DateConstraints(operator, null, value, null);
                    CACHE.put(pattern, c);
                    return c;
                }
            }
            catch (ParseException e)
            {
                // do nothing
            }
        }

        // Check ranges
        matcher = RANGE_PATTERN.matcher(pattern);
        if (matcher.matches() && matcher.groupCount() == 5)
        {
            try
            {
                Date value1 = (Date)formatter.parseObject(matcher.group(1));
                Operators operator1 = Operators.getOperator(matcher.group(2).charAt(0));
                Operators operator2 = Operators.getOperator(matcher.group(4).charAt(0));
                Date value2 = (Date)formatter.parseObject(matcher.group(5));
                // The text "d1 op X" reads with X on the right, so its operator is mirrored to
                // express X relative to d1; the upper operator already has X on its left.
                Operators lowerOperator = operator1.getOppositeNumericOperator();
                Operators upperOperator = operator2;

                if (value1 != null && value2 != null && lowerOperator != null && upperOperator != null)
                {
                    c = new DateConstraints(lowerOperator, upperOperator, value1, value2);
                    CACHE.put(pattern, c);
                    return c;
                }
            }
            catch (ParseException e)
            {
                // do nothing
            }
        }

        // A plain date value
        try
        {
            // A bare date means EQUALS that date.
            Date value = (Date)formatter.parseObject(pattern);
            // It was none of the formats
            if (value == null)
                return c;
            c = new DateConstraints(Operators.EQUALS, null, value, null);
            CACHE.put(pattern, c);
            return c;
        }
        catch (ParseException pe)
        {
            // do nothing
        }
        // Invalid pattern
        return c;
    }

    /**
     * Checks if the given value matches this Date constraints
     */
    public boolean accept(Date value)
    {
        // The tested value is normalized to the start of its day; the stored bounds are compared
        // as stored.
        if (value != null)
            value = DateUtils.startOfDay(value);
        return (operator1 == null || operator1.accept(value, getValue1()))
            && (operator2 == null || operator2.accept(value, getValue2()));
    }

}
