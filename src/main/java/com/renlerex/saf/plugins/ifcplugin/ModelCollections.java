package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * Object which keeps track of {@link SModel}s in four separate collections.
 */
final class ModelCollections
{
    /**
     * Each collection is a LinkedHashSet, so a model appears at most once per collection and
     * iteration follows insertion order. The same model may still sit in more than one collection.
     */
    private final Collection<SModel> firstModels;
    private final Collection<SModel> secondModels;
    private final Collection<SModel> thirdModels;
    private final Collection<SModel> fourthModels;

    /**
     * Initializes an empty instance.
     */
    ModelCollections()
    {
        this.firstModels = new LinkedHashSet<>();
        this.secondModels = new LinkedHashSet<>();
        this.thirdModels = new LinkedHashSet<>();
        this.fourthModels = new LinkedHashSet<>();
    }

    /**
     * Initializes the instance.
     *
     * @param firstModels the {@link SModel}s of the first collection
     * @param secondModels the {@link SModel}s of the second collection
     * @param thirdModels the {@link SModel}s of the third collection
     * @param fourthModels the {@link SModel}s of the fourth collection
     */
    ModelCollections(
        Collection<SModel> firstModels,
        Collection<SModel> secondModels,
        Collection<SModel> thirdModels,
        Collection<SModel> fourthModels)
    {
        this.firstModels = new LinkedHashSet<>();
        this.secondModels = new LinkedHashSet<>();
        this.thirdModels = new LinkedHashSet<>();
        this.fourthModels = new LinkedHashSet<>();
        // Contents are copied, so later changes to the argument collections do not reach this
        // instance. A null argument fails here.
        this.firstModels.addAll(firstModels);
        this.secondModels.addAll(secondModels);
        this.thirdModels.addAll(thirdModels);
        this.fourthModels.addAll(fourthModels);
    }

    /**
     * Clear contained models.
     */
    void clear()
    {
        firstModels.clear();
        secondModels.clear();
        thirdModels.clear();
        fourthModels.clear();
    }

    /**
     * Add all {@link SModel}s from given {@code ModelCollections}.
     *
     * @param other {@link ModelCollections} to be added.
     */
    void addAll(ModelCollections other)
    {
        // Models already present are skipped. New ones keep the other instance's order and are
        // appended after the existing ones.
        firstModels.addAll(other.firstModels);
        secondModels.addAll(other.secondModels);
        thirdModels.addAll(other.thirdModels);
        fourthModels.addAll(other.fourthModels);
    }

    /**
     * @return true if the first three collections are empty; the fourth is not checked.
     */
    boolean isEmpty()
    {
        return firstModels.isEmpty() && secondModels.isEmpty() && thirdModels.isEmpty();
    }

    /**
     * Removes models imported from given {@link ExternalFile}.
     *
     * @param externalFile the file whose models are removed
     */
    void removeImportedFrom(ExternalFile externalFile)
    {
        // Objects.equals lets a null externalFile match models whose imported file is null.
        firstModels.removeIf(m -> Objects.equals(ProductModelHandlingPlugin.getImportedFile(m),
            externalFile));
        secondModels.removeIf(m -> Objects.equals(ProductModelHandlingPlugin.getImportedFile(m),
            externalFile));
        thirdModels.removeIf(m -> Objects.equals(ProductModelHandlingPlugin.getImportedFile(m),
            externalFile));
        fourthModels.removeIf(m -> Objects.equals(ProductModelHandlingPlugin.getImportedFile(m),
            externalFile));
    }

    /**
     * @return a copy of the first collection of {@link SModel}s.
     */
    Collection<SModel> getFirstModels()
    {
        // Callers get a snapshot list, so changing it does not change this instance.
        return new ArrayList<>(firstModels);
    }

    /**
     * @return a copy of the second collection of {@link SModel}s.
     */
    Collection<SModel> getSecondModels()
    {
        return new ArrayList<>(secondModels);
    }

    /**
     * @return a copy of the third collection of {@link SModel}s.
     */
    Collection<SModel> getThirdModels()
    {
        return new ArrayList<>(thirdModels);
    }

    /**
     * @return a copy of the fourth collection of {@link SModel}s.
     */
    Collection<SModel> getFourthModels()
    {
        return new ArrayList<>(fourthModels);
    }

    /**
     * @return all {@link SModel}s contained in this instance.
     */
    Collection<SModel> getAllModels()
    {
        // Order is first, second, third, fourth. A model held in several collections appears once
        // for each, since the result is a list.
        Collection<SModel> allModels = new ArrayList<>();
        allModels.addAll(firstModels);
        allModels.addAll(secondModels);
        allModels.addAll(thirdModels);
        allModels.addAll(fourthModels);
        return allModels;
    }
}
