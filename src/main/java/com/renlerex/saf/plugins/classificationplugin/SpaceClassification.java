/*
 * A classification of spaces whose deserialization fills in filters, row cells and columns when
 * the stream lacks them.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Vector;

@ExtensionInterface
public class SpaceClassification extends Classification {

    private static final long serialVersionUID = -41695404242912671L;

    /**
     * Fields are read by name, so a stream without a "classes" field, or with a null one, falls
     * back to SSpace alone for the filters.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        ObjectInputStream.GetField fields = in.readFields();
        Class[] classes = null;
        if (fields.getObjectStreamClass().getField("classes") != null) {
            classes = (Class[]) fields.get("classes", null);
        }
        if (classes == null) {
            classes = new Class[]{ SSpace.class };
        }
        setFilters(FilteringUtils.convertClassesToClassFilters(classes));
        for (Vector<Object> v : getData()) {
            // Rows with fewer than six cells get "*" inserted at index 1, which shifts later cells
            // right; for example, a five-cell row becomes six cells with the wildcard second.
            if (v.size() < 6) {
                v.insertElementAt("*", 1);
            }
        }
        // With no columns, four identification columns are added in the order TYPE, LAYER, NAME,
        // NUMBER.
        if (getClassificationColumns().isEmpty()) {
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.TYPE));
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.LAYER));
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.NAME));
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.NUMBER));
        }
    }
}
