/*
 * Holds one finished problem: its category, an identifier built from its type and entities, the
 * texts for name and description, and the entities involved. The sub-category and the drawing are
 * set after construction, so they are mutable and come back as Optional, empty when never set.
 */
package com.renlerex.rules.accessibility.accessibleroutecompliancerule;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;

import java.util.List;
import java.util.Optional;

/**
 * An accessible route problem found while collecting, reported by the rule afterwards.
 */
final class ProblemDescriptor
{
    /**
     * A sub-category below the category of the problem, such as a storey.
     */
    static final class SubCategory
    {
        /**
         * Plain strings; StoreyRouteData fills id with the storey's numeric id as text and name
         * with its report name.
         */
        private final String id;
        private final String name;

        SubCategory(String id, String name)
        {
            this.id = id;
            this.name = name;
        }

        String getId()
        {
            return id;
        }

        String getName()
        {
            return name;
        }
    }

    private final CategoryType categoryType;
    private final String identifier;
    private final String name;
    private final String description;
    /**
     * Stored as passed, not copied, so later changes to the list show through getInvolvedEntities.
     */
    private final List<SEntity> involvedEntities;
    private SubCategory subCategory;
    private Visualization visualization;

    ProblemDescriptor(CategoryType categoryType, String identifier, String name, String description,
                      List<SEntity> involvedEntities)
    {
        this.categoryType = categoryType;
        this.identifier = identifier;
        this.name = name;
        this.description = description;
        this.involvedEntities = involvedEntities;
    }

    /**
     * Replaces any earlier drawing; passing null makes getVisualization empty again.
     */
    void attachVisualization(Visualization visualization)
    {
        this.visualization = visualization;
    }

    void setSubCategory(SubCategory subCategory)
    {
        this.subCategory = subCategory;
    }

    CategoryType getCategoryType()
    {
        return categoryType;
    }

    Optional<SubCategory> getSubCategory()
    {
        return Optional.ofNullable(subCategory);
    }

    String getIdentifier()
    {
        return identifier;
    }

    String getName()
    {
        return name;
    }

    String getDescription()
    {
        return description;
    }

    List<SEntity> getInvolvedEntities()
    {
        return involvedEntities;
    }

    Optional<Visualization> getVisualization()
    {
        return Optional.ofNullable(visualization);
    }
}
