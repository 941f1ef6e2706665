package com.renlerex.smc.robot.server;

import com.renlerex.smc.robot.SMCRobotLibrary;

import org.robotframework.remoteserver.RemoteServer;
import org.robotframework.swing.SwingLibrary;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides functionality for starting the Robot Framework remote server of the application.
 */
public final class RenlerexRobotServer
{
	private static final Logger logger = LoggerFactory.getLogger(RenlerexRobotServer.class);

	/**
	 * Private constructor to avoid the initialization of the class.
	 */
	private RenlerexRobotServer()
	{
		// No instances of this class are needed, just the static method
	}

	/**
	 * Starts a new Robot Framework remote server at the given port. Optionally, the application
	 * and/or Swing library can be added to the server.
	 *
	 * @param port
	 *            the port number of the Robot server
	 * @param addApplicationLibrary
	 *            determines whether application specific functionalities should be added
	 *            as a library
	 * @param addSwing
	 *            determines whether Swing specific functionalities should be added as a library
	 */
	public static void startRobotServer(final int port, final boolean addApplicationLibrary, final boolean addSwing)
	{
		// Any failure while creating, registering or starting the server is only logged, so the
		// caller cannot tell whether the server is running.
		try
		{
			final RemoteServer server = new RemoteServer(port);

			// Libraries must be registered before start(). With both flags false the server still
			// starts, but with no library mounted.
			if (addSwing)
			{
				server.putLibrary("/swing", new SwingLibrary());
			}

			if (addApplicationLibrary)
			{
				server.putLibrary("/renlerex", new SMCRobotLibrary());
			}

			// This stays the last step so that both library paths are in place once clients can
			// connect.
			server.start();
		}
		catch (final Exception exception)
		{
			logger.error("Exception in starting Renlerex Robot Server", exception);
		}

	}
}
