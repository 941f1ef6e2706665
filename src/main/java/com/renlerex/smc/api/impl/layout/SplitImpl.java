/*
 * Value object for one split of a layout: its orientation, its weight, its nested splits and its
 * views.
 */
package com.renlerex.smc.api.impl.layout;

import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SplitImpl implements Split
{
    private final Orientation orientation;
    private final double weight;
    private final List<Split> subSplits;
    private final List<LayoutView> views;

    public SplitImpl(final Orientation orientation, final double weight, final Collection<Split> subSplits,
        final Collection<LayoutView> views)
    {
        this.orientation = orientation;
        this.weight = weight;
        // The collections are copied here and again in each getter, so neither the caller's
        // collections nor lists returned later can change the split's contents.
        this.subSplits = new ArrayList<>(subSplits);
        this.views = new ArrayList<>(views);
    }

    @Override
    public Orientation getOrientation()
    {
        return this.orientation;

    }

    @Override
    public List<Split> getSubSplits()
    {
        return new ArrayList<>(this.subSplits);
    }

    @Override
    public List<LayoutView> getViews()
    {
        return new ArrayList<>(this.views);
    }

    @Override
    public double getWeight()
    {
        return this.weight;
    }
}
