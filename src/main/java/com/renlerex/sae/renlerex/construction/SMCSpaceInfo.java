/*
 * Answers door, window, opening and space-boundary queries for one SSpace, computing each list on
 * its first request and keeping it for later calls. Each loader uses double-checked locking on the
 * instance together with volatile fields, so concurrent first calls compute a list once and later
 * calls read it without taking the lock. Doors and windows come from one shared scan, openings
 * from a separate scan, and boundaries are wrapped in SMCSpaceBoundaryInfo adapters.
 */
package com.renlerex.sae.renlerex.construction;

import com.renlerex.sae.renlerex.SBoundedBy;
import com.renlerex.sae.renlerex.construction.util.ConstructionUtils;
import com.renlerex.smc.api.buildingelement.SpaceBoundaryInfo;
import com.renlerex.smc.api.buildingelement.SpaceInfo;
import com.renlerex.smc.api.model.entities.Door;
import com.renlerex.smc.api.model.entities.Opening;
import com.renlerex.smc.api.model.entities.Space;
import com.renlerex.smc.api.model.entities.Window;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.TreeSet;
import java.util.stream.Collectors;

public final class SMCSpaceInfo implements SpaceInfo {

    private final SSpace space;
    /**
     * Null until the first load; afterwards it holds an unmodifiable list that is never replaced.
     */
    private volatile Collection<Door> doors = null;
    private volatile Collection<Window> windows = null;
    private volatile Collection<Opening> openings = null;
    private volatile Collection<SpaceBoundaryInfo> spaceBoundaries = null;

    public SMCSpaceInfo(SSpace space)
    {
        this.space = space;
    }

    private void loadDoorsAndWindows()
    {
        // The doors field alone marks whether both the door and window lists have been loaded, so
        // it is assigned last.
        if (this.doors == null) {
            synchronized (this) {
                if (this.doors == null) {
                    TreeSet doorsSet = new TreeSet<>();
                    TreeSet windowsSet = new TreeSet<>();
                    // Collecting into TreeSets drops duplicates and sorts the entries, and the
                    // copied lists keep that order; openings are not gathered in this scan.
                    ConstructionUtils.getSpaceDoorsWindowsOpenings(space, doorsSet, windowsSet, null);
                    this.windows = Collections.unmodifiableList(new ArrayList<>(windowsSet));
                    this.doors = Collections.unmodifiableList(new ArrayList<>(doorsSet));
                }
            }
        }
    }

    private void loadSpaceBoundaries()
    {
        if (this.spaceBoundaries == null) {
            synchronized (this) {
                if (this.spaceBoundaries == null) {
                    // Once loaded, every call returns the same list, so callers see the same
                    // adapter instances each time.
                    this.spaceBoundaries = Collections.unmodifiableList(
                        space.getRelated(SBoundedBy.class, SSpaceBoundary.class)
                            .stream()
                            .map(boundary -> new SMCSpaceBoundaryInfo(boundary))
                            .collect(Collectors.toList()));
                }
            }
        }
    }

    private void loadOpenings()
    {
        if (this.openings == null) {
            synchronized (this) {
                if (this.openings == null) {
                    TreeSet set = new TreeSet<>();
                    ConstructionUtils.getSpaceOpenings(space, set);
                    // An unmodifiable, sorted, duplicate-free snapshot; later changes to the space
                    // are not reflected.
                    this.openings = Collections.unmodifiableList(new ArrayList<>(set));
                }
            }
        }
    }

    @Override
    public Collection<Door> getDoors()
    {
        loadDoorsAndWindows();
        // Loading first guarantees the field is non-null here, and the volatile write made in the
        // loader is visible to this read.
        return doors;
    }

    @Override
    public Collection<Opening> getOpenings()
    {
        loadOpenings();
        return openings;
    }

    @Override
    public Collection<Window> getWindows()
    {
        loadDoorsAndWindows();
        return windows;
    }

    @Override
    public Collection<SpaceBoundaryInfo> getSpaceBoundaries()
    {
        loadSpaceBoundaries();
        return spaceBoundaries;
    }

    @Override
    public Space getSpace()
    {
        return this.space;
    }
}
