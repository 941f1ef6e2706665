/*
 * Declares one visit method per grammar rule, eight in all, each returning a value of type T so
 * visitors can build results bottom-up through the tree.
 */
package com.renlerex.sae.formula.antlr;

import org.antlr.v4.runtime.tree.ParseTreeVisitor;

public interface FormulaVisitor<T> extends ParseTreeVisitor<T> {
	T visitFormula(FormulaParser.FormulaContext ctx);

	T visitExpression(FormulaParser.ExpressionContext ctx);

	T visitUnary(FormulaParser.UnaryContext ctx);

	T visitParenthesis(FormulaParser.ParenthesisContext ctx);

	T visitPrimary(FormulaParser.PrimaryContext ctx);

	T visitFunction(FormulaParser.FunctionContext ctx);

	T visitReference(FormulaParser.ReferenceContext ctx);

	T visitLiteral(FormulaParser.LiteralContext ctx);
}
