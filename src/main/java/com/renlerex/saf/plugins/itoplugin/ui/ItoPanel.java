/*
 * Builds the ITO view panel, which switches between an empty card and a model card. The empty card
 * offers new and open actions; the model card holds the ITO table, a fixed-height totals panel and
 * a list of ruleset warnings. refresh picks the card from whether the plugin has a current model,
 * and rebuilds the warnings. All drops go through one MultiDropTarget: ITO files are opened,
 * properties dropped on an empty view create a new ITO, and properties dropped on a loaded table
 * insert columns at the gap under the mouse, marked by a vertical bar during the drag.
 */
package com.renlerex.saf.plugins.itoplugin.ui;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.ui.dnd.ClassPropertyAndValue;
import com.renlerex.sae.ui.dnd.FileDropTarget;
import com.renlerex.sae.ui.dnd.MultiDropTarget;
import com.renlerex.sae.ui.dnd.PropertyDropTarget;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.core.ViewPanel;
import com.renlerex.saf.core.ui.ActionLabel;
import com.renlerex.saf.core.ui.SafTable;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.CheckingView;
import com.renlerex.saf.plugins.checkingplugin.RulesetPluginTask;
import com.renlerex.saf.plugins.itoplugin.ItoPlugin;
import com.renlerex.saf.plugins.itoplugin.data.ItoColumn;
import com.renlerex.saf.plugins.itoplugin.data.ItoSettings;
import com.renlerex.saf.plugins.itoplugin.report.ExpectedRuleSets;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

@ExtensionInterface
final class ItoPanel
	extends ViewPanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Used as both the minimum and the preferred size of the totals panel, so it keeps a 30-pixel
	 * strip below the table while the table takes the spare height.
	 */
	private static final Dimension totalPanelSize = new Dimension(200, 30);
	
	private final ItoTable itoTable;
	
	private JPanel itoPanel = null;
	/**
	 * Assigned once by getItoPanel from the constructor; getAvailableHeight reads its height while
	 * painting the drop bar.
	 */
	private JPanel totalPanel = null;
	/**
	 * Created eagerly because addWarnings and getAvailableHeight use it whether or not any
	 * warnings exist.
	 */
	private JPanel warningPanel = new JPanel(new GridBagLayout());
	
	ItoPanel(
		final ItoView view)
	{
		super(view);
		
		// The table must exist before the cards are added, because getItoPanel wraps it in a
		// scroll pane and the totals panel is built from it.
		itoTable = new ItoTable(this);
		
		addCard(getEmptyPanel(), "NO_MODEL");
		addCard(getItoPanel(), "MODEL");
		
		// Each resize of the panel asks the table to recompute its auto-resize mode for the new
		// width.
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(
				ComponentEvent evt)
			{
				itoTable.updateAutoResizeMode();
			}
		});
		
		// For properties, the two property targets never apply at once: the column target is
		// enabled only with a loaded model, the other only without one. Files are accepted
		// whenever the open action is enabled.
		setDropTarget(
			new MultiDropTarget(
				this,
				new ItoFileDropTarget(this),
				new ItoColumnDropTarget(this),
				new PropertiesToItoDropTarget(this)));
	}
	
	/**
	 * With a current model, the model card is shown and its warnings are rebuilt. Without one, the
	 * empty card is shown and the old warning labels are left in place.
	 */
	void refresh()
	{
		final ItoSettings currentModel = ItoPlugin.getInstance().getCurrentModel();
		if (currentModel != null)
		{
			showCard("MODEL");
			
			addWarnings(currentModel);
		}
		else
		{
			showCard("NO_MODEL");
		}
	}
	
	public ItoTable getItoTable()
	{
		return itoTable;
	}
	
	/**
	 * Rebuilds the warnings from scratch. Old labels are removed, then each completed
	 * RulesetPluginTask whose expected-ruleset status asks to warn gets one full-width label in
	 * its own grid row, in task order. The panel is revalidated when labels were removed or added,
	 * so a list that becomes empty also shrinks; a list that was empty and stays empty triggers no
	 * layout.
	 */
	private void addWarnings(
		final ItoSettings itoSettings)
	{
		boolean shouldRevalidate = false;
		if (warningPanel.getComponentCount() > 0)
		{
			warningPanel.removeAll();
			shouldRevalidate = true;
		}
		
		int row = 0;
		for (PluginTask task : itoSettings.getPluginTasks())
		{
			if (!(task instanceof RulesetPluginTask) || !task.isComplete())
			{
				continue;
			}
			
			final ExpectedRuleSets.ExpectedRuleSetStatus status = ExpectedRuleSets.getStatus(
				((RulesetPluginTask)task).getRulesetFileName());
			// A null status is treated like one that needs no warning, and the task is skipped.
			if (status != null && status.shouldWarnUser())
			{
				final JLabel label = createWarningLabel(status);
				
				final GridBagConstraints constraints = new GridBagConstraints(
					0,
					row++,
					1,
					1,
					1.0,
					0.0,
					GridBagConstraints.NORTHWEST,
					GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0),
					0,
					0);
				
				warningPanel.add(label, constraints);
				shouldRevalidate = true;
			}
		}
		if (shouldRevalidate)
		{
			warningPanel.revalidate();
		}
	}
	
	/**
	 * The description is used as both text and tooltip, so a label cut off by the panel width can
	 * still be read in full. Clicking the label brings up the checking view.
	 */
	private JLabel createWarningLabel(
		final ExpectedRuleSets.ExpectedRuleSetStatus status)
	{
		final JLabel label = new JLabel(status.getDescription());
		label.setToolTipText(status.getDescription());
		label.setIcon(status.getIcon());
		label.setOpaque(true);
		label.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(
				MouseEvent event)
			{
				CheckingView checkingView = CheckingPlugin.getInstance().getCheckingView();
				Application.getApplication().getPerspective().showView(checkingView);
			}
		});
		return label;
	}
	
	/**
	 * Builds the model card once. The table's scroll pane sits in row 0 with weighty 1.0 and takes
	 * all spare height. The totals panel and the warning panel follow in rows 1 and 2, both with
	 * weighty 0 because the same constraints object is reused.
	 */
	private JPanel getItoPanel()
	{
		if (itoPanel == null)
		{
			itoPanel = new JPanel(new GridBagLayout());
			
			int gridy = 0;
			final GridBagConstraints constraints = new GridBagConstraints(
				0,
				gridy,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0),
				0,
				0);
			itoPanel.add(Ui.createScrollPane(itoTable, -1, false), constraints);
			
			// weighty is reset before the totals panel is added and stays 0 for the warning panel
			// too; otherwise the lower rows would compete with the table for extra height.
			constraints.gridy++;
			constraints.weighty = 0;
			totalPanel = getTotalPanel();
			totalPanel.setMinimumSize(totalPanelSize);
			totalPanel.setPreferredSize(totalPanelSize);
			itoPanel.add(totalPanel, constraints);
			
			constraints.gridy++;
			itoPanel.add(warningPanel, constraints);
		}
		
		return itoPanel;
	}
	
	private JPanel getTotalPanel()
	{
		if (totalPanel == null)
		{
			totalPanel = new ItoTotalPanel(itoTable);
		}
		
		return totalPanel;
	}
	
	/**
	 * Both action labels sit at the top. The first row has weighty 0, while the second has weighty
	 * 1.0 and absorbs the remaining height; its NORTH anchor keeps it directly under the first.
	 */
	@Override
	protected JPanel createEmptyPanel()
	{
		final JPanel newPanel = ActionLabel.createActionLabelPanel(((ItoView)getView()).getNewAction());
		final JPanel openPanel = ActionLabel.createActionLabelPanel(
			ItoPlugin.getInstance().getOpenRecommendedAction());
		
		JPanel emptyPanel = new JPanel(new GridBagLayout());
		
		int gridy = 0;
		final GridBagConstraints constraints = new GridBagConstraints(
			0,
			gridy,
			1,
			1,
			1.0,
			0,
			GridBagConstraints.NORTH,
			GridBagConstraints.NONE,
			new Insets(0, 0, 0, 0),
			0,
			0);
		emptyPanel.add(newPanel, constraints);
		
		constraints.gridy++;
		constraints.weighty = 1.0;
		emptyPanel.add(openPanel, constraints);
		
		return emptyPanel;
	}
	
	/**
	 * Inserts columns for dropped properties at the gap under the mouse: paintHighlightDrop
	 * computes the gap into highlightedColumn and paint draws it as a bar.
	 */
	private final class ItoColumnDropTarget
		extends PropertyDropTarget
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Index of the highlighted column (table will be updated when dropping)
		 */
		private int highlightedColumn = -1;
		
		private ItoColumnDropTarget(
			JComponent c)
		{
			super(c);
		}
		
		@Override
		protected void propertiesDropped(
			List<ClassPropertyAndValue> propertyValues,
			DropTargetDropEvent evt)
		{
			// The gap may equal the column count, which means after the last column; -1 means no
			// gap, and nothing is inserted. A property with no reference, or one that ItoColumn
			// cannot turn into a column, is skipped without notice.
			if (!propertyValues.isEmpty() && highlightedColumn >= 0
				&& highlightedColumn <= getItoTable().getColumnCount())
			{
				for (ClassPropertyAndValue cpp : propertyValues)
				{
					cpp.getPropertyReference().ifPresent(ref -> {
						ItoColumn.createColumn(ref)
							.ifPresent(column -> ItoPlugin.getInstance()
								.getCurrentModel()
								.insertColumn(highlightedColumn, column));
					});
				}
			}
		}
		
		@Override
		protected boolean isMultipleDropSupport()
		{
			return true;
		}
		
		@Override
		protected boolean isEnabled()
		{
			return LicenseRequirement.ITO_EDIT.isSatisfied() && ItoPlugin.getInstance().isModel();
		}
		
		@Override
		public void paintHighlightDrop(
			DropTargetDragEvent evt)
		{
			SafTable table = getItoTable();
			
			// The drag location is in the painted component's coordinates and must be converted to
			// the table's before columnAtPoint can use it.
			Point location = SwingUtilities.convertPoint(getPaintedComponent(), evt.getLocation(), table);
			
			if (isDropEventSupported(evt))
			{
				int columnCount = table.getColumnCount();
				
				// columnAtPoint yields -1 outside every column, and that stays "no gap" unless the
				// table is empty.
				highlightedColumn = table.columnAtPoint(location);
				
				if (columnCount == 0)
				{
					// An empty table has no column under the mouse, so gap 0 is offered to let the
					// first column be dropped.
					highlightedColumn = 0;
				}
				else if (highlightedColumn == columnCount - 1)
				{
					// If the mouse is in the right half of the last column, move bar one column to right.
					
					int columnw = table.getColumnModel().getColumn(highlightedColumn).getWidth();
					
					// With three 100-pixel columns in a 300-pixel table, x = 260 exceeds 300 - 50
					// = 250, so the gap becomes 3 and the column is appended.
					if (location.x > table.getWidth() - (columnw / 2))
					{
						highlightedColumn = columnCount;
					}
				}
			}
			else
			{
				highlightedColumn = -1;
			}
			
			super.paintHighlightDrop(evt);
		}
		
		/**
		 * Draws the insertion bar only while highlighted. Its x is the sum of the widths of the
		 * columns left of the gap; for example, gap 2 with widths 80 and 120 gives 200.
		 */
		@Override
		public void paint(
			Graphics g)
		{
			super.paint(g);
			
			if (!isHighlighted())
			{
				return;
			}
			
			final Graphics2D g2 = (Graphics2D)g;
			if (highlightedColumn >= 0)
			{
				int columnCount = 0;
				int columnHorizontalPosition = 0;
				
				SafTable table = getItoTable();
				TableColumnModel colmodel = table.getColumnModel();
				columnCount = table.getColumnCount();
				
				for (int i = 0; i < highlightedColumn; i++)
				{
					TableColumn col = colmodel.getColumn(i);
					
					columnHorizontalPosition += col.getWidth();
				}
				
				int lineWidth = (int)THICK_LINE_STROKE.getLineWidth();
				
				// At gap 0 the bar moves right by one line width, and at the end it moves left by
				// one, so the thick stroke is not clipped at either edge of the table.
				if (highlightedColumn == 0)
				{
					columnHorizontalPosition = lineWidth;
				}
				else if (highlightedColumn == columnCount)
				{
					columnHorizontalPosition -= lineWidth;
				}
				g2.setColor(LINE_COLOR);
				g2.setStroke(THICK_LINE_STROKE);
				
				// In a scrolled viewport the view's x location is negative. Scrolled by 50, the
				// offset is 50 and the bar is drawn 50 pixels further left, matching the visible
				// column edge.
				int tableOffset = 0;
				if (table.getParent() instanceof JViewport)
				{
					JViewport parent = (JViewport)table.getParent();
					tableOffset = -parent.getView().getLocation().x;
				}
				
				g2.drawLine(
					columnHorizontalPosition - tableOffset,
					0,
					columnHorizontalPosition - tableOffset,
					getAvailableHeight(table));
			}
		}
		
		/**
		 * The bar's height is the whole panel minus the totals panel, minus the horizontal scroll
		 * bar and the warning panel when visible; for example, 400 - 30 - 15 - 20 = 335. It
		 * assumes the table's parent's parent is a JScrollPane, as built by getItoPanel.
		 */
		private int getAvailableHeight(
			final SafTable table)
		{
			final JScrollPane scrollPane = (JScrollPane)table.getParent().getParent();
			int availableHeight = ItoPanel.this.getHeight() - totalPanel.getHeight();
			final JScrollBar horizontalScrollBar = scrollPane.getHorizontalScrollBar();
			if (horizontalScrollBar.isVisible())
			{
				availableHeight -= horizontalScrollBar.getHeight();
			}
			if (warningPanel.isVisible())
			{
				availableHeight -= warningPanel.getHeight();
			}
			return availableHeight;
		}
	}
	
	/**
	 * Handles properties dropped while no model is loaded. It creates a new ITO from them, then
	 * runs the view's update-with-all action so the table is filled straight away. It takes one
	 * drop at a time.
	 */
	private static class PropertiesToItoDropTarget
		extends PropertyDropTarget
	{
		private PropertiesToItoDropTarget(
			JComponent c)
		{
			super(c);
		}
		
		@Override
		protected boolean isEnabled()
		{
			return LicenseRequirement.ITO_EDIT.isSatisfied()
				&& !ItoPlugin.getInstance().isModel();
		}
		
		@Override
		protected boolean isMultipleDropSupport()
		{
			return false;
		}
		
		@Override
		protected void propertiesDropped(
			List<ClassPropertyAndValue> propertyValues,
			DropTargetDropEvent evt)
		{
			ItoSettings.createIto(propertyValues);
			ItoPlugin.getInstance()
				.getView()
				.getUpdateTableWithAllAction()
				.actionPerformed(new ActionEvent(evt.getSource(), 0, ""));
		}
	}
	
	/**
	 * Accepts files matching the ITO file filter while the open action is enabled, and opens each
	 * dropped file with its own openModel call, in list order.
	 */
	private static final class ItoFileDropTarget
		extends FileDropTarget
	{
		private static final long serialVersionUID = 1L;
		
		private ItoFileDropTarget(
			JComponent c)
		{
			super(c);
		}
		
		@Override
		protected boolean isMultipleDropSupport()
		{
			return true;
		}
		
		@Override
		protected boolean isEnabled()
		{
			return ItoPlugin.getInstance().getOpenAction().isEnabled();
		}
		
		@Override
		protected FileTypeFilter getFileFilter()
		{
			return ItoPlugin.ITO_FILE_FILTER;
		}
		
		@Override
		protected void filesDropped(
			final List<File> fileList)
		{
			for (final File file : fileList)
			{
				ItoPlugin.getInstance().getOpenAction().openModel(file);
			}
		}
	}
}
