/*
 * Opens the matrix-editing dialog for an existing MatrixModel and, if the user confirms, writes
 * the chosen row and column hierarchies, filters and possibly a new matrix back into that same
 * shared model. showEditDialog changes an existing setup. showCreateDialog first checks that a
 * current product model is loaded, warns if not, and also resets the view options and matrix.
 */
package com.renlerex.smc.rule.clashdetectionmatrix;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.customhierarchy.CustomHierarchy;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.rule.clashdetectionmatrix.view.EditMatrixView;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The view model for matrix editing.
 */
class MatrixEditPresenter implements EditMatrixView
{
  private final MatrixModel model;

  MatrixEditPresenter(MatrixModel model)
  {
    this.model = model;
  }

  private void showMissingModelMessage(Window owner)
  {
    ResourceBundle aText = ClashDetectionMatrixRule.getResourceBundle();
    String title = aText.getString("CannotCreateMatrixNoModel.TITLE");
    String message = aText.getString("CannotCreateMatrixNoModel.MESSAGE");
    NoOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE);
  }

  @Override
  public void showEditDialog(Component parent)
  {
    // The dialog and any warning are owned by the window that contains parent, and the dialog is
    // centred on that window.
    final Window owner = SwingUtilities.getWindowAncestor(parent);
    EditMatrixDialog dialog = new EditMatrixDialog(owner, model, true);
    Ui.centerInContainer(dialog, owner);
    dialog.setVisible(true);
    // A button value of 1 counts as confirmation; any other value returns and leaves the model
    // untouched.
    final int dlgResult = dialog.getButton();
    if (dlgResult != 1)
    {
      return;
    }

    CustomHierarchy rowsHierarchy = dialog.getRowsHierarchy();
    CustomHierarchy colsHierarchy = dialog.getColumnsHierarchy();
    List<ClassAndPropertyFilter> filters = dialog.getFilters();

    model.setRowHierarchy(rowsHierarchy);
    model.setColumnHierarchy(colsHierarchy);
    model.setFilters(filters);

    if (dialog.isMatrixResetNeeded())
    {
      // The matrix is replaced only when the dialog reports a reset and its Optional holds a
      // matrix; otherwise the existing cells stay.
      dialog.getMatrix().ifPresent(model::setMatrix);
    }
  }

  @Override
  public void showCreateDialog(Component parent)
  {
    final Window owner = SwingUtilities.getWindowAncestor(parent);

    // This local shadows the field, so the rest of this method reaches the matrix model only
    // through this.model.
    final com.renlerex.sae.renlerex.construction.SModel model =
        ProductModelHandlingPlugin.getInstance().getCurrentModel();

    if (model == null)
    {
      showMissingModelMessage(owner);
    }
    else
    {
      // Editing passes true as the third argument here, and creating passes false.
      EditMatrixDialog dialog = new EditMatrixDialog(owner, this.model, false);
      Ui.centerInContainer(dialog, owner);
      dialog.setVisible(true);
      int dlgResult = dialog.getButton();
      if (dlgResult != 1)
      {
        return;
      }

      CustomHierarchy rowsHierarchy = dialog.getRowsHierarchy();
      CustomHierarchy colsHierarchy = dialog.getColumnsHierarchy();
      List<ClassAndPropertyFilter> filters = dialog.getFilters();

      this.model.setRowHierarchy(rowsHierarchy);
      this.model.setColumnHierarchy(colsHierarchy);
      this.model.setFilters(filters);
      this.model.setOptions(MatrixFactory.createViewOptions());
      // When isModel() reports false, a default matrix from MatrixFactory is used instead of the
      // dialog's matrix.
      if (ProductModelHandlingPlugin.getInstance().isModel())
      {
        dialog.getMatrix().ifPresent(this.model::setMatrix);
      }
      else
      {
        this.model.setMatrix(MatrixFactory.createDefaultMatrix().getMatrix());
      }
    }
  }

  @Override
  public void setEnabled(boolean enabled)
  {

  }
}
