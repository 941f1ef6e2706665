package com.renlerex.saf.core;

import com.renlerex.sae.ui.Ui;
import com.renlerex.saf.core.ui.Theme;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoundedRangeModel;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingUtilities;

/**
 * Controls the status information at the bottom of the perspective.
 * Provides a progress bar and a project name indication.
 */
@ExtensionInterface
public class PerspectiveStatus {
	
	/**
	 * Initial and preferred size of every bar made by createProgressBar, including the popup rows.
	 * refreshProgressDisplay later widens the status bar's preferred size.
	 */
	private static final Dimension progressBarSize		= new Dimension(50,10);
	
	private final boolean withProgress;
	
	private JPanel mainPanel								= null; 
	private JPanel progressPanel							= null;
	private JPanel progressBarPanel							= null;
	private JProgressBar progressBar						= null;
	private JLabel progressLabel							= null;
	
	private final StatusLabel projectNameLabel;
	private final StatusLabel infoLabel;
	
	/**
	 * A mapping from ongoing processes to the model for the progress bar.
	 * In case of a call to refreshProgressDisplay() on the event queue, the entries are accessed
	 * in the order they appear in the map.
	 * The map needs to be synchronized manually. See methods startProgress(), updateProgress() and
	 * endProgress() and their runnables passed to invokeLater() as an example.
	 */
	private final Map<String, BoundedRangeModel> progressModels =
		Collections.synchronizedMap(new HashMap<String, BoundedRangeModel>());

	/**
	 * Extra components and indicators in insertion order. getPanel lays them out left to right
	 * after the info label.
	 */
	private final LinkedList<JComponent> statusComponents		= new LinkedList<JComponent>();
	/**
	 * Map for retrieving the status components of the panel .
	 */
	private HashMap<String, JComponent> componentMap = new HashMap<String, JComponent>();
	/**
	 * Constructor.
	 * @param withProgress <code>true</code> if a progress field should be created.
	 */
	protected PerspectiveStatus(boolean withProgress) { 
		this.withProgress = withProgress;
		projectNameLabel = new StatusLabel();
		infoLabel = new StatusLabel();
		
		// getProgressPanel must run before refreshProgressDisplay, because it creates
		// progressLabel, which the refresh writes to. With an empty map the refresh hides the bar
		// and leaves the label blank.
		if(withProgress) {
			getProgressPanel();
			refreshProgressDisplay();
		}
	}
	
	/**
	 * Adds a component to be displayed in the status panel
	 * @param key the key for the named component
	 * @param component the component to be added to the panel
	 */
	protected void addComponent(String key, JComponent component) {
		// The key only serves getComponent. The list keeps every added component, so adding under
		// an existing key shows both components while getComponent returns the newer one.
		componentMap.put(key, component);
		statusComponents.add(component);
	}
	
	/**
	 * Retrieves a status component.
	 * @param key the key that specifies the component.
	 * @return the status component or <code>null</code> if it could not be found.
	 */
	public JComponent getComponent(String key) {
		return componentMap.get(key);
	}
	
	/**
	 * Adds a new indicator with the given name.
	 * @param name the unique name of the new indicator.
	 * The name can be used e.g. to update the indicator.
	 * @return <code>true</code> if the indicator has been added,
	 * <code>false</code> if an indicator with the given name already exists.
	 */
	protected final boolean addIndicator(String name) {
		// Names are unique only among indicators: findStatusLabel matches StatusLabel instances,
		// and only this method adds those to the list.
		boolean added = findStatusLabel(name) == null;
		if (added) {
			JLabel label = new StatusLabel();
			label.setName(name);
			statusComponents.addLast(label);
		}
		return added;
	}
		
	/**
	 * Use this method in order to get the panel that represent the status. The method should only be
	 * called on the event queue.
	 * @return A suitable status panel.
	 */
	public final JPanel getPanel() { 
		// Built once. Components and indicators added after the first call are never placed in the
		// panel.
		if (mainPanel == null) {
			mainPanel = new JPanel();
			mainPanel.setOpaque(false);
			mainPanel.setLayout(new GridBagLayout());
			int border = Theme.getPadding();
			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(border, border, border, border), 0, 0);  
			mainPanel.add(projectNameLabel, constraints);
			constraints.fill = GridBagConstraints.BOTH;
			if (withProgress) {
				// Column 1 stays empty and the progress panel takes column 2; without progress the
				// placeholder takes column 1. Either way this is the only weighted column, so it
				// absorbs spare width and pushes the info label and extra components to the right.
				constraints.gridx++;
				constraints.gridx++;
				constraints.weightx = 1;
				mainPanel.add(getProgressPanel(), constraints); 
			} else {
				constraints.gridx++; 
				constraints.weightx = 1;
				JPanel placeholder = new JPanel();
				placeholder.setOpaque(false);
				mainPanel.add(placeholder, constraints); 
			}
			// Reset so the columns after this one keep their preferred width.
			constraints.weightx = 0;
			constraints.gridx++;
			mainPanel.add(infoLabel, constraints);
			for (Iterator<JComponent> it = statusComponents.iterator(); it.hasNext();) {
				// Each extra component gets a one-space label in its own column before it, as a
				// separator.
				constraints.gridx++;
				mainPanel.add(new JLabel(" "), constraints);
				constraints.gridx++;
				JComponent component = it.next();
				mainPanel.add(component, constraints);
				// Only components from addComponent get the panel background; indicators keep
				// their own.
				if (componentMap.values().contains(component)) {
					component.setBackground(mainPanel.getBackground());
				}
			}
		}
		return mainPanel;
	}
	
	/**
	 * Use this method when starting a new process displaying progress.
	 * @param process Name of the process being started.
	 * @param length length of the progression. Pass 0 or less for an indeterminate progression
	 * @return <code>true</code> if a new progress process has created. If <code>false</code> is returned, a process
	 * with the same name already exists.
	 */
	public final boolean startProgress(String process, int length) {
		// The containment test and the put share one lock, so two threads cannot both register the
		// same name.
		synchronized(progressModels) {
			boolean added = !progressModels.containsKey(process);
			if (added) {
				// A length of 0 or less stores a null model, which the display shows as an
				// indeterminate bar. The map accepts null values, hence containsKey rather than
				// get to test presence.
				BoundedRangeModel model = (length > 0) ? new DefaultBoundedRangeModel(0, 0, 0, length) : null;
				progressModels.put(process, model);
				// The refresh runs on the event queue because it changes Swing components.
				Ui.runInEventQueue(
					new Runnable() {
						public void run() {
							refreshProgressDisplay();
						}
					}
				);
			}
			return added;
		}
	}
	
	/**
	 * Updates the progress bar of the given task to indicate actual progression.
	 * @param progressName is the name of the task brough to <code>startProgress(String, int)</code>.
	 * @param value the new actual value. If the maximum length of started progress is reached, the task is removed.
	 * @return <code>true</code> if progress was updated, <code>false</code> if progress task not found.
	 */
	public final boolean updateProgress(final String progressName, final int value) {
		if (progressName == null) {
			throw new IllegalArgumentException("progressName is null");
		}
		synchronized(progressModels) {
			boolean updated = progressModels.containsKey(progressName);
			if (updated) {
				final BoundedRangeModel model = progressModels.get(progressName);
				Runnable updateTask = null;
				// A value at or beyond the maximum, or any update to an indeterminate process,
				// ends the process: with length 100, value 99 moves the bar and value 100 removes
				// the entry.
				if(model != null && model.getMaximum() > value) {
					if(model.getValue() != value) {
						updateTask = new Runnable() {
							public void run() {
								model.setValue(value);
							}
						};
					}
				} else {
					updateTask = new Runnable() {
						public void run() {
							// Removal is deferred, so until this task runs the name stays in the
							// map, updates still return true and startProgress with the same name
							// returns false.
							progressModels.remove(progressName);
							refreshProgressDisplay();
						}
					};
				}
				if(updateTask != null) {
					Ui.runInEventQueue(updateTask);
				}
			}
			return updated;
		}
	}
		
	/**
	 * Increments the progress bar of the given task to indicate actual progression.
	 * @param progressName is the name of the task brough to <code>startProgress(String, int)</code>.
	 * @param increment number of steps to increment the progress task.
	 * If the maximum length of started progress is reached, the task is removed.
	 * @return <code>true</code> if progress was updated, <code>false</code> if progress task not found.
	 */
	public final boolean incrementProgress(final String progressName, final int increment) {
		if (progressName == null) {
			throw new IllegalArgumentException("progressName is null");
		}
		synchronized(progressModels) {
			boolean updated = progressModels.containsKey(progressName);
			if (updated) {
				final BoundedRangeModel model = progressModels.get(progressName);
				Runnable updateTask = null;
				// Same end rule as updateProgress, applied to the sum: at value 40 with maximum
				// 50, an increment of 10 reaches 50 and removes the process. A zero increment
				// below the maximum queues nothing.
				if(model != null && model.getMaximum() > model.getValue() + increment) {
					if(0 != increment) {
						updateTask = new Runnable() {
							public void run() {
								model.setValue(model.getValue() + increment);
							}
						};
					}
				} else {
					updateTask = new Runnable() {
						public void run() {
							progressModels.remove(progressName);
							refreshProgressDisplay();
						}
					};
				}
				if(updateTask != null) {
					Ui.runInEventQueue(updateTask);
				}
			}
			return updated;
		}
	}
	
	/**
	 * Use this method when ending of an ongoing process displaying progress.
	 * @param process name of the process being ended
	 * @return <code>true</code> if process record removed, <code>false</code> if process name not found
	 */
	public final boolean endProgress(String process) {
		final boolean active;
		synchronized(progressModels) {
			active = progressModels.containsKey(process);
			// Unlike an end reached through updates, removal here is immediate, so the name can be
			// reused at once. Only the refresh is deferred, and it is skipped for unknown names.
			progressModels.remove(process);
		}
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					if (active)
						refreshProgressDisplay();
				}
			}
		);
		return active;
	}

	/**
	 * Sets the name of the currently opened project.
	 * @param text the text to be displayed in the status bar.
	 */
	public final void setProjectName(String text) {
		projectNameLabel.setText(text);
		projectNameLabel.repaint();
	}

	/**
	 * Sets the tooltip text the project name.
	 */
	public final void setProjectNameTooltip(String tooltip) {
		projectNameLabel.setToolTipText(tooltip);
	}
	
	/**
	 * Sets the info text.
	 */
	public final void setInfoText(String tooltip) {
		infoLabel.setText(tooltip);
		infoLabel.repaint();
	}

	/**
	 * Updates a status indicator that has previously been added via a call to <code>addIndicator</code>.
	 * Displays the given value in the label and as its tooltip.
	 * @param indicatorName the name of the indicator to be updated.
	 * @param value the value to be displayed in the indicator.
	 * @return <code>true</code> if the indicator has been found and updated,
	 * <code>false</code> if no indicator with the given name has been found.
	 */
	public final boolean updateIndicator(final String indicatorName, final String value) {
		// The lookup runs on the calling thread; only the label change is queued.
		final StatusLabel label = findStatusLabel(indicatorName);
		boolean found = label != null;
		if (found) {
			Ui.runInEventQueue(
				new Runnable() {
					public void run() {						
						label.setText(value);
						label.setToolTipText(value);
					}
				});
		}
		return found;
	}

	private final StatusLabel findStatusLabel(String name) {
		for (JComponent comp : statusComponents) {
			if (comp instanceof StatusLabel && comp.getName().equals(name)) {
				return (StatusLabel)comp;
			}
		}
		return null;
	}

	/**
	 * A panel to show any calculation busy indicator
	 */
	private JPanel getProgressPanel() {
		if(progressPanel == null ) {
			progressPanel = new JPanel();
			progressPanel.setOpaque(false);
			progressPanel.setName("progressPanel");
			// No layout manager: updateProgressBarBounds positions the bar panel by hand.
			progressPanel.setLayout(null);
			progressPanel.add(getProgressBarPanel());
		}
		return progressPanel;
	}

	/**
	 * Set the bounds of the busy indicator so that it is centered within the parent of the progress panel.
	 */
	private void updateProgressBarBounds() {
		JPanel progressPanel = getProgressPanel();
		Point location = progressPanel.getLocation();
		// Requires the progress panel to have a parent, so getPanel must have added it before the
		// first non-empty refresh.
		int parentWidth = progressPanel.getParent().getWidth();
		int progressPanelHeight = progressPanel.getHeight();
		Dimension progressBarPanelSize = getProgressBarPanel().getPreferredSize();
		int width = progressBarPanelSize.width;
		// Centres the bar panel on the parent, in the progress panel's coordinates. Parent width
		// 1000, bar panel width 240 and progress panel at x 300 give 500 - 120 - 300 = 80. Clamped
		// at 0 when the progress panel starts right of that point.
		int progressPanelDesiredLocation = Math.max(0, parentWidth / 2 - width / 2 - location.x);
		getProgressBarPanel().setBounds(progressPanelDesiredLocation, 0, progressBarPanelSize.width, progressPanelHeight);
	}

	
	/**
	 * A panel containing the busy indicator and a label showing number of processes
	 */
	private JPanel getProgressBarPanel() {
		if(progressBarPanel == null) {
			progressBarPanel = new JPanel(new GridBagLayout());
			progressBarPanel.setOpaque(false);
			progressBarPanel.setName("progressBarAndLabelPanel");
			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1, 1, 1,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(0, 0, 0, 0), 0, 0);
			progressLabel = new JLabel();
			Font font = progressLabel.getFont().deriveFont(Font.BOLD);
			progressLabel.setFont(font);
			// The listener reads the same synchronized map, so the popup lists whatever processes
			// are current when the mouse enters.
			PopupProgressListener labelPopupListener = new PopupProgressListener(progressModels);
			progressLabel.addMouseListener(labelPopupListener);
			JProgressBar bar = getProgressBar();
			progressBarPanel.add(bar, constraints);
			constraints.gridx++;
			progressBarPanel.add(progressLabel, constraints);
		}
		return progressBarPanel;
	}
	
	/**
	 * Busy indicator to show that some background process is running.
	 */
	private JProgressBar getProgressBar() {
		if (progressBar == null) {
			progressBar = createProgressBar();
			progressBar.setName("thebar");
			// The painted string carries the process title set in refreshProgressDisplay.
			progressBar.setStringPainted(true);
		}
		return progressBar;
	}
	
	
	/**
	 * Constructs, initializes and returns new progress bar instance.
	 * @return progress bar
	 */
	private static final JProgressBar createProgressBar() {
		final JProgressBar progressBar = new JProgressBar();
		progressBar.setSize(progressBarSize);
		progressBar.setPreferredSize(progressBarSize);
		progressBar.setToolTipText(Application.getResources().getString("PerspectiveStatus.ProgressBar.Tooltip"));
		return progressBar;
	}

	/**
	 * Sync with the hash map for current progress processes
	 * Called on event queue  
	 */
	private void refreshProgressDisplay() {
		final JProgressBar bar = getProgressBar();
		// Size, first key and its model are read under one lock so they all reflect the same map
		// state.
		synchronized (progressModels) {
			if (progressModels.isEmpty()) {
				progressLabel.setText("");
				bar.setIndeterminate(false);
				bar.setValue(0);
				bar.setVisible(false);
				bar.setString("");
			} else {
				int amount = progressModels.size();
				progressLabel.setText((amount > 1) ? ("x " + amount) : "");
				// show the title of the first entry of the map
				String title = progressModels.keySet().iterator().next();
				BoundedRangeModel model = progressModels.get(title);
				final int MAX_TEXTWIDTH = 400;
				int textWidth = SwingUtilities.computeStringWidth(bar.getFontMetrics(bar.getFont()), title);
				int charCount = title.length();
				if (textWidth > MAX_TEXTWIDTH) {
					// Estimates how many characters fit from the average character width and keeps
					// ten fewer before the ellipsis. 800 px for 80 characters is 10 px each, so 40
					// fit and the first 30 are kept.
					int textFits = MAX_TEXTWIDTH / (textWidth / charCount);
					if (title.length() > (textFits - 10)) {
						title = title.substring(0, textFits - 10) + "...";
					}
				}
				// Preferred width follows the untruncated title, clamped to between 200 and 400
				// pixels.
				bar.setPreferredSize(new Dimension(Math.max(200, Math.min(textWidth, MAX_TEXTWIDTH)), bar.getPreferredSize().height));
				bar.setString(title);
				if (model == null) {
					bar.setIndeterminate(true);
				} else {
					bar.setIndeterminate(false);
					// The bar shares the process model, so later setValue calls on it move the bar
					// without another refresh.
					bar.setModel(model);
				}
				bar.setVisible(true);
				// Recentred because the preferred width may have changed.
				updateProgressBarBounds();
			}
		}
	}
	  
	/**
	 * Shows a popup listing all running processes when the mouse enters the progress label.
	 */
	private class PopupProgressListener extends MouseAdapter {
		private Popup popup = null;

		private final Map<String, BoundedRangeModel> models;

		private PopupProgressListener(Map<String, BoundedRangeModel> models) {
			this.models = models;
		}

		@Override
		public void mouseEntered(MouseEvent e) {
			if (models.size() > 1) {
				JPanel panel = buildPopupPanel();
				// The frame is only packed, never shown, so the panel has a size before the popup
				// is placed.
				JFrame f = new JFrame();
				f.add(panel);
				f.pack();
				Point location = new Point(e.getPoint());
				SwingUtilities.convertPointToScreen(location, e.getComponent());
				// Subtracting the event's own coordinates turns the screen point into the label's
				// top-left corner. The popup ends 10 px above the label, with its right edge 14 px
				// right of the label's left edge.
				int x = location.x - panel.getWidth() - e.getX() + 14;
				int y = location.y - panel.getHeight() - e.getY() - 10;
				popup = PopupFactory.getSharedInstance().getPopup(getPanel(), panel, x, y);
				popup.show();
				f.dispose();
			}
		}

		@Override
		public void mouseExited(MouseEvent e) {
			if (popup != null) {
				popup.hide();
			}
		}

		private JPanel buildPopupPanel() {
			JPanel popupPanel = new JPanel();
			popupPanel.setBorder(BorderFactory.createEtchedBorder());
			popupPanel.setLayout(new GridBagLayout());
			GridBagConstraints c = new GridBagConstraints(0, 0, 1, 1, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(5, 10, 5, 5), 0, 0);
			Iterator<String> keys = models.keySet().iterator();
			Iterator<BoundedRangeModel> values = models.values().iterator();
			while (keys.hasNext()) {
				c.gridx = 0;
				String key = keys.next();
				popupPanel.add(new JLabel(key + "..."), c);
				c.gridx = 1;
				JProgressBar bar = createProgressBar();
				BoundedRangeModel model = values.next();
				if (model == null) {
					bar.setIndeterminate(true);
				} else {
					bar.setIndeterminate(false);
					bar.setModel(model);
				}
				popupPanel.add(bar, c);
				c.gridx = 2;
				// Integer percentage: value 30 of maximum 120 gives 3000 / 120 = 25%.
				// Indeterminate rows show a question mark.
				String txt = bar.isIndeterminate() ? "?" : bar.getValue() * 100 / bar.getMaximum() + "%";
				popupPanel.add(new JLabel(txt), c);
				c.gridy++;
			}
			return popupPanel;
		}
	}
	
	private static final class StatusLabel extends JLabel {
		
		private static final long serialVersionUID = 1L;

		public StatusLabel() {
			super();
		}
		
		@Override
		public void paint(Graphics g) {
			Application.getApplicationTheme().updateComponent(this, 3);
			super.paint(g);
		}
	}
}
