/*
 * Records one component's issue within a Problem: decision, severity, location, issue viewpoints,
 * coordination data, exported IDs and a lazily built slide. Problem and component are transient,
 * so setProblemAndComponent must be called after construction or loading, before toString,
 * getModel, getSorterKey or exported-ID changes are used. The location is cached in a field and
 * mirrored into the current viewpoint, which is created on demand. readObject reads fields by
 * name, so streams lacking newer fields load with defaults. It also folds a lone viewpoint into
 * the list and builds coordination from the viewpoint.
 */
package com.renlerex.sae.greenox;

import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.sai.pmi.IComponent;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

@ExtensionInterface
public class ComponentProblemState extends Item implements ProblemStateInterface {
	
	private static final long serialVersionUID = -6584120863653653334L;
	
	/**
	 * The current viewpoint. setIssueViewpoint and getOrCreateIssueViewpoint also add it to
	 * issueViewpoints.
	 */
	private IssueViewpoint issueViewpoint = null;
	/**
	 * Null until a viewpoint is first added; getIssueViewpoints reports null as an empty list.
	 */
	private ArrayList<IssueViewpoint> issueViewpoints = null;
	private DecisionState decisionState;
	private IssueSeverity severity = null;
	transient private IComponent component;
	transient private Problem problem;	// Owner Problem
	@Deprecated
	private boolean isUsedInPresentation = true;
	/**
	 * Cache of the viewpoint's location. Once it is non-null, getLocation returns it without
	 * asking the viewpoint.
	 */
	private String location;
	// Issue coordination information, see {@link IssueCoordination}.
	private IssueCoordination coordination = null;
	/**
	 * Random for each new instance; readObject replaces it with the stored id, or a fresh one if
	 * none is stored.
	 */
	private UUID uniqueId = UUID.randomUUID();
	private Set<UUID> exportedIds;
	private boolean hasLocalChanges;
	
	/**
	 * Transient, so getSmcSlide rebuilds it after loading.
	 */
	private transient SMCSlide smcSlide;
	
	/**
	 * Must be called before methods that dereference problem or component.
	 */
	public void setProblemAndComponent(final Problem problem, final IComponent component) {
		this.problem = problem;
		this.component = component;
	}
	
	@Override
	public Set<Hyperlink> getHyperlinkSet() {
		final IComponent c = this.getComponent();
		return (c instanceof Item) ? ((Item)c).getHyperlinkSet() : Collections.<Hyperlink>emptySet();
	}
	
	@Override
	public String getUniqueId() {
		return this.uniqueId.toString();
	}
	
	public Problem getProblem() {
		return problem;
	}
	
	@Override
	public IssueViewpoint getIssueViewpoint() {
		return this.issueViewpoint;
	}
	
	/**
	 * Constant for component states; setReadState likewise ignores its argument.
	 */
	@Override
	public boolean getReadState() {
		return false;
	}
	
	@Override
	public boolean getResolutionState() {
		return true;
	}
	
	@Override
	public String toString() {
		return "Component  " + this.component.getDisplayName() + " of " + this.problem.getName();
	}
	
	/**
	 * Returns whether the stored state changed; the same value gives false. setSeverity follows
	 * the same rule.
	 */
	@Override
	public boolean setDecisionState(final DecisionState decisionState) {
		if (this.decisionState != decisionState) {
			this.decisionState = decisionState;
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public void setIssueViewpoint(final IssueViewpoint issueViewpoint) {
		// A new current viewpoint is also appended to the list if absent, and the previous one
		// stays in the list. Passing null clears the current viewpoint without touching the list.
		if (this.issueViewpoint != issueViewpoint) {
			this.issueViewpoint = issueViewpoint;
			addIssueViewPoint(this.issueViewpoint);
		}
	}
	
	public void addIssueViewPoint(final IssueViewpoint issueViewpoint) {
		if (issueViewpoint != null) {
			if (this.issueViewpoints == null) {
				this.issueViewpoints = new ArrayList<>(3);
			}
			if (!this.issueViewpoints.contains(issueViewpoint) && issueViewpoint != null) {
				this.issueViewpoints.add(issueViewpoint);
			}
		}
	}
	
	@Override
	public void setReadState(final boolean aRead) {
	}
	
	@Override
	public DecisionState getDecisionState() {
		// A null decision is reported as UNDEFINED, while the field itself stays null.
		return decisionState == null ? DecisionState.UNDEFINED : this.decisionState;
	}
	
	@Override
	public ConstraintResultsEnumeration getResult() {
		return ConstraintResultsEnumeration.ISSUES;
	}
	
	@Override
	public IssueSeverity getSeverity() {
		return this.severity;
	}
	
	public boolean setSeverity(final IssueSeverity aSeverity) {
		if (this.severity != aSeverity) {
			this.severity = aSeverity;
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Associated Component referenced by this problem state
	 */
	public IComponent getComponent() {
		return this.component;
	}
	
	/**
	 * Orders by problem first, with a null problem first. Within the same problem instance it
	 * orders by component, with a null component first, then by id difference. Example: ids 7 and
	 * 4 give 3, so this state sorts after. Any other type gives -1.
	 */
	@Override
	public int compareTo(final Object aState) {
		int res;
		if (aState instanceof ComponentProblemState) {
			final ComponentProblemState problemState = (ComponentProblemState)aState;
			if (this.problem == problemState.problem) {
				if (this.component == problemState.component) {
					res = 0;
				} else if (this.component == null) {
					res = -1;
				} else if (problemState.component == null) {
					res = 1;
				} else {
					res = this.component.getId() - problemState.component.getId();
				}
			} else if (this.problem == null) {
				res = -1;
			} else if (problemState.problem == null) {
				res = 1;
			} else {
				res = this.problem.compareTo(problemState.problem);
			}
		} else {
			res = -1;
		}
		return res;
	}
	
	/**
	 * This is used for the default sorting
	 */
	@Override
	public Comparable getSorterKey() {
		return this.component.getDisplayName();
	}
	
	// GUI filtering
	@Override
	public boolean hasState(final IssueSeverity someSeverities, final DecisionState someDecisionStates) {
		final IssueSeverity severity = getSeverity();
		// A null filter severity, or a null severity on this state, accepts any severity. The
		// decision must match the filter exactly.
		boolean severityOK = (someSeverities == null) || severity == null || severity == someSeverities;
		// Check also decision
		final DecisionState state = getDecisionState();
		return severityOK && state == someDecisionStates;
	}
	
	@Override
	protected void addRelationsToModel() {
		// Nothing is related here
	}
	
	/**
	 * Adds relations into the owning problem's model store; does nothing without a problem.
	 */
	void relateToModel() {
		if (this.problem != null) {
			this.addRelationsTo(this.problem.getModel().getRelationsStore());
		}
	}
	
	@Override
	public void delete() {
		// Linked states are unlinked first. Viewpoints are cleared and dropped only when
		// Problem.isPresentedIn gives false, and the Item deletion runs either way.
		ProblemStateInterfaceUtils.unrelateLinkedProblemStateForDelete(this);
		if (!Problem.isPresentedIn(this)) {
			if (this.issueViewpoints != null) {
				for (IssueViewpoint v : this.issueViewpoints) {
					v.clear();
				}
				this.issueViewpoints.clear();
				this.issueViewpoints = null;
			}
			if (this.issueViewpoint != null) {
				this.issueViewpoint.clear();
				this.issueViewpoint = null;
			}
		}
		super.delete();
	}
	
	/**
	 * A created viewpoint is also registered in the list, keeping the current viewpoint a member.
	 */
	private IssueViewpoint getOrCreateIssueViewpoint() {
		if (issueViewpoint == null) {
			this.issueViewpoint = new IssueViewpoint();
			this.addIssueViewPoint(this.issueViewpoint);
		}
		return this.issueViewpoint;
	}
	
	/**
	 * Optional creation of the empty location from the component.
	 */
	@Override
	public void initializeEmptyLocation() {
		// Fills only a null viewpoint location, and only when the component is an SEntity;
		// otherwise the location stays null.
		final IssueViewpoint vp = getOrCreateIssueViewpoint();
		if (vp.getLocation() == null) {	// Initialize from component
			final HashSet<SEntity> components = new HashSet<>();
			if (this.component instanceof SEntity) {
				components.add((SEntity)this.component);
				vp.setLocation(LocationUtils.getLocation(components));
			}
		}
	}
	
	@Override
	public List<IssueViewpoint> getIssueViewpoints() {
		if (this.issueViewpoints == null) {
			return Collections.emptyList();
		} else {
			return issueViewpoints;
		}
	}
	
	@Override
	public void setIssueViewpoints(final List<IssueViewpoint> issueViewpoints) {
		if (this.issueViewpoints == null) {
			this.issueViewpoints = new ArrayList<>(issueViewpoints);
		} else {
			this.issueViewpoints.clear();
			this.issueViewpoints.addAll(issueViewpoints);
		}
	}
	
	/**
	 * Once the location is cached, initializeEmpty has no effect. Otherwise the viewpoint's
	 * location is cached even when it is null, so later calls repeat this path.
	 */
	public String getLocation(final boolean initializeEmpty) {
		if (this.location != null) {
			return this.location;
		} else {
			if (initializeEmpty) {
				initializeEmptyLocation();
			}
			final IssueViewpoint vp = getOrCreateIssueViewpoint();
			this.location = vp.getLocation();
		}
		return this.location;
	}
	
	@Override
	public void setLocation(final String location) {
		// Sets the viewpoint and the cache together so they agree.
		final IssueViewpoint vp = getOrCreateIssueViewpoint();
		vp.setLocation(location);
		this.location = location;
	}
	
	@Override
	public String getLocation() {
		return getLocation(true);
	}
	
	/**
	 * Named fields are read instead of defaultReadObject, so fields missing from a stream take the
	 * defaults given here: severity NORMAL, isUsedInPresentation true, hasLocalChanges false.
	 * Transient problem, component and slide stay null until set again.
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		final ObjectInputStream.GetField fields = in.readFields();
		this.location = (String)fields.get("location", null);
		this.decisionState = (DecisionState)fields.get("decisionState", null);
		
		this.issueViewpoint = (IssueViewpoint)fields.get("issueViewpoint", issueViewpoint);
		this.issueViewpoints = (ArrayList<IssueViewpoint>)fields.get("issueViewpoints", null);
		
		this.severity = (IssueSeverity)fields.get("severity", IssueSeverity.NORMAL);
		this.isUsedInPresentation = fields.get("isUsedInPresentation", true);
		
		// A stream without the flag takes it from the viewpoint, where writeObject stores it.
		if (fields.defaulted("isUsedInPresentation")) {
			if (this.issueViewpoint != null) {
				this.isUsedInPresentation = this.issueViewpoint.isUsedInPresentation();
			}
		}
		// Makes the current viewpoint part of the list: a missing or empty list becomes a list
		// holding just it.
		if (this.issueViewpoint != null) {
			if (this.issueViewpoints == null) {
				this.issueViewpoints = new ArrayList<>(3);
				this.issueViewpoints.add(this.issueViewpoint);
			} else {
				if (this.issueViewpoints.isEmpty()) {
					this.issueViewpoints.add(this.issueViewpoint);
				}
			}
			
			// Among several viewpoints, those without a snapshot are dropped, but the inner size
			// check keeps at least one. Example: [A none, B snapshot, C none] becomes [B], and a
			// current A becomes B. With [A none, B none], A goes and B stays.
			if (this.issueViewpoints.size() > 1) {
				final Iterator<IssueViewpoint> iter = issueViewpoints.iterator();
				while (iter.hasNext()) {
					final IssueViewpoint v = iter.next();
					if (!v.hasSnapshot()) {
						if (this.issueViewpoints.size() > 1) {
							iter.remove();
						}
					}
				}
				if (!this.issueViewpoints.isEmpty() && !issueViewpoints.contains(this.issueViewpoint)) {
					this.issueViewpoint = issueViewpoints.get(0);
				}
			}
		}
		
		this.coordination = (IssueCoordination)fields.get("coordination", null);
		// A stream without coordination gets one built from the viewpoint.
		if (this.issueViewpoint != null & coordination == null) {
			// Migrate the coordination information to IssueCoordination object
			coordination = new IssueCoordination(this.issueViewpoint);
		}
		
		uniqueId = (UUID)fields.get("uniqueId", null);
		// A missing id gets a fresh random one, so the id stays stable only after it has been
		// saved.
		if (uniqueId == null) {
			uniqueId = UUID.randomUUID();
		}
		
		this.exportedIds = (Set<UUID>)fields.get("exportedIds", null);
		this.hasLocalChanges = fields.get("hasLocalChanges", false);
	}
	
	private void writeObject(final ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		
		// Copies the presentation flag into the current viewpoint after the fields are written.
		if (this.issueViewpoint != null) {
			this.issueViewpoint.setUsedInPresentation(this.isUsedInPresentation);
		}
	}
	
	@Override
	public IssueCoordination getCoordination() {
		// Fills in a missing title from the problem's name. A missing date is taken from the
		// problem's coordination when the problem is set and its coordination has a date.
		if (coordination == null) {
			// Never returns null: a missing coordination is created and kept, and the filled-in
			// title and date are stored in it.
			coordination = new IssueCoordination();
		}
		
		// Initialize possibly missing values
		final String title = coordination.getTitle();
		if ((title == null || title.isEmpty()) && getProblem() != null) {
			coordination.setTitle(getProblem().getName());
		}
		
		// Check if date is missing
		final Date date = coordination.getDate();
		if (date == null && this.getProblem() != null) {
			final Date problemDate = this.getProblem().getCoordination().getDate();
			if (problemDate != null) {
				coordination.setTimeStamp(problemDate.getTime());
			}
		}
		return coordination;
	}
	
	@Override
	public void setCoordination(final IssueCoordination coordination) {
		this.coordination = coordination;
	}
	
	@Override
	public Model getModel() {
		// Needs the problem to be set.
		return this.problem.getModel();
	}
	
	@Override
	public Set<Entity> getAssociatedComponents() {
		// Associated components are the entities reached through AssociatedWith relations.
		return getRelated(AssociatedWith.class, true, Entity.class);
	}
	
	@Override
	public Set<Entity> getProblemComponents() {
		TreeSet<Entity> components = new TreeSet<>();
		components.add((Entity)this.getComponent());
		return components;
	}
	
	@Override
	public void setAssociatedComponents(final Set<? extends Entity> newComponents) {
		// All existing AssociatedWith relations are removed before the new ones are added, so the
		// relations end up matching newComponents.
		final Set<Entity> oldComponents = this.getAssociatedComponents();
		for (Entity e : oldComponents) {
			unrelate(AssociatedWith.class, e);
		}
		for (Entity e : newComponents) {
			relate(AssociatedWith.class, e);
		}
	}
	
	@Override
	public Set<UUID> getExportedAsIDs() {
		// A read-only view; a null set is reported as empty.
		return this.exportedIds == null ? Collections.emptySet() : Collections.unmodifiableSet(this.exportedIds);
	}
	
	@Override
	public boolean addExportedAsID(final UUID uniqueId) {
		if (this.exportedIds == null) {
			this.exportedIds = new HashSet<>();
		}
		// Marks the model modified even when the id is already present; the return value tells
		// whether it was added. Needs the problem to be set.
		this.getModel().setModified();
		return this.exportedIds.add(uniqueId);
	}
	
	@Override
	public boolean removeExportedAsID(final UUID uniqueId) {
		if (exportedIds != null) {
			final boolean removed = this.exportedIds.remove(uniqueId);
			// Marks the model modified only when something was actually removed.
			if (removed) {
				this.getModel().setModified();
			}
			return removed;
		}
		return false;
	}
	
	@Override
	public SMCSlide getSmcSlide() {
		// A cached slide is returned as is. Otherwise one is built only when hasValidViewpoint
		// holds; if not, null is returned without caching, so later calls try again.
		if (smcSlide != null) {
			return smcSlide;
		}
		if (!hasValidViewpoint()) {
			return null;
		}
		if (smcSlide == null) {
			smcSlide = new SMCSlide(this);
		}
		return smcSlide;
	}
	
	@Override
	public void setSmcSlide(SMCSlide smcSlide) {
		this.smcSlide = smcSlide;
	}
	
	@Override
	public void setUniqueId(final UUID uniqueId) {
		this.uniqueId = uniqueId;
	}
	
	@Override
	public boolean hasLocalChanges() {
		return hasLocalChanges;
	}
	
	@Override
	public void setHasLocalChanges(boolean hasLocalChanges) {
		this.hasLocalChanges = hasLocalChanges;
	}
	
}
