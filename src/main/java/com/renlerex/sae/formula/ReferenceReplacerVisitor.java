/*
 * Rebuilds a parsed formula as a flat list of token strings in which each reference found as a key
 * in the replacement map is swapped for its mapped text. Each visit method returns the tokens for
 * its subtree, and the parent concatenates them in source order. Joining the list therefore
 * reproduces the formula without its original whitespace; for example, with A1 mapped to B2,
 * A1*(C3+1) becomes B2, *, (, C3, +, 1, ).
 */
package com.renlerex.sae.formula;

import com.renlerex.sae.formula.antlr.FormulaBaseVisitor;
import com.renlerex.sae.formula.antlr.FormulaParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReferenceReplacerVisitor extends FormulaBaseVisitor<List<String>>
{
	private final Map<String, String> replacements;

	public ReferenceReplacerVisitor(final Map<String, String> replacements)
	{
		this.replacements = replacements;
	}

	@Override
	public List<String> visitPrimary(final FormulaParser.PrimaryContext context)
	{
		FormulaParser.LiteralContext literal = context.literal();
		if (literal != null)
		{
			return visitLiteral(literal);
		}
		FormulaParser.ParenthesisContext parenthesis = context.parenthesis();
		if (parenthesis != null)
		{
			// Only the inner expression is visited, so the brackets are written back explicitly to
			// keep the grouping.
			List<String> result = new ArrayList<>();
			result.add("(");
			result.addAll(visit(parenthesis.expression()));
			result.add(")");
			return result;
		}
		FormulaParser.FunctionContext function = context.function();
		if (function != null)
		{
			return visit(function);
		}
		FormulaParser.ReferenceContext reference = context.reference();
		if (reference != null)
		{
			final String refStr = reference.getText();
			final String newRefStr = replacements.get(refStr);
			// Lookup uses the reference's exact text, and an unmapped reference is kept as
			// written.
			return List.of(newRefStr != null ? newRefStr : refStr);
		}
		return List.of();
	}

	@Override
	public List<String> visitExpression(final FormulaParser.ExpressionContext context)
	{
		FormulaParser.UnaryContext unary = context.unary();
		if (unary != null)
		{
			return visitUnary(unary);
		}
		// A binary node has exactly the left operand, the operator token and the right operand, so
		// children 0 and 2 are visited recursively.
		if (context.op != null && context.children.size() == 3)
		{
			List<String> result = new ArrayList<>(visit(context.getChild(0)));
			result.add(context.op.getText());
			result.addAll(visit(context.getChild(2)));
			return result;
		}
		FormulaParser.PrimaryContext primary = context.primary();
		if (primary != null)
		{
			return visitPrimary(primary);
		}
		return List.of();
	}

	@Override
	public List<String> visitLiteral(final FormulaParser.LiteralContext context)
	{
		if (context.INT() != null)
		{
			return List.of(context.INT().getText());
		}
		if (context.DOUBLE() != null)
		{
			return List.of(context.DOUBLE().getText());
		}
		if (context.BOOLEAN() != null)
		{
			return List.of(context.BOOLEAN().getText());
		}
		if (context.TEXT() != null)
		{
			return List.of(context.TEXT().getText());
		}
		return List.of();
	}

	@Override
	public List<String> visitFunction(final FormulaParser.FunctionContext context)
	{
		List<String> result = new ArrayList<>();
		result.add(context.FUNC_NAME().getText());
		result.add("(");
		List<FormulaParser.ExpressionContext> expressions = context.expression();
		for (int i = 0; i < expressions.size(); ++i)
		{
			if (i > 0)
			{
				// Arguments are rejoined with semicolons, whatever separator the source text used.
				result.add(";");
			}
			result.addAll(visit(expressions.get(i)));
		}
		result.add(")");
		return result;
	}

	@Override
	public List<String> visitUnary(final FormulaParser.UnaryContext context)
	{
		List<String> result = new ArrayList<>();
		// Only a leading sign is kept; without one, the primary's tokens are returned alone.
		if (context.SUB() != null)
		{
			result.add(context.SUB().getText());
		}
		else if (context.ADD() != null)
		{
			result.add(context.ADD().getText());
		}
		result.addAll(visit(context.primary()));
		return result;
	}
}
