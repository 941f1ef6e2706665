/*
 * Lets the user choose which parties are responsible for a problem by toggling buttons. The
 * current set is seeded from the source problem's coordination and is changed only by the toggle
 * buttons and the add action. Each change rebuilds the panel from the current set merged with the
 * user IDs remembered in the plugin's BCF coordination values. A button is pressed when the
 * current set contains its name, ignoring case. When any user ID is allowed, an extra button opens
 * a text dialog to add a new name. getResponsibilities hands out the current set as a new list.
 */
package com.renlerex.saf.plugins.presentationplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Shortcuts;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.shortcutssettingsplugin.ShortcutsManager;
import com.renlerex.saf.plugins.shortcutssettingsplugin.UIAction;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.string.StringUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.metal.MetalToggleButtonUI;

import org.jdesktop.swingx.WrapLayout;

/**
 * A Dialog where editable responsibilities are shown as ToggleButtons and where the user can add new parties with the
 * help of a inputdialog
 */
@ExtensionInterface
final class EditResponsibilitiesDialog
	extends OkCancelDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Fixed size applied to the button panel after each pack in rebuildResponsibilityButtons.
	 */
	private static final Dimension panelSize = new Dimension(300, 1);

	/** Holds at all times, which parties are current selected. */
	private final Set<String> currentResponsibilities = new HashSet<>();

	/** Holds at all times, which are all the remembered parties. */
	private final Set<String> allResponsibilities = new TreeSet<>();

	/**
	 * The action gets this dialog as the container in which its input dialog is centered.
	 */
	private final ToolBarButton addResponsibilityButton = new ToolBarButton(new AddPartyAction(this));

	private final JPanel panel = new JPanel(new WrapLayout(WrapLayout.LEADING, 4, 4));

	public EditResponsibilitiesDialog(ProblemStateInterface aProblemState)
	{
		super(PresentationPlugin.getInstance().getResources().getString("ResponsiblesEditDialogBox.TITLE"));
		if (aProblemState != null)
		{
			aProblemState = Problem.getSourceProblem(aProblemState);
		}
		// Seeds the current set from the source problem's coordination responsibilities.
		currentResponsibilities.addAll(Problem.getSourceProblem(aProblemState).getCoordination().getResponsibilities());
		addResponsibilityButton.setFocusable(true);

		initialize();
		// Binding the add action to the panel lets its keystroke work while focus is anywhere
		// inside it.
		Ui.mapAction(panel, addResponsibilityButton.getAction(), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
	}

	@Override
	protected JComponent getCustomComponent()
	{
		// The buttons are rebuilt on each call, so they reflect the current set and the remembered
		// IDs at that moment.
		rebuildResponsibilityButtons();
		return panel;
	}

	private void rebuildResponsibilityButtons()
	{
		BCFCoordinationValues savedResponsibilities = PresentationPlugin.getInstance().getBcfCoordinationValues();

		// Add all the remembered responsibilities, that are not currently added anyway
		panel.removeAll();
		// The merged set is refilled on every rebuild; TreeSet sorts names case-sensitively, so
		// names differing only in case each get their own button.
		allResponsibilities.clear();
		allResponsibilities.addAll(savedResponsibilities.getUserIDs());
		allResponsibilities.addAll(currentResponsibilities);

		for (String responsibility : allResponsibilities)
		{
			boolean isSelected = StringUtils.containsIgnoreCase(currentResponsibilities, responsibility);
			panel.add(new SimpleResponsibilitiesToggleButton(responsibility, isSelected));
		}

		// The add button appears only when the coordination values allow any user ID.
		if (savedResponsibilities.isAllowAnyUserID())
		{
			panel.add(addResponsibilityButton);
		}

		panel.revalidate();
		pack();

		panel.setSize(panelSize);
	}

	/** Adds a new responsibility if there is not already such. Also rebuilds the buttons. */
	private void addResponsibility(String aResponsibility)
	{
		if (aResponsibility.trim().isEmpty())
		{
			return;
		}

		if (StringUtils.containsIgnoreCase(currentResponsibilities, aResponsibility))
		{
			return;
		}

		for (String existingResponsibility : allResponsibilities)
		{
			if (existingResponsibility.toLowerCase().equals(aResponsibility.toLowerCase()))
			{
				aResponsibility = existingResponsibility;
				break;
			}
		}

		currentResponsibilities.add(aResponsibility);

		rebuildResponsibilityButtons();
	}

	/** Removes the responsibility and rebuilds the buttons */
	private void removeResponsibility(String aResponsibility)
	{
		// Removal uses the exact string, so it must match the spelling stored in the current set.
		currentResponsibilities.remove(aResponsibility);

		rebuildResponsibilityButtons();
	}

	List<String> getResponsibilities()
	{
		return new ArrayList<>(currentResponsibilities);
	}

	/** Allows AddPartyAction to reference enclosing EditResponsibilitiesDialog. */
	final class AddPartyAction
		extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private Container panel;

		public AddPartyAction(Container aPanel)
		{
			// The action is tied to the presentation edit license and to the add-responsibilities
			// keystroke from the shortcuts manager.
			super("CoordinationPanel.AddPartyAction",
				PresentationPlugin.getInstance().getResources(),
				LicenseRequirement.PRESENTATION_EDIT);
			ShortcutsManager.getInstance().setupKeyStroke(this, UIAction.ADD_RESPONSIBILITIES);

			panel = aPanel;
			setEnabled(true);
			Shortcuts.addAcceleratorToTooltip(this);
		}

		@Override
		public void performAction(ActionEvent aE)
		{
			// The input dialog is titled with this action's name.
			TextInputDialog party = new TextInputDialog((String) getValue(Action.NAME));
			Ui.centerInContainer(party, panel);
			party.setVisible(true);
			// Only OK adds the party. The input is trimmed before it is added.
			if (party.getButton() == TextInputDialog.OK_BUTTON)
			{
				addResponsibility(party.getInputText().trim());
			}
		}
	}

	/** Toggle button for a single responsibility. */
	private class SimpleResponsibilitiesToggleButton
		extends JToggleButton
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Shows the abbreviation as text and the full name as tooltip; the border is painted only
		 * while selected, and the selected color comes from the name's label color.
		 */
		public SimpleResponsibilitiesToggleButton(final String aResponsibility, boolean aIsSelected)
		{
			super(Utils.createAbbreviation(aResponsibility), null, aIsSelected);
			addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(final ItemEvent aE)
				{
					// Selecting adds the name and deselecting removes it; both rebuild all
					// buttons, replacing this one.
					if (aE.getStateChange() == ItemEvent.SELECTED)
					{
						addResponsibility(aResponsibility);
						setBorderPainted(true);
					}
					else if (aE.getStateChange() == ItemEvent.DESELECTED)
					{
						removeResponsibility(aResponsibility);
						setBorderPainted(false);
					}
				}
			});

			setUI(new MetalToggleButtonUI()
			{
				@Override
				protected Color getSelectColor()
				{
					return ResponsibilitiesAndLabelsPanel.labelColor(aResponsibility);
				}

				@Override
				protected Color getFocusColor()
				{
					return Color.GRAY;
				}
			});

			setForeground(Color.WHITE);
			setBackground(Color.LIGHT_GRAY);
			setBorder(new CompoundBorder(new LineBorder(Color.BLACK, 2), new EmptyBorder(2, 4, 2, 4)));
			setFocusPainted(true);
			setBorderPainted(isSelected());
			setToolTipText(aResponsibility);
			setFont(getFont().deriveFont(Font.BOLD));
		}
	}
}
