package com.renlerex.saf.plugins.classificationplugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renlerex.sae.renlerex.construction.SDoor;
import com.renlerex.sae.renlerex.construction.SWall;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Classification rows give names to the components whose values match them, also after the
 * classification has been saved to a .classification file and opened again; and the
 * classification methods choose between matching rows as their names say.
 */
class ClassificationTest {

    private static SWall wall(String name) {
        SWall wall = new SWall();
        wall.getLabelProperty().setValue(name);
        return wall;
    }

    /** A row of the default columns: component class, type, layer, name, then the classification name. */
    private static Vector<Object> row(Class<?> clazz, String name, String classificationName) {
        Vector<Object> row = new Vector<>();
        row.add(clazz);
        row.add("*");
        row.add("*");
        row.add(name);
        row.add(classificationName);
        row.add(null);
        return row;
    }

    @Test
    void rowsClassifyComponentsAlsoWhenOpenedFromAClassificationFile(@TempDir Path dir) {
        Classification walls = new Classification("Walls", null);
        walls.getData().add(row(SWall.class, "Ext*", "External wall"));
        walls.getData().add(row(SWall.class, "*", "Partition"));

        assertEquals("External wall", walls.classify(wall("Ext 12")));
        assertEquals("Partition", walls.classify(wall("W-3")));
        assertNull(walls.classify(new SDoor()));

        File file = dir.resolve("walls.classification").toFile();
        walls.saveIntoFile(file);
        Classification opened = Classification.openClassification(file, null);
        assertEquals("Walls", opened.getName());
        assertEquals(file, opened.getFile());
        assertEquals("External wall", opened.classify(wall("Ext 7")));
        assertEquals("Partition", opened.classify(wall("Core")));
    }

    @Test
    void classificationMethodsChooseBetweenMatchingRows() {
        Classification walls = new Classification("Walls", null);
        walls.getData().add(row(SWall.class, "*", "Wall"));
        walls.getData().add(row(SWall.class, "Ext*", "External wall"));
        SWall external = wall("Ext 1");

        assertEquals("Wall", walls.classify(external));
        walls.setClassificationMethod(Classification.ClassificationMethod.BestMatch);
        assertEquals("External wall", walls.classify(external));
        walls.setClassificationMethod(Classification.ClassificationMethod.AllMatching);
        assertEquals("External wall\u25b2Wall", walls.classify(external));
    }
}
