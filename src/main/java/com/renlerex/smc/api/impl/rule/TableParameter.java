/*
 * Table-valued rule parameter described by column names and column types fixed at construction.
 * getValue asks RuleParameterAccessor for the stored table with these columns. When none is found,
 * it falls back to an SMCParameterTable built from the same columns.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.ParameterTable;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.impl.checking.SMCParameterTable;
import com.renlerex.smc.api.model.PropertyType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Represents a table parameter of a rule.
 */
@ExtensionInterface
public final class TableParameter extends RuleParameter<ParameterTable> implements com.renlerex.smc.api.checking.TableParameter {

	private final List<String> columnNames;
	private final List<PropertyType> columnTypes;

	TableParameter(String id, Rule rule, List<String> columnNames, List<PropertyType> columnTypes) {
		super(id, rule);

		Objects.requireNonNull(columnNames);
		Objects.requireNonNull(columnTypes);
		// Both lists are copied and wrapped read-only, so the caller cannot change the column
		// layout afterwards, and the same columns reach both the lookup and the fallback.
		this.columnNames = Collections.unmodifiableList(new ArrayList<>(columnNames));
		this.columnTypes = Collections.unmodifiableList(new ArrayList<>(columnTypes));
	}

	@Override
	public ParameterTable getValue() {
		ParameterTable table = RuleParameterAccessor.getTable(getRule(), getId(), columnNames, columnTypes);
		if (table == null) { // Table not set or found.
			// Callers therefore never get null; the fallback is built with a null first argument
			// and this parameter's columns.
			return new SMCParameterTable(null, columnNames, columnTypes);
		}
		return table;
	}
}
