package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.formula.Formula;
import com.renlerex.sae.formula.Reference;
import com.renlerex.sae.formula.ui.FormulaEditor;
import com.renlerex.sae.geometry.profile.ParametricProfileTypes;
import com.renlerex.sae.greenox.FilterTablePanel;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertyNameAndFormat;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SContains;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SElement;
import com.renlerex.sae.renlerex.construction.SMaterial;
import com.renlerex.sae.ui.Colors;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.RenlerexServiceLoader;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.javascript.JavaScriptUtils;
import com.renlerex.saf.core.javascript.ui.JavaScriptPane;
import com.renlerex.saf.core.ui.ColumnClassList;
import com.renlerex.saf.core.ui.ComboBoxKeySelectionManager;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationPlugin;
import com.renlerex.saf.plugins.compartmentationplugin.ui.QuantityTypes;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.properties.RelationPropertyReference;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ClassificationColumn;
import com.renlerex.saf.plugins.itoplugin.data.ComponentTypeColumn;
import com.renlerex.saf.plugins.itoplugin.data.CountColumn;
import com.renlerex.saf.plugins.itoplugin.data.CustomColorColumn;
import com.renlerex.saf.plugins.itoplugin.data.CustomColumn;
import com.renlerex.saf.plugins.itoplugin.data.IdentificationTypeColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumnType;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumnValueOperator;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.data.MaterialColumn;
import com.renlerex.saf.plugins.itoplugin.data.ProfileColumn;
import com.renlerex.saf.plugins.itoplugin.data.PropertyColumn;
import com.renlerex.saf.plugins.itoplugin.data.PropertySetColumn;
import com.renlerex.saf.plugins.itoplugin.data.RelationColumn;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.userdefinedrelationsplugin.RelationReference;
import com.renlerex.smc.api.info.Information;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.feature.NewFeatureManager;
import com.renlerex.util.ui.NoOptionPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@ExtensionInterface
final class ItoColumnDialog
    extends OkCancelDialog
    implements ActionListener
{
  // ~ Static fields/initializers ---------------------------------------------------------------

  private static final long serialVersionUID = 1L;

  /** The localized title of the ito dialog. */
  private static final String editDialogTitle =
    ItoPlugin.getInstance().getString("ItoColumnDialog.Edit.TITLE");

  private static final String newDialogTitle =
    ItoPlugin.getInstance().getString("ItoColumnDialog.New.TITLE");

  // ~ Instance fields --------------------------------------------------------------------------

  /** The panel containing all the controls. */
  private JPanel typeSettingsPanel = null;

  /** Panel with the radio buttons. */
  private JPanel columnTypePanel = null;

  /** Panel with the button description. */
  private JPanel descriptionPanel = null;

  /** The text area with the description of the current selection. */
  private HtmlEditorPanel descriptionTextArea;

  private int selectedColumnType = 0;

  private final ColumnSettingsPanel[] settingsPanels;

  private JRadioButton[] columnRadioButtons;

  private final ItoSettings settings;

  // ~ Private static methods -------------------------------------------------------------------

  private static String getDialogTitle(final ItoColumn column)
  {
    if (column == null)
      return newDialogTitle;

    final String shortenedName = Utils.shortenStringToMaxLength(column.getName(), 25);
    return editDialogTitle + " - " + shortenedName;
  }

  // ~ Constructors -----------------------------------------------------------------------------

  /**
   * Constructor.
   *
   * @param column The column to edit or null if the user is creating a completely new column.
   */
  ItoColumnDialog(final ItoColumn column, final ItoSettings settings)
  {
    super(getDialogTitle(column));
    this.settings = settings;

    Classification classification = null;
    final Collection<Classification> classifications =
      ClassificationPlugin.getInstance().getClassifications();
    if (!classifications.isEmpty()) {
      classification = classifications.iterator().next();
    }
    boolean includeScriptColumn = false;

    final ItoPlugin itoPlugin = ItoPlugin.getInstance();
    // Keep the order same as in enum.
    final List<ItoColumn> columns = new ArrayList<>();
    columns.add(new ComponentTypeColumn());
    columns.add(new CountColumn());
    columns.add(new IdentificationTypeColumn(IdentificationType.TYPE));
    columns.add(new IdentificationTypeColumn(IdentificationType.STOREY));
    columns.add(new PropertyColumn("area"));
    columns.add(new IdentificationTypeColumn(IdentificationType.WALL_SPACE_BOUNDARY_AREA));
    columns.add(new PropertySetColumn("Pset_WallCommon", "Reference", String.class));
    columns.add(new MaterialColumn());
    columns.add(new ProfileColumn());
    columns.add(
      new ClassificationColumn(classification != null ? classification.getName() : null));
    columns.add(new IdentificationTypeColumn(IdentificationType.ADDRESS));
    columns.add(new RelationColumn(RelationReference.getRelationReference(SContains.class, null),
      Entity.class));
    final PropertySetColumn formulaColumn = new PropertySetColumn("__FORMULA:EXCEL", "", Integer.class);
    formulaColumn.setName(itoPlugin.getString("ItoColumnDialog.Formula"));
    columns.add(formulaColumn);
    columns.add(new CustomColorColumn());

    if (JavaScriptUtils.isJavaScriptEditingEnabled()) {
      includeScriptColumn = true;
      columns.add(new PropertySetColumn("__SCRIPT:JS", """
          function getValue(row, components) {
          \treturn 0;
          }""",
        String.class));
    }

    columns.add(new CustomColumn());

    // The list, the panel list below and the radio buttons are parallel arrays: index i in each
    // refers to the same column type, and selectedColumnType indexes all three. Lookups by
    // ItoColumnType ordinal, such as HYPERLINK here and FORMULA for the radio button, hold only
    // while that order is kept.
    final ItoColumn[] columnArray = columns.toArray(new ItoColumn[columns.size()]);

    columnArray[ItoColumnType.HYPERLINK.ordinal()].setName(
      itoPlugin.getString("ItoColumnDialog.HyperlinkColumnPanel.NAME"));

    // Make the index column have the selected column type.
    if (column != null) {
      // This may replace one default entry in columnArray with the edited column. It therefore has
      // to run before the panels below are built from columnArray, or the panel would edit the
      // default instead.
      selectedColumnType = findColumnTypeIndex(column, includeScriptColumn, columnArray);
    }

    // Keep the order same as in enum.
    int i = 0;
    final List<ColumnSettingsPanel> panels = new ArrayList<>();
    // Each cast must match the class placed at the same index above. Inserting or moving an entry
    // in only one of the two lists throws ClassCastException here or pairs a panel with the wrong
    // column.
    panels.add(new ComponentTypeColumnPanel((ComponentTypeColumn)columnArray[i++]));
    panels.add(new CountColumnPanel((CountColumn)columnArray[i++]));
    panels.add(new IdentificationColumnPanel((IdentificationTypeColumn)columnArray[i++],
      IdentificationType.getIdentificationValues(), "IdentificationColumnPanel"));
    panels.add(new IdentificationColumnPanel((IdentificationTypeColumn)columnArray[i++],
      IdentificationType.getLocationValues(), "LocationColumnPanel"));
    panels.add(new QuantityColumnPanel((PropertyColumn)columnArray[i++]));
    panels.add(new IdentificationColumnPanel((IdentificationTypeColumn)columnArray[i++],
      IdentificationType.getSpaceBoundaryAreaValues(), "SpaceBoundaryAreasColumnPanel"));
    panels.add(new PropertySetColumnPanel((PropertySetColumn)columnArray[i++]));
    panels.add(new MaterialColumnPanel((MaterialColumn)columnArray[i++]));
    panels.add(new ProfileColumnPanel((ProfileColumn)columnArray[i++]));
    panels.add(new ClassificationColumnPanel((ClassificationColumn)columnArray[i++]));
    panels.add(new IdentificationColumnPanel((IdentificationTypeColumn)columnArray[i++],
      IdentificationType.getHyperlinkValues(), "HyperlinkColumnPanel"));
    panels.add(new RelationColumnPanel((RelationColumn)columnArray[i++]));
    panels.add(new FormulaColumnPanel((PropertySetColumn)columnArray[i++]));
    panels.add(new CustomColorColumnPanel((CustomColorColumn)columnArray[i++]));

    // The script panel is added only when its column was added above. All later panels then sit
    // one index further on than when scripting is disabled.
    if (includeScriptColumn) {
      panels.add(new ScriptColumnPanel((PropertySetColumn)columnArray[i++]));
    }
    panels.add(new CustomColumnPanel((CustomColumn)columnArray[i++]));

    settingsPanels = panels.toArray(new ColumnSettingsPanel[panels.size()]);

    initialize();
  }

  // ~ Methods ----------------------------------------------------------------------------------

  private int findColumnTypeIndex(final ItoColumn column,
                                  final boolean includeScriptColumn,
                                  final ItoColumn[] columnArray)
  {
    int index = 0;
    // The class test is exact, so a subclass of IdentificationTypeColumn falls through to the
    // later branches. The four identification panels share one column class, so the column's own
    // type decides which panel opens.
    if (column.getClass() == IdentificationTypeColumn.class) {
      final IdentificationTypeColumn itColumn = (IdentificationTypeColumn)column;
      switch (itColumn.getColumnType()) {
        case IDENTIFICATION -> index = ItoColumnType.IDENTIFICATION.ordinal();
        case LOCATION -> index = ItoColumnType.LOCATION.ordinal();
        case SPACE_BOUNDARY_VALUES -> index = ItoColumnType.SPACE_BOUNDARY_AREAS.ordinal();
        case HYPERLINK -> index = ItoColumnType.HYPERLINK.ordinal();
        default -> throw new IllegalArgumentException(
          "Unsupported column type: " + itColumn.getColumnType());
      }
    }
    else if (column.isScripted() && includeScriptColumn) {
      index = ItoColumnType.JAVASCRIPT.ordinal();
    }
    else if (column.isFormula()) {
      index = ItoColumnType.FORMULA.ordinal();
    }
    else {
      // Find first panel of the same class.
      for (int i = 0; i < columnArray.length; ++i) {
        if (column.getClass() == columnArray[i].getClass()) {
          index = i;
          break;
        }
      }
    }

    // Make sure that the panel has the correct column.
    if (columnArray[index].getClass() == column.getClass()) {
      columnArray[index] = column;
    }
    return index;
  }

  /**
   * Checks if the constraints are valid and closes the dialog.
   */
  @Override
  protected void okPressed()
  {
    // The dialog closes only when the selected panel's validation passes. Each panel reports its
    // own errors and moves focus to the offending control.
    if (settingsPanels[selectedColumnType].validateSettings()) {
      super.okPressed();
    }
  }

  /**
   * Applies the settings of the selected panel to its column and returns that column.
   *
   * @return The edited column.
   */
  ItoColumn getEditedColumn()
  {
    // applyToColumn writes the control values into the panel's column, which is the caller's
    // column when editing. Only the selected panel is applied, and the settings of other panels
    // are discarded.
    settingsPanels[selectedColumnType].applyToColumn();
    return settingsPanels[selectedColumnType].getColumn();
  }

  @Override
  public void actionPerformed(final ActionEvent evt)
  {
    final JRadioButton[] columnRadioButtons = getColumnRadioButtons();
    for (int i = 0; i < columnRadioButtons.length; ++i) {
      if (columnRadioButtons[i].isSelected()) {
        selectedColumnType = i;
        break;
      }
    }
    // The radio button text doubles as the CardLayout card name. Button texts must therefore be
    // distinct: a repeated name makes CardLayout map it to the panel added later.
    getDescriptionTextArea().setText(settingsPanels[selectedColumnType].getShortDescription());
    ((CardLayout)getTypeSettingsPanel().getLayout()).show(getTypeSettingsPanel(),
      getColumnRadioButtons()[selectedColumnType].getText());

    // Add focus to the name field to signify that radio button selection has changed.
    if (selectedColumnType == ItoColumnType.FORMULA.ordinal()) {
      ((FormulaColumnPanel)settingsPanels[selectedColumnType]).formulaEditor.requestFocus();
    }
    else {
      // Every other panel has a name field, but the formula panel gets focus on its editor
      // instead.
      settingsPanels[selectedColumnType].nameField.requestFocus();
    }
  }

  /**
   * Fills the dialog with the preferred editor controls.
   */
  @Override
  protected JComponent getCustomComponent()
  {
    final GridBagConstraints leftPanelConstraints = new GridBagConstraints();
    leftPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    leftPanelConstraints.fill = GridBagConstraints.BOTH;
    leftPanelConstraints.gridx = 0;
    leftPanelConstraints.gridy = 0;
    leftPanelConstraints.weighty = 1;
    // The type list spans both rows on the right, so it stands beside both the settings card and
    // the description.
    leftPanelConstraints.gridheight = 2;
    leftPanelConstraints.insets = new Insets(0, 0, 0, 0);

    final GridBagConstraints rightPanelConstraints = new GridBagConstraints();
    rightPanelConstraints.anchor = GridBagConstraints.NORTHWEST;
    rightPanelConstraints.fill = GridBagConstraints.BOTH;
    rightPanelConstraints.gridx = 1;
    rightPanelConstraints.gridy = 0;
    rightPanelConstraints.weightx = 1;
    rightPanelConstraints.weighty = 1;
    rightPanelConstraints.insets = new Insets(0, Theme.getInset(), 0, 0);

    // This local grid panel shadows the field of the same name. The field holds the card panel
    // returned by getTypeSettingsPanel().
    final JPanel typeSettingsPanel = new JPanel(new GridBagLayout());
    typeSettingsPanel.add(getColumnTypePanel(), leftPanelConstraints);
    typeSettingsPanel.add(getTypeSettingsPanel(), rightPanelConstraints);

    rightPanelConstraints.gridy = 1;
    // The description row gets no extra height, so any spare vertical space goes to the settings
    // card above it.
    rightPanelConstraints.weighty = 0;
    rightPanelConstraints.insets = new Insets(Theme.getInset(), Theme.getInset(), 0, 0);
    typeSettingsPanel.add(getDescriptionPanel(), rightPanelConstraints);
    return typeSettingsPanel;
  }

  /**
   * Returns a text area with the description of the currently selected choice.
   *
   * @return The text area.
   */
  private HtmlEditorPanel getDescriptionTextArea()
  {
    if (descriptionTextArea == null) {
      descriptionTextArea = new HtmlEditorPanel(false); // not editable
      descriptionTextArea.setMinimumSize(new Dimension(50, 50));
      descriptionTextArea.setFont(new JLabel().getFont()); // get the font from the label
      descriptionTextArea.setOpaque(false);
      descriptionTextArea.getScrollPane().setBorder(null);
      descriptionTextArea.getTextPane().setOpaque(false);
      descriptionTextArea.getScrollPane().setOpaque(false);
      descriptionTextArea.setBorder(BorderFactory.createEmptyBorder(
        Theme.getInset(), Theme.getDoubleInset(), Theme.getInset(), Theme.getDoubleInset()));
      // This lazy initializer reads settingsPanels, so it must not run before the constructor has
      // filled that array.
      final String shortDescription = settingsPanels[selectedColumnType].getShortDescription();
      descriptionTextArea.setText(shortDescription);
    }
    return descriptionTextArea;
  }

  /**
   * Creates a panel with radio buttons in it. The title of the panel is read from the resource.
   */
  private JPanel getColumnTypePanel()
  {
    if (columnTypePanel == null) {
      columnTypePanel = new JPanel(new GridBagLayout());
      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.ColumnType");
      columnTypePanel.setBorder(BorderFactory.createTitledBorder(title));

      final JRadioButton[] columnTypes = getColumnRadioButtons();
      GridBagConstraints radioConstraints;
      for (int i = 0; i < columnTypes.length; i++) {
        radioConstraints = new GridBagConstraints();
        radioConstraints.anchor = GridBagConstraints.NORTHWEST;
        radioConstraints.fill = GridBagConstraints.HORIZONTAL;
        radioConstraints.weightx = 1;
        radioConstraints.weighty = (i < (columnTypes.length - 1)) ? 0 : 1; // last one pushes the
        // others up
        radioConstraints.gridx = 0;
        radioConstraints.gridy = i;
        radioConstraints.insets = new Insets(Theme.getInset(), 0, Theme.getInset(), 0);

        columnTypePanel.add(columnTypes[i], radioConstraints);
      }
    }
    return columnTypePanel;
  }

  /**
   * Returns the panel containing the description text area, using a BorderLayout so that it can
   * be expanded in two dimensions.
   *
   * @return The description panel.
   */
  private JPanel getDescriptionPanel()
  {
    if (descriptionPanel == null) {
      descriptionPanel = new JPanel(new BorderLayout());
      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.ColumnDescription");
      descriptionPanel.setBorder(BorderFactory.createTitledBorder(title));

      descriptionPanel.add(getDescriptionTextArea(), BorderLayout.CENTER);
    }
    return descriptionPanel;
  }

  /**
   * Returns the panel inside the "Settings" border, which contains the controls for setting the
   * type specific options.
   *
   * @return The configured panel with a CardLayout.
   */
  private JPanel getTypeSettingsPanel()
  {
    if (typeSettingsPanel == null) {
      final CardLayout layout = new CardLayout();
      typeSettingsPanel = new JPanel(layout);
      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.ColumnSettings");
      typeSettingsPanel.setBorder(BorderFactory.createTitledBorder(title));

      for (int i = 0; i < settingsPanels.length; i++) {
        // Cards are named by the radio button texts, which actionPerformed and the line below use
        // to switch cards.
        typeSettingsPanel.add(settingsPanels[i], getColumnRadioButtons()[i].getText());
      }

      layout.show(typeSettingsPanel, getColumnRadioButtons()[selectedColumnType].getText());
    }
    return typeSettingsPanel;
  }

  /**
   * Creates radio buttons for all possible options. The button title is the name of the panel
   * associated with it.
   */
  private JRadioButton[] getColumnRadioButtons()
  {
    if (columnRadioButtons == null) {
      final ButtonGroup group = new ButtonGroup();
      columnRadioButtons = new JRadioButton[settingsPanels.length];
      for (int i = 0; i < columnRadioButtons.length; i++) {
        final String key = settingsPanels[i].getButtonText();
        // Only the button at the FORMULA index gets the "new" marker. This relies on the panel
        // order matching ItoColumnType.
        columnRadioButtons[i] = (i == ItoColumnType.FORMULA.ordinal()) ?
          new RadioButtonWithNewText(key) :
          new JRadioButton(key);
        columnRadioButtons[i].addActionListener(this);
        columnRadioButtons[i].setFocusPainted(false);
        group.add(columnRadioButtons[i]);
      }
      // The initial selection follows the type found for the edited column, or index 0 for a new
      // column.
      columnRadioButtons[selectedColumnType].setSelected(true);
    }
    return columnRadioButtons;
  }

  // ~ Inner Classes ----------------------------------------------------------------------------

  /**
   * A radio button that paints a "new" marker at its right edge until the feature has been used.
   */
  private static class RadioButtonWithNewText
    extends JRadioButton
  {
    private static final long serialVersionUID = 1L;

    /**
     * The flag is read once per button instance. After that, each click refreshes it from
     * featureUsed, so the marker disappears once the manager stops treating the feature as new.
     */
    private boolean isNew = NewFeatureManager.isNewFeature("ito-column-dialog", 3);

    RadioButtonWithNewText(final String text)
    {
      super(text);
      addActionListener(evt -> isNew = NewFeatureManager.featureUsed("ito-column-dialog", 3));
    }

    @Override
    protected void paintComponent(final Graphics g)
    {
      super.paintComponent(g);
      if (!isNew) {
        return;
      }
      final String newText = SaeRes.getString("New");
      // No marker is drawn when the resource is missing.
      if (newText == null) {
        return;
      }
      final String markerText = newText.toUpperCase(Locale.getDefault());
      final Graphics2D g2d = (Graphics2D)g;
      g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
        RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      g2d.setColor(Colors.getColor("New.TextColor"));
      final Rectangle2D textBounds = g2d.getFontMetrics().getStringBounds(markerText, g2d);
      // The text ends 5 px before the right edge and is centred vertically. For example, a height
      // of 24, a text height of 16 and an ascent of 12 give a baseline at (24 - 16) / 2 + 12 = 16.
      g2d.drawString(markerText, getWidth() - 5 - (int)textBounds.getWidth(),
        (getHeight() - (int)textBounds.getHeight()) / 2 + g2d.getFontMetrics().getAscent());
    }
  }

  /**
   * The base type for GUI components tailored for editing properties based on the different
   * subclasses of {@link ItoColumn}.
   */
  private abstract class ColumnSettingsPanel
    extends JPanel
    implements ItemListener, ChangeListener
  {
    private static final long serialVersionUID = 1L;

    /** The column that is being edited. */
    private final ItoColumn column;

    /** The control for editing the name of the column. */
    private JTextField nameField;

    /** The control for editing the use of grouping for the column. */
    private final JCheckBox groupingCheckBox;

    /** The control for editing the operator for a grouped column. */
    private final JComboBox<ItoColumnValueOperator> operatorComboBox;

    /** The control for editing the sorting order for the column. */
    private final JComboBox<String> sortingComboBox;

    /** The control for editing if the data should be editable. */
    private final JCheckBox editableCheckBox;

    /** The combo box for selecting the referred column from all others. */
    private final JComboBox<ItoColumn> referredColumnComboBox;

    private final JLabel nameLabel;

    private final JLabel groupingLabel;

    private final JLabel operatorLabel;

    private final JLabel sortingLabel;

    private final JLabel editableLabel;

    private final JLabel referredLabel;

    /** Column constraint for use with {@link #addRow(JLabel, JComponent, boolean)}. */
    private final GridBagConstraints left;

    /** Column constraint for use with {@link #addRow(JLabel, JComponent, boolean)}. */
    private final GridBagConstraints right;

    /**
     * Constructor.
     *
     * @param column The column that is being edited.
     */
    private ColumnSettingsPanel(final ItoColumn column)
    {
      this.column = column;

      final ItoPlugin itoPlugin = ItoPlugin.getInstance();
      // The name field and radio button text.
      nameField = new JTextField(column.getName());

      // Grouping.
      groupingCheckBox = new JCheckBox("", column.isUsedInGrouping());
      // set the tool tip for both, the label and the check box
      final String groupingToolTip = itoPlugin.getString("ItoColumnDialog.Grouping.Tooltip");
      getGroupingCheckBox().setToolTipText(groupingToolTip);
      getGroupingCheckBox().addItemListener(evt -> updateGroupingState());

      // Editable.
      editableCheckBox = new JCheckBox("", column.isEditable());

      // Disable grouping if so requested in settings
      getGroupingCheckBox().setEnabled(settings.isUseGrouping());
      getGroupingCheckBox().setFocusable(false);
      // Operator.
      operatorComboBox = new JComboBox<>(ItoColumnValueOperator.values());
      getOperatorComboBox().setEnabled(settings.isUseGrouping());
      if (column.getOperator() != null) {
        getOperatorComboBox().setSelectedItem(column.getOperator());
      }

      // Sort order.
      final String[] sortingValues = new String[] {"ItoColumnDialog.SortAscending",
                                                   "ItoColumnDialog.SortDescending"};
      sortingComboBox = new JComboBox<>(sortingValues);
      sortingComboBox.setSelectedItem(
        column.isAscending() ? "ItoColumnDialog.SortAscending" :
        "ItoColumnDialog.SortDescending");
      sortingComboBox.setKeySelectionManager(new ComboBoxKeySelectionManager(sortingComboBox));

      // Localize the sorting selections.
      sortingComboBox.setRenderer(new DefaultListCellRenderer()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(
          final JList list,
          final Object value,
          final int index,
          final boolean isSelected,
          final boolean cellHasFocus)
        {
          return super.getListCellRendererComponent(list,
            ItoPlugin.getInstance().getString(value.toString()),
            index,
            isSelected,
            cellHasFocus);
        }
      });

      // Referred column.
      final List<ItoColumn> columns = settings.getColumns();
      // Only columns that this column accepts as referable are offered. The null entry appended at
      // the end stands for "no referred column".
      final Vector<ItoColumn> referableColumnVector =
        columns.
          stream().
          filter(column::isReferableColumn).
          collect(Collectors.toCollection(Vector::new));
      referableColumnVector.add(null);
      referredColumnComboBox = new JComboBox<>(referableColumnVector);
      final ItoColumn referencedColumn = column.getReferredColumn();

      // A referred column that is no longer among the settings' columns is shown as null, so
      // applying the panel clears the reference.
      if (columns.contains(referencedColumn)) {
        referredColumnComboBox.setSelectedItem(referencedColumn);
      }
      else {
        referredColumnComboBox.setSelectedItem(null);
      }
      referredColumnComboBox.addItemListener(this);
      // The combo box and its label are enabled only when there is at least one real choice
      // besides the null entry.
      referredColumnComboBox.setEnabled(referableColumnVector.size() > 1);

      nameLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Name"));
      operatorLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Function"));
      groupingLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Grouping"));
      // tool tip on label
      groupingLabel.setToolTipText(itoPlugin.getString("ItoColumnDialog.Grouping.Tooltip"));
      sortingLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Sorting"));
      editableLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Editable"));
      referredLabel = new JLabel(itoPlugin.getString("ItoColumnDialog.Referred"));
      referredLabel.setEnabled(referableColumnVector.size() > 1);
      new JLabel(itoPlugin.getString("ItoColumnDialog.Editable"));
      setLayout(new GridBagLayout());
      left = new GridBagConstraints();
      left.anchor = GridBagConstraints.NORTHWEST;
      left.fill = GridBagConstraints.HORIZONTAL;
      left.gridx = 0;
      left.gridy = 0;
      left.insets = new Insets(Theme.getInset(), Theme.getDoubleInset(), Theme.getInset(), 0);

      right = new GridBagConstraints();
      right.anchor = GridBagConstraints.NORTHWEST;
      right.fill = GridBagConstraints.HORIZONTAL;
      right.gridx = 1;
      right.gridy = 0;
      right.weightx = 1;
      right.insets =
        new Insets(Theme.getInset(), Theme.getInset(), Theme.getInset(), Theme.getDoubleInset());
      // This sets the operator state to match the initial grouping checkbox value.
      updateGroupingState();
    }

    /**
     * Performs a validity check on the settings before closing the dialog. A derived class can
     * choose to extend this behavior.
     *
     * @return true if the settings are valid, otherwise false.
     */
    boolean validateSettings()
    {
      // Whitespace-only names pass, since only null and empty text are rejected.
      if (nameField.getText() != null && !nameField.getText().isEmpty()) {
        return true;
      }
      else {
        NoOptionPane.showMessageDialog(ColumnSettingsPanel.this,
          ItoPlugin.getInstance().getString("ItoColumnDialog.EmptyName.Msg"),
          ItoPlugin.getInstance().getString("ItoColumnDialog.EmptyName.Title"),
          JOptionPane.ERROR_MESSAGE);
        nameField.requestFocus();
        return false;
      }
    }

    /**
     * Returns the short description of this panel. Defaults to a resource binding based on the
     * panel name.
     *
     * @return The short description.
     */
    protected String getShortDescription()
    {
      return ItoPlugin.getInstance().getString(
        "ItoColumnDialog." + getClass().getSimpleName() + ".SHORT_DESCRIPTION");
    }

    /**
     * Returns the radio button text of this panel. Defaults to a resource binding based on the
     * panel name.
     *
     * @return The button text.
     */
    protected String getButtonText()
    {
      // The result is also the CardLayout card name, so it must differ between panels.
      return ItoPlugin.getInstance().getString(
        "ItoColumnDialog." + getClass().getSimpleName() + ".NAME");
    }

    /**
     * Adds a row to the GridBagLayout with the given two components. The left one is usually a
     * label, the right one might be anything and is expanded horizontally.
     * <p>
     * A {@link JScrollPane} on the right is expanded in both directions, and spans both columns
     * when there is no left component.
     * 
     * @param left The left component, usually a {@link JLabel}.
     * @param right The right component.
     * @param expandVertically True if the row should expand with the dialog, false otherwise.
     */
    protected void addRow(final JLabel left, final JComponent right, final boolean expandVertically)
    {
      // The two constraint objects are shared across rows and changed for each call. GridBagLayout
      // copies the constraints on add, so rows already added keep their own values.
      final boolean expandOnRightOnly = (right instanceof JScrollPane);
      if (expandOnRightOnly) {
        this.right.fill = GridBagConstraints.BOTH;
        // A scroll pane without a label starts in column 0 and spans both columns.
        this.right.gridwidth = (left != null) ? 1 : 2;
        this.right.insets.left = Theme.getDoubleInset();
        this.right.gridx = (left != null) ? 1 : 0;
      }
      else {
        this.right.fill = GridBagConstraints.HORIZONTAL;
        this.right.gridwidth = 1;
        this.right.gridx = 1;
        this.right.insets.left = Theme.getInset();
      }

      if (expandVertically) {
        this.left.weighty = 1;
        this.right.weighty = 1;
      }
      else {
        this.left.weighty = 0;
        this.right.weighty = 0;
      }

      if (left != null) {
        add(left, this.left);
      }

      if (right != null) {
        // Every right-hand component is given a preferred width of 300, so the rows line up at the
        // same width.
        Ui.setPreferredWidth(right, 300);
        add(right, this.right);
      }

      // Need to go to the next row for the next call.
      this.left.gridy++;
      this.right.gridy++;
    }

    /**
     * When a referred column is selected, its name is appended in parentheses. For example, "Area"
     * with a referred column named "Wall" gives "Area (Wall)". The selection is read at call time,
     * so changing the referred column alone does not rename.
     */
    protected void setNameFieldText(final String name)
    {
      final ItoColumn referencedColumn = (ItoColumn)referredColumnComboBox.getSelectedItem();

      final String nameText = (referencedColumn != null) ?
        (name + " (" + referencedColumn.getName() + ")") :
        name;

      nameField.setText(nameText);
    }

    protected void addNameRow()
    {
      // Add name to the list.
      addRow(nameLabel, nameField, false);
    }

    /**
     * Adds the row with a combo box for selecting the referred column. The referred column can be
     * null which means that this column does not have an existing column to refer to.
     */
    protected void addReferredRow()
    {
      addRow(referredLabel, referredColumnComboBox, false);
    }

    /**
     * Adds the row with the grouping checkbox.
     *
     * @param expandVertically True if the grouping field should expand.
     */
    protected void addGroupingRow(final boolean expandVertically)
    {
      // Add a grouping checkbox to the list.
      addRow(groupingLabel, getGroupingCheckBox(), expandVertically);
    }

    /**
     * Adds the row with the operation combo box. The row expands vertically.
     */
    protected void addOperatorRow()
    {
      addRow(getOperatorLabel(), getOperatorComboBox(), true);
    }

    /**
     * Adds the sorting order combo box.
     *
     * @param expandVertically True if the sorting field should expand.
     */
    protected void addSortingRow(final boolean expandVertically)
    {
      addRow(sortingLabel, sortingComboBox, expandVertically);
    }

    /**
     * Adds the checkbox for setting if the data can be edited.
     */
    protected void addEditableRow(final boolean expandVertically)
    {
      addRow(editableLabel, editableCheckBox, expandVertically);
    }

    @Override
    public void stateChanged(final ChangeEvent e)
    {
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
    }

    /**
     * Updates the state of the controls that take effect when grouping is selected.
     */
    protected void updateGroupingState()
    {
      // A grouped column shows its values directly, so the aggregate operator is disabled whenever
      // the grouping checkbox is ticked. Nothing changes when grouping is off in the settings.
      if (settings.isUseGrouping()) {
        final boolean enabled = !getGroupingCheckBox().isSelected();
        getOperatorLabel().setEnabled(enabled);
        getOperatorComboBox().setEnabled(enabled);
      }
    }

   /**
     * Applies the controls settings to the column that was specified in the constructor. Can be
     * overridden to handle the specific changes that the derived class knows about.
     */
    protected void applyToColumn()
    {
      getColumn().setName(nameField.getText());
      getColumn().setGrouping(getGroupingCheckBox().isSelected());
      getColumn().setEditable(editableCheckBox.isSelected());
      getColumn().setOperator((ItoColumnValueOperator)getOperatorComboBox().getSelectedItem());
      // This is a reference comparison. It relies on the combo box items being the same string
      // literal instances created in the constructor.
      getColumn().setAscending("ItoColumnDialog.SortAscending" == sortingComboBox.getSelectedItem());
      // A null selection clears the referred column.
      getColumn().setReferredColumn((ItoColumn)referredColumnComboBox.getSelectedItem());
    }

    public ItoColumn getColumn()
    {
      return column;
    }

    JCheckBox getGroupingCheckBox()
    {
      return groupingCheckBox;
    }

    JComboBox<ItoColumnValueOperator> getOperatorComboBox()
    {
      return operatorComboBox;
    }

    JLabel getOperatorLabel()
    {
      return operatorLabel;
    }
  }

  private final class ComponentTypeColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private ComponentTypeColumnPanel(final ComponentTypeColumn column)
    {
      super(column);
      addNameRow();
      addSortingRow(false);
      addGroupingRow(true);
    }
  }

  private final class CountColumnPanel
    extends ColumnSettingsPanel
  {

    private static final long serialVersionUID = 1L;

    private CountColumnPanel(final CountColumn column)
    {
      super(column);
      addNameRow();
      addSortingRow(true);
    }
  }

  private final class CustomColumnPanel
    extends ColumnSettingsPanel
  {

    private static final long serialVersionUID = 1L;

    private final JComboBox<InformationOption> customItoEditor;

    private CustomColumnPanel(final CustomColumn column)
    {
      super(column);
      // Options come from the service loader each time loadOptions() is called. The stored
      // information is matched to an option by unique id through InformationOption.equals.
      customItoEditor = new JComboBox<>(InformationOption.loadOptions());

      // Select the stored information, if any.
      final Information<?> storedIto = column.getInformation();
      if (storedIto != null) {
        customItoEditor.setSelectedItem(new InformationOption(storedIto));
      }
      customItoEditor.addActionListener(new ActionListener()
      {
        @Override
        public void actionPerformed(final ActionEvent evt)
        {
          // Show the operator row if the selected ito is numeric.
          if (((InformationOption)customItoEditor.getSelectedItem()).information.getType()
            .isNumberType()) {
            addGroupingRow(false);
            addOperatorRow();
            updateGroupingState();
          }
          else {
            remove(getOperatorLabel());
            remove(getOperatorComboBox());
            addGroupingRow(true);
          }
          updateUI();
        }
      });

      customItoEditor.addItemListener(this);

      // Add name to the list.
      addNameRow();
      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.Custom");
      addRow(new JLabel(title), customItoEditor, false);
      addSortingRow(false);

      // When nothing is stored, the first loaded option decides the initial rows, because it is
      // what the combo box shows. With no options at all, only the grouping row is added.
      if ((storedIto == null && !InformationOption.loadOptions().isEmpty() &&
           InformationOption.loadOptions().get(0).information.getType().isNumberType()) ||
          (storedIto != null && storedIto.getType().isNumberType())) {
        addGroupingRow(false);
        addOperatorRow();
        updateGroupingState();
      }
      else {
        addGroupingRow(true);
      }
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final InformationOption infoOption = (InformationOption)customItoEditor.getSelectedItem();
      // With no selection the stored information is left unchanged.
      if (infoOption != null) {
        ((CustomColumn)getColumn()).setInformation(infoOption.information);
      }
    }

  }

  /**
   * Wraps an {@link Information} so that the combo box shows its name.
   */
  private static class InformationOption
  {
    private final Information<?> information;

    private InformationOption(final Information<?> information)
    {
      this.information = information;
    }

    @Override
    public String toString()
    {
      return information.getName();
    }

    @Override
    public int hashCode()
    {
      return information.hashCode();
    }

    @Override
    public boolean equals(final Object obj)
    {
      if (this == obj) {
        return true;
      }
      else if (obj == null) {
        return false;
      }
      else if (getClass() != obj.getClass()) {
        return false;
      }

      final InformationOption other = (InformationOption)obj;
      // Equality uses the information's unique id, so a freshly wrapped stored information selects
      // the matching loaded option.
      return this.information.getUniqueId().equals(other.information.getUniqueId());
    }

    private static Vector<InformationOption> loadOptions()
    {
      final Vector<InformationOption> result = new Vector<>();
      for (Information<?> information : RenlerexServiceLoader.loadInformations()) {
        result.add(new InformationOption(information));
      }
      return result;
    }
  }

  /**
   * Panel showing the choices of different identification options in a combo box. The options
   * are supposed to be from an enumeration.
   */
  private final class IdentificationColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    /** Combo box for selecting the identifier to use. */
    private final JComboBox<IdentificationType> identificationEditor;

    /**
     * All four identification variants share this class, so this key replaces the simple class
     * name in the resource keys, as in "ItoColumnDialog.LocationColumnPanel.NAME". It also keeps
     * their card names distinct.
     */
    private final String classNameKey;

    /**
     * Constructor.
     *
     * @param column The {@link IdentificationTypeColumn} to edit.
     * @param identificationValues The values supported for the type.
     * @param classNameKey The name of the static class as expected by {@link #getShortDescription()}, for things to
     *        work properly.
     */
    private IdentificationColumnPanel(final IdentificationTypeColumn column,
                                      final com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType[] identificationValues,
                                      final String classNameKey)
    {
      super(column);
      identificationEditor = new JComboBox<>(identificationValues);
      this.classNameKey = classNameKey;
      identificationEditor.setSelectedItem(column.getIdentificationType());
      identificationEditor.addItemListener(this);
      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.Identification");
      // Add name to the list.
      addNameRow();
      addReferredRow();
      addRow(new JLabel(title), identificationEditor, false);
      addSortingRow(false);
      addGroupingRow(true);
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final IdentificationType editedIt = (IdentificationType)identificationEditor.getSelectedItem();
      ((IdentificationTypeColumn)getColumn()).setIdentificationType(editedIt);
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);

      // Choosing an identifier renames the column after it, through setNameFieldText so that any
      // referred column suffix is kept.
      if (identificationEditor.getSelectedItem() != null) {
        setNameFieldText(identificationEditor.getSelectedItem().toString());
      }
    }

    @Override
    protected String getShortDescription()
    {
      return ItoPlugin.getInstance().getString("ItoColumnDialog." + classNameKey + ".SHORT_DESCRIPTION");
    }

    @Override
    protected String getButtonText()
    {
      return ItoPlugin.getInstance().getString("ItoColumnDialog." + classNameKey + ".NAME");
    }
  }

  /**
   * A panel for editing quantity based columns.
   */
  private final class QuantityColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JComboBox<String> quantityEditor;

    /**
     * Constructor.
     *
     * @param column The {@link PropertyColumn} to edit.
     */
    private QuantityColumnPanel(final PropertyColumn column)
    {
      super(column);
      // The items are quantity type keys. The renderer shows localized names, and the selected key
      // is what is stored in the column.
      quantityEditor = new JComboBox<>(QuantityTypes.getValues());
      quantityEditor.setSelectedItem(column.getFieldName());
      quantityEditor.addItemListener(this);
      // Localize the entry names.
      quantityEditor.setRenderer(new DefaultListCellRenderer()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(final JList list,
                                                      Object value,
                                                      final int index,
                                                      final boolean isSelected,
                                                      final boolean cellHasFocus)
        {
          if (value instanceof String) {
            value = QuantityTypes.getLocalizedName((String)value);
          }

          return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
      });

      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.Quantity");
      // Add name to the list.
      addNameRow();
      addReferredRow();
      addRow(new JLabel(title), quantityEditor, false);
      addSortingRow(false);
      addGroupingRow(false);
      addOperatorRow();
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final String quantityType = (String)quantityEditor.getSelectedItem();
      ((PropertyColumn)getColumn()).setFieldName(quantityType);
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);
      final String quantityType = (String)quantityEditor.getSelectedItem();
      // Column names come from the values, so update that together with the type combo box.
      if (quantityType != null) {
        final String quantityName = QuantityTypes.getLocalizedName(quantityType);
        setNameFieldText(quantityName);
      }
    }
  }

  /**
   * The GUI components for editing {@link PropertySetColumn} columns (i.e. property values).
   */
  private final class PropertySetColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    /**
     * The map goes from property set name to the property names found under it in the model,
     * sorted by the TreeSet order.
     */
    private final HashMap<String, TreeSet<PropertyNameAndFormat>> propertyNamesMap =
      new HashMap<>(101);

    private final JComboBox<String> psetNameEditor;

    private final JComboBox<PropertyNameAndFormat> propertyNameEditor;

    private final ColumnClassList columnClassEditor;

    /**
     * Constructor.
     *
     * @param column The {@link PropertySetColumn} to edit.
     */
    private PropertySetColumnPanel(final PropertySetColumn column)
    {
      super(column);
      collectPropertySets();

      final Set<String> propertySetNames = propertyNamesMap.keySet();
      final String[] psetNameArray =
        propertySetNames.toArray(new String[propertySetNames.size()]);
      // Set names are sorted so that the list is stable. The first set only seeds the property
      // list until loadPropertyNames below replaces it with the column's own set.
      Arrays.sort(psetNameArray);

      final TreeSet<PropertyNameAndFormat> propertyNames = (psetNameArray.length > 0) ?
        propertyNamesMap.get(psetNameArray[0]) :
        new TreeSet<>();

      // Combo box for selecting the property set name.
      psetNameEditor = new JComboBox<>(psetNameArray);
      // Both combo boxes are editable, so their selection may be a typed String rather than a list
      // item. applyToColumn and findPropertyNameAndFormat handle both.
      psetNameEditor.setEditable(true);
      psetNameEditor.setSelectedItem(column.getPropertySetName());
      psetNameEditor.addItemListener(this);

      // Combo box for selecting property name.
      propertyNameEditor = new JComboBox<>(
        propertyNames.toArray(new PropertyNameAndFormat[propertyNames.size()]));
      propertyNameEditor.setEditable(true);
      loadPropertyNames(column.getPropertySetName());
      final PropertyNameAndFormat pnf =
        new PropertyNameAndFormat(column.getPropertyName(), column.getColumnClass());
      // The property name is paired with the column's stored class, so a name listed with another
      // format is shown as a separate value.
      propertyNameEditor.setSelectedItem(pnf);
      propertyNameEditor.addItemListener(this);

      // Combo box for selecting the format.
      columnClassEditor = new ColumnClassList(column.getColumnClass(), true, true);
      columnClassEditor.addItemListener(evt -> {
        // The column class determines the validity of the grouping operators, so update them.
        updateGroupingState();
        // The selected column class does not need to be set to the column yet, because it's
        // checked only when applyToColumn() is called, and that uses the current value of the
        // combo box.
      });

      final String psetTitle = Application.getResources().getString("ItoColumnDialog.PropertySetName");
      final String propertyTitle = Application.getResources().getString("ItoColumnDialog.PropertyName");
      final String formatTitle = Application.getResources().getString("ItoColumnDialog.Format");

      addNameRow();
      addReferredRow();
      addRow(new JLabel(psetTitle), psetNameEditor, false);
      addRow(new JLabel(propertyTitle), propertyNameEditor, false);
      addRow(new JLabel(formatTitle), columnClassEditor, false);
      addSortingRow(false);
      addGroupingRow(false);
      addOperatorRow();
      updateGroupingState();
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final String psetName = (String)psetNameEditor.getSelectedItem();
      final PropertyNameAndFormat pnf = (PropertyNameAndFormat)propertyNameEditor.getSelectedItem();
      final String propertyName = ((pnf != null) ? pnf.getName() : null);
      final PropertySetColumn psetColumn = (PropertySetColumn)getColumn();
      // Null selections are stored as empty strings, never null.
      psetColumn.setPropertySetName((psetName != null) ? psetName : "");
      psetColumn.setPropertyName((propertyName != null) ? propertyName : "");
      psetColumn.setColumnClass((Class<?>)columnClassEditor.getSelectedItem());
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);
      final String selectedPropertySetName =
        (psetNameEditor.getSelectedItem() == null) ? "" : (String)psetNameEditor.getSelectedItem();
      // Changing the set reloads its property names and selects the first one, if any. A set name
      // that is not in the model leaves the list empty.
      if (evt.getSource() == psetNameEditor) {
        // A new property set selection, update the names in the second combobox box.
        loadPropertyNames(selectedPropertySetName);
        if (propertyNameEditor.getItemCount() > 0) {
          propertyNameEditor.setSelectedIndex(0);
        }
      }
      final PropertyNameAndFormat pnf =
        findPropertyNameAndFormat(propertyNameEditor.getSelectedItem());

      // Set the column name to a value that might suit the user.
      setNameFieldText((pnf == null) ? selectedPropertySetName : selectedPropertySetName + "." + pnf);
    }

    /**
     * Finds the <code>PropertyNameAndFormat</code> instance that matches the given object. There
     * might be several <code>PropertyNameAndFormat</code> objects that have the same name but
     * different formats so the given object might be a String, in which case it may be necessary to
     * create a new object.
     * <p>
     * Also synchronizes the column class in the combo box to match the property's format.
     *
     * @param object or null.
     * @return an existing object, a newly created object, or null if an invalid object was given.
     */
    private PropertyNameAndFormat findPropertyNameAndFormat(final Object object)
    {
      if (object == null) {
        return null;
      }

      if (object instanceof PropertyNameAndFormat) {
        // The simple and optimal case, an existing object.
        final PropertyNameAndFormat pnf = (PropertyNameAndFormat)object;
        columnClassEditor.setSelectedItem(pnf.getFormat());
        return pnf;
      }

      // Not a pnf instance, so it must be a string.
      final String objectString = (String)object;
      // Column class initialization needed if an empty class set into the combo box.
      Class<?> columnClass;
      // A typed name has no format of its own, so it takes the current format, or String when none
      // is selected.
      if (columnClassEditor.getSelectedItem() == null) {
        columnClass = String.class;
        columnClassEditor.setSelectedItem(columnClass);
      }
      else {
        columnClass = (Class<?>)columnClassEditor.getSelectedItem();
      }

      // NOTE: this will create a new instance which might or might not be included in the list
      // of property names.
      final PropertyNameAndFormat pnf = new PropertyNameAndFormat(objectString, columnClass);
      propertyNameEditor.setSelectedItem(pnf);
      return pnf;
    }

    @Override
    public void updateGroupingState()
    {
      if (settings.isUseGrouping()) {
        boolean enabled = !getGroupingCheckBox().isSelected();
        // The null check is needed because the base constructor calls this before
        // columnClassEditor is assigned.
        if (columnClassEditor != null) {
          final Class<?> selectedClass = (Class<?>)columnClassEditor.getSelectedItem();
          // Operators are not available for String and Boolean columns.
          enabled &= ((selectedClass != String.class) && (selectedClass != Boolean.class));
        }
        getOperatorLabel().setEnabled(enabled);
        getOperatorComboBox().setEnabled(enabled);
      }
    }

    private void loadPropertyNames(final String selectedPropertySetName)
    {
      final TreeSet<PropertyNameAndFormat> propertyNames =
        propertyNamesMap.get(selectedPropertySetName);
      // Clear old names.
      propertyNameEditor.removeAllItems();
      // Add new names.
      if (propertyNames != null && !propertyNames.isEmpty()) {
        for (final PropertyNameAndFormat pnf : propertyNames) {
          propertyNameEditor.addItem(pnf);
        }
      }
    }

    private void collectPropertySets()
    {
      final Model model = ProductModelFactory.getInstance().getModel();
      if (model != null) {
        // Collect property names from the extension properties of all entities.
        for (final Enumeration<SEntity> sEntities =
          model.getEntities(SEntity.class); sEntities.hasMoreElements(); ) {
          final SEntity sentity = sEntities.nextElement();
          collectEntityPropertySets(sentity);
        }
        // Also, collect property names from materials.
        for (final Enumeration<SMaterial> materials = model.getEntities(SMaterial.class);
             materials.hasMoreElements(); ) {
          final SMaterial sentity = materials.nextElement();
          collectEntityPropertySets(sentity);
        }
      }
    }

    private void collectEntityPropertySets(final Entity sentity)
    {
      // Only PropertySet entries are collected, and other extension properties are skipped.
      for (final Iterator<?> psetIter = sentity.getExtensionProperties(); psetIter.hasNext(); ) {
        final Property psetProperty = (Property)psetIter.next();
        if (!(psetProperty instanceof PropertySet)) {
          continue;
        }

        final PropertySet propertySet = (PropertySet)psetProperty;
        final String propertySetName = propertySet.getName();
        // Skip all classification property sets. In order to see their values one should
        // use the classification column.
        if ("SMC_CLASSIFICATION".equals(propertySetName)) {
          continue;
        }
        // The first set found under a name becomes the map value. Sets with the same name on later
        // entities are merged into it, so each name lists the union of its properties.
        final TreeSet<PropertyNameAndFormat> setPropertyNames =
          PropertyNameAndFormat.createPropertyNameAndFormats(propertySet);
        final TreeSet<PropertyNameAndFormat> allPropertyNames =
          propertyNamesMap.get(propertySetName);
        if (allPropertyNames != null) {
          allPropertyNames.addAll(setPropertyNames);
        }
        else {
          propertyNamesMap.put(propertySetName, setPropertyNames);
        }
      }
    }
  }

  /**
   * Material column panel.
   */
  private final class MaterialColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JComboBox<String> materialNameEditor;

    private final JComboBox<SMaterial.Property> materialPropertyEditor;

    private static final String totalThicknessTitle =
      ItoPlugin.getInstance().getString("ItoColumnDialog.TotalThickness");

    private static final String materialTitle =
      ItoPlugin.getInstance().getString("ItoColumnDialog.Material");

    private static final String propertyTitle =
      ItoPlugin.getInstance().getString("ItoColumnDialog.Property");

    /**
     * Constructor.
     *
     * @param column The material column to edit.
     */
    private MaterialColumnPanel(final MaterialColumn column)
    {
      super(column);

      // Retrieve all material names from the model.
      materialNameEditor = new JComboBox<>(collectMaterialNames());
      materialNameEditor.setEditable(true);
      materialNameEditor.setSelectedItem(column.getNamePattern());
      materialNameEditor.addItemListener(this::onItemChanged);

      // Choose the value attribute to show in column.
      materialPropertyEditor = new JComboBox<>(SMaterial.Property.values());
      materialPropertyEditor.setEditable(false);
      materialPropertyEditor.setSelectedItem(column.getMaterialProperty());
      materialPropertyEditor.addItemListener(this::onItemChanged);

      ItoPlugin.getInstance();
      addNameRow();
      addReferredRow();
      addRow(new JLabel(materialTitle), materialNameEditor, false);
      addRow(new JLabel(propertyTitle), materialPropertyEditor, false);
      addSortingRow(false);
      addGroupingRow(false);
      addOperatorRow();
    }

    /**
     * "*" is the pattern used for all materials. Any selection that is not a String falls back to
     * it.
     */
    private String getNamePattern()
    {
      final Object value = materialNameEditor.getSelectedItem();
      if (value instanceof String) {
        return (String)value;
      }
      else {
        return "*";
      }
    }

    private SMaterial.Property getMaterialPropertyValue()
    {
      final Object value = materialPropertyEditor.getSelectedItem();
      if (value instanceof SMaterial.Property) {
        return (SMaterial.Property)value;
      }
      else {
        // THICKNESS is the fallback when the selection is not a material property.
        return SMaterial.Property.THICKNESS;
      }
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final MaterialColumn matColumn = (MaterialColumn)getColumn();
      matColumn.setNamePattern(getNamePattern());
      matColumn.setMaterialProperty(getMaterialPropertyValue());
    }

    private void onItemChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);
      final String namePattern = getNamePattern();
      final SMaterial.Property matProperty = getMaterialPropertyValue();

      // Special case for total thickness column.
      final boolean totalThickness = "*".equals(namePattern);
      if (totalThickness && matProperty == SMaterial.Property.THICKNESS) {
        setNameFieldText(totalThicknessTitle);
      }
      else if (totalThickness) {
        setNameFieldText(materialTitle + "." + matProperty);
      }
      else {
        setNameFieldText(namePattern + "." + matProperty);
      }
    }

    /**
     * Finds all available material name patterns (or names) from the product model
     */
    private static Vector<String> collectMaterialNames()
    {
      final Set<String> materialNames = new HashSet<>();
      final Model model = ProductModelFactory.getInstance().getModel();
      if (model != null) {
        final Enumeration<SElement> elements = model.getEntities(SElement.class);
        while (elements.hasMoreElements()) {
          final SEntity element = elements.nextElement();
          @SuppressWarnings("unchecked")
          final List<SMaterial> list =
            ((SElement)element).getMaterialProperty().getValue();
          // Materials without a name are dropped, and the set removes duplicate names across
          // elements.
          if (list != null && !list.isEmpty()) {
            list.stream().
              map(material -> material.getNameProperty().getStringValue()).
              filter(materialName -> materialName != null).
              forEach(materialNames::add);
          }
        }
      }

      // "*" is always offered, even with no model or no materials, and it sorts together with the
      // names.
      materialNames.add("*");
      final Vector<String> sortedList = new Vector<>(materialNames);
      Collections.sort(sortedList);
      return sortedList;
    }
  }

  /**
   * A panel for editing profile related data.
   */
  private final class ProfileColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JComboBox<String> propertyNameEditor;

    /**
     * Constructor.
     *
     * @param column The {@link ProfileColumn} to edit.
     */
    private ProfileColumnPanel(final ProfileColumn column)
    {
      super(column);
      final Map<String, String> parameters = ParametricProfileTypes.getLocalizedParameterNamesMap();
      // Sort the properties.
      final Vector<String> propertyValues = new Vector<>(parameters.keySet());
      // Parameter keys are ordered by their localized names, not by the keys.
      propertyValues.sort(Comparator.comparing(parameters::get));
      // Add extra properties.
      propertyValues.add(0, "PROFILE_TYPE");
      propertyValues.add(1, "PROFILE_NAME");
      propertyValues.add(2, "PARAMETRIC_PROFILE_TYPE");
      propertyNameEditor = new JComboBox<>(propertyValues);
      propertyNameEditor.setSelectedItem(column.getProperty());
      propertyNameEditor.addItemListener(this);
      // Localize the entry names.
      propertyNameEditor.setRenderer(new DefaultListCellRenderer()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(final JList<?> list,
                                                      Object value,
                                                      final int index,
                                                      final boolean isSelected,
                                                      final boolean cellHasFocus)
        {
          if (value instanceof String) {
            value = localizeParameterName((String)value);
          }

          return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
      });

      final String propertyTitle = Application.getResources().getString("ItoColumnDialog.PropertyName");
      addNameRow();
      addReferredRow();
      addRow(new JLabel(propertyTitle), propertyNameEditor, false);
      addSortingRow(false);
      addGroupingRow(false);
      addOperatorRow();
    }

    /**
     * @return the localized name of a profile parameter, or the ito plugin resource for the
     *         property if it is not a parameter.
     */
    private String localizeParameterName(final String propertyName)
    {
      // Try for a parameter name first.
      String localizedName =
        ParametricProfileTypes.getLocalizedParameterNamesMap().get(propertyName);
      // For non-parameter entries such as the three fixed ones, the resource key is
      // "ItoColumnDialog.ProfileColumn." followed by the entry, for example
      // "ItoColumnDialog.ProfileColumn.PROFILE_NAME".
      if (localizedName == null) {
        // It's not a parameter name, so try a generic one.
        localizedName = ItoPlugin.getInstance().
          getString("ItoColumnDialog.ProfileColumn." + propertyName);
      }

      return localizedName;
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final String propertyName = (String)propertyNameEditor.getSelectedItem();
      ((ProfileColumn)getColumn()).setProperty(propertyName);
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);

      final Object selectedItem = propertyNameEditor.getSelectedItem();
      if (selectedItem instanceof String) {
        final String propertyName = selectedItem.toString();
        // An empty selection and a name without a localization leave the name field unchanged.
        if (propertyName.length() > 0) {
          final String localizedName = localizeParameterName(propertyName);
          if (localizedName != null) {
            setNameFieldText(localizedName);
          }
        }
      }
    }
  }

  /**
   * A panel for editing relation property data.
   */
  private final class RelationColumnPanel
  extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JComboBox<RelationReference> relationEditor;
    private RelationPropertyReference current;

    private FilterTablePanel filterTablePanel = null;

    private final JComboBox<RelationPropertyReference.Direction> directionEditor;

    /**
     * Constructor.
     *
     * @param column The {@link RelationColumn} to edit.
     */
    private RelationColumnPanel(final RelationColumn column)
    {
      super(column);

      // The column's relation reference is dereferenced directly, so it is expected to be
      // non-null.
      final RelationPropertyReference relationPropertyReference = column.getRelationReference();
      current = relationPropertyReference;
      relationEditor = new JComboBox<>(RelationReference.getRelationReferences());
      relationEditor.setSelectedItem(relationPropertyReference.getRelationReference());
      relationEditor.addItemListener(this);
      // We don't want to use the defaults 'toString' methods.
      relationEditor.setRenderer(new DefaultListCellRenderer()
      {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getListCellRendererComponent(final JList list,
                                                      final Object value,
                                                      final int index,
                                                      final boolean isSelected,
                                                      final boolean cellHasFocus)
        {
          Object text = value;
          if (value instanceof Class) {
            // Also the class names should be localized
            text = SEntity.getLocalizedClassName((Class<?>)value);
          }
          return super.
            getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
        }
      });

      directionEditor = new JComboBox<>(RelationPropertyReference.Direction.values());
      directionEditor.setSelectedItem(relationPropertyReference.getDirection());
      directionEditor.addItemListener(this);
      directionEditor.setKeySelectionManager(new ComboBoxKeySelectionManager(directionEditor));

      filterTablePanel = getFilterTablePanel();

      final String title = ItoPlugin.getInstance().getString("ItoColumnDialog.Relation");
      addNameRow();
      addReferredRow();
      addRow(new JLabel(title), relationEditor, false);

      final String relatedTitle = ItoPlugin.getInstance().getString("ItoColumnDialog.Related");
      addRow(new JLabel(relatedTitle), getFilterTablePanel(), false);

      final String directionTitle = ItoPlugin.getInstance().getString("ItoColumnDialog.Direction");
      addRow(new JLabel(directionTitle), directionEditor, false);

      addSortingRow(false);
      addGroupingRow(true);
    }

    private FilterTablePanel getFilterTablePanel()
    {
      if (filterTablePanel == null) {
        // The filters are copied into a new vector, so editing the table does not change the
        // column's current reference until applyToColumn builds a new one.
        final Vector filters = new Vector<>(current != null ? current.getFilters() : List.of());
        filterTablePanel = new FilterTablePanel(filters, null);
        filterTablePanel.setEnabled(true);
      }

      return filterTablePanel;
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      // A new reference replaces the old one on apply. It combines the chosen relation, the
      // direction and the filters currently in the table.
      final RelationPropertyReference relationPropertyReference = new RelationPropertyReference(
        (RelationReference)relationEditor.getSelectedItem(),
        (RelationPropertyReference.Direction)directionEditor.getSelectedItem(),
        false,
        getFilterTablePanel().getFilters());
       ((RelationColumn)getColumn()).setRelationReference(relationPropertyReference);
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);
      if (evt.getSource() == relationEditor) {
        setNameFieldText(((RelationReference)relationEditor.getSelectedItem()).toString());
      }
    }
  }

  /**
   * A class for editing classification column properties
   */
  private final class ClassificationColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JComboBox<Object> classificationEditor;

    private final JCheckBox valuesToOneRowCheckbox;

    private final JLabel valuesToOneRowLabel = new JLabel(
      ItoPlugin.getInstance().getString("ItoColumnDialog.ValuesToOneRow.NAME"));

    /**
     * Constructor.
     *
     * @param column The {@link ClassificationColumn} to edit.
     */
    private ClassificationColumnPanel(final ClassificationColumn column)
    {
      super(column);
      // Get the list of classifications.
      final Vector<Object> classifications = new Vector<>(
        ClassificationPlugin.getInstance().getClassifications());

      // Classifications are shown in COMPARATOR order. The default for a new column is instead the
      // first one returned by the plugin, which may be a different entry.
      classifications.sort((o1, o2) ->
        Classification.COMPARATOR.
          compare((Classification)o1, (Classification)o2));
      classificationEditor = new JComboBox<>(classifications);
      // Try first to get an original classification object. If it has not been found, add the
      // stored value as such to keep the original information in the combo box.
      Object current = ClassificationPlugin.getInstance().getClassification(column.getClassification());
      // A stored name that matches no loaded classification is added as a plain value, so it stays
      // selected and is written back unchanged on apply.
      if (current == null) {
        current = column.getClassification();
        classificationEditor.addItem(current);
      }
      classificationEditor.setSelectedItem(current);
      classificationEditor.addItemListener(this);

      final ItoPlugin itoPlugin = ItoPlugin.getInstance();
      // Define the checkbox for values to one row, which should only be visible
      // for classifications with multiclassified names
      final String tooltip =
        itoPlugin.getString("ItoColumnDialog.ValuesToOneRow.SHORT_DESCRIPTION");
      valuesToOneRowCheckbox = new JCheckBox("", column.isValuesToOneRow());
      valuesToOneRowCheckbox.setToolTipText(tooltip);
      valuesToOneRowLabel.setToolTipText(tooltip);
      addNameRow();
      addReferredRow();
      final String title = itoPlugin.getString("ItoColumnDialog.Classification");
      addRow(new JLabel(title), classificationEditor, false);
      addSortingRow(false);
      addEditableRow(false);
      addGroupingRow(false);
      addRow(valuesToOneRowLabel, valuesToOneRowCheckbox, false);
      // Add a panel with glue to the bottom
      addRow(new JLabel(), new JPanel(), true);
      updateValuesToOneRowVisibility();
      setValuesToOneRowEnabled(column.isUsedInGrouping());
      getGroupingCheckBox().addChangeListener(this);
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      Object classification = classificationEditor.getSelectedItem();
      // Classification objects are stored by name, and any other value by its string form.
      if (classification instanceof Classification) {
        classification = ((Classification)classification).getName();
      }

      ((ClassificationColumn)getColumn()).setClassification(
        classification != null ? classification.toString() : null);
      ((ClassificationColumn)getColumn()).setValuesToOneRow(valuesToOneRowCheckbox.isSelected());
    }

    @Override
    public void itemStateChanged(final ItemEvent evt)
    {
      super.itemStateChanged(evt);
      Object selectedItem = classificationEditor.getSelectedItem();
      if (selectedItem instanceof Classification) {
        // Only real Classification selections rename the column and update the checkbox
        // visibility. A stored plain value does neither.
        updateValuesToOneRowVisibility();
        setNameFieldText(selectedItem.toString());
      }
    }

    private void updateValuesToOneRowVisibility()
    {
      // The editor should only be visible for multiclassifications, since
      // it is not needed for others
      final Object item = classificationEditor.getSelectedItem();
      final boolean show = (item instanceof Classification) && ((Classification)item).isMultiName();
      valuesToOneRowLabel.setVisible(show);
      valuesToOneRowCheckbox.setVisible(show);
    }

    @Override
    public void stateChanged(final ChangeEvent e)
    {
      super.stateChanged(e);
      // The null check covers any call made before this subclass has finished its constructor.
      if (classificationEditor != null) {
        // Values to one row should only be selectable when classifications
        // are grouped
        setValuesToOneRowEnabled(getGroupingCheckBox().isSelected());
      }
    }

    private void setValuesToOneRowEnabled(final boolean enabled)
    {
      valuesToOneRowLabel.setEnabled(enabled);
      valuesToOneRowCheckbox.setEnabled(enabled);
    }
  }

  private final class CustomColorColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final JSlider transparencySlider = new JSlider();

    private CustomColorColumnPanel(final CustomColorColumn column)
    {
      super(column);

      // JSlider defaults to the range 0 to 100, so labels appear at 0, 25, 50, 75 and 100, with
      // minor ticks every 5.
      transparencySlider.setMajorTickSpacing(25);
      transparencySlider.setMinorTickSpacing(5);
      transparencySlider.setPaintLabels(true);
      transparencySlider.setPaintTicks(true);
      transparencySlider.setValue(column.getTransparency());

      final String transparencyLabel =
        ItoPlugin.getInstance().getString("ItoColumnDialog.Transparency");
      addNameRow();
      addReferredRow();
      addRow(new JLabel(transparencyLabel), transparencySlider, false);
      addEditableRow(true);
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();

      final CustomColorColumn colorColumn = (CustomColorColumn)getColumn();
      final int transparency = transparencySlider.getValue();
      // The column is written only when the value actually changed.
      if (transparency != colorColumn.getTransparency()) {
        colorColumn.setTransparency(transparency);
      }
    }
  }

  private final class ScriptColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    private final ColumnClassList columnClassEditor;

    private final JavaScriptPane scriptPanel;

    private ScriptColumnPanel(final PropertySetColumn column)
    {
      super(column);
      addNameRow();
      addRow(new JLabel("JavaScript"), null, false);
      // The script is kept in the column's property name, passed through decryptJavaScript here
      // and encryptJavaScript on apply.
      scriptPanel = new JavaScriptPane(JavaScriptUtils.decryptJavaScript(column.getPropertyName()));
      addRow(null, scriptPanel, true);

      final String formatTitle =
        Application.getResources().getString("ItoColumnDialog.Format");
      columnClassEditor =
        new ColumnClassList(column.getColumnClass(), true, true);
      addRow(new JLabel(formatTitle), columnClassEditor, false);
    }

    @Override
    boolean validateSettings()
    {
      // The script must also pass JavaScriptUtils validation against the getValue(row, components)
      // signature before the dialog can close.
      return super.validateSettings() &&
             JavaScriptUtils.validate(PropertySetColumn.ValueGetter.class,
               scriptPanel.getScript(),
               "function getValue(row, components)",
               this);
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final PropertySetColumn psetColumn = (PropertySetColumn)getColumn();
      final String script = JavaScriptUtils.encryptJavaScript(scriptPanel.getScript());
      psetColumn.setPropertyName(script);
      psetColumn.setColumnClass((Class<?>)columnClassEditor.getSelectedItem());
    }

  }

  /**
   * A panel for editing formula-based property set columns.
   */
  private final class FormulaColumnPanel
    extends ColumnSettingsPanel
  {
    private static final long serialVersionUID = 1L;

    // Colors for the FormulaEditor syntax highlighting.
    private static final Color titleColor = Colors.getColor("SaeFormulaEditor.TitleColor");

    private static final Color columnsColor = Colors.getColor("SaeFormulaEditor.ColumnsColor");

    private static final Color functionsColor = Colors.getColor("SaeFormulaEditor.FunctionsColor");

    private static final Color errorColor = Colors.getColor("errorTextColor");

    private static final String requiredMessage = SaeRes.getString("Required");
    private static final String invalidSyntaxMessage = SaeRes.getString("Formula.InvalidSyntax");
    private static final String notSupportedMessage = SaeRes.getString("Formula.NotSupported");

    private final ColumnClassList columnClassEditor;

    private final FormulaEditor formulaEditor;

    private FormulaColumnPanel(final PropertySetColumn column)
    {
      super(column);

      // Create formula editor with references to the existing columns.
      formulaEditor = new FormulaEditor(buildReferenceMap(settings.getColumns()));

      formulaEditor.setTitleColor(titleColor);
      formulaEditor.setReferenceColor(columnsColor);
      formulaEditor.setFunctionsColor(functionsColor);
      formulaEditor.setErrorColor(errorColor);
      formulaEditor.setText(column.getFormula().orElse(""));
      // Without the licence the formula can be shown but not edited, and validateSettings()
      // refuses to close the dialog.
      formulaEditor.setEnabled(LicenseRequirement.ITO_FORMULAS_EDIT.isSatisfied());

      columnClassEditor =
        new ColumnClassList(column.getColumnClass(), true, true);

      final ItoPlugin itoPlugin = ItoPlugin.getInstance();

      addNameRow();
      addRow(new JLabel(itoPlugin.getString("ItoColumnDialog.Formula")), formulaEditor, false);
      addRow(new JLabel(itoPlugin.getString("ItoColumnDialog.Format")), columnClassEditor, false);
      // The sorting row takes the spare height here, because the formula and format rows do not
      // expand.
      addSortingRow(true); // in order to enable vertical expansion
    }

    private static Map<String, String> buildReferenceMap(final List<ItoColumn> columns)
    {
      final Map<String, String> referenceMap = new HashMap<>();

      for (int i = 0; i < columns.size(); i++) {
        final ItoColumn itoColumn = columns.get(i);
        referenceMap.put(Reference.getReference(i), itoColumn.getName());
      }

      return referenceMap;
    }

    @Override
    boolean validateSettings()
    {
      // Stop early if formula is not licensed at all
      if (!LicenseRequirement.ITO_FORMULAS_EDIT.isSatisfied()) {
        formulaEditor.showErrorPopup(notSupportedMessage);
        return false;
      }

      if (super.validateSettings()) {
        final String formula = formulaEditor.getText();
        if (formula == null || formula.isBlank()) {
          formulaEditor.showErrorPopup(requiredMessage);
          return false;
        }
        else if (!Formula.validate(formula).isEmpty()) {
          // Any result from Formula.validate counts as an error. Only an empty result is accepted.
          formulaEditor.showErrorPopup(invalidSyntaxMessage);
          return false;
        }
        return true;
      }
      return false;
    }

    @Override
    protected void applyToColumn()
    {
      super.applyToColumn();
      final PropertySetColumn formulaColumn = (PropertySetColumn)getColumn();
      formulaColumn.setFormula(formulaEditor.getText());
      formulaColumn.setColumnClass((Class<?>)columnClassEditor.getSelectedItem());
    }
  }
}
