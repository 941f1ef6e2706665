package com.renlerex.ids.matchers;

import com.renlerex.ids.IdsSyntaxException;
import com.renlerex.ids.xsds.Facet;
import com.renlerex.ids.xsds.Restriction;

import jakarta.xml.bind.JAXBElement;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.regex.Pattern;

import javax.xml.namespace.QName;

/**
 * Checks whether a value matches the rules stated in an {@link com.renlerex.ids.xsds.Restriction}.
 */
public abstract class RestrictionMatcher extends FacetMatcher
{
    /**
     * Subclasses read the restriction's base and facets on every match and description, so it must
     * be set before use.
     */
    Restriction restriction = null;
    /**
     * Optional. When null, enumeration values are compared only as exact strings.
     */
    Function<String, ?> valueConverter = null;
    /**
     * Applies only to regex patterns. Enumeration and length checks stay case sensitive unless a
     * value converter says otherwise.
     */
    private final boolean ignoreCase;

    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     */
    RestrictionMatcher(Restriction restriction)
    {
        // Defaults to case-sensitive patterns and no value converter.
        this(restriction, false);
    }

    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     * @param ignoreCase whether to ignore case in regex data
     */
    RestrictionMatcher(Restriction restriction, boolean ignoreCase)
    {
        this(restriction, ignoreCase, null);
    }

    /**
     * Creates a RestrictionMatcher instance
     *
     * @param restriction the restriction stored in the IDS file
     * @param ignoreCase whether to ignore case in regex data
     * @param valueConverter the value converter
     */
    RestrictionMatcher(Restriction restriction, boolean ignoreCase, Function<String, ?> valueConverter)
    {
        this.restriction = restriction;
        this.valueConverter = valueConverter;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public String toString()
    {
        final QName base = restriction.getBase();
        String typeStr = "";
        if (base != null) {
            // The localised type label is keyed by the base's local name, e.g. base xs:integer
            // looks up RestrictionMatcher.types.integer. With no base, the label stays empty.
            typeStr = getString("RestrictionMatcher.types." + base.getLocalPart());
        }
        return getString("RestrictionMatcher.toString",
                         typeStr,
                         describeFacets());
    }

    private String describeFacets()
    {
        List<Object> facets = restriction.getFacets();
        // A list made only of enumerations is rendered as one "one of" phrase. Any other list,
        // including an empty one, describes each facet separately.
        if (isEnumeration(facets)) {
            return getString("RestrictionMatcher.OneOf", String.join(", ", getFacetValues(facets)));
        } else {
            return String.join(", ", facets.stream().map(this::facetToString).toList());
        }
    }

    /**
     * Builds a single-entry map whose value is an HTML list. With no type label and no printable
     * facets, the value is just <ul></ul>.
     */
    public Map<String, String> toMap()
    {
        Map<String, String> result = new LinkedHashMap<>();
        String key = getString("RestrictionMatcher.restrictions");
        StringBuilder value = new StringBuilder();
        value.append("<ul>");
        final QName base = restriction.getBase();
        String typeStr = "";
        if (base != null) {
            typeStr = getString("RestrictionMatcher.types." + base.getLocalPart());
        }
        // Blank labels are skipped so that no empty list item is written.
        if (typeStr != null && !typeStr.isBlank()) {
            value.append(getString("RestrictionMatcher.toMap",
                                   getString("RestrictionMatcher.valueType"), typeStr));
        }
        List<Object> facets = restriction.getFacets();
        if (isEnumeration(facets)) {
            // Blank enumeration values are left out of the display only. Matching still uses the
            // full list.
            List<String> facetValues = getFacetValues(facets).stream()
                    .filter(s -> s != null && !s.isBlank())
                    .toList();
            if (!facetValues.isEmpty()) {
                value.append("<li>")
                        .append(getString("RestrictionMatcher.OneOf",
                                          String.join(", ", facetValues)))
                        .append("</li>");
            }
        } else {
            // Pattern facets without a value describe as empty strings and are dropped here.
            List<String> facetValues = facets.stream()
                    .map(this::facetToString)
                    .filter(s -> s != null && !s.isBlank())
                    .toList();
            if (!facetValues.isEmpty()) {
                value.append("<li>")
                        .append(String.join(", ", facetValues))
                        .append("</li>");
            }
        }
        value.append("</ul>");

        result.put(key, value.toString());
        return result;
    }

    /**
     * Function to build the string corresponding to facet mappings.
     *
     * @param fac facet mappings
     * {@return string corresponding to facet mappings}
     */
    public String facetToString(Object fac)
    {
        if (fac instanceof JAXBElement<?> val) {
            String value = facetValue(val);
            // Conversions between facet names in XML and in language files
            String facetName = val.getName().getLocalPart().toLowerCase(Locale.ROOT);
            // Names are lowercased before lookup, so maxLength and MAXLENGTH share one key.
            // Unmapped names are shown as the lowercased XML name instead of a localised label.
            String facetKey = switch (facetName) {
                case "length" -> "RestrictionMatcher.length";
                case "minlength" -> "RestrictionMatcher.minLength";
                case "maxlength" -> "RestrictionMatcher.maxLength";
                case "mininclusive" -> "RestrictionMatcher.minInclusive";
                case "maxinclusive" -> "RestrictionMatcher.maxInclusive";
                case "minexclusive" -> "RestrictionMatcher.minExclusive";
                case "maxexclusive" -> "RestrictionMatcher.maxExclusive";
                default -> facetName;
            };

            // Every element facet value must be numeric text, or BigDecimal throws
            // NumberFormatException. This includes an enumeration value mixed in with other
            // facets. BigDecimal keeps the written scale, so "5.0" is shown as 5.0.
            Number num = toNumber(value);

            return getString("Facet.toString",
                             !facetKey.equals(facetName) ? getString(facetKey) : facetName,
                             num);
        } else if (fac instanceof com.renlerex.ids.xsds.Pattern facet) {
            if (facet.getValue() != null) {
                return getString("Facet.toString",
                                 getString("RestrictionMatcher.pattern"),
                                 facet.getValue());
            }
        }
        // Unknown facet types and patterns without a value describe as an empty string.
        return "";
    }

    private Number toNumber(String string)
    {
        return new BigDecimal(string);
    }

    @Override
    public ResultAndExplanations componentsMatch(Object object)
    {
        String base = "string"; // Defaults to string when base is not set
        if (restriction.getBase() != null) {
            base = restriction.getBase().getLocalPart().toLowerCase(Locale.getDefault());
        }

        // Base names are compared lowercased. Any base other than these five is rejected as a
        // syntax error at match time, not at construction.
        return switch (base) {
            case "integer" -> matchNumeric(object, true);
            case "decimal" -> matchNumeric(object, false);
            case "double" -> matchNumeric(object, false);
            case "string" -> matchText(object);
            case "boolean" -> matchBoolean(object);
            default -> throw new IdsSyntaxException(
                    "IDS file syntax incorrect. No implementation for restriction base " + base);
        };
    }

    /**
     * Checks whether the object is applicable to given boolean value restriction object
     *
     * @param object the value to be matched
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchBoolean(Object object);

    /**
     * Checks whether the object is applicable to given boolean value restriction object
     *
     * @param conditionValue the value of the boolean condition factor
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchBooleanValue(boolean conditionValue);

    /**
     * Matches condition value to facet
     *
     * @param fac        a restriction facet (i.e. minLength etc.)
     * @param bool      the condition value to be matched
     * {@return true if the condition value is matched to facet, false otherwise}
     */
    abstract ResultAndExplanations matchFacetBoolean(Object fac, boolean bool);

    /**
     * Checks whether the object is applicable to given text restriction object
     *
     * @param object the value to be matched
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchText(Object object);

    /**
     * Checks whether the string is applicable to given string restriction object
     *
     * @param strval the string to be matched
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchString(String strval);

    /**
     * Picks the Values of facets from the list of facets
     *
     * @param facets a list of facets
     * {@return List of Values of facets}
     */
    List<String> getFacetValues(List<Object> facets)
    {
        // Callers use this only after isEnumeration has confirmed that every facet is a
        // JAXBElement. Any other element fails the cast.
        return facets.stream()
                .map(fac -> facetValue((JAXBElement<?>) fac))
                .toList();
    }

    /**
     * Checks whether the object is applicable to given numeric restriction object
     *
     * @param object the parsed value from the IFC model
     * @param isInt true when checking integers
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchNumeric(Object object, boolean isInt);

    /**
     * Checks whether the number is applicable to given numeric restrictions
     *
     * @param actualValue the value to be matched
     * @param isInt true when checking integers
     * {@return true if the object is applicable for given restriction, false otherwise}
     */
    abstract ResultAndExplanations matchNumberFacets(Number actualValue, boolean isInt);

    /**
     * This is the shared numeric facet check. A pattern facet tests the number's text form, and
     * element facets compare as doubles. Subclasses decide in compareLimits whether a satisfied
     * limit passes or fails.
     */
    ResultAndExplanations matchFacetNumber(Object fac, Number actualValue)
    {
        if (fac instanceof com.renlerex.ids.xsds.Pattern facet) {
            // The text is Java's own form, so Double 5.0 becomes "5.0" and fails a pattern like
            // \d+, while Integer 5 gives "5" and matches.
            return matchFacetString(facet, String.valueOf(actualValue));
        } else if (fac instanceof JAXBElement<?> jaxbeFac) {
            String limitString = facetValue(jaxbeFac);
            Number limit;
            try {
                // Limits are parsed as double even for integer bases, so "10" and "10.0" behave
                // alike. For example, minInclusive 10 with value 10 evaluates 10.0 >= 10.0 as
                // true.
                limit = Double.parseDouble(limitString);
            } catch (NumberFormatException exc) {
                throw new IdsSyntaxException("IDS file syntax incorrect. "
                                             + "Use numerical limits for numerical restrictions. "
                                             + "Wrong limit value was: " + limitString + ". ");
            }
            String facetName = jaxbeFac.getName().getLocalPart().toLowerCase(Locale.ROOT);
            return switch (facetName) {
                case "minexclusive" -> compareLimits(actualValue,
                                                     limit,
                                                     actualValue.doubleValue() > limit.doubleValue(),
                                                     ">");
                case "maxexclusive" -> compareLimits(actualValue,
                                                     limit,
                                                     actualValue.doubleValue() < limit.doubleValue(),
                                                     "<");
                case "mininclusive" -> compareLimits(actualValue,
                                                     limit,
                                                     actualValue.doubleValue() >= limit.doubleValue(),
                                                     "≥");
                case "maxinclusive" -> compareLimits(actualValue,
                                                     limit,
                                                     actualValue.doubleValue() <= limit.doubleValue(),
                                                     "≤");
                default -> throw new IdsSyntaxException("IDS file syntax incorrect. Facet " + facetName + " not implemented. ");
            };
        } else {
            throw new IdsSyntaxException("IDS file syntax incorrect. "
                                         + "Use numerical limit types for numerical restrictions "
                                         + "(e.g. minInclusive or maxInclusive). "
                                         + "Wrong limit type was: " + fac.getClass().getSimpleName() + ". ");
        }
    }
    abstract ResultAndExplanations compareLimits(Number actualValue,
                                                 Number limit,
                                                 boolean isMatching,
                                                 String symbol);

    ResultAndExplanations matchFacetString(Object fac, String value)
    {
        if (fac instanceof JAXBElement<?> jaxbeFac) {
            String limitString = facetValue(jaxbeFac);
            String facetName = jaxbeFac.getName().getLocalPart().toLowerCase(Locale.getDefault());
            // The value is parsed before the name is checked. A non-integer value therefore raises
            // NumberFormatException even for a facet the switch would reject, such as minInclusive
            // "2.5".
            int limit = parseLength(limitString);
            return switch (facetName) {
                case "length" -> matchLength(value, limit);
                case "minlength" -> matchMinLength(value, limit);
                case "maxlength" -> matchMaxLength(value, limit);
                default -> throw new IdsSyntaxException("IDS file syntax incorrect. Facet "
                                                        + facetName + " not implemented");
            };
        } else if (fac instanceof com.renlerex.ids.xsds.Pattern) {
            return matchPattern(value, (com.renlerex.ids.xsds.Pattern) fac);
        } else {
            throw new IdsSyntaxException("IDS file syntax incorrect. No implementation for facet " +
                                         "of type " + fac.getClass().getSimpleName());
        }
    }

    /**
     * computeIfAbsent compiles each regex once per case flag. An invalid regex throws
     * PatternSyntaxException and leaves nothing cached.
     */
    Pattern compilePattern(String regex)
    {
        // The cache is shared by all matchers, so the key carries the case flag too
        return patternCache.computeIfAbsent(ignoreCase + ":" + regex, key -> Pattern.compile(regex, ignoreCase ? Pattern.CASE_INSENSITIVE : 0));
    }

    abstract ResultAndExplanations matchPattern(String value, com.renlerex.ids.xsds.Pattern pattern);

    abstract ResultAndExplanations matchMaxLength(String value, int length);

    abstract ResultAndExplanations matchMinLength(String value, int length);

    abstract ResultAndExplanations matchLength(String value, int length);

    /**
     * Parses length value for facet
     *
     * @param lengthStr the value of a facet to be parsed as length
     * @return length value
     */
    int parseLength(String lengthStr)
    {
        // Throws NumberFormatException for non-integer text such as "2.5" or "-".
        return Integer.parseInt(lengthStr);
    }

    boolean isEnumeration(Collection<Object> facets)
    {
        // An empty list is not an enumeration. It takes the per-facet path, where having no facets
        // means success.
        if (facets.isEmpty()) {
            return false;
        }
        // Every facet must be an enumeration element. A single pattern or length facet sends the
        // whole list down the per-facet path.
        return facets.stream().allMatch(fac -> {
            if (fac instanceof JAXBElement<?> jaxbFac) {
                String jaxbName = jaxbFac.getName().getLocalPart();
                return "enumeration".equals(jaxbName);
            }
            return false;
        });
    }

    /**
     * Produces a failure whose text shows the value, the relation and the limit, e.g. 3, ≥, 5.
     */
    ResultAndExplanations describeLimits(Number actualValue,
                                         String relation,
                                         Number limit)
    {
        return ResultAndExplanations.failure(getString("RestrictionMatcher.limits",
                                                       String.valueOf(actualValue),
                                                       relation,
                                                       String.valueOf(limit)));
    }

    String facetValue(JAXBElement<?> jaxbeFacet)
    {
        // Assumes every element facet wraps a Facet. Any other payload fails the cast.
        return ((Facet) jaxbeFacet.getValue()).getValue();
    }

    /**
     * Shared by all instances and never pruned. Keys look like true:[A-Z]+ or false:[A-Z]+.
     */
    private static final Map<String, Pattern> patternCache = new ConcurrentHashMap<>();
}
