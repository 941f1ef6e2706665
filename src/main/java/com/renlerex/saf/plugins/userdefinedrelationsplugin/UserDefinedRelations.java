package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.sae.redox.Item;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.sae.renlerex.construction.res.ConstructionRes;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;

/**
 * Relation calculation enumeration. Describes internally available relation properties on which they
 * can be calculated.
 *
 *
 */
public enum UserDefinedRelations
{
    /**
     * Relates any construction component choose by the user to the nearest space. Here there is no
     * need for single parent relation information.
     */
    NearestSpaces(false)
    {
        @Override
        public String toString()
        {
            return ConstructionRes.getString("SRelatesToSpaces"); //$NON-NLS-1$
        }

        @Override
        public boolean isEligibleFromComponent(SEntity sFromComp)
        {
            // NOTE: this plugin should not be used from
            // - any other component we may have (not the case now)
            // - any other component we may add later from IFC.
            // This may however introduce an issue in the GUI where it should show all the
            // toolbox entities
            if (sFromComp != null)
            {
                // A null from-component is never eligible.
                boolean rightType =
                    (FilteringPlugin.isSupportedClass(sFromComp.getClass()));
                return rightType;
            }
            else
            {
                return false;
            }
        }

        @Override
        public boolean isEligibleToComponent(SEntity sToComp)
        {
            // NOTE: this plugin should not be used to
            // - any other component we may have (not the case now)
            // - any other component we may add later from IFC.
            // This may however introduce an issue in the GUI where it should show all the
            // toolbox entities
            boolean rightType = (sToComp instanceof SSpace);
            // instanceof is false for null, so a null target is never eligible.
            return rightType;
        }
    },
    /**
     * Identifies storeys (Building Floor levels) between the different federated models. Only
     * allows the user to select building floors from a primary/uninspected model. The secondary
     * calculated model has all the same storeys as an object, comparable by it's elevation values.
     * This enumeration has to support multiple relations for the same storey.
     */
    FederatedFloors(true)
    {
        @Override
        public String toString()
        {
            return ConstructionRes.getString("FederatedFloors"); //$NON-NLS-1$
        }

        @Override
        public boolean isEligibleFromComponent(SEntity sFromComp)
        {
            return (sFromComp instanceof SBuildingStorey);
        }

        @Override
        public boolean isEligibleToComponent(SEntity sToComp)
        {
            // The target must be non-null, because getClass is called on it.
            return (FilteringPlugin.isSupportedClass(sToComp.getClass()));
        }
    },
    /**
     * Relates components of one model inspection (eg Inventory) to a corresponding discipline.
     * Useful for i.e. federated model coordination workflows.
     */
    CorrespondingComponents(false)
    {
        @Override
        public String toString()
        {
            return ConstructionRes.getString("CorrespondingComponents"); //$NON-NLS-1$
        }

        @Override
        public boolean isEligibleFromComponent(SEntity sFromComp)
        {
            // The component must be non-null and belong to an SModel, otherwise the cast or the
            // call fails.
            BuildingIndustryDomains domain =
                ((SModel) sFromComp.getParentModel()).getDomain();
            // Sources are limited to architecture or inventory models.
            if (BuildingIndustryDomains.ARCHITECTURE.equals(domain)
                || BuildingIndustryDomains.INVENTORY.equals(domain))
            {
                return true;
            }
            return false;
        }

        @Override
        public boolean isEligibleToComponent(SEntity sToComp)
        {
            BuildingIndustryDomains domain = ((SModel) sToComp.getParentModel()).getDomain();
            // Targets are limited to structural, steel or prefab concrete models.
            if (BuildingIndustryDomains.STRUCTURAL_ELEMENTS.equals(domain)
                || BuildingIndustryDomains.STEEL_STRUCTURE.equals(domain)
                || BuildingIndustryDomains.PREFAB_CONCRETE.equals(domain))
            {
                return true;
            }
            return false;
        }
    };

    /**
     * Runs once per constant during enum initialization; only FederatedFloors registers as a
     * single-parent relation.
     */
    private UserDefinedRelations(boolean hasSingleParent)
    {
        if (hasSingleParent)
        {
            Item.addSingleParentRelation(this);
        }
    }

    public abstract boolean isEligibleFromComponent(SEntity sFromComp);

    public abstract boolean isEligibleToComponent(SEntity sToComp);

    /**
     * @param name of the Enum string to find
     * @return Enum with that string or null
     */
    public static UserDefinedRelations getRelationByName(String name)
    {
        // Matches the constant name, not the localized toString. Unknown names return null, but a
        // null name still throws NullPointerException from valueOf.
        UserDefinedRelations rel = null;
        try
        {
            rel = valueOf(name);
        }
        catch (IllegalArgumentException ex)
        {
            // Enum not a user definable relation
        }

        return rel;
    }

}
