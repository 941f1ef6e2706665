/*
 * Edits a table cell that holds door accessibility requirements through a button whose text lists
 * them. Pressing the button opens RequirementDialog for the row. The dialog takes a copy of the
 * default requirement list and puts the cell's current requirements into the matching slots. It
 * then builds one check box and one editor panel per slot, all indexed by the *_REQ constants, and
 * links each check box to one in a visualization panel. Focus changes highlight the matching slot
 * there. On OK the ticked slots are collected into an array that becomes the cell value, while
 * Cancel leaves the value unchanged.
 */
package com.renlerex.saf.plugins.accessibilityplugin.ui;

import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityPlugin;
import com.renlerex.saf.plugins.accessibilityplugin.AccessibilityRequirementEditorPanelFactory;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.AccessibilityRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDirectionRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorDistanceRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.DoorRectangleRequirementEditorPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.FrontDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.Highlightable;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.HkrDoorRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.PanelToggleCheckBox;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.ui.DoorRuleVizualisationPanel;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirement;
import com.renlerex.saf.plugins.accessibilityplugin.requirements.door.SideDoorRectangleRequirementEditorPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EventObject;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for the door rule requirements of a row.
 * It opens a dialog for viewing, editing and storing the door rule configuration.
 */
@ExtensionInterface
public class DoorRuleRequirementCellEditor
	extends AbstractCellEditor
	implements TableCellEditor,
		ActionListener
{

	private static final long serialVersionUID = 1L;
	/**
	 * Slot indices into the requirement array given to the constructor. That array must hold its
	 * entries in this order, at least eight of them, because the dialog's layout methods and
	 * getters read each slot by these numbers. For example, the opposing door title comes from
	 * requirements[OPPOSITE_DOOR_REQ].getName().
	 */
	public static final int DOOR_OPENS_REQ = 0;
	public static final int OPPOSITE_DOOR_REQ = 1;
	public static final int FRONT_SIDE_REQ = 2;
	public static final int BACK_SIDE_REQ = 3;
	public static final int HINGE_SIDE_FRONT_REQ = 4;
	public static final int HANDLE_SIDE_BACK_REQ = 5;
	public static final int HINGE_SIDE_BACK_REQ = 6;
	public static final int HANDLE_SIDE_FRONT_REQ = 7;

	/**
	 * One button serves as the editor component for every cell; its text is reset on each edit and
	 * its clicks carry the EDIT command to actionPerformed.
	 */
	private JButton button;
	/**
	 * The open dialog, or null when none is showing; actionPerformed clears it after OK or Cancel
	 * so that later events from it are ignored.
	 */
	private RequirementDialog dialog = null;
	protected static final String EDIT = "edit";
	/**
	 * Default requirement set shared by all rows; each dialog receives a clone of it.
	 */
	private final AccessibilityRequirement[] requirements;
	/**
	 * Requirements of the cell being edited, replaced by the dialog result on OK and returned by
	 * getCellEditorValue.
	 */
	private AccessibilityRequirement[] selectedRequitements = null;
	/**
	 * Kept from the last edit so the dialog can be centered over the table.
	 */
	private JTable table;
	/**
	 * Names of the row's two space classes, read from model columns 0 and 1, shown in the dialog
	 * title and passed to the door direction editor.
	 */
	private String spaceClass1 = "";
	private String spaceClass2 = "";

	/**
	 * Builds the editor button once; the array is stored as given and, in this class, only cloned
	 * when a dialog opens.
	 */
	public DoorRuleRequirementCellEditor(AccessibilityRequirement[] requirements)
	{
		this.requirements = requirements;
		button = new JButton();
		button.setBorder(null);
		button.setActionCommand(EDIT);
		button.addActionListener(this);
		button.setBorderPainted(false);
	}

	/**
	 * Called by the table when editing starts. It reads the space class names of the row, turns
	 * the value into an array and shows that array as the button text. A null or blank entry in
	 * column 0 or 1 falls back to the default name from the resource bundle.
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
		int row, int column)
	{
		this.table = table;
		// The resources come from the plugin singleton, and both default names are looked up again
		// on every edit.
		ResourceBundle resources = AccessibilityPlugin.getInstance().getResources();
		String defaultSpaceClassName1 = resources
			.getString("DoorDirectionRequirement.CLASSIFICATION_1.DEFAULT_NAME");
		String defaultSpaceClassName2 = resources
			.getString("DoorDirectionRequirement.CLASSIFICATION_2.DEFAULT_NAME");
		if (table.getModel().getValueAt(row, 0) != null)
		{
			String spaceClassNam1 = table.getModel().getValueAt(row, 0).toString();
			spaceClass1 = spaceClassNam1.isBlank() ? defaultSpaceClassName1 : spaceClassNam1;
		}
		else
		{
			spaceClass1 = defaultSpaceClassName1;
		}
		if (table.getModel().getValueAt(row, 1) != null)
		{
			String spaceClassNam2 = table.getModel().getValueAt(row, 1).toString();
			spaceClass2 = spaceClassNam2.isBlank() ? defaultSpaceClassName2 : spaceClassNam2;
		}
		else
		{
			spaceClass2 = defaultSpaceClassName2;
		}

		// A single requirement is wrapped in a one-element array, so the value must be null, an
		// AccessibilityRequirement or an AccessibilityRequirement array for the cast below to
		// succeed.
		if (value instanceof AccessibilityRequirement)
		{
			value = new AccessibilityRequirement[] { (AccessibilityRequirement)value };
		}
		selectedRequitements = (AccessibilityRequirement[])value;
		// List.toString formats the entries, so two requirements A and B show as [A, B]; a null
		// value shows an empty label.
		button.setText(value != null ? Arrays.asList((Object[])value).toString() : "");
		return button;
	}

	/**
	 * Returns the array stored by the last edit or dialog OK; null means no requirement is
	 * selected, which is also what the dialog returns when every box is unticked.
	 */
	@Override
	public Object getCellEditorValue()
	{
		if (selectedRequitements == null)
		{
			return null;
		}
		return selectedRequitements;
	}

	/**
	 * Mouse events start editing only on a double click, so a single click selects the row without
	 * opening the editor; other events use the AbstractCellEditor default, which allows editing.
	 */
	@Override
	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent)
		{
			return ((MouseEvent)e).getClickCount() == 2;
		}

		return super.isCellEditable(e);
	}

	/**
	 * Handles both the editor button and the dialog's OK and Cancel buttons, since this editor
	 * registers itself as listener on all three.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if (EDIT.equals(e.getActionCommand()))
		{
			// RequirementDialog gets a copy of this array and writes matching selected requirements
			// into its slots, so those replacements do not carry over to later dialogs this editor
			// opens.
			dialog = new RequirementDialog(requirements.clone(), selectedRequitements, spaceClass1, spaceClass2);
			// Registering this editor on both dialog buttons routes their clicks back to this
			// method.
			dialog.getOkButton().addActionListener(this);
			dialog.getCancelButton().addActionListener(this);
			// Centered over the table stored by getTableCellEditorComponent.
			Ui.centerInContainer(dialog, table);
			dialog.setVisible(true);
		}
		else if (dialog != null)
		{
			// While a dialog is set, any event whose source is not the OK button is treated as a
			// cancel.
			if (e.getSource() == dialog.getOkButton())
			{
				this.selectedRequitements = dialog.getSelectedRequirements();
				// Stopping the edit makes the table read getCellEditorValue and store the new
				// array in its model.
				fireEditingStopped();
			}
			else
			{
				fireEditingCanceled();
			}
			// Clearing the reference makes a second event from the same dialog fall through
			// without firing again.
			dialog = null;
		}
	}

	/**
	 * Dialog for selecting and editing the door rule requirements.
	 */
	public class RequirementDialog
		extends OkCancelDialog
	{
		private static final long serialVersionUID = 1L;
		/**
		 * Built lazily by getCustomComponent and reused afterwards.
		 */
		private JPanel requirementPanel = null;
		/**
		 * Visualization panel; null until getCustomComponent runs, so the focus listener and the
		 * panel getters depend on that having happened.
		 */
		private DoorRuleVizualisationPanel drvPanel;
		/**
		 * The clone from the editor. Its slots are overwritten with the row's selected
		 * requirements or with a copy of the front default, so the editor's own array is not
		 * changed.
		 */
		private final AccessibilityRequirement[] requirements;
		/**
		 * Parallel to requirements and panels: buttons[i] ticks slot i and controls the components
		 * registered from panels[i].
		 */
		private final PanelToggleCheckBox[] buttons;
		private final AccessibilityRequirementEditorPanel[] panels;

		/**
		 * Fills buttons and panels in three steps. First it prepares the front requirement from a
		 * selected HkrDoorRequirement. Next it matches each slot against the selected requirements
		 * and creates the slot's editor panel. Last it builds the layout and installs a focus
		 * listener.
		 */
		public RequirementDialog(
			AccessibilityRequirement[] requirements,
			AccessibilityRequirement[] selectedRequirements,
			String spaceClass1,
			String spaceClass2)
		{
			super(
				AccessibilityPlugin.getInstance().getResources()
					.getString(
						"DoorRuleRequirementDialog.TITLE") + " / " + spaceClass1 + ", " + spaceClass2);
			this.requirements = requirements;
			// Both arrays are sized to the requirement count and filled one slot per index in the
			// loop below.
			buttons = new PanelToggleCheckBox[requirements.length];
			panels = new AccessibilityRequirementEditorPanel[requirements.length];

			// Initialization of the front of door requirement from the Hkr door requirement data.
			boolean frontExistsInSelectedRequirements = false;
			// Records whether the row's value carried an HkrDoorRequirement; together with the
			// front flag it decides later whether the front check box is ticked.
			boolean hkrExistsInSelectedRequirements = false;

			if (selectedRequirements != null)
			{
				// When no front requirement is among the selected ones, rFront falls back to a copy
				// of the last FrontDoorRectangleRequirement in the full list, put in its slot, so
				// the default that all rows share is not edited.
				FrontDoorRectangleRequirement rFront = null;
				HkrDoorRequirement rHkr = null;
				// If several Hkr or front requirements are selected, the last one of each kind
				// wins.
				for (int i = 0; i < selectedRequirements.length; i++)
				{
					if (selectedRequirements[i] instanceof HkrDoorRequirement)
					{
						rHkr = (HkrDoorRequirement)selectedRequirements[i];
						hkrExistsInSelectedRequirements = true;
					}
					else if (selectedRequirements[i] instanceof FrontDoorRectangleRequirement)
					{
						rFront = (FrontDoorRectangleRequirement)selectedRequirements[i];
						frontExistsInSelectedRequirements = true;
					}
				}
				if (rFront == null)
				{
					frontExistsInSelectedRequirements = false;
					for (int i = 0; i < requirements.length; i++)
					{
						if (requirements[i] instanceof FrontDoorRectangleRequirement)
						{
							rFront = new FrontDoorRectangleRequirement((FrontDoorRectangleRequirement)requirements[i]);
							requirements[i] = rFront;
						}
					}
				}
				// if selected exists retrieve data
				if (rHkr != null && rFront != null)
				{
					// take the depth sum from the Hkr requirement if the front has none
					if (rFront.getDepthSum() == 0)
					{
						// For example, a front depth sum of 0 and an Hkr depth sum of 1.2 give
						// 1.2, while a front sum of 0.9 would be kept.
						rFront.setDepthSum(rHkr.getDepthSum());
					}
					// take depth and width from the Hkr requirement if no front requirement was selected
					if (frontExistsInSelectedRequirements == false)
					{
						// Here rFront is the fresh copy from the full list, so the Hkr depth and
						// width become its starting values.
						rFront.setDepth(rHkr.getDepth());
						rFront.setWidth(rHkr.getWidth());
					}
				}
			}

			// Each slot starts unticked and is ticked only when a selected requirement matches it.
			// A matched slot takes the selected object itself, so its editor works on the row's
			// own instance.
			for (int i = 0; i < requirements.length; i++)
			{
				buttons[i] = new PanelToggleCheckBox();
				buttons[i].setSelected(false);
				if (selectedRequirements != null)
				{
					for (int j = 0; j < selectedRequirements.length; j++)
					{
						// Special handling due to two handle/hinge side requirements
						if (requirements[i] instanceof SideDoorRectangleRequirement)
						{	
							// Side slots are compared with isSameType rather than by class, since
							// a class check alone would not tell such slots apart.
							if (((SideDoorRectangleRequirement)requirements[i]).isSameType(selectedRequirements[j]))
							{
								requirements[i] = selectedRequirements[j];
								panels[i] = AccessibilityRequirementEditorPanelFactory.getEditorPanel(requirements[i]);
								buttons[i].addComponentToEnableOrDisable(panels[i]);
								buttons[i].setSelected(true);
							}
						}
						// Requirements of the same class: use the selected requirement
						else if (selectedRequirements[j].getClass()
							.equals(requirements[i].getClass()))
						{
							// The match uses exact class equality, so an instance of a subclass
							// does not fill its parent class's slot.
							requirements[i] = selectedRequirements[j];
							panels[i] = AccessibilityRequirementEditorPanelFactory.getEditorPanel(requirements[i]);
							buttons[i].addComponentToEnableOrDisable(panels[i]);
							buttons[i].setSelected(true);
						}
					}
				}
				// If the requirement is not selected, then also the editor panel is not initialized.
				// Therefore, initialize it
				if (panels[i] == null)
				{
					// Unmatched slots still get an editor for their default requirement, so every
					// panel index is filled for the layout code.
					panels[i] = AccessibilityRequirementEditorPanelFactory.getEditorPanel(requirements[i]);
					buttons[i].addComponentToEnableOrDisable(panels[i]);
				}
				// if door direction requirement -> set values for space class
				if (i == 0)
				{
					// Slot 0 is DOOR_OPENS_REQ; when its editor is a door direction editor it
					// receives the row's space class names.
					if (panels[i] instanceof DoorDirectionRequirementEditorPanel)
					{
						((DoorDirectionRequirementEditorPanel)panels[i]).setSpaceClass1(spaceClass1);
						((DoorDirectionRequirementEditorPanel)panels[i]).setSpaceClass2(spaceClass2);
					}
				}
			}
			// An Hkr requirement without a front requirement means the row's data now sits in
			// rFront, so the front box is ticked to keep that data in the result on OK.
			if (frontExistsInSelectedRequirements == false && hkrExistsInSelectedRequirements)
			{
				getFrontOfDoorCheckBox().setSelected(true);
			}
			// Runs after both arrays are complete, which the layout built in getCustomComponent
			// relies on.
			this.initialize();
			
			// Listens for the focus changes to change the highlighted editor panel 
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", new PropertyChangeListener()
            { 
				// Fires on every permanent focus change. It removes the highlight from the old
				// focus owner's parent and adds it to the new owner's parent, each only when that
				// parent is Highlightable.
				@Override
                public void propertyChange(PropertyChangeEvent pce)
                {
					// Stop the highlight the old component
                    if(pce.getOldValue() instanceof JComponent)
                    {
                        var oldComponent = (JComponent)pce.getOldValue();
                        if(oldComponent.getParent() instanceof Highlightable)
                        {
                        	var panel = (Highlightable)oldComponent.getParent();
                        	panel.setHighlighted(false);
                        }
                            
                    }
                    // Highlight the focused component
                    if(pce.getNewValue() instanceof JComponent)
                    {
                        var newComponent = (JComponent)pce.getNewValue();
                        // Focused on the check box => use the check box to select the panel to be highlighted
                        if(newComponent instanceof PanelToggleCheckBox)
                        {
                        	// Check box indices equal requirement slots, so a focused box at index
                        	// i highlights slot i in the visualization.
                        	for (int i = 0; i < buttons.length; i++)
            				{
            					if (newComponent.equals(buttons[i]))
            					{
            						drvPanel.setHighlightedPanel(i);
            						break;
            					}
            				}
                        }
                        // Only the direct parent of the focused component is checked, so a field
                        // nested deeper inside an editor panel does not change the highlight.
                        if(newComponent.getParent() instanceof Highlightable) 
                        {
                            var panel = (Highlightable)newComponent.getParent();
                            if(panel != null)
                            {
                            	panel.setHighlighted(true);
                            	// The highlighted parent is looked up in panels to find its slot
                            	// index for the visualization; the loop stops at the first match.
                            	for (int i = 0; i < panels.length; i++)
                				{
                            		if (panels[i] instanceof Highlightable)
                            		{
                                		if (panel.equals(panels[i]))
                                		{
                                			drvPanel.setHighlightedPanel(i);
                                			break;
                                		}
                            		}
                				}
                            }
                        }
                    }
                }
            });

		}

		/**
		 * Redeclared so the enclosing editor, which lies in another package than OkCancelDialog,
		 * can reach the OK button and listen to it.
		 */
		@Override
		protected JButton getOkButton()
		{
			return super.getOkButton();
		}

		/**
		 * Redeclared for the same reason as getOkButton, here for the Cancel button.
		 */
		@Override
		protected JButton getCancelButton()
		{
			return super.getCancelButton();
		}

		/**
		 * Built on the first call and cached in requirementPanel. Column 0 holds the visualization
		 * across ten rows. Door opens sits at column 1 row 0 and the opposing door at column 2 row
		 * 0. The front and behind panels fill rows 1 and 2 across both columns.
		 */
		@Override
		protected JComponent getCustomComponent()
		{
			if (requirementPanel == null)
			{

				requirementPanel = new JPanel();
				requirementPanel.setLayout(new GridBagLayout());

				Font titleFont = UIManager.getDefaults()
					.getFont("TitledBorder.font")
					.deriveFont(Font.BOLD);

				// Panel border
				requirementPanel.setBorder(BorderFactory.createLineBorder(Color.darkGray));

				// Door visualization panel insertion
				GridBagConstraints drawerPanelLayoutConstraints = new GridBagConstraints();
				drawerPanelLayoutConstraints.anchor = GridBagConstraints.NORTHWEST;
				drawerPanelLayoutConstraints.fill = GridBagConstraints.NONE;
				drawerPanelLayoutConstraints.gridx = 0;
				drawerPanelLayoutConstraints.gridy = 0;
				drawerPanelLayoutConstraints.weighty = 1;
				drawerPanelLayoutConstraints.gridheight = 10;
				// Create the panel and add it to the main panel
				drvPanel = new DoorRuleVizualisationPanel(this);
				// drvPanel must exist before linkVisualizationCheckBoxes runs at the end of this
				// method, since that reads its check boxes.
				requirementPanel.add(drvPanel, drawerPanelLayoutConstraints);

				// Layout constraints used for all panels
				GridBagConstraints layoutConstraints = new GridBagConstraints();
				// One constraint object is reused for all four panels; GridBagLayout stores a copy
				// on add, so changing gridx and gridy afterwards does not move panels already
				// added.
				layoutConstraints.gridx = 0;
				layoutConstraints.gridy = 0;
				layoutConstraints.weightx = 1;
				layoutConstraints.weighty = 1;
				layoutConstraints.anchor = GridBagConstraints.NORTHWEST;
				layoutConstraints.fill = GridBagConstraints.HORIZONTAL;
				layoutConstraints.insets = new Insets(5, 5, 5, 5);

				// Layout constraints used for the check boxes inside each panel
				GridBagConstraints panelContentConstraints = new GridBagConstraints();
				// These two constraint objects are passed to each create method in turn and
				// changed there. The call order therefore matters, since each method starts from
				// the positions the previous one left.
				panelContentConstraints.gridx = 0;
				panelContentConstraints.gridy = 0;
				panelContentConstraints.weighty = 1;
				panelContentConstraints.anchor = GridBagConstraints.NORTHWEST;
				panelContentConstraints.fill = GridBagConstraints.NONE;
				panelContentConstraints.insets = new Insets(5, 0, 10, 5);

				// Layout constraints used for the editors inside each panel
				GridBagConstraints panelEditorConstraints = new GridBagConstraints();
				panelEditorConstraints.weightx = 1;
				panelEditorConstraints.weighty = 1;
				panelEditorConstraints.gridx = 1;
				panelEditorConstraints.gridy = 0;
				panelEditorConstraints.anchor = GridBagConstraints.NORTHWEST;
				panelEditorConstraints.fill = GridBagConstraints.HORIZONTAL;
				panelEditorConstraints.insets = new Insets(5, 0, 10, 5);

				// Door opens panel insertion
				JPanel doorOpensPanel = createDoorOpensPanel(
					titleFont,
					panelContentConstraints,
					panelEditorConstraints);

				layoutConstraints.gridx = 1;
				requirementPanel.add(doorOpensPanel, layoutConstraints);

				// Opposing door panel insertion
				JPanel opposingDoorPanel = createOpposingDoorPanel(
					titleFont,
					panelContentConstraints,
					panelEditorConstraints);

				layoutConstraints.gridx = 2;
				requirementPanel.add(opposingDoorPanel, layoutConstraints);

				// Front of doorpanel
				JPanel frontOfDoorPanel = createFrontDoorPanel(
					titleFont,
					panelContentConstraints,
					panelEditorConstraints);

				layoutConstraints.gridx = 1;
				layoutConstraints.gridy = 1;
				// A gridwidth of 2 spans both panel columns and stays set when the behind door
				// panel is added below.
				layoutConstraints.gridwidth = 2;
				requirementPanel.add(frontOfDoorPanel, layoutConstraints);

				// Behind door panel
				JPanel behindDoorPanel = createBehindDoorPanel(
					titleFont,
					panelContentConstraints,
					panelEditorConstraints);

				layoutConstraints.gridx = 1;
				layoutConstraints.gridy = 2;

				requirementPanel.add(behindDoorPanel, layoutConstraints);

				// Linked only after drvPanel exists and every check box has been placed.
				this.linkVisualizationCheckBoxes();
			}

			return requirementPanel;
		}

		/**
		 * Links the check boxes of this dialog to those of the visualization panel
		 */
		private void linkVisualizationCheckBoxes()
		{
			// open or not open
			linkToCheckBox(getDoorOpensCheckBox(), this.drvPanel.getDoorOpensCheckBox());
			// opposite door
			linkToCheckBox(getOpposingDoorCheckBox(), this.drvPanel.getOpposingDoorCheckBox());
			// front side of door
			linkToCheckBox(getFrontOfDoorCheckBox(), this.drvPanel.getFrontOfDoorCheckBox());
			linkToCheckBox(getHandleSideFrontCheckBox(), this.drvPanel.getHandleSideFrontCheckBox());
			linkToCheckBox(getHingeSideFrontCheckBox(), this.drvPanel.getHingeSideFrontCheckBox());
			// back side of door
			linkToCheckBox(getBackOfDoorCheckBox(), this.drvPanel.getBackOfDoorCheckBox());
			linkToCheckBox(getHandleSideBackCheckBox(), this.drvPanel.getHandleSideBackCheckBox());
			linkToCheckBox(getHingeSideBackCheckBox(), this.drvPanel.getHingeSideBackCheckBox());
		}

		/**
		 * <p>
		 * Method to create the panel with configuration for the requirement on the behind door
		 * </p>
		 *
		 * @return a JPanel
		 */
		private JPanel createBehindDoorPanel(
			Font panelTitleFont,
			GridBagConstraints containerLayoutConstraints,
			GridBagConstraints componentLayoutConstraints)
		{
			JPanel behindDoorPanel = new JPanel();
			TitledBorder title = new TitledBorder(
				AccessibilityPlugin.getInstance()
					.getResources()
					.getString("BehindDoorRectangleRequirement.TITLE"));
			title.setBorder(
				new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(0, 10, 0, 10)));
			title.setTitleFont(panelTitleFont);
			behindDoorPanel.setBorder(title);
			behindDoorPanel.setLayout(new GridBagLayout());

			// Back of door button
			containerLayoutConstraints.gridy = 0;

			// The check box constraints already have gridx 0 from createFrontDoorPanel, so only
			// the rows need resetting here.
			componentLayoutConstraints.gridx = 1;
			componentLayoutConstraints.gridy = 0;

			// Rows 0 to 2 hold the back side, handle side and hinge side entries, each a check box
			// in column 0 and its editor in column 1.
			behindDoorPanel.add(buttons[BACK_SIDE_REQ], containerLayoutConstraints);
			behindDoorPanel.add(panels[BACK_SIDE_REQ], componentLayoutConstraints);

			// Handle side of back position

			containerLayoutConstraints.gridx = 0;
			containerLayoutConstraints.gridy = 1;

			componentLayoutConstraints.gridx = 1;
			componentLayoutConstraints.gridy = 1;

			behindDoorPanel.add(buttons[HANDLE_SIDE_BACK_REQ], containerLayoutConstraints);
			behindDoorPanel.add(panels[HANDLE_SIDE_BACK_REQ], componentLayoutConstraints);

			// Hinge side of back position
			containerLayoutConstraints.gridx = 0;
			containerLayoutConstraints.gridy = 2;

			componentLayoutConstraints.gridx = 1;
			componentLayoutConstraints.gridy = 2;

			behindDoorPanel.add(buttons[HINGE_SIDE_BACK_REQ], containerLayoutConstraints);
			behindDoorPanel.add(panels[HINGE_SIDE_BACK_REQ], componentLayoutConstraints);

			return behindDoorPanel;
		}

		/**
		 * <p>
		 * Method to create the panel with configuration for the requirement on the front door
		 * </p>
		 *
		 * @return a JPanel
		 */
		private JPanel createFrontDoorPanel(
			Font panelTitleFont,
			GridBagConstraints containerLayoutConstraints,
			GridBagConstraints componentLayoutConstraints)
		{
			JPanel openFrontPanel = new JPanel();
			TitledBorder title = new TitledBorder(
				AccessibilityPlugin.getInstance()
					.getResources()
					.getString(
						"FrontDoorRectangleRequirement.TITLE"));
			title.setBorder(
				new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(0, 10, 0, 10)));
			title.setTitleFont(panelTitleFont);
			openFrontPanel.setBorder(title);
			openFrontPanel.setLayout(new GridBagLayout());
			// Front of door button, in the first row
			openFrontPanel.add(buttons[FRONT_SIDE_REQ], containerLayoutConstraints);
			// The first row uses the row 0 positions that the door opens and opposing door panels
			// left unchanged.
			openFrontPanel.add(panels[FRONT_SIDE_REQ], componentLayoutConstraints);

			// Handle side front position

			containerLayoutConstraints.gridx = 0;
			containerLayoutConstraints.gridy = 1;

			componentLayoutConstraints.gridx = 1;
			componentLayoutConstraints.gridy = 1;

			openFrontPanel.add(buttons[HANDLE_SIDE_FRONT_REQ], containerLayoutConstraints);
			openFrontPanel.add(panels[HANDLE_SIDE_FRONT_REQ], componentLayoutConstraints);

			// Hinge side of front position

			containerLayoutConstraints.gridx = 0;
			containerLayoutConstraints.gridy = 2;

			componentLayoutConstraints.gridx = 1;
			componentLayoutConstraints.gridy = 2;

			openFrontPanel.add(buttons[HINGE_SIDE_FRONT_REQ], containerLayoutConstraints);
			openFrontPanel.add(panels[HINGE_SIDE_FRONT_REQ], componentLayoutConstraints);

			return openFrontPanel;
		}

		/**
		 * <p>
		 * Method to create the panel with configuration for the requirement on an opposing door
		 * </p>
		 *
		 * @return a JPanel
		 */
		private JPanel createOpposingDoorPanel(
			Font panelTitleFont,
			GridBagConstraints containerLayoutConstraints,
			GridBagConstraints componentLayoutConstraints)
		{
			JPanel opposingDoorPanel = new JPanel();
			// The title comes from the requirement's own name, unlike the front and behind panels,
			// which use resource titles.
			TitledBorder title = new TitledBorder(requirements[OPPOSITE_DOOR_REQ].getName());
			title.setTitleFont(panelTitleFont);
			title.setBorder(
				new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(0, 10, 0, 10)));
			opposingDoorPanel.setBorder(title);
			opposingDoorPanel.setLayout(new GridBagLayout());

			opposingDoorPanel.add(buttons[OPPOSITE_DOOR_REQ], containerLayoutConstraints);
			opposingDoorPanel.add(panels[OPPOSITE_DOOR_REQ], componentLayoutConstraints);

			return opposingDoorPanel;
		}

		/**
		 * <p>
		 * Method to create the panel with configuration for the requirement on opening a door
		 * </p>
		 *
		 * @return a JPanel
		 */
		private JPanel createDoorOpensPanel(
			Font panelTitleFont,
			GridBagConstraints containerLayoutConstraints,
			GridBagConstraints componentLayoutConstraints)
		{
			JPanel doorOpensPanel = new JPanel();
			TitledBorder title = new TitledBorder(requirements[DOOR_OPENS_REQ].getName());
			title.setTitleFont(panelTitleFont);
			title.setBorder(
				new CompoundBorder(new LineBorder(Color.GRAY), new EmptyBorder(0, 10, 0, 10)));
			doorOpensPanel.setBorder(title);
			doorOpensPanel.setLayout(new GridBagLayout());

			// A single check box and editor, both placed in row 0.
			doorOpensPanel.add(buttons[DOOR_OPENS_REQ], containerLayoutConstraints);
			doorOpensPanel.add(panels[DOOR_OPENS_REQ], componentLayoutConstraints);

			return doorOpensPanel;
		}

		/**
		 * <p>
		 * Method to link a {@link PanelToggleCheckBox} with a {@link JCheckBox}
		 * </p>
		 */
		private void linkToCheckBox(PanelToggleCheckBox panelButton, JCheckBox drvButton)
		{
			panelButton.setLinkedCheckBox(drvButton);
			// initial of drv button should match panel button
			drvButton.setSelected(panelButton.isSelected());
			// A ticked box enables every component registered with it, so the editor of a
			// preselected requirement can be used at once.
			if (panelButton.isSelected() == true)
			{
				for (JComponent c : panelButton.getComponentsToDisableOrEnable())
				{
					c.setEnabled(true);
				}
			}
		}

		/**
		 * Returns the selected rules.
		 * 
		 * @return Array of rules selected.
		 */
		private AccessibilityRequirement[] getSelectedRequirements()
		{
			AccessibilityRequirement[] selectedReqs = null;
			ArrayList<AccessibilityRequirement> selectedReqList = new ArrayList<>(requirements.length);

			// Collects the ticked slots in slot order. For example, a ticked front requirement
			// with depth sum 1.5 and a ticked back requirement give [front, Hkr with depth sum
			// 1.5, back].
			for (int i = 0; i < requirements.length; i++)
			{
				if (buttons[i].isSelected())
				{
					// The requirement comes from the editor panel, so values entered in the dialog
					// are part of the result.
					AccessibilityRequirement req = panels[i].getRequirement();
					selectedReqList.add(req);
					// If the depth sum of the front requirement is set, an additional
					// HkrDoorRequirement carrying that value is stored as well
					if (req instanceof FrontDoorRectangleRequirement)
					{
						FrontDoorRectangleRequirement rFront = (FrontDoorRectangleRequirement)req;
						if (rFront.getDepthSum() > 0)
						{
							HkrDoorRequirement rHkr = new HkrDoorRequirement();
							rHkr.setDepthSum(rFront.getDepthSum());
							rHkr.setDepth(0.0);
							rHkr.setWidth(0.0);
							selectedReqList.add(rHkr);
						}
					}

				}
			}

			// When no box is ticked the result is null rather than an empty array, and
			// getCellEditorValue passes that on as the cell value.
			if (!selectedReqList.isEmpty())
			{
				selectedReqs = selectedReqList
					.toArray(new AccessibilityRequirement[selectedReqList.size()]);
			}
			return selectedReqs;
		}

		/**
		 * Methods to retrieve configuration components related to the right side of the dialog,
		 * regarding respectively door opening, front and back of the door, handle, and hinges
		 */
		public PanelToggleCheckBox getDoorOpensCheckBox()
		{
			// This and the following check box getters return null only while their slot has not
			// been filled.
			if (buttons == null || buttons[DOOR_OPENS_REQ] == null)
			{
				return null;
			}
			return buttons[DOOR_OPENS_REQ];
		}

		public PanelToggleCheckBox getOpposingDoorCheckBox()
		{
			if (buttons == null || buttons[OPPOSITE_DOOR_REQ] == null)
			{
				return null;
			}
			return buttons[OPPOSITE_DOOR_REQ];
		}

		public PanelToggleCheckBox getFrontOfDoorCheckBox()
		{
			if (buttons == null || buttons[FRONT_SIDE_REQ] == null)
			{
				return null;
			}
			return buttons[FRONT_SIDE_REQ];
		}

		public PanelToggleCheckBox getBackOfDoorCheckBox()
		{
			if (buttons == null || buttons[BACK_SIDE_REQ] == null)
			{
				return null;
			}
			return buttons[BACK_SIDE_REQ];
		}

		public PanelToggleCheckBox getHandleSideFrontCheckBox()
		{
			if (buttons == null || buttons[HANDLE_SIDE_FRONT_REQ] == null)
			{
				return null;
			}
			return buttons[HANDLE_SIDE_FRONT_REQ];
		}

		public PanelToggleCheckBox getHingeSideFrontCheckBox()
		{
			if (buttons == null || buttons[HINGE_SIDE_FRONT_REQ] == null)
			{
				return null;
			}
			return buttons[HINGE_SIDE_FRONT_REQ];
		}

		public PanelToggleCheckBox getHandleSideBackCheckBox()
		{
			if (buttons == null || buttons[HANDLE_SIDE_BACK_REQ] == null)
			{
				return null;
			}
			return buttons[HANDLE_SIDE_BACK_REQ];
		}

		public PanelToggleCheckBox getHingeSideBackCheckBox()
		{
			if (buttons == null || buttons[HINGE_SIDE_BACK_REQ] == null)
			{
				return null;
			}
			return buttons[HINGE_SIDE_BACK_REQ];
		}

		/**
		 * Before returning, each panel getter registers drvPanel as the component to repaint, so
		 * edits in that panel redraw the visualization; the cast requires the editor type used for
		 * that slot.
		 */
		public AccessibilityRequirementEditorPanel getFrontOfDoorPanel()
		{
			if (panels == null || panels[FRONT_SIDE_REQ] == null)
			{
				return null;
			}
			((DoorRectangleRequirementEditorPanel)panels[FRONT_SIDE_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[FRONT_SIDE_REQ];
		}

		public AccessibilityRequirementEditorPanel getHandleSideFrontPanel()
		{
			if (panels == null || panels[HANDLE_SIDE_FRONT_REQ] == null)
			{
				return null;
			}
			((SideDoorRectangleRequirementEditorPanel)panels[HANDLE_SIDE_FRONT_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[HANDLE_SIDE_FRONT_REQ];
		}

		public AccessibilityRequirementEditorPanel getHingeSideFrontPanel()
		{
			if (panels == null || panels[HINGE_SIDE_FRONT_REQ] == null)
			{
				return null;
			}
			((SideDoorRectangleRequirementEditorPanel)panels[HINGE_SIDE_FRONT_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[HINGE_SIDE_FRONT_REQ];
		}

		public AccessibilityRequirementEditorPanel getBackOfDoorPanel()
		{
			if (panels == null || panels[BACK_SIDE_REQ] == null)
			{
				return null;
			}
			((DoorRectangleRequirementEditorPanel)panels[BACK_SIDE_REQ]).setComponentToRepaint(drvPanel);
			return panels[BACK_SIDE_REQ];
		}

		public AccessibilityRequirementEditorPanel getHandleSideBackPanel()
		{
			if (panels == null || panels[HANDLE_SIDE_BACK_REQ] == null)
			{
				return null;
			}
			((SideDoorRectangleRequirementEditorPanel)panels[HANDLE_SIDE_BACK_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[HANDLE_SIDE_BACK_REQ];
		}

		public AccessibilityRequirementEditorPanel getHingeSideBackPanel()
		{
			if (panels == null || panels[HINGE_SIDE_BACK_REQ] == null)
			{
				return null;
			}
			((SideDoorRectangleRequirementEditorPanel)panels[HINGE_SIDE_BACK_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[HINGE_SIDE_BACK_REQ];
		}

		public AccessibilityRequirementEditorPanel getOpposingDoorPanel()
		{
			if (panels == null || panels[OPPOSITE_DOOR_REQ] == null)
			{
				return null;
			}
			((DoorDistanceRequirementEditorPanel)panels[OPPOSITE_DOOR_REQ])
				.setComponentToRepaint(drvPanel);
			return panels[OPPOSITE_DOOR_REQ];
		}

		/**
		 * Null until getCustomComponent has built the layout.
		 */
		public DoorRuleVizualisationPanel getDrvPanel()
		{
			return drvPanel;
		}

	}
}
