/*
 * Collects the typed parameters of one rule in creation order, keyed by id. Each create method
 * first rejects calls made after freeze and ids already in use, then builds the concrete parameter
 * bound to this container's rule, stores it and returns it. After freeze, no parameters can be
 * added, but asList still returns a read-only snapshot.
 */
package com.renlerex.smc.api.impl.rule;

import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.model.PropertyType;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Container for the rule parameters.
 */
public class RuleParameters implements com.renlerex.smc.api.checking.RuleParameters {

	private final Rule rule;

	/**
	 * LinkedHashMap keeps insertion order, so asList returns parameters in the order they were
	 * created.
	 */
	private final Map<String, RuleParameter<?>> parameters = new LinkedHashMap<>();

	private boolean frozen = false;

	RuleParameters(Rule rule) {
		this.rule = rule;
	}

	/**
	 * Throws IllegalStateException once freeze has been called, so every create method fails after
	 * the rule is initialized.
	 */
	private void checkNotFrozen() {
		if (frozen) {
			throw new IllegalStateException(
					"Attempt to add rule parameters after the rule has been initialized. "
							+ "The rule parameters can be added only during rule construction.");
		}
	}

	private void checkIdUnused(String id) {
		// Ids are checked across all parameter kinds: creating a string parameter with an id
		// already used by a boolean parameter also throws.
		if (parameters.containsKey(id)) {
			throw new IllegalStateException(
					"Attempt to create a parameter with the same id of an existing one.");
		}
	}

	@Override
	public com.renlerex.smc.api.checking.BooleanParameter createBoolean(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		// The parameter is bound to the rule this container was made for, so its getValue and
		// setValue reach that rule's stored value.
		BooleanParameter constraintValueParameter = new BooleanParameter(id, rule);
		parameters.put(id, constraintValueParameter);
		return constraintValueParameter;
	}

	public com.renlerex.smc.api.checking.ClassificationParameter createClassification(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		ClassificationParameter classificationParameter = new ClassificationParameter(id, rule);
		parameters.put(id, classificationParameter);
		return classificationParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.DoubleParameter createDouble(String id, PropertyType propertyType) {
		checkNotFrozen();
		checkIdUnused(id);
		// A null propertyType is rejected by the DoubleParameter constructor after the id checks
		// pass but before anything is put in the map.
		DoubleParameter doubleParameter = new DoubleParameter(id, rule, propertyType);
		parameters.put(id, doubleParameter);
		return doubleParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.EnumerationParameter createEnumeration(String id, List<String> options) {
		checkNotFrozen();
		checkIdUnused(id);
		// A null options list makes the EnumerationParameter constructor throw before the map
		// changes.
		EnumerationParameter checkParameter = new EnumerationParameter(id, rule, options);
		parameters.put(id, checkParameter);
		return checkParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.FilterParameter createFilter(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		FilterParameter filterParameter = new FilterParameter(id, rule);
		parameters.put(id, filterParameter);
		return filterParameter;
	}

	public com.renlerex.smc.api.checking.IntParameter createInt(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		IntParameter integerParameter = new IntParameter(id, rule);
		parameters.put(id, integerParameter);
		return integerParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.PropertyReferenceParameter createPropertyReference(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		PropertyReferenceParameter propertyReferenceParameter = new PropertyReferenceParameter(id, rule);
		parameters.put(id, propertyReferenceParameter);
		return propertyReferenceParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.StringParameter createString(String id) {
		checkNotFrozen();
		checkIdUnused(id);
		StringParameter stringParameter = new StringParameter(id, rule);
		parameters.put(id, stringParameter);
		return stringParameter;
	}

	@Override
	public com.renlerex.smc.api.checking.TableParameter createTable(String id, List<String> columnNames,
			List<PropertyType> columnTypes) {
		checkNotFrozen();
		checkIdUnused(id);
		// TableParameter copies both column lists, so later edits to the caller's lists do not
		// affect the parameter.
		TableParameter tableParameter = new TableParameter(id, rule, columnNames, columnTypes);
		parameters.put(id, tableParameter);
		return tableParameter;
	}

	@Override
	public List<com.renlerex.smc.api.checking.RuleParameter<?>> asList() {
		// The values are copied into a new list and then wrapped read-only, so the result rejects
		// changes and does not reflect parameters added later.
		List<com.renlerex.smc.api.checking.RuleParameter<?>> result = parameters.values().stream()
				.collect(Collectors.toList());
		return Collections.unmodifiableList(result);
	}

	@Override
	public void freeze() {
		this.frozen = true;
	}
}
