/*
 * Defines a plugin task with a free name and HTML description that can optionally be tied to a
 * checking rule, plus a modal dialog that shows it. Activating the task through actionPerformed
 * opens TaskViewerDialog. Its buttons either toggle the task's completion flag or, when a rule is
 * attached, jump to that rule's parameters and mark the task complete. The editing panel comes
 * from one static factory that setPanelFactory installs for all instances. Custom writeObject and
 * readObject keep a deleted rule out of the stream, and read name, description and rule only when
 * the stream's class declares those fields.
 */
package com.renlerex.saf.core;

import com.renlerex.icons.Icons;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.ui.CommitablePanel;
import com.renlerex.sae.ui.OkCancelDialog;
import com.renlerex.sae.ui.Ui;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.ui.HtmlEditorPanel;
import com.renlerex.saf.plugins.checkingplugin.CheckingPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.Rule;
import com.renlerex.saf.plugins.checkingplugin.ui.CheckingViewPanel;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

@ExtensionInterface
public class GenericPluginTask extends PluginTask
{
	/**
	 * Interface for creating a panel that can edit a GenericPluginTask
	 */
	public interface GenericPluginTaskPanelFactory
	{
		/**
		 * Called by getCustomPanel with the task itself.
		 */
		CommitablePanel createPanel(GenericPluginTask task);
	}

	/**
	 * Shows the task description as read-only HTML. OK is reassigned to toggle completion, and an
	 * extra button leads to the associated rule's parameters.
	 */
	private static final class TaskViewerDialog extends OkCancelDialog
	{
		private static final long serialVersionUID = 1L;

		private GenericPluginTask task;

		private static String shortenTaskName(GenericPluginTask task){
			task.getName();
			// Static so it can run inside the super(...) call, before this.task is assigned; it
			// limits the dialog title to 50 characters.
			return Utils.shortenStringToMaxLength(task.getName(), 50);
		}
		
		public TaskViewerDialog(final GenericPluginTask task)
		{
			super(shortenTaskName(task));
			
			this.task = task;

			setModal(true);
			initialize();
			setSize(450, 300);

			JButton okButton = getOkButton();
			// The OK action follows the current state: an incomplete task offers marking it
			// complete and a complete one offers marking it incomplete, so pressing OK always
			// flips the flag.
			if (!task.isComplete())
			{
				okButton.setAction(new MarkCompletedTaskAction());
			}
			else
			{
				okButton.setAction(new MarkIncompletedTaskAction());
			}

			// setAction reconfigures the button from the action, which can bring back an icon, so
			// a default OK button is stripped of it again.
			if (okButton.isDefaultButton())
			{
				okButton.setIcon(null);
			}
		}

		@Override
		protected JComponent getCustomComponent()
		{
			HtmlEditorPanel htmlPanel = new HtmlEditorPanel(false, true);
			htmlPanel.setText(task.getDescription());
			return htmlPanel;
		}

		@Override
		protected Vector<JButton> getButtons()
		{
			Vector<JButton> buttons = new Vector<JButton>();

			// With a rule attached, the parameters button comes first and becomes the default
			// button; otherwise OK is the default. The order is always optional parameters, then
			// OK, then Cancel.
			Rule associatedRule = task.getAssociatedRule();
			boolean associatedRuleExist = associatedRule != null;
			if (associatedRuleExist)
			{
				JButton parametersButton = new JButton(createParametersAction(associatedRule));
				parametersButton.setIcon(null);
				Ui.setAsDefaultButton(rootPane, parametersButton);
				buttons.add(parametersButton);
			}

			JButton okButton = getOkButton();
			if (!associatedRuleExist)
			{
				okButton.setIcon(null);
				Ui.setAsDefaultButton(rootPane, okButton);
			}

			buttons.add(okButton);
			buttons.add(getCancelButton());

			return buttons;
		}

		private AbstractSafAction createParametersAction(final Rule associatedRule)
		{
			return new ShowParametersAction(associatedRule);
		}

		private final class MarkCompletedTaskAction extends AbstractSafAction
		{
			private static final long serialVersionUID = 1L;

			protected MarkCompletedTaskAction()
			{
				super("MarkCompletedTaskAction", Application.getResources(), LicenseRequirement.FOR_ANY);

				setEnabled(true);
			}

			@Override
			public void performAction(final ActionEvent e)
			{
				// After the flag changes, the perspective's plugin tasks are updated so the new
				// state shows.
				task.setComplete(true);
				Application.getApplication().getPerspective().updatePluginTasks(null);
			}
		}

		private final class MarkIncompletedTaskAction extends AbstractSafAction
		{
			private static final long serialVersionUID = 1L;

			protected MarkIncompletedTaskAction()
			{
				super("MarkIncompletedTaskAction", Application.getResources(), LicenseRequirement.FOR_ANY);

				setEnabled(true);
			}

			@Override
			public void performAction(final ActionEvent e)
			{
				// Mirror of MarkCompletedTaskAction: clears the flag, then updates the
				// perspective's plugin tasks.
				task.setComplete(false);
				Application.getApplication().getPerspective().updatePluginTasks(null);
			}

		}

		private final class ShowParametersAction extends AbstractSafAction
		{
			private static final long serialVersionUID = 1L;
			private Rule associatedRule;

			public ShowParametersAction(final Rule associatedRule)
			{
				super("ShowParametersAction", Application.getResources(), LicenseRequirement.FOR_ANY);
				this.associatedRule = associatedRule;

				setEnabled(true);
			}

			@Override
			public void performAction(final ActionEvent e)
			{
				// The cast requires the associated Rule to also implement
				// ConstraintControlInterface; otherwise a ClassCastException is thrown before any
				// view is shown.
				CheckingPlugin instance = CheckingPlugin.getInstance();
				CheckingViewPanel checkingViewPanel = (CheckingViewPanel) instance.getCheckingView().getViewPanel();
				checkingViewPanel.select((ConstraintControlInterface) associatedRule);
				Application.getApplication().getPerspective().showView(instance.getParametersView());

				// Going to the parameters hides the dialog and counts the task as complete.
				TaskViewerDialog.this.setVisible(false);
				TaskViewerDialog.this.task.setComplete(true);
			}
		}
	}

	private static final ImageIcon taskIcon = Icons.getIcon("/icons/file/task_16x16.png");

	private static final long serialVersionUID = -466113068032984060L;

	/**
	 * Shared by every instance; getCustomPanel dereferences it, so setPanelFactory must be called
	 * before any task panel is requested.
	 */
	private static GenericPluginTask.GenericPluginTaskPanelFactory panelFactory;
	
	/**
	 * Optional link to a checking rule; while it is null the dialog shows no parameters button and
	 * OK is the default.
	 */
	private Rule assosiatedRule = null;
	
	public Rule getAssociatedRule()
	{
		return assosiatedRule;
	}

	public void setAssociatedRule(Rule assosiatedRule)
	{
		this.assosiatedRule = assosiatedRule;
	}
	
	/**
	 * Constructs a generic PluginTask.
	 * 
	 * @param name
	 * @param description
	 */
	public GenericPluginTask(final String name, final String description)
	{
		super();

		setName(name);
		setDescription(description);
	}

	@Override
	public PluginTask clone(final Map<Entity, Entity> oldToNewEntityMap)
	{
		GenericPluginTask clone = new GenericPluginTask(getName(), getDescription());
		clone.set(this);

		// The rule is remapped to its counterpart in the copied model; a rule with no entry in
		// oldToNewEntityMap leaves the clone with null.
		clone.assosiatedRule = (Rule) oldToNewEntityMap.get(assosiatedRule);

		return clone;
	}

	@Override
	public CommitablePanel getCustomPanel()
	{
		return panelFactory.createPanel(this);
	}

	private void writeObject(final ObjectOutputStream out) throws IOException
	{
		// A deleted rule is dropped before default serialization so the stream carries no
		// reference to it; the live object also keeps null afterwards.
		if (assosiatedRule != null && assosiatedRule.isDeleted())
		{
			assosiatedRule = null;
		}

		out.defaultWriteObject();
	}

	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		assosiatedRule = null;

		// readFields looks fields up by name in the stream's class descriptor, so a field the
		// stream lacks is skipped instead of failing.
		ObjectInputStream.GetField fields = in.readFields();
		// Name and description are applied through the setters only when the stream declares them
		// and they are non-null; a null value keeps the current one.
		if (fields.getObjectStreamClass().getField("name") != null)
		{
			String name = (String) fields.get("name", null);
			String description = (String) fields.get("description", null);
			if (name != null)
			{
				setName(name);
			}

			if (description != null)
			{
				setDescription(description);
			}
		}
		// For a stream without this field the rule stays null, as set just above.
		if (fields.getObjectStreamClass().getField("assosiatedRule") != null)
		{
			assosiatedRule = (Rule) fields.get("assosiatedRule", null);
		}
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public void plugInChanged(final PluginStateChangedEvent event)
	{
		// no-op
	}

	/**
	 * Completion is not derived from model state here; the dialog's actions set it.
	 */
	@Override
	public void checkIsComplete()
	{
		// no-op
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		// The dialog is modal, so setVisible blocks until the user closes it.
		TaskViewerDialog taskViewer = new TaskViewerDialog(this);
		Ui.centerInContainer(taskViewer, Application.getApplication().getFrame());
		taskViewer.setVisible(true);
	}

	@Override
	public Icon getIcon()
	{
		return taskIcon;
	}

	@Override
	public String getType()
	{
		return Application.getResources().getString("GenericPluginTask.TYPE");
	}

	/**
	 * A generic task has no fixed text, so its defaults are simply the current name and
	 * description.
	 */
	@Override
	protected String getDefaultName()
	{
		return getName();
	}

	@Override
	protected String getDefaultDescription()
	{
		return getDescription();
	}

	@Override
	protected int getDefaultSortPriority()
	{
		return 6000;
	}

	/**
	 * Replaces the factory for all GenericPluginTask instances at once.
	 */
	public static void setPanelFactory(final GenericPluginTask.GenericPluginTaskPanelFactory panelFactory)
	{
		GenericPluginTask.panelFactory = panelFactory;
	}

	public static class DefaultGenericPluginTaskPanelFactory implements GenericPluginTaskPanelFactory
	{
		/**
		 * The private constructor makes INSTANCE the only instance.
		 */
		public static final DefaultGenericPluginTaskPanelFactory INSTANCE = new DefaultGenericPluginTaskPanelFactory();

		private DefaultGenericPluginTaskPanelFactory()
		{
		}

		@Override
		public CommitablePanel createPanel(final GenericPluginTask task)
		{
			return null;
		}
	}

}
