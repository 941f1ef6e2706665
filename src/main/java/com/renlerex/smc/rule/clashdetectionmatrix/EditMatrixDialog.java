/*
 * Modal OK/Cancel dialog for choosing the row and column hierarchy levels and the component
 * filters of a clash detection matrix, used both to create one and to edit one. Both hierarchy
 * tables and the filter panel are created lazily and seeded from the MatrixModel. Their table
 * listeners keep the OK button enabled only while both hierarchies have at least one level. On OK,
 * a matrix is built from the current product model if one is open, and the user confirms if an
 * edit changed the hierarchies. Callers then read getMatrix, the hierarchies, getFilters and
 * isMatrixResetNeeded.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchyTable;
import com.renlerex.saf.core.ui.customhierarchy.OpenCustomHierarchyAction;
import com.renlerex.saf.core.ui.customhierarchy.SaveCustomHierarchyAction;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.modelhandling.ui.ClassSelectionDialog;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This dialog is used to create or edit the parameters of the clash detection matrix rule.
 */
class EditMatrixDialog extends OkCancelDialog
{
    private static final long serialVersionUID = 1L;
    private static final ResourceBundle resources =
        ResourceBundle.getBundle("com.renlerex.smc.rule.clashdetectionmatrix.ClashDetectionMatrixRule");
    private final MatrixModel matrixModel;
    /**
     * Stays null until okPressed builds a matrix from an open product model.
     */
    private ClashMatrix matrix = null;
    private final boolean isEdit;

    private CustomHierarchyTable rowsTable;
    private CustomHierarchyTable columnsTable;
    private FilterTablePanel filterTablePanel;
    /**
     * Recorded on every OK press, whether or not the user then confirms.
     */
    private boolean isMatrixResetNeeded = false;

    /**
     * Constructor.
     *
     * @param parent the parent window
     * @param matrixModel the model of the matrix
     * @param isEdit whether an existing matrix is edited instead of a new one created
     */
    public EditMatrixDialog(final Window parent, final MatrixModel matrixModel, final boolean isEdit)
    {
        // Title and OK button tooltip depend on whether an existing matrix is being edited or a
        // new one created.
        super(parent, isEdit ? resources.getString("EditMatrixDialog.EditTitle")
            : resources.getString("EditMatrixDialog.CreateTitle"));
        this.matrixModel = matrixModel;
        this.isEdit = isEdit;

        this.initialize();

        if (isEdit)
        {
            this.getOkButton().setToolTipText(
                EditMatrixDialog.resources.getString("EditMatrixDialog.EditOkButtonTooltip"));
        }
        else
        {
            this.getOkButton().setToolTipText(
                EditMatrixDialog.resources.getString("EditMatrixDialog.CreateOkButtonTooltip"));
        }
    }

    private void applyHierarchy(final CustomHierarchy hierarchy)
    {
    }

    /**
     * Reads the current table contents into a new hierarchy; only the property references are
     * carried over.
     */
    CustomHierarchy getRowsHierarchy()
    {
        return this.readHierarchy(this.getRowsTable());
    }

    CustomHierarchy getColumnsHierarchy()
    {
        return this.readHierarchy(this.getColumnsTable());
    }

    /**
     * An empty filter list is replaced by the factory default filters.
     */
    List<ClassAndPropertyFilter> getFilters()
    {
        Vector<ClassAndPropertyFilter> filters = this.getFilterPanel().getFilters();
        if (filters.isEmpty())
        {
            return MatrixFactory.createDefaultFilters();
        }
        return filters;
    }

    private CustomHierarchy readHierarchy(final CustomHierarchyTable table)
    {
        CustomHierarchy hierarchy = new CustomHierarchy();
        hierarchy.setPropertyReferences(table.getPropertyReferences());
        return hierarchy;
    }

    private void writeHierarchy(final CustomHierarchyTable table, final CustomHierarchy hierarchy)
    {
        table.setPropertyReferences(hierarchy.getPropertyReferences());
    }

    /**
     * Created lazily from the model's row hierarchy. The table model listener re-evaluates the OK
     * button on every row change.
     */
    private CustomHierarchyTable getRowsTable()
    {
        if (this.rowsTable == null)
        {
            this.rowsTable = new CustomHierarchyTable(this.matrixModel.getRowHierarchy());
            this.rowsTable.getModel().addTableModelListener(event -> this.updateOkButton());
        }
        return this.rowsTable;
    }

    private CustomHierarchyTable getColumnsTable()
    {
        if (this.columnsTable == null)
        {
            this.columnsTable = new CustomHierarchyTable(this.matrixModel.getColumnHierarchy());
            this.columnsTable.getModel().addTableModelListener(event -> this.updateOkButton());
        }
        return this.columnsTable;
    }

    /**
     * OK is enabled only when both hierarchy tables have at least one row; the filter panel row
     * count is not checked. While disabled, the tooltip is switched to the explanation text.
     */
    private void updateOkButton()
    {
        this.getOkButton().setEnabled(
            this.getRowsTable().getModel().getRowCount() > 0
                && this.getColumnsTable().getModel().getRowCount() > 0);
        if (!this.getOkButton().isEnabled())
        {
            this.getOkButton().setToolTipText(
                EditMatrixDialog.resources.getString("EditMatrixDialog.DisabledOkButtonTooltip"));
        }
    }

    /**
     * Created lazily and seeded with a new Vector wrapping the model's getFiltersCopy list; filter
     * changes also re-check the OK button.
     */
    private FilterTablePanel getFilterPanel()
    {
        if (this.filterTablePanel == null)
        {
            JLabel filtersLabel =
                new JLabel(EditMatrixDialog.resources.getString("EditMatrixDialog.ComponentsFilter"));

            this.filterTablePanel = new FilterTablePanel(
                new Vector<ClassAndPropertyFilter>(this.matrixModel.getFiltersCopy()),
                filtersLabel,
                ClassSelectionDialog.ContainerOption.None,
                false);
            this.filterTablePanel.addTableModelListener(event -> this.updateOkButton());

            this.filterTablePanel.setEnabled(true);
        }

        return this.filterTablePanel;
    }

    /**
     * Wraps a hierarchy table in a titled panel and adds open and save actions to its toolbar.
     * Open writes a loaded hierarchy into this table, and save reads the table through
     * readHierarchy. Both use the dialog content panel as their parent.
     */
    private JPanel createTablePanel(final String title, final CustomHierarchyTable table)
    {
        JPanel tablePanel = table.createPanelWithToolBar(true, true, false, -1);
        tablePanel.setBorder(BorderFactory.createTitledBorder(title));
        tablePanel.setPreferredSize(new Dimension(300, 200));

        DefaultViewToolBar toolBar = table.getToolBar();
        toolBar.addSeparator();
        OpenCustomHierarchyAction openAction = new OpenCustomHierarchyAction(
            hierarchy -> this.writeHierarchy(table, hierarchy),
            () -> this.getContentPanel(),
            false);
        toolBar.add(openAction);

        SaveCustomHierarchyAction saveAction = new SaveCustomHierarchyAction(
            () -> this.readHierarchy(table),
            this::applyHierarchy,
            () -> this.getContentPanel(),
            true);
        toolBar.add(saveAction);

        return tablePanel;
    }


    /**
     * Stacks a header with the defaults button, the two hierarchy tables side by side, and the
     * filter panel. The constraints are not reset after the tables row, so the filter panel also
     * gets a weighty of 1 and shares the extra height with the tables.
     */
    @Override
    protected JComponent getCustomComponent()
    {
        JButton useDefaultButton =
            new JButton(new MatrixAction("UseDefaultAction", event -> this.resetToDefaults()));

        SafPanel contentPanel = new SafPanel(new GridBagLayout());

        final GridBagConstraints c = new GridBagConstraints(
            0,
            0,
            1,
            1,
            1.0,
            0.0,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            new Insets(Theme.getInset(), Theme.getInset(), Theme.getInset(), Theme.getInset()),
            0,
            0);

        JPanel defaultPanel = new SafPanel(new BorderLayout(Theme.getInset(), 0));
        defaultPanel.add(new JLabel(EditMatrixDialog.resources.getString("EditMatrixDialog.HierarchyLevels")), BorderLayout.CENTER);
        defaultPanel.add(useDefaultButton, BorderLayout.EAST);
        contentPanel.add(defaultPanel, c);

        JPanel tablesPanel = new SafPanel(new GridLayout(1, 2, Theme.getDoubleInset(), 0));
        tablesPanel.add(this.createTablePanel(
            EditMatrixDialog.resources.getString("EditMatrixDialog.Rows"), this.getRowsTable()));
        tablesPanel.add(this.createTablePanel(
            EditMatrixDialog.resources.getString("EditMatrixDialog.Columns"),
            this.getColumnsTable()));
        c.gridy++;
        c.weightx = 1;
        c.weighty = 1;
        contentPanel.add(tablesPanel, c);

        c.gridy++;
        contentPanel.add(this.getFilterPanel(), c);

        return contentPanel;
    }

    /**
     * Replaces rows, columns and filters with the factory defaults in the dialog only; the model
     * is not changed until OK.
     */
    private void resetToDefaults()
    {
        // Rows
        this.getRowsTable().setPropertyReferences(
            MatrixFactory.createRowHierarchy().getPropertyReferences());
        // Columns
        this.getColumnsTable().setPropertyReferences(
            MatrixFactory.createColumnHierarchy().getPropertyReferences());
        // Filters
        this.getFilterPanel().setFilters(new Vector<>(MatrixFactory.createDefaultFilters()));
    }

    boolean isMatrixResetNeeded()
    {
        return this.isMatrixResetNeeded;
    }

    /**
     * True only when editing and either hierarchy's property references differ from the model's.
     * Filter changes and the creation of a new matrix never count.
     */
    private boolean checkMatrixChanged()
    {
        return this.isEdit
            && (!Objects.equals(this.matrixModel.getRowHierarchy().getPropertyReferences(),
                this.getRowsHierarchy().getPropertyReferences())
                || !Objects.equals(this.matrixModel.getColumnHierarchy().getPropertyReferences(),
                    this.getColumnsHierarchy().getPropertyReferences()));
    }

    /**
     * Without an open product model, no matrix is built, so getMatrix stays empty and only the
     * reset confirmation is asked. With a model, a failed build shows an error and does not call
     * super.okPressed. Otherwise a changed hierarchy in edit mode needs a Yes answer first, and
     * answering No also skips super.okPressed.
     */
    @Override
    protected void okPressed()
    {
        this.isMatrixResetNeeded = this.checkMatrixChanged();
        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model == null)
        {
            if (!this.isMatrixResetNeeded || NoOptionPane.showConfirmDialog(
                this,
                EditMatrixDialog.resources.getString("ChangeMatrixMessage"),
                EditMatrixDialog.resources.getString("Warning"),
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                super.okPressed();
            }
        }
        else
        {
            this.matrix = MatrixFactory.buildMatrix(model,
                this.getRowsHierarchy(),
                this.getColumnsHierarchy(),
                this.getFilters()).orElse(null);
            if (this.matrix == null)
            {
                NoOptionPane.showMessageDialog(
                    this,
                    EditMatrixDialog.resources.getString("MatrixError.Message"),
                    EditMatrixDialog.resources.getString("MatrixError.Title"),
                    JOptionPane.ERROR_MESSAGE);
            }
            else if (!this.isMatrixResetNeeded
                || NoOptionPane.showConfirmDialog(this,
                    EditMatrixDialog.resources.getString("ResetMatrixMessage"),
                    EditMatrixDialog.resources.getString("Warning"),
                    JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
            {
                super.okPressed();
            }
        }
    }

    /**
     * Empty when no product model was open, when the build failed, or when OK was never accepted.
     */
    Optional<ClashMatrix> getMatrix()
    {
        return Optional.ofNullable(this.matrix);
    }
}
