/*
 * Models a component type entity whose code, element type, predefined type, description and
 * material list live in property objects owned by the entity, beside a plain unique id and an IFC
 * entity type. Name and display text come from the code property, and the display text falls back
 * to a localized UNDEFINED text. The IFC type is kept twice: as a transient enum for use and as
 * its name string for streams. readObject rebuilds that enum, recreates missing properties and
 * converts the id after a stream is read.
 */
package com.renlerex.sae.renlerex;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ObjectProperty;
import com.renlerex.sae.redox.Relation;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.renlerex.res.Res;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.smc.api.ifc.IfcEntityType;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.ObjectInputStream;
import java.util.List;
import java.util.Optional;

/**
 * A component TYPE that can be used for identifying matching components.
 * <p>
 * The entity can be connected to components using the {@link SDefinesByType} relation.
 */
@ExtensionInterface
@SuppressWarnings("java:S119") // Allow type abbreviation
public class SType extends Entity {
    private static final long serialVersionUID = -2696913144749718174L;

    public static final Class<? extends Relation> DEFINES_BY_TYPE_RELATION = SDefinesByType.class;

    /**
     * Use this to set the TypeName value
     */
    private StringProperty code = new StringProperty(this);
    /**
     * Unique identifier of the type. Older serialized forms stored it as a StringProperty.
     */
    private Object uniqueId = null;

    /**
     * Use this for ElementType
     */
    private StringProperty elementType = new StringProperty(this);
    /**
     * Use this for PredefinedType
     */
    private StringProperty predefinedType = new StringProperty(this);
    /**
     * Use this for Description
     */
    private StringProperty description = new StringProperty(this);
    // Added for backward compatibility. Replaced by ifcEntityType
    @Deprecated
    private String ifcType = null;
    /**
     * Transient, so it is never written; setIfcEntityType mirrors it into ifcType by enum name,
     * and readObject restores it from that name.
     */
    private transient IfcEntityType ifcEntityType;
    private ObjectProperty<List<SMaterial>> material = new ObjectProperty<>(this);


    @Override
    public Optional<String> getNameText() {
        // Empty Optional only when the code value is null; an empty string comes back present,
        // unlike getDisplayName, which replaces it.
        return Optional.ofNullable(getCodeProperty().getStringValue());
    }

    @Override
    public Optional<String> getDescriptionText() {
        return Optional.ofNullable(getDescriptionProperty().getStringValue());
    }

    public void setUniqueId(String uniqueId) {
        // Stored as a plain String; readObject turns a StringProperty found in this field into its
        // string value, which keeps the cast in getUniqueId valid for such streams.
        this.uniqueId = uniqueId;
    }

    public String getUniqueId() {
        return (String) uniqueId;
    }

    @Override
    public Optional<IfcEntityType> getIfcEntityType() {
        return Optional.ofNullable(ifcEntityType);
    }

    public void setIfcEntityType(IfcEntityType ifcEntityType) {
        this.ifcEntityType = ifcEntityType;
        // Keeps the serialized name in step with the transient enum; passing null clears both.
        ifcType = ifcEntityType != null ? ifcEntityType.name() : null;
    }

    @Override
    public Optional<IfcEntityType> getIfcType() {
        return getIfcEntityType();
    }

    @Override
    public String getDisplayName() {
        String name = code.getStringValue();
        // Null and zero-length codes both fall back, so code "" shows the localized UNDEFINED text
        // rather than an empty label.
        if (name == null || name.length() == 0) {
            name = Res.getString("UNDEFINED"); //$NON-NLS-1$
        }
        return name;
    }

    private void readObject(ObjectInputStream stream) {
        try {
            // Fields absent from the stream stay null after defaultReadObject, so each missing
            // property is recreated empty and owned by this entity.
            stream.defaultReadObject();

            if (elementType == null) {
                elementType = new StringProperty(this);
            }

            if (predefinedType == null) {
                predefinedType = new StringProperty(this);
            }

            if (material == null) {
                material = new ObjectProperty<>(this);
            }

            if (description == null) {
                description = new StringProperty(this);
            }

            // Previous uniqueId implementation used the StringProperty to deserialize the ID.
            // New implementation uses a simple String, but deserialization of the old format
            // needs to be supported.

            // If uniqueId is still StringProperty, obtain the proper value from it.
            if (uniqueId instanceof StringProperty) {
                uniqueId = ((StringProperty) uniqueId).getStringValue();
            }

            // Handle deserialization from the deprecated ifcType format
            if (ifcEntityType == null && ifcType != null) {
                try {
                    // An unknown name leaves ifcEntityType null while ifcType keeps the raw
                    // string, so getIfcEntityType then returns empty.
                    ifcEntityType = IfcEntityType.valueOf(ifcType);
                } catch (IllegalArgumentException e) {
                    // Do nothing for invalid IfcTypes.
                }
            }

        } catch (Throwable $ex) {
            // Lets IOException, ClassNotFoundException or any other failure leave unchanged,
            // although readObject declares no checked exceptions.
            throw sneakyThrow($ex);
        }
    }

    public final StringProperty getCodeProperty() {
        return code;
    }

    public StringProperty getElementTypeProperty() {
        return elementType;
    }

    public final StringProperty getPredefinedTypeProperty() {
        return predefinedType;
    }

    public final StringProperty getDescriptionProperty() {
        return description;
    }

    public final ObjectProperty<List<SMaterial>> getMaterialProperty() {
        return material;
    }

    @Override
    public Optional<String> getTypeName() {
        return getIdentificationStringValue(IdentificationType.TYPE_NAME);
    }

    @Override
    public Optional<String> getResolvedPredefinedType() {
        Optional<String> predefType = getPredefinedType();

        // Only the literal USERDEFINED is replaced: USERDEFINED with element type "X" yields "X",
        // and a null element type yields empty; any other value, or an empty Optional, passes
        // through.
        if (predefType.isPresent() && "USERDEFINED".equals(predefType.get())) {
            return Optional.ofNullable(getElementTypeProperty().getStringValue());
        }

        return predefType;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
