package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.Component;
import java.io.File;
import java.lang.invoke.MethodHandles;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is the class for handling external programs.
 * It contains the basic functionality for activating program and opening
 * and closing documents.
 *
 * @param <T> The class of the entity the application handles.
 */
@ExtensionInterface
public abstract class ExternalProgramInterface<T extends Entity>
{
	private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
	
	// The key-entity table for external program interface.
	protected final Map<String, T> keyTable = new HashMap<>(501);
	private ExternalFile externalFile = null;
	private String applicationCommand = "";
	
	// Possible statuses
	public static final int NOT_STARTED = 0;
	public static final int STARTED = 1;
	public static final int OPENED = 2;
	public static final int SAVED = 3;
	public static final int CLOSED = 4;
	public static final int DELETED = 5;
	public static final int EXITED = 6;
	
	/**
	 * Starts as NOT_STARTED; setStatus accepts only STARTED until that changes.
	 */
	protected int status = NOT_STARTED;

	// All external program interface applications can have a role
	// to support more than one
	private String role = "defaultInterface"; 
	
	/**
	 * Return the status of the program interface.
	 * @return integer value showing the current status.
	 */
	public int getStatus()
	{
		return status;
	}

	/**
	 * Set the status of the program interface. Until the interface has been started,
	 * only STARTED is accepted.
	 * @param status 0 = NOT_STARTED; 1 = STARTED; 2 = OPENED; 3 = SAVED;
	 *               4 = CLOSED; 5 = DELETED; 6 = EXITED
	 */
	protected void setStatus(int status)
	{
		// While NOT_STARTED, setStatus(OPENED) is ignored. After STARTED, any value is accepted,
		// including NOT_STARTED, which brings back the same restriction.
		if(status == STARTED || this.status != NOT_STARTED)
		{
			this.status = status;
		}
	}
	

	/**
	 * This method is used in situations were there might be several
	 * external programs integrated to SAE at the same time.
	 * The default one is <i>defaultInterface</i>.
	 *
	 * @return String
	 */
	public String getRole()
	{
		return role;
	}

	/**
	 * This method is used in situations were there might be several
	 * external programs integrated to SAE at the same time.
	 *
	 * @param pRole
	 *            A String identifying the role of the application.
	 */
	public void setRole(String pRole)
	{
		role = pRole;
	}

	/**
	 * Sets the external file for this program interface.
	 * 
	 * @param pExternalFile
	 *            An {@code ExternalFile}
	 */
	public void setExternalFile(ExternalFile pExternalFile)
	{
		externalFile = pExternalFile;
	}

	/**
	 * @return ExternalFile
	 */
	public ExternalFile getExternalFile()
	{
		return externalFile;
	}

	/**
	 * Set start-up command for application.
	 * @param command application start-up command.
	 */
	public void setApplicationCommand(String command)
	{
		applicationCommand = command;
	}
	
	/**
	 * Get application start-up command.
	 * @return application command
	 */
	public String getApplicationCommand()
	{
		return applicationCommand;
	}
	
	/**
	 * Start this external program interface side of inter-communication
	 * between the external application and SAE.
	 * The start method needs to be run before any further actions can be dispatched
	 * to the program.
	 */
	public abstract void start(ExternalFile externalFile);

	/**
	 * Finish sending commands to the external application.
	 */
	public abstract void exit();

	/**
	 * Open the particular document in the external program.
	 * @param doc specified document.
	 */
	public abstract void open(ExternalFile doc);

	/**
	 * Close a document in the external program.
	 */
	public abstract void close();

	/**
	 * Save a document in the external program.
	 * @param doc specified document.
	 */
	public abstract void save(ExternalFile doc);

	/**
	 * Save a document in the external program. Dialog (analogy of 'Save As') to enter a filePath
	 * (if necessary) should be shown.
	 * @param doc specified document.
	 */
	public abstract void saveAs(File doc);

	/**
	 * Delete in the external program.
	 */
	public abstract void delete();

	/**
	 * Create a visual presentation in the external program.
	 * 
	 * @param entity specified entity.
	 */
	public abstract String createPresentation(T entity);
	
	/**
	 * Remove a visual presentation in the external program.
     *
	 * @param entity specified entity.
	 */
	public abstract void removePresentation(T entity);
	
	/**
	 * If a separate window is needed for showing our documents they are to be created now.
	 * 
	 * @param window the component for the presentations
	 * @param model {@code Model}
	 */
	public void createPresentations(Component window, Model model)
	{
		// purposely empty, override if needed
	}

	/**
	 * Remove a visual presentation in the external program.
	 * If the key doesn't exist in the key table nothing is done.
	 *
	 * @param id
	 *            The key of the entity.
	 */
	public void removePresentation(String id)
	{
		// A key mapped to null is treated as absent and nothing is called.
		T en = keyTable.get(id);
		if (en != null)
		{
			// The entry is removed before removePresentation(T) runs, so the implementation no
			// longer finds it in the key table.
			keyTable.remove(id);
			removePresentation(en);
		}
	}
}
