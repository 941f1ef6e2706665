/*
 * Supplies a Constraint whose every override either returns a fixed false, null or zero, or has an
 * empty body. Callers that ask it for panels, metadata or a score get nothing back, and its check
 * and visualize hooks leave the entity and visualizer untouched.
 */
package com.renlerex.sae.greenox;

import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;

import java.net.URL;
import java.util.Collection;

/**
 * A constraint that does nothing: it cannot be evaluated and has no panels.
 */
public final class EmptyConstraint extends Constraint {
	private static final long serialVersionUID = 1L;


	/**
	 * Adds nothing to the given collection, so the caller's tasks stay as they were.
	 */
	@Override
    public void getDefaultPluginTasks(Collection<PluginTask> tasks) {}

	@Override
	public boolean isEvaluationPossible() {
		return false;
	}

	@Override
	public boolean hasSettingsPanel() {
		return false;
	}

	/**
	 * Returns null, consistent with hasSettingsPanel reporting false.
	 */
	@Override
	public ConstraintSettingsPanel getSettingsPanel() {
		return null;
	}

	@Override
	public void convertDataSourceSolution(DataSourceSolution dss, TableParameter param) {
		/* not used */
	}

	@Override
	public boolean hasToolsPanel() {
		return false;
	}

	/**
	 * Returns null, consistent with hasToolsPanel reporting false.
	 */
	@Override
	public ConstraintToolsPanel getToolsPanel() {
		return null;
	}

	@Override
	public void check(Entity senv) {
		/* not used */
	}

	@Override
	public void visualize(Problem problem, VisualizerInterface vi) {
		/* not used */
	}

    @Override
    public void addSectionBox(Problem problem, MinimumBox mb) {
        /* not used */
    }

    @Override
    public void preVisualize(VisualizerInterface vi) {
		/* not used */
    }

    @Override
    public void visualizeSelectedComponents(Collection<? extends SEntity> components, VisualizerInterface vi) {
        /* not used */
    }

    @Override
    public void postVisualize(VisualizerInterface vi) {
		/* not used */
    }

	@Override
	public String getIrrelevantComment() {
		return null;
	}

	@Override
	public String getAuthorTag() {
		return null;
	}

	/**
	 * The UID is null, like the comment, author tag and help URL returned by the neighbouring
	 * getters.
	 */
	@Override
	public String getConstraintUID() {
		return null;
	}

	@Override
	public URL getHelpUrl() {
		return null;
	}

	/**
	 * A fixed score of zero, since check records nothing that could change it.
	 */
	@Override
	public double getScore() {
		return 0;
	}
}
