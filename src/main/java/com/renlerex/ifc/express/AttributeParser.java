/*
 * Matches one EXPRESS attribute declaration against a single regular expression and copies what it
 * finds onto the same-named attribute of the given entity. It reads the optional flag, the element
 * type, the FOR target and any chain of LIST, ARRAY or SET prefixes, which appendAggregateType
 * turns into a nested Java List type string.
 */
package com.renlerex.ifc.express;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class AttributeParser {

    //@formatter:off
    final static Pattern attributePattern = Pattern.compile(
          "\\s*"
        + "(((?<inverse>INVERSE)|DERIVE|UNIQUE)?\\s)?"
        + "(?<attributeName>[\\w]*)\\s*:\\s*"
        + "((?<optional>OPTIONAL)\\s)?"
        + "(?<aggregateType>((UNIQUE\\s)?(LIST|ARRAY|SET)\\s+\\[\\d:(\\w+|\\?)\\]\\s+OF\\s+)*)"
        + "(?<unique>UNIQUE\\s+)?"
        + "(?<attributeType>[\\w]*)"
        + "(\\(\\d+\\))?"
        + "(\\s+FOR\\s+(?<inverseAttributeType>[\\w]*))?"
        + "(\\s+:=(\\s|.)*)?;");
    //@formatter:on

    private String declaration;

    AttributeParser(String declaration) {
        this.declaration = declaration;
    }

    EXPRESS_Attribute parse(EXPRESS_Entity_Vector allDeclaredEntities,
        EXPRESS_Entity expressEntity) {
        Matcher attributeMatcher = attributePattern.matcher(declaration);
        if (attributeMatcher.matches()) {
            String name = attributeMatcher.group("attributeName");
            String optional = attributeMatcher.group("optional");
            List<String> aggregateTypes = new ArrayList<>();
            String aggregateArgument = attributeMatcher.group("aggregateType");
            if (aggregateArgument != null && !aggregateArgument.isEmpty()) {
                // With single spaces, "LIST [1:?] OF SET [2:3] OF " splits into "LIST [1:?]" and
                // "SET [2:3]", because split drops the trailing empty piece.
                String[] arguments = aggregateArgument.split(" OF ");
                for (String argument : arguments) {
                    aggregateTypes.add(argument);
                }
            }
            String type = attributeMatcher.group("attributeType");
            EXPRESS_Attribute newAttribute =
                    expressEntity.getAttributes().getAttribute(name);
            if (optional != null) {
                newAttribute.setOptional();
            }
            newAttribute.setType(allDeclaredEntities.getEntity(type));
            if (!aggregateTypes.isEmpty()) {
                StringBuilder aggregateDeclarations = new StringBuilder();
                // The element type goes last so that the recursion ends on it; for the example
                // above with type IfcReal the parameter becomes
                // java.util.List<java.util.List<IFCREAL>>.
                aggregateTypes.add(type);
                appendAggregateType(aggregateTypes, aggregateDeclarations);
                newAttribute.setAggregateParameter(aggregateDeclarations.toString());
            }
            // group returns null when there is no FOR clause, so the inverse attribute is then
            // built with a null name.
            String inverseType = attributeMatcher
                    .group("inverseAttributeType");
            newAttribute.setInverseAttribute(
                    new EXPRESS_Attribute(inverseType, false));
            return newAttribute;
        }
        // A declaration that does not match yields null and leaves the entity untouched.
        return null;
    }

    // Nests a java.util.List for each aggregate declaration, ending with the element type
    private void appendAggregateType(List<String> args, StringBuilder sb) {
        // Each element naming LIST, ARRAY or SET opens one List level and recurses on the rest;
        // the first other element is uppercased and ends the chain.
        if (!args.isEmpty()) {
            String first = args.get(0);
            boolean isAggregateDeclaration = first.contains("LIST") || first.contains("ARRAY")
                    || first.contains("SET");
            if (isAggregateDeclaration) {
                sb.append("java.util.List<");
                appendAggregateType(args.subList(1, args.size()), sb);
                sb.append(">");
            } else {
                sb.append(first.toUpperCase());
            }
        }
    }
}
