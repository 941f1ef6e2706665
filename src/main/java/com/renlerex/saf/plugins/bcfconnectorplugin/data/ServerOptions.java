package com.renlerex.saf.plugins.bcfconnectorplugin.data;

import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;

public final class ServerOptions {
	public static final String BIMCOLLAB_SERVER_KEY = "BIMCOLLAB";
	public static final String BCFRest_DEFAULT_SERVER_KEY = "TRIMBLE";

	/****************************************************
	 * 				VARIABLES					   *
	 ****************************************************/

	/**
	 * Saved server connection info
	 */
	private final ServerInfo server;

	/**
	 * Project the user has selected for synchronization with the local presentation
	 */
	private final BCFProject project;

	/**
	 * Either argument may be null; isValid reports whether both are set.
	 */
	public ServerOptions(ServerInfo server, BCFProject project) {
		this.server = server;
		this.project = project;
	}

	/****************************************************
	 * 			OPTION GETTERS					   *
	 ****************************************************/
	public ServerInfo getServer() {
		return server;
	}

	public BCFProject getProject() {
		return project;
	}

	/**
	 * @return Is both a server and a project set for this class instance?
	 */
	public boolean isValid() {
		// Both fields are final, so this result holds for the object's whole lifetime.
		return server != null && project != null;
	}


}
