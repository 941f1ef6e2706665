package com.renlerex.bcf.live.ui;

import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.view.LiveIssueDetailsView;

import java.util.List;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A {@link ListSelectionListener} that updates respective details view when rows in
 * {@link IssuesTable} are selected.
 */
public final class IssuesTableListSelectionListener implements ListSelectionListener
{

	private final IssuesTable table;
	/**
	 * Switched off by IssuesTable while it updates rows, so those updates do not refresh the
	 * details view.
	 */
	private boolean enabled = true;
	private boolean visualizationEnabled = true;

	/**
	 * Set the listener to be enabled or disabled
	 * 
	 * @param enabled_
	 *          True if listener should be enabled, false otherwise
	 */
	public void setEnabled(boolean enabled_)
	{
		this.enabled = enabled_;
	}
	
	/**
	 * Enables and disabled visualization of issues when a selection has changed.
	 * 
	 * @param visualizationEnabled_ True to enable viualization, otherwise false
	 */
	public void setVisualizationEnabled(boolean visualizationEnabled_)
	{
		this.visualizationEnabled = visualizationEnabled_;
	}

	/**
	 * Package-private, and constructed by IssuesTable for its own selection model.
	 */
	IssuesTableListSelectionListener(IssuesTable table)
	{
		this.table = table;
	}

	@Override
	public void valueChanged(ListSelectionEvent lse)
	{
		/**
		 * lse.getValueIsAdjusting() returns true when values are changing. Thus, a single action like a mouse click usually results
		 * in two calls of this method. The first call (true) marks the start of the action, while the second call (false) signals
		 * its end.
		 */
		if (enabled && !lse.getValueIsAdjusting())
		{
			// The issues of the selected rows
			List<Topic> selectedIssues = table.getSelectedIssues();
			// Selecting an issue clears its bold state, even when several rows are selected at
			// once.
			selectedIssues.forEach(issue -> {
				issue.setBolded(false);
			});
			// Viewpoints are never hidden here. Visualization follows the flag set through
			// setVisualizationEnabled.
			LiveIssueDetailsView.getInstance().showIssues(selectedIssues, false, visualizationEnabled);

		}
	}
}
