/*
 * Computes a component-coverage score for the current product model from the loaded rule-checking
 * results, and exchanges score data with the licensing backend. collectCheckingInfo gathers the
 * model's entities into a ScoreCollector. For each checked constraint it also adds the rule UID,
 * the checked components and the problem components. The collector's sets then give the total,
 * passed and failed counts and the sorted rule IDs. storeScore submits that result and getScores
 * reads stored scores back; when scoring is disabled, storeScore does nothing and getScores
 * returns an empty list.
 */
package com.renlerex.saf.plugins.checkingplugin;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.os.data.score.CheckingInfo;
import com.renlerex.os.data.score.ScoreDataPoint;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.SActor;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.UserInput;
import com.renlerex.sae.renlerex.construction.SCompartment;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.sae.renlerex.construction.buildingservices.SPort;
import com.renlerex.sae.renlerex.schedule.SProcess;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.checking.Score;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.project.Project;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class for collecting and storing score data.
 */
public final class ScoreHandler {
	private static final Logger logger = LoggerFactory.getLogger(ScoreHandler.class);

	/**
	 * The same rule as isScoreEntity, exposed both as a Predicate for entity streams and as a
	 * ComponentFilter for the model query, so model entities and constraint components are counted
	 * by one definition.
	 */
	private static final Predicate<? super Entity> scoreEntityFilter = ScoreHandler::isScoreEntity;
	private static final ComponentFilter scoreComponentFilter = ScoreHandler::isScoreEntity;

	/**
	 * Counts only SEntity instances and leaves out ports, space boundaries, user input, actors,
	 * processes and compartments.
	 */
	private static boolean isScoreEntity(Component component) {
		return component instanceof SEntity &&
				!(component instanceof SPort) &&
				!(component instanceof SSpaceBoundary) &&
				!(component instanceof UserInput) &&
				!(component instanceof SActor) &&
				!(component instanceof SProcess) &&
				!(component instanceof SCompartment);
	}

	/**
	 * Collects checking info and sends it to the backend to be stored.
	 */
	public void storeScore() {
		if (CheckingPlugin.getInstance().isScoreEnabled()) {
			CheckingInfo checkingInfo = collectCheckingInfo();
			sendCheckingInfoToServer(checkingInfo);
		}
	}

	/**
	 * Any exception from the backend is logged and swallowed, so a failed submit does not
	 * interrupt the caller.
	 */
	public void sendCheckingInfoToServer(CheckingInfo checkingInfo) {
		try {
			Session.getLicensing().getBackendIntegration().submitCheckingInfoToStoreScore(checkingInfo);
		} catch (Exception e) {
			logger.error("Store score failed. ", e);
		}
	}

	@VisibleForTesting
	public CheckingInfo collectCheckingInfo() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		ScoreCollector collector = new ScoreCollector();
		// Model entities seed the total first. Constraint results can still add entities that the
		// model query did not return.
		collectModelEntities(collector, model);

		for (ConstraintModel cm : CheckingPlugin.getInstance().getModels()) {
			// Only constraints whose isChecked is true contribute; unchecked rules add neither
			// UIDs nor components.
			for (Constraint constraint : cm.findAll(Constraint.class, ScoreHandler::isCheckedConstraint, true)) {
				collectConstraintUid(collector, constraint);
				collectConstraintComponents(collector, constraint);
			}
		}

		// These two unions make total contain passed, and passed contain failed. Example: model
		// {A,B,C}, checked {A,B}, problems on {B,D} give total 4 (A,B,C,D), failed 2 (B,D) and
		// passed 1 (A).
		collector.passedEntities.addAll(collector.failedEntities);
		collector.totalEntities.addAll(collector.passedEntities);

		CheckingInfo checkingInfo = new CheckingInfo();
		checkingInfo.setScoreUUID(ProductModelHandlingPlugin.getInstance().getCurrentModel().getScoreId());
		checkingInfo.setTotalComponentsCount(collector.getTotalCount());
		checkingInfo.setPassedComponentsCount(collector.getPassedCount());
		checkingInfo.setFailedComponentsCount(collector.getFailedCount());
		checkingInfo.setUsedRuleIds(collector.getUsedRuleIds());

		return checkingInfo;
	}

	private static boolean isCheckedConstraint(Component c) {
		return (c instanceof Constraint) && ((Constraint)c).isChecked();
	}

	/**
	 * Entities the constraint checked go to passed, and those named in any of its problems go to
	 * failed. An entity can end up in both sets; getPassedCount then counts it as failed.
	 */
	private static void collectConstraintComponents(ScoreCollector collector, Constraint constraint) {
		constraint.getCheckedComponents()
                .stream()
				.filter(scoreEntityFilter)
				.forEach(entity -> collector.passedEntities.add(entity));

		for (Problem problem : constraint.getProblems()) {
			problem.getProblemComponents().stream()
					.filter(scoreEntityFilter)
					.forEach(entity -> collector.failedEntities.add(entity));
		}
	}

	/**
	 * Constraints without a UID are not counted as used rules.
	 */
	private static void collectConstraintUid(ScoreCollector collector, Constraint constraint) {
		final String constraintUID = constraint.getConstraintUID();
		if (constraintUID != null) {
			collector.constraintUids.add(constraintUID);
		}
	}

	private static void collectModelEntities(ScoreCollector collector, SModel model) {
		Enumeration<SEntity> entities = model.getEntities(SEntity.class, scoreComponentFilter, true);
		while (entities.hasMoreElements()) {
			collector.totalEntities.add(entities.nextElement());
		}
	}

	/**
	 * Fetches previously stored project scores from the backend.
	 *
	 * @param projectUuid   Identifier for the project
	 * @param industry      Project industry
	 * @param fromTimestamp Period start timestamp
	 * @param toTimestamp   Period end timestamp
	 * @return A list of stored scores for the project (from timestamp to end timestamp)
	 */
	@SuppressFBWarnings(
			value = "PSC_PRESIZE_COLLECTIONS",
			justification = "False positive.")
	public List<Score> getScores(UUID projectUuid, Project.Industry industry,
								 Instant fromTimestamp, Instant toTimestamp) {
		List<Score> result = new ArrayList<>();
		if (!CheckingPlugin.getInstance().isScoreEnabled()) {
			return result;
		}

		// Each backend data point is copied field by field into a new ScoreData, in the backend's
		// order. The industry is sent in its toString form.
		for (ScoreDataPoint dp : Session.getLicensing().getBackendIntegration()
				.getScores(projectUuid, industry.toString(), fromTimestamp, toTimestamp)) {
			ScoreData scoreData = new ScoreData();

			scoreData.setScoreUUID(dp.getScoreUUID());
			scoreData.setTimestamp(dp.getTimestamp());
			scoreData.setProjectCoverageScore(dp.getProjectCoverageScore());
			scoreData.setTotalComponentsCount(dp.getTotalComponentsCount());
			scoreData.setPassedComponentsCount(dp.getPassedComponentsCount());
			scoreData.setFailedComponentsCount(dp.getFailedComponentsCount());
			scoreData.setRuleCoverageScore(dp.getRuleCoverageScore());
			scoreData.setCheckedRuleCount(dp.getCheckedRuleCount());
			scoreData.setUncheckedRuleCount(dp.getUncheckedRuleCount());
			scoreData.setIndustry(dp.getIndustry());

			result.add(scoreData);
		}
		return result;
	}

	/**
	 * Sets keep every entity and rule ID unique, so an entity hit by several constraints or
	 * problems counts once.
	 */
	private static final class ScoreCollector {
		private final Set<String> constraintUids = new HashSet<>();
		private final Set<Entity> passedEntities = new HashSet<>();
		private final Set<Entity> failedEntities = new HashSet<>();
		private final Set<Entity> totalEntities = new HashSet<>();

		private int getTotalCount() {
			return totalEntities.size();
		}

		/**
		 * Passed excludes every entity that also failed. The subtraction works on a copy, so
		 * passedEntities itself is left intact.
		 */
		private int getPassedCount() {
			Set<Entity> difference = new HashSet<>(passedEntities);
			difference.removeAll(failedEntities);
			return difference.size();
		}

		private int getFailedCount() {
			return failedEntities.size();
		}

		/**
		 * Sorted in natural String order, so the submitted rule list does not depend on HashSet
		 * iteration order.
		 */
		private List<String> getUsedRuleIds() {
			List<String> sorted = new ArrayList<>(constraintUids);
			Collections.sort(sorted);
			return sorted;
		}
	}
}
