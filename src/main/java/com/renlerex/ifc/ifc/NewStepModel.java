/*
 * Collects the instances that the parser threads produce into one list and mirrors each one into a
 * private StepModel, which serves the id index, the GUID view and the inverse attributes. That
 * StepModel is an anonymous subclass whose unique-id accessors defer to the functions given here.
 * It is handed the very same list, so both see every instance. Header entities are kept apart, in
 * the order they arrive.
 */
package com.renlerex.ifc.ifc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.BoundedRangeModel;

/**
 * The step model filled by the concurrent parser. Unique ids are read and written through the
 * given functions; indexing and inverse attributes work as in {@link StepModel}.
 */
public class NewStepModel implements StepModelInterface
{
	private final Mappings mappings;
	private final Function<Object, String> uniqueIdGetter;
	private final List<SuperRoot> allEntities = new ArrayList<>();
	private final Map<String, List<Object>> headerEntities = new LinkedHashMap<>();
	private final StepModel index;

	public NewStepModel(Mappings mappings, Function<Object, String> uniqueIdGetter,
			BiConsumer<Object, String> uniqueIdSetter)
	{
		this.mappings = mappings;
		this.uniqueIdGetter = uniqueIdGetter;
		this.index = new StepModel()
		{
			@Override
			public String getUniqueID(Object data)
			{
				return uniqueIdGetter.apply(data);
			}

			@Override
			public void setUniqueID(Object data, String id)
			{
				uniqueIdSetter.accept(data, id);
			}
		};
		// Shares the list rather than a copy, so instances added later are visible to the index as
		// well.
		index.setEntities(allEntities);
	}

	/**
	 * Called by all parser threads, hence synchronized.
	 */
	public synchronized void addInstance(SuperRoot instance)
	{
		allEntities.add(instance);
		index.addInstance(instance);
	}

	public void addHeaderEntity(String name, List<Object> values)
	{
		// Header events come from a single parser, so this method takes no lock. A repeated name
		// replaces the earlier values but keeps its first position in the order.
		headerEntities.put(name, values);
	}

	public Map<String, List<Object>> getHeaderEntities()
	{
		return headerEntities;
	}

	@Override
	public void initInverse(BoundedRangeModel progress, Object[][] inverseTable)
	{
		index.initInverse(progress, inverseTable);
	}

	@Override
	public String getUniqueID(Object data)
	{
		return uniqueIdGetter.apply(data);
	}

	@Override
	public Map<String, SuperRoot> getIdToInstances()
	{
		return index.getIdToInstances();
	}

	@Override
	public Collection<SuperRoot> getEntitiesWithGUID()
	{
		return index.getEntitiesWithGUID();
	}

	@Override
	public Collection<SuperRoot> getAllImportedEntities()
	{
		return allEntities;
	}

	@Override
	public Mappings getIfcMappings()
	{
		return mappings;
	}
}
