/*
 * No-op implementation of the formula listener, so a subclass overrides only the callbacks it
 * needs while a parse tree walker fires enter and exit for each rule node.
 */
package com.renlerex.sae.formula.antlr;

import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.TerminalNode;

public class FormulaBaseListener implements FormulaListener
{
	@Override public void enterFormula(FormulaParser.FormulaContext ctx) { }
	@Override public void exitFormula(FormulaParser.FormulaContext ctx) { }
	@Override public void enterExpression(FormulaParser.ExpressionContext ctx) { }
	@Override public void exitExpression(FormulaParser.ExpressionContext ctx) { }
	@Override public void enterFunction(FormulaParser.FunctionContext ctx) { }
	@Override public void exitFunction(FormulaParser.FunctionContext ctx) { }
	@Override public void enterReference(FormulaParser.ReferenceContext ctx) { }
	@Override public void exitReference(FormulaParser.ReferenceContext ctx) { }
	@Override public void enterLiteral(FormulaParser.LiteralContext ctx) { }
	@Override public void exitLiteral(FormulaParser.LiteralContext ctx) { }

	/**
	 * The walker calls enterEveryRule before the rule-specific enter method and exitEveryRule
	 * after the rule-specific exit; visitErrorNode receives nodes the parser inserted during error
	 * recovery.
	 */
	@Override public void enterEveryRule(ParserRuleContext ctx) { }
	@Override public void exitEveryRule(ParserRuleContext ctx) { }
	@Override public void visitTerminal(TerminalNode node) { }
	@Override public void visitErrorNode(ErrorNode node) { }
}
