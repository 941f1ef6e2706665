package com.renlerex.saf.plugins.bcfconnectorplugin;

import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;

/**
 * View progress indicator for different server operations.
 *
 */
public class BCFServerProgress
{
	/**
	 * Type of operation to run an own progress indicator for 
	 *
	 */
	public enum Ops
	{
		/**
		 * Ordinals index progressNames and progressCounts, so the number of constants must stay
		 * equal to ops_num.
		 */
		connect,
		pull,
		convert,
		upload
	}
	
	/**
	 * Total number of progress counters, manually set to correspond the count of {@link Ops}
	 */
	private final static int ops_num = 4;
	
	/**
	 * Local storage of translated progress names
	 */
	private final String[] progressNames;
	
	/**
	 * Progress counters
	 */
	private final int[] progressCounts = new int[ops_num];

	/**
	 * Fill in the translated progress names and set up progress counters
	 * @param plugin to use for translations
	 */
	public BCFServerProgress(BCFConnectorPlugin plugin) {
		// If Ops gains a constant while ops_num stays at 4, the ordinal lookups throw
		// ArrayIndexOutOfBoundsException.
		progressNames = new String[ops_num];
		progressNames[Ops.connect.ordinal()] = plugin.getString("Connect.ProgressName");
		progressNames[Ops.pull.ordinal()] = plugin.getString("Pull.ProgressName");
		progressNames[Ops.convert.ordinal()] = plugin.getString("Convert.ProgressName");
		progressNames[Ops.upload.ordinal()] = plugin.getString("Push.ProgressName");
	}

	/**
	 * Reset and start progress counter
	 * @param op
	 * @param numOfnumberOfItems
	 */
	public void startProgress(Ops op, int numOfnumberOfItems) {
		// The counter is reset after the status restarts, so the next single-step update reports
		// 1.
		perspectiveStatus().startProgress(progressNames[op.ordinal()], numOfnumberOfItems);
		progressCounts[op.ordinal()] = 0;
	}

	/**
	 * Decide that this progress is 100% done =)
	 * @param op
	 */
	public void endProgress(Ops op) {
		// The counter keeps its value here; only startProgress sets it back to 0.
		perspectiveStatus().endProgress(progressNames[op.ordinal()]);
	}
	
	/**
	 * Update progress by adding 1 to the current number of "completed" items
	 * @param op
	 */
	public void updateProgress(Ops op) {
		// Pre-increment: the first call after startProgress reports 1, not 0.
		perspectiveStatus().updateProgress(progressNames[op.ordinal()], ++progressCounts[op.ordinal()]);
	}

	/**
	 * Set value of progress counter manually
	 * @param op
	 * @param number of items converted
	 */
	public void updateProgress(Ops op, int number) {
		perspectiveStatus().updateProgress(progressNames[op.ordinal()], number);
		// Storing the manual value lets single steps continue from it, e.g. setting 5 and then one
		// step reports 6.
		progressCounts[op.ordinal()] = number;
	}
	
	/**
	 * @return Status indicator
	 */
	private PerspectiveStatus perspectiveStatus() {
		// Looked up on every call, not cached.
		return Application.getApplication().getStatus();
	}
}
