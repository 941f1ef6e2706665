/*
 * Collects the distinct text of every reference met while visiting a parse tree and reports it
 * sorted as plain strings, so A10 sorts before A2.
 */
package com.renlerex.sae.formula;

import com.renlerex.sae.formula.antlr.FormulaBaseVisitor;
import com.renlerex.sae.formula.antlr.FormulaParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ReferenceVisitor extends FormulaBaseVisitor<Object>
{
	private final Set<String> references = new HashSet<>();

	public List<String> getReferences()
	{
		return references.stream().sorted().toList();
	}

	@Override
	public Object visitReference(final FormulaParser.ReferenceContext ctx)
	{
		references.add(ctx.getText());
		return null;
	}
}
