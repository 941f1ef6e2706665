/*
 * Material entity with a name and a thickness held as redox properties, plus plain optional fields
 * for category, description, fraction, ventilation, priority, layer set, constituent name and IFC
 * entity type. Thickness has a separate null flag because its property stores 0.0 when unset, and
 * isThicknessSet checks both. The IFC type is kept twice, as a serialized name string and as a
 * transient enum rebuilt in readObject. getPropertyValue maps each Property key to the matching
 * getter and returns null for absent values.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.redox.DoubleProperty;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ObjectInputStream;
import java.util.Optional;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

@ExtensionInterface
public class SMaterial
    extends Entity
{
    private static final long serialVersionUID = 3867156140575661948L;

    /**
     * Keys for getPropertyValue; each carries a value class and a display name looked up once from
     * SaeRes when the enum loads.
     */
    public enum Property {
        THICKNESS(LengthFormat.class),
        NAME(String.class),
        DESCRIPTION(String.class),
        CATEGORY(String.class),
        PRIORITY(Integer.class),
        IS_VENTILATED(Boolean.class),
        FRACTION(Double.class),
        IFC_ENTITY_TYPE(String.class);

        private final Class<?> type;

        private final String displayName;

        private Property(Class<?> type) {
            this.type = type;
            // The resource key is built from the constant name; for example, THICKNESS looks up
            // Material.Property.THICKNESS.
            this.displayName = SaeRes.getString("Material.Property." + name());
        }

        public Class<?> getType() {
            return this.type;
        }

        @Override
        public String toString() {
            return this.displayName;
        }
    }

    private StringProperty name = new StringProperty(this, "");

    // Quantity type 1: length
    private DoubleProperty thickness = new DoubleProperty(this, 0.0, 1);

    private String constituentName = null;

    /**
     * True when no thickness was given; setThickness keeps this flag in step with the 0.0
     * placeholder stored in the property.
     */
    private boolean isThicknessNull = true;
    
    /**
     * The name string is what gets serialized; the transient enum beside it is restored from this
     * name in readObject.
     */
    private String ifcType = null;
    private transient IfcEntityType ifcEntityType = null;

    private String category = null;

    private String description = null;

    private Double fraction = null;

    private Boolean isVentilated = null;

    private String layerSetName = null;

    private Integer priority = null;

    /**
     * Returns the property value corresponding to given property key.
     */
    @Nullable
    public Object getPropertyValue(Property property) {
        // A null key returns null rather than failing in the switch below.
        if (property == null) {
            return null;
        }
        return switch (property) {
            // An unset thickness returns null, not the stored 0.0.
            case THICKNESS -> this.isThicknessSet() ? this.getThicknessProperty().getDoubleValue() : null;
            case NAME -> this.getNameProperty().getStringValue();
            case DESCRIPTION -> this.getDescription().orElse(null);
            case CATEGORY -> this.getCategory().orElse(null);
            case PRIORITY -> this.getPriority().orElse(null);
            case IS_VENTILATED -> this.isVentilated().orElse(null);
            case FRACTION -> this.getFraction().orElse(null);
            // Returns the stored name string, so a type name read from a stream that matches no
            // enum constant still appears here even when getIfcEntityType is empty.
            case IFC_ENTITY_TYPE -> ifcType;
        };
    }
    
    
    public boolean isBasicMaterial()
    {
        Optional<IfcEntityType> entityType = this.getIfcEntityType();
        // A material with no IFC type counts as basic, as does one typed IfcMaterial; any other
        // type does not.
        return entityType.isEmpty() || entityType.get() == IfcEntityType.IfcMaterial;
    }

    @Override
    public String toString()
    {
        // Builds the name, then " : " and the thickness formatted with the current length format
        // when a thickness is set. With an empty name only the formatted thickness appears, and
        // with no thickness only the name.
        StringBuilder name = new StringBuilder();
        String stringValue = this.name.getStringValue();
        if (stringValue != null) {
            name.append(stringValue);
        }
        if (isThicknessSet()) {
            if (!name.isEmpty()) {
                name.append(" : ");
            }
            name.append(UnitSettingProxy.get().getLengthFormat().format(thickness.getDoubleValue()));
        }
        return name.toString();
    }

    /**
     * SneakyThrows lets the checked exceptions of defaultReadObject escape without a throws
     * clause.
     */
    @SneakyThrows
    private void readObject(ObjectInputStream in)
    {
        // defaultReadObject restores the fields, and then the quantity type is applied again to
        // the thickness property just read.
        in.defaultReadObject();
        thickness.setQuantityType(1);
        
        // Reconstruct the ifc type enum during deserialization
        if (ifcEntityType == null && ifcType != null) {
            try {
                ifcEntityType = IfcEntityType.valueOf(ifcType);
            } catch (IllegalArgumentException e) {
                //Ignore
            }
        }
    }

    public SMaterial()
    {
        super();
    }

    public final StringProperty getNameProperty()
    {
        return this.name;
    }

    public final DoubleProperty getThicknessProperty()
    {
        return this.thickness;
    }

    public Optional<String> getConstituentName()
    {
        return Optional.ofNullable(this.constituentName);
    }

    public void setConstituentName(final String constituentName)
    {
        this.constituentName = constituentName;
    }

    public boolean isThicknessSet()
    {
        return !isThicknessNull && thickness.getValue() != null;
    }

    /**
     * Null stores 0.0 and marks the thickness unset, so isThicknessSet reports false; any other
     * value, including 0.0, marks it set.
     */
    public void setThickness(final Double thickness)
    {
        if (thickness != null) {
            this.thickness.setValue(thickness, true);
            this.isThicknessNull = false;
        } else {
            this.thickness.setValue(0.0, true);
            this.isThicknessNull = true;
        }
    }
    
    public void setIfcEntityType(final IfcEntityType ifcEntityType)
    {
        this.ifcEntityType = ifcEntityType;
        // Keeps the serialized name in step with the enum, and clears both when given null.
        this.ifcType = ifcEntityType != null ? ifcEntityType.name() : null;
    }

    public void setCategory(final String category)
    {
        this.category = category;
    }

    public void setDescription(final String description)
    {
        this.description = description;
    }

    public void setFraction(final Double fraction)
    {
        this.fraction = fraction;
    }

    public void setVentilated(final Boolean isVentilated)
    {
        this.isVentilated = isVentilated;
    }

    public void setLayerSetName(final String layerSetName)
    {
        this.layerSetName = layerSetName;
    }

    public void setPriority(final Integer priority)
    {
        this.priority = priority;
    }

    @Override
    public Optional<IfcEntityType> getIfcEntityType()
    {
        return Optional.ofNullable(ifcEntityType);
    }

    public Optional<String> getCategory()
    {
        return Optional.ofNullable(this.category);
    }

    public Optional<String> getDescription()
    {
        return Optional.ofNullable(this.description);
    }

    public Optional<Double> getFraction()
    {
        return Optional.ofNullable(this.fraction);
    }

    public Optional<Boolean> isVentilated()
    {
        return Optional.ofNullable(isVentilated);
    }

    public Optional<String> getLayerSetName()
    {
        return Optional.ofNullable(layerSetName);
    }

    public Optional<Integer> getPriority()
    {
        return Optional.ofNullable(this.priority);
    }
}
