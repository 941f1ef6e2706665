/*
 * Defines operators that test a value against a setting, with each constant overriding accept in
 * its own way. Ordering operators read the value on the left: AtLeast means value ≥ setting. They
 * compare same-class Comparables directly and otherwise fall back to doubles when both sides are
 * Numbers. Equality operators compare Booleans by their text, and pattern operators call a
 * PatternMatcher held by their own constant. Contains, NotContains, OneOf and NoneOf reuse Matches
 * or OneOf, so changing those constants also changes the operators built on them.
 */
package com.renlerex.smc.api.model;

import java.lang.reflect.Array;
import java.util.Collection;

public enum OperatorType
{
    AtLeast("≥")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            // A missing value or a missing bound never satisfies the comparison.
            if (integrationValue == null || projectSettingValue == null)
            {
                return false;
            }

            // Integer 5 against Integer 3 uses compareTo. Integer 5 against Double 4.5 skips to
            // the numeric branch and compares 5.0 with 4.5.
            if (integrationValue.getClass() == projectSettingValue.getClass() && integrationValue instanceof Comparable)
            {
                return ((Comparable) integrationValue).compareTo(projectSettingValue) >= 0;
            }
            if (integrationValue instanceof Number && projectSettingValue instanceof Number)
            {
                return Double.compare(((Number)integrationValue).doubleValue(), ((Number)projectSettingValue).doubleValue()) >= 0;
            }
            // Different non-numeric classes, such as a String value against an Integer setting,
            // are never ordered.
            return false;
        }

    },
    /**
     * Same three steps as AtLeast, but with the comparison reversed to ≤.
     */
    AtMost("≤")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                return false;
            }

            if (integrationValue.getClass() == projectSettingValue.getClass() && integrationValue instanceof Comparable)
            {
                return ((Comparable) integrationValue).compareTo(projectSettingValue) <= 0;
            }
            if (integrationValue instanceof Number && projectSettingValue instanceof Number)
            {
                return Double.compare(((Number)integrationValue).doubleValue(), ((Number)projectSettingValue).doubleValue()) <= 0;
            }
            return false;
        }
    },
    /**
     * Wraps a String pattern in asterisks where they are missing: "wall" becomes "*wall*", and
     * "*wall" becomes "*wall*". Patterns that are not Strings pass through unchanged.
     */
    Contains
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (projectSettingValue instanceof String)
            {
                String projectSettingString = (String) projectSettingValue;
                if (!projectSettingString.startsWith("*"))
                {
                    projectSettingString = "*" + projectSettingString;
                }
                if (!projectSettingString.endsWith("*"))
                {
                    projectSettingString = projectSettingString + "*";
                }
                projectSettingValue = projectSettingString;
            }

            // An undefined pattern becomes "*" when the value is a string.
            if (integrationValue instanceof String && projectSettingValue == null)
            {
                projectSettingValue = "*";
            }
            // Uses Matches, so Contains shares the matcher built with true.
            return Matches.accept(integrationValue, projectSettingValue);
        }
    },
    Equals("=")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                // Two nulls are equal; exactly one null is not.
                return (integrationValue == projectSettingValue);
            }
            // A Boolean on either side is compared as text, so true matches the string "true" but
            // not "TRUE".
            if (integrationValue instanceof Boolean || projectSettingValue instanceof Boolean)
            {
                return integrationValue.toString().equals(projectSettingValue.toString());
            }
            // Plain equals with no numeric widening, so Integer 1 and Long 1 are not equal.
            return integrationValue.equals(projectSettingValue);
        }

    },
    /**
     * Same steps as AtLeast with a strict greater-than.
     */
    Greater(">")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                return false;
            }

            if (integrationValue.getClass() == projectSettingValue.getClass() && integrationValue instanceof Comparable)
            {
                return ((Comparable) integrationValue).compareTo(projectSettingValue) > 0;
            }
            if (integrationValue instanceof Number && projectSettingValue instanceof Number)
            {
                return Double.compare(((Number)integrationValue).doubleValue(), ((Number)projectSettingValue).doubleValue()) > 0;
            }
            return false;
        }
    },
    /**
     * Tests only for null; the setting is ignored.
     */
    IsDefined
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return integrationValue != null;
        }
    },
    /**
     * Only arrays count. Null, an empty String or a Collection gives false here and also in
     * IsNotEmpty.
     */
    IsEmpty
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue != null && integrationValue.getClass().isArray())
            {
                // Array.getLength reads primitive and object arrays alike.
                return Array.getLength(integrationValue) == 0;
            }
            return false;
        }
    },
    IsNotEmpty
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue != null && integrationValue.getClass().isArray())
            {
                return Array.getLength(integrationValue) > 0;
            }
            return false;
        }
    },
    /**
     * Exact complement of IsDefined.
     */
    IsUndefined
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return integrationValue == null;
        }
    },
    Matches
    {
        // Each matcher constant is its own anonymous subclass that builds one PatternMatcher when
        // the constant is created. Matches and NotMatches pass true; MatchesCase and
        // NotMatchesCase pass false.
        private final PatternMatcher matcher = new PatternMatcher(true);

        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return matcher.match(integrationValue, projectSettingValue);
        }

    },
    MatchesCase
    {
        private final PatternMatcher matcher = new PatternMatcher(false);

        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return matcher.match(integrationValue, projectSettingValue);
        }

    },
    /**
     * Complement of OneOf, so null against null gives false and null against a non-null setting
     * gives true.
     */
    NoneOf
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return !OneOf.accept(integrationValue, projectSettingValue);
        }
    },
    /**
     * Rewrites the pattern exactly like Contains, then negates the Matches result.
     */
    NotContains
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (projectSettingValue instanceof String)
            {
                String projectSettingString = (String) projectSettingValue;
                if (!projectSettingString.startsWith("*"))
                {
                    projectSettingString = "*" + projectSettingString;
                }
                if (!projectSettingString.endsWith("*"))
                {
                    projectSettingString = projectSettingString + "*";
                }
                projectSettingValue = projectSettingString;
            }

            // An undefined pattern becomes "*" when the value is a string.
            if (integrationValue instanceof String && projectSettingValue == null)
            {
                projectSettingValue = "*";
            }
            return !Matches.accept(integrationValue, projectSettingValue);
        }
    },
    /**
     * Complement of Equals in each of its branches.
     */
    NotEquals("≠")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                return (integrationValue != projectSettingValue);
            }
            if (integrationValue instanceof Boolean || projectSettingValue instanceof Boolean)
            {
                return !integrationValue.toString().equals(projectSettingValue.toString());
            }

            return !integrationValue.equals(projectSettingValue);
        }
    },
    /**
     * Holds its own matcher, separate from the one in Matches, built with the same argument.
     */
    NotMatches
    {
        private final PatternMatcher matcher = new PatternMatcher(true);

        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return !matcher.match(integrationValue, projectSettingValue);
        }

    },
    NotMatchesCase
    {
        private final PatternMatcher matcher = new PatternMatcher(false);

        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            return !matcher.match(integrationValue, projectSettingValue);
        }

    },
    /**
     * The setting is a set of candidates, and the branch is chosen by the setting's runtime class.
     */
    OneOf
    {
        @Override
        public boolean accept(
                Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                // Two nulls count as a match; a single null does not.
                return integrationValue == projectSettingValue;
            }

            // Collection elements go through Matches rather than equals, so each element acts as a
            // pattern. With no hit, control falls to the final false.
            if (projectSettingValue instanceof Collection)
            {
                final Collection value = (Collection) projectSettingValue;
                for (Object object : value)
                {
                    if (Matches.accept(integrationValue, object))
                        return true;
                }
            }
            else if (projectSettingValue.getClass() == double[].class && integrationValue instanceof Number)
            {
                // Double 2.0 against double[]{2.0} matches with ==.
                final double value = ((Number) integrationValue).doubleValue();
                for (final double item : (double[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == float[].class && integrationValue instanceof Number)
            {
                // The value is narrowed to float first, so Double 0.1 becomes 0.1f and matches
                // float[]{0.1f}.
                final float value = ((Number) integrationValue).floatValue();
                for (final float item : (float[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == long[].class && integrationValue instanceof Number)
            {
                final long value = ((Number) integrationValue).longValue();
                for (final long item : (long[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == int[].class && integrationValue instanceof Number)
            {
                // intValue truncates, so Double 2.7 against int[]{2} is accepted.
                final int value = ((Number) integrationValue).intValue();
                for (final int item : (int[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == byte[].class && integrationValue instanceof Byte)
            {
                // Only a Byte value enters this branch. Integer 1 against byte[]{1} falls to the
                // final branch, where an array's equals is identity, so it gives false.
                final byte value = (Byte) integrationValue;
                for (final byte item : (byte[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == boolean[].class && integrationValue instanceof Boolean)
            {
                final boolean value = (Boolean) integrationValue;
                for (final boolean item : (boolean[]) projectSettingValue)
                {
                    if (item == value) return true;
                }
            }
            else if (projectSettingValue.getClass() == String[].class && integrationValue instanceof String)
            {
                // Each String[] entry is tried as a pattern through Matches.
                final String value = integrationValue.toString();
                for (final String pattern : (String[]) projectSettingValue)
                {
                    if (Matches.accept(value, pattern))
                    {
                        return true;
                    }
                }
            }
            else
            {
                // Scalar settings use the setting's equals: Integer 5 matches Integer 5 but not
                // Long 5.
                return projectSettingValue.equals(integrationValue);
            }
            // Reached when a collection or array branch found no matching entry.
            return false;
        }
    },
    /**
     * Same steps as AtLeast with a strict less-than.
     */
    Smaller("<")
    {
        @Override
        public boolean accept(Object integrationValue, Object projectSettingValue)
        {
            if (integrationValue == null || projectSettingValue == null)
            {
                return false;
            }

            if (integrationValue.getClass() == projectSettingValue.getClass() && integrationValue instanceof Comparable)
            {
                return ((Comparable) integrationValue).compareTo(projectSettingValue) < 0;
            }
            if (integrationValue instanceof Number && projectSettingValue instanceof Number)
            {
                return Double.compare(((Number)integrationValue).doubleValue(), ((Number)projectSettingValue).doubleValue()) < 0;
            }
            return false;
        }
    };

    private final String symbol;


    /**
     * Constants without a sign show their name, so Contains.symbol() gives "Contains".
     */
    OperatorType()
    {
        symbol = name();
    }


    OperatorType(String symbol)
    {
        this.symbol = symbol;
    }


    public String symbol()
    {
        return symbol;
    }


    /**
     * The first argument is the value tested; the second is the setting it is tested against.
     */
    public abstract boolean accept(Object integrationValue, Object projectSettingValue);

}
