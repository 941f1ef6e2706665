/*
 * Robot keywords that act on SMC's single open project: opening one from a file, closing it by
 * name and saving it to a path. Each of these returns a description holding the project's name,
 * UUID and metadata.
 */
package com.renlerex.smc.robot.keywords;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.model.ModelOpeningException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.robotframework.javalib.annotation.ArgumentNames;
import org.robotframework.javalib.annotation.RobotKeyword;
import org.robotframework.javalib.annotation.RobotKeywords;

@RobotKeywords
public class ProjectRobot implements BringApplicationToFront {

	@SneakyThrows
	@RobotKeyword("Opens a SMC Project")
	@ArgumentNames({"projectName"})
	public Map<String, Object> openSMCProject(String projectName) {
		// The given name is used both as the file path to read and as the name handed to
		// SMC.openModel.
		try (InputStream stream = Files.newInputStream(Paths.get(projectName))) {
			bringApplicationToFront();

			Model model = SMC.openModel(projectName, stream);
			return describeModel(model);
		} catch (IOException e) {
			throw new Exception("IO Exception in opening IFC File:" + projectName, e);
		} catch (ModelOpeningException e) {
			throw new Exception("Exception in opening Model" + projectName, e);
		}
	}

	@Nullable
	@RobotKeyword("Opens a SMCX Project")
	@ArgumentNames({"smxProjectName"})
	public Map<String, Object> openSMCXProject(String smxProjectName) {
		return null;
	}

	@RobotKeyword("Closes a model")
	@ArgumentNames({"modelName"})
	public boolean closeModel(String modelName) {
		// If no project is open or the name does not match, the keyword returns false without
		// touching the application. The comparison is case sensitive.
		var model = SMC.getModel();
		// Only the open project of that name is closed, asking to save it if it has changes.
		if (model == null || !model.getName().equals(modelName)) {
			return false;
		}

		bringApplicationToFront();
		SMC.closeProject();
		// Returns true only if no project is open after closing, so a close that leaves the
		// project open reports false.
		return SMC.getModel() == null;
	}

	@SneakyThrows
	@RobotKeyword("Saves a model")
	@ArgumentNames({"targetPath"})
	public Map<String, Object> saveModel(String targetPath) {

		Path path;
		try {
			// Because the path is parsed first, an unparseable path is reported even when no
			// project is open.
			path = Paths.get(targetPath);
		} catch (InvalidPathException e) {
			throw new Exception(targetPath + " is not a valid path.", e);
		}

		var model = SMC.getModel();
		if (model == null) {
			throw new Exception("Renlerex does not have a project open. Cannot save project to path:"
										+ targetPath);
		}

		try {
			SMC.saveModel(path);
		} catch (IOException e) {
			throw new Exception("Saving the project to " + targetPath + " failed.", e);
		}

		return describeModel(model);
	}

	/**
	 * Builds the same three keys as ModelRobot's describeModel and copies the metadata into a new
	 * map.
	 */
	private static Map<String, Object> describeModel(Model model) {
		Map<String, Object> ret = new HashMap<>();
		ret.put("modelName", model.getName());
		ret.put("UUID", model.getUUID().toString());
		ret.put("metadata", new HashMap<String, Object>(model.getMetadata()));
		return ret;
	}
}
