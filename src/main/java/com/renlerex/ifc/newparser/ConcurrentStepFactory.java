/*
 * Declares the event stream of a STEP parse. Header entities come first, each bracketed by begin
 * and end events. Then each parser sends instances bracketed by beginInstance and endInstance,
 * with parameter events between them and aggregates nesting. Because the events of several parsers
 * interleave, an implementation keeps the state of an unfinished instance per parser index.
 * Answering HALT ends parsing early.
 */
package com.renlerex.ifc.newparser;

import java.util.List;

import org.eclipse.collections.api.list.primitive.ImmutableByteList;

/**
 * Receives the events of the STEP parsers. Header events come from one parser; instance events
 * come from several parsers at once, each with its own parser index.
 */
public interface ConcurrentStepFactory
{
	/**
	 * What the parser does after an event.
	 */
	enum NextStep
	{
		CONTINUE,
		HALT
	}

	/**
	 * A binary literal: its bytes and the bit count the parser reports with them.
	 */
	record BinaryLiteral(ImmutableByteList bytes, int bitLength)
	{
	}

	/**
	 * An entity of the HEADER section with its parameters; lists stand for aggregates.
	 */
	record HeaderInstance(String name, List<Object> parameters)
	{
	}

	/**
	 * The HEADER section is done. HALT parses no DATA section.
	 */
	NextStep headerParsed() throws StepParseException;

	/**
	 * The DATA section is parsed by the given number of parsers. Called again when the DATA
	 * section is parsed once more from its start.
	 */
	void beginParsingBody(int parserCount);

	void beginHeaderEntity(String name);

	void endHeaderEntity();

	/**
	 * The reference is the number after '#'. Parser indexes run from zero to one less than the
	 * count passed to beginParsingBody.
	 */
	void beginInstance(int parserIndex, long reference, String typeName);

	NextStep endInstance(int parserIndex);

	void addEnumerationValueParameter(int parserIndex, String value, String typeName);

	void addBinaryLiteral(int parserIndex, BinaryLiteral binaryLiteral, String typeName);

	void addNumberLiteral(int parserIndex, double value, String typeName);

	void addStringLiteral(int parserIndex, String value, String typeName);

	void addEntityReference(int parserIndex, long reference, String typeName);

	/**
	 * A '*' parameter, whose value is derived rather than written in the file.
	 */
	void addCalculatedParameter(int parserIndex);

	/**
	 * A '$' parameter, an optional value left unset.
	 */
	void addNullParameter(int parserIndex);

	void beginAggregate(int parserIndex, String typeName);

	void endAggregate(int parserIndex);

	/**
	 * A parser stopped because an event answered HALT. The parse as a whole ends with
	 * {@link #done(StepParserInstance.StepStringCharacterValidation)} or {@link #parseError()}.
	 */
	default void done() throws StepParseException
	{
	}

	/**
	 * All parsers finished the DATA section.
	 */
	void done(StepParserInstance.StepStringCharacterValidation stepStringCharacterValidation);

	/**
	 * A parser failed.
	 */
	void parseError();
}
