package com.renlerex.saf.core;

import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.saf.core.ui.PluginTaskWindow;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.Map;

import javax.swing.Icon;

@ExtensionInterface
public abstract class PluginTask implements com.renlerex.rule.ui.PluginTask, PlugInStateChangedListener, ActionListener,
		Serializable, Comparable<PluginTask>
{
	private static final long serialVersionUID = -2949687097003215332L;
	
	private boolean isComplete = false;
	private String name = null;
	private String description = null;
	private int sortPriority = 0;

	/** 
	 * Informs whether the task is completed or not.
	 * @return true if completed
	 */
	@Override
	public final boolean isComplete() {
		return isComplete;
	}
	
	/** 
	 * Sets the task completed or not.
	 * @param isComplete true if completed
	 */
	@Override
	public final void setComplete(boolean isComplete) {
		// Acts only on a real change. Each change looks up the current perspective and uses it
		// unchecked, so a perspective must exist. The task window is repainted only while it is
		// showing.
		if(this.isComplete != isComplete) {
			this.isComplete = isComplete;
			Perspective perspective = Application.getApplication().getPerspective();
			PluginTaskWindow pluginTaskWindow = perspective.getPluginTaskWindow();
			if (pluginTaskWindow != null && pluginTaskWindow.isShowing())
				pluginTaskWindow.repaint();
		}
	}
	
	/**
	 * Gets the sorting priority of the PluginTask. This may be used
	 * to group and order tasks on the view for example. If no positive
	 * sorting priority has been set via {@code setSortPriority}, the
	 * value of {@code getDefaultSortPriority} is returned.
	 * 
	 * @return sorting priority
	 */
	@Override
	public int getSortPriority() {
		// Zero or negative means no priority was set, so setSortPriority(0) restores the default.
		if (sortPriority <= 0) {
			return getDefaultSortPriority();
		}
		return sortPriority;
	}
	
	/**
	 * Sets the sorting priority of the task. Sorting priority may be
	 * used to group and order tasks on the view automatically. If the
	 * issuing plugin wants to have control over the ordering of the
	 * tasks, the corresponding use case should set the sorting priority
	 * after creation. For providing the default sorting order, the class
	 * should implement the method {@code getDefaultSortPriority}.
	 * 
	 * @param sortPriority sorting priority
	 */
	@Override
	public void setSortPriority(int sortPriority) {
		this.sortPriority = sortPriority;
	}

	/** 
	 * Returns the id of the class used to identify PluginTask types.
	 * @return the id of the PluginTask class
	 */
	public abstract String getType();

	/**
	 * Provide a suitable icon for the task.
	 * @return icon for the task
	 */
	@Override
	public abstract Icon getIcon();
	
	
	/**
	 * @return custom control for the task, null if no custom control
	 */
	public CommitablePanel getCustomPanel() {
		return null;
	}
	
	/**
	 * Checks whether the task has been completed and sets the completed state.
	 */
	public abstract void checkIsComplete();
	
	/** 
	 * Creates a copy of this object with the entities remapped using entityMap.
	 * NOTE: entityMap must contain mapping for all entities copied
	 * @param entityMap a mapping containing the entities to be copied
	 * @return the new PluginTask with the entities remapped
	 */
	public abstract PluginTask clone(Map<Entity, Entity> entityMap);
	
	/**
	 * Sets the state of this plugin task redundantly based on the given other plugin task.
	 * @param pluginTask the plugin task to get the information from.
	 */
	protected void set(PluginTask pluginTask) {
		// Copies the raw fields, not the getters, so default values are not frozen into this task.
		// A null description in the source is ignored by setDescription, leaving this task's own
		// description in place.
		setName(pluginTask.name);
		setDescription(pluginTask.description);
		setSortPriority(pluginTask.sortPriority);
	}

	/**
	 * @return <code>true</code> if the name and description of the task can be edited, otherwise <code>false</code>.
	 */
	public boolean isEditable() {
		return false;
	}

	/**
	 * @return the name of the task
	 */
	@Override
	public final String getName() {
		// A stored name is used only while the task is editable; otherwise setName has no visible
		// effect.
		return name != null && isEditable() ? name : getDefaultName();
	}

	/**
	 * Sets the name of the task.
	 * If no name is set or the task is not editable, {@link #getDefaultName()} is called
	 * to get the name of the task.
	 * @param name the name to set.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description of the task
	 */
	@Override
	public final String getDescription() {
		return description != null && isEditable() ? description : getDefaultDescription();
	}

	/**
	 * Sets the description of the task.
	 * A <code>null</code> or empty description is ignored. If no description is set or the task
	 * is not editable, {@link #getDefaultDescription()} is called to get the description of the task.
	 * @param description the description to set.
	 */
	public final void setDescription(String description) {
		// Once set, the description cannot be cleared, because null and empty values are ignored.
		if (description != null && !description.isEmpty())
			this.description = description;
	}

	/**
	 * @return default name of the task
	 */
	protected abstract String getDefaultName();

	/**
	 * @return default description of the task
	 */
	protected abstract String getDefaultDescription();

	/**
	 * Returns the default sorting priority of the PluginTask. This value
	 * is used when no sorting priority has been set for the task.
	 * 
	 * @return default sorting priority for the plugin task
	 */
	protected abstract int getDefaultSortPriority();
	
	/**
	 * Tasks of the same class are ordered by {@link PluginTask#getSortPriority()} and then by name,
	 * tasks of different classes by {@link PluginTask#getDefaultSortPriority()}.
	 * 
	 * @see Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(PluginTask o) {
		int ret = 0;
		if(this.getClass() == o.getClass()) {
			// Same class: priority 2 sorts before 5 (2 - 5 = -3), and equal priorities fall back
			// to name order. Different classes compare only default priorities, so two such tasks
			// with equal defaults compare as 0.
			ret = this.getSortPriority() - o.getSortPriority();
			if(ret == 0)
				ret = this.getName().compareTo(o.getName());
		} else {
			ret = this.getDefaultSortPriority() - o.getDefaultSortPriority();
		}
		return ret;
	}
	
	@Override
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return getName();
	}
	
	/**
	 * Utility method for getting the status text pane resized depending of the width and text in the pane.
	 * @param width pane current width
	 * @param metrics font metrics to be used for calculations
	 * @param text the text to fit into the pane
	 * @return new Dimension of the text pane
	 */
	protected static Dimension resizeStatusTextpane(int width, FontMetrics metrics, String text) {
		int border = 7;
		int height = 0;
		if (text.length() > 0) {
			// Counts one line per full pane width the text spans, plus one, times the line height,
			// plus the border. 450 px of text in a 200 px pane at line height 15 gives (2 + 1) *
			// 15 + 7 = 52. Empty text gives 0 with no border, and the width must be non-zero.
			height = ((metrics.stringWidth(text) / width) + 1) * metrics.getHeight() + border;
		}
		return new Dimension(width, height);
	}
 }
