package com.renlerex.sae.greenox;

import com.google.common.collect.LinkedHashMultiset;
import com.google.common.collect.Multiset;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Model;
import com.renlerex.smc.api.communication.Viewpoint;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/**
 * A problem state with viewpoints, coordination, components, export ids and a slide; the default
 * methods navigate viewpoints while skipping dummy entries.
 */
public interface ProblemStateInterface
	extends ConstraintResultInterface
{
	default boolean hasValidViewpoint()
	{
		IssueViewpoint viewpoint = getIssueViewpoint();
		// Valid only when a current viewpoint exists and has a snapshot, an animation key frame
		// and a core visualization; any one absent gives false.
		return viewpoint != null && viewpoint.hasSnapshot() && viewpoint.getAnimationKeyFrame() != null && viewpoint.getCoreVisualization() != null;
	}

	/**
	 * Returns the resolution state of the checking result associated to this problem state.
	 *
	 * @return resolution state, resolved if true, unresolved otherwise
	 */
	boolean getResolutionState();

	/**
	 * Getter for the READ state.
	 *
	 * @return read state of problem state or true if read
	 */
	boolean getReadState();

	/**
	 * Returns the unique id of the problem state.
	 *
	 * @return default identifier
	 */
	String getUniqueId();

	/**
	 * Set the unique id of the problem state.
	 *
	 * @param uniqueId ID of the problem
	 */
	void setUniqueId( UUID uniqueId );

	/**
	 * Setter for decisison state.
	 *
	 * @param newDecisionState new decision state for this ProblemState
	 * @return true if successful
	 */
	boolean setDecisionState( DecisionState newDecisionState );

	/**
	 * Setter for READ state.
	 *
	 * @param read read status (true/false) of the problem state
	 */
	void setReadState( boolean read );

	/**
	 * Returns the current IssueViewpoint in use.
	 *
	 * @return current viewpoint
	 */
	IssueViewpoint getIssueViewpoint();

	/**
	 * Gets the set of viewpoint related to this problem.
	 *
	 * @return current viewpoints
	 */
	List<IssueViewpoint> getIssueViewpoints();

	/**
	 * Sets the related viewpoints.
	 *
	 * @param newIssueViewpoints new list of viewpoints
	 */
	void setIssueViewpoints( List<IssueViewpoint> newIssueViewpoints );

	/**
	 * Sets the current viewpoint in use.
	 *
	 * @param issueViewpoint related IssueViewpoint
	 */
	void setIssueViewpoint( IssueViewpoint issueViewpoint );

	/**
	 * Initializes the location for this problem.
	 */
	void initializeEmptyLocation();

	/**
	 * Returns the location of the problem component in serialized format.
	 *
	 * @return serialized location of problem component.
	 */
	String getLocation();

	/**
	 * Set the location of the problem.
	 *
	 * @param location serialized location of problem component
	 */
	void setLocation( String location );

	/**
	 * Getter for coordination data.
	 *
	 * @return coordination data related to this problem state
	 */
	IssueCoordination getCoordination();

	/**
	 * Set coordination data related to this problem state.
	 *
	 * @param coordination data
	 */
	void setCoordination( IssueCoordination coordination );

	/**
	 * Get a Model for GUI displaying and navigating through problem components.
	 *
	 * @return model containing problem components of this problem
	 */
	Model getModel();

	/**
	 * Returns all model objects this rule result is associated with
	 *
	 * @return all model objects this rule result is associated with
	 */
	Set<Entity> getAssociatedComponents();

	/**
	 * Returns all model objects that are problem components. Empty set if none found.
	 *
	 * @return problem components, can be an empty set
	 */
	Set<Entity> getProblemComponents();

	/**
	 * Set the components associated with this problem.
	 *
	 * @param problemComponents ProblemComponents that are relevant for this problem.
	 */
	void setAssociatedComponents( Set<? extends Entity> problemComponents );

	/**
	 * Returns all links that may be related by this rule result.
	 *
	 * @return all links related to this rule result
	 */
	Set<Hyperlink> getHyperlinkSet();

	/**
	 * Returns the viewpoint with the given index.
	 *
	 * @param index viewpoint's index
	 * @return viewpoint, or a {@link Optional#empty() empty optional}
	 * @see #getIssueViewpoints()
	 */
	default Optional<IssueViewpoint> getIssueViewpoint( int index )
	{
		List<IssueViewpoint> viewpoints = getIssueViewpoints();
		// Out-of-range indices, including any index on an empty list, give an empty Optional
		// instead of throwing.
		if( index < 0 || index >= viewpoints.size() )
		{
			return Optional.empty();
		}

		// Skip over a dummy viewpoint if there is a following one
		IssueViewpoint result = viewpoints.get( index );
		// A dummy is swapped for the entry after it only if that entry exists, so a dummy in last
		// position is returned itself. The following entry is not checked for being a dummy.
		if( result.isDummy() )
		{
			index += 1;
			if( index < viewpoints.size() )
			{
				result = viewpoints.get( index );
			}
		}
		return Optional.of( result );
	}

	/**
	 * Gets the previous viewpoint in the list of viewpoints of the current viewpoint.
	 *
	 * @return the viewpoint before the given <code>current visible viewpoint</code> or an empty
	 *         optional if there's no current viewpoint, or if the current viewpoint is the first
	 *         one.
	 * @see #getIssueViewpoint()
	 * @see #getIssueViewpoints()
	 */
	default Optional<IssueViewpoint> getPreviousViewpoint()
	{
		IssueViewpoint current = getIssueViewpoint();
		if( current == null )
		{
			return Optional.empty();
		}

		List<IssueViewpoint> viewpoints = getIssueViewpoints();
		// indexOf uses equals and gives -1 when current is not in the list; the loop then starts
		// at -2, never runs, and the result is empty.
		int index = viewpoints.indexOf( current );
		// Walks backwards past dummy entries to the nearest real viewpoint.
		for( int i = index - 1; i >= 0; i-- )
		{
			IssueViewpoint result = viewpoints.get( i );
			if( !result.isDummy() )
			{
				return Optional.of( result );
			}
		}

		return Optional.empty();
	}

	/**
	 * Gets the next viewpoint in the list of viewpoints of the current viewpoint.
	 *
	 * @return the viewpoint after the <strong>given current visible viewpoint</strong> or an empty
	 *         optional if there's no current viewpoint, or if the current viewpoint is the last
	 *         one.
	 * @see #getIssueViewpoint()
	 * @see #getIssueViewpoints()
	 */
	default Optional<IssueViewpoint> getNextViewpoint()
	{
		IssueViewpoint current = getIssueViewpoint();
		if( current == null )
		{
			return Optional.empty();
		}

		List<IssueViewpoint> viewpoints = getIssueViewpoints();
		// If current is not in the list, indexOf gives -1 and the search starts at index 0,
		// returning the first non-dummy viewpoint.
		int index = viewpoints.indexOf( current );
		for( int i = index + 1; i < viewpoints.size(); i++ )
		{
			IssueViewpoint result = viewpoints.get( i );
			if( !result.isDummy() )
			{
				return Optional.of( result );
			}
		}

		return Optional.empty();
	}

	/**
	 * Get the viewpoints without the dummy one.
	 *
	 * @return the list of viewpoints (skipping dummy)
	 */
	default List<Viewpoint> getViewpoints()
	{
		// Builds a new list on every call, so changing the result does not change
		// getIssueViewpoints().
		return getIssueViewpoints().stream().filter( v -> !v.isDummy() ).collect( Collectors.toList() );
	}

	/**
	 * Get multiset of decisions made on this problem state or its related or children problems.Key
	 * is decision state and amount is how many decision of that type has been done.
	 *
	 * @return multiset of decisions made on this problem state or its related one
	 */
	default Multiset<DecisionState> getDecisions()
	{
		// LinkedHashMultiset counts repeated decision states and keeps the order in which each
		// state first appears.
		Multiset<DecisionState> states = LinkedHashMultiset.create();
		Collection<ProblemStateInterface> relatedPsis = Issue.getAllRelatedProblems( this, true );
		for( ProblemStateInterface psi : relatedPsis )
		{
			// Problems and component problem states add their own decision; a category adds the
			// decision of each problem it holds, not its own. Other types add nothing.
			if( psi instanceof ComponentProblemState || ( psi instanceof Problem ) )
			{
				states.add( psi.getDecisionState() );
			}
			else if( psi instanceof ProblemCategory )
			{
				( (ProblemCategory) psi ).getProblems().forEach( pr -> states.add( pr.getDecisionState() ) );
			}
		}
		// Empty when nothing related matches those types.
		return states;
	}

	/**
	 * Returns the exported as ids of project exported as events.
	 *
	 * @return export ids
	 */
	Set<UUID> getExportedAsIDs();

	/**
	 * Adds a new related exported as event id to the project exported as events id set.
	 *
	 * @param externalID exported id to be added
	 * @return if addition was successful
	 */
	boolean addExportedAsID( UUID externalID );

	/**
	 * Removes a related exported id from the project exported as events.
	 *
	 * @param externalID exported id to be removed
	 * @return if removal was successful
	 */
	boolean removeExportedAsID( UUID externalID );

	/**
	 * Get the related slide.
	 *
	 * @return SMC slide
	 */
	SMCSlide getSmcSlide();

	/**
	 * Set the related slide.
	 *
	 * @param smcSlide SMC slide (or null)
	 */
	void setSmcSlide( SMCSlide smcSlide );

	/**
	 * a common method to indicate if this object has local changes.
	 *
	 * @return local changes flag
	 */
	boolean hasLocalChanges();

	/**
	 * a common method to set whether this object has local changes.
	 *
	 * @param hasLocalChanges flag
	 */
	void setHasLocalChanges( boolean hasLocalChanges );
}
