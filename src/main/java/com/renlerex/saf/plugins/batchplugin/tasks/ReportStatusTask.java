/*
 * Reports progress to a database. run only registers the task as a listener on the status plugin.
 * Each later status event then puts the event's task into parameter 1 and its progress into
 * parameter 2 of the one shared prepared statement and executes it.
 */
package com.renlerex.saf.plugins.batchplugin.tasks;

import com.renlerex.saf.core.PlugInStateChangedListener;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.statusplugin.StatusPlugin;
import com.renlerex.saf.plugins.statusplugin.StatusPluginStateChangedEvent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public class ReportStatusTask extends BatchTask implements PlugInStateChangedListener {
	private static final Logger LOGGER = LoggerFactory.getLogger(ReportStatusTask.class);
	private final PreparedStatement statement;

	public ReportStatusTask(PreparedStatement statement) {
		this.statement = statement;
	}

	@Override
	public void run() {
		StatusPlugin.getInstance().addPlugInStateChangedListener(this);
	}

	@Override
	public void plugInChanged(PluginStateChangedEvent event) {
		// A null statement or any other event type is ignored; an SQL failure is logged for that
		// event and does not stop later updates.
		if (statement != null && event instanceof StatusPluginStateChangedEvent statusPluginStateChangedEvent) {
			try {
				statement.setString(1, statusPluginStateChangedEvent.getTask());
				statement.setInt(2, statusPluginStateChangedEvent.getProgress());
				statement.execute();
				LOGGER.info("ReportStatus updated.");
			} catch (SQLException e) {
				LOGGER.error("Failed while running plugInChanged.", e);
			}
		}
	}
}
