/*
 * Shows plugin tasks in a Swing list, grouped into categories under bold header rows. Callers
 * register tasks per source with setTasks(source, tasks). Their union is kept in allTasks, and the
 * visible subset is filtered by showCompleteTasks. The protected setTasks then sorts the visible
 * tasks, inserts a DummyTask header wherever the icon changes, and appends a padding row. It then
 * builds a new JList and scroll pane. Updates to this shared state lock on the tasks vector. Mouse
 * listeners ignore header rows, and clicking a real task fires TASK_ACTIVATED and then calls the
 * task's actionPerformed.
 */
package com.renlerex.saf.core.ui;

import com.renlerex.icons.Icons;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

/**
 * The {@code PluginTaskPanel} class displays a list of plugin tasks, grouped
 * into categories by their type.
 *
 */
@ExtensionInterface
public class PluginTaskPanel extends JPanel implements PlugInStateChangedListener
{

	private static final long serialVersionUID = 1L;
	/**
	 * Property name fired on a task click, with old value false and new value true.
	 */
	public static final String TASK_ACTIVATED = "TASK_ACTIVATED";
	/**
	 * Applied recursively to this panel and all its child components by the constructor.
	 */
	public static final Color NOTE_COLOR = Colors.getColor("TaskPanel.background");
	public static final int MINIMUM_WIDTH = 400;
	public static final int MINIMUM_HEIGHT = 160;
	/**
	 * The renderer uses this width, minus two double insets, as its fixed cell width.
	 */
	public static final int PREFERRED_WIDTH = 610;
	public static final int PREFERRED_HEIGHT = 210;
	/**
	 * Header rows show the folder icon on the left and the empty icon on the right. The padding
	 * row shows the empty icon. Real tasks show a checked or unchecked icon on the left and the
	 * task icon on the right.
	 */
	private static final ImageIcon folderIcon = Icons.getIcon("/icons/file/folder_16x16.png");
	private static final ImageIcon emptyIcon = Icons.getIcon("/icons/toolbar/empty_16x16.png");
	private static final ImageIcon checkedIcon = Icons.getIcon("/icons/file/CheckCircleRounded_16x16.png");
	private static final ImageIcon uncheckedIcon = Icons.getIcon("/icons/file/RadioButtonUncheckedRounded_16x16.png");
	private static final ImageIcon taskIcon = Icons.getIcon("/icons/file/task_16x16.png");
	private static final Color disabledColor = Colors.getColor("Disabled.text.color");
	/**
	 * Rows currently shown, including header and padding dummies after setTasks runs. It is also
	 * the monitor that the updating methods synchronize on.
	 */
	private final Vector<PluginTask> tasks = new Vector<PluginTask>();
	/**
	 * Replaced, along with scrollPane, on every rebuild, and createList attaches fresh listeners
	 * to each new list.
	 */
	private JList<ListEntry> list;
	private JScrollPane scrollPane;
	private final JPanel centerPanel = new JPanel(new BorderLayout());

	private final Font categoryFont;
	private final Font doneFont;
	private final Font todoFont;

	/*
	 * A list of all tasks available even if not displayed
	 */
	private final LinkedHashSet<PluginTask> allTasks = new LinkedHashSet<>();

	/**
	 * Holds, for each source, a copy of the tasks last passed for it. Per-source counts and
	 * getTasks read from this map.
	 */
	private final HashMap<Object, Collection<PluginTask>> sourceToTasksMap = new HashMap<>();
	/**
	 * Starts false, so completed tasks are hidden until setShowCompleteTasks(true) is called.
	 */
	private boolean showCompleteTasks = false;

	/**
	 * Recomputes the list and scroll pane widths whenever this panel is resized.
	 */
	private final ComponentAdapter listener = new ComponentAdapter()
	{
		@Override
		public void componentResized(ComponentEvent e)
		{
			updateSizes();
		}
	};

	/**
	 * Pins widths to the root pane width and keeps the current preferred heights. For example,
	 * with a root width of 610 and a double inset of 10, the list gets 590 and the scroll pane
	 * gets 600.
	 */
	void updateSizes()
	{
		// Until the panel sits in a window there is no width to measure, so nothing is resized.
		if (getRootPane() == null)
		{
			return;
		}
		final int parentWidth = getRootPane().getWidth();
		final int width = parentWidth - 2 * Theme.getDoubleInset();
		final int height = (int) list.getPreferredSize().getHeight();
		list.setPreferredSize(new Dimension(width, height));
		list.revalidate();
		final int containerWidth = parentWidth - 1 * Theme.getDoubleInset();
		final int containerHeight = (int) scrollPane.getPreferredSize().getHeight();
		scrollPane.setPreferredSize(new Dimension(containerWidth, containerHeight));
		scrollPane.revalidate();
		this.revalidate();
		this.repaint();
	}

	/**
	 * Empty task used for categorizing other tasks to categories by type.
	 */
	private class DummyTask extends PluginTask
	{

		private static final long serialVersionUID = 1L;
		private final Icon icon;
		private final String name;

		/**
		 * The name is returned as the default name, so it becomes the header text. The icon is
		 * what getIcon returns.
		 */
		private DummyTask(final String name, final Icon icon)
		{
			this.name = name;
			this.icon = icon;
		}

		@Override
		public PluginTask clone(final Map<Entity, Entity> entityMapping)
		{
			// Header rows exist only inside this panel's display, so cloning them is refused.
			throw new IllegalStateException("DummyTask does not support cloning");
		}

		@Override
		public void plugInChanged(final PluginStateChangedEvent e)
		{
			// empty
		}

		@Override
		public void actionPerformed(final ActionEvent e)
		{
			// empty
		}

		@Override
		public Icon getIcon()
		{
			return icon;
		}

		@Override
		protected String getDefaultName()
		{
			return name;
		}

		@Override
		protected String getDefaultDescription()
		{
			return "";
		}

		@Override
		protected int getDefaultSortPriority()
		{
			// Headers are inserted after sorting, so this priority does not place them.
			return 0;
		}

		@Override
		public void checkIsComplete()
		{
			// empty
		}

		@Override
		public String getType()
		{
			// The header title is built from the real task's type, not from this value.
			return null;
		}
	}

	private final class EmptyDummyTask extends DummyTask
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Padding row appended after the last task; its name is empty and its icon is null.
		 */
		private EmptyDummyTask()
		{
			super("", null);
		}
	}

	public PluginTaskPanel()
	{
		super(new BorderLayout());

		// derive the list fonts from the default label font, so that the
		// user's own font settings are preserved
		final JLabel l = new JLabel();
		// Keeps the label font's family and style but sets the size to 11 points.
		final Font font = l.getFont().deriveFont(11.0F);

		categoryFont = font.deriveFont(Font.BOLD);
		todoFont = font;
		doneFont = font;

		// The list must exist before layoutScrollPane wraps it. At this point it is empty because
		// tasks is empty.
		createList();

		this.addComponentListener(listener);
		layoutScrollPane();
		add(centerPanel, BorderLayout.CENTER);
		// Runs after add so the center panel, scroll pane and list get the note color too.
		applyBackground(getComponents(), NOTE_COLOR);
	}

	/**
	 * Return total number of tasks available, no matters if they are complete
	 * or not complete
	 *
	 * @return total number of tasks
	 */
	public int getTaskTotalCount()
	{
		// Each distinct task counts once, even when several sources supplied it.
		return allTasks.size();
	}

	/**
	 * Return total number of tasks. It goes through all the tasks and returns
	 * the task count for the state that is given.
	 *
	 * @param isComplete
	 *            the completion state of the tasks whose count should be
	 *            returned
	 * @return the number of tasks
	 */
	public int getTaskCount(final boolean isComplete)
	{
		return countTasks(allTasks, isComplete);
	}

	/**
	 * Counts tasks as a function of their completion status
	 *
	 * @param tasksList
	 *            list of tasks
	 * @param isComplete
	 *            completion status
	 * @return number of tasks in the collection with the same completion
	 *         status
	 */
	private int countTasks(final Collection<PluginTask> tasksList, final boolean isComplete)
	{
		int count = 0;

		for (final PluginTask task : tasksList)
		{
			// Uses the stored completion state; checkIsComplete is not called here.
			if (task.isComplete() == isComplete)
			{
				count++;
			}
		}
		return count;
	}

	/**
	 * Return total number of tasks. It looks up the tasks of the given source
	 * from the cached map and returns the task count for the state that is
	 * given.
	 *
	 * @param source
	 *            the source of the tasks
	 * @param isComplete
	 *            the completion state of the tasks whose count should be
	 *            returned
	 * @return the number of tasks
	 */
	public int getTaskCount(final Object source, final boolean isComplete)
	{
		// An unknown source yields zero for either state.
		Collection<PluginTask> t = sourceToTasksMap.get(source);
		if (t == null)
		{
			return 0;
		}

		return countTasks(t, isComplete);
	}

	private void applyBackground(final Component[] components, final Color color)
	{
		// Sets this panel's own background on every recursive call as well as on each child.
		setBackground(color);
		for (final Component component : components)
		{
			component.setBackground(color);
			if (component instanceof Container)
			{
				applyBackground(((Container) component).getComponents(), color);
			}
		}
	}

	@Override
	public void plugInChanged(final PluginStateChangedEvent event)
	{
		// The tasks iterated here include header and padding dummies, whose plugInChanged does
		// nothing.
		synchronized (tasks)
		{
			boolean hasChanges = false;
			if (event != null)
			{
				for (final PluginTask task : tasks)
				{
					final boolean statusWas = task.isComplete();
					task.plugInChanged(event);
					// Records whether any task flipped completion because of the event.
					hasChanges |= task.isComplete() != statusWas;
				}
			}

			// A completion flip or a null event rebuilds the visible list from allTasks.
			if (hasChanges)
			{
				// don't update state if nothing changed
				updateCompleteStatus();
			}
			else if (event == null)
			{
				// a null event refreshes the visible tasks
				refreshVisibleTasks();
			}
		}
	}

	/**
	 * Update status for complete tasks.
	 */
	protected void updateCompleteStatus()
	{
		// Protected hook; by default it rebuilds the visible rows.
		refreshVisibleTasks();
	}

	/*
	 * Set if complete tasks should be shown. Refreshes the list.
	 */
	public void setShowCompleteTasks(final boolean showCompleteTasks)
	{
		this.showCompleteTasks = showCompleteTasks;
		refreshVisibleTasks();
	}

	/**
	 * Refresh tasks depending on the value of show tasks option
	 */
	void refreshVisibleTasks()
	{
		// Filters a copy so that allTasks keeps completed tasks for counting.
		final LinkedHashSet<PluginTask> tasks = new LinkedHashSet<>(allTasks);
		if (!showCompleteTasks)
		{
			final Iterator<PluginTask> taskIterator = tasks.iterator();
			while (taskIterator.hasNext())
			{
				final PluginTask pluginTask = taskIterator.next();
				// Refreshes each task's state before testing it, so the filter reflects current
				// completion.
				pluginTask.checkIsComplete();
				if (pluginTask.isComplete())
				{
					taskIterator.remove();
				}
			}
		}
		setTasks(tasks);
	}

	/**
	 * Empty all the currently set task for the panel
	 */
	public void clearPluginTasks()
	{
		// sourceToTasksMap is left as it is, so per-source counts and getTasks still reflect
		// earlier calls.
		allTasks.clear();
		setTasks(new LinkedHashSet<PluginTask>());
	}

	/**
	 * Sets the corresponding tasks list to the UI component.
	 */
	public boolean setTasks(final Object source, final Collection<PluginTask> selectionTasks)
	{
		boolean hasChanges = false;
		synchronized (tasks)
		{
			// Copies the caller's collection so later changes to it do not reach this panel.
			final HashSet<PluginTask> newTasks = new LinkedHashSet<>(selectionTasks);

			final Collection<PluginTask> oldTasks = sourceToTasksMap.get(source);
			// True for a new source. For a known source it is true only when the new set is
			// non-empty and holds a task not already stored. For example, old {A,B} with new {B}
			// gives false, new {C} gives true, and new {} gives false.
			hasChanges = oldTasks != null ? !newTasks.isEmpty() && !oldTasks.containsAll(newTasks) : true;
			final LinkedHashSet<PluginTask> otherTasks = new LinkedHashSet<>();
			if (oldTasks != null)
			{
				// oldTasks now holds the tasks dropped from this source. This set is mutated in
				// place but replaced in the map below.
				oldTasks.removeAll(selectionTasks);
				for (final Object otherSource : sourceToTasksMap.keySet())
				{
					// Sources are compared by identity, not equals.
					if (otherSource != source)
					{
						final Collection<PluginTask> otherSourceTasks = sourceToTasksMap.get(otherSource);
						// Tasks still supplied by another source stay displayed. Only tasks that
						// this source alone owned are removed from the shown rows.
						oldTasks.removeAll(otherSourceTasks);
						otherTasks.addAll(otherSourceTasks);
					}
				}
				/*
				 * Remove old tasks from the displayed tasks also.
				 */
				tasks.removeAll(oldTasks);
			}
			else
			{
				// add other sources to be displayed
				for (final Collection<PluginTask> otherSourceTasks : sourceToTasksMap.values())
				{
					// For a new source, every existing source's tasks stay shown.
					otherTasks.addAll(otherSourceTasks);
				}
			}

			// Stores a fresh copy, so the mutation of oldTasks above does not persist.
			sourceToTasksMap.put(source, new HashSet<PluginTask>(selectionTasks));
			// The order places other sources' tasks first and this source's tasks last; setTasks
			// sorts them later.
			otherTasks.addAll(selectionTasks);

			allTasks.clear();
			allTasks.addAll(otherTasks);

			// Same completion filtering as refreshVisibleTasks, applied after allTasks is rebuilt.
			if (!showCompleteTasks)
			{
				final Iterator<PluginTask> taskIterator = otherTasks.iterator();
				while (taskIterator.hasNext())
				{
					final PluginTask pluginTask = taskIterator.next();
					pluginTask.checkIsComplete();
					if (pluginTask.isComplete())
					{
						taskIterator.remove();
					}
				}
			}
			setTasks(otherTasks);
		}
		return hasChanges;
	}

	public Collection<PluginTask> getTasks(final Object source, final boolean includeComplete)
	{
		// Reads the per-source copy, which never contains header or padding dummies.
		final Collection<PluginTask> currentTasks = sourceToTasksMap.get(source);
		if (currentTasks == null)
		{
			// An unknown source gets an empty immutable list.
			return Collections.emptyList();
		}

		final Collection<PluginTask> tasksWithoutDummy = new ArrayList<>(currentTasks);
		if (!includeComplete)
		{
			final Iterator<PluginTask> it = tasksWithoutDummy.iterator();
			while (it.hasNext())
			{
				final PluginTask t = it.next();
				// Uses the stored completion state without calling checkIsComplete.
				if (t.isComplete())
				{
					it.remove();
				}
			}
		}
		return tasksWithoutDummy;
	}

	protected void setTasks(final LinkedHashSet<PluginTask> tasksToBeShown)
	{
		synchronized (tasks)
		{
			tasks.clear();
			tasks.addAll(tasksToBeShown);

			// Removes the list's child components; the rows themselves are replaced when
			// createList builds a new model below.
			list.removeAll();

			// Ordering comes from PluginTask's natural order. Header placement depends on it
			// keeping same-icon tasks adjacent.
			Collections.sort(tasks);

			// Add 'dummy' tasks that correspond to task type categories
			Icon previousIcon = null;
			// Counts tasks per icon for the header titles. Every task's getIcon must be non-null,
			// since this grouping and the equals below dereference it.
			final Map<Icon, Long> iconCount = tasks.stream().collect(Collectors.groupingBy(PluginTask::getIcon, Collectors.counting()));
			for (int i = 0; i < tasks.size(); i++)
			{
				final PluginTask task = tasks.get(i);
				// For example, sorted icons X, X, Y work as follows. At i=0 a header goes in
				// before X1 and the post-increment moves i past X1. At i=2, X2 matches and is
				// skipped. At i=3, Y gets a header. The result is [H(X), X1, X2, H(Y), Y].
				if (!task.getIcon().equals(previousIcon))
				{
					final String type = task.getType();
					final Icon taskIcon = task.getIcon();
					// The title takes the type of the first task in the run plus that icon's
					// count, for example "type (2)".
					final String title = type + " (" + iconCount.get(taskIcon) + ")";
					final PluginTask dummy = new DummyTask(title, taskIcon);
					tasks.insertElementAt(dummy, i++);
					previousIcon = task.getIcon();
				}
			};

			// Add empty dummy to the bottom of the panel
			final PluginTask dummyToPad = new EmptyDummyTask();
			// Appended last so the bottom of the list has a blank row.
			tasks.insertElementAt(dummyToPad, tasks.size());

			// createList reads the tasks vector, so it must run after the headers and padding are
			// inserted.
			createList();
			layoutScrollPane();

			updateSizes();
			updateUI();
		}
	}

	private void layoutScrollPane()
	{
		centerPanel.removeAll();
		// A new scroll pane wraps the new list; the old one was removed from centerPanel just
		// above.
		scrollPane = new JScrollPane(list);
		scrollPane.setOpaque(false);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		// WEST keeps the scroll pane at its preferred width rather than stretching it.
		centerPanel.add(scrollPane, BorderLayout.WEST);
	}

	private void createList()
	{
		final DefaultListModel<ListEntry> model = new DefaultListModel<>();
		// Each row of tasks, including dummies, becomes one ListEntry in the same order.
		for (int i = 0; i < tasks.size(); i++)
		{
			model.addElement(createListEntry(tasks.get(i)));
		}
		list = new JList<>(model);
		list.setVisible(true);
		list.setCellRenderer(new ListEntryRenderer());

		addListeners();
	}

	private void addListeners()
	{

		// Attached to each new list, because the list is rebuilt on every setTasks.
		list.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(final MouseEvent e)
			{
				// Clicks on header or padding rows do nothing.
				if (isDummyTaskAt(e))
				{
					return;
				}
				final int index = list.locationToIndex(e.getPoint());
				if (index >= 0)
				{
					final Object o = list.getModel().getElementAt(index);

					final PluginTask task = ((ListEntry) o).task;

					// Listeners are notified before the task runs its action, which receives a
					// null event.
					PluginTaskPanel.this.firePropertyChange(TASK_ACTIVATED, false, true);

					task.actionPerformed(null);
				}
			}

			@Override
			public void mouseExited(final MouseEvent e)
			{
				// Drops the hover highlight once the pointer leaves the list.
				list.clearSelection();
			}

			@Override
			public void mousePressed(final MouseEvent e)
			{
				if (isDummyTaskAt(e))
				{
					return;
				}
				super.mousePressed(e);
			}

			@Override
			public void mouseReleased(final MouseEvent e)
			{
				if (isDummyTaskAt(e))
				{
					return;
				}
				// Keeps the clicked row from staying highlighted after release.
				list.clearSelection();
				super.mouseReleased(e);
			}
		});

		list.addMouseMotionListener(new MouseAdapter()
		{
			@Override
			public void mouseMoved(final MouseEvent e)
			{
				if (isDummyTaskAt(e))
				{
					return;
				}
				final Point location = e.getPoint();
				// locationToIndex returns the nearest row even below the last one, so the cell
				// bounds check decides whether a row is really hovered.
				final int index = list.locationToIndex(location);
				if (index >= 0)
				{
					final Rectangle bounds = list.getCellBounds(index, index);
					if (bounds != null && bounds.contains(location))
					{
						list.setSelectedIndex(index);
					}
					else
					{
						list.clearSelection();
					}
				}
			}

			@Override
			public void mouseDragged(final MouseEvent e)
			{
				// Dragging has no effect except that isDummyTaskAt clears the selection over dummy
				// rows.
				if (isDummyTaskAt(e))
				{
					return;
				}
			}
		});
	}

	/**
	 * Returns true for header and padding rows, and as a side effect clears the selection so
	 * dummies never appear highlighted.
	 */
	private boolean isDummyTaskAt(final MouseEvent e)
	{
		final int index = list.locationToIndex(e.getPoint());
		if (index >= 0 && list.getModel().getElementAt(index).task instanceof DummyTask)
		{
			list.clearSelection();
			return true;
		}
		return false;
	}

	private ListEntry createListEntry(final PluginTask task)
	{
		final ImageIcon leftIcon;
		// EmptyDummyTask must be tested first because it is also a DummyTask.
		if (task instanceof EmptyDummyTask)
		{
			leftIcon = emptyIcon;
		}
		else if (task instanceof DummyTask)
		{
			leftIcon = folderIcon;
		}
		else
		{
			// Uses the stored completion state to pick the checked or unchecked icon.
			leftIcon = task.isComplete() ? checkedIcon : uncheckedIcon;
		}

		final JLabel label = new JLabel();
		label.setText(task.getName());

		if (task instanceof DummyTask)
		{
			label.setFont(categoryFont);
		}
		else
		{
			// completed entries are greyed out
			final boolean complete = task.isComplete();
			label.setFont(complete ? doneFont : todoFont);

			if (complete)
			{
				label.setForeground(disabledColor);
			}
		}

		// Only real tasks get the task icon on the right.
		final ImageIcon rightIcon = task instanceof DummyTask ? emptyIcon : taskIcon;
		return new ListEntry(leftIcon, label, rightIcon, task);
	}

	/**
	 * {@link ListEntry} is a simple data holder class to be used by
	 * {@link ListEntryRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)}
	 *
	 */
	static class ListEntry
	{
		/**
		 * Holds display data read by the renderer; the label only carries text, font and color.
		 */
		Icon leftIcon;
		JLabel label;
		Icon rightIcon;
		PluginTask task;

		ListEntry(final Icon leftIcon, final JLabel label, final Icon rightIcon, final PluginTask task)
		{
			this.leftIcon = leftIcon;
			this.label = label;
			this.rightIcon = rightIcon;
			this.task = task;
		}
	}

	/**
	 *
	 * Renderer used in the Java Swing JList
	 *
	 */
	static class ListEntryRenderer extends JPanel implements ListCellRenderer
	{
		/**
		 * Background for rows that are neither focused nor selected.
		 */
		public static final Color backgroundColor = Colors.getColor("List.background");
		public static final Color focusBackgroundColor = Colors.getColor("List.focusBackground");

		private JLabel icon1Label;
		private JLabel nameLabel;
		private JLabel icon2Label;

		ListEntryRenderer()
		{
			super();
			setLayout(new GridBagLayout());
			// Every cell gets a fixed height of 25 and a width tied to PREFERRED_WIDTH.
			setPreferredSize(new Dimension(PREFERRED_WIDTH - 2 * Theme.getDoubleInset(), 25));

			icon1Label = new JLabel();
			nameLabel = new JLabel();
			icon2Label = new JLabel();

			final GridBagConstraints constraints = new GridBagConstraints();

			// icon1Label
			constraints.gridx = 0;
			constraints.gridy = 0;
			constraints.insets.left = Theme.getDoubleInset();
			constraints.anchor = GridBagConstraints.WEST;
			add(icon1Label, constraints);

			// nameLabel
			constraints.gridx++;
			// The name column stretches to take all extra width.
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.weightx = 1.0;
			add(nameLabel, constraints);

			// icon2Label
			constraints.gridx++;
			// The constraints object is reused, so weight and fill are reset for the fixed-size
			// right icon.
			constraints.weightx = 0;
			constraints.insets.right = Theme.getDoubleInset();
			constraints.fill = GridBagConstraints.NONE;
			constraints.anchor = GridBagConstraints.EAST;
			add(icon2Label, constraints);
		}

		/**
		 * Raw JList signature; the value is cast to ListEntry and passed to renderEntry.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public Component getListCellRendererComponent(final JList lst, final Object value, final int index, final boolean isSelected, final boolean isFocused)
		{
			return renderEntry(lst, (ListEntry) value, index, isSelected, isFocused);
		}

		/**
		 * One panel is reused for every row, so all three labels and the background are set on
		 * each call to avoid carrying over the previous row's look.
		 */
		public Component renderEntry(final JList<? extends ListEntry> lst, final ListEntry entry, final int index, final boolean isSelected, final boolean isFocused)
		{
			icon1Label.setIcon(entry.leftIcon);

			final JLabel label = entry.label;
			// Copies the text, font and color from the entry's label instead of adding that label,
			// so the renderer's layout stays fixed.
			nameLabel.setText(label.getText());
			nameLabel.setFont(label.getFont());
			nameLabel.setForeground(label.getForeground());

			icon2Label.setIcon(entry.rightIcon);

			Color color;
			// Hovered rows are selected by the motion listener, so they get the focus background.
			if (isFocused || isSelected)
			{
				color = focusBackgroundColor;
			}
			else
			{
				color = ListEntryRenderer.backgroundColor;
			}
			setBackground(color);
			return this;
		}
	}

}
