/*
 * Shows a constraint's tool settings panel in a scrolling card, or else an empty card or a message
 * card, for a constraint tools view. set() first uses the constraint's target model, result and
 * the sync state to decide whether to install a tools panel and its toolbar, and clears both
 * otherwise. It then picks the card from the checked state and the sync state in
 * updateCardForConstraint.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ConstraintToolsView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

@ExtensionInterface
public class ConstraintToolPanel extends ViewPanel
{
    private static final long serialVersionUID = 1L;

    private final JScrollPane scrollSettingPanel = new JScrollPane();

    /**
     * Constructor.
     *
     * @param view The constraint tools view to be controlled by this panel.
     */
    public ConstraintToolPanel(IView view)
    {
        super(view);

        scrollSettingPanel.setBorder(null);
        scrollSettingPanel.setOpaque(false);
        // Scrolling moves 10 pixels per unit increment.
        scrollSettingPanel.getVerticalScrollBar().setUnitIncrement(10);

        addCard(getEmptyPanel(), "NO_MODEL");
        addCard(createRulesetDisabledPanel(), "EMPTY_CARD_WITH_TEXT");
        addCard(scrollSettingPanel, "TOOLS");
    }

    private JScrollPane createRulesetDisabledPanel()
    {
        String message = CheckingPlugin.getInstance()
                .getString("ConstraintToolPanel.RulesetDisabledMessage");

        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setBackground(this.getBackground());
        textPane.setText(message);

        JScrollPane scrollPane = new JScrollPane(textPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        scrollPane.setOpaque(false);

        return scrollPane;
    }

    public void set(ConstraintControlInterface constraint)
    {
        // AtomicBoolean lets the lambda below record that a panel was installed, since a lambda
        // cannot assign a local variable.
        AtomicBoolean noToolsPanel = new AtomicBoolean(true);

        if (constraint instanceof Constraint) {
            Constraint c = (Constraint) constraint;
            // A blocked result, a missing target model or out-of-sync results leave no tools
            // panel.
            if (c.getTargetModel() != null
                    && c.getResult() != ConstraintResultsEnumeration.BLOCKED
                    && CheckingPlugin.getInstance().isResultsInSync()) {
                RuleProviderUtils.getToolsPanel(c).ifPresent(configPanel -> {
                    // A viewport holds a single view, so adding one replaces the previous tools
                    // panel.
                    scrollSettingPanel.getViewport().add(configPanel);
                    configPanel.revalidate();
                    ((ConstraintToolsView) getView()).setToolBar(configPanel.getToolBar());
                    noToolsPanel.set(false);
                });
            }
        }

        if (noToolsPanel.get()) {
            scrollSettingPanel.getViewport().removeAll();
            ((ConstraintToolsView) getView()).setToolBar(null);
        }

        revalidate();
        repaint();

        // A ConstraintModel is passed on as null, as is a null constraint, so both land on the
        // NO_MODEL card.
        updateCardForConstraint(constraint instanceof ConstraintModel ? null : (Constraint) constraint);
    }

    private void updateCardForConstraint(Constraint constraint)
    {
        boolean constraintSelected = constraint != null && constraint.isChecked(); // Going to select
                                                                                   // something?
        String cardName = "NO_MODEL";
        // Example: a checked constraint with results in sync shows TOOLS, and the message card
        // when out of sync. An unchecked constraint shows NO_MODEL even if a tools panel was
        // installed above.
        if (constraintSelected) {
            // Showing right model card
            cardName = CheckingPlugin.getInstance().isResultsInSync() ? "TOOLS"
                    : "EMPTY_CARD_WITH_TEXT";
        }
        showCard(cardName);
    }
}
