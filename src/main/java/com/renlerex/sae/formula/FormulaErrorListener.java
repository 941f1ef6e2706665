/*
 * Collects syntax error messages from both the lexer and the parser into one list, which is read
 * afterwards through getSyntaxErrors or hasErrors.
 */
package com.renlerex.sae.formula;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.Parser;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.atn.ATNConfigSet;
import org.antlr.v4.runtime.dfa.DFA;

public class FormulaErrorListener
	implements ANTLRErrorListener
{
	private final List<String> syntaxErrors = new ArrayList<>();

	public List<String> getSyntaxErrors()
	{
		return syntaxErrors;
	}

	public boolean hasErrors()
	{
		return !syntaxErrors.isEmpty();
	}

	/**
	 * Keeps only the message text and drops the line, column and offending symbol, so the list
	 * carries no location beyond what msg itself says.
	 */
	@Override
	public void syntaxError(
		Recognizer<?, ?> recognizer,
		Object offendingSymbol,
		int line,
		int charPositionInLine,
		String msg,
		RecognitionException e )
	{
		syntaxErrors.add( msg );
	}

	/**
	 * Ambiguity and full-context reports are parser prediction diagnostics, not syntax errors, so
	 * they are ignored and never reach the error list.
	 */
	@Override
	public void reportAmbiguity(
		Parser recognizer,
		DFA dfa,
		int startIndex,
		int stopIndex,
		boolean exact,
		BitSet ambigAlts,
		ATNConfigSet configs )
	{
	}

	@Override
	public void reportAttemptingFullContext(
		Parser recognizer,
		DFA dfa,
		int startIndex,
		int stopIndex,
		BitSet conflictingAlts,
		ATNConfigSet configs )
	{
	}

	@Override
	public void reportContextSensitivity(
		Parser recognizer,
		DFA dfa,
		int startIndex,
		int stopIndex,
		int prediction,
		ATNConfigSet configs )
	{
	}
}
