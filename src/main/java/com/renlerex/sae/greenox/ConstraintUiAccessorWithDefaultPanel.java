package com.renlerex.sae.greenox;

import com.renlerex.rule.ui.PluginTask;
import com.renlerex.rule.ui.RuleUiAccessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * A {@link RuleUiAccessor} implementation based on
 * {@link com.renlerex.sae.greenox.DefaultConstraint DefaultConstraint}. Provides the
 * auto-generated {@link ConstraintSettingsPanel} of the constraint.
 */
public class ConstraintUiAccessorWithDefaultPanel implements RuleUiAccessor {

	private final DefaultConstraintSettingsPanel settingsPanel;
	private final Constraint constraint;
	private final Supplier<PluginTask[]> taskSupplier;

	/**
	 * Creates a {@link RuleUiAccessor} based on {@link Constraint}, which has a panel that is
	 * automatically composed from its parameters, and uses the
	 * {@link com.renlerex.rule.ui.PluginTask PluginTasks}.
	 * @param constraint
	 * 				The {@link Constraint} to create the panel for.
	 * @param taskSupplier
	 * 				Supplies the {@link PluginTask}s to be displayed on Ui.
	 */
	public ConstraintUiAccessorWithDefaultPanel(DefaultConstraint constraint,
			Supplier<PluginTask[]> taskSupplier) {
		this.constraint = constraint;
		this.taskSupplier = taskSupplier;
		// UI components must be initialized before the panel is built from the constraint's
		// parameters.
		constraint.initUiComponents();
		this.settingsPanel = new DefaultConstraintSettingsPanel(constraint);
	}

	@Override
	public Optional<ConstraintSettingsPanel> getSettingsPanel() {
		// The same panel instance, built once in the constructor, is returned on every call.
		return Optional.of(settingsPanel);
	}

	@Override
	public Collection<PluginTask> getDefaultPluginTasks() {
		PluginTask[] defaultTasks = taskSupplier.get();
		// The list is copied into an ArrayList because Arrays.asList is fixed-size and would
		// reject addAll. Supplier tasks come first, then tasks from the parameters.
		ArrayList<PluginTask> tasks = new ArrayList<>(Arrays.asList(defaultTasks));
		tasks.addAll(Arrays.asList(constraint.getTasksFromParameters()));
		return tasks;
	}

}
