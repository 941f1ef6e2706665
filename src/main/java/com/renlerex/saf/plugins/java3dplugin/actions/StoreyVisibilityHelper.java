package com.renlerex.saf.plugins.java3dplugin.actions;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SBuildingStorey;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.renlerex.construction.SSpace;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.UserDefinedRelations;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.sai.pmi.IObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.SortedSet;

final class StoreyVisibilityHelper
{
    static String abbreviateDisplayName(IObject anObject)
    {
        String name = anObject.getDisplayName();
        // Longer names become 97 characters plus "...", exactly 100 in all; a 150-character name
        // keeps its first 97.
        if (name.length() > 100) {
            name = name.substring(0, 100 - 3) + "...";
        }
        return name;
    }

    /**
     * @param aStorey Component to check
     * @return All federated floor objects related to the component.
     */
    private static SortedSet<SEntity> getFederatedFloorEntities(SBuildingStorey aStorey)
    {
        return aStorey.getRelated(UserDefinedRelations.FederatedFloors, true, SEntity.class);
    }

    /**
     * @return All building storeys that have federated floors in the current model.
     */
    static List<SBuildingStorey> getStoreysWithContent()
    {
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        // No open model yields an empty list, never null.
        if (model == null) {
            return Collections.emptyList();
        }
        List<SBuildingStorey> storeys = new ArrayList<>();
        Enumeration<SBuildingStorey> itr = model.getEntities(SBuildingStorey.class);
        while (itr.hasMoreElements()) {
            SBuildingStorey storey = itr.nextElement();
            Collection<SEntity> floors = getFederatedFloorEntities(storey);
            // Storeys without federated floors are left out.
            if (!floors.isEmpty()) {
                storeys.add(storey);
            }
        }
        // The result follows STOREY_COMPARATOR, not the enumeration order of the model.
        Collections.sort(storeys, SBuildingStorey.STOREY_COMPARATOR);
        return storeys;
    }

    /**
     * @param aStorey Storey to check
     * @return TRUE if all federated floors from the given storey, except spaces and openings, are
     *         visible in 3D, FALSE otherwise.
     */
    static boolean isStoreyVisible(SBuildingStorey aStorey)
    {
        // The raw cast treats the entity set as components. Spaces and openings are dropped first,
        // so hidden ones never make the storey count as hidden.
        Collection<IComponent> federated = (Collection) getFederatedFloorEntities(aStorey);
        federated.removeIf(c -> c instanceof SSpace || c instanceof SOpening);
        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        // Returns false at the first hidden floor. A storey with no remaining floors counts as
        // visible.
        for (IComponent federatedFloor : federated) {
            if (!sceneModel.isVisible(federatedFloor)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets the federated floors of the given storey visible in 3D.
     * @param aStorey Storey to change visibility of
     * @param aVisible TRUE sets all federated floors visible, FALSE sets them hidden
     */
    static void setStoreyVisible(SBuildingStorey aStorey, boolean aVisible)
    {
        Collection<IComponent> federated = (Collection) getFederatedFloorEntities(aStorey);

        // Spaces and openings are left out when showing, but are hidden along with the rest.
        if (aVisible) {
            federated.removeIf(c -> c instanceof SSpace || c instanceof SOpening);
        }

        SceneModel sceneModel = Java3dPlugin.getInstance().getSceneModel();
        // The whole collection is passed in one call, including spaces and openings when hiding.
        sceneModel.setVisible(federated, aVisible);
    }
}
