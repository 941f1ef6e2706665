package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

/**
 * The checking context of the constraints for the current checking activity, e.g. including all
 * information about the selection of model entities selected for check.
 */
public final class CheckingContext
{
    private final Collection<Entity> selectionEntities;
    private final Collection<Entity> gatekeeperEntities;

    /**
     * @param selection
     *            The entities included in the current check, or <code>null</code> if all entities
     *            should be checked.
     * @param gatekeeper
     *            The entities given by the gatekeeper constraints
     */
    public CheckingContext(Collection<Entity> selection, Collection<Entity> gatekeeper)
    {
        // Copied and wrapped, so later changes to the passed collections have no effect. Null is
        // kept and means no restriction.
        selectionEntities = (selection != null ? Collections.unmodifiableCollection(new ArrayList<Entity>(selection)) : null);
        gatekeeperEntities = (gatekeeper != null ? Collections.unmodifiableCollection(new ArrayList<Entity>(gatekeeper)) : null);
    }

    /** Returns a context for checking the whole model, with no selection or gatekeeper entities */
    public static CheckingContext wholeModel()
    {
        return new CheckingContext(null, null);
    }

    public Collection<Entity> getGatekeeperEntities()
    {
        return gatekeeperEntities;
    }

    /**
     * @return The entities included in the current check, or <code>null</code> if all entities should
     *         be checked.
     */
    public Collection<Entity> getSelectionEntities()
    {
        return selectionEntities;
    }

    /**
     * Returns the entities both in the selection and given by the gatekeepers; a missing one of the two
     * does not restrict the result.
     */
    public Collection<Entity> getEntitiesToBeChecked()
    {
        // Both null gives null, meaning the whole model is checked.
        if (selectionEntities == null) {
            return gatekeeperEntities;
        }
        if (gatekeeperEntities == null) {
            return selectionEntities;
        }
        // A new mutable set, unlike the unmodifiable collections returned above. Example:
        // selection {a, b} and gatekeeper {b, c} give {b}.
        Collection<Entity> ents = new HashSet<>(selectionEntities);
        ents.retainAll(gatekeeperEntities);
        return ents;
    }

    /**
     * Returns true if a partial check is ongoing. This is equivalent to
     * {@link #getSelectionEntities()} != null.
     */
    public boolean isCheckSelection()
    {
        // Only the selection counts; gatekeeper entities do not make this true.
        return (selectionEntities != null);
    }
}
