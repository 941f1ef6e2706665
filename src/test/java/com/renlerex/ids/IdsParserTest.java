/*
 * Parses walls.ids through IdsParser, then checks both the bound structure and the matchers that
 * judge values against its restrictions. The read helper opens a new stream on every call and
 * closes it after parsing, so each test works on its own parsed copy. A pattern restriction comes
 * from the first specification's property and an enumeration from the second's attribute. The last
 * test also builds an integer restriction in code through ObjectFactory.
 */
package com.renlerex.ids;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.ids.matchers.ResultAndExplanations;
import com.renlerex.ids.matchers.RestrictionMatcherProhibited;
import com.renlerex.ids.matchers.RestrictionMatcherRequired;
import com.renlerex.ids.matchers.ValueMatcher;
import com.renlerex.ids.xsds.ConditionalCardinality;
import com.renlerex.ids.xsds.Facet;
import com.renlerex.ids.xsds.Ids;
import com.renlerex.ids.xsds.IdsValue;
import com.renlerex.ids.xsds.ObjectFactory;
import com.renlerex.ids.xsds.Pattern;
import com.renlerex.ids.xsds.RequirementsType;
import com.renlerex.ids.xsds.Restriction;
import com.renlerex.ids.xsds.SpecificationType;

import jakarta.xml.bind.JAXBElement;

import java.io.InputStream;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

/**
 * Reads an IDS file and matches values against the restrictions it holds.
 */
class IdsParserTest {

    private static List<Ids> read() throws Exception {
        // No leading slash, so the resource is looked up next to this class in its package.
        try (InputStream in = IdsParserTest.class.getResourceAsStream("walls.ids")) {
            return IdsParser.getIds(in);
        }
    }

    @Test
    void importsEachSpecificationWithItsFacets() throws Exception {
        List<Ids> ids = read();

        // Two Ids: the first holds the fire rating specification, the second the attribute with an
        // enumeration.
        assertEquals(2, ids.size());
        assertEquals("Wall data", ids.get(0).getInfo().getTitle());
        SpecificationType fireRating = ids.get(0).getSpecifications().getSpecification().get(0);
        assertEquals("Fire rating", fireRating.getName());
        assertEquals(List.of("IFC2X3", "IFC4"), fireRating.getIfcVersion());
        assertEquals("IFCWALL", fireRating.getApplicability().getEntity().getName().getSimpleValue());
        assertEquals("unbounded", fireRating.getApplicability().getMaxOccurs());
        // The first requirement is cast to Property, so a file whose first requirement had another
        // kind would fail here with ClassCastException.
        RequirementsType.Property property =
            (RequirementsType.Property) fireRating.getRequirements().getEntityAndPartOfAndClassification().get(0);
        assertEquals("FireRating", property.getBaseName().getSimpleValue());
        Restriction restriction = property.getValue().getRestriction();
        // Only the local part of the base QName is compared, not its XML Schema namespace.
        assertEquals("string", restriction.getBase().getLocalPart());
        // The pattern is the first facet; assertInstanceOf checks its type and also returns it
        // cast.
        assertEquals("EI\\d+", assertInstanceOf(Pattern.class, restriction.getFacets().get(0)).getValue());
        Restriction enumeration = ((RequirementsType.Attribute) ids.get(1).getSpecifications().getSpecification()
            .get(0).getRequirements().getEntityAndPartOfAndClassification().get(0)).getValue().getRestriction();
        // Facets other than Pattern arrive as JAXBElement, so the enumeration is recognised by its
        // element name; index 1 is the second facet.
        assertEquals("enumeration", ((JAXBElement<?>) enumeration.getFacets().get(1)).getName().getLocalPart());
    }

    @Test
    void requiredAndProhibitedRestrictionsJudgeValues() throws Exception {
        List<Ids> ids = read();
        Restriction pattern = ((RequirementsType.Property) ids.get(0).getSpecifications().getSpecification().get(0)
            .getRequirements().getEntityAndPartOfAndClassification().get(0)).getValue().getRestriction();
        Restriction enumeration = ((RequirementsType.Attribute) ids.get(1).getSpecifications().getSpecification()
            .get(0).getRequirements().getEntityAndPartOfAndClassification().get(0)).getValue().getRestriction();

        // EI60 matches EI followed by digits; E60 lacks the I, so it fails and explanations are
        // given.
        assertTrue(new RestrictionMatcherRequired(pattern).componentsMatch("EI60").result());
        ResultAndExplanations failed = new RestrictionMatcherRequired(pattern).componentsMatch("E60");
        assertFalse(failed.result());
        assertFalse(failed.explanations().isEmpty());
        // B is among the enumerated values and C is not; A, being listed, fails the prohibited
        // matcher.
        assertTrue(new RestrictionMatcherRequired(enumeration).componentsMatch("B").result());
        assertFalse(new RestrictionMatcherRequired(enumeration).componentsMatch("C").result());
        assertFalse(new RestrictionMatcherProhibited(enumeration, false, null).componentsMatch("A").result());
    }

    @Test
    void prohibitedLimitsAndListedValuesFail() throws Exception {
        Facet ten = new Facet();
        ten.setValue("10");
        Restriction atLeastTen = new Restriction();
        atLeastTen.setBase(new QName(XMLConstants.W3C_XML_SCHEMA_NS_URI, "integer"));
        atLeastTen.getFacets().add(new ObjectFactory().createMinInclusive(ten));
        // 12 meets minInclusive 10 on an integer base, so the prohibited matcher rejects it.
        assertFalse(new RestrictionMatcherProhibited(atLeastTen, false, null).componentsMatch(12).result());

        // The name values A and B are prohibited; a list holding A fails even beside another value.
        IdsValue names = ((RequirementsType.Attribute) read().get(1).getSpecifications().getSpecification().get(0)
            .getRequirements().getEntityAndPartOfAndClassification().get(0)).getValue();
        assertFalse(new ValueMatcher(names, ConditionalCardinality.PROHIBITED).componentsMatch(List.of("A", "C")).result());
    }
}
