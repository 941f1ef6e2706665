/*
 * Collects the HEADER section of a STEP file from parser callbacks and asks the parser to halt
 * once the header ends. Each beginHeaderEntity starts a HeaderInstance, and value callbacks append
 * text forms: numbers through Double.toString, references as "#n", derived values as "*" and nulls
 * as "". Aggregates open a nested list that takes the values until endAggregate. headerParsed sets
 * headerComplete, after which values are ignored and getHeaderInstances becomes usable.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.newparser.ConcurrentStepFactory;
import com.renlerex.ifc.newparser.StepParserInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Parse an IFC file's header section, giving you access to the HEADER section's instances.
 */
public class IfcHeaderStepFactory implements ConcurrentStepFactory
{
	/**
	 * In file order; top-level values always go to the last entry.
	 */
	private final List<HeaderInstance> headerInstances = new ArrayList<>();
	/**
	 * Stack of open aggregates whose top receives values. Each new list is also added to its
	 * parent, so nesting is kept.
	 */
	private final List<List<Object>> parameterStack = new ArrayList<>();
	private boolean headerComplete = false;

	public Optional<HeaderInstance> getCurrentHeaderInstance()
	{
		if (headerInstances.isEmpty())
		{
			return Optional.empty();
		}
		// The most recently started entity, or empty before any has begun.
		return Optional.of(headerInstances.get(headerInstances.size() - 1));
	}

	/**
	 * Gets the header instances, i.e. all the FILE_NAME, FILE_DESCRIPTION etc. instances that appear
	 * in the header.
	 *
	 * @return the list of header instances, in the order they appear in the parsed file.
	 */
	public List<HeaderInstance> getHeaderInstances()
	{
		if (headerComplete)
		{
			return headerInstances;
		}

		// Throws until headerParsed has run, so a partly read header is never returned.
		throw new IllegalStateException(IfcHeaderStepFactory.class + ": Attempting to retrieve STEP header instances before the header was parsed.");
	}

	/**
	 * No-op. This instance only handles the header part.
	 * @param capacity
	 */
	@Override
	public void beginParsingBody(int capacity)
	{

	}

	@Override
	public NextStep headerParsed()
	{
		headerComplete = true;
		// Returning HALT asks the parser to stop after the header instead of reading the body.
		return NextStep.HALT;
	}

	@Override
	public void beginInstance(int capacity, long reference, String name)
	{

	}

	@Override
	public void beginHeaderEntity(String name)
	{
		if (!headerComplete)
		{
			// Entities reported after the header is complete are ignored.
			headerInstances.add(new HeaderInstance(name, new ArrayList<>()));
		}
	}

	@Override
	public NextStep endInstance(int argumentCount)
	{
		return NextStep.HALT;
	}

	@Override
	public void endHeaderEntity()
	{

	}

	@Override
	public void addEnumerationValueParameter(int position, String value, String typeName)
	{
		if (!headerComplete)
		{
			addParameter(value);
		}
	}

	@Override
	public void addBinaryLiteral(int position, BinaryLiteral binaryLiteral, String typeName)
	{
		if (!headerComplete)
		{
			throw new IllegalArgumentException("Found binary literal in header, expected string or list. Header entity: " + headerInstances.get(headerInstances.size() - 1).name());
		}
	}

	@Override
	public void addNumberLiteral(int position, double number, String typeName)
	{
		if (!headerComplete)
		{
			// Example: a number 3 is stored as "3.0".
			addParameter(Double.toString(number));
		}
	}

	@Override
	public void addStringLiteral(int position, String literal, String typeName)
	{
		if (!headerComplete)
		{
			addParameter(literal);
		}
	}

	@Override
	public void addEntityReference(int position, long reference, String typeName)
	{
		if (!headerComplete)
		{
			// Example: reference 12 is stored as "#12".
			addParameter("#" + reference);
		}
	}

	private void addParameter(Object parameter)
	{
		if (!headerComplete)
		{
			if (parameterStack.isEmpty())
			{
				// With no aggregate open, the value goes to the last header entity, so one must
				// already have begun.
				headerInstances.get(headerInstances.size() - 1).parameters().add(parameter);
			}
			else
			{
				parameterStack.get(parameterStack.size() - 1).add(parameter);
			}
		}
	}

	@Override
	public void addCalculatedParameter(int position)
	{
		if (!headerComplete)
		{
			addParameter("*");
		}
	}

	@Override
	public void addNullParameter(int position)
	{
		if (!headerComplete)
		{
			addParameter("");
		}
	}

	@Override
	public void beginAggregate(int position, String attributeName)
	{
		if (!headerComplete)
		{
			// Example: ('x','y') adds an empty list to the current target, pushes it, and then 'x'
			// and 'y' fill it, giving ["x","y"] nested in place.
			List<Object> parameters = new ArrayList<>();
			addParameter(parameters);
			parameterStack.add(parameters);
		}
	}

	@Override
	public void endAggregate(int position)
	{
		// Popping the top aggregate makes later values go to the enclosing list, or to the entity
		// itself once none is open.
		parameterStack.remove(parameterStack.size() - 1);
	}

	@Override
	public void done(StepParserInstance.StepStringCharacterValidation stepStringCharacterValidation)
	{

	}

	@Override
	public void parseError()
	{

	}
}
