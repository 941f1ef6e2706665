/*
 * Editing panel for drawings. A bordered top area holds category and discipline filters and a
 * filter check box above the drawing table, and a tabbed area below has an alignment tab and a
 * crop tab. Selecting table rows enables the alignment editor with the selected alignments, loads
 * the first selected drawing into the crop preview, and passes up to ten selected drawings to the
 * 3D scene. Edits stay in the editors until applyChanges writes them to the selected drawings,
 * registers an undoable edit, stores each drawing's data and updates its 3D node. Child components
 * are created lazily by their getters and reused.
 */
package com.renlerex.saf.plugins.selectionplugin.ui;

import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.ui.CropPanel;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.SceneModel;
import com.renlerex.saf.plugins.java3dplugin.nodes.DrawingNode;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.pdfplugin.DrawingAlignmentData;
import com.renlerex.saf.plugins.pdfplugin.PdfPlugin;
import com.renlerex.saf.plugins.pdfplugin.PdfUtils;
import com.renlerex.saf.plugins.pdfplugin.UndoablePdfEdit;
import com.renlerex.saf.plugins.selectionplugin.SelectionPlugin;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Panel for editing drawings.
 */
@ExtensionInterface
final class DrawingPanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Tabbed layout that contains all individual edit panels.
	 */
	private JTabbedPane tabbedPane = null;

	/**
	 * Part of the crop tab.
	 */
	private CropPanel cropPanel = null;

	/**
	 * Panel for drawing list.
	 */
	private DrawingPanelTable tablePanel = null;

	/**
	 * Header panel.
	 */
	private JPanel header = null;

	/**
	 * Panel for drawing alignment.
	 */
	private DrawingAlignmentPanel alignmentPanel = null;

	/**
	 * Panel for the top part of the drawing window.
	 */
	private JPanel topPanel = null;

	/**
	 * Removes all visualizations that are related to dimension creation.
	 */
	public static void removeDimensionOverlays()
	{
		// Removes both overlays and temporary visualizations whose names match Dimension*, so both
		// kinds of dimension display go away together.
		final SceneModel scene = Java3dPlugin.getInstance().getSceneModel();
		scene.removeOverlaysWithPattern("Dimension*");
		scene.removeTemporaryVisualizationWithPattern("Dimension*");
	}

	/**
	 * Constructs a drawing panel.
	 */
	DrawingPanel()
	{
		super(new GridBagLayout());
		// Shared constraints: the top panel gets weighty 1.0 and takes all extra height, while the
		// tabbed pane below is added with weighty 0 and keeps its preferred height; both stretch
		// in both directions within their cells and have 5 pixel vertical insets.
		final GridBagConstraints c =
			new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(5, 0, 5, 0), 0, 0);
		add(getTopPanel(), c);
		c.gridy++;
		c.weighty = 0.0;
		add(getTabbedPane(), c);

		// Selection changes drive the alignment editor, the crop preview and the 3D display;
		// intermediate adjusting events are skipped.
		getTablePanel().getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (!e.getValueIsAdjusting())
				{
					onSelectionChanged(e);
				}
			}
		});

		getTablePanel().getTable().getModel().addTableModelListener(new TableModelListener()
		{
			@Override
			public void tableChanged(TableModelEvent e)
			{
				// Only row updates are handled; header and structure changes report a first row of
				// -1 and fail this check.
				if (e.getType() == TableModelEvent.UPDATE && e.getFirstRow() >= 0)
				{
					final int affectedIndex = e.getFirstRow();
					final DrawingAlignmentData alignment =
						getTablePanel().getTableModel().getDrawingAt(affectedIndex);
					final boolean selectedDrawingsExist =
						getTablePanel().getSelectedDrawings().length > 0;

					if (alignment != null && alignment.getTranslation() != null &&
						selectedDrawingsExist)
					{
						// Shows only the edited row's alignment, even when several rows are
						// selected; for example, editing row 2 while rows 1 to 3 are selected
						// shows row 2 alone. Rows without a translation are skipped.
						getAlignmentPanel().showAlignments(new DrawingAlignmentData[] { alignment });
					}
				}
			}
		});
	}

	private void onSelectionChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			DrawingAlignmentData[] affectedDrawings = getTablePanel().getSelectedDrawings();
			boolean arePdfsSelected = affectedDrawings.length > 0;

			if (arePdfsSelected)
			{
				getAlignmentPanel().setEnabled(true);
				getAlignmentPanel().showAlignments(affectedDrawings);

				try
				{
					// The crop preview always uses the first selected drawing, and cropping is
					// enabled only when exactly one drawing is selected; applyChanges likewise
					// writes the crop to the first drawing only.
					final DrawingAlignmentData firstDrawing = affectedDrawings[0];
					final SEntity firstEntity = firstDrawing.getDrawingEntity();
					// Uses the cached PDF image when present, and otherwise renders the PDF on
					// demand.
					BufferedImage bi =
						PdfPlugin.getInstance().getCachedPdfImage(firstEntity);
					if (bi == null)
					{
						bi = PdfUtils.renderPdfImage(firstEntity);
					}
					getCropPanel().setCropRectangle(firstDrawing.getCropRectangle());
					getCropPanel().setImage(bi);
					getCropPanel().setEnabled(affectedDrawings.length == 1);
				}
				catch (Exception ex)
				{
					// Any failure while loading the preview only disables cropping; alignment
					// editing stays enabled.
					getCropPanel().setEnabled(false);
					ex.printStackTrace();
				}

				DrawingNode drawingNode =
					Java3dPlugin.getInstance().getSceneModel().getDrawingNode();
				// The drawing node is hidden first, and then only the chosen entities are passed
				// back as visible, so the 3D view reflects the new selection.
				drawingNode.setVisible(false);
				// Show at most 10 of the selected drawings
				final List<IComponent> selectedEntities = new ArrayList<>();
				for (final DrawingAlignmentData drawing : affectedDrawings)
				{
					selectedEntities.add(drawing.getDrawingEntity());
					// Caps the list at ten entities; with 25 selected rows, only the first ten
					// returned by getSelectedDrawings reach the 3D view.
					if (selectedEntities.size() >= 10)
					{
						break;
					}
				}
				drawingNode.setVisible(selectedEntities, true);
			}
			else
			{
				// With no selection both editors are disabled; the visibility of drawings in the
				// 3D view is left unchanged.
				getCropPanel().setEnabled(false);
				getAlignmentPanel().setEnabled(false);
			}
		}
	}

	private JPanel getTopPanel()
	{
		if (topPanel == null)
		{
			this.topPanel = new JPanel(new GridBagLayout());
			// The header row keeps its height (weighty 0); the table row below gets weighty 1 and
			// a 10 pixel bottom inset. GridBagLayout copies the constraints and their insets on
			// add, so changing c afterwards does not affect the header.
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(10, 5, 0, 5), 0, 0);
			topPanel.add(getHeader(), c);
			c.gridy++;
			c.weighty = 1;
			c.insets.bottom = 10;
			topPanel.add(getTablePanel(), c);
			// A 1 pixel light gray border frames the filters and the table as one group.
			topPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.lightGray));
		}
		return topPanel;
	}

	/**
	 * Returns the header of the panel. Contains the category and discipline combo boxes and
	 * the filter check box.
	 */
	private JPanel getHeader()
	{
		if (header == null)
		{
			// Category, discipline and the filter check box share one row with equal horizontal
			// weight and a 10 pixel left inset each; the combo boxes and the check box are owned
			// by the table panel.
			header = new JPanel(new GridBagLayout());
			JPanel categoryPanel = new JPanel(new BorderLayout());
			JPanel disciplinePanel = new JPanel(new BorderLayout());
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = 0;
			c.gridwidth = 1;
			c.gridheight = 1;
			c.weightx = 1;
			c.weighty = 0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(0, 10, 0, 0);
			header.add(categoryPanel, c);
			c.gridx++;
			header.add(disciplinePanel, c);
			c.gridx++;
			header.add(getTablePanel().getFilterCheckBox(), c);
			c.gridx++;
			JLabel categoryLabel = new JLabel(SelectionPlugin.getInstance()
				.getString("DrawingDialog." + "DrawingPanel" + ".Category"));
			// Each label keeps a 10 pixel gap to its combo box, which fills the rest of its cell.
			categoryLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
			categoryLabel.setToolTipText(SelectionPlugin.getInstance()
				.getString("DrawingDialog." + "DrawingPanel" + ".Category.SHORT_DESCRIPTION"));
			categoryPanel.add(categoryLabel, BorderLayout.WEST);
			categoryPanel.add(getTablePanel().getCategoryComboBox(), BorderLayout.CENTER);

			JLabel disciplineLabel = new JLabel(SelectionPlugin.getInstance()
				.getString("DrawingDialog." + "DrawingPanel" + ".Discipline"));
			disciplineLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
			disciplineLabel.setToolTipText(SelectionPlugin.getInstance()
				.getString("DrawingDialog." + "DrawingPanel" + ".Discipline.SHORT_DESCRIPTION"));
			disciplinePanel.add(disciplineLabel, BorderLayout.WEST);
			disciplinePanel.add(getTablePanel().getDisciplineComboBox(), BorderLayout.CENTER);
		}
		return header;
	}

	/**
	 * Returns the table showing the drawings.
	 *
	 * @return Table showing the drawings.
	 */
	DrawingPanelTable getTablePanel()
	{
		if (tablePanel == null)
		{
			tablePanel = new DrawingPanelTable();
		}
		return tablePanel;
	}

	/**
	 * Returns the drawing alignment panel.
	 *
	 * @return The drawing alignment panel.
	 */
	DrawingAlignmentPanel getAlignmentPanel()
	{
		if (alignmentPanel == null)
		{
			alignmentPanel = new DrawingAlignmentPanel();
		}
		return alignmentPanel;
	}

	/**
	 * Sets the drawings.
	 *
	 * @param allDrawings List containing all drawings.
	 * @param selectedDrawings List containing all selected drawings.
	 */
	void setDrawings(List<DrawingAlignmentData> allDrawings, List<SEntity> selectedDrawings)
	{
		// The table is filled first and selected second, so the selection applies to the new rows;
		// the selection listeners then update the editors and the 3D view.
		getTablePanel().setDrawings(allDrawings);
		getTablePanel().selectDrawings(selectedDrawings);
		getHeader().repaint();
	}

	/**
	 * Returns the crop panel.
	 *
	 * @return The crop panel.
	 */
	public CropPanel getCropPanel()
	{
		if (cropPanel == null)
		{
			cropPanel = new CropPanel();
			// A preferred size of 300 by 300 pixels sets the crop tab's size in the layout.
			cropPanel.setPreferredSize(new Dimension(300, 300));
		}
		return cropPanel;
	}

	/**
	 * Creates the pane which allows cropping of the drawing.
	 */
	private JPanel createCropTab()
	{
		JPanel cropTab = new JPanel(new BorderLayout());
		// Adds a 5 pixel empty border around the crop panel inside its tab.
		cropTab.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		cropTab.add(getCropPanel(), BorderLayout.CENTER);
		return cropTab;
	}

	/**
	 * Returns the tabbed pane.
	 *
	 * @return The tabbed pane.
	 */
	private JTabbedPane getTabbedPane()
	{
		if (tabbedPane == null)
		{
			tabbedPane = new JTabbedPane();
			// The alignment tab comes first and the crop tab second; the tab titles come from the
			// plugin resources.
			tabbedPane.add(SelectionPlugin.getInstance()
				.getString("DrawingDialog" + ".DrawingPanel.Aligment"), getAlignmentPanel());
			tabbedPane.add(SelectionPlugin.getInstance()
				.getString("DrawingDialog" + ".DrawingPanel.Crop"), createCropTab());
			tabbedPane.setTabPlacement(JTabbedPane.TOP);
		}

		return tabbedPane;
	}

	/**
	 * Applies the edited alignment and crop to the selected drawings.
	 */
	void applyChanges()
	{
		DrawingAlignmentData[] selectedDrawings = getTablePanel().getSelectedDrawings();
		Java3dPlugin plugin3D = Java3dPlugin.getInstance();
		SceneModel scene = plugin3D.getSceneModel();
		if (selectedDrawings.length > 0)
		{
			// Only the first selected drawing receives the crop rectangle, because the crop panel
			// holds that drawing alone.
			selectedDrawings[0].setCropRectangle(getCropPanel().getCropRectangle());
			for (DrawingAlignmentData d : selectedDrawings)
			{
				// Alignment edits are applied to every selected drawing.
				getAlignmentPanel().applyTo(d);
			}
			getTablePanel().updateElevationEditor();
			// The undoable edit is registered with the 3D view before the changes are stored and
			// shown below.
			plugin3D.getThreeDView().undoableEditHappened(new UndoablePdfEdit(selectedDrawings));

			for (DrawingAlignmentData drawing : selectedDrawings)
			{
				// Stores each drawing's alignment through PdfUtils and then updates its
				// representation in the drawing node.
				PdfUtils.setDrawingAlignmentData(drawing);
				scene.getDrawingNode().update(drawing.getDrawingEntity());
			}

			// Reloads the alignment editor from the updated drawings so it shows the applied
			// values.
			getAlignmentPanel().showAlignments(selectedDrawings);
			ProductModelHandlingPlugin.getInstance().setModelModified(false);
		}
		// Dimension overlays are removed and the panel is repainted even when nothing is selected.
		removeDimensionOverlays();
		repaint();
	}
}
