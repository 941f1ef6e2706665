package com.renlerex.saf.plugins.classificationplugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Contains information on the actual renaming and related to that
 * information on whether any of the classification name -> new name
 * settings are still referring obsolete classification names.
 */
public final class ClassificationRenameData {

    private final String oldName;
    private final String newName;
    private final boolean renamed;
    /**
     * A set of classification names that are referred to by classification name settings.
     * Allows checking whether the settings contain names of the classification names map.
     */
    private final Collection<String> referredClassificationNames = new HashSet<>();
     /**
      * A list of classification names, in alphabetical order.
      */
    private final List<String> newClassificationNames;
    
    /**
     * Maps classification names to their new names. It is a private copy that only
     * putClassificationNames changes.
     */
    private final Map<String, String> classificationNamesMap;

    /**
     * One-way flag: startRenamePhase sets it, and nothing clears it.
     */
    private boolean renamePhase = false;

    /**
     * Constructs the data object.
     */
    public ClassificationRenameData(final String oldName,
                                    final String newName,
                                    final Collection<String> classificationNames,
                                    final Map<String, String> classificationNamesMap) {
        // oldName must be non-null here because isEmpty is called on it below. The two collections
        // must be non-null for the copies.
        this.oldName = oldName;
        this.newName = newName;
        this.classificationNamesMap = new HashMap<>(classificationNamesMap); // Defensive copying.
        this.newClassificationNames = new ArrayList<>(classificationNames); // Defensive copying.

        // Sorted so that the names are listed in alphabetical order.
        Collections.sort(this.newClassificationNames);

        // An empty old name does not count as a rename.
        this.renamed = !oldName.isEmpty() && !oldName.equals(newName); // Effectively final.
    }

    /**
     * Getter that tells whether this data object has been set as the rename phase one.
     */
    public boolean isRenamePhase() {
        return renamePhase;
    }

    /**
     * Starts the rename phase for this data object.
     */
    public void startRenamePhase() {
        this.renamePhase = true;
    }

    /**
     * Getter that provides the old name.
     */
    public String getOldName() {
        return oldName;
    }

    /**
     * Getter that returns the new name.
     */
    public String getNewName() {
        return newName;
    }

    /**
     * Returns whether this name change marks an actual name change or not.
     * @return True if the old name is not empty and the new name is different from the old name.
     */
    public boolean isRenamed() {
        return renamed;
    }
    
    /**
     * Returns whether the given name is the old (i.e. renamed) one or not.
     */
    public boolean isNameReferred(String classificationName) {
        return oldName != null && oldName.equals(classificationName);
    }

    /**
     * Returns a copy of the classification names list, in alphabetical order.
     */
    public List<String> getNewClassificationNamesList() {
        // A copy, so callers cannot disturb the sorted order.
        return new ArrayList<>(newClassificationNames);
    }

    /**
     * Returns an unmodifiable view of the map from classification names to their new name.
     */
    public Map<String, String> getClassificationNamesMap() {
        return Collections.unmodifiableMap(classificationNamesMap);
    }

    /**
     * Returns the new name for the given classification name, or the same name if it has
     * not been changed.
     */
    public String getNewClassificationNamesName(String classificationName) {
        // With the map {A to B}, "A" returns "B" and "C" returns "C".
        String newClassificationName = classificationNamesMap.get(classificationName);
        if (newClassificationName != null) {
            return newClassificationName;
        } else {
            return classificationName;
        }
    }

    /**
     * Provides the names still referred by classification name settings, in a sorted list.
     */
    public List<String> getReferredClassificationNamesList() {
        final ArrayList<String> arrayList = new ArrayList<>(referredClassificationNames);
        Collections.sort(arrayList);
        return arrayList;
    }

    /**
     * Adds an already recognized referred classification name to the set of such
     * names.
     *
     * @param classificationName A name available for modification.
     * @return <code>true</code> if the argument was recognized, <code>false</code> if 
     *      <code>null</code>, blank or an unknown classification name.
     */
    public boolean addReferredClassificationNamesName(final String classificationName) {

        // Null and blank names are not accepted.
        if ((classificationName == null) || classificationName.isBlank()) {
            return false;
        } else if (classificationNamesMap.containsKey(classificationName)) {
            referredClassificationNames.add(classificationName);
            return true;
        } else {
            return false;
        }
    }

    /**
     * An auxiliary method that allows checking whether the names used by the referred
     * classification names have been modified.
     */
    public boolean isClassificationNamesModified() {
        // Only map keys are ever recorded and keys are never removed, so this is true exactly when
        // at least one name has been recorded.
        return referredClassificationNames.stream()
                .anyMatch(classificationNamesMap::containsKey);
    }
    
    /**
     * Registers a rename of a classification name to the classification names map.
     */
    public void putClassificationNames(String from, String to) {
        // A second rename of the same name replaces the earlier target.
        classificationNamesMap.put(from, to);
    }
}
