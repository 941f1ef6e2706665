/*
 * Builds an IFC model from the events of a STEP parser that can run several parsers over the DATA
 * section, each one named by a parserIndex. During the header, one handler passes every event to
 * the header factory and records the schema version from FILE_SCHEMA. beginParsingBody then sizes
 * every per-parser array and creates the mappings, model and step model for that schema. Each
 * parser index has its own handler slot, current instance, attribute cursor, aggregate stacks and
 * id map, and the handler in a slot is swapped between normal data, aggregate filling and two
 * skipping modes. References a parser cannot find in its own map are queued and patched in done by
 * searching every parser's map in parallel.
 */
package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.ifc.ifc.Attribute;
import com.renlerex.ifc.ifc.BINARY;
import com.renlerex.ifc.ifc.CompleteType;
import com.renlerex.ifc.ifc.EXPRESS_SIMPLE;
import com.renlerex.ifc.ifc.INTEGER;
import com.renlerex.ifc.ifc.InstanceReference;
import com.renlerex.ifc.ifc.KindOfType;
import com.renlerex.ifc.ifc.LazyClass;
import com.renlerex.ifc.ifc.LazyConstructor;
import com.renlerex.ifc.ifc.LazyEnumerationEntries;
import com.renlerex.ifc.ifc.Mappings;
import com.renlerex.ifc.ifc.NUMBER;
import com.renlerex.ifc.ifc.NUMERIC;
import com.renlerex.ifc.ifc.NewStepModel;
import com.renlerex.ifc.ifc.REAL;
import com.renlerex.ifc.ifc.STRING;
import com.renlerex.ifc.ifc.SuperRoot;
import com.renlerex.ifc.ifc.TypeMethods;
import com.renlerex.ifc.ifc.WrappedTypeInfo;
import com.renlerex.ifc.newparser.ConcurrentStepFactory;
import com.renlerex.ifc.newparser.StepParserInstance;
import com.renlerex.proxy.ImportProxies;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.step.ifc2x.IFCCOLOURRGB;
import com.renlerex.saf.plugins.ifcplugin.actions.IFCImportMode;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcModelInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

import org.eclipse.collections.api.map.primitive.MutableIntObjectMap;
import org.eclipse.collections.impl.factory.primitive.IntObjectMaps;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each parser callback is forwarded to handlers[parserIndex], or to handlers[0] for header
 * callbacks, under a listener method whose name differs from the callback. For example,
 * beginInstance reaches onIntegerAttribute, endInstance reaches onEntityBegin, beginAggregate
 * reaches onEntityAttribute and endAggregate reaches onEntityDone. Trace that table before
 * changing a handler method.
 */
public class ConcurrentIfcStepFactory implements ConcurrentStepFactory
{

	private static final Logger logger = LoggerFactory.getLogger(ConcurrentIfcStepFactory.class);

	/**
	 * Returned by currentAttribute when a parameter has no matching schema attribute. Its getter
	 * logs and returns null and its setter only logs, so surplus parameters are absorbed without
	 * throwing.
	 */
	private final Attribute unknownAttribute = new Attribute("NOT_IN_SCHEMA",
		new CompleteType(new LazyClass(Object.class), "STRING", null), root -> {
		logger.warn("Attempted to get an attribute not present in the ifc schema from instance: #{} of type: {}",
			root.getReference(), root.getClass().getSimpleName());
		return null;
	}, (root, value) -> logger
		.warn("Attempted to set an attribute not present in the ifc schema on instance: #{} of type: {}",
			root.getReference(), root.getClass().getSimpleName()), false, false, false, false);

	/**
	 * Used when the mappings do not know an entity name. It constructs a plain SuperRoot and has
	 * no attributes, so every parameter of such an instance resolves to unknownAttribute: index 0
	 * is already >= size 0.
	 */
	private final TypeMethods unknownType = new TypeMethods("NOT_IN_SCHEMA", KindOfType.ENTITY,
		new LazyClass(SuperRoot.class), new LazyConstructor<>(new LazyClass(SuperRoot.class)), Collections.emptyList(),
		Collections.emptyMap(), null, null, null);
	private final IfcHeaderStepFactory headerFactory;
	private final ImportProxies importProxies;
	private final IfcModelInfo modelInfo;

	private final ConcurrentStepListener headerHandler = new HeaderHandler();
	private final ConcurrentStepListener dataHandler = new DataHandler();
	private final ConcurrentStepListener aggregateHandler = new AggregateHandler();
	/**
	 * Installed when an instance cannot be created; it drops that instance's events until its end
	 * event.
	 */
	private final ConcurrentStepListener errorHandler = new SkipInstanceHandler();
	/**
	 * Installed when a value inside an aggregate fails. It keeps the stack height in step with the
	 * remaining begin and end aggregate events until the top-level aggregate closes.
	 */
	private final ConcurrentStepListener skipAggregateHandler = new SkipAggregateHandler();

	private Mappings mappings;
	private StepInterface stepInterface;
	private SModel subModel;
	private IFCImportMode openMode;
	/**
	 * Starts with only the header handler in slot 0, which every header callback uses.
	 * beginParsingBody replaces the array with one slot per parser.
	 */
	private ConcurrentStepListener[] handlers = new ConcurrentStepListener[]{
		headerHandler
	};
	/**
	 * One id map per parser, written only through that parser's slot. During parsing a reference
	 * is looked up only in its own parser's map; findInstance searches across maps only after
	 * parsing.
	 */
	private MutableIntObjectMap<SuperRoot>[] instancesById;
	/**
	 * Per parser, references that were absent from that parser's map when read, kept with the
	 * owning instance, attribute and aggregate position so they can be patched after parsing.
	 */
	private List<InstanceReference>[] missingReferences;

	private NewStepModel stepModel;

	private SuperRoot[] currentInstances;
	private TypeMethods[] currentTypes;
	/**
	 * Position in currentTypes[i].attributes() of the next parameter. It advances once per
	 * top-level parameter, including failed and skipped ones, and currentAttribute also moves it
	 * past inverse attributes.
	 */
	private int[] attributeIndices;
	/**
	 * Stack of open lists per parser. New values go into the last list, and the height equals the
	 * number of begin-aggregate events not yet closed.
	 */
	private List<List<Object>>[] aggregateStacks;
	/**
	 * Kept parallel to aggregateStacks: the expected element type of each open list, pushed and
	 * popped together with it.
	 */
	private List<CompleteType>[] aggregateTypes;
	/**
	 * Holds the parser count once the body starts; it stays 0 during the header.
	 */
	private int instanceCount = 0;
	private String schemaVersion = null;
	/**
	 * Lowest and highest reference registered per parser, used by findInstance to skip maps. They
	 * start at Integer.MAX_VALUE and 0, so a parser that registered nothing matches no reference.
	 */
	private int[] minIds;
	private int[] maxIds;

	/**
	 * Volatile so a failure flagged on one thread is visible to handlers running on other threads.
	 */
	private volatile boolean parseFailed = false;

	public ConcurrentIfcStepFactory(IfcModelInfo modelInfo,
									IfcHeaderStepFactory factory,
									ImportProxies importProxies,
									IFCImportMode openMode) {
		this.headerFactory = factory;
		this.modelInfo = modelInfo;
		this.importProxies = importProxies;
		this.openMode = openMode;
	}

	/**
	 * Gives an empty list when no header factory was supplied.
	 */
	public List<HeaderInstance> getHeaderInstances() {
		if (headerFactory == null) {
			return List.of();
		}

		return headerFactory.getHeaderInstances();
	}

	/**
	 * Slot 0 forwards header completion to the header factory and always answers CONTINUE.
	 */
	@Override
	public NextStep headerParsed() {
		return handlers[0].continueParsing();
	}

	/**
	 * Starts a new entity. In the data handler this resolves the type, constructs the instance,
	 * resets the attribute cursor and registers the reference.
	 */
	@Override
	public void beginInstance(int parserIndex, long reference, String typeName) {
		handlers[parserIndex].onIntegerAttribute(parserIndex, reference, typeName);
	}

	public IFCImportMode getOpenMode() {
		return openMode;
	}

	@Override
	public void beginHeaderEntity(String entityName) {
		handlers[0].onKeyword(entityName);
	}

	/**
	 * The answer comes from the slot's handler; data and aggregate handlers return HALT once
	 * parseFailed is set.
	 */
	@Override
	public NextStep endInstance(int parserIndex) {
		return handlers[parserIndex].onEntityBegin(parserIndex);
	}

	@Override
	public void endHeaderEntity() {
		handlers[0].onEnd();
	}

	/**
	 * Enumeration values arrive at onStringAttribute, while string literals below arrive at
	 * onEnumAttribute. Both resolve their type from the explicit type name or from the current
	 * attribute or aggregate type.
	 */
	@Override
	public void addEnumerationValueParameter(int parserIndex, String value, String typeName) {
		handlers[parserIndex].onStringAttribute(parserIndex, value, typeName);
	}

	@Override
	public void addBinaryLiteral(int parserIndex, BinaryLiteral binaryLiteral, String typeName) {
		handlers[parserIndex].onBinaryAttribute(parserIndex, binaryLiteral, typeName);
	}

	@Override
	public void addNumberLiteral(int parserIndex, double value, String typeName) {
		handlers[parserIndex].onRealAttribute(parserIndex, value, typeName);
	}

	@Override
	public void addStringLiteral(int parserIndex, String value, String typeName) {
		handlers[parserIndex].onEnumAttribute(parserIndex, value, typeName);
	}

	/**
	 * The entity reference is set at once if found in this parser's map; otherwise it is queued as
	 * missing.
	 */
	@Override
	public void addEntityReference(int parserIndex, long reference, String type) {
		handlers[parserIndex].onIntegerValue(parserIndex, reference, type);
	}

	/**
	 * Calculated parameters reach onEntityReference, which either skips the attribute or sets it
	 * to null.
	 */
	@Override
	public void addCalculatedParameter(int parserIndex) {
		handlers[parserIndex].onEntityReference(parserIndex);
	}

	@Override
	public void addNullParameter(int parserIndex) {
		handlers[parserIndex].onNullAttribute(parserIndex);
	}

	/**
	 * Each begin must be matched by an endAggregate, so the per-parser stacks return to empty and
	 * the slot returns to the data handler.
	 */
	@Override
	public void beginAggregate(int parserIndex, String type) {
		handlers[parserIndex].onEntityAttribute(parserIndex, type);
	}

	@Override
	public void endAggregate(int parserIndex) {
		handlers[parserIndex].onEntityDone(parserIndex);
	}

	/**
	 * Missing references are patched only when no parse error was flagged; the character
	 * validation result is passed on in both cases.
	 */
	@Override
	public void done(StepParserInstance.StepStringCharacterValidation stepStringCharacterValidation) {
		if (!parseFailed) {
			resolveMissingReferences();
		}
		stepInterface.setStepStringCharacterValidationResult(stepStringCharacterValidation);
	}

	/**
	 * The flag is set only when more than one parser is active, so a single parser never gets HALT
	 * through this path.
	 */
	@Override
	public void parseError() {
		if (instanceCount > 1) {
			parseFailed = true;
		}
	}

	/**
	 * The argument is a parser count. Every slot gets the data handler, and resetState rebuilds
	 * the model and all per-parser state, so a repeated call discards everything read before.
	 */
	private void restartDataSection(int parserCount) {
		setParserCount(parserCount);
		for (int i = 0; i < instanceCount; i++) {
			setHandler(i, dataHandler);
		}
		resetState();
	}

	public SModel getSubModel() {
		return subModel;
	}

	public StepInterface getStepInterface() {
		return stepInterface;
	}

	/**
	 * The argument becomes the parser count for the DATA section. On the first call slot 0 holds
	 * the header handler. On later calls, any data, aggregate or skip handler in slot 0 also
	 * restarts the section.
	 */
	@Override
	public void beginParsingBody(int parserIndex) {
		handlers[0].onEntityEnd(parserIndex);
	}

	/**
	 * Replaces the handler array with empty slots, so each slot must be filled afterwards, as
	 * restartDataSection does.
	 */
	private void setParserCount(int parserCount) {
		this.instanceCount = parserCount;
		this.handlers = new ConcurrentStepListener[instanceCount];
	}

	/**
	 * The schema version must be settled before createModel, and the arrays are sized from
	 * instanceCount, which setParserCount sets just before.
	 */
	private void resetState() {
		parseFailed = false;

		if (schemaVersion == null) {
			logger.error("Could not retrieve IFC version from header, defaulting to IFC4");
			schemaVersion = "IFC4";
		}
		createModel();
		instancesById = (MutableIntObjectMap<SuperRoot>[]) new MutableIntObjectMap[instanceCount];
		currentInstances = new SuperRoot[instanceCount];
		currentTypes = new TypeMethods[instanceCount];
		aggregateStacks = (List<List<Object>>[]) new List[instanceCount];
		aggregateTypes = (List<CompleteType>[]) new List[instanceCount];
		attributeIndices = new int[instanceCount];
		missingReferences = (List<InstanceReference>[]) new List[instanceCount];
		minIds = new int[instanceCount];
		maxIds = new int[instanceCount];
		for (int i = 0; i < instanceCount; i++) {
			minIds[i] = Integer.MAX_VALUE;
			maxIds[i] = 0;
			instancesById[i] = IntObjectMaps.mutable.ofInitialCapacity(4096);
			aggregateStacks[i] = new ArrayList<>();
			missingReferences[i] = new ArrayList<>();
			aggregateTypes[i] = new ArrayList<>();
		}
	}

	private void setHandler(int parserIndex, ConcurrentStepListener handler) {
		handlers[parserIndex] = handler;
	}

	/**
	 * Used only in log messages. Gives 0 when the index is outside the current arrays or no
	 * instance has been started in that slot.
	 */
	private int referenceOf(int parserIndex) {
		if (parserIndex >= currentInstances.length) {
			return 0;
		}
		return currentInstances[parserIndex] == null ? 0 : currentInstances[parserIndex].getReference();
	}

	/**
	 * Each header parameter is converted by resolveValue and collected into a mutable ArrayList
	 * before the entity is added to the step model.
	 */
	private void addHeaderInstances() {
		for (var headerInstance : headerFactory.getHeaderInstances()) {
			var parameters = headerInstance.parameters();
			var values = new ArrayList<>(parameters.stream().map(this::resolveValue).toList());
			stepModel.addHeaderEntity(headerInstance.name(), values);
		}
	}

	/**
	 * Looks up the literal in the type's enumeration entries. Returns null, with a warning, when
	 * the type has no entries or the literal is unknown. When the type has wrapped type info, the
	 * entry is wrapped by that type's wrapping constructor.
	 */
	private static Object enumValue(String value, TypeMethods methods) {
		LazyEnumerationEntries enumValues = methods.enumValueFromName();
		if (enumValues == null) {
			logger.warn("Could not find enumeration values for {}, using null instead.", methods.typeName());
			return null;
		}

		Object val = enumValues.get(value);
		if (val == null) {
			logger.warn("Could not find enumeration value {} in {}, using null instead.", value, methods.typeName());
			return null;
		}

		if (methods.wrappedTypeInfo() != null) {
			val = wrapValue(methods.wrappedTypeInfo(), val);
		}

		return val;
	}

	/**
	 * Without wrapped type info, the type's own constructor must yield a BINARY. Otherwise the
	 * inner wrapped value is built and filled first, then passed to the wrapping constructor.
	 */
	private static Object binaryValue(BinaryLiteral binaryLiteral, TypeMethods methods) {
		Object val;
		if (methods.wrappedTypeInfo() == null) {
			val = methods.constructor().get();
			setBinaryValue((BINARY) val, binaryLiteral);
		} else {
			val = wrapWithConsumer(methods.wrappedTypeInfo(),
				(wrapped, literal) -> setBinaryValue((BINARY) wrapped, literal), binaryLiteral);
		}
		return val;
	}

	/**
	 * The second argument is the number of bits in the byte array beyond bitLength. For example, 2
	 * bytes with bitLength 12 give 16 - 12 = 4.
	 */
	private static void setBinaryValue(BINARY binary, BinaryLiteral binaryLiteral) {
		binary.setBinaryValue(binaryLiteral.bytes().toArray(), binaryLiteral.bytes().size() * 8 - binaryLiteral.bitLength());
	}

	/**
	 * Works from the current cursor and may advance it past inverse attributes. For example, with
	 * attributes [A, inverse B, C] and cursor 1, it moves to 2 and returns C; the caller's
	 * increment then moves the cursor to 3. If the inverse attribute is the last one,
	 * unknownAttribute is returned.
	 */
	private Attribute currentAttribute(int parserIndex) {
		List<Attribute> allAttributes = currentTypes[parserIndex].attributes();

		// The instance may have more parameters than its type has attributes
		int currentIndex = attributeIndices[parserIndex];
		if (currentIndex >= allAttributes.size()) {
			return unknownAttribute;
		}

		Attribute currentAttribute = allAttributes.get(currentIndex);

		// Skip inverse attributes, they have no parameter in the file
		while (currentAttribute.isInverse()) {
			if (attributeIndices[parserIndex] >= allAttributes.size() - 1) {
				return unknownAttribute;
			}
			attributeIndices[parserIndex]++;
			currentAttribute = currentTypes[parserIndex].attributes().get(attributeIndices[parserIndex]);
		}

		return currentAttribute;
	}

	/**
	 * Element type of the innermost open list. It throws IndexOutOfBoundsException when no
	 * aggregate is open, and every caller catches that.
	 */
	private CompleteType currentAggregateType(int parserIndex) {
		return aggregateTypes[parserIndex].get(aggregateTypes[parserIndex].size() - 1);
	}

	/**
	 * With wrapped type info, the inner value is built and set through setNumber, then wrapped;
	 * otherwise numberEntity builds the value from the type's kind.
	 */
	private static Object numberValue(double value, TypeMethods methods, WrappedTypeInfo wti) {
		Object val;
		if (wti != null) {
			val = wrapWithConsumer(wti, ConcurrentIfcStepFactory::setNumber, value);
		} else {
			val = numberEntity(value, methods);
		}

		return val;
	}

	/**
	 * A null or non-STRING object is logged by checkedCast and left unchanged.
	 */
	private static void setStringValue(Object wrapped, String value) {
		var iStr = (STRING) checkedCast(STRING.class, wrapped);
		if (iStr != null) {
			iStr.setValue(value);
		}
	}

	/**
	 * Same split as binaryValue. Without wrapped info the type's constructor is filled directly;
	 * with it, the inner value is filled and then wrapped.
	 */
	private Object stringValue(String value, TypeMethods methods) {
		WrappedTypeInfo wti = methods.wrappedTypeInfo();

		Object val;
		if (wti == null) {
			val = methods.constructor().get();
			setStringValue(val, value);
		} else {
			val = wrapWithConsumer(wti, ConcurrentIfcStepFactory::setStringValue, value);
		}

		return val;
	}

	/**
	 * Builds the inner value, lets the setter fill it, then hands it to the wrapping constructor,
	 * so the setter always sees a fresh inner object.
	 */
	private static <T> Object wrapWithConsumer(WrappedTypeInfo wti, BiConsumer<Object, T> setter, T value) {
		Object wrapped = wti.wrappedTypeConstructor().get();
		setter.accept(wrapped, value);
		return wti.wrappingTypeConstructor().apply(wrapped);
	}

	/**
	 * Wraps a value that already exists, such as an enumeration entry, without building an inner
	 * object.
	 */
	private static <T> Object wrapValue(WrappedTypeInfo wti, T value) {
		return wti.wrappingTypeConstructor().apply(value);
	}

	/**
	 * nestingLevel is the number of aggregates already open, and the method descends one
	 * typeParameter per level. For an attribute typed LIST of LIST of X: the top-level open uses
	 * level 0 and gets LIST of X, and the nested open uses level 1 and gets X. An explicit type
	 * name bypasses this and uses that type's aggregate parameter type.
	 */
	private CompleteType aggregateType(CompleteType completeType, String typeName, int nestingLevel) {
		if (typeName != null) {
			// Exact type name of content has been provided, return its complete aggregate type
			return mappings.getMethodsFor(typeName).aggregateParameterType();
		}

		// The content aggregate type can also be found in the root type of the parameter
		// Enter its type parameter if this is a list
		CompleteType result = completeType.typeParameter();
		// If this doesn't work, try to find it from the type's methods
		if (result == null) {
			TypeMethods methods = mappings.getMethodsFor(completeType.typeName());
			if (methods.kind() == KindOfType.AGGREGATE) {
				result = methods.aggregateParameterType();
			}
		}
		// Descend one level further for each aggregate that is already open
		if (nestingLevel > 0 && result != null) {
			return aggregateType(result, null, nestingLevel - 1);
		} else {
			return result;
		}
	}

	/**
	 * The name java.util.List or java.util.ArrayList gives a new ArrayList. Any other name uses
	 * the mapped type's constructor, and an explicit type name takes precedence over the complete
	 * type.
	 */
	private Supplier<Object> elementConstructor(CompleteType completeType, String typeName) {
		String usedName = typeName != null ? typeName : completeType.typeName();
		if ("java.util.List".equals(usedName) || "java.util.ArrayList".equals(usedName)) {
			// Plain Java lists are created directly
			return ArrayList::new;
		}
		return mappings.getMethodsFor(usedName).constructor();
	}

	/**
	 * A duplicate reference replaces the earlier instance in the map and logs a warning. The
	 * min/max bounds widen with each reference, e.g. references 5, 9 and 7 leave the range at
	 * 5..9.
	 */
	private void registerInstance(int parserIndex, int reference, SuperRoot instance) {
		SuperRoot old = instancesById[parserIndex].put(reference, instance);
		if (old != null) {
			logger.warn("Found duplicate entity id in ifc Step file: {}", reference);
		}
		if (reference < minIds[parserIndex]) {
			minIds[parserIndex] = reference;
		}
		if (reference > maxIds[parserIndex]) {
			maxIds[parserIndex] = reference;
		}
	}

	/**
	 * Scans maps in parser order, querying only those whose min/max range covers the reference,
	 * and returns the first hit; null when no parser registered it.
	 */
	private SuperRoot findInstance(int reference) {
		for (int i = 0; i < instanceCount; i++) {
			if (reference >= minIds[i] && reference <= maxIds[i]) {
				SuperRoot result = instancesById[i].get(reference);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Runs one task per parser over that parser's queue and blocks until all finish. Tasks only
	 * read the id maps and write into the owning instances, and any failure from the combined
	 * future is rethrown unchecked.
	 */
	private void resolveMissingReferences() {
		CompletableFuture<Void>[] futures = new CompletableFuture[instanceCount];
		for (int i = 0; i < instanceCount; i++) {
			final int parserIndex = i;
			futures[parserIndex] = CompletableFuture.runAsync(() -> {
				for (InstanceReference reference : missingReferences[parserIndex]) {
					resolveReference(reference);
				}
			});
		}
		var total = CompletableFuture.allOf(futures);
		try {
			long time = System.currentTimeMillis();
			total.get();
			logger.info("Missing references resolved in {} ms.", System.currentTimeMillis() - time);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * A failure while creating or setting the value is logged, and the attribute or aggregate slot
	 * keeps whatever it held, which is null for queued aggregate entries.
	 */
	private void resolveReference(InstanceReference reference) {
		SuperRoot instance = reference.getReferencedBy();
		Attribute attr = reference.getTargetAttribute();
		int[] index = reference.getAggregateIndices();
		try {
			SuperRoot value = placeholderFor(reference, instance, attr);
			setReferenceValue(reference, instance, attr, index, value);
		} catch (Exception e) {
			logger.error("Could not handle missing reference instance #{} referenced by #{}. Replaced by null.",
				reference.getReference(), instance.getReference(), e);
		}
	}

	/**
	 * A null or empty index means a plain attribute, set through its setter. Otherwise all but the
	 * last index select nested lists from the attribute's list, and the last index is overwritten.
	 * For index [2, 2], element 2 of the outer list is taken and its element 2 replaced. The null
	 * placeholder added at queue time makes that position exist.
	 */
	private static void setReferenceValue(InstanceReference reference,
										  SuperRoot instance,
										  Attribute attr,
										  int[] index,
										  SuperRoot value) {
		if (index == null || index.length == 0) {
			// Not an aggregate
			attr.setter().accept(instance, value);
		} else {
			List<?> aggregate = (List<?>) attr.getter().apply(instance);
			for (int i = 0; i < index.length - 1; i++) {
				@SuppressWarnings("unchecked")
				List<Object> newAggregate = (List<Object>) aggregate.get(index[i]);
				aggregate = newAggregate;
			}
			if (aggregate != null) {
				@SuppressWarnings("unchecked")
				List<Object> untypedAggregate = (List<Object>) aggregate;
				untypedAggregate.set(index[index.length - 1], value);
			} else {
				logger.error("No handler for missing reference instance #{} referenced by #{}. Replaced by null.",
					reference.getReference(), instance.getReference());
			}
		}
	}

	/**
	 * Prefers the real instance from any parser. Otherwise it descends the attribute type to its
	 * innermost type parameter and builds an empty instance of that type carrying the missing
	 * reference. Returns null when that type has no mapping or constructor.
	 */
	private SuperRoot placeholderFor(InstanceReference reference, SuperRoot instance, Attribute attr) {
		SuperRoot result = findInstance(reference.getReference());
		if (result == null) {
			CompleteType t = attr.completeType();
			while (t != null && t.typeParameter() != null) {
				t = t.typeParameter();
			}
			TypeMethods methods = t == null ? null : mappings.getMethodsFor(t.typeName());
			if (methods != null && methods.constructor() != null) {
				logger.warn("Missing instance #{} referenced by #{} replaced by empty {} instance.",
					reference.getReference(), instance.getReference(), methods.typeName());
				result = (SuperRoot) methods.constructor().get();
				result.setReference(reference.getReference());
			} else {
				logger.error("Missing instance #{} referenced by #{} replaced by null.", reference.getReference(),
					instance.getReference());
			}
		}
		return result;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private Object resolveValue(Object value) {
		if (value instanceof String) {
			return value;
		}
		if (value instanceof STRING string) {
			return string.getStringValue();
		}
		if (value instanceof List list) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				list.set(i, resolveValue(list.get(i)));
			}
			return list;
		}
		// This is not an expected result, add something indicating the file is wrong
		return "[EMPTY]";
	}

	private void setSchemaVersion(String version) {
		schemaVersion = version;
	}

	/**
	 * Builds the interface for the schema version, then initialises mappings, open mode and model
	 * info before reading the mappings, and creates the step model before reading it. Header
	 * entities are copied in last, once the step model exists.
	 */
	private void createModel() {
		stepInterface = StepInterfaceFactory.create(schemaVersion, importProxies);

		stepInterface.useNewIfcModel();
		stepInterface.initMappings();
		stepInterface.setOpenMode(openMode);
		stepInterface.prepareModelForImport(modelInfo);
		mappings = stepInterface.getIfcMappings();

		stepInterface.createStepModel();
		stepModel = stepInterface.getNewParserStepModel();

		subModel = stepInterface.getModel();

		addHeaderInstances();
	}

	/**
	 * Returns null for null input and, with an error log, for an object not assignable to the
	 * expected class; otherwise returns the object unchanged.
	 */
	private static Object checkedCast(Class<?> expected, Object o) {
		if (o == null) {
			return null;
		}

		Class<?> actual = o.getClass();
		if (!expected.isAssignableFrom(actual)) {
			logger.error("Expected type {}, found {} instead, replacing with null", expected.getSimpleName(),
				actual.getSimpleName());
			return null;
		}

		return o;
	}

	/**
	 * NUMBER and REAL kinds keep the double. INTEGER rounds half away from zero by adding ±0.5
	 * before truncating, so 2.5 gives 3, -2.5 gives -3 and 2.4 gives 2. ALIAS picks the treatment
	 * from the class of the constructed object. Other kinds give null, which onRealAttribute uses
	 * to detect short colour entities.
	 */
	private static EXPRESS_SIMPLE numberEntity(double value, TypeMethods methods) {
		switch (methods.kind()) {
			case NUMBER:
			case REAL: {
				NUMERIC num = (NUMERIC) methods.constructor().get();
				num.setValue(value);
				return (EXPRESS_SIMPLE) num;
			}
			case INTEGER: {
				NUMERIC num = (NUMERIC) methods.constructor().get();
				num.setValue((int) (value + (value < 0 ? -0.5 : 0.5)));
				return (EXPRESS_SIMPLE) num;
			}
			case ALIAS: {
				var result = methods.constructor().get();
				if (INTEGER.class.isAssignableFrom(result.getClass())) {
					INTEGER num = (INTEGER) result;
					num.setValue((int) (value + (value < 0 ? -0.5 : 0.5)));
					return num;
				} else if (REAL.class.isAssignableFrom(result.getClass())) {
					REAL num = (REAL) result;
					num.setValue(value);
					return num;
				}
				var val = (NUMBER) checkedCast(NUMBER.class, result);
				if (val != null) {
					val.setValue(value);
				}
				return val;
			}
			default: {
				logger.error("Found unrecognized number type: {}", methods.typeName());
				return null;
			}
		}
	}

	/**
	 * NUMBER is tested before REAL and INTEGER, so an object matching several of them gets the
	 * double value. Integers use the same half-away-from-zero rounding as numberEntity.
	 */
	private static void setNumber(Object object, double value) {
		if (object instanceof NUMBER) {
			((NUMBER) object).setValue(value);
		} else if (object instanceof REAL) {
			((REAL) object).setValue(value);
		} else if (object instanceof INTEGER) {
			((INTEGER) object).setValue((int) (value + (value < 0 ? -0.5 : 0.5)));
		} else if (object == null) {
			logger.error("Expected NUMBER, REAL, or INTEGER, found null instead");
		} else {
			logger.error("Expected NUMBER, REAL, or INTEGER, found {} instead", object.getClass().getSimpleName());
		}
	}

	/**
	 * Active only in slot 0 before the body starts. It passes each event to the header factory
	 * under the factory's original callback name, and onEntityEnd starts the DATA section.
	 */
	private class HeaderHandler implements ConcurrentStepListener
	{

		@Override
		public void onEntityEnd(int parserIndex) {
			restartDataSection(parserIndex);
		}

		@Override
		public NextStep continueParsing() {
			headerFactory.headerParsed();
			return NextStep.CONTINUE;
		}

		@Override
		public void onIntegerAttribute(int parserIndex, long reference, String typeName) {
			headerFactory.beginInstance(parserIndex, reference, typeName);
		}

		@Override
		public void onKeyword(String type) {
			headerFactory.beginHeaderEntity(type);
		}

		@Override
		public NextStep onEntityBegin(int parserIndex) {
			return headerFactory.endInstance(parserIndex);
		}

		@Override
		public void onEnd() {
			headerFactory.endHeaderEntity();
			Optional<HeaderInstance> currentInstance = headerFactory.getCurrentHeaderInstance();
			// For a FILE_SCHEMA header such as FILE_SCHEMA(('IFC4')), the first element of the
			// first parameter list is taken as the schema version.
			if (currentInstance.map(v -> v.name().equals("FILE_SCHEMA")).orElse(false)) {
				String version = (String) ((List<?>) currentInstance.get().parameters().get(0)).get(0);
				setSchemaVersion(version);
			}
		}

		@Override
		public void onStringAttribute(int parserIndex, String value, String typeName) {
			headerFactory.addEnumerationValueParameter(parserIndex, value, typeName);
		}

		@Override
		public void onBinaryAttribute(int parserIndex, BinaryLiteral value, String typeName) {
			headerFactory.addBinaryLiteral(parserIndex, value, typeName);
		}

		@Override
		public void onRealAttribute(int parserIndex, double value, String typeName) {
			headerFactory.addNumberLiteral(parserIndex, value, typeName);
		}

		@Override
		public void onEnumAttribute(int parserIndex, String value, String typeName) {
			headerFactory.addStringLiteral(parserIndex, value, typeName);
		}

		@Override
		public void onIntegerValue(int parserIndex, long reference, String typeName) {
			headerFactory.addEntityReference(parserIndex, reference, typeName);
		}

		@Override
		public void onEntityReference(int parserIndex) {
			headerFactory.addCalculatedParameter(parserIndex);
		}

		@Override
		public void onNullAttribute(int parserIndex) {
			headerFactory.addNullParameter(parserIndex);
		}

		@Override
		public void onEntityAttribute(int parserIndex, String typeName) {
			headerFactory.beginAggregate(parserIndex, typeName);
		}

		@Override
		public void onEntityDone(int parserIndex) {
			headerFactory.endAggregate(parserIndex);
		}

	}

	/**
	 * Handles parameters at the top level of an instance. Each value event sets the attribute
	 * under the cursor and advances the cursor, even on failure, so later parameters stay aligned.
	 * An opening aggregate hands the slot to the aggregate handler.
	 */
	private class DataHandler implements ConcurrentStepListener
	{

		/**
		 * Triggered when the parser asks to parse the DATA section again; all data read so far is
		 * dropped.
		 */
		@Override
		public void onEntityEnd(int parserIndex) {
			logger.warn("Parser has requested a new attempt to parse the DATA section. Dropping current DATA section and"
				+ "starting from a clean one.");
			restartDataSection(parserIndex);
		}

		/**
		 * Leftover aggregate state from an unfinished previous entity is cleared first. Any
		 * failure while creating the instance switches the slot to the skip-instance handler until
		 * this instance ends.
		 */
		@Override
		public void onIntegerAttribute(int parserIndex, long reference, String typeName) {
			if (!aggregateStacks[parserIndex].isEmpty() || !aggregateTypes[parserIndex].isEmpty()) {
				aggregateStacks[parserIndex].clear();
				aggregateTypes[parserIndex].clear();
				logger.warn("Cleared unfinished aggregate from previous entity before parsing entity {}",
					reference);
			}
			try {
				currentTypes[parserIndex] = mappings.getMethodsFor(typeName);
				if (currentTypes[parserIndex] == null) {
					logger.warn("Unknown entity type: {}", typeName);
					currentTypes[parserIndex] = unknownType;
				}
				currentInstances[parserIndex] = (SuperRoot) currentTypes[parserIndex].constructor().get();
				attributeIndices[parserIndex] = 0;

				currentInstances[parserIndex].setReference((int) reference);
				registerInstance(parserIndex, (int) reference, currentInstances[parserIndex]);
			} catch (Exception e) {
				logger.error("Error while creating instance of type {}", typeName, e);
				setHandler(parserIndex, errorHandler);
			}
		}

		@Override
		public void onKeyword(String type) {
			logger.error("Unexpected header entity in data section: {}", type);
			// Ignore
		}

		/**
		 * Adds the finished instance to the step model; a failure there is logged and parsing
		 * continues unless parseFailed is set.
		 */
		@Override
		public NextStep onEntityBegin(int parserIndex) {
			try {
				stepModel.addInstance(currentInstances[parserIndex]);
			} catch (Exception e) {
				logger.error("Error while adding instance to model", e);
			}
			return parseFailed ? NextStep.HALT : NextStep.CONTINUE;
		}

		@Override
		public void onEnd() {
			// Ignore
			logger.error("Unexpected header entity in data section");
		}

		@Override
		public void onStringAttribute(int parserIndex, String value, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : attr.completeType().typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				attr.setter().accept(currentInstances[parserIndex], enumValue(value, methods));
				attributeIndices[parserIndex]++;
			} catch (Exception e) {
				logger.error("Error while adding enumeration value to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		@Override
		public void onBinaryAttribute(int parserIndex, BinaryLiteral value, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : attr.completeType().typeName();
				Object val = binaryValue(value, mappings.getMethodsFor(usedTypeName));
				attr.setter().accept(currentInstances[parserIndex], val);
				attributeIndices[parserIndex]++;
			} catch (Exception e) {
				logger.error("Error while adding binary literal to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		@Override
		public void onRealAttribute(int parserIndex, double value, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : attr.completeType().typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				Object val = numberValue(value, methods, methods.wrappedTypeInfo());
				// For IFCCOLOURRGB, a null number value means the first parameter fell on an
				// attribute that is not numeric. The cursor is advanced by one and the same value
				// is retried on the next attribute.
				if (val == null && currentInstances[parserIndex] instanceof IFCCOLOURRGB) {
					// Handle IFC2x2 IFCCOLOURRGB with only 3 parameters instead of 4, having the IFCLABEL parameter
					// missing
					logger.info(
						"Detected IFC2x2 IFCCOLOURRGB with only 3 parameters instead of 4, having the IFCLABEL parameter missing. Skip the first parameter.");
					attributeIndices[parserIndex]++;
					onRealAttribute(parserIndex, value, typeName);
					return;
				}

				attr.setter().accept(currentInstances[parserIndex], val);
				attributeIndices[parserIndex]++;
			} catch (Exception e) {
				logger.error("Error while adding number literal to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		@Override
		public void onEnumAttribute(int parserIndex, String value, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : attr.completeType().typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				Object val = stringValue(value, methods);
				attr.setter().accept(currentInstances[parserIndex], val);
				attributeIndices[parserIndex]++;
			} catch (Exception e) {
				logger.error("Error while adding string literal to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		/**
		 * Only this parser's map is consulted. An unknown reference is queued with no aggregate
		 * index and the attribute is left untouched for now. A found instance of the wrong class
		 * is set as null by checkedCast.
		 */
		@Override
		public void onIntegerValue(int parserIndex, long reference, String typeName) {
			try {
				SuperRoot instance = instancesById[parserIndex].get((int) reference);
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : attr.completeType().typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				if (instance == null) {
					missingReferences[parserIndex].add(new InstanceReference((int) reference,
						currentInstances[parserIndex], attr, null));
				} else {
					attr.setter()
						.accept(currentInstances[parserIndex],
							checkedCast(methods.typeClass().get(), instance));
				}
				attributeIndices[parserIndex]++;
			} catch (Exception e) {
				logger.error("Error while adding entity reference to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		@Override
		public void onEntityReference(int parserIndex) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				// Redefined attributes only advance the cursor. Inherited ones are set to null
				// without a message. Any other calculated parameter is set to null and logged as
				// an error.
				if (attr.isRedefined()) {
					// Do not handle at the moment
					attributeIndices[parserIndex]++;
				} else if (attr.isInherited()) {
					// Do not log a warning if the attribute is re-declared later
					setNullAttribute(parserIndex);
				} else {
					setNullAttribute(parserIndex);
					logger.error("Unexpected calculated parameter in entity #{} for attribute {}",
						currentInstances[parserIndex].getReference(), attr.name());
				}
			} catch (Exception e) {
				logger.error("Error while adding calculated parameter to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		@Override
		public void onNullAttribute(int parserIndex) {
			try {
				setNullAttribute(parserIndex);
			} catch (Exception e) {
				logger.error("Error while adding null parameter to instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		/**
		 * Both steps run on the attribute that currentAttribute settled on, after any inverse
		 * attributes were skipped.
		 */
		private void setNullAttribute(int parserIndex) {
			currentAttribute(parserIndex).setter().accept(currentInstances[parserIndex], null);
			attributeIndices[parserIndex]++;
		}

		/**
		 * The element type is computed for the current nesting depth, which is normally 0 here
		 * because new instances start with empty stacks.
		 */
		@Override
		public void onEntityAttribute(int parserIndex, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				CompleteType newType = aggregateType(attr.completeType(), typeName,
					aggregateTypes[parserIndex].size());
				Object current = attr.getter().apply(currentInstances[parserIndex]);
				// Identity comparison with Collections.EMPTY_LIST detects the shared immutable
				// list, which cannot take elements, so a new list is built and stored on the
				// instance.
				if (current == Collections.EMPTY_LIST || !(current instanceof List)) {
					// A missing value or the shared immutable empty list needs to be replaced by a new list
					current = elementConstructor(attr.completeType(), typeName).get();
					attr.setter().accept(currentInstances[parserIndex], current);
				} else if (aggregateStacks[parserIndex].size() == 0 && !((List<?>) current).isEmpty()) {
					((List<?>) current).clear();
					logger.warn(
						"Cleared non-empty list that should have been empty in attribute {} of entity with reference {}",
						attr.name(), currentInstances[parserIndex].getReference());
				}
				aggregateStacks[parserIndex].add((List<Object>) current);
				aggregateTypes[parserIndex].add(newType);

				setHandler(parserIndex, aggregateHandler);
			} catch (Exception e) {
				logger.error("Error while adding aggregate to instance #{}",
					referenceOf(parserIndex), e);
				// The failed begin event is replayed on the skip handler so it pushes a dummy
				// level, matching the endAggregate that the parser will send later.
				setHandler(parserIndex, skipAggregateHandler);
				// Retry to execute current event in order to keep the parser's state consistent
				handlers[parserIndex].onEntityAttribute(parserIndex, typeName);
			}
		}

		/**
		 * Reached when a top-level aggregate closes, forwarded by the aggregate handler, and moves
		 * the cursor past the aggregate's attribute.
		 */
		@Override
		public void onEntityDone(int parserIndex) {
			attributeIndices[parserIndex]++;
		}

	}

	/**
	 * Fills the innermost open list. The element type comes from the explicit type name or from
	 * the top of aggregateTypes. A failed value switches the slot to the skip-aggregate handler
	 * without changing the stack height.
	 */
	private class AggregateHandler implements ConcurrentStepListener
	{

		@Override
		public void onEntityEnd(int parserIndex) {
			logger.warn("Parser has requested a new attempt to parse the DATA section. Dropping current DATA section and"
				+ "starting from a clean one.");
			restartDataSection(parserIndex);
		}

		@Override
		public void onIntegerAttribute(int parserIndex, long reference, String typeName) {
			// Ignore
			logger.error("Unexpected instance inside aggregate type: Instance reference #{}", reference);
		}

		@Override
		public void onKeyword(String type) {
			// Ignore
			logger.error("Unexpected header entity inside aggregate type: Header entity name {}", type);
		}

		@Override
		public NextStep onEntityBegin(int parserIndex) {
			// Ignore
			logger.error("Unexpected header end of header entity inside of aggregate type");
			return parseFailed ? NextStep.HALT : NextStep.CONTINUE;
		}

		@Override
		public void onEnd() {
			// Ignore
			logger.error("Unexpected header end of header entity inside of aggregate type");
		}

		@Override
		public void onStringAttribute(int parserIndex, String value, String typeName) {
			try {
				String usedTypeName = typeName != null ? typeName : currentAggregateType(parserIndex).typeName();
				addToAggregate(parserIndex, enumValue(value, mappings.getMethodsFor(usedTypeName)));
			} catch (Exception e) {
				logger.error("Error while adding enumeration value to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		@Override
		public void onBinaryAttribute(int parserIndex, BinaryLiteral value, String typeName) {
			try {
				String usedTypeName = typeName != null ? typeName : currentAggregateType(parserIndex).typeName();
				addToAggregate(parserIndex, binaryValue(value, mappings.getMethodsFor(usedTypeName)));
			} catch (Exception e) {
				logger.error("Error while adding binary literal to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		@Override
		public void onRealAttribute(int parserIndex, double value, String typeName) {
			try {
				String usedTypeName = typeName != null ? typeName : currentAggregateType(parserIndex).typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				addToAggregate(parserIndex, numberValue(value, methods, methods.wrappedTypeInfo()));
			} catch (Exception e) {
				logger.error("Error while adding number literal to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		@Override
		public void onEnumAttribute(int parserIndex, String value, String typeName) {
			try {
				String usedTypeName = typeName != null ? typeName : currentAggregateType(parserIndex).typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				addToAggregate(parserIndex, stringValue(value, methods));
			} catch (Exception e) {
				logger.error("Error while adding string literal to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		/**
		 * The attribute is read only to record which attribute owns the aggregate.
		 * currentAttribute does not advance the cursor here, because the cursor already rests on
		 * that attribute.
		 */
		@Override
		public void onIntegerValue(int parserIndex, long reference, String typeName) {
			try {
				SuperRoot instance = instancesById[parserIndex].get((int) reference);
				Attribute attr = currentAttribute(parserIndex);
				String usedTypeName = typeName != null ? typeName : currentAggregateType(parserIndex).typeName();
				TypeMethods methods = mappings.getMethodsFor(usedTypeName);
				if (instance == null) {
					// The index locates the new element. Each outer list contributes size - 1, its
					// last element being the nested list now open, and the innermost contributes
					// its size, the slot the null placeholder is about to fill. Stack sizes [3, 2]
					// give index [2, 2].
					int[] index = new int[aggregateStacks[parserIndex].size()];
					for (int i = 0; i < aggregateStacks[parserIndex].size() - 1; i++) {
						index[i] = aggregateStacks[parserIndex].get(i).size() - 1;
					}
					// For the last aggregate, the index is the next position to fill which isn't created yet
					index[index.length - 1] = aggregateStacks[parserIndex].get(aggregateStacks[parserIndex].size() - 1)
						.size();
					missingReferences[parserIndex].add(new InstanceReference((int) reference,
						currentInstances[parserIndex], attr, index));
					addToAggregate(parserIndex, null);
				} else {
					addToAggregate(parserIndex,
						checkedCast(methods.typeClass().get(), instance));
				}
			} catch (Exception e) {
				logger.error("Error while adding entity reference to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		@Override
		public void onEntityReference(int parserIndex) {
			logger.error("Unexpected calculated parameter in aggregate");
		}

		@Override
		public void onNullAttribute(int parserIndex) {
			try {
				addToAggregate(parserIndex, null);
			} catch (Exception e) {
				logger.error("Error while adding null parameter to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		/**
		 * The new list is built from the enclosing list's element type, appended to that list, and
		 * then pushed, so later values go into it.
		 */
		@Override
		public void onEntityAttribute(int parserIndex, String typeName) {
			try {
				Attribute attr = currentAttribute(parserIndex);
				CompleteType newType = aggregateType(attr.completeType(), typeName,
					aggregateTypes[parserIndex].size());
				CompleteType completeType = aggregateTypes[parserIndex].get(aggregateTypes[parserIndex].size() - 1);
				Object newInstance = elementConstructor(completeType, typeName).get();
				@SuppressWarnings("unchecked")
				List<Object> casted = (List<Object>) newInstance;
				addToAggregate(parserIndex, newInstance);
				aggregateStacks[parserIndex].add(casted);
				aggregateTypes[parserIndex].add(newType);
			} catch (Exception e) {
				logger.error("Error while adding aggregate to aggregate in instance #{}",
					referenceOf(parserIndex), e);
				setHandler(parserIndex, skipAggregateHandler);
			}
		}

		/**
		 * The slot returns to the data handler only when the outermost list closes, and the
		 * forwarded end event advances the attribute cursor.
		 */
		@Override
		public void onEntityDone(int parserIndex) {
			try {
				aggregateStacks[parserIndex].remove(aggregateStacks[parserIndex].size() - 1);
				aggregateTypes[parserIndex].remove(aggregateTypes[parserIndex].size() - 1);
				if (aggregateStacks[parserIndex].isEmpty()) {
					// Top-level aggregate finished
					setHandler(parserIndex, dataHandler);
					// Inform the new handler as well
					handlers[parserIndex].onEntityDone(parserIndex);
				}
			} catch (Exception e) {
				logger.error("Error while finalizing aggregate in instance #{}",
					referenceOf(parserIndex), e);
				attributeIndices[parserIndex]++;
			}
		}

		/**
		 * Appends to the innermost open list; throws when no list is open, and every caller
		 * catches that.
		 */
		private void addToAggregate(int parserIndex, Object value) {
			aggregateStacks[parserIndex].get(aggregateStacks[parserIndex].size() - 1).add(value);
		}

	}

	// This handler skips any attribute that may be inside a nested aggregate, while keeping the parser's state
	private class SkipAggregateHandler extends AggregateHandler
	{

		@Override
		public void onStringAttribute(int parserIndex, String value, String typeName) {
			// Ignore this and all events until a nested aggregate finishes
		}

		@Override
		public void onBinaryAttribute(int parserIndex, BinaryLiteral value, String typeName) {
			// do nothing
		}

		@Override
		public void onRealAttribute(int parserIndex, double value, String typeName) {
			// do nothing
		}

		@Override
		public void onEnumAttribute(int parserIndex, String value, String typeName) {
			// do nothing
		}

		@Override
		public void onIntegerValue(int parserIndex, long reference, String typeName) {
			// do nothing
		}

		@Override
		public void onEntityReference(int parserIndex) {
			// do nothing
		}

		@Override
		public void onNullAttribute(int parserIndex) {
			// do nothing
		}

		/**
		 * A dummy list and error type keep the stacks the same height as the parser's open
		 * aggregates.
		 */
		@Override
		public void onEntityAttribute(int parserIndex, String typeName) {
			// Add an empty aggregate in order to not modify the stack height
			aggregateStacks[parserIndex].add(new ArrayList<>());
			aggregateTypes[parserIndex].add(CompleteType.error());
		}

		/**
		 * Pops real and dummy levels alike. At the outermost close it advances the cursor itself,
		 * unlike the aggregate handler, which forwards the end event, and then returns the slot to
		 * the data handler.
		 */
		@Override
		public void onEntityDone(int parserIndex) {
			aggregateStacks[parserIndex].remove(aggregateStacks[parserIndex].size() - 1);
			aggregateTypes[parserIndex].remove(aggregateTypes[parserIndex].size() - 1);
			if (aggregateStacks[parserIndex].isEmpty()) {
				// Top-level aggregate finished, go back to normal processing
				attributeIndices[parserIndex]++;
				setHandler(parserIndex, dataHandler);
			}
		}
	}

	// This handler skips any event that may be part of the current instance, while keeping the parser's state
	private class SkipInstanceHandler extends DataHandler
	{

		/**
		 * Returns the slot to the data handler without adding the instance to the step model, so a
		 * failed instance stays out of the model but remains registered in the id map.
		 */
		@Override
		public NextStep onEntityBegin(int parserIndex) {
			// On instance end, go back to normal processing
			setHandler(parserIndex, dataHandler);
			return parseFailed ? NextStep.HALT : NextStep.CONTINUE;
		}

		@Override
		public void onStringAttribute(int parserIndex, String value, String typeName) {
			// do nothing
		}

		@Override
		public void onBinaryAttribute(int parserIndex, BinaryLiteral value, String typeName) {
			// do nothing
		}

		@Override
		public void onRealAttribute(int parserIndex, double value, String typeName) {
			// do nothing
		}

		@Override
		public void onEnumAttribute(int parserIndex, String value, String typeName) {
			// do nothing
		}

		@Override
		public void onIntegerValue(int parserIndex, long reference, String typeName) {
			// do nothing
		}

		@Override
		public void onEntityReference(int parserIndex) {
			// do nothing
		}

		@Override
		public void onNullAttribute(int parserIndex) {
			// do nothing
		}

		@Override
		public void onEntityAttribute(int parserIndex, String typeName) {
			// do nothing
		}

		@Override
		public void onEntityDone(int parserIndex) {
			// do nothing
		}
	}

}
