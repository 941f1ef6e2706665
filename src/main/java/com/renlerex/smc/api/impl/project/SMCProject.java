/*
 * Reports the project state of whatever model ProductModelHandlingPlugin currently holds: its
 * file, save status, last save time, scores and industry. Each method fetches the current model
 * afresh on every call rather than keeping it in a field, so results follow model switches. With
 * no model, callers get an empty result, NO_FILE, UNDEFINED or a no-op. getLastSaveTime builds on
 * getFile and reads the file's modification time from disk.
 */
package com.renlerex.smc.api.impl.project;

import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.plugins.checkingplugin.ScoreHandler;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.smc.api.checking.Score;
import com.renlerex.smc.api.project.Project;

import java.io.File;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SMCProject implements Project {

	private static final Logger LOG = LoggerFactory.getLogger(SMCProject.class);

	@Override
	public Optional<File> getFile() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null) {
			return Optional.ofNullable(model.getFile());
		} else {
			return Optional.empty();
		}
	}

	@Override
	public SaveStatus getFileStatus() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null) {
			// A new model counts as unsaved without consulting isModified.
			if (model.getIsNew()) {
				return SaveStatus.UNSAVED;
			} else {
				return model.isModified(true) ? SaveStatus.UNSAVED : SaveStatus.SAVED;
			}
		} else {
			return SaveStatus.NO_FILE;
		}
	}

	@Override
	public Optional<OffsetDateTime> getLastSaveTime() {
		Optional<File> file = getFile();
		// The file must also exist on disk, because File.lastModified returns 0 for a missing
		// file, which would turn into the epoch instead of an empty result.
		if (file.isPresent() && file.get().exists()) {
			Instant lastModified = Instant.ofEpochMilli(file.get().lastModified());
			// The millisecond timestamp is placed in the JVM's default zone, so the same file can
			// show different offsets on machines set to different zones.
			return Optional.of(OffsetDateTime.ofInstant(lastModified, ZoneId.systemDefault()));
		} else {
			return Optional.empty();
		}
	}

	@Override
	public List<Score> getScores(Industry industry, Instant from, Instant to) {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model == null) {
			return Collections.emptyList();
		}
		// A fresh ScoreHandler is created for each call, and the model's score id, the industry
		// and the time range are passed through unchanged.
		return new ScoreHandler().getScores(model.getScoreId(), industry,
				from, to);
	}

	@Override
	public Industry getIndustry() {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null) {
			String modelIndustry = model.getIndustry();
			if (modelIndustry != null) {
				// A stored string that names no Industry constant is logged as a warning and falls
				// through to UNDEFINED rather than throwing.
				try {
					return Industry.valueOf(modelIndustry);
				} catch (IllegalArgumentException e) {
					LOG.warn("Unsupported industry: {}", modelIndustry, e);
				}
			}
		}

		return Industry.UNDEFINED;
	}

	@Override
	public void setIndustry(Industry industry) {
		SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
		if (model != null) {
			// The constant's name is stored, which getIndustry parses back with valueOf. A null
			// industry throws NullPointerException here, but only when a model is present.
			model.setIndustry(industry.name());
		}
	}
}
