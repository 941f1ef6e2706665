/*
 * Declares enter and exit callbacks for the formula, expression, function, reference and literal
 * rules; unary, parenthesis and primary nodes have no callbacks of their own and reach a listener
 * only through the every-rule hooks.
 */
package com.renlerex.sae.formula.antlr;

import org.antlr.v4.runtime.tree.ParseTreeListener;

public interface FormulaListener extends ParseTreeListener {
	void enterFormula(FormulaParser.FormulaContext ctx);

	void exitFormula(FormulaParser.FormulaContext ctx);

	void enterExpression(FormulaParser.ExpressionContext ctx);

	void exitExpression(FormulaParser.ExpressionContext ctx);

	void enterFunction(FormulaParser.FunctionContext ctx);

	void exitFunction(FormulaParser.FunctionContext ctx);

	void enterReference(FormulaParser.ReferenceContext ctx);

	void exitReference(FormulaParser.ReferenceContext ctx);

	void enterLiteral(FormulaParser.LiteralContext ctx);

	void exitLiteral(FormulaParser.LiteralContext ctx);
}
