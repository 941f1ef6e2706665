/*
 * Classification whose custom deserialization upgrades older saved data. It turns a legacy classes
 * array into class-and-property filters, pads short data rows with two wildcard cells, and adds
 * the standard four columns when none were stored. addClassFilter appends a class-only filter, but
 * only for a class listed among the classification classes.
 */
package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.FilteringUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamField;
import java.util.Vector;

/**
 * {@code Classification} implementation which contains a filtering mechanism for component classes.
 */
@ExtensionInterface
public class DefaultClassification extends Classification
{
    private static final long serialVersionUID = 3832475896633285394L;

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
    {
        ObjectInputStream.GetField fields = ois.readFields();
        // Looks up "classes" in the stream's class descriptor, so conversion runs only for streams
        // that were written with that field.
        ObjectStreamField classesField = fields.getObjectStreamClass().getField("classes");
        if (classesField != null)
        {
            Class<? extends SEntity>[] classes = (Class<? extends SEntity>[])fields.get("classes",
                                                                                        null);

            // Convert the old classes-filter into the new class-and-property-filters
            setFilters(FilteringUtils.convertClassesToClassFilters(classes));
        }
        // Rows with fewer than six elements get two wildcard columns inserted
        for (Vector<Object> row : getData())
        {
            // Example: a four-element row [a, b, c, d] becomes [a, b, *, *, c, d]. Inserting at 2
            // and then at 3 keeps the two wildcards together. Rows of six or more are left
            // unchanged.
            if (row.size() < 6)
            {
                row.insertElementAt("*", 2);
                row.insertElementAt("*", 3);
            }
        }

        // Add standard set of columns if there are none
        if (getClassificationColumns().isEmpty())
        {
            // The default columns are added straight to classificationColumns in this order:
            // component class, type, layer, name.
            classificationColumns.add(new ComponentClassificationColumn());
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.TYPE));
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.LAYER));
            classificationColumns.add(new PropertyClassificationColumn(IdentificationType.NAME));
        }
    }

    /**
     * Adds a class filter for component class.
     * 
     * @param clazz Component class.
     */
    void addClassFilter(Class<? extends SEntity> clazz)
    {
        // Returns silently when the class is not one of the classification classes, so no filter
        // is added for it.
        if (!ArrayUtils.contains(getClassificationClasses(), clazz))
            return;

        ClassAndPropertyFilter filter = new ClassAndPropertyFilter();
        filter.setClazz(clazz);
        filter.setPropertyReference(null);
        // The vector from getFilters is extended and then passed back through setFilters, so
        // whatever the setter does still runs.
        Vector filtersBean = getFilters();
        filtersBean.add(filter);
        setFilters(filtersBean);
    }
}
