/*
 * Default visitor in which each rule method just visits the children. With the standard
 * aggregation the result is that of the last child visited, so a subclass overrides any rule whose
 * value combines several children, as ReferenceReplacerVisitor does.
 */
package com.renlerex.sae.formula.antlr;

import org.antlr.v4.runtime.tree.AbstractParseTreeVisitor;

public class FormulaBaseVisitor<T> extends AbstractParseTreeVisitor<T> implements FormulaVisitor<T>
{
	@Override public T visitFormula(FormulaParser.FormulaContext ctx) { return visitChildren(ctx); }
	@Override public T visitExpression(FormulaParser.ExpressionContext ctx) { return visitChildren(ctx); }
	@Override public T visitUnary(FormulaParser.UnaryContext ctx) { return visitChildren(ctx); }
	@Override public T visitParenthesis(FormulaParser.ParenthesisContext ctx) { return visitChildren(ctx); }
	@Override public T visitPrimary(FormulaParser.PrimaryContext ctx) { return visitChildren(ctx); }
	@Override public T visitFunction(FormulaParser.FunctionContext ctx) { return visitChildren(ctx); }
	@Override public T visitReference(FormulaParser.ReferenceContext ctx) { return visitChildren(ctx); }
	@Override public T visitLiteral(FormulaParser.LiteralContext ctx) { return visitChildren(ctx); }
}
