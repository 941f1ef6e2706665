/*
 * Walks a parsed formula tree and computes its value. An expression is a unary node, a three-child
 * binary node whose operator token selects an Operator, or a primary. Primaries are parenthesised
 * expressions, function calls, references read through the value getter, or literals turned into
 * Integer, Double, Boolean or String. Unknown operators and functions throw
 * UnsupportedOperationException, while unknown references and unmatched nodes give null.
 */
package com.renlerex.sae.formula;

import com.renlerex.sae.formula.antlr.FormulaBaseVisitor;
import com.renlerex.sae.formula.antlr.FormulaParser;

import java.util.List;

public class FormulaEvaluator extends FormulaBaseVisitor<Object>
{
	private final FormulaReferenceValueGetter referenceValueGetter;

	public FormulaEvaluator( FormulaReferenceValueGetter referenceValueGetter )
	{
		this.referenceValueGetter = referenceValueGetter;
	}

	@Override
	public Object visitPrimary( FormulaParser.PrimaryContext ctx )
	{
		var parenthesis = ctx.parenthesis();
		if( parenthesis != null )
		{
			return visit( parenthesis.expression() );
		}

		var function = ctx.function();
		if( function != null )
		{
			return visit( function );
		}

		var reference = ctx.reference();
		if( reference != null )
		{
			String referenceName = reference.getText();
			// A reference the getter does not know yields null rather than an error value, and
			// operators or functions then receive that null as an operand.
			if( referenceValueGetter.containsKey( referenceName ) )
			{
				return referenceValueGetter.get( referenceName );
			}
			else
			{
				return null;
			}
		}

		var literal = ctx.literal();
		if( literal != null )
		{
			return visitLiteral( literal );
		}

		return null;
	}

	@Override
	public Object visitExpression( FormulaParser.ExpressionContext ctx )
	{
		var unary = ctx.unary();
		if( unary != null )
		{
			return visitUnary( unary );
		}
		else if( ctx.op != null && ctx.children.size() == 3 )
		{
			// Children 0 and 2 are the operand subtrees and child 1 is the operator token, so both
			// sides are evaluated, left first, before the operator applies.
			return applyBinaryOperator( visit( ctx.getChild( 0 ) ), visit( ctx.getChild( 2 ) ), ctx.op.getType() );
		}
		else
		{
			var primary = ctx.primary();
			if( primary != null )
			{
				return visit( primary );
			}
		}

		return null;
	}

	// operatorType is the parser's token type of the operator
	private Object applyBinaryOperator( Object obj1, Object obj2, int operatorType )
	{
		// Maps the parser's numeric token types onto operators, so these labels have to follow the
		// generated parser's numbering; any other type throws.
		return switch( operatorType )
		{
			case 5 -> Operator.MUL.apply( obj1, obj2 );
			case 6 -> Operator.DIV.apply( obj1, obj2 );
			case 7 -> Operator.POW.apply( obj1, obj2 );
			case 8 -> Operator.ADD.apply( obj1, obj2 );
			case 9 -> Operator.SUB.apply( obj1, obj2 );
			case 10 -> Operator.GT.apply( obj1, obj2 );
			case 11 -> Operator.LT.apply( obj1, obj2 );
			case 12 -> Operator.GTE.apply( obj1, obj2 );
			case 13 -> Operator.LTE.apply( obj1, obj2 );
			case 14 -> Operator.EQ.apply( obj1, obj2 );
			case 15 -> Operator.NE.apply( obj1, obj2 );
			case 16 -> Operator.AMP.apply( obj1, obj2 );
			default -> throw new UnsupportedOperationException( "Unsupported operation: " + operatorType );
		};
	}

	@Override
	public Object visitLiteral( FormulaParser.LiteralContext ctx )
	{
		if( ctx.INT() != null )
		{
			// Values above int range, such as 2147483648, are returned as Double.
			String text = ctx.INT().getText();
			try
			{
				return Integer.parseInt( text );
			}
			catch( NumberFormatException e )
			{
				return Double.parseDouble( text );
			}
		}

		if( ctx.DOUBLE() != null )
		{
			return Double.parseDouble( ctx.DOUBLE().getText() );
		}

		if( ctx.BOOLEAN() != null )
		{
			// Case-sensitive: only the exact text TRUE gives true, and every other BOOLEAN token
			// gives false.
			return ctx.BOOLEAN().getText().equals( "TRUE" );
		}

		if( ctx.TEXT() != null )
		{
			// remove the escaped quotation marks from the Text
			return ctx.TEXT().getText().replace( "\"", "" );
		}
		return null;
	}

	@Override
	public Object visitFunction( FormulaParser.FunctionContext ctx )
	{
		// All arguments are evaluated before the name is looked up, so even an unknown function
		// evaluates its arguments first.
		List<Object> arguments = ctx.expression().stream().map( this::visit ).toList();

		String functionName = ctx.FUNC_NAME().getText();

		try
		{
			// valueOf needs the exact name; its IllegalArgumentException, or one thrown from
			// apply, is rethrown as UnsupportedOperationException.
			return Function.valueOf( functionName ).apply( arguments );
		}
		catch( IllegalArgumentException e )
		{
			throw new UnsupportedOperationException( "Unsupported function: " + functionName );
		}
	}

	@Override
	public Object visitUnary( FormulaParser.UnaryContext ctx )
	{
		// Minus negates an Integer or Double, flips a Boolean and prefixes a String with "-"; plus
		// only changes Strings. Anything else, null included, passes through, so -TRUE gives false
		// and +5 gives 5. Negating Integer.MIN_VALUE wraps to itself.
		Object primary = visit( ctx.primary() );
		if( ctx.SUB() != null )
		{
			if( primary instanceof Integer i )
			{
				return -i;
			}
			else if( primary instanceof Double d )
			{
				return -d;
			}
			else if( primary instanceof Boolean b )
			{
				return !b;
			}
			else if( primary instanceof String s )
			{
				return "-" + s;
			}
		}
		else if( ctx.ADD() != null && primary instanceof String s )
		{
			return "+" + s;
		}

		return primary;
	}
}
