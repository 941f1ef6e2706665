/*
 * Reads material layers of element components. Layers are filtered by a name pattern, and the
 * chosen material property is either summed as thickness or collected as its distinct values. The
 * property is stored as an enum name string and turned back into a SMaterial.Property on each use,
 * falling back to THICKNESS, and the column's value class follows that property.
 */
package com.renlerex.saf.plugins.itoplugin.data;

import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

@ExtensionInterface
public final class MaterialColumn extends ItoColumn
{
    private static final long serialVersionUID = -2198264776684683861L;

    private static final String defaultName = PluginResourceBundles.ITO_PLUGIN.getString("MaterialColumn.DEFAULT_NAME");

    /**
     * Matched against each layer's name with Operators.MATCHES; null lets every layer through.
     */
    private String layerName = "*";

    /**
     * Stored by enum name, not as the enum itself.
     */
    private String property = SMaterial.Property.THICKNESS.name();

    public void setMaterialProperty(SMaterial.Property property)
    {
        // null resets the property to THICKNESS.
        this.property = property != null ? property.name() : SMaterial.Property.THICKNESS.name();
    }

    public SMaterial.Property getMaterialProperty()
    {
        // A null name, or one that valueOf rejects, yields THICKNESS instead of an exception.
        if (property == null) {
            return SMaterial.Property.THICKNESS;
        }
        try {
            return SMaterial.Property.valueOf(property);
        } catch (IllegalArgumentException ex) {
            return SMaterial.Property.THICKNESS;
        }
    }

    public MaterialColumn()
    {
        super(defaultName);
        // New material columns sum their values and do not group rows.
        setOperator(ItoColumnValueOperator.SUM);
        setGrouping(false);
    }

    @Override
    protected ItoColumn createCopy()
    {
        MaterialColumn copy = new MaterialColumn();
        // copyTo carries the base column state; the two fields of this class are copied after it.
        copyTo(copy);
        copy.layerName = layerName;
        copy.property = property;
        return copy;
    }

    public void setNamePattern(String namePattern)
    {
        this.layerName = namePattern;
    }

    public String getNamePattern()
    {
        return layerName;
    }

    @Override
    public Class<?> getColumnClass()
    {
        return getMaterialProperty().getType();
    }

    private boolean matchesLayerName(SMaterial layer)
    {
        return layerName == null
               || Operators.MATCHES.accept(layer.getNameProperty().getValue(), layerName);
    }

    public Object getRowMaterials(ItoRow row)
    {
        // Flattens the filtered layers of every SElement in the row into one list; other
        // components add nothing.
        return row.getComponents()
                .stream()
                .filter(SElement.class::isInstance)
                .map(SElement.class::cast)
                .flatMap(element -> getElementMaterials(element).stream())
                .toList();
    }

    private List<SMaterial> getElementMaterials(SElement element)
    {
        List<SMaterial> materials = element.getMaterialProperty().getValue();
        // A null or empty material list gives an empty list, so callers never receive null.
        if (materials == null || materials.isEmpty()) {
            return List.of();
        }
        return materials.stream().filter(this::matchesLayerName).toList();
    }

    @Nullable
    @Override
    public Object getValue(IComponent c)
    {
        // Non-elements, and elements with no matching layer, give null.
        if (c instanceof SElement element) {
            List<SMaterial> materials = getElementMaterials(element);

            if (materials.isEmpty()) {
                return null;
            }

            if (getMaterialProperty() == SMaterial.Property.THICKNESS) {
                return sumThickness(materials);
            }

            return getDistinctPropertyValues(materials);
        }
        return null;
    }

    @Nullable
    private Object getDistinctPropertyValues(List<SMaterial> materials)
    {
        SMaterial.Property property = getMaterialProperty();
        List<Object> distinctValues = materials.stream()
                .map(m -> m.getPropertyValue(property))
                .filter(Objects::nonNull)
                .distinct()
                .toList();
        // No distinct non-null value gives null, one is returned by itself, and several come back
        // as a mutable ArrayList.
        if (distinctValues.isEmpty()) {
            return null;
        }
        if (distinctValues.size() == 1) {
            return distinctValues.get(0);
        }
        // Copy into a mutable list
        return new ArrayList<>(distinctValues);
    }

    @Nullable
    private static Double sumThickness(Collection<SMaterial> materials)
    {
        // Only layers with a thickness set count; for example, layers of 100 and 50 plus one unset
        // give 150.0. If no layer has a thickness, the result is null rather than 0.
        double totalThickness = 0;
        boolean hasThickness = false;
        for (SMaterial layer : materials) {
            if (layer.isThicknessSet()) {
                totalThickness += layer.getThicknessProperty().getDoubleValue();
                hasThickness = true;
            }
        }
        return hasThickness ? totalThickness : null;
    }
}
