package com.renlerex.saf.plugins.filteringplugin.properties;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.SWall;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for encapsulating a reference to an entity property.
 * <br/>
 * <br/>
 * This class uses Java reflection for accessing the entity so missing
 * entity properties will not cause a compile error.
 */
@ExtensionInterface
public abstract class FieldPropertyReference extends AbstractPropertyReference {

    private static final Logger LOGGER = LoggerFactory.getLogger(FieldPropertyReference.class);
    
    private static final long serialVersionUID = 2587757661850053538L;

    /**
     * The name of the field in {@link Entity} class.
     */
    private transient String fieldName = null;

    private transient String localizedName = null;

    /**
     * Defaults to Entity.class. The field is transient, so writeObject and readObject below carry
     * it explicitly.
     */
    private transient Class<?> clazz = Entity.class;

    /**
     * Default constructor.
     *
     * @param aFieldName field name
     * @param aClazz object class
     */
    public FieldPropertyReference(String aFieldName, Class<?> aClazz) {
        fieldName = aFieldName;
        clazz = aClazz;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    @Override
    public Object getValue(Entity entity) {
        return getValue(entity, fieldName);
    }

    /**
     * Returns null for a null entity, when neither the getter nor the field exists, or when the
     * result is not a Property. fieldName must be non-null and non-empty, because the substring
     * calls throw and nothing here catches that.
     */
    public static Object getValue(Entity entity, String fieldName) {
        if (entity != null) {
            fieldName = mapFieldName(entity, fieldName);
            try {
                // Getter name is built from the field name, e.g. "doorArea" becomes
                // "getDoorAreaProperty".
                String methodName = "get" + fieldName.substring(0, 1).toUpperCase()
                        + fieldName.substring(1) + "Property";
                Method m = entity.getClass().getMethod(methodName);
                Object projectpropertyObject = null;
                if (m != null) {
                    projectpropertyObject = m.invoke(entity);
                } else {
                    Field projectpropertyField = entity.getClass().getField(fieldName);
                    if (projectpropertyField != null) {
                        projectpropertyObject = projectpropertyField.get(entity);
                    }
                }
                if (projectpropertyObject instanceof Property property)
                {
                    return property.getValue();
                }
            } catch (SecurityException | IllegalArgumentException | InvocationTargetException | 
                    IllegalAccessException ex) {
                // Reflection failures are logged and the method falls through to return null.
                LOGGER.error("Error accessing property of entity {}", entity, ex);
            } catch (NoSuchMethodException | NoSuchFieldException ex) {
                // Ignore that this property does not exist.
            }
        }
        return null;
    }
    
    /**
     * The mapping runs both ways, so one reference to "doorArea" or "areaOfDoors" resolves on both
     * spaces and walls.
     */
    private static String mapFieldName(Entity entity, String fieldName) {
        // Spaces and walls name their door and window area properties differently.
        if (entity instanceof SSpace) {
            if ("areaOfDoors".equals(fieldName)) {
                
                fieldName = "doorArea";
                
            } else if ("areaOfWindows".equals(fieldName)) {
                
                fieldName ="windowArea";
            }
        } else if (entity instanceof SWall) {
            if ("doorArea".equals(fieldName)) {
                
                fieldName = "areaOfDoors";
                
            } else if ("windowArea".equals(fieldName)) {
                
                fieldName ="areaOfWindows";
            }
        }
        return fieldName;
    }

    /***
     * Returns 31 + fieldName.hashCode()
     * 
     * @return  Java hash code
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        int r = 1;
        // Hashes fieldName only, matching equals; clazz takes no part in equality.
        return 31 * r + (fieldName == null ? 0 : fieldName.hashCode());
    }

    /***
     * Two references are equal if field names are the same.
     * 
     * @return true if references are equal
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so two different subclasses with the same field name are
        // not equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final FieldPropertyReference other = (FieldPropertyReference) obj;
        if (fieldName == null) {
            if (other.fieldName != null) {
                return false;
            }
        } else if (!fieldName.equals(other.fieldName)) {
            return false;
        }
        return true;
    }

    /**
     * @return name of the referenced field
     */
    public String getFieldName() {
        return fieldName;
    }
    
    @Override
    public String toString() {
        // Computed on first use and cached. It is transient, so it is computed again after
        // deserialization.
        if (localizedName == null) {
            localizedName = ConstructionUtils.getPropertyLocalizedName(fieldName);
        }
        return localizedName;
    }
    
    /**
     * Writes the class and the field name.
     *
     * @throws IOException in case the serialization fails
     */
    private void writeObject(ObjectOutputStream o) throws IOException {
        // Writes only these two objects, because every field is transient. The order must match
        // readObject: class first, then name.
        o.writeObject(clazz);
        o.writeObject(fieldName);
    }
    
    /**
     * Reads the class and the field name, mapping old beam property names.
     *
     * @throws IOException in case the de-serialization fails
     * @throws ClassNotFoundException if the class of a serialized object can't be found
     */
    private void readObject(ObjectInputStream i) 
            throws IOException, ClassNotFoundException {

        
        clazz = (Class<?>) i.readObject();
        String propertyname = (String) i.readObject();
        // For classes whose name ends with "SBeam", "height" is read as "profHeight" and "width"
        // as "profWidth".
        if (clazz != null && clazz.getName().endsWith("SBeam")) {
            if ("height".equals(propertyname)) {
                propertyname = "profHeight";
            } else if ("width".equals(propertyname)) {
                propertyname ="profWidth";
            }
        }
        fieldName = propertyname;
    }
}
