package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.smc.api.bcflive.BCFCoordinationValues;

import java.util.Collection;

/**
 * Offline coordination values come from the presentation data. Every isAllowAny method returns
 * true, so values outside these lists are accepted too.
 */
final public class OfflineCoordinationValues implements BCFCoordinationValues
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getLabels()
	{
		return PresentationUtils.getAllLabels();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getPriorities()
	{
		return PresentationUtils.getAllPriorities();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<String> getStages()
	{
		return PresentationUtils.getCustomStages();
	}

	/**
	 * {@inheritDoc}
	 * <p>The topic statuses are the resolutions.</p>
	 */
	@Override
	public Collection<String> getTopicStatuses()
	{
		return PresentationUtils.getAllResolutions();
	}

	/**
	 * {@inheritDoc}
	 * <p>Topic types of the current presentation.</p>
	 */
	@Override
	public Collection<String> getTopicTypes()
	{
		// Depends on whichever presentation the plugin panel currently holds.
		return Presentation.getAllTopicTypes(
				PresentationPlugin.getInstance().getPanel().getCurrentPresentation() );
	}

	/**
	 * {@inheritDoc}
	 * <p>The user IDs are the responsibilities.</p>
	 */
	@Override
	public Collection<String> getUserIDs()
	{
		return PresentationUtils.getAllResponsibilities();
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any label to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyLabel()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any priority to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyPriority()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any stage to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyStage()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any topic type to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyTopicType()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any topic status (resolution) to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyTopicStatus()
	{
		return true;
	}

	/**
	 * {@inheritDoc}
	 * <p>Allow any user ID to be used in Tickets.</p>
	 */
	@Override
	public boolean isAllowAnyUserID()
	{
		return true;
	}
}
