/*
 * Describes a fixed docked layout. A horizontal root split holds two vertical splits: the first,
 * weighted 0.4, contains the rulesets view and the 3D view, and the second, weighted 0.6, contains
 * the score view. Every split and view is a static singleton shared by all ScoreLayout instances,
 * and getSplits exposes only the root. The layout's name is read from ScoreRes under Layout.NAME,
 * and if that key is missing, the key itself is shown.
 */
package com.renlerex.score;

import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;
import com.renlerex.smc.api.ui.View;
import com.renlerex.smc.api.ui.views.InternalViews;

import java.util.ArrayList;
import java.util.List;

public class ScoreLayout implements Layout
{

    /**
     * The root split is created before the two splits it refers to. This works because RootSplit
     * reads those fields only when getSubSplits is called, after class initialization has
     * finished.
     */
    private static final Split rootSplit = new RootSplit();
    private static final Split rulesetAndThreeDSplit = new RulesetAndThreeDSplit();
    private static final Split scoreViewSplit = new ScoreViewSplit();

    private static final LayoutView rulesetsView = new LayoutView()
    {
        @Override
        public double getWeight()
        {
            return 1;
        }

        @Override
        public View getView()
        {
            return InternalViews.RULESETS_VIEW;
        }

        public State getState()
        {
            return State.DOCKED;
        }
    };

    private static final LayoutView threeDView = new LayoutView()
    {
        @Override
        public double getWeight()
        {
            return 1;
        }

        @Override
        public View getView()
        {
            return InternalViews.THREED_VIEW;
        }

        public State getState()
        {
            return State.DOCKED;
        }
    };

    private static final LayoutView scoreView = new LayoutView()
    {
        @Override
        public double getWeight()
        {
            return 1;
        }

        @Override
        public View getView()
        {
            // The score view instance is fetched each time getView runs rather than being stored
            // when the class loads.
            return ScoreView.getInstance();
        }

        public State getState()
        {
            return State.DOCKED;
        }
    };

    public ScoreLayout()
    {
    }

    @Override
    public String getName()
    {
        return ScoreRes.getString("Layout.NAME");
    }

    @Override
    public List<Split> getSplits()
    {
        // Each call returns a new list, so a caller that changes it does not affect other callers.
        List<Split> splits = new ArrayList<>();
        splits.add(rootSplit);
        return splits;
    }

    private static final class RootSplit implements Split
    {
        @Override
        public Orientation getOrientation()
        {
            return Orientation.HORIZONTAL;
        }

        @Override
        public double getWeight()
        {
            return 1.0;
        }

        @Override
        public List<Split> getSubSplits()
        {
            List<Split> splits = new ArrayList<>();
            splits.add(rulesetAndThreeDSplit);
            splits.add(scoreViewSplit);
            return splits;
        }

        @Override
        public List<LayoutView> getViews()
        {
            // The root holds no views of its own; its content comes only from its two sub-splits.
            return new ArrayList<>();
        }
    }

    private static final class RulesetAndThreeDSplit implements Split
    {
        @Override
        public Orientation getOrientation()
        {
            return Orientation.VERTICAL;
        }

        @Override
        public double getWeight()
        {
            // The sibling weights 0.4 here and 0.6 in ScoreViewSplit add up to 1.0.
            return 0.4D;
        }

        @Override
        public List<Split> getSubSplits()
        {
            // This is a leaf split, so it has no sub-splits and carries its views directly.
            return new ArrayList<>();
        }

        @Override
        public List<LayoutView> getViews()
        {
            List<LayoutView> views = new ArrayList<>();
            // The rulesets view is listed before the 3D view, and both have the same weight of 1.
            views.add(rulesetsView);
            views.add(threeDView);
            return views;
        }
    }

    private static final class ScoreViewSplit implements Split
    {
        @Override
        public Orientation getOrientation()
        {
            return Orientation.VERTICAL;
        }

        @Override
        public double getWeight()
        {
            return 0.6D;
        }

        @Override
        public List<Split> getSubSplits()
        {
            return new ArrayList<>();
        }

        @Override
        public List<LayoutView> getViews()
        {
            // This leaf split holds only the score view.
            List<LayoutView> views = new ArrayList<>();
            views.add(scoreView);
            return views;
        }
    }


}
