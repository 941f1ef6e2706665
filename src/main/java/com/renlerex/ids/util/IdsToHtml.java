/*
 * Renders IDS XML text as one HTML string by parsing it into a list of Ids objects and then
 * writing the first Ids's info block, followed by the first specification of each Ids. Every
 * helper appends to a single StringBuilder that is passed down the call chain, so the order of the
 * calls is the order of the output. For each specification the output holds its metadata, then its
 * applicability, then its IFC versions, then its requirements. Entity, property, partOf,
 * classification, attribute and material facets are each written as nested list items. Requirement
 * variants also add a cardinality item. Labels come from the class's resource bundle, while values
 * taken from the document pass through escapeHtml before they are inserted.
 */
package com.renlerex.ids.util;

import com.renlerex.ids.IdsParser;
import com.renlerex.ids.matchers.RestrictionMatcherRequired;
import com.renlerex.ids.matchers.ValueMatcher;
import com.renlerex.ids.xsds.ApplicabilityType;
import com.renlerex.ids.xsds.AttributeType;
import com.renlerex.ids.xsds.ClassificationType;
import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.EntityType;
import com.renlerex.ids.xsds.Ids;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.MaterialType;
import com.renlerex.ids.xsds.PartOfType;
import com.renlerex.ids.xsds.PropertyType;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.SimpleCardinality;
import com.renlerex.ids.xsds.SpecificationType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IdsToHtml {

    private static final Logger LOGGER = LoggerFactory.getLogger(IdsToHtml.class);
    private final String idsText;
    /**
     * Label lookups go through the resource bundle named after this class. Keys called with
     * arguments are formatted by MessageFormat, so the templates decide where each argument
     * appears.
     */
    private static final ResourceBundleWrapper messages = new ResourceBundleWrapper(IdsToHtml.class.getName());

    /**
     * Only the raw text is stored. Parsing happens on each toHtmlDoc call, so calling it
     * repeatedly parses the text again.
     */
    public IdsToHtml(String idsText) {
        this.idsText = idsText;
    }

    /**
     * @return IDS file's contents as a html document
     */
    public String toHtmlDoc() {
        IdsParser idsParser = new IdsParser();
        List<Ids> ids = idsParser.parseIdsToList(idsText);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<html><body>");
        LOGGER.debug("Starting to convert info to html");
        // Only the info block of the first parsed Ids is written, so the parser must return at
        // least one entry or get(0) throws. Info blocks of later Ids are not shown.
        infoToHtml(ids.get(0).getInfo(), stringBuilder);
        LOGGER.debug("Info converted. Starting to convert specifications to html");
        specificationsToHtml(ids, stringBuilder);
        LOGGER.debug("Specifications converted");
        stringBuilder.append("</body></html>");
        return stringBuilder.toString();
    }

    private void specificationsToHtml(List<Ids> ids, StringBuilder sb) {
        if (ids != null) {
            ids.forEach(
                    type -> {
                        // Each Ids contributes only its first specification. It must have a
                        // specifications element with at least one entry, or this lookup throws.
                        SpecificationType spec = type.getSpecifications().getSpecification().get(0);
                        specificationToHtml(sb, spec);
                    }
            );
        }
    }

    /**
     * Public entry point that appends onto the caller's builder and returns that same builder for
     * chaining. Fields that are null are skipped by appendLabeledSupplied, so a specification with
     * only a name still yields its heading and whatever sections exist.
     */
    public static StringBuilder specificationToHtml(StringBuilder stringBuilder, SpecificationType specificationType) {
        String specificationName = specificationType.getName();
        LOGGER.debug("Converting specification {}", specificationName);
        // The name has no label key, so it is written as escaped plain text inside the H2.
        appendSupplied(HTML.H2, specificationType::getName, stringBuilder);
        appendLabeledSupplied(HTML.P, specificationType::getDescription, "description", stringBuilder);
        appendLabeledSupplied(HTML.P, specificationType::getInstructions, "instruction", stringBuilder);
        appendLabeledSupplied(HTML.P, specificationType::getIdentifier, "identifier", stringBuilder);
        LOGGER.debug("Converting applicability of specification {}", specificationName);
        applicabilityToHtml(specificationType.getApplicability(), stringBuilder);

        List<String> ifcVersions = specificationType.getIfcVersion();
        // The section appears only for a non-empty list. For example, ["IFC2X3", "IFC4"] becomes a
        // single list item reading "IFC2X3, IFC4".
        if (ifcVersions != null && !ifcVersions.isEmpty()) {
            LOGGER.debug("Converting IFC version of specification {}", specificationName);
            // IFC versions are escaped when the joined list is appended
            appendTag(HTML.H3, messages.getString("ifcversions"), stringBuilder);
            appendJoinedListToHtml(ifcVersions, stringBuilder);
        }

        LOGGER.debug("Converting requirements of specification {}", specificationName);
        requirementsToHtml(specificationType.getRequirements(), stringBuilder);

        return stringBuilder;
    }

    /**
     * A null applicability writes nothing, not even the heading. The facets are written in a fixed
     * order: cardinality, entity, properties, partOf, classifications, attributes, materials. This
     * order does not follow the order of the source document.
     */
    private static void applicabilityToHtml(ApplicabilityType applicability, StringBuilder stringBuilder) {
        if (applicability == null) {
            return;
        }
        appendTag(HTML.H3, messages.getString("applicability"), stringBuilder);

        // The cardinality item is written only when minOccurs or maxOccurs is present.
        cardinalityToHtml(applicability.getMinOccurs(), applicability.getMaxOccurs(), stringBuilder);

        EntityType entity = applicability.getEntity();
        if (entity != null) {
            instructionsOf(entity).ifPresent(instructions -> appendTag(HTML.H4, instructions, stringBuilder));
            entityToHtml(entity, stringBuilder);
        }
        List<PropertyType> property = applicability.getProperty();
        if (property != null && !property.isEmpty()) {
            // Properties share one title item, followed by a single nested list that holds every
            // property.
            appendTag(HTML.LI, messages.getString("propertyTitle"), stringBuilder);
            stringBuilder.append("<ul>");
            property.forEach(prop -> propertyToHtml(stringBuilder, prop));
            stringBuilder.append("</ul>");
        }
        List<PartOfType> partOf = applicability.getPartOf();
        if (partOf != null && !partOf.isEmpty()) {
            appendTag(HTML.LI, messages.getString("partOfTitle"), stringBuilder);
            stringBuilder.append("<ul>");
            partOf.stream().forEach(part -> partOfToHtml(stringBuilder, part));
            stringBuilder.append("</ul>");
        }
        List<ClassificationType> classification = applicability.getClassification();
        if (classification != null && !classification.isEmpty()) {
            appendTag(HTML.LI, messages.getString("classificationTitle"), stringBuilder);
            stringBuilder.append("<ul>");
            classification.forEach(arg -> classificationToHtml(stringBuilder, arg));
            stringBuilder.append("</ul>");
        }
        List<AttributeType> attribute = applicability.getAttribute();
        if (attribute != null && !attribute.isEmpty()) {
            // Unlike the other facets, each attribute gets its own title item and nested list.
            // When the attribute has a simple name, that name is appended to the title in double
            // quotes and is not repeated inside the list.
            attribute.forEach(arg -> {
                if (arg.getName() != null && arg.getName().getSimpleValue() != null) {
                    appendTag(HTML.LI, messages.getString("attributeTitle") + " \"" + escapeHtml(arg.getName().getSimpleValue()) + "\"", stringBuilder);
                } else {
                    appendTag(HTML.LI, messages.getString("attributeTitle"), stringBuilder);
                }
                stringBuilder.append("<ul>");
                attributeToHtml(stringBuilder, arg);
                stringBuilder.append("</ul>");
            });
        }
        List<MaterialType> material = applicability.getMaterial();
        if (material != null && !material.isEmpty()) {
            appendTag(HTML.LI, messages.getString("materialTitle"), stringBuilder);
            stringBuilder.append("<ul>");
            materialsToHtml(stringBuilder, material);
            stringBuilder.append("</ul>");
        }
    }

    /**
     * A null requirements element writes nothing. Otherwise the facets are written in the order of
     * the mixed content list, each dispatched on its runtime type. An element matching none of the
     * branches produces no output.
     */
    private static void requirementsToHtml(SpecificationType.Requirements requirements, StringBuilder stringBuilder) {
        if (requirements == null) {
            return;
        }
        appendTag(HTML.H3, messages.getString("requirements"), stringBuilder);
        appendLabeledSupplied(HTML.P, requirements::getDescription, "description", stringBuilder);

        requirements.getEntityAndPartOfAndClassification().forEach(idsContent -> {
            if (idsContent instanceof RequirementsType.Entity) {
                var entity = (RequirementsType.Entity) idsContent;
                instructionsOf(entity).ifPresent(instructions -> appendTag(HTML.H4, instructions, stringBuilder));
                entityToHtml(entity, stringBuilder);
            } else if (idsContent instanceof RequirementsType.Property) {
                var property = (RequirementsType.Property) idsContent;
                appendTag(HTML.LI, messages.getString("propertyTitle"), stringBuilder);
                stringBuilder.append("<ul>");
                instructionsOf(idsContent).ifPresent(instructions -> {
                    // Instructions whose escaped text is exactly "Property" are dropped. Any other
                    // text is wrapped in the "instruction" template rather than written bare, as
                    // the other facets do.
                    if (!instructions.equals("Property")) {
                        appendTag(HTML.LI, messages.getString("instruction", instructions), stringBuilder);
                    }
                });
                propertyToHtml(stringBuilder, property);
                stringBuilder.append("</ul>");
            } else if (idsContent instanceof RequirementsType.PartOf) {
                var partOf = (RequirementsType.PartOf) idsContent;
                appendTag(HTML.LI, messages.getString("partOfTitle"), stringBuilder);
                stringBuilder.append("<ul>");
                // Apart from Entity, which uses an H4 heading, each facet writes its instructions
                // as a bare list item before its details.
                instructionsOf(idsContent).ifPresent(instructions -> appendTag(HTML.LI, instructions, stringBuilder));
                partOfToHtml(stringBuilder, partOf);
                stringBuilder.append("</ul>");
            } else if (idsContent instanceof RequirementsType.Classification) {
                var classification = (RequirementsType.Classification) idsContent;
                appendTag(HTML.LI, messages.getString("classificationTitle"), stringBuilder);
                stringBuilder.append("<ul>");
                instructionsOf(idsContent).ifPresent(instructions -> appendTag(HTML.LI, instructions, stringBuilder));
                classificationToHtml(stringBuilder, classification);
                stringBuilder.append("</ul>");
            } else if (idsContent instanceof RequirementsType.Attribute) {
                var attribute = (RequirementsType.Attribute) idsContent;
                if (attribute.getName() != null && attribute.getName().getSimpleValue() != null) {
                    // The same quoted-name rule as in the applicability attribute title, so
                    // attributeToHtml only lists the name itself when it is a restriction.
                    appendTag(HTML.LI, messages.getString("attributeTitle") + " \"" + escapeHtml(attribute.getName().getSimpleValue()) + "\"", stringBuilder);
                } else {
                    appendTag(HTML.LI, messages.getString("attributeTitle"), stringBuilder);
                }
                stringBuilder.append("<ul>");
                instructionsOf(idsContent).ifPresent(instructions -> appendTag(HTML.LI, instructions, stringBuilder));
                attributeToHtml(stringBuilder, attribute);
                stringBuilder.append("</ul>");
            } else if (idsContent instanceof RequirementsType.Material) {
                var material = (RequirementsType.Material) idsContent;
                appendTag(HTML.LI, messages.getString("materialTitle"), stringBuilder);
                stringBuilder.append("<ul>");
                instructionsOf(idsContent).ifPresent(instructions -> appendTag(HTML.LI, instructions, stringBuilder));
                materialToHtml(stringBuilder, material);
                stringBuilder.append("</ul>");
            }
        });
    }

    /**
     * Writes the material's value rows. For the requirement variant it then adds the conditional
     * cardinality.
     */
    private static void materialToHtml(StringBuilder stringBuilder, MaterialType material) {
        appendValueRows("value", material.getValue(), stringBuilder);

        if (material instanceof RequirementsType.Material) {
            //for requirements, the additional cardinality attribute is shown
            var mat = (RequirementsType.Material) material;
            conditionalCardinalityToHtml(mat.getCardinality(), stringBuilder);
        }
    }

    /**
     * Writes the value rows of every applicability material in list order, all under one title.
     */
    private static void materialsToHtml(StringBuilder stringBuilder, List<MaterialType> materials) {
        for (var material : materials) {
            appendValueRows("value", material.getValue(), stringBuilder);
        }
        if (materials instanceof RequirementsType.Material) {
            //for requirements, the additional cardinality attribute is shown
            var mat = (RequirementsType.Material) materials;
            conditionalCardinalityToHtml(mat.getCardinality(), stringBuilder);
        }
    }

    /**
     * A simple name already appears in the title item, so name rows are written here only when the
     * name is a restriction. A simple value is shown inline and quoted, while a restricted value
     * is expanded into rows.
     */
    private static void attributeToHtml(StringBuilder stringBuilder, AttributeType attribute) {
        if (attribute.getName() != null && attribute.getName().getSimpleValue() == null) {
            appendValueRows("name", attribute.getName(), stringBuilder);
        }

        if (attribute.getValue() != null && attribute.getValue().getSimpleValue() != null) {
            appendNamedValue("value", attribute.getValue(), stringBuilder);
        } else if (attribute.getValue() != null) {
            appendValueRows("value", attribute.getValue(), stringBuilder);
        }

        if (attribute instanceof RequirementsType.Attribute) {
            //for requirements, the additional cardinality attribute is shown
            var attr = (RequirementsType.Attribute) attribute;
            conditionalCardinalityToHtml(attr.getCardinality(), stringBuilder);
        }
    }

    /**
     * Writes the system rows before the value rows, and each is skipped when null.
     */
    private static void classificationToHtml(StringBuilder stringBuilder, ClassificationType classification) {
        appendValueRows("system", classification.getSystem(), stringBuilder);
        appendValueRows("value", classification.getValue(), stringBuilder);
        if (classification instanceof RequirementsType.Classification) {
            //for requirements, the additional cardinality attribute is shown
            var clas = (RequirementsType.Classification) classification;
            conditionalCardinalityToHtml(clas.getCardinality(), stringBuilder);
        }
    }

    /**
     * Writes the label followed by the value's escaped string form in double quotes, on one list
     * item.
     */
    private static void appendNamedValue(String titleKey, IdsValue value, StringBuilder stringBuilder) {
        if (value != null) {
            appendTag(HTML.LI, messages.getString(titleKey) + " \"" + escapeHtml(valueToString(value)) + "\"", stringBuilder);
        }
    }

    /**
     * Writes one title item, then a separate UL for each map that ValueMatcher.toList yields. A
     * null value writes nothing at all, not even the title.
     */
    private static void appendValueRows(String titleKey, IdsValue value, StringBuilder stringBuilder) {
        if (value != null) {
            List<Map<String, String>> mapList = valueToMaps(value);
            appendTag(HTML.LI, messages.getString(titleKey), stringBuilder);
            for (Map<String, String> map : mapList) {
                appendTag(HTML.UL, mapToListHtml(map), stringBuilder);
            }
        }
    }

    /**
     * Skips entries whose value is null or blank. The key is left out when it is null, blank or
     * equal to the value, so a simple value stored as value→value prints once. For example,
     * {"k":"v"} gives "<LI>k: v</LI>" and {"v":"v"} gives "<LI>v</LI>". Key and value are both
     * escaped.
     */
    private static String mapToListHtml(Map<String, String> mapOfAttributes) {
        StringBuilder stringBuilder = new StringBuilder();
        for (var entry : mapOfAttributes.entrySet()) {
            String key = entry.getKey();
            String value = mapOfAttributes.get(key);
            if (value != null && !value.isBlank()) {
                if (key == null || key.isBlank() || value.equals(key)) {
                    appendTag(HTML.LI, escapeHtml(value), stringBuilder);
                } else {
                    appendTag(HTML.LI, escapeHtml(key) + ": " + escapeHtml(value), stringBuilder);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns the escaped instructions of a requirement facet, matched by its runtime type. Any
     * other object, including applicability facets, gives an empty Optional, and then the caller
     * writes no instruction item.
     */
    private static Optional<String> instructionsOf(Object requirement) {
        if (requirement instanceof RequirementsType.PartOf) {
            var content = (RequirementsType.PartOf) requirement;
            return toOptional(content.getInstructions(), "partOfTitle");
        }
        if (requirement instanceof RequirementsType.Property) {
            var content = (RequirementsType.Property) requirement;
            return toOptional(content.getInstructions(), "propertyTitle");
        }
        if (requirement instanceof RequirementsType.Classification) {
            var content = (RequirementsType.Classification) requirement;
            return toOptional(content.getInstructions(), "classificationTitle");
        }
        if (requirement instanceof RequirementsType.Material) {
            var content = (RequirementsType.Material) requirement;
            return toOptional(content.getInstructions(), "materialTitle");
        }
        if (requirement instanceof RequirementsType.Attribute) {
            var content = (RequirementsType.Attribute) requirement;
            return toOptional(content.getInstructions(), "attributeTitle");
        }
        if (requirement instanceof RequirementsType.Entity) {
            toOptional(null, "entityTitle");
        }
        return Optional.empty();
    }

    // the title is not used as a fallback; missing instructions give an empty result
    private static Optional<String> toOptional(String instructions, String title) {
        String instructionsOrDefault = instructions != null ? instructions : null;
        return Optional.ofNullable(instructionsOrDefault).map(IdsToHtml::escapeHtml);
    }

    private static void partOfToHtml(StringBuilder stringBuilder, PartOfType partOf) {
        String partOfRelation;
        // A null relation, or one whose constant name is blank, falls back to the
        // "PartOfEmptyRelation" label. Otherwise the enum constant's name is shown, not a display
        // value.
        if (partOf.getRelation() == null || partOf.getRelation().name().isBlank()) {
            partOfRelation = messages.getString("PartOfEmptyRelation");
        } else {
            partOfRelation = partOf.getRelation().name();
        }
        appendTag(HTML.LI, messages.getString("Relation", partOfRelation), stringBuilder);
        // The entity is written after the relation item. The simple cardinality is only added for
        // the requirement variant.
        entityToHtml(partOf.getEntity(), stringBuilder);
        if (partOf instanceof RequirementsType.PartOf) {
            //for requirements, the additional cardinality attribute is shown
            var part = (RequirementsType.PartOf) partOf;
            simpleCardinalityToHtml(part.getCardinality(), stringBuilder);
        }
    }

    private static void simpleCardinalityToHtml(SimpleCardinality cardinality, StringBuilder stringBuilder) {
        if (cardinality != null) {
            // The cardinality object itself is the MessageFormat argument, so the template shows
            // its string form.
            appendTag(HTML.LI, messages.getString("cardinality", cardinality), stringBuilder);
        }
    }

    private static void conditionalCardinalityToHtml(ConditionalCardinality conditionalCardinality, StringBuilder stringBuilder) {
        if (conditionalCardinality != null) {
            appendTag(HTML.LI, messages.getString("cardinality", conditionalCardinality), stringBuilder);
        }
    }

    /**
     * Builds the argument list from whichever bounds are present and formats each through its own
     * template. For minOccurs=1 and maxOccurs="unbounded", the two formatted parts are joined with
     * ", " and passed as the single argument to the "cardinality" template. minOccurs is a
     * BigInteger, so MessageFormat uses locale number formatting (1000 may show as "1,000").
     */
    private static void cardinalityToHtml(BigInteger minOccurs, String maxOccurs, StringBuilder stringBuilder) {
        if (minOccurs != null || maxOccurs != null) {
            List<String> paramList = new ArrayList<>();

            if (minOccurs != null) {
                paramList.add(messages.getString("cardinality.min", minOccurs));
            }
            if (maxOccurs != null) {
                paramList.add(messages.getString("cardinality.max", escapeHtml(maxOccurs)));
            }

            appendTag(HTML.LI, messages.getString("cardinality", String.join(", ", paramList)), stringBuilder);
        }
    }

    private static void appendJoinedListToHtml(List<String> strings, StringBuilder stringBuilder) {
        stringBuilder.append("<ul>");
        // All entries become one list item: they are joined with ", " first, and the joined text
        // is then escaped as a whole.
        appendTag(HTML.LI, escapeHtml(strings.stream().collect(Collectors.joining(", "))), stringBuilder);
        stringBuilder.append("</ul>");
    }

    private static void propertyToHtml(StringBuilder stringBuilder, PropertyType property) {
        // The property set and base name items are always written, each using the string form that
        // ValueMatcher gives.
        appendTag(HTML.LI, messages.getString("propertySet", escapeHtml(valueToString(property.getPropertySet()))), stringBuilder);
        appendTag(HTML.LI, messages.getString("property", escapeHtml(valueToString(property.getBaseName()))), stringBuilder);
        String dataType = property.getDataType();
        // The data type is only shown when it is non-blank.
        if (dataType != null && !dataType.isBlank()) {
            appendTag(HTML.LI, messages.getString("datatype", escapeHtml(dataType)), stringBuilder);
        }
        IdsValue propertyValue = property.getValue();
        if (propertyValue != null) {
            appendValueRows("propertyValue", propertyValue, stringBuilder);
        }
        if (property instanceof RequirementsType.Property) {
            //for requirements, the additional cardinality attribute is shown
            var prop = (RequirementsType.Property) property;
            conditionalCardinalityToHtml(prop.getCardinality(), stringBuilder);
        }
    }

    private static void entityToHtml(EntityType entity, StringBuilder stringBuilder) {
        if (entity != null) {
            // The entity name is expanded into an already escaped nested UL and inserted into the
            // "entity" template as HTML. It is not escaped again, which keeps its tags intact.
            appendTag(HTML.LI, messages.getString("entity", valueToHtmlList(entity.getName())), stringBuilder);
            String predefinedType = valueToString(entity.getPredefinedType());
            // The predefined type appears only when the entity has one, because valueToString maps
            // null to null.
            if (predefinedType != null) {
                appendTag(HTML.LI, messages.getString("predefinedType", escapeHtml(predefinedType)), stringBuilder);
            }
        }
    }

    /**
     * Applies the same key/value display rules as mapToListHtml. It works on the single map from
     * valueToMap and wraps the items in its own UL.
     */
    private static String valueToHtmlList(IdsValue value) {
        Map<String, String> mapOfAttributes = valueToMap(value);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<ul>");
        for (var entry : mapOfAttributes.entrySet()) {
            String key = entry.getKey();
            String attributeValue = mapOfAttributes.get(key);
            if (attributeValue != null && !attributeValue.isBlank()) {
                if (key == null || key.isBlank() || attributeValue.equals(key)) {
                    appendTag(HTML.LI, escapeHtml(attributeValue), stringBuilder);
                } else {
                    appendTag(HTML.LI, escapeHtml(key) + ": " + escapeHtml(attributeValue), stringBuilder);
                }
            }
        }
        stringBuilder.append("</ul>");
        return stringBuilder.toString();
    }

    /**
     * A null value gives an empty list, so appendValueRows would write no rows.
     */
    private static List<Map<String, String>> valueToMaps(IdsValue value) {
        List<Map<String, String>> mapList = new ArrayList<>();
        if (value == null) {
            return mapList;
        }

        return new ValueMatcher(value).toList();
    }

    private static String valueToString(IdsValue value) {
        if (value == null) {
            return null;
        }

        return new ValueMatcher(value).toString();
    }

    /**
     * A simple value takes precedence over any restriction and is stored as key and value both.
     * For example, "WALL" becomes {"WALL":"WALL"}, which the list writers print as one bare item.
     * The LinkedHashMap keeps the restriction entries in the order
     * RestrictionMatcherRequired.toMap returns them.
     */
    private static Map<String, String> valueToMap(IdsValue value) {
        Map<String, String> values = new LinkedHashMap<>();

        if (value == null) {
            return values;
        }

        String simpleValue = value.getSimpleValue();
        if (simpleValue != null) {
            values.put(simpleValue, simpleValue);
            return values;
        }

        var restriction = new RestrictionMatcherRequired(value.getRestriction()).toMap();
        values.putAll(restriction);

        return values;
    }

    /**
     * The title is written as an H1 and every other field as a P, each through its labeled
     * template. Null fields are skipped, and the caller's builder is returned for chaining.
     */
    public static StringBuilder infoToHtml(Ids.Info info, StringBuilder stringBuilder) {
        appendLabeledSupplied(HTML.H1, info::getTitle, "title", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getDescription, "description", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getVersion, "version", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getAuthor, "author", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getDate, "date", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getPurpose, "purpose", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getCopyright, "copyright", stringBuilder);
        appendLabeledSupplied(HTML.P, info::getMilestone, "milestone", stringBuilder);
        return stringBuilder;
    }

    /**
     * With no label key, the value's String.valueOf form is escaped and written without a
     * template.
     */
    private static void appendSupplied(HTML tag, Supplier<?> supplier, StringBuilder stringBuilder) {
        appendLabeledSupplied(tag, supplier, null, stringBuilder);
    }

    /**
     * The supplier is called once. String values are escaped before formatting, while other
     * objects are passed unchanged so MessageFormat formats them itself. The label template's own
     * text is inserted unescaped.
     */
    private static void appendLabeledSupplied(HTML tag, Supplier<?> supplier, String titleKey, StringBuilder stringBuilder) {
        Object val = supplier.get();
        if (val != null) {
            String res;
            if (titleKey != null) {
                Object arg = val instanceof String ? escapeHtml((String) val) : val;
                res = messages.getString(titleKey, arg);
            } else {
                res = escapeHtml(String.valueOf(val));
            }
            appendTag(tag, res, stringBuilder);
        }
    }

    /**
     * Null stays null. Example: a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Each character is
     * replaced once, so an existing &amp; turns into &amp;amp;.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * The value is appended verbatim, so every caller must escape document text beforehand. Tag
     * names come from the enum constant names in upper case, for example <LI>, which HTML treats
     * the same as lower case.
     */
    private static void appendTag(HTML tag, String value, StringBuilder stringBuilder) {
        stringBuilder.append("<").append(tag).append(">").append(value).append("</").append(tag).append(">");
    }

    /**
     * The only tags appendTag can emit. Any new element type must be added here.
     */
    private enum HTML {
        UL, LI, H1, H2, H3, H4, P
    }
}
