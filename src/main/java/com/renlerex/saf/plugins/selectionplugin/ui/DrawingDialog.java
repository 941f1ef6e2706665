/*
 * Non-modal singleton dialog that lists every drawing of the current model in a DrawingPanel,
 * preselects the PDF drawings it is given, and lets the user apply alignment and crop edits to the
 * selected rows. The table selection drives the Apply button and a label that counts the selected
 * rows. The Apply and OK buttons both push the edits through the panel's applyChanges. Hiding the
 * dialog empties the table, so each opening shows nothing until setSelectedDrawings fills it.
 * Model close and modify events reach the static reactToPluginEvent, which refreshes the table and
 * hides the dialog once no drawings are left.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.ToolBarButton;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.TipManager;
import com.renlerex.saf.core.ui.SafPanel;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateChangedEvent;
import com.renlerex.saf.plugins.modelhandling.ModelHandlingPluginStateEventTypes;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Dialog for adjusting the location of drawings.
 */
@ExtensionInterface
public final class DrawingDialog extends OkCancelDialog
{
	private static final Logger logger = LoggerFactory.getLogger(DrawingDialog.class);

	private static final long serialVersionUID = 1L;

	/**
	 * The singleton instance.
	 */
	private static DrawingDialog instance = null;

	/**
	 * A SAF Panel containing the buttons of the dialog.
	 */
	private SafPanel buttonPanel = null;

	/**
	 * A JLabel that describes how many rows are selected.
	 */
	private JLabel selectedLabel = null;

	/**
	 * The apply button. The caption of the button is "Apply", not "OK".
	 */
	private JButton applyButton = null;

	/**
	 * The drawing panel.
	 */
	private DrawingPanel drawingPanel = null;

	/**
	 * Returns the singleton instance.
	 */
	public static DrawingDialog getInstance()
	{
		// Created lazily on the first call and then reused; reactToPluginEvent checks the field
		// directly, so plugin events never create the dialog.
		if (instance == null)
		{
			instance = new DrawingDialog();
		}
		return instance;
	}

	/**
	 * Constructs a new drawing dialog.
	 */
	private DrawingDialog()
	{
		super(SelectionPlugin.getInstance().getString("DrawingDialog.TITLE"));
		initialize();
		// Nothing is selected yet, so Apply starts disabled; the table selection listener in
		// getDrawingPanel enables it once a row is selected.
		getApplyButton().setEnabled(false);
		// Non-modal, so the rest of the application stays usable while the dialog is open.
		setModal(false);

		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowOpened(final WindowEvent e)
			{
				// AWT delivers windowOpened only the first time a window is made visible, so the
				// callout is offered once for the singleton, not on every reopening.
				TipManager.showNextCallout(DrawingDialog.this, false);
			}
		});
	}

	/**
	 * Called when drawings have changed; updates the selection if the dialog is visible.
	 *
	 * @param alignments The affected alignments.
	 */
	public void drawingsChanged(DrawingAlignmentData[] alignments)
	{
		// Ignored while hidden; a hidden dialog keeps an empty table (see setVisible).
		if (this.isVisible())
		{
			// Maps each alignment to its drawing entity so the update goes through the same path
			// as setSelectedDrawings; an empty array leaves the reloaded table with no selection.
			SEntity[] drawings = new SEntity[alignments.length];

			for (int i = 0; i < alignments.length; i++)
			{
				drawings[i] = alignments[i].getDrawingEntity();
			}

			setSelectedDrawings(drawings);
		}
	}

	/**
	 * Shows all drawings of the current model and selects the given PDF drawings.
	 *
	 * @param drawings An array containing the drawings that should be selected.
	 */
	public void setSelectedDrawings(SEntity[] drawings)
	{
		// Every drawing of the current model is loaded into the table, not just the ones passed
		// in; the passed entities only decide which rows get selected.
		ArrayList<DrawingAlignmentData> allDrawings =
			PdfUtils.findAllDrawings(ProductModelHandlingPlugin.getInstance().getCurrentModel());
		ArrayList<SEntity> selectedDrawings = new ArrayList<>();

		for (SEntity drawing : drawings)
		{
			// Entities that are not PDF drawings are dropped, so they are never selected even if a
			// caller passes them.
			if (PdfUtils.isPdfEntity(drawing))
			{
				selectedDrawings.add(drawing);
			}
		}

		getDrawingPanel().setDrawings(allDrawings, selectedDrawings);
	}

	@Override
	protected JComponent getCustomComponent()
	{
		return getDrawingPanel();
	}

	/**
	 * Returns the drawing panel, creating it on first use.
	 */
	private DrawingPanel getDrawingPanel()
	{
		// Created once and reused; the selection listener below is registered only here, so it is
		// attached a single time.
		if (drawingPanel == null)
		{
			drawingPanel = new DrawingPanel();
			DrawingPanelTable tablePanel = drawingPanel.getTablePanel();
			tablePanel.getTable().getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					@Override
					public void valueChanged(ListSelectionEvent e)
					{
						// Skips intermediate events while the selection is still adjusting, so the
						// button and label change once per final selection.
						if (!e.getValueIsAdjusting())
						{
							int selectedDrawingCount =
								drawingPanel.getTablePanel().getTable().getSelectedRowCount();
							// Apply is usable only with at least one selected row; with zero rows
							// there is nothing for applyChanges to write.
							applyButton.setEnabled(selectedDrawingCount > 0);
							updateSelectedLabel();
						}
					}
				});

			// The alignment editor stays disabled until DrawingPanel's own selection listener sees
			// a selected drawing.
			drawingPanel.getAlignmentPanel().setEnabled(false);
		}

		return drawingPanel;
	}

	@Override
	public void setVisible(boolean visible)
	{
		if (!visible)
		{
			// Clearing the table on hide drops the selection, so nothing from the previous use is
			// still selected when the dialog is reopened.
			getDrawingPanel().setDrawings(new ArrayList<>(), new ArrayList<>());
		}
		super.setVisible(visible);
	}

	@Override
	protected void okPressed()
	{
		// OK first runs the same apply step as the Apply button, then calls applyChanges on the
		// panel again before handing over to the base class.
		applyPressed();
		getDrawingPanel().applyChanges();
		super.okPressed();
	}

	@Override
	protected Vector<JButton> getButtons()
	{
		// The order here is the left-to-right order in the button row: Apply, OK, Close.
		Vector<JButton> buttons = new Vector<>();

		buttons.add(getApplyButton());
		buttons.add(getOkButton());
		buttons.add(getCloseButton());

		return buttons;
	}

	@Override
	protected JPanel getButtonPanel()
	{
		if (buttonPanel == null)
		{
			Vector<JButton> buttons = getButtons();
			// One row with one equal-width cell per button and a 5 pixel gap between cells; with
			// three buttons this is a 1 by 3 grid.
			JPanel centerPanel = new JPanel(new GridLayout(1, buttons.size(), 5, 0));

			for (int i = 0; i < buttons.size(); ++i)
			{
				centerPanel.add(buttons.get(i));
			}

			// Four columns: the help button on the left, a stretching filler, then the
			// selection-count label and the button row on the right.
			buttonPanel = new SafPanel(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints();

			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 0;
			c.weighty = 0;
			c.anchor = GridBagConstraints.WEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			buttonPanel.add(createHelpButton(), c);

			c.gridx = 1;
			// Only the filler has horizontal weight, so all spare width goes to it and pushes the
			// label and buttons to the right edge.
			c.weightx = 1;
			buttonPanel.add(new JPanel(), c);

			c.gridx = 2;
			c.weightx = 0;
			c.anchor = GridBagConstraints.EAST;
			// Leaves 10 pixels between the count label and the first button.
			c.insets.right = 10;
			buttonPanel.add(getSelectedLabel(), c);

			c.gridx = 3;
			// GridBagLayout copies the constraints on each add, so reusing c is fine, but the
			// inset must be reset here or the button row would also get the 10 pixel gap.
			c.insets.right = 0;
			buttonPanel.add(centerPanel, c);
		}
		return buttonPanel;
	}

	/**
	 * Returns the apply button, creating it on first use.
	 */
	private JButton getApplyButton()
	{
		if (applyButton == null)
		{
			// The caption comes from the shared SAE resources, not from the plugin's resources.
			applyButton = new JButton(SaeRes.getString("APPLY"));
			applyButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent event)
				{
					applyPressed();
					updateSelectedLabel();
				}
			});
		}
		return applyButton;
	}

	protected void applyPressed()
	{
		button = 2;
		getDrawingPanel().applyChanges();
	}

	private ToolBarButton createHelpButton()
	{
		// Styled as a flat toolbar icon: transparent, with no content area, and not focusable, so
		// clicking it does not take focus from the table.
		OpenHelpAction helpAction = new OpenHelpAction();
		ToolBarButton helpButton = new ToolBarButton(helpAction);
		helpButton.setOpaque(false);
		helpButton.setFocusable(false);
		helpButton.setFocusPainted(false);
		helpButton.setContentAreaFilled(false);
		return helpButton;
	}

	private static final class OpenHelpAction extends AbstractSafAction
	{
		private static final long serialVersionUID = 1L;

		private OpenHelpAction()
		{
			// Uses the key prefix DrawingDialog.OpenHelpAction in the selection plugin's resources
			// and needs only FOR_ANY licensing.
			super("DrawingDialog.OpenHelpAction",
				SelectionPlugin.getInstance().getResources(),
				LicenseRequirement.FOR_ANY);
			setEnabled(true);
		}

		/**
		 * @return the local help URL for Win/Mac if found, otherwise the online help URL.
		 */
		private String resolveHelpUrl()
		{
			String helpPath = null;
			try
			{
				// Local help is looked up only on Windows (compiled help file) and on Mac (HTML
				// help); other platforms, a missing file or an exception fall through to the
				// online URL.
				if (Utils.isWindows)
				{
					File helpFile = new File(ApplicationUtils.getInstallationFolder(),
						"Help/SMC_Help.chm");

					if (helpFile.exists())
					{
						// The URL points inside the CHM file to the Drawing_Dialog.htm page with
						// the ::/ separator, while the existence check above tests the CHM file
						// alone.
						helpPath = BrowserLauncher.converToURL(new File(
							ApplicationUtils.getInstallationFolder(),
							"Help/SMC_Help.chm::/Drawing_Dialog.htm")).toExternalForm();
					}
				}
				else if (Utils.isMac)
				{
					File helpFile = new File(ApplicationUtils.getInstallationFolder(),
						"Help/Help.htm");

					if (helpFile.exists())
					{
						helpPath = BrowserLauncher.converToURL(helpFile).toExternalForm();
					}
				}
			}
			catch (Exception e)
			{
				// Local lookup failures are only logged; helpPath stays null and the online help
				// is used instead.
				logger.warn("Problem in opening local help: {}", e.getMessage());
			}

			if (helpPath == null)
			{
				// Online help is addressed by the topic key drawings.
				helpPath = Application.getApplication().getHelpUrl("drawings");
			}

			return helpPath;
		}

		@Override
		public void performAction(ActionEvent e)
		{
			String helpPath = resolveHelpUrl();
			try
			{
				BrowserLauncher.openURL(helpPath);
			}
			catch (IOException ex)
			{
				// A failure to open the browser is logged and otherwise ignored; no message
				// reaches the user.
				logger.warn("Problem in opening help URL: {} {}", helpPath, ex.getMessage());
			}
		}
	}

	/**
	 * Returns the label that displays how many rows are currently selected from the table.
	 */
	private JLabel getSelectedLabel()
	{
		// Creates the label once; the field is assigned before updateSelectedLabel runs, which
		// stops that method from recursing into a second creation.
		if (selectedLabel == null)
		{
			selectedLabel = new JLabel();
			selectedLabel.setToolTipText(SelectionPlugin.getInstance()
				.getString("DrawingDialog.MultiSelectionWarning"));
			updateSelectedLabel();
		}
		return selectedLabel;
	}

	/**
	 * Updates the selected label to correspond to the current number of selected rows. Other
	 * components are not affected.
	 */
	private void updateSelectedLabel()
	{
		JLabel selected = getSelectedLabel();
		// The text is the selected row count followed by a localized suffix; for example, 3
		// selected rows give "3 " plus the DrawingsSelected string. This call also creates the
		// drawing panel if it does not exist yet.
		selected.setText(getDrawingPanel().getTablePanel().getTable().getSelectedRowCount()
			+ " "
			+ SelectionPlugin.getInstance()
			.getString("DrawingDialog.AlignmentPanel.DrawingsSelected"));
		// The text width changes with the count, so the layout is revalidated before repainting.
		selected.revalidate();
		selected.repaint();
	}

	/**
	 * Refreshes the drawings when the model is closed or modified, and hides the dialog if no
	 * drawings remain.
	 *
	 * @param event The SAF plugin state event.
	 */
	public static void reactToPluginEvent(PluginStateChangedEvent event)
	{
		// No dialog exists yet, so there is nothing to refresh; returning here also keeps
		// getInstance from creating one as a side effect.
		if (instance == null)
		{
			return;
		}

		// Only state events from the product model handling plugin are handled; all others are
		// ignored.
		if ((event instanceof ModelHandlingPluginStateChangedEvent) &&
			(event.getPlugin() == ProductModelHandlingPlugin.getInstance()))
		{
			ModelHandlingPluginStateEventTypes eventType =
				((ModelHandlingPluginStateChangedEvent)event).getType();

			// Closing or modifying the model can remove or change drawings, so the table is
			// reloaded in both cases.
			if ((eventType == ModelHandlingPluginStateEventTypes.MODEL_CLOSED) ||
				(eventType == ModelHandlingPluginStateEventTypes.MODEL_MODIFIED))
			{
				DrawingPanelTable drawingPanel = DrawingDialog.getInstance().getDrawingPanel().
					getTablePanel();
				drawingPanel.refreshDrawings();

				// With no drawings left the dialog hides itself, which also clears the table
				// through setVisible.
				if (drawingPanel.hasNoDrawings())
				{
					DrawingDialog.getInstance().setVisible(false);
				}
			}
		}
	}
}
