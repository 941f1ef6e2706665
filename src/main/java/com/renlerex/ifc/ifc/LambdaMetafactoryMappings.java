/*
 * Turns a parsed EXPRESS schema into a table of TypeMethods descriptors, keyed by upper-case type
 * name, which getMethodsFor serves. The constructor does all the work: buildMappings sorts each
 * schema type into a simple, enumeration, select, wrapper, aggregate or alias descriptor, then
 * adds one descriptor per entity, whose attributes may add further aggregate descriptors. Classes,
 * constructors, getters and setters are held only through lazy holders, so nothing from the target
 * package loads until used. The schema and the two working sets are dropped after the build, and
 * the private builders rely on them.
 */
package com.renlerex.ifc.ifc;

import com.renlerex.ifc.express.EXPRESS_Attribute;
import com.renlerex.ifc.express.EXPRESS_Entity;
import com.renlerex.ifc.express.EXPRESS_GenericEntity;
import com.renlerex.ifc.express.EXPRESS_NamedDataType;
import com.renlerex.ifc.express.EXPRESS_Type;
import com.renlerex.ifc.express.Schema;

import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class LambdaMetafactoryMappings implements Mappings
{

	/**
	 * Removes, in one pass, each parenthesised group holding no parentheses, so "X(1)" becomes "X"
	 * while "X(A(1))" becomes "X(A)".
	 */
	private final Pattern parenthesesPattern = Pattern.compile("\\([^()]*\\)");
	/**
	 * These six names map to this package's own value classes instead of packageName; BINARY is
	 * not among them, so it resolves to packageName + ".BINARY".
	 */
	private static final Map<String, LazyClass> knownTypes =
			Map.ofEntries(
					Map.entry("LOGICAL", new LazyClass(LOGICAL.class)),
					Map.entry("INTEGER", new LazyClass(INTEGER.class)),
					Map.entry("BOOLEAN", new LazyClass(BOOLEAN.class)),
					Map.entry("REAL", new LazyClass(REAL.class)),
					Map.entry("NUMBER", new LazyClass(NUMBER.class)),
					Map.entry("STRING", new LazyClass(STRING.class)));

	private final String packageName;
	private final boolean useGenerics;
	private final Map<String, TypeMethods> typeMethods;
	private final String schemaName;

	/**
	 * Shares one LazyClass per full class name across all descriptors, so each class loads at most
	 * once; this and the next two fields exist only while the constructor runs.
	 */
	private Map<String, LazyClass> pendingClasses;
	private Set<String> visitedTypes;
	private Schema schema;

	public LambdaMetafactoryMappings(Schema schema, String packageName, boolean useGenerics)
	{
		this.packageName = packageName;
		this.useGenerics = useGenerics;
		typeMethods = new HashMap<>();
		this.schema = schema;
		this.schemaName = schema.getName();
		pendingClasses = new HashMap<>();
		visitedTypes = new HashSet<>();
		// Must run before the working fields are cleared below, because lazyClass, resolveType and
		// registerAttributeType read them.
		buildMappings();
		pendingClasses = null;
		visitedTypes = null;
		this.schema = null;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	private void buildMappings()
	{
		// Branches are tried in order and the first match wins; an aggregate whose resolved kind
		// is simple therefore goes to addKindType, which records it as java.util.List.
		for(var type : schema.getExpressTypes())
		{
			if(isSimpleName(type) || isSimpleKind(type))
			{
				addKindType(type);
			}
			else if(isEnumerationType(type))
			{
				addEnumerationType(type);
			}
			else if(isSelectType(type))
			{
				addSelectType(type);
			}
			else if (isTypeAlias(type))
			{
				addWrapperType(type);
			}
			else if(isAggregateType(type))
			{
				if(useGenerics)
					addAggregateFromItems(type);
				else
					addAggregateType((EXPRESS_NamedDataType) type);
			}
			else
			{
				addAliasType(type);
			}
		}

		// Entities come after all types; their attributes add only _VECTOR-keyed aggregate
		// descriptors, which may replace one with the same key from the loop above.
		for(var entityType : schema.getEntityNames().values())
		{
			addEntityType(entityType);
		}
	}

	private boolean isTypeAlias(EXPRESS_Type type)
	{
		// Compares the raw, case-sensitive kind string, unlike the upper-cased checks built on
		// typeNameOf.
		return type.getType().equals("TYPE");
	}

	private LazyClass lazyClass(String name)
	{
		var type = knownTypes.get(name);
		if(type != null)
			return type;
		// Names starting with "java" are already full class names; any other name is taken as a
		// class in packageName, e.g. "IFCWALL" with package p becomes "p.IFCWALL".
		var fullName = name.startsWith("java") ? name : packageName + "." + name;
		return pendingClasses.computeIfAbsent(fullName, k -> new LazyClass(fullName));
	}

	private void addAggregateType(EXPRESS_NamedDataType type)
	{
		// Key and class are the upper-cased _VECTOR name with the walked element chain as type
		// parameter, e.g. type FOO gives key FOO_VECTOR.
		var ct = vectorTypeChain(type);
		typeMethods.put(ct.typeName(),
				new TypeMethods(ct.typeName(), KindOfType.AGGREGATE, ct.type(), new LazyConstructor<>(ct.type()), null,
						null, null, null, ct.typeParameter()));
	}

	private void addVectorAggregateType(EXPRESS_NamedDataType type)
	{
		// Same key as addAggregateType, but the parameter is the fixed INTEGER or REAL element
		// from specialMeasureType instead of the walked chain.
		var ct = vectorTypeChain(type);
		typeMethods.put(ct.typeName(),
				new TypeMethods(ct.typeName(), KindOfType.AGGREGATE, ct.type(),
						new LazyConstructor<>(lazyClass(ct.typeName())), null,
						null, null, null, specialMeasureType(type.getName())));
	}

	private void addAggregateFromItems(EXPRESS_Type type)
	{
		// Under generics the key is the type's own name rather than a _VECTOR name.
		var ct = itemTypeChain(type);
		typeMethods.put(ct.typeName(), new TypeMethods(ct.typeName(), KindOfType.AGGREGATE,
				ct.type(), new LazyConstructor<>(ct.type()), null, null, null, null, ct.typeParameter()));
	}

	private String upperTypeName(EXPRESS_NamedDataType type)
	{
		return stripParentheses(type.getName().toUpperCase());
	}

	private void addWrapperType(EXPRESS_Type type)
	{
		// Unlike the other builders, this name is not stripped of parentheses, and the wrapped
		// type is the first item's toString, so the type needs at least one item.
		var name = type.getName().toUpperCase();
		var lazyClass = lazyClass(name);
		var wrappedTypeName = type.getItems().get(0).toString().toUpperCase();
		var wrappedClass = lazyClass(wrappedTypeName);

		// WrappedTypeInfo pairs a no-argument constructor of the wrapped class with a
		// LazyConstructorWithParameter over the wrapper and wrapped classes.
		typeMethods.put(name, new TypeMethods(name, KindOfType.WRAPPER, lazyClass, new LazyConstructor<>(lazyClass),
				null, null, null,
				new WrappedTypeInfo(new LazyConstructor<>(wrappedClass), new LazyConstructorWithParameter<>(lazyClass, wrappedClass)),
				null));
	}

	private void addAliasType(EXPRESS_Type type)
	{
		// The key is stripped of parentheses while the descriptor's own name is not, so the two
		// can differ; the same holds for selects, which get no constructor.
		var name = upperTypeName((EXPRESS_NamedDataType) type);
		var lazyClass = lazyClass(name);
		typeMethods.put(name, new TypeMethods(type.getName().toUpperCase(), KindOfType.ALIAS, lazyClass,
				new LazyConstructor<>(lazyClass), null, null, null, null, null));
	}

	private void addSelectType(EXPRESS_Type type)
	{
		var name = upperTypeName((EXPRESS_NamedDataType) type);
		var lazyClass = lazyClass(name);
		typeMethods.put(name, new TypeMethods(type.getName().toUpperCase(), KindOfType.SELECTION, lazyClass,
				null, null, null, null, null, null));
	}

	private void addEntityType(EXPRESS_Entity entity)
	{
		var attributes = new ArrayList<com.renlerex.ifc.ifc.Attribute>();
		var attributeToIndex = new HashMap<String, Integer>();
		var name = entity.getName().toUpperCase();
		var lazyClass = lazyClass(name);
		int i = 0;

		for (EXPRESS_Attribute attribute : entity.getAttributes())
		{
			// skip derived attributes unless they are self attributes
			if (attribute.isSelf() || !attribute.isDerive())
			{
				var attributeTypeName = attributeTypeName(attribute, useGenerics);

				boolean specialMeasure = isSpecialMeasure(attributeTypeName);

				// Without generics, vector types and special measures are registered as vectors
				boolean vector = !useGenerics && (attributeTypeName.endsWith("_VECTOR") || specialMeasure);

				registerAttributeType(attribute, attributeTypeName, specialMeasure, vector);

				var completeType = attributeCompleteType(attribute, attributeTypeName, specialMeasure, vector);

				// Getter and setter are found lazily on the entity class by attribute name and the
				// outer class of completeType.
				var c = new com.renlerex.ifc.ifc.Attribute(attribute.getName(), completeType,
						new LazyGetter<>(lazyClass, completeType.type(), attribute.getName()),
						new LazySetter<>(lazyClass, completeType.type(), attribute.getName()),
						attribute.isSelf(),
						attribute.isInverse(),
						attribute.isInherited(),
						attribute.isOptional());

				attributes.add(c);
				// Indices count only kept attributes: with a (derived, not self), b and c, b gets
				// 0 and c gets 1.
				attributeToIndex.put(attribute.getName(), i++);
			}
		}

		// Replaces any earlier descriptor with the same upper-case name.
		typeMethods.put(name,
				new TypeMethods(name, KindOfType.ENTITY, lazyClass, new LazyConstructor<>(lazyClass),
						attributes, attributeToIndex, null, null, null));
	}

	private void registerAttributeType(EXPRESS_Attribute attribute, String attributeTypeName, boolean specialMeasure, boolean vector)
	{
		// Only vector attributes register a type, and visitedTypes, keyed by the attribute's type
		// name, makes each one register once however many attributes share it.
		if(vector && !visitedTypes.contains(attributeTypeName))
		{
			if (specialMeasure)
			{
				addVectorAggregateType(attribute.getType());
			}
			else
			{
				addAggregateType(attribute.getType());
			}
			visitedTypes.add(attributeTypeName);
		}
	}

	private CompleteType attributeCompleteType(EXPRESS_Attribute attribute, String attributeTypeName, boolean specialMeasure, boolean vector)
	{
		CompleteType completeType;
		// Under generics the type comes from parsing the aggregate signature; otherwise a special
		// measure gets a NAME_VECTOR type with an INTEGER or REAL parameter, and any other vector
		// gets the walked _VECTOR chain.
		if(attribute.isAggregate() || vector)
		{
			if(useGenerics)
			{
				completeType = completeTypeFromString(attribute.getAggregateParameter());
			}
			else
			{
				completeType = specialMeasure ?
						new CompleteType(lazyClass(attributeTypeName), attributeTypeName + "_VECTOR",
								specialMeasureType(attributeTypeName)) :
						vectorTypeChain(attribute.getType());
			}
		}
		else
		{
			// A scalar attribute is a chain of one name, so its type parameter is null.
			completeType = buildCompleteType(List.of(attributeTypeName));
		}
		return completeType;
	}

	private CompleteType completeTypeFromString(String s)
	{
		return buildCompleteType(parseTypeList(CharBuffer.wrap(s)));
	}

	private CompleteType vectorTypeChain(EXPRESS_NamedDataType type)
	{
		// For a type FOO whose item is a non-aggregate type BAR, the list becomes [FOO_VECTOR,
		// FOO, BAR], which buildCompleteType nests as FOO_VECTOR<FOO<BAR>>; a non-aggregate FOO
		// stops at [FOO_VECTOR, FOO].
		List<String> typeNames = new ArrayList<>();
		typeNames.add(type.getName() + "_VECTOR");
		typeNames.add(type.getName());

		if(type instanceof EXPRESS_Type t)
		{
			boolean next = isAggregateType(t);
			while(next)
			{
				if (t.getItems().size() >= 1 && (t.getItems().get(0) instanceof EXPRESS_Type tt))
				{
					t = tt;
					next = isAggregateType(t);
					if (!next)
					{
						typeNames.add(upperTypeName((EXPRESS_NamedDataType) t));
					}
					else
					{
						// A deeper aggregate level repeats the outer name with _VECTOR, not the
						// nested type's own name.
						typeNames.add(type.getName() + "_VECTOR");
					}
				}
				else if (t.getItems().size() >= 1 && (t.getItems().get(0) instanceof EXPRESS_NamedDataType))
				{
					next = false;
					typeNames.add(upperTypeName((EXPRESS_NamedDataType) t.getItems().get(0)));
				}
			}
		}

		return buildCompleteType(typeNames);
	}

	private CompleteType itemTypeChain(EXPRESS_Type type)
	{
		List<String> typeNames = new ArrayList<>();
		// For FOO aggregating an aggregate BAR of BAZ the list becomes [FOO, BAR, BAZ], each level
		// under its own name.
		typeNames.add(type.getName());

		var t = type;
		boolean next = isAggregateType(t);
		while(next)
		{
			if (t.getItems().size() >= 1 && (t.getItems().get(0) instanceof EXPRESS_Type tt))
			{
				t = tt;
				next = isAggregateType(t);
				typeNames.add(upperTypeName((EXPRESS_NamedDataType) t));
			}
			else if (t.getItems().size() >= 1 && (t.getItems().get(0) instanceof EXPRESS_NamedDataType))
			{
				next = false;
				typeNames.add(upperTypeName((EXPRESS_NamedDataType) t.getItems().get(0)));
			}
		}
		return buildCompleteType(typeNames);
	}

	private boolean isAggregateType(EXPRESS_Type type)
	{
		// A type is an aggregate by its flag or by any non-empty aggregate type string.
		return type.getIsAggregate() || ! type.getAggregateType().equals("");
	}

	private CompleteType buildCompleteType(List<String> typeNames)
	{
		// The empty tail ends the recursion, so the innermost type gets a null parameter.
		if(typeNames.isEmpty())
			return null;
		var typeName = stripParentheses(typeNames.get(0));
		// Only these two java names keep their case; e.g. ["java.util.List", "IfcReal"] gives
		// java.util.List with parameter IFCREAL.
		if(!"java.util.List".equals(typeName) && !"java.util.Vector".equals(typeName))
			typeName = typeName.toUpperCase();
		List<String> subTypes = typeNames.subList(1, typeNames.size());
		return new CompleteType(lazyClass(typeName), typeName, buildCompleteType(subTypes));
	}

	/**
	 * Parses a generic type parameter string into a flat list of type names.
	 *
	 * @param input character sequence containing a serialized signature
	 * @return a list with all found type names
	 */
	private List<String> parseTypeList(CharBuffer input)
	{
		// The result is flat: "java.util.List<java.util.List<IfcReal>>" yields [java.util.List,
		// java.util.List, IfcReal], and buildCompleteType nests it again by making each name the
		// parameter of the one before.
		skipSpaces(input);

		var types = new ArrayList<String>();
		var type = readTypeName(input);
		types.add(type);

		// Check for arguments
		var firstChar = peekChar(input);
		if (firstChar == '<')
		{
			// Consumes '<' and parses arguments until a '>' or the end of input; the closing '>'
			// is consumed only if present.
			input.get();
			while(peekChar(input) != '>' && input.hasRemaining())
			{
				var subTypes = parseTypeList(input);
				types.addAll(subTypes);
			}
			if(peekChar(input) == '>')
				input.get();
		}

		return types;
	}

	private String readTypeName(CharBuffer input)
	{
		var c = peekChar(input);
		var buffer = new StringBuilder();
		// Stops before '<', '>' or ',' without consuming it, or at end of input; spaces inside a
		// name are kept.
		while (c != '<' && c != '>' && c != ',' && input.hasRemaining())
		{
			buffer.append(c);
			input.get();
			c = peekChar(input);
		}
		return buffer.toString();
	}

	private void skipSpaces(CharBuffer input)
	{
		while (Character.isSpaceChar(peekChar(input)))
		{
			input.get();
		}
	}

	private char peekChar(CharBuffer input)
	{
		// Gives char 0 at the end, which matches no delimiter and is not a space, so every
		// scanning loop above stops there.
		return input.position() < input.limit() ? input.get(input.position()) : (char) 0;
	}

	private String attributeTypeName(EXPRESS_Attribute attribute, boolean useGenerics)
	{
		// Under generics an aggregate attribute is named by its aggregate parameter, a signature
		// later parsed by attributeCompleteType; otherwise by its type for the given mode.
		var name = useGenerics && attribute.isAggregate() ? attribute.getAggregateParameter() : attribute.getAttributeType(useGenerics);
		return stripParentheses(name);
	}

	private String stripParentheses(String s)
	{
		return parenthesesPattern.matcher(s).replaceAll("");
	}

	private void addEnumerationType(EXPRESS_Type type)
	{
		var name = type.getName().toUpperCase();
		var lazyClass = lazyClass(name);

		List<String> enumerations = new ArrayList<>();
		for(var item : type.getItems())
		{
			// Each item must be a named data type; its upper-cased name becomes one entry of the
			// LazyEnumerationEntries, and enumerations get no constructor.
			enumerations.add(((EXPRESS_NamedDataType)item).getName().toUpperCase());
		}
		typeMethods.put(name, new TypeMethods(name, KindOfType.ENUMERATION, lazyClass, null, null, null,
				new LazyEnumerationEntries(lazyClass, enumerations), null, null));
	}

	private void addKindType(EXPRESS_Type type)
	{
		var name = upperTypeName((EXPRESS_NamedDataType) type);
		var lazyClass = lazyClass(name);
		if(lazyClass == null)
			return;
		// An aggregate is named java.util.List, and the kind is the resolved type's name read as a
		// KindOfType constant, e.g. REAL gives KindOfType.REAL; a name with no constant makes
		// valueOf throw IllegalArgumentException.
		typeMethods.put(name, new TypeMethods(
				(!type.getIsAggregate() ? type.getName().toUpperCase() : "java.util.List"), KindOfType.valueOf(this.resolveType(type).getName()),
				lazyClass, new LazyConstructor<>(lazyClass), null, null, null, null, null));
	}

	private String typeNameOf(EXPRESS_Type type)
	{
		// E.g. kind "select" gives "SELECT", and an aggregate of REAL gives
		// "java.util.ArrayList<REAL>", so aggregates never equal the plain names compared below.
		String typeNameTmp = type.getType().toUpperCase();
		if (type.getIsAggregate())
		{
			typeNameTmp = "java.util.ArrayList<" + typeNameTmp + ">";
		}
		return typeNameTmp;
	}

	private boolean isSpecialMeasure(String attributeTypeName)
	{
		var upperCase = attributeTypeName.toUpperCase();
		// Only these two measures become vectors without generics, with element types chosen in
		// specialMeasureType.
		return "IFCCOMPOUNDPLANEANGLEMEASURE".equals(upperCase) ||
				"IFCCOMPLEXNUMBER".equals(upperCase);
	}

	private CompleteType specialMeasureType(String selectName)
	{
		// Under generics no fixed element type applies.
		if(useGenerics)
			return null;
		var upperCase = selectName.toUpperCase();
		if ("IFCCOMPOUNDPLANEANGLEMEASURE".equals(upperCase))
		{
			return new CompleteType(lazyClass("INTEGER"), "INTEGER", null);
		}
		else if ("IFCCOMPLEXNUMBER".equals(upperCase))
		{
			return new CompleteType(lazyClass("REAL"), "REAL", null);
		}
		return null;
	}

	private boolean isEnumerationType(EXPRESS_Type type)
	{
		if (isLogicalType(type))
			return true;
		return typeNameOf(type).equals("ENUMERATION");
	}

	private boolean isLogicalType(EXPRESS_Type type)
	{
		// Matches by the type's own name or by its kind, so a type whose kind is LOGICAL or
		// BOOLEAN also counts as an enumeration.
		if (type.getName().equals("LOGICAL") || type.getName().equals("BOOLEAN") || typeNameOf(type).equals("LOGICAL")
				|| typeNameOf(type).equals("BOOLEAN"))
			return true;
		return false;
	}

	private boolean isSelectType(EXPRESS_Type type)
	{
		return typeNameOf(type).equals("SELECT");
	}

	private boolean isSimpleKind(EXPRESS_Type type)
	{
		// Tests the resolved type's name, so a type whose kind resolves to the REAL type counts as
		// simple even though its own name does not.
		return switch(resolveType(type).getName())
		{
			case "BINARY", "INTEGER", "NUMBER", "REAL", "STRING" -> true;
			default -> false;
		};
	}

	private boolean isSimpleName(EXPRESS_Type type)
	{
		return switch(type.getName())
		{
			case "BINARY", "INTEGER", "NUMBER", "REAL", "STRING" -> true;
			default -> false;
		};
	}

	private EXPRESS_Type resolveType(EXPRESS_Type type)
	{
		String typeName1 = typeNameOf(type);

		// Looks the kind name, e.g. REAL, up among the schema's types and returns that entry
		// unless the kind is EXPRESS_SIMPLE; with no entry the type itself is returned.
		if (schema.getExpressTypes().checkType(typeName1) != null
				&& !(typeNameOf(type)).equals("EXPRESS_SIMPLE"))
		{
			type = schema.getExpressTypes().checkType(typeName1);
		}
		return type;
	}

	@Override
	public TypeMethods getMethodsFor(String name)
	{
		// Keys are the upper-case names used at registration, so a lookup in other casing returns
		// null.
		return typeMethods.get(name);
	}
}
