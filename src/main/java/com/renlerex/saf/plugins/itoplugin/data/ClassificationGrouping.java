package com.renlerex.saf.plugins.itoplugin.data;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.renlerex.sae.redox.Entity;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper methods related to grouping with classification referenced columns.
 */
class ClassificationGrouping
{
    /**
     * Equality includes the column index, so the same value in two columns gives different keys.
     * Ordering ignores the index, which is only consistent when keys of one column are compared,
     * as in collectCombinations.
     */
    @ExtensionInterface
    static class ClassificationKey implements Comparable
    {
        private String classificationName;
        private String value;
        private int columnIndex;
        
        ClassificationKey(String classificationName, String value, int columnIndex)
        {
            this.classificationName = classificationName;
            this.value = value;
            this.columnIndex = columnIndex;
        }
        
        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((classificationName == null) ? 0 : classificationName.hashCode());
            result = prime * result + ((value == null) ? 0 : value.hashCode());
            result = prime * result + columnIndex;
            return result;
        }
        
        @Override
        public boolean equals(Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            ClassificationKey other = (ClassificationKey) obj;
            if (classificationName == null)
            {
                if (other.classificationName != null)
                    return false;
            }
            else if (!classificationName.equals(other.classificationName))
                return false;
            if (value == null)
            {
                if (other.value != null)
                    return false;
            }
            else if (!value.equals(other.value))
                return false;
            if (columnIndex != other.columnIndex)
                return false;
            return true;
        }
        
        @Override
        public String toString()
        {
            // Format "<classification>;<value>;<columnIndex>", with null shown as "null".
            return this.classificationName + ";" + this.value + ";" + this.columnIndex;
        }
        
        String getValue()
        {
            return this.value;
        }
        
        int getColumnIndex()
        {
            return this.columnIndex;
        }
        
        public int compareKey(ClassificationKey other)
        {
            // Compares the concatenated "<classification>;<value>" strings, so a null part sorts
            // as the text "null".
            return (this.classificationName + ";" + this.value)
                    .compareTo(other.classificationName + ";" + other.value);
        }
        
        @Override
        public int compareTo(Object other)
        {
            return compareKey((ClassificationKey) other);
        }
    }
    
    /**
     * Get indices of the classification columns that are used in grouping.
     * 
     * @param allColumns
     *            All the columns
     * @return the list of indices of the classification columns which are
     *         grouping columns and reference an existing classification
     */
    static List<Integer> getClassificationColumnIndices(ArrayList<ItoColumn> allColumns)
    {
        List<Integer> groupingIndices = new ArrayList<Integer>();
        
        for (int columnIndex = 0; columnIndex < allColumns.size(); columnIndex++)
        {
            ItoColumn col = allColumns.get(columnIndex);
            if (col instanceof ClassificationColumn)
            {
                // Columns that put all values into one row, or that are not used in grouping, are
                // excluded. So are columns whose classification no longer exists.
                if (!((ClassificationColumn) col).isValuesToOneRow() && col.isUsedInGrouping())
                {
                    String classificationName = ((ClassificationColumn) col).getClassification();
                    Classification classification = ClassificationPlugin.getInstance()
                            .getClassification(classificationName);
                    if (classification != null)
                    {
                        groupingIndices.add(columnIndex);
                    }
                }
            }
        }
        
        return groupingIndices;
    }
    
    /**
     * Maps all component combinations possible with the given ClassificationColumns to the components.
     * Combinations are represented as lists of ClassificationKeys.
     * 
     * @param allColumns
     *            All the columns
     * @param classificationColumnIndices
     *            All column indices that reference a <code>Classification</code>
     * @param components
     *            The component set used in this grouping
     * @return a map where
     *         keys are combinations of ClassificationKeys (index of the ClassificationColumn , value, classification) and
     *         values a list of components
     */
    static Multimap<List<ClassificationKey>, IComponent> groupByClassification(
            ArrayList<ItoColumn> allColumns,
            List<Integer> classificationColumnIndices,
            ArrayList<IComponent> components)
    {
        Multimap<List<ClassificationKey>, IComponent> componentGroups = HashMultimap.create();
        // Parallel to classificationColumnIndices: classifications[i] belongs to the column at
        // index i. Every index must reference an existing classification, as
        // getClassificationColumnIndices ensures, or line 904 fails on null.
        Classification[] classifications = new Classification[classificationColumnIndices.size()];
        int count = 0;
        for (Integer colIndex : classificationColumnIndices)
        {
            ClassificationColumn col = (ClassificationColumn) allColumns.get(colIndex);
            String classificationName = col.getClassification();
            Classification classification = ClassificationPlugin.getInstance()
                    .getClassification(classificationName);
            classifications[count++] = classification;
        }
        
        for (IComponent component : components)
        {
            // One key list per component, in column order. A component with several values in one
            // column puts all of them in the same list, e.g. [A;x;2, A;y;2, B;z;5].
            ArrayList<ClassificationKey> grouping = new ArrayList<ClassificationKey>();
            for (int i = 0; i < classifications.length; i++)
            {
                Classification classification = classifications[i];
                // Components must be Entities for this cast.
                String[] classValues = classification.getClassifications((Entity) component);
                if (classValues != null && classValues.length > 0)
                {
                    for (String classValue : classValues)
                    {
                        ClassificationKey classKey = new ClassificationKey(classification.getName(),
                                classValue, classificationColumnIndices.get(i));
                        grouping.add(classKey);
                    }
                }
                else
                {
                    // An unclassified component still gets a key for this column, so it lands in
                    // an UNCLASSIFIED group instead of being dropped.
                    grouping.add(new ClassificationKey(classification.getName(),
                            ClassificationReference.UNCLASSIFIED.getName(),
                            classificationColumnIndices.get(i)));
                }
            }
            // Components with equal key lists share one entry. List equality is order-sensitive,
            // so value order from getClassifications matters.
            componentGroups.put(grouping, component);
        }
        return componentGroups;
    }
    
    /**
     * Create a Map mapping the column indices to their corresponding classification keys.
     * 
     * @param classificationKeys
     *            All the classification keys
     * @return Mapping of column indices to their corresponding classification keys
     */
    static HashMultimap<Integer, ClassificationKey> indexByColumnIndex(Collection<ClassificationKey> classificationKeys)
    {
        HashMultimap<Integer, ClassificationKey> classificationKeyPerColumnIndex = HashMultimap.create();
        
        for (ClassificationKey classKey : classificationKeys)
        {
            classificationKeyPerColumnIndex.put(classKey.getColumnIndex(), classKey);
        }
        
        return classificationKeyPerColumnIndex;
    }
    
    /**
     * Collect all the combinations of classifications. The method is recursive.
     * 
     * @param indices
     *            The indices of columns with classifications
     * @param classificationKeyPerColumnIndex
     *            map of column indices and classification keys
     * @param combinations
     *            The collection in which combinations are collected to
     * @param currentCombination
     *            The current combination (may be empty or null if none)
     */
    static void collectCombinations(List<Integer> indices,
            HashMultimap<Integer, ClassificationKey> classificationKeyPerColumnIndex,
            List<List<ClassificationKey>> combinations,
            List<ClassificationKey> currentCombination)
    {
        // With no indices left, the recursion ends and the current combination stays as it is.
        if (!indices.isEmpty())
        {
            if (currentCombination == null)
            {
                // Only the top-level call passes null. It starts and registers the first
                // combination, and deeper calls extend that same list.
                currentCombination = new ArrayList<ClassificationKey>(indices.size());
                combinations.add(currentCombination);
            }
            
            // Use all values for the keys
            Set<ClassificationKey> valueForThisIndex = classificationKeyPerColumnIndex.get(indices.get(0));
            ClassificationKey[] classKeysForIndex = valueForThisIndex
                    .toArray(new ClassificationKey[valueForThisIndex.size()]);
            // Sorted so combinations come out in a stable order, independent of hash set order.
            Arrays.sort(classKeysForIndex);
            
            // Length of the prefix contributed by earlier columns. Each new branch copies exactly
            // this prefix.
            int startIndex = currentCombination.size();
            for (int n = 0; n < classKeysForIndex.length; n++)
            {
                currentCombination.add(classKeysForIndex[n]);
                collectCombinations(indices.subList(1, indices.size()), classificationKeyPerColumnIndex, combinations,
                        currentCombination);
                // After every key but the last, a fresh list holding only the prefix is started
                // for the next key. E.g. keys {a1,a2} and {b1,b2} give [a1,b1], [a1,b2], [a2,b1],
                // [a2,b2]. A column with no keys leaves the list holding only its prefix.
                if (n < (classKeysForIndex.length - 1))
                {
                    List<ClassificationKey> newCombination = new ArrayList<ClassificationKey>(indices.size());
                    for (int i = 0; i < startIndex; i++)
                    {
                        newCombination.add(currentCombination.get(i));
                    }
                    combinations.add(newCombination);
                    currentCombination = newCombination;
                }
            }
        }
    }
    
    /**
     * Get all components matching the specified combination of classifications.
     * 
     * @param combi
     *            A list of class keys that the components must have
     * @param componentsPerClassification
     *            The components indexed by their classifications
     * @return a collection of components matching the specified combination
     */
    static Collection<IComponent> getComponentsMatching(List<ClassificationKey> combi,
            Multimap<List<ClassificationKey>, IComponent> componentsPerClassification)
    {
        HashSet<IComponent> components = new HashSet<IComponent>();
        
        // Collect the components of every key combination that contains all the keys in combi
        for (List<ClassificationKey> comp : componentsPerClassification.keySet())
        {
            // A component matches when its key list contains every key of the combination. A
            // component with several values in one column therefore matches several combinations
            // and can appear in several groups.
            if (comp.containsAll(combi)) 
            {
                components.addAll(componentsPerClassification.get(comp));
            }
        }
        return components;
    }

}
