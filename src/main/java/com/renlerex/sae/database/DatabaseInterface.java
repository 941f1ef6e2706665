package com.renlerex.sae.database;

import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.redox.ExternalProgramInterface;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Maps the external program lifecycle onto database calls: start opens the connection, save
 * commits, exit closes it and delete removes the model.
 */
@ExtensionInterface
public abstract class DatabaseInterface extends ExternalProgramInterface
{
	@Override
	public void delete()
	{
		deleteModel();
	}

	@Override
	public void exit()
	{
		closeDatabaseConnection();
	}

	@Override
	public void save( ExternalFile file )
	{
		// The file argument is ignored, so saving only commits the pending changes.
		commitDatabase();
	}

	@Override
	public void start( ExternalFile file )
	{
		openDatabaseConnection();
	}

	/**
	 * Opens the connection to the database.
	 */
	public abstract void openDatabaseConnection();

	/**
	 * Closes the connection to the database.
	 */
	public abstract void closeDatabaseConnection();

	/**
	 * Deletes the database model.
	 */
	public abstract void deleteModel();

	/**
	 * Commits the changes to the database.
	 */
	public abstract void commitDatabase();
}
