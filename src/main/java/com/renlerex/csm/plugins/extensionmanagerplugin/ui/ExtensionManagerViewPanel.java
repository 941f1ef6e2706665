/*
 * Builds a scrollable view of one SRE: a header row with the SRE name field and two warning
 * labels, above a two-column grid of nine resource tables, one per SreResourceTablePanel resource
 * type. The constructor creates the whole component tree once through the lazy getters
 * getRootPanel, getMessagePanel and getTablePanel. getMessagePanel must run before anything reads
 * sreNameField, and getRootPanel ensures this by building the header first. A selection listener
 * on the role table passes the chosen role file to six of the other tables. Callers then drive the
 * view through setSre, which fills every table, and updateErrorLabels, which sets the warning
 * labels from the SRE's missing-file and broken-link checks.
 */
package com.renlerex.csm.plugins.extensionmanagerplugin.ui;

import com.renlerex.csm.plugins.extensionmanagerplugin.ExtensionManagerPlugin;
import com.renlerex.csm.plugins.extensionmanagerplugin.SRE;
import com.renlerex.csm.plugins.extensionmanagerplugin.SreResource;
import com.renlerex.icons.Icons;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.saf.core.IView;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A view that shows the resources of an SRE grouped by resource type.
 */
@ExtensionInterface
public final class ExtensionManagerViewPanel
    extends ViewPanel
{
    private static final long serialVersionUID = 1L;
    /**
     * Created once by getRootPanel from the constructor; setSre toggles its visibility, so it
     * relies on construction having finished.
     */
    private JPanel rootPanel;
    /**
     * All nine resource tables in the order getTablePanel builds them; setSre fills only the
     * tables held in this array.
     */
    private SreResourceTablePanel[] panels;
    /**
     * Null until getMessagePanel runs; styleLabel and getSreNameField both read it, so the header
     * must be built before either is used.
     */
    private JTextField sreNameField;
    /**
     * Set by setSreMissingFilesLabelValues; it sits in header column 1, right of the name field.
     */
    private JLabel sreLinkedFilesLabel;
    /**
     * Set by setSreMissingLinkLabelValues; it sits in header column 2.
     */
    private JLabel sreBrokenLinkLabel;
    private JPanel messagePanel;
    private JPanel tablePanel;

    /**
     * Constructor.
     *
     * @param view the {@code IView} instance to be associated with the ViewPanel
     */
    public ExtensionManagerViewPanel(IView view)
    {
        super(view);

        // Puts the scroll pane in grid row 1 with both weights 1.0 and BOTH fill, so it takes all
        // extra space when the view is resized; the right inset of 5 leaves a gap at that edge.
        GridBagConstraints constraints = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 5), 0,
            0);
        setLayout(new GridBagLayout());
        // getRootPanel builds the header and all tables here, so every field is set by the time
        // the constructor returns.
        JScrollPane pane = new JScrollPane(getRootPanel());
        pane.setBorder(null);
        add(pane, constraints);
        setSize(600, 600);
    }

    private JPanel getTablePanel()
    {
         // Built only on the first call; later calls return the same panel, so the listeners and
         // the panels array are set up once.
         if (tablePanel == null)
        {
            tablePanel = new JPanel();

            tablePanel.setLayout(new GridBagLayout());
            ImageIcon rulesetsIcon = Icons.getIcon("/icons/view/checking_view_16x16.png");
            ImageIcon classificationIcon = Icons.getIcon("/icons/view/classification_view_16x16.png");
            ImageIcon takeoffIcon = Icons.getIcon("/icons/view/information_takeoff_view_16x16.png");
            ImageIcon summaryIcon = Icons.getIcon("/icons/file/summary_report_16x16.png");
            ImageIcon presentationIcon =
                Icons.getIcon("/icons/presentation/coordination_report_templates_16x16.png");
            ImageIcon rolesIcon = Icons.getIcon("/icons/file/roles_16x16.png");
            ImageIcon layoutSetIcon = Icons.getIcon("/icons/file/layout_set_icon_16x16.png");
            ImageIcon jarSetIcon = Icons.getIcon("/icons/file/jar_set_icon_16x16.png");

            // Each table gets its resource type and header icon; the takeoff and takeoff-template
            // tables share one icon.
            final SreResourceTablePanel rolePanel =
                new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.Role, rolesIcon,
                    2);
             final SreResourceTablePanel rulesetPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.Ruleset, rulesetsIcon,
                    4);
             final SreResourceTablePanel classificationPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.Classification, classificationIcon,
                     4);
             final SreResourceTablePanel takeoffPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.InformationTakeoff, takeoffIcon,
                     4);
             final SreResourceTablePanel takeoffTemplatePanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.InformationTakeoffTemplate, takeoffIcon,
                     3);
             final SreResourceTablePanel layoutSetsPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.LayoutSets, layoutSetIcon,
                     1);
             final SreResourceTablePanel summaryPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.SummaryReportTemplate, summaryIcon,
                     1);
             final SreResourceTablePanel presentationPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.CoordinationReportTemplate,
                     presentationIcon, 1);
             final SreResourceTablePanel jarPanel =
                 new SreResourceTablePanel(SreResourceTablePanel.SREResourceType.Jar,
                     jarSetIcon, 2);

            // This order is the order in which setSre fills the tables; the on-screen position is
            // set separately by the GridBag code below.
            panels = new SreResourceTablePanel[]
                    {
                            rolePanel, rulesetPanel, classificationPanel, takeoffPanel,
                            takeoffTemplatePanel, layoutSetsPanel, summaryPanel, presentationPanel,
                            jarPanel
                    };
            for (SreResourceTablePanel panel : panels)
            {
                panel.addSREPanelMouseListener();
            }

            // Only the role table's selection drives the role filter for the other tables.
            final ListSelectionModel selectionModel = rolePanel.getTable().getSelectionModel();

            selectionModel.addListSelectionListener(new ListSelectionListener()
            {
                @Override
                public void valueChanged(ListSelectionEvent event)
                {
                    // Skips the intermediate events fired while a selection gesture is still in
                    // progress, so the tables are refiltered once per finished selection.
                    if (!event.getValueIsAdjusting())
                    {
                        // The anchor is -1 when nothing has been selected, which gives a null role
                        // below; otherwise it indexes getFiles() directly, so table rows must keep
                        // the same order as that list.
                        int anchorIndex = selectionModel.getAnchorSelectionIndex();
                        List<SreResource> roleFiles = rolePanel.getFiles();
                        SreResource roleFile = anchorIndex >= 0 ? roleFiles.get(anchorIndex) : null;
                        File role = null;
                        if (roleFile != null)
                        {
                            Resource resource = roleFile.getResourceFile();
                            // Only file-backed resources yield a File; any other Resource kind
                            // leaves role null, the same as no selection.
                            if (resource instanceof ResourceFile)
                            {
                                role = ((ResourceFile) resource).getFile();
                            }
                        }

                        // The ruleset, classification, takeoff, takeoff-template, layout-set and
                        // jar tables follow the selected role; the role, summary and
                        // coordination-report tables are not given it.
                        rulesetPanel.setSelectedRole(role);
                        classificationPanel.setSelectedRole(role);
                        takeoffPanel.setSelectedRole(role);
                        takeoffTemplatePanel.setSelectedRole(role);
                        layoutSetsPanel.setSelectedRole(role);
                        jarPanel.setSelectedRole(role);
                    }
                }
            });

            // Reused for every table: rows advance through gridy, multi-row cells use gridheight,
            // and each cell has a 5-pixel inset on all sides.
            GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);

            // Column 0: role at row 0, classification at row 1, takeoff spanning rows 2 to 4,
            // summary at row 5.
            tablePanel.add(rolePanel, cons);
            cons.gridy++;
            tablePanel.add(classificationPanel, cons);
            cons.gridy++;
            cons.gridheight = 3;
            tablePanel.add(takeoffPanel, cons);
            cons.gridheight = 1;
            // Steps past the three rows the takeoff table occupies; gridheight is reset to 1 first
            // so that summary takes a single row.
            cons.gridy += 3;
            tablePanel.add(summaryPanel, cons);

            // Column 1 restarts at row 0: ruleset at 0, takeoff template spanning 1 and 2, layout
            // sets at 3, presentation at 4 and jar at 5, so both columns end on row 5.
            cons.gridx++;
            cons.gridy = 0;
            cons.gridheight = 1;
            tablePanel.add(rulesetPanel, cons);
            cons.gridy++;
            cons.gridheight = 2;
            tablePanel.add(takeoffTemplatePanel, cons);
            cons.gridy += 2;
            cons.gridheight = 1;
            tablePanel.add(layoutSetsPanel, cons);
            cons.gridy++;
            tablePanel.add(presentationPanel, cons);
            cons.gridy++;
            tablePanel.add(jarPanel, cons);
        }

        return tablePanel;
    }

    private void styleLabel(JLabel label)
    {
        // Reads the name field's font, which getMessagePanel has already enlarged by 4 points, so
        // a 12-point default gives 16-point bold labels; calling this before sreNameField exists
        // fails on null.
        Font font = getSreNameField().getFont();
        label.setSize(60, 25);
        label.setIconTextGap(10);
        // Keeps the warning icon to the left of the text, with a 10-pixel gap between them.
        label.setHorizontalTextPosition(SwingConstants.RIGHT);
        label.setFont(font.deriveFont(Font.BOLD, font.getSize()));
        label.setBackground(new Color(235, 231, 38));
    }

    /**
     * Getting the text field that keeps linked SRE name.
     *
     * @return SRE name field.
     */
    public JTextField getSreNameField()
    {
        return sreNameField;
    }

    private JPanel getMessagePanel()
    {
        // Built once; it creates sreNameField before both labels because styleLabel reads the name
        // field's font.
        if (messagePanel == null)
        {
            messagePanel = new JPanel(new GridBagLayout());

            sreNameField = new JTextField();
            // Read-only, transparent and borderless, so the SRE name reads as a heading rather
            // than an input.
            sreNameField.setEditable(false);
            sreNameField.setOpaque(false);
            sreNameField.setBorder(BorderFactory.createEmptyBorder());

            Font font = sreNameField.getFont();
            sreNameField.setFont(font.deriveFont(Font.PLAIN, font.getSize() + 4));

            sreBrokenLinkLabel = new JLabel();
            styleLabel(sreBrokenLinkLabel);

            sreLinkedFilesLabel = new JLabel();
            styleLabel(sreLinkedFilesLabel);

            // Header row: weightx 1.0 on each of the three cells spreads extra width across them,
            // and weighty 0 keeps the row at its preferred height.
            GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0,
                0);
            // Name field at column 0, missing-files label at column 1, broken-link label at column
            // 2.
            messagePanel.add(sreNameField, constraints);
            constraints.gridx++;
            messagePanel.add(sreLinkedFilesLabel, constraints);
            constraints.gridx++;
            messagePanel.add(sreBrokenLinkLabel, constraints);
            constraints.gridx = 0;
            add(messagePanel, constraints);
        }
        return messagePanel;
    }
    /**
     * Re-adds the SRE name field to {@code messagePanel}.
     *
     */
    public void restoreMessagePanel()
    {
        // Does nothing before the header has been built.
        if (messagePanel != null)
        {
            // Same cell the name field gets in getMessagePanel, column 0 and row 0; Swing removes
            // a component from its previous parent when it is added, so this also takes the field
            // back from wherever it was placed.
            GridBagConstraints constraint =
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0);
            messagePanel.add(sreNameField, constraint);
        }
    }
    private JPanel getRootPanel()
    {
        // Built once; the header is built first so sreNameField exists before anything reads it.
        if (rootPanel == null)
        {
            rootPanel = new JPanel(new GridBagLayout());

            // Header row: weighty 0 with HORIZONTAL fill keeps it at its natural height across the
            // full width.
            GridBagConstraints constraints1 = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                    new Insets(5, 5, 5, 5),
                    0, 0);
            // Table row: weighty 1.0 with BOTH fill gives it all the extra vertical space.
            GridBagConstraints constraints2 = new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(5, 5, 5, 5), 0,
                0);
            rootPanel.add(getMessagePanel(), constraints1);
            rootPanel.add(getTablePanel(), constraints2);
        }
        return rootPanel;
    }

    /**
     * Sets the text and icon of the missing-files label next to the text field
     * displaying the SRE name.
     *
     * @param sreMissingFilesText the label text.
     * @param missingFilesIcon the icon used in presenting {@code sreMissingFilesText}.
     */
    public void setSreMissingFilesLabelValues(String sreMissingFilesText, Icon missingFilesIcon)
    {
        // A null text and a null icon, as updateErrorLabels passes, clear the label.
        sreLinkedFilesLabel.setText(sreMissingFilesText);
        sreLinkedFilesLabel.setIcon(missingFilesIcon);
        sreLinkedFilesLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    /**
     * Sets the text and icon of the broken-link label next to the text field
     * displaying the SRE name.
     *
     * @param brokenLinksText the label text.
     * @param oneOrMoreBrokenLinksIcon the icon used in presenting {@code brokenLinksText}.
     */
    public void setSreMissingLinkLabelValues(String brokenLinksText, Icon oneOrMoreBrokenLinksIcon)
    {
        sreBrokenLinkLabel.setText(brokenLinksText);
        sreBrokenLinkLabel.setIcon(oneOrMoreBrokenLinksIcon);
        sreBrokenLinkLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
    }

    /**
     * Updates the SRE panels with the current SRE file.
     *
     * @param sre the current SRE file.
     */
    public void setSre(SRE sre)
    {
        // A null SRE hides the whole view and skips the loop; the tables keep their earlier
        // contents but are not shown.
        rootPanel.setVisible(sre != null);

        if (sre != null)
        {
            // Each table loads its resources from the SRE before its actions are enabled.
            for (SreResourceTablePanel panel : panels)
            {
                panel.setPanelsWithResources(sre);
                panel.setActionsEnabled();
            }
        }
    }

    /**
     * Updates the error labels to show whether the displayed SRE has broken links or missing files.
     *
     * @param sre The SRE file to be checked
     */
    public void updateErrorLabels(SRE sre)
    {
        ExtensionManagerPlugin extensionManagerPlugin = ExtensionManagerPlugin.getInstance();
        SafImageIcon missingLinkIcon = null;
        // The icon path comes from the plugin's string resources; if no image loads from it,
        // missingLinkIcon stays null and the labels show text only.
        SafImageIcon sreWarningIcon =
            new SafImageIcon(this.getClass(),
                extensionManagerPlugin.getString("ExtensionManager.MissingLink.RedTriangle"));

        if (sreWarningIcon.getImage() != null)
        {
            missingLinkIcon = sreWarningIcon;
        }

        // Each label is set independently: an SRE with missing files but no broken links shows
        // only the missing-files message, and a null SRE clears both labels.
        if (sre != null)
        {
            String missingFilesMessage;
            String missingLinksMessage;
            if (sre.hasMissingFiles())
            {
                missingFilesMessage =
                    extensionManagerPlugin.getString(
                        "SRETemplate.MissingFiles.Message");
                setSreMissingFilesLabelValues(missingFilesMessage, missingLinkIcon);
            }
            else
            {
                setSreMissingFilesLabelValues(null, null);
            }

            if (sre.hasBrokenLinks())
            {
                missingLinksMessage = extensionManagerPlugin.getString(
                    "SRETemplate.BrokenLink.Message");
                setSreMissingLinkLabelValues(missingLinksMessage, missingLinkIcon);
            }
            else
            {
                setSreMissingLinkLabelValues(null, null);
            }
        }
        else
        {
            setSreMissingFilesLabelValues(null, null);
            setSreMissingLinkLabelValues(null, null);
        }
    }
}
