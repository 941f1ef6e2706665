/*
 * Built-in formula functions. apply checks the argument count and converts each non-ANY argument
 * with Operator.toNumber, returning the first error it meets. Only then does it pass the converted
 * list to the constant's calculate. Syntax and description text come from resources keyed by the
 * constant name.
 */
package com.renlerex.sae.formula;

import com.renlerex.sae.res.SaeRes;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Each constant is a formula function, called by its name. Number arguments are converted like
 * the operands of the operators; an error value among them, or a wrong number of arguments, is
 * returned as the result.
 */
public enum Function
{
	SUM( ArgType.NUMBERS )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					return numbers( arguments ).stream().mapToDouble( Double::doubleValue ).sum();
				}
			},
	AVERAGE( ArgType.NUMBERS )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					List<Double> numbers = numbers( arguments );
					// With no arguments the division would be by zero, so DIV0 is returned. SUM
					// and MIN/MAX instead yield 0.0.
					if( numbers.isEmpty() )
					{
						return FormulaError.DIV0;
					}
					return numbers.stream().mapToDouble( Double::doubleValue ).sum() / numbers.size();
				}
			},
	MIN( ArgType.NUMBERS )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					return numbers( arguments ).stream().mapToDouble( Double::doubleValue ).min().orElse( 0.0 );
				}
			},
	MAX( ArgType.NUMBERS )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					return numbers( arguments ).stream().mapToDouble( Double::doubleValue ).max().orElse( 0.0 );
				}
			},
	ABS( ArgType.NUMBER )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					return Math.abs( (Double)arguments.get( 0 ) );
				}
			},
	ROUND( ArgType.NUMBER, ArgType.NUMBER )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					// intValue truncates toward zero, so ROUND(2.345, 2.9) uses 2 digits and gives
					// 2.35. A negative count rounds left of the point: ROUND(1250, -2) gives
					// 1300.0.
					int digits = ( (Double)arguments.get( 1 ) ).intValue();
					return BigDecimal.valueOf( (Double)arguments.get( 0 ) ).setScale( digits, RoundingMode.HALF_UP ).doubleValue();
				}
			},
	IF( ArgType.ANY, ArgType.ANY, ArgType.ANY )
			{
				@Override
				Object calculate( final List<Object> arguments )
				{
					// Only the condition is converted, because ANY keeps the branch values as
					// given. Any nonzero number picks the second argument.
					Object condition = Operator.toNumber( arguments.get( 0 ) );
					if( FormulaError.isError( condition ) )
					{
						return condition;
					}
					return (Double)condition != 0.0 ? arguments.get( 1 ) : arguments.get( 2 );
				}
			};

	/**
	 * The argument types; NUMBERS stands for any number of number arguments and comes last.
	 */
	private final ArgType[] argTypes;

	Function( final ArgType... argTypes )
	{
		this.argTypes = argTypes;
	}

	/**
	 * Receives arguments already checked and converted by apply. Number positions can be cast to
	 * Double only because of that.
	 */
	abstract Object calculate( final List<Object> arguments );

	public Object apply( final List<Object> arguments )
	{
		// A trailing NUMBERS makes the count open-ended: SUM, with one type, accepts zero or more
		// arguments, while ROUND needs exactly two.
		boolean variable = argTypes.length > 0 && argTypes[argTypes.length - 1] == ArgType.NUMBERS;
		if( variable ? arguments.size() < argTypes.length - 1 : arguments.size() != argTypes.length )
		{
			return FormulaError.ERROR;
		}
		List<Object> converted = new ArrayList<>( arguments.size() );
		for( int i = 0; i < arguments.size(); ++i )
		{
			Object argument = arguments.get( i );
			// Indexes past the end reuse the last type, so every extra argument of a variable
			// function is converted as a number.
			if( argTypes[Math.min( i, argTypes.length - 1 )] != ArgType.ANY )
			{
				argument = Operator.toNumber( argument );
				if( FormulaError.isError( argument ) )
				{
					return argument;
				}
			}
			converted.add( argument );
		}
		return calculate( converted );
	}

	public String getSyntax()
	{
		return SaeRes.getString( "Function." + name() + ".Syntax" );
	}

	public String getDescription()
	{
		return SaeRes.getString( "Function." + name() + ".Description" );
	}

	private static List<Double> numbers( final List<Object> arguments )
	{
		return arguments.stream().map( Double.class::cast ).toList();
	}
}
