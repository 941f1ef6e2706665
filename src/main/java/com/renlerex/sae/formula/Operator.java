/*
 * Evaluates binary formula operators on loosely typed operands and returns either a result value
 * or an error value. The arithmetic and ordering constants convert both sides through toNumber and
 * then apply a double lambda in applyNumeric. EQ and NE compare the raw values through
 * valuesEqual, and AMP joins them as text. Any operand that FormulaError.isError flags is returned
 * unchanged instead of being combined, and the left operand wins when both are errors.
 */
package com.renlerex.sae.formula;

import java.util.Locale;
import java.util.Objects;
import java.util.function.BiFunction;

enum Operator
{
	MUL
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, (x, y) -> x * y);
				}
			},
	DIV
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					// The divisor is converted before anything else, so a null or false divisor
					// becomes 0.0 and the result is "#DIV/0!" even when the left operand is an
					// error.
					Object rightNumber = toNumber(right);
					if (Objects.equals(rightNumber, 0.0))
					{
						return "#DIV/0!";
					}
					return applyNumeric(left, rightNumber, (x, y) -> x / y);
				}
			},
	POW
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, Math::pow);
				}
			},
	ADD
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, Double::sum);
				}
			},
	SUB
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, (x, y) -> x - y);
				}
			},
	GT
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					// The ordering constants return a Boolean rather than a number; for example
					// "3" > 2 gives true once both sides have become doubles.
					return applyNumeric(left, right, (x, y) -> x > y);
				}
			},
	LT
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, (x, y) -> x < y);
				}
			},
	GTE
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, (x, y) -> x >= y);
				}
			},
	LTE
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyNumeric(left, right, (x, y) -> x <= y);
				}
			},
	EQ
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					// No conversion happens here, so the number 1 and the text "1" are not equal,
					// while null equals null.
					return applyPropagatingErrors(left, right, Operator::valuesEqual);
				}
			},
	NE
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					return applyPropagatingErrors(left, right, (x, y) -> !Operator.valuesEqual(x, y));
				}
			},
	AMP
			{
				@Override
				Object apply(final Object left, final Object right)
				{
					Object value1 = left;
					if (FormulaError.isError(left))
					{
						return left;
					}
					// A missing operand joins as empty text and a Boolean as upper-case TRUE or
					// FALSE; numbers keep Java's toString, so 1.0 joined with "x" gives "1.0x".
					if (left == null)
					{
						value1 = "";
					}
					else if (left instanceof Boolean)
					{
						value1 = left.toString().toUpperCase(Locale.getDefault());
					}
					Object value2 = right;
					if (FormulaError.isError(right))
					{
						return right;
					}
					if (right == null)
					{
						value2 = "";
					}
					else if (right instanceof Boolean)
					{
						value2 = right.toString().toUpperCase(Locale.getDefault());
					}
					return applyPropagatingErrors(value1, value2, (x, y) -> x.toString() + y.toString());
				}
			};

	// Numbers are compared by their double value, everything else by equals.
	private static boolean valuesEqual(final Object left, final Object right)
	{
		// Mixed numeric types compare by value, so an Integer 2 equals a Double 2.0.
		if (left instanceof Number num1 && right instanceof Number num2)
		{
			return num1.doubleValue() == num2.doubleValue();
		}
		return Objects.equals(left, right);
	}

	abstract Object apply(final Object left, final Object right);

	static Object applyPropagatingErrors(final Object left,
									final Object right,
									final BiFunction<Object, Object, Object> function)
	{
		if (FormulaError.isError(left))
		{
			return left;
		}
		if (FormulaError.isError(right))
		{
			return right;
		}
		return function.apply(left, right);
	}

	static Object applyNumeric(final Object left, final Object right, final BiFunction<Double, Double, Object> function)
	{
		Object leftNumber = toNumber(left);
		if (FormulaError.isError(leftNumber))
		{
			return leftNumber;
		}
		Object rightNumber = toNumber(right);
		if (FormulaError.isError(rightNumber))
		{
			return rightNumber;
		}
		// The casts rely on toNumber yielding a Double for every value that isError does not flag.
		return function.apply((Double)leftNumber, (Double)rightNumber);
	}

	static Object toNumber(final Object operand)
	{
		if (FormulaError.isError(operand))
		{
			return operand;
		}
		// A missing operand counts as zero, so null + 5 gives 5.0.
		if (operand == null)
		{
			return 0.0;
		}
		if (operand instanceof Double)
		{
			return operand;
		}
		if (operand instanceof final Number number)
		{
			return number.doubleValue();
		}
		if (operand instanceof final Boolean bool)
		{
			return bool ? 1.0 : 0.0;
		}
		if (operand instanceof final String stringValue)
		{
			try
			{
				// parseDouble accepts surrounding whitespace and exponents such as "1e3"; text
				// that fails to parse becomes "#NUM!", as does any type not handled above.
				return Double.parseDouble(stringValue);
			}
			catch (final NumberFormatException exc)
			{
				return "#NUM!";
			}
		}
		return "#NUM!";
	}
}
