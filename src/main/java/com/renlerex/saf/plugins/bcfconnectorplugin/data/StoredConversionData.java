package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Vector;

/**
 * Save conversion data for all the associated currently known data types. This class is a wrapper for all conversion data sets, using Jackson, with
 * JsonProperty annotations for reading and writing of JSON
 *
 */
 class StoredConversionData implements Serializable {
	/**
	 * Fixed at 1; changing it makes Java serialization reject instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All values needed for user value conversion. First column contains local values and second column associated server values
	 */
	@JsonProperty("usersData")
	private final Vector<Vector> usersData;
	
	/**
	 * All the statuses saved for conversion. Column structure is the same as with {@link StoredConversionData#usersData}
	 */
	@JsonProperty("statusesData")
	private final Vector<Vector> statusesData;
	
	/**
	 * All topic types included. Column structure is the same as with {@link StoredConversionData#usersData}
	 */
	@JsonProperty("typesData")
	private final Vector<Vector> typesData;
	
	/**
	 * All the labels for conversion. Column structure is the same as with {@link StoredConversionData#usersData}
	 */
	@JsonProperty("labelsData")
	private final Vector<Vector> labelsData;
	
	/**
	 * All the stages for conversion. Column structure is the same as with {@link StoredConversionData#usersData}
	 */
	@JsonProperty("stagesData")
	private final Vector<Vector> stagesData;
	
	/**
	 * All the priorities for conversion. Column structure is the same as with {@link StoredConversionData#usersData}
	 */
	@JsonProperty("prioritiesData")
	private final Vector<Vector> prioritiesData;
	
	/**
	 * Init data sets from the given Vectors
	 * @param userData
	 * @param statusData
	 * @param typesData
	 * @param labelsData
	 * @param stages 
	 * @param priorities 
	 */
	StoredConversionData(Vector<Vector> userData, Vector<Vector> statusData, Vector<Vector> typesData, Vector<Vector> labelsData, Vector<Vector> stages, Vector<Vector> priorities) {
		// Keeps the given Vectors themselves, so the caller's later edits to them show up here.
		usersData = userData;
		statusesData = statusData;
		this.typesData = typesData;
		this.labelsData = labelsData;
		this.stagesData = stages;
		this.prioritiesData = priorities;
	}
	
	/**
	 * Starts with empty Vectors, so every getter returns non-null; JSON keys come from the
	 * JsonProperty names, so renaming a Java field keeps the stored format.
	 */
	StoredConversionData() {
		usersData = new Vector<Vector>();
		statusesData = new Vector<Vector>();
		typesData = new Vector<Vector>();
		labelsData = new Vector<Vector>();
		stagesData = new Vector<Vector>();
		prioritiesData = new Vector<Vector>();
	}

	/*****************************************************
	 *  
	 *   		FIELD GETTERS
	 *
	 *****************************************************/
	
	/**
	 * @return User conversion values
	 */
	Vector<Vector> getUsersData() {
		// Rows are the [local, server] pairs that Conversion.setAllValues reads; it skips rows
		// whose size is not two.
		return usersData;
	}
	
	/**
	 * @return Status conversion values
	 */
	Vector<Vector> getStatusesData() {
		return statusesData;
	}

	/**
	 * @return Topic type conversion values
	 */
	Vector<Vector> getTypesData() {
		return typesData;
	}
	
	/**
	 * @return label conversion values
	 */
	Vector<Vector> getLabelsData() {
		return labelsData;
	}
	
	/**
	 * @return stage conversion values
	 */
	Vector<Vector> getStagesData() {
		return stagesData;
	}
	
	/**
	 * @return priority conversion values
	 */
	Vector<Vector> getPrioritiesData() {
		return prioritiesData;
	}

	

}
