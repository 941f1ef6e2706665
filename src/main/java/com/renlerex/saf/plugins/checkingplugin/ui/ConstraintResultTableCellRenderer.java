/*
 * Renders a rule's status cell in a constraint result table as either a progress bar or a row of
 * five icon slots. For tree-table nodes, getTableCellRendererComponent picks a progress bar for an
 * unchecked rule with progress, blank slots, or icons filled by updateIconLabels. A plain rule
 * object always gets icons. The five JLabels and the progress bar are shared across every cell, so
 * each call starts by clearing all the labels. The icon panel looks up its tooltip per label from
 * the mouse position, and copies its background from the default renderer so that selection
 * colours carry over.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintResultsEnumeration;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.SeverityAndDecision;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.IObjectTreeTable;
import com.renlerex.sae.ui.IObjectTreeTableNode;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

@ExtensionInterface
public class ConstraintResultTableCellRenderer extends DefaultTableCellRenderer
{
    private static final long serialVersionUID = 1L;

    /**
     * Its range is 0–100, so a fractional progress is scaled by 100 before being set.
     */
    private final JProgressBar progressBar = new CustomProgressBar(0, 100);
    private final JPanel iconPanel;
    /**
     * Severity icons go in the slots matching their priority index; slots 3 and 4 also take status
     * and decision icons.
     */
    private final JLabel[] iconLabels = new JLabel[5];

    private boolean showProgressBar = false;

    public void setShowProgressBar(boolean showProgressBar)
    {
        this.showProgressBar = showProgressBar;
    }

    public ConstraintResultTableCellRenderer()
    {
        progressBar.setForeground(Color.BLUE);
        progressBar.setOpaque(false);
        iconPanel = new JPanel()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public String getToolTipText(MouseEvent event)
            {
                // One panel serves every cell, so the hovered label is found by arithmetic. With
                // five 20 px labels the width is 100, and x = 47 gives 5 * 47 / 100 = 2. Positions
                // outside the labels give no tooltip.
                int width = Stream.of(iconLabels).mapToInt(JComponent::getWidth).sum();
                int number = 5;
                int index = number * event.getX() / width;
                if (0 <= index && index < number) {
                    return iconLabels[index].getToolTipText();
                }
                return null;
            }
        };
        iconPanel.setLayout(new GridLayout(1, 5));
        iconPanel.setOpaque(true);
        for (int index = 0; index < 5; index++) {
            JLabel iconLabel = new JLabel();
            iconLabel.setOpaque(false);
            iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
            iconLabels[index] = iconLabel;
            iconPanel.add(iconLabel);
        }
    }

    /**
     * This is the implementation for JTable.TableCellRenderer interface. The attribute list is too
     * generic to describe in place and is therefore left undocumented.
     *
     * @return Cell component
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
            boolean hasFocus, int x, int y)
    {
        // Ensure all labels are cleared
        for (JLabel iconLabel : iconLabels) {
            // Any path below that does not call updateIconLabels returns these blank labels.
            iconLabel.setIcon(null);
            iconLabel.setToolTipText(null);
        }

        // Get the node that this object is for, if any
        if (obj instanceof IObjectTreeTableNode oIndx) {
            // Node cells require the table to be an IObjectTreeTable and the node's user object to
            // be a ConstraintControlInterface; x is the row index checked for expansion.
            IObjectTreeTable iTable = (IObjectTreeTable) table;
            ConstraintControlInterface rule =
                    (ConstraintControlInterface) oIndx.getUserObject();
            // Icons are skipped when the rule's enabled status is not 0 and the rule is either
            // unchecked or on an expanded row, unless it is a checked gatekeeper showing issues. A
            // checked rule on an expanded row therefore renders empty slots.
            if (!isGateKeeperShowingIssues(rule) && rule.getEnabledStatus() != 0
                    && (!rule.isChecked() || iTable.isExpanded(x))) {
                if (!rule.isChecked()) {
                    // We must ensure that when a jprogressbar is selected
                    // its visible to the user.
                    // Since painting the selection background must be
                    // done for cells where no progressbar is present
                    // the following lines must be here.
                    // This also handles the problem that allways the last cell
                    // of the table got highlighted, since this is the last drawn cell.
                    if (isSelected) {
                        progressBar.setBackground(getBackground());
                    }
                    double progress = rule.getProgress();
                    // Example: a progress of 0.42 sets the bar to 42. With no progress yet, the
                    // cell falls through to the empty icon panel.
                    if (progress > 0) {
                        progressBar.setValue((int) (progress * 100));
                        return progressBar;
                    }
                }
            } else {
                // Rule has been checked and the issues and/or error status have to be shown
                updateIconLabels(rule);
            }
        } else if (obj instanceof ConstraintControlInterface covrl) {
            // Rule has been checked and the issues and/or error status have to be shown,
            // or just the rule itself
            updateIconLabels(covrl);
        }
        // Called only for its side effect of choosing the selected or normal background, which is
        // then copied onto the returned icon panel.
        Component comp =
                super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, x, y);
        iconPanel.setBackground(comp.getBackground());
        return iconPanel;
    }

    private boolean isGateKeeperShowingIssues(ConstraintControlInterface rule)
    {
        // The casts hold because the first check confirms a Constraint, and all three flags must
        // be true.
        return rule instanceof Constraint && ((Constraint) rule).isGateKeeper()
                && ((Constraint) rule).isChecked() && ((Constraint) rule).isShowIssuesResults();
    }

    private static boolean hasDecision(Collection<SeverityAndDecision> severAndDecisions,
            DecisionState decision)
    {
        return severAndDecisions.stream().anyMatch(sad -> decision == sad.decision());
    }

    private static boolean hasSeverity(Collection<SeverityAndDecision> severAndDecisions,
            IssueSeverity severity)
    {
        return severAndDecisions.stream().anyMatch(sad -> severity == sad.severity());
    }

    /** Update icon labels to show rule severities, decisions and results */
    private void updateIconLabels(ConstraintControlInterface rule)
    {
        Set<SeverityAndDecision> severAndDecisions = rule.getSeveritiesAndDecisions();
        ConstraintResultsEnumeration ruleStatus = rule.getResult();
        // Only status 1 draws full-colour icons; any other value draws the disabled variants.
        boolean enabled = rule.getEnabledStatus() == 1;
        // Draw icons for issue severities
        if (ruleStatus == ConstraintResultsEnumeration.ISSUES
                || ruleStatus == ConstraintResultsEnumeration.BLOCKED
                || ruleStatus == ConstraintResultsEnumeration.ERROR) {
            for (int i = 0; i < IssueSeverity.getAllPriorities().length; i++) {
                IssueSeverity severity = IssueSeverity.getAllPriorities()[i];
                // A severity paired with UNDEFINED means at least one issue of that severity has
                // no decision yet, so it gets its real icon. If every entry with that severity
                // carries a decision, the slot shows the grey icon instead.
                if (severAndDecisions
                        .contains(new SeverityAndDecision(severity, DecisionState.UNDEFINED))) {
                    iconLabels[i].setIcon(enabled ? severity.getIcon()
                            : Icons.getDisabledIcon(severity.getIcon()));
                    iconLabels[i].setToolTipText(severity.getLocalizedName());
                } else if (hasSeverity(severAndDecisions, severity)) {
                    iconLabels[i].setIcon(IssueSeverity.getGreyIcon());
                    iconLabels[i].setToolTipText(severity.getLocalizedName());
                }
            }
        }

        // Draw icons for 1) error status OR 2) pass, irrelevant, gate closed status
        if (rule instanceof Constraint && (ruleStatus == ConstraintResultsEnumeration.ERROR
                || ruleStatus == ConstraintResultsEnumeration.BLOCKED)) {
            // An error or blocked result on a Constraint takes slot 3 and, through the else chain,
            // suppresses the decision icons below.
            iconLabels[3].setIcon(
                    enabled ? ruleStatus.getIcon() : Icons.getDisabledIcon(ruleStatus.getIcon()));
            iconLabels[3].setToolTipText(ruleStatus.toString());
        } else if (ruleStatus == ConstraintResultsEnumeration.PASSED
                || ruleStatus == ConstraintResultsEnumeration.IRRELEVANT
                || ruleStatus == ConstraintResultsEnumeration.GATE_CLOSED) {
            iconLabels[4].setIcon(
                    enabled ? ruleStatus.getIcon() : Icons.getDisabledIcon(ruleStatus.getIcon()));
            String resultString = SaeRes.getString("PLEASE_SEE_RESULTS");
            // Only IRRELEVANT appends the localized resource text to the status name in the
            // tooltip.
            iconLabels[4].setToolTipText(
                    ruleStatus + (ruleStatus == ConstraintResultsEnumeration.IRRELEVANT
                            ? ": " + resultString : ""));
        } else if (ruleStatus == ConstraintResultsEnumeration.ISSUES
                || ruleStatus == ConstraintResultsEnumeration.ERROR) {
            // Draw icons for 1) rejected OR 2) accepted decisions
            // Note: error takes precedence over decisions
            if (hasDecision(severAndDecisions, DecisionState.REJECTED)) {
                // This branch is reached for ISSUES, or for ERROR on a rule that is not a
                // Constraint. Rejected and accepted icons can both show, in slots 3 and 4.
                iconLabels[3].setIcon(
                        enabled ? DecisionState.REJECTED.getIcon()
                                : Icons.getDisabledIcon(DecisionState.REJECTED.getIcon()));
                iconLabels[3].setToolTipText(DecisionState.REJECTED.toString());
            }
            if (hasDecision(severAndDecisions, DecisionState.ACCEPTED)) {
                iconLabels[4].setIcon(
                        enabled ? DecisionState.ACCEPTED.getIcon()
                                : Icons.getDisabledIcon(DecisionState.ACCEPTED.getIcon()));
                iconLabels[4].setToolTipText(DecisionState.ACCEPTED.toString());
            }
        }
    }

    class CustomProgressBar extends JProgressBar
    {
        private static final long serialVersionUID = 1L;
        private static final Color foregroundColor =
                Colors.getColor("ProgressBar.foreground");

        CustomProgressBar(int min, int max)
        {
            super(min, max);
        }

        @Override
        public void setForeground(Color foreground)
        {
            // The argument is ignored: every call, including the Color.BLUE call from the
            // renderer's constructor, applies the shared ProgressBar.foreground colour.
            super.setForeground(foregroundColor);
        }
    }
}
