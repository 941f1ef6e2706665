/*
 * A filter property that refers to a classification only by its name and looks the classification
 * up again on each use, so it still works while the classification is not loaded and it can follow
 * renames. An entity's value is read through that entity's classification proxy. Classifications
 * that use dates as names get ordered comparison operators, and other classifications get set and
 * pattern operators. The cell editor is chosen to match the selected operator. Values are
 * serialized unchanged, and equality and hash codes depend only on the name.
 */
package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.proxy.ClassificationProxy;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.ArrayUtils;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.filteringplugin.OperatorInterface;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Basic wrapper for classifications. Extracting entity values and the user interface stuff are
 * handled here.
 */
@ExtensionInterface
public final class ClassificationPropertyReference extends DiscretePropertyReference
{

    private static final long serialVersionUID = 2267418752651766315L;

    /**
     * Operators for ordinary classifications: set membership, text patterns and defined checks.
     */
    private static final OperatorInterface[] classificationOperators = { Operators.ONE_OF,
        Operators.NONE_OF, Operators.CONTAINS, Operators.MATCHES, Operators.MATCHES_CASE,
        Operators.IS_UNDEFINED, Operators.IS_DEFINED };

    /**
     * Operators for classifications whose names are dates; these add ordered comparisons such as
     * GREATER and AT_MOST.
     */
    private static final OperatorInterface[] dateOperators = { Operators.EQUALS, Operators.GREATER,
        Operators.SMALLER, Operators.AT_LEAST, Operators.AT_MOST, Operators.NOT_EQUALS,
        Operators.ONE_OF, Operators.NONE_OF, Operators.IS_UNDEFINED, Operators.IS_DEFINED };

    /**
     * Static, so every reference shares this one editor instance and it is not part of the
     * serialized state.
     */
    private static final TableCellEditor textFieldEditor = new DefaultCellEditor(new JTextField());

    /**
     * The only instance state; it is the key for lookups, equality and hashing, and
     * classificationRenamed can replace it.
     */
    private String name;

    // Constructors ------------------------------------------------------------------------------

    public ClassificationPropertyReference(Classification classification)
    {
        // Only the name is kept; the classification object itself is not stored.
        name = classification.getName();
    }

    public ClassificationPropertyReference(String classificationName)
    {
        this.name = classificationName;
    }

    // End of Constructors -----------------------------------------------------------------------

    @Override
    public PropertyReference copy()
    {
        return new ClassificationPropertyReference(name);
    }

    @Override
    public OperatorInterface[] getOperators()
    {
        // Looked up through the plugin on every call; when the classification is not loaded this
        // is null and the ordinary operator set is used.
        Classification classification = getClassification();
        if (classification != null && classification.isDatesAsClassificationNames())
        {
            return dateOperators;
        }

        return classificationOperators;
    }

    @Override
    public TableCellEditor getTableCellEditor(Class<?> targetClass, OperatorInterface op,
        boolean editorRealVisible)
    {
        Classification classification = getClassification();
        // The classification's own editor is used only when the names are dates and op is also a
        // number operator. For example, GREATER gets it, but ONE_OF on the same classification
        // falls through.
        if (classification != null && classification.isDatesAsClassificationNames()
            && ArrayUtils.contains(Operators.getNumberOperators(), op))
        {
            return classification.getTableCellEditor();
        }

        // The pattern operators always get a plain text field, whatever the target class is.
        if (op == Operators.MATCHES || op == Operators.MATCHES_CASE || op == Operators.CONTAINS)
        {
            // Plain text editor for the pattern operators
            return textFieldEditor;
        }

        // Any other case, such as ONE_OF, is handled by DiscretePropertyReference.
        return super.getTableCellEditor(targetClass, op, editorRealVisible);
    }

    @Override
    public Object getValue(Entity entity)
    {
        // The entity must be an SEntity, otherwise the cast fails. Unlike getClassification(),
        // this resolves the classification through the entity's proxy rather than through the
        // plugin.
        ClassificationProxy proxies = Proxies.get((SEntity)entity).getClassificationProxy();
        Classification classification = getClassification(proxies);
        if (classification != null)
        {
            // A multi-name classification yields a List over the array, for example
            // ["red","blue"]; a null array gives null.
            if (classification.isMultiName())
            {
                String[] classifications = classification.getClassifications(entity);
                return classifications != null ? Arrays.asList(classifications) : null;
            }

            return classification.getClassification(entity);
        }

        return null;
    }

    @Override
    public Object getValues(Entity entity)
    {
        // A multi-name List becomes one element of the returned array and is not expanded; a null
        // value gives an empty array.
        Object value = getValue(entity);
        if (value == null)
        {
            return new Object[0];
        }
        else
        {
            return new Object[] { value };
        }
    }

    @Override
    public Object serializeValue(Object value)
    {
        // Values are stored as they are, and deserializeValue returns them unchanged as well.
        return value;
    }

    @Override
    public Object deserializeValue(Object obj)
    {
        return obj;
    }

    public Classification getClassification()
    {
        return ClassificationPlugin.getInstance().getClassification(name);
    }

    public Classification getClassification(ClassificationProxy proxies)
    {
        return proxies.getClassification(name).orElse(null);
    }

    public String getName()
    {
        return name;
    }

    @Override
    public String getStringValue(Object object)
    {
        // An entity is first turned into its value, which can be a String, a List or null.
        if (object instanceof Entity e)
        {
            object = getValue(e);
        }

        // The name may represent a real file separator - replace with the filter separator
        if (object instanceof String s)
        {
            // Only a single string has its separators changed here; the elements of a list are
            // appended as they are.
            object = ClassificationReference.changeSeparators(s, true);
        }

        // Usually a string, but if this is a classification with multiple allowed classifications,
        // the get value method may return a list
        // -> create semicoloned list
        if (object instanceof Collection<?>)
        {
            // The elements are joined with semicolons and no trailing one: ["red","blue"] gives
            // "red;blue", and an empty list gives "".
            StringBuilder string = new StringBuilder();
            for (Iterator<?> j = ((List<?>)object).iterator(); j.hasNext();)
            {
                string.append(j.next());
                if (j.hasNext())
                {
                    string.append(';');
                }
            }
            object = string.toString();
        }

        // If the classification was not loaded at the time getValue was called, the value can be
        // null without an error
        return object != null ? object.toString() : "";
    }

    @Override
    public String toString()
    {
        // In headless mode the raw name is returned without looking up the classification.
        if (Proxies.isHeadless())
        {
            return name;
        }

        Classification classification = getClassification();
        // A classification that is not loaded shows the localized notice, then a space, then the
        // stored name.
        return (classification != null ? classification.getDisplayName()
            : FilteringPlugin.getInstance().getString("ClassificationPropertyReference.NotLoaded")
                + " " + this.name);
    }

    // Target value dialog stuff
    @Override
    public Vector getTargetValues(Class<?> targetClass, boolean update)
    {
        // The update flag is not used; the values are copied into a new Vector, and a
        // classification that is not loaded gives an empty Vector.
        Classification classification = getClassification();
        if (classification != null)
        {
            String[] values = classification.getAllClassifications();
            Vector result = new Vector(values.length);
            result.addAll(Arrays.asList(values));
            return result;
        }
        else
        {
            return new Vector(3);
        }
    }

    @Override
    public void resetTargetValues()
    {}

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses only the name, which matches equals; because a rename changes the name, it also
        // changes the hash code.
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so subclasses never compare equal.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ClassificationPropertyReference other = (ClassificationPropertyReference)obj;
        if (name == null)
        {
            if (other.name != null)
            {
                return false;
            }
        }
        else if (!name.equals(other.name))
        {
            return false;
        }
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public Class<?> getQuantityType()
    {
        return String.class;
    }

    /** {@inheritDoc} */
    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        boolean update = false;

        if (renameData.isRenamed())
        {
            // Only a reference to the renamed classification returns true. The name itself changes
            // only in the rename phase, so in the other phase the method reports that an update is
            // needed without changing anything.
            if (renameData.isNameReferred(name))
            {
                // Replace the old classification name by the new classification name
                if (renameData.isRenamePhase())
                {
                    this.name = renameData.getNewName();
                }
                update = true;
            }
        }

        return update;
    }

}
