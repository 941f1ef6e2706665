/*
 * Non-modal dialog listing the model locations of the 3D scene. Each location is a titled panel
 * showing its centre, a table of models with their counts, and a toolbar. The content is built on
 * first show and rebuilt by clearData while the dialog is visible. Table rows drive the actions:
 * zoom fits the camera to the selected rows' boxes or the whole location. The set, add and remove
 * selection actions gather entities inside the location's bounding box whose model is among the
 * selected, or else all listed, models. Without the model-location license, an upsell banner
 * appears and the tables and actions are disabled.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.ui.ItemTableCellRenderer;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.upsell.UpsellBanner;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.DefaultViewToolBar;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.ModelLocation;
import com.renlerex.saf.plugins.modelsearchtreeplugin.ModelSearchTreePlugin;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.saf.plugins.selectionplugin.actions.AddToSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.RemoveFromSelectionAction;
import com.renlerex.saf.plugins.selectionplugin.actions.SetToSelectionAction;
import com.renlerex.saf.plugins.unitsettingplugin.DecimalType;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.unitsettingplugin.LengthUnitType;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.media.j3d.BoundingBox;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;
import javax.vecmath.Point3d;

@ExtensionInterface
public final class ModelLocationDialog
    extends OkCancelDialog {
  private static final ResourceBundle res = ResourceBundle.getBundle("com.renlerex.sae.res.SAE");
  private static final long serialVersionUID = 1L;
  
  /**
   * One renderer shared by every dialog instance for the model column.
   */
  private static final ItemTableCellRenderer cellRenderer = new ItemTableCellRenderer();
  
  private static final String[] columnNames = {
      SelectionPlugin.getInstance().getString("ModelLocationDialog.MODEL"),
      SelectionPlugin.getInstance().getString("ModelLocationDialog.COUNT")};
  
  private static final Class<?>[] columnClasses = {SModel.class, Integer.class};
  
  private final LengthUnitType lengthUnit;
  private final LengthFormat lengthFormat;
  
  private final boolean licenseSatisfied;
  private JScrollPane scrollPane;
  
  public ModelLocationDialog() {
    super(Application.getApplication().getFrame(),
        SelectionPlugin.getInstance().getString("ModelLocationDialog.TITLE"));
    
    setModal(false);
    
    // The distance unit follows the user's length setting: kilometres for SI units, otherwise
    // miles, always shown with one decimal.
    lengthUnit =
        (UnitSettingPlugin.getInstance().getLengthFormat().getUnitType().isSIUnit()) ? LengthUnitType.KILOMETER :
            LengthUnitType.MILE;
    lengthFormat = new LengthFormat(lengthUnit, true, DecimalType.DECIMAL_1);
    
    // Read once here. The panels and MoreInfoAction use this flag, while getCustomComponent and
    // ZoomAction check the requirement again each time they run.
    licenseSatisfied = LicenseRequirement.MODEL_LOCATION.isSatisfied();
    
    initialize();
    
    setSize(500, 600);
  }
  
  @Override
  protected Vector<JButton> getButtons() {
    Vector<JButton> buttons = new Vector<>();
    // The close button is the only button, and it is made the root pane's default button.
    Ui.setAsDefaultButton(this.rootPane, getCloseButton());
    buttons.add(getCloseButton());
    return buttons;
  }
  
  /**
   * Creates the scroll pane of the dialog, with an upsell banner above it when the license is
   * missing.
   *
   * @return main component for the dialog
   */
  @Override
  protected JComponent getCustomComponent() {
    // Left empty here; setVisible fills it on first show.
    scrollPane = new JScrollPane();
    scrollPane.setBorder(null);
    if (!LicenseRequirement.MODEL_LOCATION.isSatisfied()) {
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(new UpsellBanner(), BorderLayout.NORTH);
      panel.add(scrollPane, BorderLayout.CENTER);
      return panel;
    } else {
      return scrollPane;
    }
  }
  
  /**
   * Builds a panel with one sub panel for each model location.
   *
   * @return panel listing the model locations
   */
  private JPanel buildLocationPanel() {
    JPanel mainPanel = new JPanel(new GridBagLayout());
    
    ModelLocation[] locations =
        Java3dPlugin.getInstance().getSceneModel().getModelLocations();
    
    GridBagConstraints gbcMoreInfo = new GridBagConstraints(0, 0,
                                                            1, 1,
                                                            1.0, 0.0,
                                                            GridBagConstraints.CENTER,
                                                            GridBagConstraints.NONE,
                                                            new Insets(0, 0, 5, 0), 0, 0);
    // With several locations, a More Info button takes row 0 and the location panels start on the
    // next row.
    if (locations.length > 1) {
      mainPanel.add(new JButton(new MoreInfoAction()), gbcMoreInfo);
      gbcMoreInfo.gridx--;
      gbcMoreInfo.gridy++;
    }
    // add copies the constraints, so this fill applies only to the panels and filler added later.
    // The button keeps its natural size.
    gbcMoreInfo.fill = GridBagConstraints.HORIZONTAL;
    
    for (int i = 0; i < locations.length; ++i) {
      // Panel numbers shown to the user start at 1.
      ModelLocationPanel panel = new ModelLocationPanel(locations[i], i + 1);
      mainPanel.add(panel, gbcMoreInfo);
      gbcMoreInfo.gridy++;
    }
    
    // Make sure that extra space is added to the bottom of the panel
    gbcMoreInfo.weighty = 1.0;
    // An empty filler with weighty 1 takes the spare height, keeping the panels at the top.
    mainPanel.add(new JPanel(), gbcMoreInfo);
    
    return mainPanel;
  }
  
  /**
   * Overrides the visibility to make sure that content of the scroll pane is lazily built.
   *
   * @param visible true for visible, false for not
   */
  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      // Built only when the viewport is empty, that is on first show or after clearData.
      if (scrollPane.getViewport().getView() == null) {
        scrollPane.setViewportView(buildLocationPanel());
      }
      
      // When already showing, the dialog is also brought to the front.
      if (this.isVisible()) {
        this.toFront();
      }
    }
    
    super.setVisible(visible);
  }
  
  /**
   * Drops the content. If the dialog is visible it is rebuilt now; otherwise the next
   * setVisible(true) rebuilds it.
   */
  public void clearData() {
    scrollPane.getViewport().setView(null);
    if (this.isVisible()) {
      scrollPane.setViewportView(buildLocationPanel());
    }
  }
  
  private class MoreInfoAction
      extends AbstractSafAction {
    private static final long serialVersionUID = 1L;
    
    MoreInfoAction() {
      super("ModelLocationDialog.MoreInfoAction", 
          SelectionPlugin.getInstance().getResources(),
          LicenseRequirement.FOR_ANY);
      // Disabled without the license. performAction also checks the flag, so the action does
      // nothing even if it is re-enabled.
      setEnabled(licenseSatisfied);
    }
    
    @Override
    public void performAction(ActionEvent event) {
      if (!licenseSatisfied) {
        return;
      }
      
      String message = SelectionPlugin.getInstance().getString(
          "ModelLocationDialog.MoreInfoAction.TEXT");
      String title = SelectionPlugin.getInstance().getString(
          "ModelLocationDialog.MoreInfoAction.NAME");
      NoOptionPane.showMessageDialog(ModelLocationDialog.this, message, title,
                                 JOptionPane.WARNING_MESSAGE);
    }
  }
  
  /**
   * Private class for model location panels which are part of this dialog.
   */
  private final class ModelLocationPanel
      extends JPanel {
    
    private static final long serialVersionUID = 1L;
    
    private final LocationTable table;
    
    private final AddRowsToSelectionAction addRowsToSelectionAction;
    private final RemoveRowsFromSelectionAction removeRowsFromSelectionAction;
    private final SetRowsToSelectionAction setRowsToSelectionAction;
    private final ZoomAction zoomAction;
    
    public ModelLocationPanel(ModelLocation location, int index) {
      super(new BorderLayout());
      
      Point3d center = location.getCenter();
      // Centre coordinates formatted with the dialog's kilometre or mile format.
      String coordString =
          " x = "
              + lengthFormat.format(center.x) + " y = "
              + lengthFormat.format(center.y) + " z = "
              + lengthFormat.format(center.z);
      
      this.setBorder(BorderFactory.createTitledBorder(
          SelectionPlugin.getInstance().getString("ModelLocationDialog.LOCATION") +
              " " + index));
      
      table = new LocationTable(location);
      addRowsToSelectionAction = new AddRowsToSelectionAction(table);
      removeRowsFromSelectionAction = new RemoveRowsFromSelectionAction(table);
      setRowsToSelectionAction = new SetRowsToSelectionAction(table);
      zoomAction = new ZoomAction(table);
      
      // The action constructors enable themselves, so this disabling must come after they are
      // created.
      if (!licenseSatisfied) {
        addRowsToSelectionAction.setEnabled(false);
        removeRowsFromSelectionAction.setEnabled(false);
        setRowsToSelectionAction.setEnabled(false);
        zoomAction.setEnabled(false);
        table.setEnabled(false);
      }
      
      add(table, BorderLayout.CENTER);
      
      DefaultViewToolBar toolBar = new DefaultViewToolBar("");
      toolBar.add(zoomAction);
      toolBar.addSeparator();
      toolBar.add(addRowsToSelectionAction);
      toolBar.add(removeRowsFromSelectionAction);
      toolBar.add(setRowsToSelectionAction);
      
      JPanel header = new JPanel(new BorderLayout());
      header.add(toolBar, BorderLayout.EAST);
      header.add(new JLabel(coordString), BorderLayout.WEST);
      // The table is not inside a scroll pane, so its header is placed here by hand to be shown.
      header.add(table.getTableHeader(), BorderLayout.SOUTH);
      
      add(header, BorderLayout.NORTH);
    }
  }
  
  private final class LocationTable
      extends SafTable {
    
    private static final long serialVersionUID = 1L;
    private final ModelLocation location;
    
    public LocationTable(ModelLocation location) {
      super(new ModelLocationTableModel(location));
      this.location = location;
      
      setEditable(false);
      setDefaultRenderer(SModel.class, cellRenderer);
      
      addMouseListener(new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
          // A double click zooms to the selected rows, or to the whole location if none are
          // selected.
          if (e.getClickCount() == 2) {
            zoomToSelection();
          }
        }
      });
    }
    
    /**
     * Builds the model set from the selected rows, or from every count when nothing is selected.
     * It then searches the location's bounding box for entities belonging to those models.
     */
    private Collection searchModels() {
      ModelFilter filter = new ModelFilter();
      
      int[] selectedRows = getSelectedRows();
      if (selectedRows.length > 0) {
        for (int i = 0; i < selectedRows.length; ++i) {
          filter.models.add((SModel) getValueAt(selectedRows[i], 0));
        }
      } else {
        for (ModelLocation.Count count : location.getCounts()) {
          filter.models.add(count.getModel());
        }
      }
      
      Point3d lowerBound = new Point3d();
      Point3d upperBound = new Point3d();
      location.getBoundingBox(lowerBound, upperBound);
      
      // 1024 is only the initial capacity; the list grows as the search adds entities.
      Collection entitys = new ArrayList(1024);
      ModelSearchTreePlugin.getInstance().search(lowerBound, upperBound, filter,
                                                 0.0, 0.0, entitys);
      return entitys;
    }
    
    private void zoomToSelection() {
      Point3d lower = new Point3d();
      Point3d upper = new Point3d();

      // Row indexes are used as indexes into location.getCounts(). This matches because
      // ModelLocationTableModel builds row i from counts[i].
      int[] selectedRows = getSelectedRows();
      if (selectedRows.length > 0) {
        BoundingBox bbox = new BoundingBox();
        for (int i = 0; i < selectedRows.length; ++i) {
          int selectedRow = selectedRows[i];
          ModelLocation.Count count = location.getCounts()[selectedRow];
          count.getBoundingBox(lower, upper);
          // The first row sets the box, and later rows stretch it by both corners. For example,
          // boxes (0,0,0)-(1,1,1) and (2,0,0)-(3,1,1) give (0,0,0)-(3,1,1).
          if (i == 0) {
            bbox.setLower(lower);
            bbox.setUpper(upper);
          } else {
            bbox.combine(lower);
            bbox.combine(upper);
          }
        }
        bbox.getLower(lower);
        bbox.getUpper(upper);
      } else {
        location.getBoundingBox(lower, upper);
      }
      
      // Every scene object is made visible before the camera is fitted to the box.
      Java3dPlugin.getInstance().getSceneModel().setAllVisible(true);
      Java3dPlugin.getInstance().getCamera().lookAtBox(lower, upper, true);
    }
  }
  
  /**
   * Accepts an entity when its parent model is in models. An empty set accepts nothing.
   */
  private static final class ModelFilter
      implements EntityFilterInterface {
    
    private static final long serialVersionUID = 1L;
    
    private final HashSet<SModel> models = new HashSet<>();
    
    @Override
    public boolean accept(final Entity entity) {
      return models.contains(entity.getParentModel());
    }
  }
  
  /**
   * Each of the three selection actions computes its increment from the table's selection when the
   * action runs, not when it is created.
   */
  private final static class SetRowsToSelectionAction
      extends SetToSelectionAction {
    
    private static final long serialVersionUID = 1L;
    
    private final LocationTable table;
    
    private SetRowsToSelectionAction(LocationTable table) {
      this.table = table;
      setEnabled(true);
    }
    
    @Override
    public Collection getIncrement() {
      return table.searchModels();
    }
  }
  
  private final static class AddRowsToSelectionAction
      extends AddToSelectionAction {
    
    private static final long serialVersionUID = 1L;
    
    private final LocationTable table;
    
    private AddRowsToSelectionAction(LocationTable table) {
      this.table = table;
      setEnabled(true);
    }
    
    @Override
    public Collection getIncrement() {
      return table.searchModels();
    }
  }
  
  private final static class RemoveRowsFromSelectionAction
      extends RemoveFromSelectionAction {
    
    private static final long serialVersionUID = 1L;
    
    private final LocationTable table;
    
    private RemoveRowsFromSelectionAction(LocationTable table) {
      this.table = table;
      setEnabled(true);
    }
    
    @Override
    public Collection getIncrement() {
      return table.searchModels();
    }
  }
  
  /**
   * Checks the license live on each run, rather than using the dialog's stored flag.
   */
  private final static class ZoomAction
      extends AbstractSafAction {
    
    private static final long serialVersionUID = 1L;
    
    private final LocationTable table;
    
    private ZoomAction(LocationTable table) {
      super("ZoomAction", SelectionPlugin.getInstance().getResources(),
          LicenseRequirement.FOR_ANY);
      
      this.table = table;
      setEnabled(true);
    }
    
    @Override
    public void performAction(ActionEvent event) {
      if (!LicenseRequirement.MODEL_LOCATION.isSatisfied()) {
        return;
      }
      
      table.zoomToSelection();
    }
  }
  
  private final static class ModelLocationTableModel
      extends DefaultTableModel {
    
    private final static long serialVersionUID = 1L;
    
    private final static String[] columnNames = {
        SelectionPlugin.getInstance().getString("ModelLocationDialog.MODEL"),
        SelectionPlugin.getInstance().getString("ModelLocationDialog.COUNT")};
    
    private final static Class<?>[] columnClasses = {SModel.class, Integer.class};
    
    /**
     * One row per count: the model in column 0 and its count in column 1, in the order of
     * getCounts.
     */
    private static Object[][] buildRowData(ModelLocation location) {
      ModelLocation.Count[] counts = location.getCounts();
      Object[][] rowData = new Object[counts.length][];
      for (int i = 0; i < counts.length; ++i) {
        rowData[i] = new Object[2];
        rowData[i][0] = counts[i].getModel();
        rowData[i][1] = counts[i].getCount();
      }
      return rowData;
    }
    
    private ModelLocationTableModel(ModelLocation location) {
      super(buildRowData(location), columnNames);
    }
    
    @Override
    public Class<?> getColumnClass(int index) {
      // Reporting SModel for column 0 lets the table use the cellRenderer registered for SModel.
      // Column 1 gets Integer handling.
      return columnClasses[index];
    }
  }
}
