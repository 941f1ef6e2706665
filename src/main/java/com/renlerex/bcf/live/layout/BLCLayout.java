/*
 * Describes a window arrangement as a tree of splits, and getSplits returns just its root. The
 * root is horizontal and has two child splits. The first is vertical, has weight 0.4, and holds
 * the live view and the issue details view at 0.5 each. The second has weight 0.6 and holds only
 * the 3D view. All split and layout-view objects are static and shared by every instance, but each
 * getter builds a new list on every call.
 */
package com.renlerex.bcf.live.layout;

import com.renlerex.bcf.live.BLCRes;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;
import com.renlerex.smc.api.layout.Layout;
import com.renlerex.smc.api.layout.LayoutView;
import com.renlerex.smc.api.layout.Split;
import com.renlerex.smc.api.ui.views.InternalViews;

import java.util.ArrayList;
import java.util.List;

public class BLCLayout implements Layout
{
    /**
     * These shared instances are created once when the class loads; every getSplits and
     * getSubSplits call hands out these same objects.
     */
    private static final Split rootSplit = new RootSplit();
    private static final Split viewsSplit = new BCFViewSplit();
    private static final Split threeDSplit = new ThreeDViewSplit();

    @Override
    public String getName()
    {
        return BLCRes.getString("BLC.LAYOUT");
    }

    @Override
    public List<Split> getSplits()
    {
        // A fresh list on each call, so a caller that changes it cannot alter what later calls
        // return.
        List<Split> splits = new ArrayList<>();
        splits.add(rootSplit);
        return splits;
    }

    /**
     * Root of the tree: it carries no views of its own, only the two child splits, views split
     * first and 3D split second.
     */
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
            List<Split> subSplits = new ArrayList<>();
            subSplits.add(viewsSplit);
            subSplits.add(threeDSplit);
            return subSplits;
        }

        @Override
        public List<LayoutView> getViews()
        {
            // Empty because every view sits in one of the child splits.
            return new ArrayList<>();
        }
    }

    /**
     * Leaf split that stacks the live view and the issue details view at equal weight.
     */
    private static final class BCFViewSplit implements Split
    {
        private static final LayoutView liveViewLayout = new LayoutView() {
            @Override
            public State getState()
            {
                return State.DOCKED;
            }
            
            @Override
            public double getWeight()
            {
                return 0.5;
            }
            
            @Override
            public com.renlerex.smc.api.ui.View getView()
            {
                // Returns the existing singleton, so this layout never creates its own view
                // instance.
                return BCFLiveView.getInstance();
            }
        };
        
        private static final LayoutView issueDetailsLayout = new LayoutView() {
            @Override
            public State getState()
            {
                return State.DOCKED;
            }
            
            @Override
            public double getWeight()
            {
                return 0.5;
            }
            
            @Override
            public com.renlerex.smc.api.ui.View getView()
            {
                return LiveIssueDetailsView.getInstance();
            }
        };
        
        @Override
        public Orientation getOrientation()
        {
            return Orientation.VERTICAL;
        }

        @Override
        public double getWeight()
        {
            // Together with ThreeDViewSplit's 0.6, the root's two child weights add up to 1.0.
            return 0.4;
        }

        @Override
        public List<LayoutView> getViews()
        {
            List<LayoutView> views = new ArrayList<>();
            views.add(liveViewLayout);
            views.add(issueDetailsLayout);
            return views;
        }

        @Override
        public List<Split> getSubSplits()
        {
            // A leaf: no nested splits.
            return new ArrayList<>();
        }
    }

    /**
     * Leaf split with the single 3D view at full weight 1.0.
     */
    private static final class ThreeDViewSplit implements Split
    {
        private static final LayoutView threeDViewLayout = new LayoutView() {
            @Override
            public State getState()
            {
                return State.DOCKED;
            }
            
            @Override
            public double getWeight()
            {
                return 1.0;
            }
            
            @Override
            public com.renlerex.smc.api.ui.View getView()
            {
                // The view is the InternalViews constant, not a singleton from this plugin's view
                // package.
                return InternalViews.THREED_VIEW;
            }
        };
        
        @Override
        public Orientation getOrientation()
        {
            return Orientation.HORIZONTAL;
        }

        @Override
        public double getWeight()
        {
            return 0.6;
        }

        @Override
        public List<LayoutView> getViews()
        {
            List<LayoutView> views = new ArrayList<>();
            views.add(threeDViewLayout);
            return views;
        }

        @Override
        public List<Split> getSubSplits()
        {
            return new ArrayList<>();
        }
    }
}
