/*
 * Connects the checking plugin's constraint view to this API's CheckingNode sets. Reading the
 * selection wraps each selected ConstraintModel as an SMCRuleset and each selected Constraint as
 * an SMCRule. Writing a selection unwraps those wrappers back into the plugin's own objects. The
 * plugin view is fetched once, in the constructor, and every later call reuses it, so the plugin
 * must already be available when this class is built.
 */
package com.renlerex.smc.api.impl.views;

import com.renlerex.api.impl.checking.SMCRule;
import com.renlerex.api.impl.checking.SMCRuleset;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.ui.views.checking.CheckingView;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.swing.JPanel;

public class CheckingViewImpl implements CheckingView {

    /**
     * Captured in the constructor; both selection methods work only through this view's panel.
     */
    private final com.renlerex.saf.plugins.checkingplugin.CheckingView checkingPluginView;

    public CheckingViewImpl() {
        checkingPluginView = CheckingPlugin.getInstance().getCheckingView();
    }

    @Override
    public void initializePanel(@Nonnull JPanel _panel) {
    }

    @Nonnull
    @Override
    public String getUniqueId() {
        return "CONSTRAINT_SET_VIEW";
    }

    @SuppressFBWarnings(
            value = "ITC_INHERITANCE_TYPE_CHECKING",
            justification = "The alternative is adding general Factory class for instantiating CheckingNodes.")
    @Nonnull
    @Override
    public Set<CheckingNode> getChosenNodes() {
        // A HashSet, so wrappers that compare equal collapse into one entry; selected items that
        // are neither a ConstraintModel nor a Constraint are dropped.
        Set<CheckingNode> nodes = new HashSet<>();
        for (ConstraintControlInterface cci : checkingPluginView.getCheckingViewPanel().getSelected()) {
            // The ConstraintModel test comes first, so an object of both types becomes a ruleset,
            // not a rule.
            if (cci instanceof ConstraintModel) {
                nodes.add(new SMCRuleset((ConstraintModel) cci));
            } else if (cci instanceof Constraint) {
                nodes.add(new SMCRule((Constraint) cci));
            }
        }
        return nodes;
    }

    @SuppressFBWarnings(
            value = "ITC_INHERITANCE_TYPE_CHECKING",
            justification = "The alternative is adding general Factory class for instantiating CheckingNodes.")
    @Override
    public void chooseNodes(@Nonnull Set<CheckingNode> _nodes) {
        // Clearing first makes this call replace the existing selection rather than add to it.
        checkingPluginView.getCheckingViewPanel().clearSelection();

        Collection<ConstraintControlInterface> nodesToSelect = new HashSet<>();
        // Nodes of any other CheckingNode type are skipped without error.
        for (CheckingNode node : _nodes) {
            if (node instanceof SMCRule) {
                nodesToSelect.add(((SMCRule) node).getCoreConstraint());
            } else if (node instanceof SMCRuleset) {
                nodesToSelect.add(((SMCRuleset) node).getCoreConstraintModel());
            }
        }

        checkingPluginView.getCheckingViewPanel().select(nodesToSelect);
    }
}
