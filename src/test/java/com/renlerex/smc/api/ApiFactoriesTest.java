/*
 * Builds a relation, a pair and a small UI tree through the static factories of the API, and
 * checks that each result reads back what went in. A factory whose implementation is missing fails
 * here on its first call.
 */
package com.renlerex.smc.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.ui.BorderType;
import com.renlerex.smc.api.ui.UIComponent;
import com.renlerex.smc.api.ui.UIContainerHorizontal;
import com.renlerex.smc.api.ui.UIContainerVertical;
import com.renlerex.smc.api.ui.UIImage;
import com.renlerex.smc.api.util.Pair;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

/**
 * The static factory methods of the API hand on to the implementations that the service loader
 * finds.
 */
class ApiFactoriesTest {

    @Test
    void staticFactoriesHandOnToTheImplementations() {
        Relation relation = Relation.of(Relation.Type.CONTAINS, Relation.Direction.BACKWARD);
        assertEquals(Relation.Type.CONTAINS, relation.getType());
        assertEquals(Relation.Direction.BACKWARD, relation.getDirection());

        Pair<String, Integer> pair = Pair.create("a", 1);
        assertEquals("a", pair.getFirst());
        assertEquals(1, pair.getSecond());

        UIContainerVertical root = UIContainerVertical.create();
        UIContainerHorizontal row = UIContainerHorizontal.create("Row", BorderType.LINE);
        // The image source is this test's own class file, which is present wherever the test runs.
        UIImage image = UIImage.create(getClass().getResource("ApiFactoriesTest.class"));
        row.addComponent(image);
        root.addComponent(row);
        // The tree is checked from the root down: the row is the root's first child, the image is
        // the row's first child, and the row keeps the border type it was created with.
        Iterator<UIComponent> children = root.iterator();
        assertSame(row, children.next());
        assertSame(image, row.iterator().next());
        assertEquals(BorderType.LINE, row.getBorderType());
    }
}
