package com.renlerex.sae.greenox;

import com.renlerex.api.impl.checking.SMCResultCategoryWrapper;
import com.renlerex.api.impl.checking.SMCResultWrapper;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.sae.redox.Item;
import com.renlerex.saf.plugins.presentationplugin.SlideModifiedHandler;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Utility class for collecting issue methods.
 */
public final class ProblemStateInterfaceUtils
{
	private ProblemStateInterfaceUtils()
	{
		// empty
	}

	/**
	 * Unrelates all problem states related to the deleted problem.
	 *
	 * @param psi problem to be deleted
	 */
	public static void unrelateLinkedProblemStateForDelete( ProblemStateInterface psi )
	{
		// if the problem has siblings detach the result from the group
		Collection<ProblemStateInterface> related = Problem.getAllRelatedProblems( psi, false );
		// With no related problems there is no group to leave, so nothing changes.
		if( related.size() < 1 )
		{
			return;
		}

		unrelatePsiFromGroup( psi, related );
	}

	/**
	 * Removes the view points and coordination matrix from given collection of problems.
	 *
	 * @param psiCollection problems to modify
	 */
	public static void removeViewPointsFromSelected( Collection<ProblemStateInterface> psiCollection )
	{
		for( ProblemStateInterface psi : psiCollection )
		{
			removeViewPointsCoordinationAndExternalIDs( psi );
		}
	}

	/**
	 * A common method to detach a problem state from its group.
	 *
	 * @param psi removed from group
	 * @param remainder problems belonging to that group
	 */
	public static void unrelatePsiFromGroup( ProblemStateInterface psi, Collection<? extends ProblemStateInterface> remainder )
	{
		// A child only loses its link to the parent; its siblings stay in the parent's group.
		ProblemStateInterface parent = Problem.getParentIssue( psi );
		if( parent != null )
		{
			( (Item) parent ).unrelate( RelatedProblems.class, (Item) psi );
		}
		else
		{
			// Mutates the caller's collection in place. After removing psi, at least one element
			// must remain, or iterator().next() below throws NoSuchElementException.
			remainder.remove( psi );

			// remove the relations between the removed one and the remaining ones
			for( ProblemStateInterface other : remainder )
			{
				( (Item) psi ).unrelate( RelatedProblems.class, (Item) other );
			}

			// create a new issue from the remaining ones and relate the others to the new issue
			ProblemStateInterface newIssue = remainder.iterator().next();
			// The first remaining problem becomes the new head; remainder then holds only the
			// problems to relate to it.
			remainder.remove( newIssue );

			// propagate the coordination & viewpoint information of the removed one to the
			// new issue
			List<ProblemStateInterface> singleCollection = Arrays.asList( newIssue );
			// psi's coordination and viewpoints are copied to the new head before psi is cleared
			// below; reversing the order would copy the emptied values.
			Problem.propagateCoordination( singleCollection, psi.getCoordination() );
			Problem.propagateIssueViewpoins( singleCollection, psi.getIssueViewpoint(), psi.getIssueViewpoints() );

			for( ProblemStateInterface other : remainder )
			{
				( (Item) newIssue ).relate( RelatedProblems.class, (Item) other );
			}

			// clean up the viewpoints of the removed one
			removeViewPointsCoordinationAndExternalIDs( psi );
		}
	}

	/**
	 * A common method to remove the information from a problem state
	 * from all related and remove all related if problem is part of a group.
	 *
	 * @param psi issue to reset
	 * @param siblings related problems to unrelate
	 */
	public static void removeViewPointsFromAllRelated( ProblemStateInterface psi, Collection<ProblemStateInterface> siblings )
	{
		ProblemStateInterface parent = Problem.getParentIssue( psi );
		if( parent == null )
		{
			// Without a parent, psi itself is treated as the parent when it heads a group.
			if( Problem.isParentIssue( psi ) )
			{
				parent = psi;
			}
		}
		if( parent != null )
		{
			for( ProblemStateInterface sibling : siblings )
			{
				( (Item) parent ).unrelate( RelatedProblems.class, (Item) sibling );
			}
			// Only the parent's data is cleared; the siblings are only unrelated.
			removeViewPointsCoordinationAndExternalIDs( parent );
		}
	}

	/**
	 * Removes viewpoints, coordination, exported IDs and the slide from the given problem state and
	 * gives it a new unique id.
	 *
	 * @param psi subject
	 */
	@SuppressFBWarnings( value = {
		"ITC_INHERITANCE_TYPE_CHECKING",
		"UCF_USELESS_CONTROL_FLOW"
	}, justification = "Both are intentional design choices. " )
	public static void removeViewPointsCoordinationAndExternalIDs( ProblemStateInterface psi )
	{
		psi.setIssueViewpoints( Collections.emptyList() );
		psi.setIssueViewpoint( null );
		psi.setCoordination( null );

		// Iterates over a copy because removeExportedAsID changes the set being walked.
		for( UUID externalID : new HashSet<>( psi.getExportedAsIDs() ) )
		{
			psi.removeExportedAsID( externalID );
		}

		// A fresh random id means the cleared state no longer shares its previous identity.
		psi.setUniqueId( UUID.randomUUID() );
		SMCSlide smcSlide = psi.getSmcSlide();
		if( smcSlide != null )
		{
			smcSlide.getFromProblemState();
			// The link is cleared on both sides: the slide forgets the problem state and the state
			// forgets the slide.
			smcSlide.setProblemState( null );
			psi.setSmcSlide( null );
		}

		// The API result or category wrappers also keep a slide reference, which is cleared here
		// as well.
		if( psi instanceof Problem problem )
		{
			if( problem.getApiCheckingResult() instanceof SMCResultWrapper resultWrapper )
			{
				resultWrapper.setSmcSlide( null );
			}
		}
		else if( psi instanceof ProblemCategory category )
		{
			if( category.getApiCategory() instanceof SMCResultCategoryWrapper categoryWrapper )
			{
				categoryWrapper.setSmcSlide( null );
			}
		}
		else if( psi instanceof ComponentProblemState )
		{
			// do nothing
		}

		// Runs whether or not a slide was attached, so smcSlide may be null here.
		SlideModifiedHandler.slideRemoved( smcSlide );
	}
}
