/*
 * Parses formula text with the generated lexer and parser, keeps one Formula for each distinct
 * input string, and evaluates or rewrites the stored parse tree. parse strips a leading "=",
 * collects syntax errors through a FormulaErrorListener, gathers references only when parsing
 * succeeded, and localizes the error texts. Evaluation and reference replacement are refused once
 * any error was recorded.
 */
package com.renlerex.sae.formula;

import com.renlerex.sae.formula.antlr.FormulaLexer;
import com.renlerex.sae.formula.antlr.FormulaParser;
import com.renlerex.sae.res.SaeRes;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;

/**
 * A single formula in Redox notation.
 */
public class Formula
{
	// Translations for parser error messages
	private static final String tokenRecognitionMessage = SaeRes.getString( "Formula.Error.FormulaTokenRecognition" );
	private static final String mismatchedInputMessage = SaeRes.getString( "Formula.Error.MismatchedInput" );
	private static final String noViableAlternativeMessage = SaeRes.getString( "Formula.Error.NoViableAlternative" );
	private static final String extraneousInputMessage = SaeRes.getString( "Formula.Error.ExtraneousInput" );
	private static final String expectingMessage = SaeRes.getString( "Formula.Error.Expecting" );

	private static final List<String> localizedErrorMessages = List.of(
		tokenRecognitionMessage,
		mismatchedInputMessage,
		noViableAlternativeMessage,
		extraneousInputMessage,
		expectingMessage );

	/**
	 * Keyed by the exact string passed to parseFormula, before any "=" is stripped, so "=A+1" and
	 * "A+1" are parsed and stored separately; entries are never removed.
	 */
	private static final Map<String, Formula> parsedFormulaCache = new ConcurrentHashMap<>();

	/** The redox expression of the formula */
	private final String source;

	private final FormulaParser.ExpressionContext parseTree;

	private final List<String> errors;

	private final List<String> references;

	private Formula(
		String source,
		FormulaParser.ExpressionContext parseTree,
		List<String> references,
		List<String> errors )
	{
		this.source = source;
		this.parseTree = parseTree;
		this.errors = errors;
		this.references = references;
	}

	public static Formula parseFormula( String formula )
	{
		return parsedFormulaCache.computeIfAbsent(
			formula,
			Formula::parse );
	}

	private static Formula parse( String formula )
	{
		// a leading "=" is not part of the expression
		if( formula.startsWith( "=" ) )
		{
			formula = formula.substring( 1 );
		}

		var errorListener = new FormulaErrorListener();

		// Syntax errors do not throw here; they land in errorListener and the parser still returns
		// a tree.
		var start = createParser( formula, errorListener ).formula().expression();

		// Identical raw messages collapse to one, and the final list is sorted alphabetically
		// after translation, not by position in the formula.
		List<String> errors = errorListener.getSyntaxErrors();

		var referenceFinder = new ReferenceVisitor();

		if( errors.isEmpty() )
		{
			// Collect references since no error
			referenceFinder.visit( start );
		}

		// Translate error messages to user locale
		errors =
			errors.stream().distinct().map( Formula::translateErrorMessage ).sorted().toList();

		// Stores the text without its leading "=", so replaceReferences on a formula with errors
		// returns it without that sign.
		return new Formula( formula, start, referenceFinder.getReferences(), errors );
	}

	/**
	 * Replaces the English phrases in this order, so "mismatched input 'x' expecting ')'" gets
	 * both its mismatched-input and expecting parts localized; a message matching none passes
	 * through unchanged.
	 */
	private static String translateErrorMessage( String errorMessage )
	{
		return errorMessage
			.replace( "token recognition error at:", tokenRecognitionMessage )
			.replace( "mismatched input", mismatchedInputMessage )
			.replace( "no viable alternative", noViableAlternativeMessage )
			.replace( "extraneous input", extraneousInputMessage )
			.replace( "expecting", expectingMessage );
	}

	private static FormulaParser createParser( String formula, FormulaErrorListener errorListener )
	{
		var lexer = new FormulaLexer( CharStreams.fromString( formula ) );

		// The lexer's default listener would print to the console, and swapping it puts lexing
		// errors into the same list as parsing errors.
		lexer.removeErrorListeners();
		lexer.addErrorListener( errorListener );

		var tokens = new CommonTokenStream( lexer );

		var parser = new FormulaParser( tokens );

		// stop printing errors in console
		parser.removeErrorListeners();
		// instead collect errors
		parser.addErrorListener( errorListener );

		return parser;
	}

	public List<String> getReferences()
	{
		return references;
	}

	/**
	 * Returns the source unchanged for a formula with errors; otherwise the replacer visitor
	 * yields text pieces with references renamed per the map, joined with no separator.
	 */
	public String replaceReferences( Map<String, String> newReferenceNames )
	{
		if( hasErrors() )
		{
			return source;
		}
		var newReferenceParts = new ReferenceReplacerVisitor( newReferenceNames ).visit( parseTree );
		return String.join( "", (Iterable<String>) newReferenceParts );
	}

	/**
	 * Strips one "=" before the lookup, so the cache key is the text after it, and parse may then
	 * strip a second one.
	 */
	public static List<String> validate( String formula )
	{
		// Support formulas beginning with "=".
		if( formula.startsWith( "=" ) )
		{
			formula = formula.substring( 1 );
		}

		var redoxFormula = parseFormula( formula );

		return redoxFormula.getErrors();
	}

	/**
	 * A formula with errors gives "#VALUE!" here, but "Error" from the instance method.
	 */
	public static Object evaluate( String formula, FormulaReferenceValueGetter value )
	{
		Formula redoxFormula = parseFormula( formula );
		if( redoxFormula.hasErrors() )
		{
			return "#VALUE!";
		}

		// The cached instance is shared by every caller that passes the same string, so
		// evaluations of one formula through this method run one at a time.
		synchronized( redoxFormula )
		{
			return redoxFormula.evaluate( value );
		}
	}

	public Object evaluate( FormulaReferenceValueGetter valueGetter )
	{
		if( hasErrors() )
		{
			return "Error";
		}

		return new FormulaEvaluator( valueGetter ).visit( parseTree );
	}

	public boolean hasErrors()
	{
		return !errors.isEmpty();
	}

	public List<String> getErrors()
	{
		return errors;
	}
}
