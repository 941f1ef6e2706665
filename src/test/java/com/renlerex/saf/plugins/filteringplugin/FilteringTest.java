/*
 * Checks the filtering plugin without a running UI. ClassAndPropertyFilter rows are built in code,
 * tested with accept, and round-tripped through Java serialization inside a Vector. The Operators
 * constants are called directly on sample values. FilteringUtils converts disciplines and classes
 * to filters and back.
 */
package com.renlerex.saf.plugins.filteringplugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Filter rows select components by class and property, and survive a .filter file; the operators
 * and the class and discipline conversions they rest on.
 */
class FilteringTest {

    /**
     * Builds a bare SSpace whose name property holds the given text, the value that the NAME
     * identification reference reads.
     */
    private static SSpace space(String name) {
        SSpace space = new SSpace();
        space.getNameProperty().setValue(name);
        return space;
    }

    @Test
    void filtersSelectComponentsAndReopenFromAFilterFile(@TempDir Path dir) throws Exception {
        // The class part of the filter admits only SSpace, so an SWall is rejected before its name
        // is looked at. The NAME reference with MATCHES then tests the wildcard Office*: Office 12
        // passes and Storage fails.
        ClassAndPropertyFilter offices = ClassAndPropertyFilter.createClassFilter(SSpace.class);
        offices.setPropertyReference(new IdentificationPropertyReference(IdentificationType.NAME));
        offices.setOperator(Operators.MATCHES);
        offices.setTargetValue("Office*");
        assertTrue(offices.accept(space("Office 12")));
        assertFalse(offices.accept(space("Storage")));
        assertFalse(offices.accept(new SWall()));

        // As SaveFilterAsAction writes the rows of the filtering view, and as the view reads them.
        File file = dir.resolve("offices.filter").toFile();
        // Two filters are written so that the read-back checks both their order in the Vector and
        // each filter's own state.
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file.toPath()))) {
            out.writeObject(new Vector<>(List.of(ClassAndPropertyFilter.createClassFilter(SWall.class), offices)));
        }
        Vector<?> read;
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file.toPath()))) {
            read = (Vector<?>) in.readObject();
        }
        ClassAndPropertyFilter reopened = (ClassAndPropertyFilter) read.get(1);
        // The reopened filter holds the very MATCHES constant, not an equal copy, so code that
        // compares operators with == keeps working after a file is opened.
        assertSame(Operators.MATCHES, reopened.getOperator());
        assertTrue(reopened.accept(space("Office 3")));
        assertFalse(reopened.accept(space("Storage")));
        assertTrue(((ClassAndPropertyFilter) read.get(0)).accept(new SWall()));
    }

    @Test
    void operatorsCompareValuesAsTheirRulesSay() {
        // MATCHES ignores case and reads * as any run of characters, and MATCHES_CASE does not
        // ignore case. Other regex characters, as in a.b(c), match literally.
        assertTrue(Operators.MATCHES.accept("External Wall", "ext*wall"));
        assertFalse(Operators.MATCHES_CASE.accept("External Wall", "ext*wall"));
        assertTrue(Operators.MATCHES.accept("a.b(c)", "a.b(c)"));
        // The rx: prefix takes the rest as a raw regular expression. An invalid one such as W-(
        // yields false rather than an exception.
        assertTrue(Operators.MATCHES.accept("W-12", "rx:W-\\d+"));
        assertFalse(Operators.MATCHES.accept("W-12", "rx:W-("));
        assertTrue(Operators.CONTAINS.accept("Fire door EI60", "door"));
        // Numeric operators compare by value across number types: 3 equals 3.0 and 3.5 is at least
        // 3. A null value is not greater than anything.
        assertTrue(Operators.EQUALS.accept(3, 3.0));
        assertTrue(Operators.AT_LEAST.accept(3.5, 3));
        assertFalse(Operators.GREATER.accept(null, 3));
        // ONE_OF and NONE_OF take a Vector of wildcard patterns: B2 matches B?, and C1 matches
        // neither A* nor B?.
        assertTrue(Operators.ONE_OF.accept("B2", new Vector<>(List.of("A*", "B?"))));
        assertTrue(Operators.NONE_OF.accept("C1", new Vector<>(List.of("A*", "B?"))));
        // IS_EMPTY holds for an empty collection but not for null, while IS_UNDEFINED holds for an
        // empty string.
        assertTrue(Operators.IS_EMPTY.accept(new Vector<>(), null));
        assertFalse(Operators.IS_EMPTY.accept(null, null));
        assertTrue(Operators.IS_UNDEFINED.accept("", null));
        // This is the wildcard-to-regex form: * becomes .*, ? becomes . and a literal dot is
        // quoted, so a*b?.c becomes a.*b.\.c.
        assertEquals("a.*b.\\.c", Operators.escapeSpecialCharacters("a*b?.c"));
        assertSame(Operators.SMALLER, Operators.GREATER.getOppositeNumericOperator());
        // tuneValue adapts a value to its operator. A list operator wraps a single value in a
        // Vector, and a single-value operator takes the first element of a list.
        assertEquals(new Vector<>(List.of("x")), Operators.ONE_OF.tuneValue("x"));
        assertEquals("x", Operators.EQUALS.tuneValue(List.of("x", "y")));
    }

    @Test
    void classesAndDisciplinesConvertToFiltersAndBack() {
        // One discipline and two classes give filters from which getClasses returns the classes in
        // their given order and getDomains returns that one discipline.
        Vector<ClassAndPropertyFilter> filters = FilteringUtils.convertClassesAndDisciplinesToFilter(
            new BuildingIndustryDomains[] { BuildingIndustryDomains.ARCHITECTURE }, new Class<?>[] { SWall.class, SDoor.class });
        assertArrayEquals(new Class<?>[] { SWall.class, SDoor.class }, FilteringUtils.getClasses(filters));
        assertEquals(List.of(BuildingIndustryDomains.ARCHITECTURE), List.copyOf(FilteringUtils.getDomains(filters)));

        // ANY puts no discipline condition on the rows, and no classes means every component.
        Vector<ClassAndPropertyFilter> any = FilteringUtils.convertClassesAndDisciplinesToFilter(
            List.of(BuildingIndustryDomains.ANY), new Class<?>[0]);
        // With an empty class array the filter falls back to Entity and accepts every component.
        assertArrayEquals(new Class<?>[] { Entity.class }, FilteringUtils.getClasses(any));
        assertTrue(FilteringUtils.getDomains(any).isEmpty());
        assertTrue(any.get(0).isAcceptAll());

        // Each copy is a new object equal to its original, so assertEquals on the Vectors holds
        // while the elements are not the same.
        Vector<ClassAndPropertyFilter> copies = FilteringUtils.cloneFilters(filters);
        assertEquals(filters, copies);
        assertNotSame(filters.get(0), copies.get(0));
    }
}
