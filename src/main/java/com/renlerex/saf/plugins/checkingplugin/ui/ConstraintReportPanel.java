/*
 * Shows the report of the selected constraint inside a card-based view panel, switching among an
 * empty card, a message card used while results are out of sync, and the report card. set() fills
 * the shared reportPanel with the constraint's own report component and picks the card and
 * toolbar. The resize listener and getTableModels() then read that same component, expecting a
 * JTabbedPane whose tabs are scroll panes around JTables. setAutoresizeMode() uses the pane width
 * and the table's preferred width to decide whether columns stretch or scroll horizontally.
 */
package com.renlerex.saf.plugins.checkingplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.ConstraintReportView;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableModel;

/**
 * The panel which holds constraint's report view.
 */
@ExtensionInterface
public final class ConstraintReportPanel extends ViewPanel
{
    /**
     * Holds at most the one report component added by set(); its child at index 0 is what the
     * resize listener and getTableModels() inspect.
     */
    private final SafPanel reportPanel = new SafPanel(new BorderLayout());

    /**
     * Constructor.
     * 
     * @param view The view this panel is created for
     */
    public ConstraintReportPanel(final IView view)
    {
        super(view);

        // Only the table in the selected tab is adjusted on resize; tables in other tabs are not
        // touched here.
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                // There is nothing to adjust before set() has added a report, or after set() has
                // cleared it for a constraint without one.
                if (reportPanel.getComponentCount() == 0) {
                    return;
                }

                // Change the mode of the table as necessary when the panel is resized
                if (reportPanel.getComponent(0) instanceof JTabbedPane) {
                    JTabbedPane pane = (JTabbedPane) reportPanel.getComponent(0);
                    if (pane.getSelectedComponent() instanceof JScrollPane) {
                        JScrollPane scrollPane = (JScrollPane) pane.getSelectedComponent();
                        if (scrollPane.getViewport().getView() instanceof JTable) {
                            JTable table = (JTable) scrollPane.getViewport().getView();
                            setAutoresizeMode(pane, table);
                        }
                    }
                }
            }
        });

        // These card names are the keys that set() later passes to showCard(), so they must stay
        // identical.
        addCard(getEmptyPanel(), "NO_MODEL");
        addCard(createRulesetDisabledPanel(), "EMPTY_CARD_WITH_TEXT");
        addCard(reportPanel, "REPORT");

        // Added after the cards, and only while the checking-report license requirement is not
        // satisfied.
        addUpsellBannerIfUnlicensed();
    }

    private void addUpsellBannerIfUnlicensed()
    {
        if (!LicenseRequirement.CHECKING_REPORT_VIEW.isSatisfied()) {
            add(new UpsellBanner(), BorderLayout.NORTH);
        }
    }

    public Map<String, TableModel> getTableModels()
    {
        // LinkedHashMap keeps tab order, and a later tab with a duplicate title overwrites the
        // earlier tab's model. Tabs that are not a scroll pane around a JTable are skipped.
        Map<String, TableModel> models = new LinkedHashMap<>();

        if (reportPanel.getComponentCount() == 0) {
            return models;
        }

        if (reportPanel.getComponent(0) instanceof JTabbedPane) {
            JTabbedPane pane = (JTabbedPane) reportPanel.getComponent(0);
            for (int i = 0; i < pane.getTabCount(); i++) {
                String title = pane.getTitleAt(i);
                if (pane.getComponentAt(i) instanceof JScrollPane) {
                    JScrollPane scrollPane = (JScrollPane) pane.getComponentAt(i);
                    if (scrollPane.getViewport().getView() instanceof JTable) {
                        JTable table = (JTable) scrollPane.getViewport().getView();
                        models.put(title, table.getModel());
                    }
                }
            }
        }

        return models;
    }

    public static void setAutoresizeMode(final JTabbedPane pane, final JTable table)
    {
        final int newAutoresizeMode;
        // Example: a 400 px pane with a table that prefers 600 px gives AUTO_RESIZE_OFF, so the
        // table keeps its width and scrolls; at 800 px the columns stretch to fill the pane.
        if (pane.getWidth() < table.getPreferredSize().getWidth()) {
            newAutoresizeMode = JTable.AUTO_RESIZE_OFF;
        } else {
            newAutoresizeMode = JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS;
        }

        // The mode is set only when it differs, because setAutoResizeMode makes the table relayout
        // and repaint.
        if (newAutoresizeMode != table.getAutoResizeMode()) {
            table.setAutoResizeMode(newAutoresizeMode);
        }
    }

    private JScrollPane createRulesetDisabledPanel()
    {
        String message = CheckingPlugin.getInstance()
                .getString("ConstraintReportPanel.RulesetDisabledMessage");

        JTextPane textPane = new JTextPane();
        textPane.setEditable(false);
        textPane.setBackground(this.getBackground());
        textPane.setText(message);

        JScrollPane scrollPane = new JScrollPane(textPane);
        scrollPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        scrollPane.setOpaque(false);

        return scrollPane;
    }

    public void set(final ConstraintControlInterface constraint)
    {
        ConstraintReportView reportView = (ConstraintReportView) getView();

        // Cleared first so the previous report never remains, even when a non-report card is
        // shown.
        reportPanel.removeAll();

        if (constraint instanceof Constraint c && c.hasReportView()) {
            // A constraint that has a report still gets the text card while results are out of
            // sync, and the toolbar is removed in both non-report cases.
            if (CheckingPlugin.getInstance().isResultsInSync()) {
                reportPanel.add(c.getReportPanel(), BorderLayout.CENTER);
                reportView.setToolBar(reportView.getReportToolBar());
                showCard("REPORT");
            } else {
                reportView.setToolBar(null);
                showCard("EMPTY_CARD_WITH_TEXT");
            }
        } else {
            reportView.setToolBar(null);
            showCard("NO_MODEL");
        }
        revalidate();
        repaint();
    }
}
