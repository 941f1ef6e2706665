/*
 * Represents one problem found in a model. It records which entities are involved and keeps a
 * decision state and severity for each of them through an InvolvesWithState relation. From those
 * per-entity states it derives resolution, icons and filtered entity sets. Static helpers pass
 * viewpoints, coordination, associated components and exported IDs to items linked by PresentedIn,
 * forward or backward. Component states can be snapshotted before the involved entities are
 * cleared and restored afterwards. Custom serialization reads each field with a default, so
 * streams that lack newer fields still load.
 */
package com.renlerex.sae.greenox;

import com.renlerex.api.impl.checking.SMCResultWrapper;
import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.proxy.SceneModelProxy;
import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.geometry.Point;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.redox.RelationLock;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.plugins.checkingplugin.rule.categories.ICategory;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.unitsettingplugin.LengthFormat;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.media.j3d.Transform3D;
import javax.swing.Icon;

import org.slf4j.LoggerFactory;

@ExtensionInterface
public class Problem extends Issue implements ProblemStateInterface
{
	/**
	 * Shared patterns used by getComponentNameAndLocationInfo: this one takes seven arguments, and
	 * the GUID variant takes eight, with the GUID inserted second.
	 */
	private static final MessageFormat locationAtFormat = new MessageFormat(
		SaeRes.getString("LOCATIONAT"));
	private static final MessageFormat locationAtWithGuidFormat = new MessageFormat(
		SaeRes.getString("LOCATIONAT_WITH_GUID"));

	/**
	 * Random for each new instance; readObject restores it from the stream, or draws a new one
	 * when the stream has none.
	 */
	private UUID uniqueId = UUID.randomUUID();
	/**
	 * readObject fills this from the stream, or from the viewpoint when the stream lacks it;
	 * writeObject copies it into the viewpoint.
	 */
	@Deprecated
	private boolean isUsedInPresentation = true;
	/**
	 * Created on demand by getCoordination, so code that reads this field directly may see null.
	 */
	private IssueCoordination coordination = null;
	private boolean read;
	/**
	 * Cached result of updateResolved, recomputed on every getResolutionState call.
	 */
	private boolean resolved;
	private boolean touched;

	/**
	 * Object handed in at construction; it also labels the metadata serialization error log.
	 */
	private Object key;
	private String generatedComment;
	private static final long serialVersionUID = 8352574190465632168L;
	/**
	 * Shared by all problems; readObject raises it to the highest tracking number loaded, so
	 * numbers handed out later do not repeat loaded ones.
	 */
	private static int trackingCounter = 0;
	private static long lastModified = 0L;

	/**
	 * Null means getSorterKey falls back to the display name.
	 */
	protected Comparable sorterKey = null;
	/**
	 * Transient and created on first addCategory, so it is null again after deserialization.
	 */
	private transient Set categories;
	/**
	 * Transient; supplies extra hyperlinks and the default location when set.
	 */
	private transient Constraint constraint;
	/**
	 * Zero means no number has been assigned yet; getTrackingId assigns one on first request.
	 */
	private int trackingNumber;
	/**
	 * Cache of the viewpoint location, filled by getLocation and setLocation.
	 */
	private String location;
	private Visualization visualization;
	/**
	 * Holds trimmed, non-empty, distinct labels in insertion order.
	 */
	private List<String> labels = new ArrayList<>();
	private transient Result apiCheckingResult;
	/**
	 * Stays null until the first addExportedAsID call.
	 */
	private Set<UUID> exportedIds;
	private boolean hasLocalChanges;
	private String jsonMetadata;
	/**
	 * Transient helper created on first metadata read.
	 */
	private transient ProblemData problemData;

	/**
	 * Snapshot of the component states, taken before the involved components are cleared.
	 */
	transient HashMap<Entity, ComponentProblemState> problemStates = new HashMap<>();

	public Problem(Model model, IssueSeverity issueSeverity, Object key)
	{
		super(model, issueSeverity);
		this.key = key;
	}

	/**
	 * Stores custom metadata in this problem as JSON.
	 *
	 * @param metadata The custom metadata to be stored in the problem
	 */
	public void setMetadata(Object metadata)
	{
		try
		{
			// On failure the error is logged and the previously stored metadata stays unchanged.
			this.jsonMetadata = ProblemData.objectMapper.writeValueAsString(metadata);
		}
		catch (IOException ex)
		{
			LoggerFactory.getLogger(Problem.class)
				.error("Failed to serialize metadata for problem: '{}'", this.getKey(), ex);
		}
	}

	/**
	 * Attempts to access some custom metadata of a specified type that has been stored in this
	 * problem.
	 *
	 * @param metaDataType The type of the custom metadata stored in the problem.
	 * @param metaDataMapper The mapping from the metadata type to the result type to be returned.
	 * The function will only be executed if metadata of the correct type was found.
	 * @return An optional containing the data returned by the {@code metaDataMapper} or an empty
	 * optional if the expected metadata cannot be found or the mapper function returns {@code null}.
	 */
	public <T, V> Optional<V> tryGetMetadata(
		Class<T> metaDataType,
		Function<T, V> metaDataMapper)
	{
		// Returns early before any helper is created, so problems without metadata never allocate
		// one.
		if (this.jsonMetadata == null || this.jsonMetadata.isEmpty())
		{
			return Optional.empty();
		}

		// Null both for fresh problems and after deserialization, because the field is transient.
		if (this.problemData == null)
		{
			this.problemData = new ProblemData();
		}

		return this.problemData.tryExtract(metaDataType, this.jsonMetadata, metaDataMapper);
	}

	/**
	 * Return the time the last change was done to some of the problems in Greenox.
	 *
	 * @return long the time represented in milliseconds, see System.currentTimeMillis()
	 */
	public static long lastModifiedAt()
	{
		return lastModified;
	}

	private void setRead(boolean newValue)
	{
		read = newValue;
	}

	private boolean isRead()
	{
		return read;
	}

	private void setResolved(boolean newValue)
	{
		resolved = newValue;
	}

	/**
	 * Resolved means no involved entity is still UNDEFINED; with no involved entities the result
	 * is true. Example: ACCEPTED, UNDEFINED and INFORMATION give false, stopping at the second
	 * entity.
	 */
	private boolean updateResolved()
	{
		boolean newValue = true;
		for (Iterator iterator = getAllInvolvedEntities().iterator(); iterator.hasNext(); )
		{
			Entity e = (Entity)iterator.next();
			DecisionState state = getDecisionState(e);
			if (state == DecisionState.UNDEFINED)
			{
				newValue = false;
				break;
			}
		}

		setResolved(newValue);
		return resolved;
	}

	protected void setTouched(boolean touched)
	{
		this.touched = touched;
	}

	public boolean isTouched()
	{
		return touched;
	}

	@Override
	public String getUniqueId()
	{
		return uniqueId.toString();
	}

	/**
	 * Set the generated comment that corresponds to the violation relative the constraint
	 * associated with this Problem.
	 *
	 * @param comment Generated comment.
	 */
	public void setGeneratedComment(String comment)
	{
		generatedComment = comment;
	}

	/**
	 * Get the generated comment associated with the Problem.
	 *
	 * @return Generated comment.
	 */
	public String getGeneratedComment()
	{
		return generatedComment;
	}

	/**
	 * Stores a snapshot of the current component states.
	 */
	void snapshotComponentStates()
	{
		// Called before involved entities are removed, so that restoreComponentStates can put
		// their states back; without the relation, any existing snapshot is left alone.
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		if (iws != null)
		{
			// problemStates is null after deserialization or after a restore, so it is recreated
			// here.
			if (problemStates == null)
			{
				problemStates = new HashMap<>();
			}
			else
			{
				problemStates.clear();
			}
			// The map entries are copied, but the state objects themselves are shared with the
			// relation.
			problemStates.putAll(iws.decisionState);
		}
	}

	/**
	 * Restores component states from the current snapshot. Only those problematic component states
	 * that are marked as information are unchanged.
	 */
	void restoreComponentStates()
	{
		if (problemStates != null)
		{
			// Expects the InvolvesWithState relation to exist whenever a snapshot is held, because
			// it is used here without a null check.
			InvolvesWithState involvesWithState = findRelation(
				InvolvesWithState.class);

			// Only entities involved now are considered; snapshot entries for entities no longer
			// involved are dropped.
			for (Entity involvedComponent : getAllInvolvedEntities())
			{
				ComponentProblemState snapshotState = problemStates.get(involvedComponent);
				if (snapshotState != null)
				{
					ProblemStateInterface modelState = involvesWithState.getProblemState(
						involvedComponent);
					// Restores only when the current state is a different object and is not
					// INFORMATION. The snapshot takes the current severity, so only the decision
					// state comes back. Example: snapshot ACCEPTED/MINOR and current
					// UNDEFINED/MAJOR give ACCEPTED with MAJOR.
					if (modelState != snapshotState &&
						modelState.getDecisionState() != DecisionState.INFORMATION)
					{
						snapshotState.setSeverity(modelState.getSeverity());
						involvesWithState.setProblemState(involvedComponent, snapshotState);
					}
				}
			}

			// Nulled so that a second call does nothing until the next snapshot.
			problemStates.clear();
			problemStates = null;
		}
	}

	@Override
	public DecisionState getDecisionState()
	{
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		if (iws != null)
		{
			return iws.getDecisionState();
		}
		// A problem that never had an entity involved counts as UNDEFINED.
		return DecisionState.UNDEFINED;
	}

	@Override
	public boolean hasState(IssueSeverity issueSeverity, DecisionState decisionState)
	{
		// A null argument acts as a wildcard. Example: hasState(MAJOR, null) is true whenever this
		// problem's severity is MAJOR. Without a relation, any non-null decision state yields
		// false.
		boolean containsDecisionState = false;
		if (decisionState != null)
		{
			InvolvesWithState iws = findRelation(InvolvesWithState.class);
			if (iws != null)
			{
				containsDecisionState = iws.hasDecisionState(decisionState);
			}
		}
		return (issueSeverity == null || issueSeverity == getSeverity()) &&
			(decisionState == null || containsDecisionState);

	}

	@Override
	public boolean getResolutionState()
	{
		return updateResolved();
	}

	@Override
	public boolean getReadState()
	{
		return isRead();
	}

	@Override
	public boolean setDecisionState(DecisionState state)
	{
		// Sets the state on every involved entity except those marked INFORMATION, which keep that
		// state.
		boolean change = false;
		final Collection<Entity> entities = getRelated(InvolvesWithState.class, Entity.class);
		for (Iterator iterator = entities.iterator(); iterator.hasNext(); )
		{
			Entity e = (Entity)iterator.next();
			DecisionState ds = getDecisionState(e);
			if (!DecisionState.INFORMATION.equals(ds))
			{
				// The non-short-circuit |= keeps assigning to the remaining entities after the
				// first change; the result is true if any entity changed.
				change |= assignDecisionState(e, state);
			}
		}
		return change;
	}

	@Override
	public void setReadState(boolean read)
	{
		setRead(read);
	}

	/**
	 * Change decision state of an component.
	 *
	 * @param component Component whose state is changed.
	 * @param state New decision state.
	 * @return boolean true if state was changed.
	 */
	public boolean assignDecisionState(Entity component, DecisionState state)
	{
		// Relating first makes the component part of the InvolvesWithState relation before its
		// state is set through that relation.
		relate(InvolvesWithState.class, component);
		return findRelation(InvolvesWithState.class)
			.assignDecisionState(component, state);
	}

	public boolean assignSeverity(Entity component, IssueSeverity state)
	{
		relate(InvolvesWithState.class, component);
		return findRelation(InvolvesWithState.class)
			.assignSeverity(component, state);
	}

	/**
	 * Call this method to add a component related to the issue. The component will be added with
	 * decision state undefined.
	 *
	 * @param component component to add
	 */
	public void addEntity(Entity component)
	{
		// Also used to re-add an entity, which resets its decision state to UNDEFINED.
		assignDecisionState(component, DecisionState.UNDEFINED);
	}

	public void addCategory(ICategory category)
	{
		if (categories == null)
		{
			categories = new HashSet();
		}
		categories.add(category);
	}

	public Set getCategories()
	{
		// The empty fallback is immutable, so add categories through addCategory rather than
		// through the returned set.
		return categories != null ? categories : Collections.EMPTY_SET;
	}

	public void addInvolvedEntities(Collection<? extends IComponent> entities,
		DecisionState decisionState)
	{
		for (IComponent entity : entities)
		{
			// Each element must be an Entity, otherwise the cast throws ClassCastException.
			assignDecisionState((Entity)entity, decisionState);
		}
	}

	public void addInvolvedEntities(Collection<?> entities)
	{
		// Elements are cast one by one; a non-Entity element throws ClassCastException when it is
		// reached, after the earlier ones were added.
		for (Entity e : (Collection<Entity>)entities)
		{
			addEntity(e);
		}
	}

	public boolean isComponentState(Entity entity)
	{
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		if (iws == null)
		{
			return false;
		}
		return iws.hasProblemState(entity);
	}

	public ProblemStateInterface getComponentState(Entity entity)
	{
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		if (iws == null)
		{
			return null;
		}
		return iws.getProblemState(entity);
	}

	public Collection<ComponentProblemState> getComponentProblemStates()
	{
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		if (iws == null)
		{
			return Collections.emptyList();
		}
		// Read-only view; changes go through assignDecisionState or assignSeverity.
		return Collections.unmodifiableCollection(iws.getProblemStates());
	}

	public DecisionState getDecisionState(Entity entity)
	{
		InvolvesWithState iws = findRelation(InvolvesWithState.class);
		// Returns null rather than UNDEFINED when no relation exists, unlike the no-argument
		// getDecisionState.
		return iws != null ? iws.getDecisionState(entity) : null;
	}

	public Set<Entity> getEntitiesWithState(DecisionState state)
	{
		final HashSet<Entity> result = new HashSet<>();
		for (Entity entity : getAllInvolvedEntities())
		{
			if (getDecisionState(entity) == state)
			{
				result.add(entity);
			}
		}
		return result;
	}

	public Set<Entity> getEntitiesWithoutState(DecisionState state)
	{
		final HashSet<Entity> result = new HashSet<>();
		for (Entity entity : getAllInvolvedEntities())
		{
			// Entities whose state is null also count as being without the given state.
			if (getDecisionState(entity) != state)
			{
				result.add(entity);
			}
		}
		return result;
	}

	public Set<Entity> getForInformationEntities()
	{
		return getEntitiesWithState(DecisionState.INFORMATION);
	}

	public Collection<Entity> getAllInvolvedEntities()
	{
		return getRelatedUnsorted(InvolvesWithState.class);
	}

	/**
	 * Reports the world position by transforming the origin with the entity's transform, falling
	 * back to the global transformation of an SEntity. Without either transform the position is
	 * 0,0,0. Missing type, layer or storey values read UNDEFINED, and the GUID is empty for
	 * entities that are not SEntity.
	 */
	public static String getComponentNameAndLocationInfo(Entity entity, boolean includeGuid)
	{
		Point position = new Point();
		LengthFormat formatter = UnitSettingProxy.get().getLengthFormat();
		Transform3D tf = SceneModelProxy.get(entity).getTransform(entity);

		// The origin must be used so that transforming it yields just the translation part, the
		// entity's placement.
		position.set(0.0, 0.0, 0.0);
		final String guid;
		if (includeGuid && entity instanceof SEntity)
		{
			guid = ((SEntity)entity).getUniqueId();
		}
		else
		{
			guid = "";
		}
		String type;
		String layer;
		String storey;

		if (tf == null)
		{
			if (entity instanceof SEntity)
			{
				tf = ((SEntity)entity).getGlobalTransformation();
			}
		}

		if (tf != null)
		{
			tf.transform(position);
		}

		type = IdentificationType.TYPE.getStringValue(entity);
		layer = IdentificationType.LAYER.getStringValue(entity);
		storey = IdentificationType.STOREY.getStringValue(entity);

		if (type == null)
		{
			type = SaeRes.getString("UNDEFINED");
		}

		if (layer == null)
		{
			layer = SaeRes.getString("UNDEFINED");
		}

		if (storey == null)
		{
			storey = SaeRes.getString("UNDEFINED");
		}

		if (includeGuid)
		{
			// The argument order must match the resource pattern: name, guid, x, y, z, type,
			// layer, storey. The other branch drops the guid, which shifts the later indexes down
			// by one.
			return locationAtWithGuidFormat.format(
				new Object[]{entity.getDisplayName(), guid,
					formatter.format(position.x), formatter.format(position.y),
					formatter.format(position.z), type, layer, storey});
		}
		else
		{
			return locationAtFormat.format(
				new Object[]{entity.getDisplayName(),
					formatter.format(position.x), formatter.format(position.y),
					formatter.format(position.z), type, layer, storey});
		}
	}

	public Object getKey()
	{
		return key;
	}

	public EntityStateWrapper wrapEntityState(Entity entity)
	{
		// Pairs the entity's own decision state with the problem-wide severity, not with the
		// entity's own severity.
		return new EntityStateWrapper(entity, this.getDecisionState(entity), this.getSeverity());
	}

	@Override
	public ConstraintResultsEnumeration getResult()
	{
		return null;
	}

	@Override
	public Comparable getSorterKey()
	{
		if (sorterKey == null)
		{
			return getDisplayName();
		}
		else
		{
			return sorterKey;
		}
	}

	public void setSorterKey(Comparable newKey)
	{
		sorterKey = newKey;
	}

	public static boolean isPresentedIn(Item item)
	{
		// True when the item is linked by PresentedIn in either direction.
		return !item.getRelated(PresentedIn.class).isEmpty() ||
			!item.getRelated(PresentedIn.class, false).isEmpty();

	}

	public static void propagateIssueViewPoints(
		ProblemStateInterface issueData,
		IssueViewpoint issueViewpoint,
		List<IssueViewpoint> issueViewpoints)
	{
		//forward direction
		SortedSet result = ((Item)issueData).getRelated(PresentedIn.class);
		//backward direction
		SortedSet prev = ((Item)issueData).getRelated(PresentedIn.class, false);
		// Viewpoints reach both the items this issue is presented in and the items presented in
		// it.
		propagateViewpointsToSets(issueData, issueViewpoint, issueViewpoints, result, prev);
	}

	@SafeVarargs
	private static void propagateViewpointsToSets(
		final ProblemStateInterface issueData,
		final IssueViewpoint issueViewpoint,
		final List<IssueViewpoint> issueViewpoints,
		final SortedSet<Item>... allRelated)
	{
		// The issue itself always takes the values. Related items are updated only when the
		// viewpoint has a snapshot and the list is non-empty.
		issueData.setIssueViewpoint(issueViewpoint);
		issueData.setIssueViewpoints(issueViewpoints);
		if (issueViewpoint != null && issueViewpoint.getSnapshot() != null &&
			issueViewpoints.size() > 0)
		{
			// A TreeSet without a comparator, so the collected items must be mutually comparable.
			final TreeSet<ProblemStateInterface> problems = new TreeSet<>();
			for (final SortedSet<Item> related : allRelated)
			{
				// collectProblemStates clears the set first, so each related set is propagated on
				// its own.
				collectProblemStates(related, problems);
				propagateIssueViewpoins(problems, issueViewpoint, issueViewpoints);
			}
		}
	}

	/**
	 * Sets the given viewpoint and viewpoint list on each of the given problems.
	 */
	public static final void propagateIssueViewpoins(
		Collection<ProblemStateInterface> toBePropagated,
		IssueViewpoint issueViewpoint,
		List<IssueViewpoint> issueViewpoints)
	{
		// Every target receives the same list instance; Problem.setIssueViewpoints copies it into
		// its own list.
		for (ProblemStateInterface issue : toBePropagated)
		{
			issue.setIssueViewpoint(issueViewpoint);
			issue.setIssueViewpoints(issueViewpoints);
		}
	}

	public static boolean propagateComponents(ProblemStateInterface issueData)
	{
		SortedSet result = ((Item)issueData).getRelated(PresentedIn.class);
		SortedSet prev = ((Item)issueData).getRelated(PresentedIn.class, false);

		return propagateAssociatedComponents(issueData, new Set[]{result, prev});
	}

	@SafeVarargs
	private static boolean propagateAssociatedComponents(
		ProblemStateInterface issueData,
		final Set<Item>... allRelated)
	{
		// An empty component set propagates nothing, so it does not clear the associations of
		// related items; the method always returns true.
		final Set<Entity> components = issueData.getAssociatedComponents();

		if (!components.isEmpty())
		{
			for (final Set<Item> related : allRelated)
			{
				assignAssociatedComponents(related, components);
			}
		}
		return true;
	}

	private final static void assignAssociatedComponents(
		final Set<Item> related,
		final Set<Entity> components)
	{
		for (Item item : related)
		{
			if (item instanceof ProblemStateInterface)
			{
				ProblemStateInterface psi = (ProblemStateInterface)item;
				psi.setAssociatedComponents(components);
			}
		}
	}

	public static void propagateForward(ProblemStateInterface issueData)
	{
		propagateInDirection(issueData, true);
	}

	public static void propagateBackward(ProblemStateInterface issueData)
	{
		propagateInDirection(issueData, false);
	}

	private static void propagateInDirection(ProblemStateInterface issueData, boolean direction)
	{
		// The copy is handed on instead of the source's own list, so the list being spread and the
		// lists being rewritten are separate objects.
		ArrayList<IssueViewpoint> iwList = new ArrayList<>(issueData.getIssueViewpoints());
		SortedSet result = ((Item)issueData).getRelated(PresentedIn.class, direction);
		// Viewpoints, coordination and associated components all move only along the chosen
		// direction, and only when items exist there.
		if (!result.isEmpty())
		{
			propagateViewpointsToSets(issueData, issueData.getIssueViewpoint(), iwList, result);
			propagateCoordinationToSets(issueData, new SortedSet[]{result});
			propagateAssociatedComponents(issueData, new Set[]{result});
		}
	}

	public static void propagateCoordination(ProblemStateInterface issue)
	{
		final SortedSet<Item> forward = ((Item)issue).getRelated(PresentedIn.class);
		final SortedSet<Item> backward = ((Item)issue).getRelated(PresentedIn.class, false);
		propagateCoordinationToSets(issue, forward, backward);
	}

	@SafeVarargs
	private static void propagateCoordinationToSets(
		final ProblemStateInterface issue,
		final SortedSet<Item>... allRelated)
	{
		// Problem.getCoordination never returns null; the check matters only for other
		// implementations.
		final IssueCoordination coordination = issue.getCoordination();
		if (coordination != null)
		{
			final TreeSet<ProblemStateInterface> problems = new TreeSet<>();
			for (final SortedSet<Item> related : allRelated)
			{
				collectProblemStates(related, problems);
				propagateCoordination(problems, coordination);
			}
		}
	}

	private static void collectProblemStates(
		final SortedSet<Item> related,
		final Collection<ProblemStateInterface> problems)
	{
		// Clears the collection before filling it; items that do not implement
		// ProblemStateInterface are skipped.
		problems.clear();

		for (final Item item : related)
		{
			if (item instanceof ProblemStateInterface)
			{
				problems.add((ProblemStateInterface)item);
			}
		}
	}

	public static void propagateAddedId(ProblemStateInterface issue, UUID id)
	{
		forEachPresentedItem(issue, (issueItem -> issueItem.addExportedAsID(id)));
	}

	public static void propagateRemovedId(ProblemStateInterface issue, UUID id)
	{
		forEachPresentedItem(issue, (issueItem -> issueItem.removeExportedAsID(id)));
	}

	private static void forEachPresentedItem(
		ProblemStateInterface issue,
		Consumer<ProblemStateInterface> consumer)
	{
		//If source data is a Slide, then we must propagate backwards, otherwise forwards
		boolean forward = !(issue instanceof Slide);

		final SortedSet<Item> allRelated = ((Item)issue).getRelated(PresentedIn.class, forward);
		// Removes the issue itself so the consumer is never applied to its own source.
		allRelated.remove(issue);

		if (!allRelated.isEmpty())
		{
			final Collection<ProblemStateInterface> issues = new ArrayList<>();
			collectProblemStates(allRelated, issues);
			issues.forEach(consumer);
		}
	}

	public static final ProblemStateInterface getSourceProblem(ProblemStateInterface psi)
	{
		// Only a Slide whose source has a viewpoint resolves to that source; in every other case
		// the argument itself is returned.
		if (psi instanceof Slide)
		{
			ProblemStateInterface source = ((Slide)psi).getSource();
			if (source != null && source.getIssueViewpoint() != null)
			{
				return source;
			}
		}
		return psi;
	}

	public static final void propagateCoordination(
		Collection<ProblemStateInterface> toBePropagated,
		IssueCoordination coordination)
	{
		for (ProblemStateInterface issue : toBePropagated)
		{
			// Passes the values into each target's existing coordination rather than replacing the
			// target's object.
			issue.getCoordination().set(coordination);
		}
	}

	@Override
	public IssueViewpoint getIssueViewpoint()
	{
		return issueViewpoint;
	}

	@Override
	public List<IssueViewpoint> getIssueViewpoints()
	{
		// Never returns null, so callers can iterate without checking.
		if (issueViewpoints == null)
		{
			return Collections.emptyList();
		}
		return issueViewpoints;
	}

	@Override
	public void setIssueViewpoints(List<IssueViewpoint> iwList)
	{
		// The incoming list is copied into this problem's own list. Passing the same instance is a
		// no-op, and a null list is not accepted.
		if (issueViewpoints == null)
		{
			issueViewpoints = new ArrayList<>(iwList);
		}
		else if (issueViewpoints != iwList)
		{
			issueViewpoints.clear();
			issueViewpoints.addAll(iwList);
		}
	}

	public IssueViewpoint getInitializedIssueViewPoint()
	{
		// Creates the viewpoint on first use and also registers it in the viewpoint list.
		if (issueViewpoint == null)
		{
			issueViewpoint = new IssueViewpoint();
			addIssueViewPoint(issueViewpoint);
		}
		return issueViewpoint;
	}

	@Override
	public void setIssueViewpoint(IssueViewpoint iw)
	{
		// A newly set viewpoint is appended to the list and the old one stays listed; null clears
		// the current viewpoint but adds nothing.
		if (issueViewpoint != iw)
		{
			this.issueViewpoint = iw;
			addIssueViewPoint(this.issueViewpoint);
		}
	}

	public void addIssueViewPoint(IssueViewpoint iw)
	{
		if (iw != null)
		{
			if (issueViewpoints == null)
			{
				issueViewpoints = new ArrayList<>(3);
			}
			// Duplicates are detected with equals and skipped.
			if (!issueViewpoints.contains(iw) && iw != null)
			{
				issueViewpoints.add(iw);
			}
		}
	}

	/**
	 * Merges into the current viewpoint, or else into the first listed one. With neither, a new
	 * viewpoint built from the argument becomes current.
	 */
	public void mergeIssueViewPoint(IssueViewpoint iw)
	{
		IssueViewpoint tmpIw = getIssueViewpoint();

		if (tmpIw == null)
		{
			List<IssueViewpoint> list = getIssueViewpoints();
			if (list.isEmpty())
			{
				setIssueViewpoint(new IssueViewpoint(iw, true));
				return;
			}
			else
			{
				tmpIw = list.get(0);
			}
		}

		tmpIw.copyFrom(iw, true);
	}

	public CommentImpl getLatestComment()
	{
		CommentImpl comment = null;
		for (IssueViewpoint viewpoint : getIssueViewpoints())
		{

			CommentImpl aComment = viewpoint.getCommentSupport().getLatestComment();

			// Comments replace the current pick only when strictly newer, so ties keep the earlier
			// viewpoint's comment; the result is null when there are no viewpoints.
			if (comment == null || comment.getTime() < aComment.getTime())
			{
				comment = aComment;
			}
		}

		return comment;
	}

	@Override
	public Set<Hyperlink> getHyperlinkSet()
	{
		if (constraint != null)
		{
			// The constraint's links are added to the set the superclass returns.
			Set<Hyperlink> links = super.getHyperlinkSet();
			links.addAll(constraint.getHyperlinkSet());
			return links;
		}

		return super.getHyperlinkSet();
	}

	public Constraint getConstraint()
	{
		return constraint;
	}

	/**
	 * Fields are restored one by one instead of with defaultReadObject. Transient fields,
	 * including problemStates despite its initializer, stay null after reading, which is why their
	 * users check for null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// Fields are read one by one so that fields missing from older streams get defaults.
		ObjectInputStream.GetField fields = in.readFields();

		generatedComment = (String)fields.get("generatedComment", null);
		key = fields.get("key", null);
		read = fields.get("read", false);
		resolved = fields.get("resolved", false);
		sorterKey = (Comparable)fields.get("sorterKey", null);
		touched = fields.get("touched", false);
		trackingNumber = fields.get("trackingNumber", 0);
		isUsedInPresentation = fields.get("isUsedInPresentation", true);

		// If the stream has no isUsedInPresentation value, take it from the current view point.
		if (fields.defaulted("isUsedInPresentation") && issueViewpoint != null)
		{
			isUsedInPresentation = issueViewpoint.isUsedInPresentation();
		}

		coordination = (IssueCoordination)fields.get("coordination", null);
		// Streams without a coordination get one built from the viewpoint, when there is one.
		if (issueViewpoint != null & coordination == null)
		{
			coordination = new IssueCoordination(issueViewpoint);
		}

		// If the stream has the old location field, move its value into the viewpoint
		final ObjectStreamField locationField = fields.getObjectStreamClass()
			.getField("location");
		// Only class descriptions written with a location field carry this value.
		if (locationField != null)
		{
			final String oldLocation = (String)fields.get("location", null);
			if (oldLocation != null)
			{
				// The constraint is still null here, so this only ensures a viewpoint exists; the
				// old value then goes into the viewpoint. The location field stays unset, so
				// getLocation rereads it from the viewpoint.
				initializeEmptyLocation();
				this.issueViewpoint.setLocation(oldLocation);
			}
		}

		Object labelList = fields.get("labels", null);
		// Any non-List value, including null, becomes an empty list, so later label calls never
		// see null.
		labels = labelList instanceof List ? (List<String>)labelList : new ArrayList<>();

		visualization = (Visualization)fields.get("visualization", null);
		// Example: loading problems numbered 4 and 9 leaves the counter at least 9, so the next
		// new number is 10 or higher.
		trackingCounter = Math.max(trackingNumber, trackingCounter);

		uniqueId = (UUID)fields.get("uniqueId", null);
		if (uniqueId == null)
		{
			uniqueId = UUID.randomUUID();
		}

		exportedIds = (Set<UUID>)fields.get("exportedIds", null);
		hasLocalChanges = fields.get("hasLocalChanges", false);
		jsonMetadata = (String)fields.get("jsonMetadata", null);
	}

	@Override
	public void initializeEmptyLocation()
	{
		// Copy the constraint location when the viewpoint has none
		if (getInitializedIssueViewPoint().getLocation() == null)
		{
			setLocation(constraint != null ? constraint.getLocation(this) : null);
		}

	}

	@Override
	public String getLocation()
	{
		return getLocation(true);
	}

	public String getLocation(boolean initialize)
	{
		// A cached non-null location wins; a null result is not cached, so later calls ask the
		// viewpoint again.
		if (location != null)
		{
			return location;
		}
		if (initialize)
		{
			initializeEmptyLocation();
		}
		location = getInitializedIssueViewPoint().getLocation();
		return location;
	}

	@Override
	public void setLocation(String location)
	{
		// Writes both the viewpoint and the cache so getLocation returns the new value at once.
		getInitializedIssueViewPoint().setLocation(location);
		this.location = location;
	}

	public Visualization getVisualization()
	{
		return visualization;
	}

	public void setVisualization(Visualization visualization)
	{
		this.visualization = visualization;
	}

	void setConstraint(Constraint c)
	{
		constraint = c;
	}

	// Tracking counter ----------------------------------------------------------------

	/**
	 * Sets the static counter used for tracking numbers to zero.
	 */
	public static void resetNextTrackingNumber()
	{
		// Affects all problems. Numbers already assigned are kept, so new ones restarting at 1 can
		// repeat them.
		trackingCounter = 0;
	}

	/**
	 * Fetches the next tracking number.
	 *
	 * @return the next number in sequence
	 */
	protected static int getNextTrackingNumber()
	{
		// Pre-increment makes 1 the first number after a reset, keeping 0 free to mean unassigned.
		return ++trackingCounter;
	}

	@Override
	public void delete()
	{
		// Propagation runs first, while the PresentedIn links it follows still exist.
		propagateForward(this);
		// Unrelate linked problem state for source problem (this)
		ProblemStateInterfaceUtils.unrelateLinkedProblemStateForDelete(this);

		// Delete ComponentProblemStates from component to problem relation
		InvolvesWithState involvesRelation = findRelation(
			InvolvesWithState.class);
		// Expects an InvolvesWithState relation to exist, because it is used without a null check.
		deleteComponentStates(involvesRelation.decisionState);

		// Delete ComponentProblemStates from the stored snapshot
		deleteComponentStates(problemStates);

		// The snapshot is dropped only after the superclass delete has run.
		super.delete();

		if (problemStates != null)
		{
			problemStates.clear();
			problemStates = null;
		}
	}

	/**
	 * Delete ComponentProblemStates from passed HashMap
	 */
	private void deleteComponentStates(HashMap<Entity, ComponentProblemState> problemStates)
	{
		// A null map is ignored; each remaining state is deleted.
		if (problemStates != null)
		{
			Collection<ComponentProblemState> states = problemStates.values();
			for (ComponentProblemState state : states)
			{
				state.delete();
			}
		}
	}

	/**
	 * Stores the fields of the greenox objects in the given {@link ObjectOutputStream}, allowing to
	 * reconstruct the Greenox objects in the reconstruction phase when retrieving the issues for
	 * further processing.
	 *
	 * @param out The {@link ObjectOutputStream} in which the issues will be stored.
	 * @throws IOException Thrown if accessing the stream fails.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// The default write covers non-transient fields. The component states are then related to
		// the model and the flag is copied into the viewpoint.
		out.defaultWriteObject();

		InvolvesWithState involvesRelation = findRelation(
			InvolvesWithState.class);
		HashMap<Entity, ComponentProblemState> componentStates = involvesRelation.decisionState;
		if (componentStates != null)
		{
			for (ComponentProblemState state : componentStates.values())
			{
				state.relateToModel();
			}
		}

		if (issueViewpoint != null)
		{
			issueViewpoint.setUsedInPresentation(this.isUsedInPresentation);
		}
	}

	public String getTrackingId()
	{
		// Example: after a reset, the first problem asked gets "1" and the next "2"; asking the
		// same problem again returns the same number.
		if (trackingNumber == 0)
		{
			trackingNumber = getNextTrackingNumber();
		}
		return Integer.toString(trackingNumber);
	}

	public void setTrackingId(int trackingNumber)
	{
		// The shared counter is not updated here; only readObject raises it to loaded numbers.
		this.trackingNumber = trackingNumber;
	}

	public Icon getIcon()
	{
		DecisionState decicionState = getDecisionState();
		// ACCEPTED and REJECTED show their own icon. Otherwise severity decides, counting only
		// when some entity is UNDEFINED. Example: a MAJOR problem with no UNDEFINED entity falls
		// through to the MINOR icon.
		if (decicionState == DecisionState.ACCEPTED || decicionState == DecisionState.REJECTED)
		{
			return decicionState.getIcon();
		}
		else
		{
			IssueSeverity severity;
			if (hasState(IssueSeverity.MAJOR, DecisionState.UNDEFINED))
			{
				severity = IssueSeverity.MAJOR;
			}
			else if (hasState(IssueSeverity.NORMAL, DecisionState.UNDEFINED))
			{
				severity = IssueSeverity.NORMAL;
			}
			else
			{
				severity = IssueSeverity.MINOR;
			}

			return severity.getIcon();
		}
	}

	@Override
	public IssueCoordination getCoordination()
	{
		// Created on demand; an empty title is filled from the problem name.
		if (coordination == null)
		{
			coordination = new IssueCoordination();
		}

		if (coordination.getTitle().isEmpty())
		{
			coordination.setTitle(getName());
		}

		// Requires the model to be a ConstraintModel with a checked date whenever the date is
		// missing; a Slide is exempt.
		if (coordination.getDate() == null && !(this instanceof Slide))
		{
			ConstraintModel model = (ConstraintModel)getModel();
			Date checkedDate = model.getCheckedDate();
			coordination.setTimeStamp(checkedDate.getTime());
		}

		return coordination;
	}

	/**
	 * Replaces the coordination of this problem.
	 *
	 * @param incomingCoordination the new coordination
	 */
	@Override
	public void setCoordination(IssueCoordination incomingCoordination)
	{
		// A null value here makes the next getCoordination create a fresh one.
		coordination = incomingCoordination;
	}

	@Override
	public Set<Entity> getAssociatedComponents()
	{
		return getRelated(AssociatedWith.class, true, Entity.class);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<Entity> getProblemComponents()
	{
		return this.getEntitiesWithoutState(DecisionState.INFORMATION);
	}

	@Override
	public void setAssociatedComponents(Set<? extends Entity> components)
	{
		// The existing associations are read and changed under the shared relation lock. Example:
		// current {A,B} and new {B,C} unrelate A, relate C and leave B; null removes all.
		synchronized (RelationLock.LOCK)
		{
			final Set<Entity> associatedComponents = getRelatedUnsorted(AssociatedWith.class, true,
				Entity.class, 1);

			for (final Entity associatedComponent : associatedComponents)
			{

				if (components == null || !components.contains(associatedComponent))
				{
					unrelate(AssociatedWith.class, associatedComponent);
				}
			}

			if (components != null)
			{
				for (final Entity component : components)
				{
					if (!associatedComponents.contains(component))
					{
						relate(AssociatedWith.class, component);
					}
				}
			}
		}
	}

	public static void markProblemModified(ProblemStateInterface problem)
	{
		// Stamps the current time and user on the problem's coordination, creating the
		// coordination if needed.
		final IssueCoordination coordination = problem.getCoordination();
		coordination.setModifiedDate(new Date());
		coordination.setModifiedAuthor(Utils.getCurrentUser());
	}

	/**
	 * Adds a label for this problem.
	 *
	 * @param label Label to be added.
	 */
	public void addLabel(String label)
	{
		if (label != null)
		{
			// Example: " wall " is stored as "wall"; blank or repeated labels are ignored.
			String trimmed = label.trim();
			if (!trimmed.isEmpty() && !labels.contains(trimmed))
			{
				labels.add(trimmed);
			}
		}
	}

	/**
	 * Removes a label from this problem.
	 *
	 * @param label Label to be removed.
	 */
	public void removeLabel(String label)
	{
		if (label != null)
		{
			// Trimmed the same way as in addLabel, so " wall " removes "wall".
			String trimmed = label.trim();
			if (!trimmed.isEmpty())
			{
				labels.remove(trimmed);
			}
		}
	}

	/**
	 * Gets a copy of the labels of this problem
	 *
	 * @return The labels
	 */
	public Set<String> getLabels()
	{
		synchronized (labels)
		{
			// Returns a new set, so the order of the labels is lost and changes to it do not
			// affect the problem.
			return new HashSet<>(labels);
		}
	}

	/**
	 * Follows InvolvesWithState backward from the entity. It keeps problems whose constraint is in
	 * the collection and where the entity is not INFORMATION; a null entity gives an empty list.
	 */
	public static List<Problem> getEntityProblemsInConstraints(
		Entity entity,
		Collection<Constraint> constraints)
	{
		List<Problem> result = new ArrayList<>();

		if (entity != null)
		{
			final Collection<Problem> entityProblems = entity.getRelated(InvolvesWithState.class,
				false, Problem.class);
			for (Problem problem : entityProblems)
			{
				if (constraints.contains(problem.getConstraint()))
				{
					final InvolvesWithState involvesWithState = problem.findRelation(
						InvolvesWithState.class);
					if (involvesWithState.getDecisionState(entity) != DecisionState.INFORMATION)
					{
						result.add(problem);
					}
				}
			}
		}

		return result;
	}

	public static int countProblemsBySeverity(
		Collection<Problem> problems,
		IssueSeverity severity)
	{
		return (int)problems.stream().filter(p -> p.getSeverity() == severity).count();
	}

	public synchronized Result getApiCheckingResult()
	{
		// Created once for each instance under this object's lock; being transient, it is created
		// again after deserialization.
		if (apiCheckingResult == null)
		{
			apiCheckingResult = new SMCResultWrapper(this);
		}

		return apiCheckingResult;
	}

	@Override
	public Set<UUID> getExportedAsIDs()
	{
		if (exportedIds != null)
		{
			// Read-only view; changes go through addExportedAsID and removeExportedAsID.
			return Collections.unmodifiableSet(exportedIds);
		}
		else
		{
			return Collections.emptySet();
		}
	}

	@Override
	public boolean addExportedAsID(UUID id)
	{
		if (exportedIds == null)
		{
			exportedIds = new HashSet<>();
		}

		// The ID is also added to the source problem and the model is marked modified, even when
		// the ID was already present. The return value tells whether it was new.
		addExportedIdToSource(id);
		getModel().setModified();

		return exportedIds.add(id);
	}

	@Override
	public boolean removeExportedAsID(UUID id)
	{
		if (exportedIds != null)
		{
			// The source and the model are touched only when the ID was actually present.
			boolean removed = exportedIds.remove(id);
			if (removed)
			{
				removeExportedIdFromSource(id);
				getModel().setModified();
			}
			return removed;
		}

		return false;
	}

	boolean involvesAnyOf(Collection<Entity> targetEntities)
	{
		// A null collection matches every problem. Example: involved A (INFORMATION) and B, with
		// targets {A}, gives false.
		if (targetEntities == null)
		{
			return true;
		}
		Collection<Entity> involvedAndNotForInfo = getAllInvolvedEntities();
		involvedAndNotForInfo.removeAll(getForInformationEntities());
		return involvedAndNotForInfo.stream().anyMatch(c -> targetEntities.contains(c));
	}

	void clearIfInvolved(Collection<Entity> entities)
	{
		if (involvesAnyOf(entities))
		{
			setTouched(false);
			// The snapshot must come before removal, or the states to restore would already be
			// gone.
			snapshotComponentStates(); // save current states before clearing
			removeAllInvolvedEntities();
		}
	}

	private void removeExportedIdFromSource(UUID id)
	{
		ProblemStateInterface source = getSourceProblem(this);
		// Forwards only when this problem resolves to a different source, which happens for a
		// Slide; otherwise nothing is forwarded.
		if (source != null && !source.equals(this))
		{
			source.removeExportedAsID(id);
		}
	}

	private void addExportedIdToSource(UUID id)
	{
		ProblemStateInterface source = getSourceProblem(this);
		if (source != null && !source.equals(this))
		{
			source.addExportedAsID(id);
		}
	}

	/**
	 * Transient and created only once the problem has a valid viewpoint.
	 */
	private transient SMCSlide smcSlide;

	@Override
	public SMCSlide getSmcSlide()
	{
		if (smcSlide != null)
		{
			return smcSlide;
		}

		// Without a valid viewpoint, null is returned and creation is retried on a later call.
		if (!hasValidViewpoint())
		{
			return null;
		}

		if (smcSlide == null)
		{
			smcSlide = new SMCSlide(this);
		}

		return smcSlide;
	}

	@Override
	public void setSmcSlide(SMCSlide smcSlide)
	{
		this.smcSlide = smcSlide;
	}

	@Override
	public void setUniqueId(UUID uniqueId)
	{
		this.uniqueId = uniqueId;
	}

	public UUID getGuid()
	{
		return this.uniqueId;
	}

	public void setGuid(UUID guid)
	{
		this.setUniqueId(guid);
	}

	public Optional<ProblemCategory> getCategory()
	{
		// When several categories refer to this problem, which one is returned is unspecified.
		return getRelated(Refers.class, false, ProblemCategory.class).stream().findAny();
	}

	/**
	 * Returns whether this problem has local changes.
	 *
	 * @return Returns true if this problem has local changes, false otherwise.
	 */
	@Override
	public boolean hasLocalChanges()
	{
		return hasLocalChanges;
	}

	@Override
	public void setHasLocalChanges(boolean hasLocalChanges)
	{
		// Only records the flag; nothing in this class reads it besides hasLocalChanges.
		this.hasLocalChanges = hasLocalChanges;
	}
}
