package com.renlerex.saf.plugins.bcfconnectorplugin.data;

/**
 * Saves preferences for converting/mapping between server and local data.
 * 
 *
 */
public final class ConversionOptions 
{
	/**
	 * Conversion of users in local model to server users and vice versa
	 */
	private final Conversion users;
	
	/**
	 * Conversion of statuses in local model to server statuses and vice versa
	 */
	private final Conversion statuses;
	
	/**
	 * Conversion of topic types in local model to server topic types and vice versa
	 */
	private final Conversion types;
	
	/**
	 * Conversion of labels in local model to server labels and vice versa
	 */
	private final Conversion labels;
	
	/**
	 * Conversion of stages in local model to server stages and vice versa
	 */
	private final Conversion stages;
	
	/**
	 * Conversion of priorities in local model to server priorities and vice versa
	 */
	private final Conversion priorities;

	/**
	 * Initialize data fields
	 */
	public ConversionOptions() 
	{
		// Each category has its own Conversion, so server values from one never set mappings in
		// another.
		users = new Conversion();
		statuses = new Conversion();
		types = new Conversion();
		labels = new Conversion();
		stages = new Conversion();
		priorities = new Conversion();
	}

	/**
	 * Get user conversion options
	 * @return User conversion class
	 */
	public Conversion getUsers() 
	{
		// Returns the live instance, so a caller's changes persist in these options.
		return users;
	}

	/**
	 * Get server and renlerex associated Statuses
	 * @return Statuses conversion class
	 */
	public Conversion getStatuses() 
	{
		return statuses;
	}
	
	/**
	 * Get Topic type conversion data
	 * @return Type conversion class
	 */
	public Conversion getTypes()
	{
		return types;
	}

	/**
	 * @param checkServerValues flag
	 * @return true if all users and labels and statuses and types etc. have non-null values
	 */
	public boolean isFilled(boolean checkServerValues) {
		// All six categories must pass, including labels, stages and priorities; the check stops
		// at the first one not filled.
		return users.isFilled(checkServerValues) && statuses.isFilled(checkServerValues) && types.isFilled(checkServerValues) && labels.isFilled(checkServerValues) 
				&& stages.isFilled(checkServerValues) && priorities.isFilled(checkServerValues);
	}

	/**
	 * Get label conversion options
	 * @return Label conversion class
	 */
	public Conversion getLabels() 
	{
		return labels;
	}
	
	/**
	 * Get stage conversion options
	 * @return Stage conversion class
	 */
	public Conversion getStages() 
	{
		return stages;
	}
	
	/**
	 * Get priority conversion options
	 * @return Priority conversion class
	 */
	public Conversion getPriorities() 
	{
		return priorities;
	}
}
