package com.renlerex.saf.plugins.classificationplugin;

import com.renlerex.sae.geometry.MaterialInfo;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.ItemFilter;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.resources.PluginResourceBundles;
import com.renlerex.util.resources.ResourceBundles;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;

/**
 * A reference to a <code>Classification</code>, relating classified entities to it.
 */
@ExtensionInterface
public final class ClassificationReference extends Entity
    implements ClassificationSource {

    private static final long serialVersionUID = -627044312340136812L;

    /**
     * Separator between the names of a multi-name.
     */
    public static final char BACKGROUND_SEPARATOR = '\u25b2';

    /**
     * Separator between the names of a multi-name in displayed form, see {@link #changeSeparators(String, boolean)}.
     */
    public static final char RENDERER_SEPARATOR = ';';
    
    /**
     * The static unclassified reference.
     */
    public static final ClassificationReference UNCLASSIFIED = new ClassificationReference(
            null, ResourceBundles.getString(PluginResourceBundles.CLASSIFICATION_PLUGIN, 
             "Classification.UNCLASSIFIED"), Source.MANUAL);
    
    /**
     * A comparator for <code>ClassificationReference</code> objects.
     */
    public static final Comparator<ClassificationReference> COMPARATOR = (reference, reference2) -> {
        // The same reference, or two nulls, compare equal. null sorts after everything, and
        // UNCLASSIFIED sorts after every other reference. Example: A, UNCLASSIFIED, null.
        if (reference == reference2) {
            return 0;
        } else if (reference == null) {
            return 1;
        } else if (reference2 == null) {
            return -1;
        } else if (reference == UNCLASSIFIED) {
            return 1;
        } else if (reference2 == UNCLASSIFIED) {
            return -1;
        }
        return reference.getName().compareTo(reference2.getName());
    };
    
    private Classification classification;
    private final String name;
    /**
     * Rebuilt lazily by getNames, including after deserialization. It cannot go stale because name
     * is final.
     */
    private transient String[] cachedNames;
    private final String description;
    private final Source source;
    private MaterialInfo material = MaterialInfo.DEFAULT_MATERIAL;

    /**
     * Create a classification reference.
     * 
     * @param classification The classification.
     * @param name The classification name,
     * @param source The source
     */
    public ClassificationReference(Classification classification, String name, Source source) {
        this(classification, name, null, source);
    }
    
    /**
     * Create a classification reference.
     * 
     * @param classification The classification.
     * @param name The classification name,
     * @param description The description
     * @param source The source
     */
    public ClassificationReference(Classification classification, String name, String description, 
            Source source) {
        this.name = name;
        this.description = description;
        this.source = source;
        this.classification = classification;
    }

    /**
     * Splits on BACKGROUND_SEPARATOR and sorts the parts. Example: "B", separator, "A" gives ["A",
     * "B"]. StringTokenizer skips empty parts. Input with no tokens (null, empty, or only
     * separators) returns a single-element array holding the input unchanged.
     */
    public static String[] toMultiNameArray(String multiName) {
        List<String> result = new ArrayList<>();
        if (multiName != null) {
            StringTokenizer st = new StringTokenizer(multiName, Character.toString(BACKGROUND_SEPARATOR));
            while (st.hasMoreElements()) {
                result.add(st.nextToken());
            }
        }
        String[] ret = result.isEmpty() ? new String[] {multiName} : result.toArray(new String[result.size()]);
        if (ret.length > 0) {
            Arrays.sort(ret);
        }
        return ret;
    }

    /**
     * Sets the classification.
     * 
     * @param classification the new classification
     */
    void setClassification(Classification classification) {
        this.classification = classification;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * With background true, BACKGROUND_SEPARATOR becomes ';'. With false, ';' becomes
     * BACKGROUND_SEPARATOR. Names starting with "=" and names without the searched separator are
     * returned unchanged. Neither separator is a regex metacharacter, so replaceAll replaces them
     * literally.
     */
    public static String changeSeparators(String multiName, boolean background) {
        if (multiName != null && !multiName.startsWith("=")
                && multiName.indexOf(background ? BACKGROUND_SEPARATOR : RENDERER_SEPARATOR) != -1) {
            final String bckRep = Character.toString(BACKGROUND_SEPARATOR); // NOPMD
            final String rendRep = Character.toString(RENDERER_SEPARATOR); // NOPMD
            multiName = multiName.replaceAll(background ? bckRep : rendRep, background ? rendRep : bckRep);
            
        }
        return multiName;
    }
    
    /**
     * Gets the first name of a multi-name
     * 
     * @param multiName The multi-name.
     * @return the first name of the multi-name.
     */
    public static String getFirstName(String multiName) {
        if (multiName != null) {
            // This takes the text before the first separator of the unsorted name. For "B",
            // separator, "A" it returns "B", while getNames() starts with "A".
            int sep = multiName.indexOf(BACKGROUND_SEPARATOR);
            return multiName.substring(0, sep == -1 ? multiName.length() : sep);
        }
        return null;
    }

    /**
     * Splits a multi-name into the names it consists of.
     * 
     * @return an array containing all classification names.
     */
    public String[] getNames() {
        if (cachedNames == null) {
            cachedNames = toMultiNameArray(name);
        }
        return cachedNames;
    }
    
    @Override
    public String toString() {
        return name;
    }
    
    /**
     * A getter of description
     * 
     * @return the description
     */
    public String getDescription() {
        return description;
    }
    
    @Override
    public String getDisplayName() {    
        // The display form shows ';' in place of the internal separator.
        return changeSeparators(super.getDisplayName(), true);
    }
    
    /**
     * Gets the source.
     * 
     * @return The source
     */
    public Source getSource() {
        return source;
    }
    
    /**
     * Returns the current MaterialInfo of this classification reference
     * 
     * @return The MaterialInfo of this classification reference
     */
    public MaterialInfo getMaterial() {
        return material;
    }
    
    /**
     * Sets the MaterialInfo of this classification reference
     * 
     * @param materialInfo The MaterialInfo of this classification reference
     */
    public void setMaterial(MaterialInfo materialInfo) {
        material = materialInfo;
    }
    
    @Override
    public Classification getClassification() {
        // The classification is resolved from the relation only while none is set and the entity
        // is not deleted. The first related classification is taken, and this reference registers
        // itself with it.
        if (classification == null && !isDeleted()) {
            SortedSet<Classification> classifications = getRelated(HasClassificationReferences.class, false,
                    Classification.class);
            if (!classifications.isEmpty()) {
                classification = classifications.first();
                classification.addReference(this);
            }
        }
        return classification;
    }
    
    /**
     * Gets the items classified by this reference.
     * 
     * @return All items classified by this reference.
     */
    public Set<Entity> getClassifiedEntities() {
        return getRelated(Classifies.class, true, Entity.class);
    }
    
    /**
     * Gets the items classified by this reference.
     * 
     * @param result A set to which the items are added.
     */
    public void getClassifiedEntities(Set<Entity> result) {
        getRelated(Classifies.class, true, Entity.class, 1, result);
    }
    
    @Override
    public void delete() {
        // Detach from the classification before the entity itself is deleted.
        if (classification != null) {
            classification.removeReference(this);
            classification = null;
        }
        super.delete();
    }
    
    public boolean hasName(String candidate) {
        // An exact match on the whole name wins. A single part of a multi-name is only searched
        // when the name contains the separator.
        if (name.equals(candidate)) {
            return true;
        } else if (name.indexOf(BACKGROUND_SEPARATOR) >= 0) {
            // The names of a multi-name are sorted, so binary search works
            return Arrays.binarySearch(getNames(), candidate) >= 0;
        } else {
            return false;
        }
    }
    
    /**
     * The source for the reference.
     */
    public enum Source {
        
        MANUAL,
        IFC,
        SETTING;
        
        /**
         * Each constant resolves its display text once, from the key
         * "ClassificationReference.Source." followed by the constant name.
         */
        private final String displayName = 
                 ResourceBundles.getString(PluginResourceBundles.CLASSIFICATION_PLUGIN, 
                 "ClassificationReference.Source." + name());
        
        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Filter for searching specific classification references.
     */
    public static final class Filter implements ItemFilter {
        private final String name;
        private final Source source;
        
        /**
         * Construct a filter for specific classification reference.
         * 
         * @param name The classification name.
         * @param source The source
         */
        public Filter(String name, Source source) {
            this.name = name;
            this.source = source;
        }
        
        @Override
        public boolean accept(Object o) {
            if (o instanceof ClassificationReference) {
                ClassificationReference entity = (ClassificationReference)o;
                // Both the source and the exact full name must match.
                return source == entity.getSource() && name.equals(entity.getName());
            }
            return false;
        }
    }
}
