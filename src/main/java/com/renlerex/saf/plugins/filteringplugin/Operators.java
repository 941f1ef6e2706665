/*
 * Defines a fixed set of filter operators as shared instances, each pairing a resource key and
 * localized label with an evaluator that decides whether an attribute value satisfies a filter
 * value. tuneValue reshapes a raw filter value for its operator, and accept hands the attribute
 * and filter value to the evaluator, which tests every element when the attribute is an Object[].
 * Text operators turn wildcard or "rx:"-prefixed filter values into regular expressions cached per
 * evaluator. Category arrays group the operators offered for numbers, booleans, strings and
 * discrete values, and deserialization maps an instance back to the shared constant through its
 * ordinal.
 */
package com.renlerex.saf.plugins.filteringplugin;

import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@ExtensionInterface
public final class Operators
	implements OperatorInterface {
	private static final long serialVersionUID = 3765658559753254885L;

	/**
	 * The first flag marks a unary operator, whose test ignores the filter value; the second marks
	 * a set operator, whose filter value is reshaped into a collection. Keep the declaration order
	 * here identical to ALL_OPERATORS, because each constant's ordinal comes from its construction
	 * order and readResolve looks it up there.
	 */
	public static final Operators EQUALS = new Operators( false, false, "Operators.Equals", new EqualsEvaluator() );

	public static final Operators NOT_EQUALS =
		new Operators( false, false, "Operators.NotEquals", new NotEqualsEvaluator() );

	public static final Operators AT_MOST = new Operators( false, false, "Operators.AtMost", new AtMostEvaluator() );

	public static final Operators AT_LEAST = new Operators( false, false, "Operators.AtLeast", new AtLeastEvaluator() );

	public static final Operators GREATER =
		new Operators( false, false, "Operators.GreaterThan", new GreaterThanEvaluator() );

	public static final Operators SMALLER =
		new Operators( false, false, "Operators.SmallerThan", new SmallerThanEvaluator() );

	public static final Operators ONE_OF = new Operators( false, true, "Operators.OneOf", new OneOfEvaluator() );

	public static final Operators NONE_OF = new Operators( false, true, "Operators.NoneOf", new NoneOfEvaluator() );

	/**
	 * MATCHES is built case-insensitive and MATCHES_CASE case-sensitive; ONE_OF reuses MATCHES for
	 * each allowed value.
	 */
	public static final Operators MATCHES =
		new Operators( false, false, "Operators.Matches", new MatchesEvaluator( true ) );

	public static final Operators MATCHES_CASE =
		new Operators( false, false, "Operators.MatchesCaseSensitive", new MatchesEvaluator( false ) );

	public static final Operators IS_UNDEFINED =
		new Operators( true, false, "Operators.IsUndefinedOperator", new IsUndefinedEvaluator() );

	public static final Operators CONTAINS = new Operators( false, false, "Operators.Contains", new ContainsEvaluator() );

	public static final Operators IS_DEFINED =
		new Operators( true, false, "Operators.IsDefinedOperator", new IsDefinedEvaluator() );

	public static final Operators IS_EMPTY =
		new Operators( true, false, "Operators.IsEmptyOperator", new IsEmptyEvaluator( true ) );

	public static final Operators IS_NOT_EMPTY =
		new Operators( true, false, "Operators.IsNotEmptyOperator", new IsEmptyEvaluator( false ) );

	/**
	 * Sentinel stored in the pattern cache for a regex that failed to compile; it is compared by
	 * identity and is never used to match text.
	 */
	private static final Pattern errorPattern = Pattern.compile( "ERROR_PATTERN" );

	public static final String REGEX_PREFIX = "rx:";

	public static boolean isRegex( String text )
	{
		return text != null && text.startsWith( REGEX_PREFIX );
	}

	/**
	 * Call only after isRegex returns true: the first three characters are cut without checking
	 * them, and text shorter than the prefix throws. Example: "rx: a+ " gives "a+".
	 */
	public static String removeRegexPrefix( String text )
	{
		return text != null ? text.substring( REGEX_PREFIX.length() )
			.trim()
			: null;
	}

	/**
	 * Static initializers run in textual order, so this reset to 0 happens after all the constants
	 * above are built; they took ordinals 0 to 14 from the field's default value.
	 */
	private static int nextOrdinal = 0;

	/**
	 * Runs before the constructor body, giving each constant the next number in construction
	 * order.
	 */
	private int ordinal = nextOrdinal++;

	/**
	 * Index i must hold the constant whose ordinal is i, since readResolve indexes this array by
	 * ordinal; valueOf and getOperator search it in this order.
	 */
	private static Operators[] ALL_OPERATORS =
		new Operators[] { EQUALS, NOT_EQUALS, AT_MOST, AT_LEAST, GREATER, SMALLER, ONE_OF, NONE_OF, MATCHES,
			MATCHES_CASE, IS_UNDEFINED, CONTAINS, IS_DEFINED, IS_EMPTY, IS_NOT_EMPTY };

	public static final Operators[] NUMBER_OPERATORS =
		new Operators[] { Operators.EQUALS, Operators.GREATER, Operators.SMALLER, Operators.AT_LEAST, Operators.AT_MOST,
			Operators.NOT_EQUALS };

	public static final Operators[] BOOLEAN_OPERATORS =
		new Operators[] { Operators.EQUALS, Operators.NOT_EQUALS, Operators.IS_UNDEFINED, Operators.IS_DEFINED };

	/**
	 * Returned as-is by the getter below, not copied, so a change made by a caller is seen by
	 * every later caller.
	 */
	public static Operators[] STRING_OPERATORS =
		new Operators[] { Operators.CONTAINS, Operators.MATCHES, Operators.MATCHES_CASE, Operators.IS_UNDEFINED,
			Operators.IS_DEFINED };

	public static Operators[] DISCRETE_AND_STRING_OPERATORS =
		new Operators[] { Operators.ONE_OF, Operators.NONE_OF, Operators.CONTAINS, Operators.MATCHES,
			Operators.MATCHES_CASE, Operators.IS_UNDEFINED, Operators.IS_DEFINED };

	/**
	 * Matches the resource key, not the localized label; an unknown or null key gives null.
	 */
	public static Operators valueOf( String value )
	{
		for( Operators operator : ALL_OPERATORS ) {
			if( operator.getKey()
				.equals( value ) ) {
				return operator;
			}
		}
		return null;
	}

	public static Operators[] getStringOperators()
	{
		return STRING_OPERATORS;
	}

	public static Operators[] getNumberOperators()
	{
		return NUMBER_OPERATORS;
	}

	public static Operators[] getDiscreteAndStringOperators()
	{
		return DISCRETE_AND_STRING_OPERATORS;
	}

	public static Operators[] getBooleanOperators()
	{
		return BOOLEAN_OPERATORS;
	}

	/**
	 * Converts wildcard text into a regular expression: '*' becomes ".*", '?' becomes ".", a space
	 * becomes "\s", and regex metacharacters are escaped. A backslash before '*' or '?' keeps it
	 * literal: the backslash was already emitted as two characters, and the second is overwritten,
	 * giving "\*". Example: "a*b?.c" becomes "a.*b.\.c". Input must not be null.
	 */
	public static String escapeSpecialCharacters( String input )
	{
		StringBuilder result = new StringBuilder();
		boolean lastWasBackslash = false;
		int length = input.length();
		for( int i = 0; i < length; i++ ) {
			char c = input.charAt( i );
			switch( c ) {
				case '*':
					if( lastWasBackslash ) {
						result.setCharAt( result.length() - 1, '*' );
					} else {
						result.append( '.' ).append( '*' );
					}
					break;
				case '?':
					if( lastWasBackslash ) {
						result.setCharAt( result.length() - 1, '?' );
					} else {
						result.append( '.' );
					}
					break;
				case '(':
				case ')':
				case '{':
				case '}':
				case '[':
				case ']':
				case '.':
				case '\\':
				case '+':
				case '$':
				case '^':
				case '<':
				case '>':
				case '|':
				case ',':
					result.append( '\\' ).append( c );
					break;
				case ' ':
					// a space matches any whitespace character
					result.append( "\\s" );
					break;
				default:
					result.append( c );
					break;
			}
			// Tracks the raw input character, not the output, so an escaped backslash still makes
			// a following '*' or '?' literal.
			lastWasBackslash = c == '\\';
		}
		return result.toString();
	}

	public static Operators[] values()
	{
		// Returns a copy so no caller can reorder the array that readResolve depends on.
		return Arrays.copyOf( ALL_OPERATORS, ALL_OPERATORS.length );
	}

	/**
	 * Java serialization calls this after reading an instance; every other field is transient, so
	 * only the ordinal is restored, and it is mapped back to the shared constant, falling back to
	 * IS_UNDEFINED when out of range.
	 */
	private Object readResolve()
	{
		return ordinal < ALL_OPERATORS.length ? ALL_OPERATORS[ordinal] : IS_UNDEFINED;
	}

	private final transient OperatorEvaluator evaluator;

	private final transient boolean unary;

	private final transient boolean setOperator;

	private final transient String key;

	private final transient String label;

	/**
	 * Localized text that isEmptyValue counts as undefined.
	 */
	private static final String undefinedText = Res.getString( "UNDEFINED" );

	private Operators( boolean unary, boolean setValueOperator, String key, OperatorEvaluator evaluator )
	{
		this.unary = unary;
		this.setOperator = setValueOperator;
		this.key = key;
		this.evaluator = evaluator;
		// The label is looked up once here; toString returns it and getOperator compares against
		// it.
		this.label = ResourceBundles.getString( PluginResourceBundles.FILTERING_PLUGIN, key );
	}

	@Override
	public boolean accept( Object value, Object key )
	{
		return evaluator.evaluate( value, key );
	}

	protected boolean isSetOperator()
	{
		return setOperator;
	}

	@Override
	public boolean isUnary()
	{
		return unary;
	}

	@Override
	public String getKey()
	{
		return key;
	}

	@Override
	public String toString()
	{
		return label;
	}

	@Override
	public Object tuneValue( Object value )
	{
		return evaluator.tuneValue2( this, value );
	}

	/**
	 * Gives the operator that keeps a comparison true when its two sides are swapped: a > b holds
	 * exactly when b < a, so GREATER maps to SMALLER and AT_MOST to AT_LEAST. EQUALS, NOT_EQUALS
	 * and every non-numeric operator map to themselves.
	 */
	public Operators getOppositeNumericOperator()
	{
		if( this == EQUALS ) {
			return EQUALS;
		}
		if( this == NOT_EQUALS ) {
			return NOT_EQUALS;
		}
		if( this == GREATER ) {
			return SMALLER;
		}
		if( this == AT_MOST ) {
			return AT_LEAST;
		}
		if( this == SMALLER ) {
			return GREATER;
		}
		if( this == AT_LEAST ) {
			return AT_MOST;
		}
		return this;
	}

	private interface OperatorEvaluator {
		boolean evaluate( Object item, Object value );

		Object tuneValue2( Operators operator, Object value );
	}

	private static abstract class AbstractEvaluator
		implements OperatorEvaluator {
		@Override
		public Object tuneValue2( Operators type, Object value )
		{
			if( type.isSetOperator() && !(value instanceof Collection<?>) ) {
				value = value != null ? new Vector<Object>( Arrays.asList( value ) ) : null;
			} else if( !type.isSetOperator() && value instanceof Collection<?> ) {
				value = !((Collection<?>) value).isEmpty() ? ((Collection<?>) value).iterator()
					.next() : null;
			}
			return value;
		}

		/**
		 * An empty array passes, since no element can fail.
		 */
		public boolean testAll( Object[] oneOrManyAttributes, Object valueOrValues )
		{
			for( Object attribute : oneOrManyAttributes ) {
				if( !test( attribute, valueOrValues ) ) {
					return false;
				}
			}
			return true;
		}

		public abstract boolean test( Object oneAttribute, Object valueOrValues );

		@Override
		public boolean evaluate( Object oneOrManyAttributes, Object value )
		{
			if( oneOrManyAttributes instanceof Object[] ) {
				return testAll( (Object[]) oneOrManyAttributes, value );
			}
			return test( oneOrManyAttributes, value );
		}

	}

	private static final class EqualsEvaluator
		extends AbstractEvaluator {
		@Override
		public boolean test( Object object, Object value )
		{
			// Two nulls are equal; null against non-null is not.
			if( object == null || value == null ) {
				return object == value;
			}
			// Values of the same class use equals; differing Number classes compare as doubles, so
			// Integer 2 equals Long 2; any other mix never matches. Double.compare counts NaN
			// equal to NaN and 0.0 unequal to -0.0.
			if( object.getClass() == value.getClass() ) {
				return object.equals( value );
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) == 0;
			}
			return false;
		}
	}

	private static final class NotEqualsEvaluator
		extends AbstractEvaluator {
		@Override
		public boolean test( Object object, Object value )
		{
			// Gives exactly the negation of EqualsEvaluator for every input.
			if( object == null || value == null ) {
				return object != value;
			}
			if( object.getClass() == value.getClass() ) {
				return !object.equals( value );
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) != 0;
			}
			return true;
		}
	}

	private static final class SmallerThanEvaluator
		extends AbstractEvaluator {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean test( Object object, Object value )
		{
			// This and the three comparison evaluators below are false when either side is null,
			// or when the values are neither the same Comparable class nor both numbers;
			// same-class values use compareTo, mixed numbers compare as doubles.
			if( object == null || value == null ) {
				return false;
			}
			if( object.getClass() == value.getClass() && object instanceof Comparable<?> ) {
				return ((Comparable) object).compareTo( value ) < 0;
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) < 0;
			}
			return false;
		}
	}

	private static final class GreaterThanEvaluator
		extends AbstractEvaluator {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean test( Object object, Object value )
		{
			if( object == null || value == null ) {
				return false;
			}
			if( object.getClass() == value.getClass() && object instanceof Comparable<?> ) {
				return ((Comparable) object).compareTo( value ) > 0;
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) > 0;
			}
			return false;
		}
	}

	private static final class AtMostEvaluator
		extends AbstractEvaluator {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean test( Object object, Object value )
		{
			if( object == null || value == null ) {
				return false;
			}
			if( object.getClass() == value.getClass() && object instanceof Comparable<?> ) {
				return ((Comparable) object).compareTo( value ) <= 0;
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) <= 0;
			}
			return false;
		}
	}

	private static final class AtLeastEvaluator
		extends AbstractEvaluator {
		@SuppressWarnings({ "unchecked", "rawtypes" })
		@Override
		public boolean test( Object object, Object value )
		{
			if( object == null || value == null ) {
				return false;
			}
			if( object.getClass() == value.getClass() && object instanceof Comparable<?> ) {
				return ((Comparable) object).compareTo( value ) >= 0;
			}
			if( object instanceof Number && value instanceof Number ) {
				return Double.compare( ((Number) object).doubleValue(), ((Number) value).doubleValue() ) >= 0;
			}
			return false;
		}
	}

	private static final class OneOfEvaluator
		extends AbstractEvaluator {

		@SuppressWarnings("unchecked")
		@Override
		public boolean test( Object object, Object allowedValues )
		{
			// Each allowed value is tried with MATCHES, so wildcards and the regex prefix apply
			// without regard to case; a collection attribute passes if any element matches any
			// allowed value. A filter value that is not a collection is compared with equals
			// instead. Example: "Steel" against ["st*", "iron"] passes through "st*".
			if( object == null || allowedValues == null ) {
				return object == allowedValues;
			}

			if( allowedValues instanceof Collection<?> ) {
				Collection<Object> allowedValueList = (Collection<Object>) allowedValues;
				for( Object allowedValue : allowedValueList ) {
					if( object instanceof Collection<?> ) {
						Collection<?> candidateObjects = (Collection<?>) object;
						for( Object candidateObject : candidateObjects ) {
							if( Operators.MATCHES.accept( candidateObject, allowedValue ) ) {
								return true;
							}
						}
					} else {
						if( Operators.MATCHES.accept( object, allowedValue ) ) {
							return true;
						}
					}
				}
			} else {
				return allowedValues.equals( object );
			}
			return false;
		}
	}

	private static final class NoneOfEvaluator
		extends AbstractEvaluator {

		@Override
		public boolean test( Object object, Object allowedValues )
		{
			// Negates ONE_OF.accept, so a null attribute fails against a null filter value and
			// passes against any other.
			return !Operators.ONE_OF.accept( object, allowedValues );
		}
	}

	private static class MatchesEvaluator
		extends AbstractEvaluator {

		private final boolean caseInsensitive;

		/**
		 * Keyed by the raw filter text, so repeated evaluations of one filter compile it once;
		 * entries are never removed.
		 */
		private final HashMap<String, Pattern> patternCache = new HashMap<String, Pattern>();

		MatchesEvaluator( boolean caseInsensitive )
		{
			this.caseInsensitive = caseInsensitive;
		}

		Pattern compilePattern( String value )
		{
			Pattern pattern = patternCache.get( value );
			if( pattern != null ) {
				return pattern;
			}
			String v1 = value;

			// DOTALL lets ".*" from a wildcard run across line breaks; UNICODE_CASE extends case
			// folding beyond ASCII when case is ignored.
			int flags = (caseInsensitive ? (Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE) : 0)
				| Pattern.MULTILINE | Pattern.DOTALL;

			if( Operators.isRegex( v1 ) ) {
				String regularExpression = Operators.removeRegexPrefix( v1 );
				try {
					pattern = Pattern.compile( regularExpression, flags );
				} catch( PatternSyntaxException e ) {
					pattern = errorPattern; // do not try to compile at every evaluation
				}
			} else {
				String regularExpression = escapeSpecialCharacters( v1 );
				pattern = Pattern.compile( regularExpression, flags );
			}
			patternCache.put( value, pattern ); // store also error patterns
			return pattern;
		}

		@Override
		public boolean test( Object object, Object allowedValues )
		{
			if( object == null || allowedValues == null ) {
				// A null attribute matches only a null filter value or the filter "*".
				return object == allowedValues || "*".equals( allowedValues );
			}

			String text = object.toString();
			String value = allowedValues.toString();

			// A regex filter must match the whole text, not just a part of it.
			if( isRegex( value ) ) {
				Pattern pattern = compilePattern( value );
				if( pattern == errorPattern ) { // KNOWN ERROR PATTERN
					return false;
				}
				return pattern.matcher( text )
					.matches();
			}

			// A lone "*" passes without compiling; other wildcards are escaped and compiled, so
			// "ab?" becomes "ab." and matches "abc" but not "abcd".
			if( value.indexOf( '*' ) != -1 || value.indexOf( '?' ) != -1 ) { // consider as wildcard query
				if( "*".equals( allowedValues ) ) {
					return true;
				}
				return compilePattern( value ).matcher( text )
					.matches();
			}

			// Without wildcards the whole text must equal the filter, ignoring case only for the
			// case-insensitive instance.
			if( this.caseInsensitive ) {
				return value.equalsIgnoreCase( text );
			}
			return value.equals( text );
		}
	}

	private static class ContainsEvaluator
		extends MatchesEvaluator {

		ContainsEvaluator()
		{
			super( true );
		}

		@Override
		public boolean test( Object object, Object allowedValues )
		{
			// Example: "abc", "abc*" and "*abc" all become "*abc*", so the filter matches text
			// containing "abc" anywhere, ignoring case; "*abc*" and non-String filter values pass
			// through unchanged. Text with the "rx:" prefix is wrapped too, so it no longer starts
			// with the prefix and is read as wildcard text.
			String value = null;

			if( allowedValues instanceof String ) {
				if( ((String) allowedValues).length() == 0 ) {
					// an empty text matches everything
					allowedValues = "*";
				} else {
					final boolean atEnd = ((String) allowedValues).endsWith( "*" );
					final boolean atStart = ((String) allowedValues).startsWith( "*" );

					if( atStart || atEnd ) {
						if( !atEnd ) {
							value = (String) allowedValues + "*"; // ending should be also added
							allowedValues = value;
						} else if( !atStart ) {
							value = "*" + (String) allowedValues; // starting should be also added
							allowedValues = value;
						}
					} else {
						value = "*" + (String) allowedValues + "*";
						allowedValues = value;
					}

				}
			}
			return super.test( object, allowedValues );
		}
	}

	private static class IsUndefinedEvaluator
		extends AbstractEvaluator {

		@Override
		public Object tuneValue2( Operators type, Object value )
		{
			// value not needed
			return null;
		}

		@Override
		public boolean test( Object object, Object shouldBeEmpty )
		{
			return isEmptyValue( object );
		}
	}

	private static class IsDefinedEvaluator
		extends AbstractEvaluator {

		@Override
		public Object tuneValue2( Operators type, Object value )
		{
			// value not needed
			return null;
		}

		@Override
		public boolean test( Object object, Object shouldBeNotEmpty )
		{
			return !isEmptyValue( object );
		}
	}

	private static class IsEmptyEvaluator
		extends AbstractEvaluator {

		private boolean expected;

		/**
		 * Expected is true for IS_EMPTY and false for IS_NOT_EMPTY.
		 */
		public IsEmptyEvaluator( boolean expected )
		{
			this.expected = expected;
		}

		@Override
		public Object tuneValue2( Operators type, Object value )
		{
			// Returns the value unchanged, skipping the base class reshaping into a collection or
			// single value.
			return value;
		}

		@Override
		public boolean test( Object object, Object shouldBeEmpty )
		{
			// Only collections are judged; any other attribute, null included, fails both IS_EMPTY
			// and IS_NOT_EMPTY.
			if( object instanceof Collection<?> ) {
				return ((Collection<?>) object).isEmpty() == expected;
			}
			return false;
		}
	}

	/**
	 * Treats null, the empty string, the localized undefined text and an empty collection as
	 * undefined; everything else counts as defined.
	 */
	private static boolean isEmptyValue( Object object )
	{
		return object == null || "".equals( object ) || undefinedText.equals( object )
			|| (object instanceof Collection<?> && ((Collection<?>) object).isEmpty());
	}

	/**
	 * Finds the operator whose localized label is exactly this one character, or null, so the
	 * result depends on the resource bundle text.
	 */
	public static Operators getOperator( char c )
	{
		String text = Character.toString( c );
		for( Operators operator : ALL_OPERATORS ) {
			if( operator.toString()
				.equals( text ) ) {
				return operator;
			}
		}
		return null;
	}
}
