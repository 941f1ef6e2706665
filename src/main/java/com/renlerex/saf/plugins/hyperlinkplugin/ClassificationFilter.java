/*
 * Accepts items that belong to one named element of one classification. Classification references
 * are matched directly against the classification name and their own name. Entities are instead
 * looked up through the ClassificationPlugin singleton, which must hold the classification under
 * the stored id for anything to match. toString uses the same lookup for a readable label, and
 * equals and hashCode compare only the two stored strings.
 */
package com.renlerex.saf.plugins.hyperlinkplugin;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.HyperlinkFilter;
import com.renlerex.sae.redox.Item;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.util.extensions.ExtensionInterface;

@ExtensionInterface
public class ClassificationFilter implements HyperlinkFilter<Item>
{
    private static final long serialVersionUID = 4997205020195845529L;

    /**
     * Compared with a reference's classification name, and used as the lookup id when an entity is
     * tested.
     */
    private final String classification;
    /**
     * Element name within the classification. When it is null, only entities that have no
     * classification value match.
     */
    private final String classificationName;

    public ClassificationFilter(String classificationId, String elementName)
    {
        classification = classificationId;
        classificationName = elementName;
    }

    @Override
    public boolean accept(Item item)
    {
        if (item instanceof ClassificationReference)
        {
            ClassificationReference reference = (ClassificationReference) item;
            // Both names must match exactly under case-sensitive String.equals.
            return reference.getClassification().getName().equals(classification)
                    && reference.getName().equals(classificationName);
        }

        if (item instanceof Entity)
        {
            // The classification is looked up on every call, so classifications added or removed
            // later change the result without rebuilding the filter. If none is found, the entity
            // is rejected.
            Classification cl = ClassificationPlugin.getInstance().getClassification(classification);
            if (cl != null)
            {
                String value = cl.getClassification((Entity) item);
                // With classificationName "Red", only entities whose value is "Red" pass. With
                // null, only entities left unassigned pass, because their value is null.
                return classificationName != null ? classificationName.equals(value) : classificationName == value;
            }
        }
        return false;
    }

    @Override
    public Object getType()
    {
        // Every classification filter reports this same localized label as its type, whatever
        // classification it holds.
        return HyperlinkPlugin.getInstance().getString("ClassificationFilter.Classification");
    }

    @Override
    public String toString()
    {
        Classification cl = ClassificationPlugin.getInstance().getClassification(classification);
        // When the classification cannot be found, the raw id is shown in brackets instead of the
        // display name.
        String name = cl != null ? cl.getDisplayName() : classification;

        return classificationName + " [" + name + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses a 31-multiplier hash over both strings, with null contributing 0, consistent with
        // equals.
        result = prime * result + (classification == null ? 0 : classification.hashCode());
        result = prime * result + (classificationName == null ? 0 : classificationName.hashCode());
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
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ClassificationFilter other = (ClassificationFilter) obj;
        if (classification == null)
        {
            if (other.classification != null)
            {
                return false;
            }
        }
        else if (!classification.equals(other.classification))
        {
            return false;
        }
        if (classificationName == null)
        {
            if (other.classificationName != null)
            {
                return false;
            }
        }
        else if (!classificationName.equals(other.classificationName))
        {
            return false;
        }
        return true;
    }
}
