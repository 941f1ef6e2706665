package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.SynchronizationOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationException;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

import java.awt.Color;
import java.util.List;
import java.util.Map;

/**
 * Interface to contact a BCF server and retrieve/send data. New servers can be added by implementing this
 * interface.
 */
public interface BCFServerInterface 
{
	/**
	 * @return Is connection established
	 */
	boolean isLoaded();
	
	/**
	 * @return State of the server in question (connected or not).
	 */
	BCFServerState getServerState(ServerInfo server);

	/**
	 * Connect to a server with given settings. This is meant for long-running session.
	 * @param server
	 * 			Server to connect
	 */
	void connect(ServerInfo server) throws SscIntegrationException;

	/**
	 * Connect to a server with given settings.
	 * @param server
	 * 			Server to connect
	 * @param longSession
	 * 			true: connect 'properly', i.e., show progress bar
	 * 			false: connect 'silently' for a single operation
	 */
	void connect(ServerInfo server, boolean longSession) throws SscIntegrationException;
	
	/**
	 * Takes no arguments and returns the version as a plain String.
	 */
	String getVersion();
	
	/**
	 * The caller supplies the list that receives projects, so the boolean return is the only
	 * status signal.
	 */
	boolean getProjectList(List<IProject> projects);
	
	/**
	 * Takes only an ID and returns only a boolean; no project object comes back through this call.
	 */
	boolean getProjectByID(String projectID);
	
	/**
	 * Pull selected topics from previously connected server + project to presentation 
	 * @param presentation in which the pull data is stored
	 * @param syncOpts options related to this synchronization
	 * @param filter currently active filter in server to get more topics
	 * @param report
	 */
	boolean pullPresentation(Presentation presentation, SynchronizationOptions syncOpts, FilterOptions filter, SynchronizationReport report);
	
	/**
	 * Export a presentation (Topics and images if any) to previously connected server + project
	 * @param inPrs the presentation from which export data is taken
	 * @param report 
	 */
	boolean pushPresentation(Presentation inPrs, SynchronizationOptions syncOpts, ConversionOptions convOpts, SynchronizationReport report, ServerOptions serverInterface);

	/**
	 * The per-project getters below share one shape: the caller passes the destination collection
	 * and a project ID and gets a boolean status.
	 */
	boolean getUsers(List<String> dest, String projectID);
	
	/**
	 * Entries pair a Long key with a String name; statuses, priorities, labels, milestones, areas
	 * and projections use the same map shape.
	 */
	boolean getTopicTypes(Map<Long, String> dest, String projectID);
	
	boolean getTopicStatuses(Map<Long, String> dest, String projectID);
	
	boolean getPriorities(Map<Long, String> dest, String projectID);

	/**
	 * The Extension getters take no project ID, unlike the per-project getters.
	 */
	boolean getExtensionUsers(List<String> dest);

	boolean getExtensionTopicTypes(List<String> dest);

	boolean getExtensionTopicStatuses(List<String> dest);
	
	boolean getExtensionDomains(List<BuildingIndustryDomains> dest);
	
	boolean getExtensionPriorities(List<String> dest);

	/**
	 * Receives Color values rather than names, unlike the other Extension getters.
	 */
	boolean getExtensionColors(List<Color> dest);

	/**
	 * String keys map to plain Objects, so the values have no fixed type.
	 */
	boolean getAdditionalProperties(Map<String, Object> additionalProperties);

	boolean getLabels(Map<Long, String> names, String projectID);

	boolean getMilestones(Map<Long, String> milestones, String projectID);

	boolean getAreas(Map<Long, String> areas, String projectID);
	
	/**
	 * Returns nothing, so the caller gets no status back from this call.
	 */
	void updateValues(String projectID);

	boolean getProjections(Map<Long, String> dest, String manage);

	/**
	 * Takes a ServerInfo, so a reset names one server.
	 */
	void reset(ServerInfo server);

}
