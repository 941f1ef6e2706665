package com.renlerex.mobile.exporter.smcm;

import com.renlerex.mobile.exporter.type.MbType;
import com.renlerex.sae.renlerex.SEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class for mapping entity types to MbType{@link com.renlerex.mobile.exporter.type.MbType} objects
 * and indexes.
 */
public class TypeMapping {

    /**
     * MbType used when no type can be found.
     */
    public static final String DEFAULT_TYPE_NAME = "unknown";

    /**
     * MbType displayName used when no type can be found.
     */
    public static final String DEFAULT_TYPE_DISPLAY_NAME = DEFAULT_TYPE_NAME;

    /**
     * add keeps typeByClass and classIndex in step. A class's index is its position in getTypes().
     */
    private Map<Class<? extends SEntity>, MbType> typeByClass = new HashMap<>();
    private IndexBiMap<Class<? extends SEntity>> classIndex = new IndexBiMap<>();
    private MbType defaultType;

    /**
     * Constructor for a TypeMapping object with default type "unknown".
     */
    public TypeMapping () {
        // The fallback type has an empty IFC type and no properties.
        this(new MbType(DEFAULT_TYPE_NAME, DEFAULT_TYPE_DISPLAY_NAME, "", Collections.emptyList()));
    }

    /**
     * Constructor for a TypeMapping object.
     *
     * @param defaultType MbType used as default when no type can be found
     */
    public TypeMapping (MbType defaultType) {
        this.defaultType = defaultType;
    }

    /**
     * Add a mapping of an entity class to a {@link MbType} object.
     *
     * @param entityClass Class of an Entity{@link com.renlerex.sae.redox.Entity}.
     * @param mobileType MbType of the given entity's class.
     */
    public void add(Class<? extends SEntity> entityClass, MbType mobileType) {
        // Adding a class again replaces its type but keeps its original index.
        typeByClass.put(entityClass, mobileType);
        classIndex.add(entityClass);
    }

    /**
     * Maps a given class of an entity{@link com.renlerex.sae.redox.Entity} to MbType{@link
     * com.renlerex.mobile.exporter.type.MbType} object.
     *
     * @param entityClass Class of an Entity{@link com.renlerex.sae.redox.Entity}.
     * @return MbType{@link com.renlerex.mobile.exporter.type.MbType} object for entry if there is
     *     an MbType of the given Entity class, default type otherwise.
     */
    public MbType getType(Class<? extends SEntity> entityClass) {
        // An unmapped class gets the default type, yet getTypeIndex returns -1 for it. The default
        // type never appears in getTypes().
        return typeByClass.getOrDefault(entityClass, defaultType);
    }

    /**
     * Maps a given class of an Entity to Index{@link com.renlerex.mobile.exporter.smcm.IndexBiMap}.
     *
     * @param entityClass Class of an Entity{@link com.renlerex.sae.redox.Entity}.
     * @return Index{@link com.renlerex.mobile.exporter.smcm.IndexBiMap} of entity class, -1 if there
     *     is no MbType{@link com.renlerex.mobile.exporter.type.MbType} for given class.
     */
    public int getTypeIndex(Class<? extends SEntity> entityClass) {
        // An absent class gives -1, never a position that belongs to the default type.
        if (classIndex.containsElement(entityClass)) {
            return classIndex.getIndexOf(entityClass);
        } else {
            return -1;
        }
    }

    /**
     * Method for getting list of MbType{@link com.renlerex.mobile.exporter.type.MbType} objects.
     *
     * @return List of MbType objects added.
     */
    public List<MbType> getTypes() {
        // The list is built in index order, so getTypes().get(getTypeIndex(c)) is the type mapped
        // for c.
        List<MbType> types = new ArrayList<>();
        for (Class<? extends SEntity> entityClass : classIndex.asList()) {
            types.add(typeByClass.get(entityClass));
        }
        return types;
    }

    /**
     * Method for getting list of classes for given MbType {@link
     * com.renlerex.mobile.exporter.type.MbType} objects.
     *
     * @return List of Classes of all MbType objects added.
     */
    public List<Class<? extends SEntity>> getClasses() {
        // This is a read-only live view in index order. Later adds show up in it.
        return classIndex.asList();
    }

}
