/*
 * Robot keywords that open, update, partially update and save IFC models, and check whether a
 * component exists, all through the Models service returned by getModels. Keywords that take a
 * path open the file stream first and bring the application forward only once the file has been
 * opened. The stream stays open until the Models call returns. Keywords that take a model
 * identifier parse it as a UUID before doing anything else. Failures are rewrapped as plain
 * Exceptions whose message holds the path or identifier.
 */
package com.renlerex.smc.robot.keywords;

import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.model.MModel;
import com.renlerex.smc.api.model.ModelOpeningException;
import com.renlerex.smc.api.model.Models;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import org.robotframework.javalib.annotation.ArgumentNames;
import org.robotframework.javalib.annotation.RobotKeyword;
import org.robotframework.javalib.annotation.RobotKeywords;

@RobotKeywords
public class ModelRobot implements BringApplicationToFront {

	/**
	 * SneakyThrows lets the wrapping Exceptions below escape without a throws clause; the argument
	 * is the path of the IFC file.
	 */
	@SneakyThrows
	@RobotKeyword("Opens an IFC model in Renlerex")
	@ArgumentNames({"modelName"})
	public String openModel(String ifcFile) {

		try (InputStream stream = Files.newInputStream(Paths.get(ifcFile))) {
			bringApplicationToFront();

			MModel model = getModels().openIFCModel(ifcFile, stream);
			// Only the UUID entry of the description is used, and it is already stored as a
			// string.
			return describeModel(model).get("UUID").toString();
		} catch (IOException e) {
			throw new Exception("IO Exception in opening IFC File:"+ifcFile, e);
		} catch (ModelOpeningException e) {
			throw new Exception("Exception in opening Model"+ifcFile, e);
		}
	}

	/**
	 * Package-private, so a subclass in this package can supply a different Models source for
	 * every model lookup in this class.
	 */
	Models getModels() {
		return SMC.getModels();
	}

	private static Map<String, Object> describeModel(MModel model) {
		Map<String, Object> ret = new HashMap<>();
		ret.put("modelName", model.getName());
		ret.put("UUID", model.getUUID().toString());
		// Copies the metadata into a new HashMap, so changes to the returned map's entry do not
		// reach the model's own map.
		ret.put("metadata", new HashMap<String, Object>(model.getMetadata()));
		return ret;
	}

	@SneakyThrows
	@RobotKeyword("Updates a model")
	@ArgumentNames({"modelUniqueId", "modelName"})
	public String updateModel(String modelUniqueId, String modelPath) {

		UUID uuidOfModel;

		try {
			// Malformed and null identifiers both land in the catch below; for example "abc" fails
			// with the message "Invalid UUIDabc".
			uuidOfModel = UUID.fromString(modelUniqueId);
		} catch (Exception e) {
			throw new Exception("Invalid UUID"+modelUniqueId, e);
		}

		try (InputStream stream = Files.newInputStream(Paths.get(modelPath))) {

			bringApplicationToFront();

			MModel model = getModels().updateIFCModel(uuidOfModel, stream);
			return describeModel(model).get("UUID").toString();
		} catch (IOException e) {
			throw new Exception("IO Exception in opening IFC File:"+modelPath, e);
		} catch (ModelOpeningException e) {
			throw new Exception("Exception in opening Model"+modelPath, e);
		}
	}

	@SneakyThrows
	@RobotKeyword("Updates partially a given model")
	@ArgumentNames({"modelUniqueId", "modelName"})
	public Map<String, Object> partialUpdateModel(String modelUniqueId, String modelPath) {

		UUID uuidOfModel;

		try {
			uuidOfModel = UUID.fromString(modelUniqueId);
		} catch (Exception e) {
			throw new Exception("Invalid UUID"+modelUniqueId, e);
		}

		try (InputStream stream = Files.newInputStream(Paths.get(modelPath))) {
			bringApplicationToFront();

			MModel model = getModels().partialUpdateIFCModel(uuidOfModel, stream);
			// Unlike updateModel, this returns the whole description map, not just the UUID.
			return describeModel(model);
		} catch (IOException e) {
			throw new Exception("IO Exception in opening IFC File:" + modelPath, e);
		} catch (ModelOpeningException e) {
			throw new Exception("Exception in opening Model" + modelPath, e);
		}
	}

	@SneakyThrows
	@RobotKeyword("Save as model")
	@ArgumentNames({ "modelName", "targetFile" })
	public Map<String, Object> saveAsModel(String modelUniqueId, String targetPath) {

		UUID uuidOfModel;

		try {
			uuidOfModel = UUID.fromString(modelUniqueId);
		} catch (Exception e) {
			throw new Exception("Invalid UUID"+modelUniqueId, e);
		}

		// The model must be open; the project that holds it is written to the target file.
		MModel model = getModels().getModel(uuidOfModel);
		try {
			// Saves whatever project SMC has open; the model fetched above is only used to build
			// the returned description.
			SMC.saveModel(Paths.get(targetPath));
		} catch (IOException e) {
			throw new Exception("Saving the model to " + targetPath + " failed.", e);
		}
		return describeModel(model);
	}

	@SneakyThrows
	@RobotKeyword("Returns List Of Components UUID for a model")
	@ArgumentNames({"modelUniqueId", "componenetUUID"})
	public boolean doesComponentExist(String modelUniqueId, String componentUUID) {

		UUID modelId;

		try {
			modelId = UUID.fromString(modelUniqueId);
		} catch (Exception e) {
			throw new Exception("Invalid UUID"+modelUniqueId, e);
		}

		// The component id is passed on as a raw string, not parsed as a UUID. The keyword returns
		// true when the lookup is not empty.
		return !getModels().getModel(modelId).getComponentByGuid(componentUUID).isEmpty();
	}
}
