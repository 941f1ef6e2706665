/*
 * Decides whether an entity passes a classification rule. When a classification and a non-empty
 * table are available, the classification's own filter must accept the entity and its
 * classification string must match a value in the chosen table column. Otherwise only entities
 * whose exact class is one of the default classes pass. accept makes the decision, and
 * matchesValue compares one table cell with the entity's classification.
 */
package com.renlerex.saf.plugins.checkingplugin.rule.utils.classification;

import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.DefaultTableParameterModel;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * This entity filter will return true if AND if the input entity HAS a classification, the
 * classification filter accepts the input entity of the classification parameter, and the
 * accepted classification is defined in the table.
 */
@ExtensionInterface
public class ClassificationParameterFilter implements EntityFilterInterface
{

    private static final long serialVersionUID = 1L;

    private final ClassificationParameter classParam;
    private final TableParameter tableParam;
    private final Class<?>[] defaultClasses;
    /**
     * The table column read in each row; the one-class constructor uses column 0.
     */
    private final int columnIndex;

    public ClassificationParameterFilter(
        Class<?> defaultClass, ClassificationParameter classParam, TableParameter tableParam)
    {
        // Wraps the single default class in a one-element array and reads table column 0.
        this(new Class[] {defaultClass}, classParam, tableParam, 0);
    }

    public ClassificationParameterFilter(Class<?>[] defaultClasses,
                                         ClassificationParameter classParam,
                                         TableParameter tableParam,
                                         int columnIndex)
    {
        this.defaultClasses = defaultClasses;
        this.classParam = classParam;
        this.tableParam = tableParam;
        this.columnIndex = columnIndex;
    }

    @Override
    public boolean accept(Entity entity)
    {
        String classification;
        Object param;
        if (entity == null)
        {
            return false;
        }
        Classification clfication;
        // First the simple case: no classification parameter at all (or missing resources)
        if (classParam == null || (clfication = classParam.getClassification()) == null
            || tableParam == null || tableParam.getTableModel().getRowCount() <= 0)
        {

            // Exception: if there is default class registered, then accept all entities of it.
            if (defaultClasses != null && defaultClasses.length > 0)
            {
                // Classes are compared with ==, so a subclass does not pass: a default class A
                // accepts an A but not a B that extends A.
                Class entityClass = entity.getClass();
                for (int i = 0; i < defaultClasses.length; i++)
                {
                    if (entityClass == defaultClasses[i])
                    {
                        return true;
                    }
                }
            }

            return false;
        }
        // The classification's filter is checked first, so getClassification only runs for
        // entities that filter accepts.
        if (clfication.getFilter().accept(entity))
        {
            classification = clfication.getClassification(entity);
        }
        else
        {
            return false;
        }
        DefaultTableParameterModel tableModel = this.tableParam.getTableModel();
        // Rows are tried in order and the first matching cell accepts; if no cell matches, the
        // entity is rejected.
        for (int i = 0; i < tableModel.getRowCount(); ++i)
        {
            param = tableModel.getValueAt(i, this.columnIndex);
            // Cells are compared as text; a null cell is passed on as null and so matches every
            // entity.
            if (matchesValue(param != null ? param.toString() : null, classification))
            {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesValue(String paramValue, String entityValue)
    {
        // The null test comes first so equalsIgnoreCase is never called on null. A cell of "*"
        // matches anything and "wall" matches "WALL"; any other value goes to Operators.MATCHES,
        // with the entity value first and the cell second.
        return paramValue == null || "*".equals(paramValue) ||
            paramValue.equalsIgnoreCase(entityValue) ||
            Operators.MATCHES.accept(entityValue, paramValue);
    }
}
