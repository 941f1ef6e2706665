package com.renlerex.sae.greenox;

import com.renlerex.sae.geometry.MinimumBox;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.renlerex.SDefinesByType;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.SType;
import com.renlerex.sae.renlerex.SVoids;
import com.renlerex.sae.renlerex.construction.SOpening;
import com.renlerex.sae.util.BrowserLauncher;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PluginTask;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.util.application.ApplicationUtils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A basic constraint class to inherit from to implement very specific checks.
 * 
 * The class implements default handling for the constraint in the the different user interface
 * components of the constraint management, including settings dialog, visualization and problem
 * detail viewing. All methods can be overridden in concrete implementations if necessary.
 * 
 * @see com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule
 */
@ExtensionInterface
public abstract class DefaultConstraint extends Constraint {
	private static final long serialVersionUID = -4046731540421497844L;

	private transient boolean settingsPanelInitialized = false;

	private static final Logger logger = LoggerFactory.getLogger(DefaultConstraint.class);

	private static final File installationFolder = ApplicationUtils.getInstallationFolder();

	/**
	 * Construct a constraint specifying a uuid.
	 * 
	 * @param uuid
	 *            constant uuid identifying the constraint
	 */
	protected DefaultConstraint(UUID uuid) {
		super(uuid);
	}

	/** Constructs a constraint without specifying a uuid. */
	protected DefaultConstraint() {
	}

	/** {@inheritDoc} */
	@Override
	public boolean isEvaluationPossible() {
		// Evaluation needs at least one checked component.
		return !getCheckedComponents().isEmpty();
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasSettingsPanel() {
		// A settings panel is offered only when there is at least one control parameter.
		return getControlParameters().length > 0;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasToolsPanel() {
		return false;
	}

	/**
	 * Returns the settings panel for this constraint, initializing the UI components on first use.
	 */
	@Override
	public final ConstraintSettingsPanel getSettingsPanel() {
		// The flag is set before the call, so a nested getSettingsPanel does not initialize again.
		// Being transient, it is false again after deserialization. createSettingsPanel still runs
		// on every call.
		if (!settingsPanelInitialized) {
			settingsPanelInitialized = true;
			initUiComponents();
		}
		return createSettingsPanel();
	}

	/**
	 * Initializes the UI components of the constraint before a settings panel is created.
	 */
	protected void initUiComponents() {
		// nothing by default
	}

	/** Allows a custom setting panel to be created instead of using the default one */
	protected ConstraintSettingsPanel createSettingsPanel() {
		return new DefaultConstraintSettingsPanel(this);
	}

	/**
	 * Returns the tools panel for this constraint that is used to set actions of the constraint.
	 */
	@Override
	public ConstraintToolsPanel getToolsPanel() {
		return null;
	}

	/** Returns the comment to be used for irrelevant components */
	@Override
	public String getIrrelevantComment() {
		return "";
	}

	/** {@inheritDoc} */
	@Override
	public void convertDataSourceSolution(DataSourceSolution solution, TableParameter parameter) {
		DefaultTableParameterModel sourceModel = solution.getTableModel();
		DefaultTableParameterModel targetModel = parameter.getTableModel();

		// clear the current table model (TableParameter)
		targetModel.setRowCount(0);
		targetModel.setColumnCount(0);

		// set the solution columns to the new table model
		targetModel.setColumnIdentifiers(sourceModel.getColumnIdentifiers());

		// set the rows to the new table model
		Vector vector = sourceModel.getDataVector();
		for (int i = 0; i < sourceModel.getRowCount(); i++) {
			Vector v = (Vector) vector.get(i);
			// Each row is copied into a new Vector, so edits to the parameter do not change the
			// solution's rows.
			targetModel.addRow(new Vector(v));
		}
	}

	@Override
	public double getScore() {
		double score = 1.0;

		ConstraintResultsEnumeration result = getResult();
		// Only ISSUES lowers the score. IRRELEVANT gives 0.0, and every other result keeps 1.0.
		if (result == ConstraintResultsEnumeration.ISSUES) {
			// Calculate the number of checked components
			int checkedComponents = 0;
			// A DefaultRule counts through its component selector or entity filter. Other
			// constraints count by entity class.
			if (this instanceof DefaultRule) {
				DefaultRule rule = (DefaultRule) this;
				if (usesComponentSelector() && getComponentSelector() != null) {
					checkedComponents = getComponentSelector().getSelectedComponentCount();
				} else {
					ComponentFilter filter = rule.getEntityFilter();
					checkedComponents = getTargetModel().getComponentCount(SEntity.class, filter, true);
				}
			} else {
				Class clazz = getEntityClass();
				checkedComponents = getTargetModel().getComponentCount(clazz, true);
			}

			// Calculate the number of problems by severity
			int minors = 0, normals = 0, majors = 0;
			Iterator<Problem> iter = getProblems().iterator();
			while (iter.hasNext()) {
				Problem problem = iter.next();

				// Severities other than MINOR, NORMAL and MAJOR do not affect the score.
				IssueSeverity severity = problem.getSeverity();
				if (severity == IssueSeverity.MINOR) {
					++minors;
				} else if (severity == IssueSeverity.NORMAL) {
					++normals;
				} else if (severity == IssueSeverity.MAJOR) {
					++majors;
				}
			}

			// Calculate the score as a weighted sum of good and bad components
			// The severity weights are defined here
			score -= ((double) minors / checkedComponents);
			score -= 2.0 * ((double) normals / checkedComponents);
			score -= 3.0 * ((double) majors / checkedComponents);
		} else if (result == ConstraintResultsEnumeration.IRRELEVANT) {
			score = 0.0;
		}

		// Scale the score between 0.0 and 1.0 if needed
		score = Math.min(Math.max(0.0, score), 1.0);

		return score;
	}

	/**
	 * The ids of the constraints for which there is no help available.
	 */
	private final static HashSet<String> helpUnavailableIds = new HashSet<>();
	static {
		helpUnavailableIds.add("10");
		helpUnavailableIds.add("13");
		helpUnavailableIds.add("14");
		helpUnavailableIds.add("15");
		helpUnavailableIds.add("50");

		helpUnavailableIds.add("12");
		helpUnavailableIds.add("8");

		helpUnavailableIds.add("7");
		helpUnavailableIds.add("6");

		helpUnavailableIds.add("78");
		helpUnavailableIds.add("115");
		helpUnavailableIds.add("117");

		helpUnavailableIds.add("28");
		helpUnavailableIds.add("18");
		helpUnavailableIds.add("72");

		helpUnavailableIds.add("118");
	}

	/**
	 * Returns the URL to provide locale-specific ad hoc help information for this constraint. May
	 * return <code>null</code>, if no help is available.
	 */
	@Override
	public URL getHelpUrl() {
		String id = getConstraintUID();
		if (id == null) {
			return null;
		}
		// Numeric ids get a "sol_" prefix, so "42" looks for html_sol_42.htm. Other ids are used
		// as they are.
		if (isNumeric(id)) {
			if (helpUnavailableIds.contains(id)) {
				return null;
			}
			id = "sol_" + id;
		}

		URL helpUrl = null;

		try {
			if (Utils.isWindows) {
				File helpFile = new File(installationFolder, "Help/SMC_Help.chm");
				if (helpFile.exists()) {
					// The path uses the compiled help file's "::/" syntax to address a page inside
					// the .chm file.
					String absolutePath = helpFile + "::/html_" + id + ".htm";
					helpUrl = BrowserLauncher.converToURL(new File(absolutePath));
				}
			} else if (Utils.isMac) {
				File helpFolder = new File(installationFolder, "Help");
				File helpFile = new File(helpFolder, "html_" + id + ".htm");

				if (helpFile.exists()) {
					helpUrl = BrowserLauncher.converToURL(helpFile);
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		// When no local help file exists, or on other systems, this falls back to the application
		// help URL under "rule/<id>". A malformed URL is logged and null is returned.
		if (helpUrl == null) {
			String welcomeUrl = Application.getApplication().getHelpUrl("rule/" + id);
			try {
				helpUrl = new URL(welcomeUrl);
			} catch (MalformedURLException e) {
				logger.error("Malformed help URL: {}", welcomeUrl, e);
			}
		}
		return helpUrl;
	}

	private static boolean isNumeric(String s) {
		try {
			// Signs such as "-5" count as numeric. Values outside the int range do not.
			Integer.parseInt(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** {@inheritDoc} */
	@Override
	public void addSectionBox(Problem problem, MinimumBox box) {
		// include the entities excluding the information entities
		@SuppressWarnings("unchecked")
		Collection<Entity> involvedEntities = problem.getAllInvolvedEntities();
		// Information entities are removed, so the box frames only the entities the problem is
		// about.
		involvedEntities.removeAll(problem.getForInformationEntities());
		box.setBottomOffset(1000);
		box.setHorizontalOffset(1000);
		box.setTopOffset(1000);
		box.add(new ArrayList<>(involvedEntities));
	}

	private static final VisualizationTask hideAllTask =
			new VisualizationTask() {
				/** {@inheritDoc} */
				@Override
				public void visualize(VisualizationInterface vi) {
					// Everything is cleared and hidden before problems are visualized, so only
					// involved entities become visible.
					vi.clearVisualizations();
					vi.setVisible(false);
				}
			};

	/** VisualizationTask that changes the visibility of a problem's involved entities */
	private static final class ProblemVisualization extends VisualizationTask {
		private Problem problem;

		/**
		 * Sets the problem that will be made visible
		 * 
		 * @param problem
		 *            the problem to visualize
		 */
		public void setProblem(Problem problem) {
			this.problem = problem;
		}

		/** {@inheritDoc} */
		@Override
		public void visualize(VisualizationInterface vi) {
			Collection involvedEntities = problem.getAllInvolvedEntities();
			// Filter all types
			List<SEntity> entitiesToShow = new ArrayList<>();
			for (Object instance : involvedEntities) {
				// A type is replaced by the entities related to it through SDefinesByType.
				if (instance instanceof SType) {
					entitiesToShow.addAll(((SType) instance).getRelated(SDefinesByType.class, true,
							SEntity.class));
				}
				if (instance instanceof SEntity) {
					// Entities whose decision state in this problem is INFORMATION are not shown.
					if (problem.getDecisionState((Entity) instance) != DecisionState.INFORMATION) {
						entitiesToShow.add((SEntity) instance);
					}
				}
			}
			// A lone opening also shows the entities related to it through SVoids.
			if (entitiesToShow.size() == 1 &&
					entitiesToShow.get(0) instanceof SOpening) {
				SOpening opening = (SOpening) entitiesToShow.get(0);
				entitiesToShow.addAll(opening.getRelated(SVoids.class).stream().filter(SEntity.class::isInstance).map(SEntity.class::cast).toList());
			}
			// If nothing remains to show, visibility is left unchanged.
			if (!entitiesToShow.isEmpty()) {
				vi.setVisible(entitiesToShow, true);
			}
		}
	}

	/**
	 * One instance is shared by all constraints. visualize sets the problem only around a single
	 * call and clears it afterwards, so the instance keeps no problem reference.
	 */
	private static final ProblemVisualization problemVisualizer = new ProblemVisualization();

	/** {@inheritDoc} */
	@Override
	public void preVisualize(VisualizerInterface vi) {
		vi.visualize(hideAllTask);
	}

	/** {@inheritDoc} */
	@Override
	public void visualize(Problem problem, VisualizerInterface vi) {
		problemVisualizer.setProblem(problem);
		vi.visualize(problemVisualizer);
		problemVisualizer.setProblem(null);
	}

	/** {@inheritDoc} */
	@Override
	public void visualizeSelectedComponents(Collection<? extends SEntity> entities,
			VisualizerInterface vi) {
	}

	/** {@inheritDoc} */
	@Override
	public void postVisualize(VisualizerInterface vi) {
	}

	/** {@inheritDoc} */
	@Override
	public void getDefaultPluginTasks(Collection<PluginTask> tasks) {

		com.renlerex.rule.ui.PluginTask[] defaultTasks = getTasksFromParameters();
		for (com.renlerex.rule.ui.PluginTask task : defaultTasks) {
			// Every task from the parameters must also be a com.renlerex.saf.core.PluginTask, or
			// this cast throws ClassCastException.
			tasks.add((PluginTask) task);
		}
	}
}
