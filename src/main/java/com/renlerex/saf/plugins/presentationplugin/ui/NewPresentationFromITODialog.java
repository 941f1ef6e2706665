/*
 * Collects the options for building a presentation from an ITO's rows and hands them back as a
 * PresentationFromItoParameters. The constructor works out two slide counts up front: one slide
 * per row, and the count used when component relations are linked. It then builds the column
 * combos and check boxes before calling initialize(). getCustomComponent stacks a row-mode panel,
 * a title/description panel, a link panel and a warning label. The label is kept in step with
 * whichever slide count the relation check box implies, and getParameters reads the final widget
 * state.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.ui.SafImageIcon;
import com.renlerex.saf.plugins.itoplugin.data.CustomColorColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoRow;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.data.RelationColumn;
import com.renlerex.saf.plugins.presentationplugin.PresentationFromItoParameters;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.CompoundBorder;

/**
 * This dialog is presented to the users when they want to create a new
 * Presentation based on the selected ITO.
 */
@ExtensionInterface
public class NewPresentationFromITODialog
        extends OkCancelDialog
{
    /**
     * Shared by every dialog instance and used for all localized strings and the resource bundle.
     */
    private static final PresentationPlugin plugin = PresentationPlugin.getInstance();

    private final ItoSettings ito;

    private JRadioButton eachRow;
    private JRadioButton incPrevRow;

    private JCheckBox linkComps;
    private JCheckBox linkCompRelations;

    private JCheckBox autoZoom;

    private JComboBox titleCombo;
    private JComboBox descCombo;

    private JLabel warningLabel;

    private final ArrayList<RelationColumn> relationColumns;
    /**
     * Slide count when relation linking is off, one per row; it is also checked against the 1000
     * limit in the relation listener.
     */
    private final int itoRows;
    /**
     * Slide count when relation linking is on, computed once so the listener can switch the
     * warning without recounting.
     */
    private final int relationGroups;

    private final String warningMsg;

    private final ImageIcon warningIcon;

    /**
     * Constructor
     * @param ito holds the parameters for this presentation
     * @param iconKey text inserted into the dialog title
     */
    public NewPresentationFromITODialog(ItoSettings ito, String iconKey)
    {
        super(plugin.getString("NewPresentationFromITODialog.TITLE", iconKey));
        this.ito = ito;
        itoRows = this.ito.getRows().length;

        relationColumns = this.ito.getRelationColumns();
        relationGroups = getRelationSlideCount(this.ito, relationColumns);

        // Uses the relation slide count when relation columns exist, otherwise the row count;
        // updateWarning replaces this text before the dialog is shown.
        warningMsg = plugin.getString("NewPresentationFromITODialog.StatusMsg",
                             relationColumns.size() > 0 ? getRelationSlideCount(this.ito, relationColumns) : itoRows);
        warningLabel = new JLabel(warningMsg);
        warningIcon = new SafImageIcon(PresentationPluginPanel.class,
                                       PresentationPlugin.getInstance().getResources()
                                                         .getString("NewPresentationFromITODialog.StatusIcon"));
        warningLabel.setIcon(warningIcon);

        // Copied so filtering the combo entries does not touch the ITO's own column list; the same
        // filtered array feeds both combos.
        ArrayList<ItoColumn> col = new ArrayList<ItoColumn>(this.ito.getColumns());
        filterColumns(col);

        titleCombo = new JComboBox(col.toArray());
        // Assumes at least one non-color column remains; with only the null entry, JComboBox
        // rejects index 1. descCombo keeps index 0, so no description column is chosen by default.
        titleCombo.setSelectedIndex(1);// first real column; index 0 is the empty entry
        descCombo = new JComboBox(col.toArray());
        // Fixes the width at 300 while keeping the look-and-feel height.
        titleCombo.setPreferredSize(new Dimension(300, titleCombo.getPreferredSize().height));
        descCombo.setPreferredSize(new Dimension(300, descCombo.getPreferredSize().height));

        linkComps = new JCheckBox(plugin.getString("NewPresentationFromITODialog.linkComps"));
        autoZoom = new JCheckBox(plugin.getString("NewPresentationFromITODialog.autoZoom"));

        // The relation check box only exists when the ITO has relation columns; otherwise the
        // field stays null, and the constructor and getParameters both test for that.
        if (this.ito.getRelationColumns().size() > 0) {
            linkCompRelations = new JCheckBox(plugin.getString("NewPresentationFromITODialog.linkCompRels"));
            linkCompRelations.setSelected(true);
            linkCompRelations.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // Checking the box shows the relation count. Unchecking switches to the row count
                // only below 1000 rows. At 1500 rows it shows a message and re-checks the box,
                // which fires SELECTED again and restores the relation-count warning.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // lower count
                    updateWarning(relationGroups);
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    // check if warning should show or not
                    if (itoRows < 1000) {
                        // high count
                        updateWarning(itoRows);
                    } else {
                        NoOptionPane.showMessageDialog(descCombo,
                                                      plugin.getString("NewPresentationAction.CancelMsg",
                                                                       itoRows),
                                                      plugin.getString("NewPresentationFromITODialog.TITLE", ito.getDisplayName()),
                                                      1);
                        linkCompRelations.setSelected(true);
                    }
                }
            }
        });
        }
        // Called only after every combo, check box and the warning label exist, because the panel
        // builders add those fields directly.
        initialize();
        // Sets the initial warning to match the check box: relation count when it is present and
        // checked, row count otherwise.
        if ((linkCompRelations != null)
            && (linkCompRelations.isSelected())) {
            updateWarning(relationGroups);
        } else {
            updateWarning(itoRows);
        }

        getOkButton().setText(plugin.getString("NewPresentationFromITODialog.Create"));
    }

    /**
     * Works in place on the given list, which is why the constructor ignores the return value. For
     * example, [A, Color, B] becomes [null, A, B], and the leading null serves as the "no column"
     * choice.
     */
    private Collection<? extends ItoColumn> filterColumns(ArrayList<ItoColumn> col)
    {
        // The iterator's remove is used because removing from the list during a for-each would
        // throw ConcurrentModificationException.
        Iterator it = col.iterator();

        // Never allow Color columns in the combos
        while (it.hasNext()) {
            ItoColumn column = (ItoColumn) it.next();
            if (column instanceof CustomColorColumn) {
                it.remove();
            }
        }

        col.add(0, null);
        return col;
    }

    /**
     * Shows the warning only above 100 slides. For example, 250 displays the message with 250 and
     * the amber icon, while 100 or 80 clears the text to a space and removes the icon.
     */
    private void updateWarning(int slideCount)
    {
        // amber status icon, messaging displays #slides to be created
        if (slideCount > 100) {
            warningLabel.setText(plugin.getString("NewPresentationFromITODialog.StatusMsg",
                                           slideCount));
            warningLabel.setIcon(warningIcon);
        } else {
            // hide alarm stuff when slidecount <= 100
            warningLabel.setText(" ");
            warningLabel.setIcon(null);
        }
    }

    /**

     * @param ito the ITO being used
     * @param relColumns the component relations pulled from the ITO
     * @return number of slides when using Component Relationships
     */
    public static int getRelationSlideCount(ItoSettings ito, ArrayList<RelationColumn> relColumns)
    {
        // Counts the rows for which relationColumnsHaveValue returns false. For example, 5 rows
        // with 2 returning true give 3; an ITO with no rows gives 0.
        int relSlideCount = 0;
        // relationship logic is based on rows, not components

        for (final ItoRow row : ito.getRows()) {
            if (!ItoSettings.relationColumnsHaveValue(row, relColumns)) {
                relSlideCount++;
            }
        }

        return relSlideCount;

    }

    @Override
    protected JComponent getCustomComponent()
    {
        // Stacks the four sections in one column: each gets full horizontal fill and 5-pixel
        // insets, and gridy advances by one per section.
        JPanel panel = new JPanel(new GridBagLayout());

        GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.HORIZONTAL,
                                                         new Insets(5, 5, 5, 5), 0, 0);

        panel.add(createRowModePanel(), cons);

        cons.gridy++;
        panel.add(createIssuePanel(), cons);

        cons.gridy++;
        panel.add(createLinkPanel(), cons);

        cons.gridy++;
        panel.add(warningLabel, cons);

        return panel;
    }

    private Component createRowModePanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());

        // The radio buttons are created here rather than in the constructor, so getParameters can
        // only read incPrevRow after this builder has run.
        eachRow = new JRadioButton(plugin.getString("NewPresentationFromITODialog.eachRow"));
        incPrevRow = new JRadioButton(plugin.getString("NewPresentationFromITODialog.incPrevRow"));

        // Grouping makes the two modes mutually exclusive, with "each row" as the default.
        ButtonGroup group = new ButtonGroup();
        group.add(eachRow);
        group.add(incPrevRow);
        eachRow.setSelected(true);

        GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, 0), 0, 0);

        panel.add(eachRow, cons);
        cons.gridy++;
        panel.add(incPrevRow, cons);

        panel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(plugin.getResources()
                                                      .getString("NewPresentationFromITODialog.topPanel.TITLE")),
                                                   BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        return panel;
    }

    private Component createIssuePanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        ResourceBundle rsBundle = plugin.getResources();

        panel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(
            rsBundle.getString("NewPresentationFromITODialog.midPanel.TITLE")),
            BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        GridBagConstraints cons = new GridBagConstraints();
        cons.gridy = 0;
        cons.gridx = 0;
        cons.anchor = GridBagConstraints.WEST;
        cons.fill = GridBagConstraints.HORIZONTAL;

        panel.add(new JLabel(plugin.getString("NewPresentationFromITODialog.IssueTitle")), cons);

        // Giving the combo column weight 1.0 on the title row lets GridBagLayout hand all extra
        // width to column 1 for both rows. The layout uses the largest weight in a column, so the
        // description row's 0.0 does not shrink it.
        cons.gridx = 1;
        cons.weightx = 1.0;
        cons.insets = new Insets(0, 10, 0, 0);
        panel.add(titleCombo, cons);

        cons.gridx = 0;
        cons.gridy++;
        cons.weightx = 0.0;
        // The second row gets a 5-pixel top inset to separate it from the title row.
        cons.insets = new Insets(5, 0, 0, 0);

        panel.add(new JLabel(plugin.getString("NewPresentationFromITODialog.IssueDesc")), cons);

        cons.gridx = 1;
        cons.weightx = 0.0;
        cons.insets = new Insets(5, 10, 0, 0);

        panel.add(descCombo, cons);

        return panel;
    }

    private Component createLinkPanel()
    {
        GridBagConstraints cons = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.NORTHWEST,
                                                         GridBagConstraints.NONE,
                                                         new Insets(0, 0, 0, 0), 0, 0);

        JPanel panel = new JPanel(new GridBagLayout());

        panel.add(linkComps, cons);

        // Matches the constructor's condition for creating linkCompRelations, so a null check box
        // is never added.
        if (relationColumns.size() > 0) {

            cons.gridy++;
            panel.add(linkCompRelations, cons);

        }

        cons.gridy++;
        // Putting the vertical weight on the last row pushes any spare height below the check
        // boxes, keeping them packed at the top.
        cons.weighty = 1.0;
        panel.add(autoZoom, cons);

        panel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(plugin.getResources()
                                                      .getString("NewPresentationFromITODialog.botPanel.TITLE")),
                                                   BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        return panel;
    }

    /**
     * @return The presentation creation parameters
     */
    public PresentationFromItoParameters getParameters()
    {
        PresentationFromItoParameters params = new PresentationFromItoParameters();

        params.setIto(ito);

        // Either combo may return null when its blank first entry is selected.
        params.setTitleColumn((ItoColumn)titleCombo.getSelectedItem());
        params.setDescColumn((ItoColumn)descCombo.getSelectedItem());
        params.setIncPreviousRow(incPrevRow.isSelected());
        params.setLinkComponents(linkComps.isSelected());
        // When the ITO has no relation columns the setter is skipped, so the parameters keep
        // whatever default PresentationFromItoParameters holds.
        if (linkCompRelations != null) {
            params.setLinkCompRelations(linkCompRelations.isSelected());
        }
        params.setAutoZoom(autoZoom.isSelected());

        return params;
    }
}
