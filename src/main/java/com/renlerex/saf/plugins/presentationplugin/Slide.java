/*
 * A presentation slide that lives as an issue item in the issue model and also serves as the
 * communication-API slide. It can be built empty, from a source problem state, or as a copy of
 * another slide. When built from a source, the source is related to the slide through PresentedIn
 * and its viewpoints and coordination are cloned. Decision state, location, components and
 * hyperlinks are then read through getSource from the item found over that relation. Every
 * coordination setter goes through modifyCoordination, which propagates the change, fires a
 * slide-data event and flags the product model. readObject upgrades older serialized forms field
 * by field.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.icons.Icons;
import com.renlerex.sae.greenox.AssociatedWith;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.greenox.RelatedProblems;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Hyperlink;
import com.renlerex.sae.redox.HyperlinksTo;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.IssueSeverity;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Model;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.redox.RelationLock;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.plugins.checkingplugin.rule.LocationUtils;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPlugin;
import com.renlerex.saf.plugins.hyperlinkplugin.HyperlinkPluginStateChangedEvent;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Relation;
import com.renlerex.smc.api.util.Pair;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.invoke.MethodHandles;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.UUID;
import java.util.Vector;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.Icon;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Don't warn about class name same as another class in different package.
@SuppressFBWarnings(value = "NM_SAME_SIMPLE_NAME_AS_INTERFACE",
                    justification = "We cannot change the name of this class, since this is serialized with Java serialization.")
public class Slide extends Problem implements com.renlerex.smc.api.communication.Slide
{
    /**
     * Fixed because slides are stored with Java serialization; changing this value would make
     * previously saved slides unreadable.
     */
    private static final long serialVersionUID = -939596501940520974L;

    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Loaded once and shared by every slide; getIcon returns this same instance.
     */
    private static final Icon slideIcon;
    static
    {
        slideIcon = Icons.getIcon("/icons/presentation/slide_16x16.png");
    }
    private static final MutableAttributeSet textStyle;
    static
    {
        textStyle = new SimpleAttributeSet();
        StyleConstants.setFontFamily(textStyle, "Dialog");
        StyleConstants.setFontSize(textStyle, 25);
    }

    /**
     * Comparator for slides. Handles the legacy case of slide with string key, new slides have
     * integer key.
     */
    public static final Comparator<Slide> SLIDE_COMPATOR = new Comparator()
    {
        // Two Integer keys compare numerically, so keys 2 and 10 give a negative result. Keys that
        // are the same reference, including both null, are equal. A null key sorts after any
        // non-null key. All other pairs compare by string form, so an Integer 10 against a String
        // "2" compares "10" with "2", and the integer-keyed slide sorts first.
        public int compareSlides(Slide s1, Slide s2)
        {
            Comparable key1 = s1.getSorterKey();
            Comparable key2 = s2.getSorterKey();
            if (key1 instanceof Integer && key2 instanceof Integer)
            {
                return ((Integer)key1).compareTo((Integer)key2);
            }
            else if (key1 == key2)
            {
                // Same slide or both null (which should not happen)
                return 0;
            }
            else if (key1 == null)
            {
                return 1;
            }
            else if (key2 == null)
            {
                return -1;
            }
            // Slides with string keys or slides with integer key against slide with string key
            return key1.toString().compareTo(key2.toString());
        }

        // The comparator is declared raw, so this cast is what enforces the element type; a
        // non-Slide argument throws ClassCastException.
        @Override
        public int compare(Object o1, Object o2)
        {
            return compareSlides((Slide)o1, (Slide)o2);
        }
    };

    /**
     * The API adapter is kept out of the serialized form; after deserialization it is null until
     * getSmcSlide rebuilds or looks it up.
     */
    private transient SMCSlide smcSlide2;

    /**
     * Set by the source-based constructor and by the slide-copy constructor when the original has
     * a current viewpoint. When true, getHyperlinkSet also collects links from the source items.
     * Older streams restore it only if they contain the field.
     */
    private boolean createdFromResults = false;

    /**
     * Id unique over slides but not other issues.
     */
    private UUID guid = UUID.randomUUID();

    /**
     * New slides start at 1. readObject gets 0 when the stream lacks this field, treats that as
     * the oldest format, and upgrades the value to 1 after rebuilding the viewpoint.
     */
    private int versionOnStream = 1;

    /**
     * Returns the slides reached forward over PresentedIn from the given item. A non-Item
     * argument, including null, gets a fresh empty mutable set.
     */
    public static Set<Slide> getPresentedInSlides(ProblemStateInterface psi)
    {
        if (psi instanceof Item)
        {
            return ((Item)psi).getRelatedUnsorted(PresentedIn.class, Relation.Direction.FORWARD, Slide.class);
        }
        return new HashSet<>();
    }

    /**
     * Creates an empty slide.
     *
     * @param issueModel
     */
    public Slide(Model issueModel)
    {
        // Always creates a default current viewpoint; use the two-argument constructor to skip it.
        this(issueModel, true);
    }

    /**
     * Copy constructor, metadata only.
     *
     * @param slide Original slide we are copying
     */
    public Slide(Slide slide)
    {
        // Carries over only the current viewpoint and a new IssueCoordination built from the
        // original's. Components, hyperlinks, exported IDs and the PresentedIn relation are not
        // copied.
        super(slide.getModel(), null, null);
        getTrackingId(); // implicitly assign tracking id
        setIssueViewpoint(slide.getIssueViewpoint());
        setCoordination(new IssueCoordination(slide.getCoordination()));
    }

    /**
     * Creates a slide from a given ProblemStateInterface.
     *
     * @param model
     * @param psi
     */
    public Slide(Model model, ProblemStateInterface psi)
    {
        super(model, null, null);
        getTrackingId(); // implicitly assign tracking id
        // With a null source only the tracking id is assigned, and createdFromResults stays false.
        if (psi != null)
        {
            ((Item)psi).relate(PresentedIn.class, this);
            // The source's viewpoints are cloned below so that edits on the slide do not touch the
            // source's own viewpoints.
            List<IssueViewpoint> viewpoints = psi.getIssueViewpoints();
            issueViewpoints = new ArrayList<>(3);
            IssueViewpoint current = psi.getIssueViewpoint();
            // We assume it's not possible to have a list of viewpoints
            // but with no current viewpoint
            if (current != null)
            {
                // The current viewpoint's position in the source list picks the clone that becomes
                // current. With source list [A, B, C] and current B, the index is 1 and the clone
                // of B becomes current.
                int currentIndex = viewpoints.indexOf(current);
                for (IssueViewpoint viewpoint : viewpoints)
                {
                    if (viewpoint != null)
                    {
                        issueViewpoints.add(new IssueViewpoint(viewpoint, true));
                    }
                }
                setIssueViewpoint(issueViewpoints.get(currentIndex));
            }
            setCoordination(new IssueCoordination(psi.getCoordination()));
            // The current viewpoint's core visualization is added to the target model so it
            // belongs to the same model as the slide.
            if (model != null && issueViewpoint != null)
            {
                model.add(issueViewpoint.getCoreVisualization());
            }
            // Marks the slide as backed by a source, which makes getHyperlinkSet merge in the
            // source's links.
            createdFromResults = true;

            // Every exported ID of the source is recorded on the slide, so the slide reports the
            // same external identities.
            psi.getExportedAsIDs().forEach(this::addExportedAsID);
        }
    }

    /**
     * Creates a slide from an existing slide.
     *
     * @param model
     * @param slide
     */
    public Slide(Model model, Slide slide)
    {
        super(model, null, null);
        getTrackingId(); // implicitly assign tracking id
        // The field is read directly so the original's current viewpoint object can be matched by
        // reference in the loop below.
        IssueViewpoint iv = slide.issueViewpoint;
        // Here the slide (the metadata part) is cloned.
        if (iv != null)
        {
            // A fresh copy of the original's current viewpoint becomes current, and its core
            // visualization, if any, is added to the target model.
            setIssueViewpoint(new IssueViewpoint(iv));
            Visualization view = issueViewpoint.getCoreVisualization();
            if (view != null)
            {
                model.add(view);
            }
            createdFromResults = true;
        }
        // copy all viewpoints
        List<IssueViewpoint> sourceViews = slide.getIssueViewpoints();
        if (!sourceViews.isEmpty())
        {
            List<IssueViewpoint> newViews = new ArrayList<>(sourceViews.size());
            ListIterator<IssueViewpoint> iter = sourceViews.listIterator();
            while (iter.hasNext())
            {
                IssueViewpoint view = iter.next();
                // The reference check places the already-made copy of the current viewpoint at its
                // old position instead of copying it twice. This keeps the current viewpoint a
                // member of the list. With [A, B, C] and current B, the result is [A', current,
                // C'].
                if (view == slide.issueViewpoint)
                {
                    // the old current view, place the new one in the same position
                    newViews.add(getIssueViewpoint());
                }
                else
                {
                    newViews.add(new IssueViewpoint(view));
                }
            }
            setIssueViewpoints(newViews);
        }
        setCoordination(new IssueCoordination(slide.getCoordination()));

        // The associated and problem components of the original are merged into this slide's
        // direct associations. Because the original's getters also pull in components from its
        // PresentedIn sources, those are flattened into plain associations here.
        Set<Entity> components = new HashSet<>();
        components.addAll(slide.getAssociatedComponents());
        components.addAll(slide.getProblemComponents());
        setAssociatedComponents(components);

        // Relate the hyperlinks of the original slide to this one as well.
        Set<Hyperlink> links = new HashSet<>();
        // Each hyperlink gathered for the original is also related to this slide. One
        // HYPERLINK_MODIFIED event is fired per link so listeners see the new target.
        HyperlinkPlugin.getInstance().collectHyperlinks(slide, links);
        for (Hyperlink link : links)
        {
            link.relate(HyperlinksTo.class, this, true);
            HyperlinkPluginStateChangedEvent hpse =
                    new HyperlinkPluginStateChangedEvent(this,
                                                         HyperlinkPluginStateChangedEvent.Type.HYPERLINK_MODIFIED,
                                                         link);
            HyperlinkPlugin.getInstance().firePlugInStateChangedEvent(hpse);
        }
    }

    /**
     * Creates an empty slide.
     *
     * @param issueModel
     * @param createDefaultViewpoint - When true, a default view is created.
     */
    public Slide(Model issueModel, boolean createDefaultViewpoint)
    {
        super(issueModel, null, null);
        getTrackingId(); // implicitly assign tracking id
        // Without a default viewpoint the slide has no current viewpoint until one is added, and
        // update would then fail.
        if (createDefaultViewpoint)
        {
            setIssueViewpoint(new IssueViewpoint());
        }
    }

    @Override
    public Icon getIcon()
    {
        return slideIcon;
    }

    /**
     * Copies the given viewpoint's state into the current viewpoint, so a current viewpoint must
     * exist. Its core visualization is then added to the slide's model.
     */
    public void update(IssueViewpoint source)
    {
        this.issueViewpoint.set(source);
        Visualization view = issueViewpoint.getCoreVisualization();
        if (view != null)
        {
            getModel().add(view);
        }
    }

    /**
     * Returns if the slide was created from a source issue, such as a checking result.
     */
    public boolean isCreatedFromResults()
    {
        return createdFromResults;
    }

    /**
     * A slide always reports NORMAL severity, whatever its source's severity is.
     */
    @Override
    public IssueSeverity getSeverity()
    {
        return IssueSeverity.NORMAL;
    }

    @Override
    public UUID getGuid()
    {
        // guid is null only after reading a stream without a guid or after setGuid(null). If the
        // API adapter belongs to another problem, that adapter's unique id is parsed as a UUID,
        // which throws if it is not in UUID form. Otherwise a random UUID is made. getSmcSlide may
        // create and cache the adapter as a side effect.
        if (guid == null)
        {
            if (getSmcSlide() != null && getSmcSlide().getCoreProblemStateInterface() != this)
            {
                guid = UUID.fromString(getSmcSlide().getUniqueId());
            }
            else
            {
                guid = UUID.randomUUID();
            }
        }
        return guid;
    }

    /**
     * Checks for an id without triggering the lazy creation that getGuid performs.
     */
    public boolean hasGuid()
    {
        return guid != null;
    }

    @Override
    public void setGuid(UUID guid)
    {
        this.guid = guid;
    }

    private void readObject(ObjectInputStream s)
            throws IOException, ClassNotFoundException
    {
        // Fields are read through GetField instead of defaultReadObject so the code can test which
        // fields the stream contains. This lets it convert older layouts that lack or add fields.
        // Superclass state has already been read at this point, so getCoordination can be used
        // below.
        ObjectInputStream.GetField fields = s.readFields();
        ObjectStreamClass streamClass = fields.getObjectStreamClass();

        // Older streams may not have a field named iconBytes.
        byte[] iconBytes = null;
        // getField returns null when the stream's class description has no field of that name,
        // which marks an older layout.
        if (streamClass.getField("iconBytes") != null)
        {
            iconBytes = (byte[])fields.get("iconBytes", null);
        }

        versionOnStream = fields.get("versionOnStream", 0);
        if (versionOnStream == 0)
        {

            // If no serialized version number was found, we try to fetch old
            // viewpoint components separately, relying
            // on their default serialized field names
            AnimationKeyFrame aniFrame = (AnimationKeyFrame)fields.get("animationKeyFrame", null);
            Visualization view = (Visualization)fields.get("visualization", null);
            // In the oldest layout the viewpoint comment follows the field data as a separate
            // object. It is read only in this branch; reading it for newer streams would consume
            // unrelated data.
            String viewpointComment = (String)s.readObject();

            issueViewpoint = new IssueViewpoint();
            issueViewpoint.setComment(viewpointComment);
            issueViewpoint.setVisualization(view);
            issueViewpoint.setAnimationKeyFrame(aniFrame);

            // Slides lacking the versionOnStream field are very old, so let's upgrade them
            versionOnStream = 1;
        }

        // The legacy icon bytes become the snapshot of the current viewpoint, but only when a
        // viewpoint exists to hold them.
        if (iconBytes != null && issueViewpoint != null)
        {
            issueViewpoint.setSnapshot(new Snapshot(iconBytes));
        }

        if (streamClass.getField("createdFromResults") != null)
        {
            createdFromResults = fields.get("createdFromResults", false);
        }

        if (streamClass.getField("timeStamp") != null)
        {
            // A stored stamp of 0 means it was never set. In that case the date of the viewpoint's
            // oldest comment is used if there is one, and otherwise the coordination's timestamp
            // is left unchanged.
            long stamp = fields.get("timeStamp", 0L);
            if (stamp != 0)
            {
                getCoordination().setTimeStamp(stamp);
            }
            else
            {
                // just use the viewpoint comment date if available
                CommentImpl c = issueViewpoint.getCommentSupport().getOldestComment();
                if (c != null)
                {
                    getCoordination().setTimeStamp(c.getDate().getTime());
                }
            }
        }
        // older streams store the resolution in the slide itself,
        // so convert and register it here
        if (streamClass.getField("resolution") != null)
        {
            // The old resolution string is moved into the coordination and registered with
            // PresentationUtils so the value is offered as a known resolution.
            String sorterKey = (String)fields.get("resolution", null);
            getCoordination().setResolution(sorterKey);
            PresentationUtils.addResolution(sorterKey);
        }
        if (streamClass.getField("stage") != null)
        {
            // The stage is likewise moved into the coordination and registered as a known stage.
            String stage = (String)fields.get("stage", null);
            getCoordination().setStage(stage);
            PresentationUtils.addStages(stage);
        }
        if (streamClass.getField("responsibilities") != null)
        {
            getCoordination().setResponsibilities((Vector)fields.get("responsibilities", null));
        }
        if (streamClass.getField("author") != null)
        {
            String author = (String)fields.get("author", null);
            // A saved null author falls back to the author of the viewpoint's oldest comment, or
            // to an empty string when there are no comments.
            if (author != null)
            {
                getCoordination().setAuthor(author);
            }
            else // if author was not saved in the first place
            {
                // just use the viewpoint comment author if available
                CommentImpl c = issueViewpoint.getCommentSupport().getOldestComment();
                getCoordination().setAuthor(c == null ? "" : c.getAuthor());
            }
        }
        // Streams without a guid leave this null; getGuid or the next writeObject then creates
        // one.
        guid = (UUID)fields.get("guid", null);

        // In case the tracking id was not saved, generates one would be better than having a null id.
        getTrackingId();
    }

    private void writeObject(ObjectOutputStream s)
            throws IOException
    {
        // Ensures every written slide carries a guid, so a slide read back keeps a stable id. The
        // default write then stores all non-transient fields, which excludes the API adapter.
        if (guid == null)
        {
            guid = UUID.randomUUID();
        }
        s.defaultWriteObject();
    }

    /**
     * Gets the DecisionStates of the slide, which is in fact the decision state of the
     * ProblemStateInterface on which the slide is based. Return a default state only if there's no
     * such ProblemStateInterface.
     */
    @Override
    public DecisionState getDecisionState()
    {
        // A slide built from a source shares that source's decision state; its own inherited state
        // is used only when no source exists.
        ProblemStateInterface sourcePsi = getSource();
        if (sourcePsi != null)
        {
            return sourcePsi.getDecisionState();
        }
        return super.getDecisionState();
    }

    /**
     * Set the decisionState for this issue.
     */
    @Override
    public boolean setDecisionState(DecisionState newState)
    {
        // Writes go to the source when there is one, so the slide and its source never diverge.
        // The return value is whatever the source reports.
        ProblemStateInterface sourcePsi = getSource();
        if (sourcePsi != null)
        {
            return sourcePsi.setDecisionState(newState);
        }
        return super.setDecisionState(newState);
    }

    /**
     * Looks up items related to this slide over PresentedIn with the flag set to false and takes
     * the first in the set's sorted order. The source constructor creates that relation from the
     * source item to the slide. A related item that is not a ProblemStateInterface would throw
     * ClassCastException.
     */
    public ProblemStateInterface getSource()
    {
        @SuppressWarnings("unchecked")
        SortedSet<Item> q = getRelated(PresentedIn.class, false);
        ProblemStateInterface sourcePsi = null;
        if (!q.isEmpty())
        {
            sourcePsi = (ProblemStateInterface)q.first();
        }
        return sourcePsi;
    }

    @Override
    public String toString()
    {
        return "Slide: " + getSorterKey().toString();
    }

    @Override
    public String getLocation()
    {
        // With a source, the source's location is lazily initialized and returned. Without one, a
        // missing location is computed once from the components visible in the current viewpoint's
        // visualization and stored with setLocation. When there is no viewpoint or visualization,
        // an empty entity list is passed to LocationUtils.
        ProblemStateInterface sourcePsi = getSource();
        if (sourcePsi != null)
        {
            // lazy init of location
            sourcePsi.initializeEmptyLocation();
            return sourcePsi.getLocation();
        }
        else
        {
            String location = super.getLocation();
            if (location == null)
            {
                IssueViewpoint iview = getIssueViewpoint();
                Visualization canvas = iview == null ? null : iview.getCoreVisualization();
                // lazy init of location
                ArrayList<SEntity> entities = new ArrayList<>();
                if (canvas != null)
                {
                    canvas.getVisibleComponents(entities);
                }
                String loc = LocationUtils.getLocation(entities);
                setLocation(loc);
                return loc;
            }
            return location;
        }
    }

    /**
     * Returns the first presentation, in sorted order, reached over Refers, or null when the slide
     * belongs to no presentation.
     */
    public Presentation getPresentation()
    {
        @SuppressWarnings("unchecked")
        SortedSet<Presentation> q = getRelated(Refers.class, false, Presentation.class);
        if (!q.isEmpty())
        {
            return q.first();
        }
        return null;
    }

    @Override
    public Set<Hyperlink> getHyperlinkSet()
    {
        // Slides not built from a source return only their own links. Others return the union of
        // every PresentedIn item's links and their own, with duplicates dropped by the HashSet.
        if (!createdFromResults)
        {
            return super.getHyperlinkSet();
        }
        else
        {
            Set<Hyperlink> links = new HashSet<>();
            for (Item item : getRelated(PresentedIn.class, false))
            {
                links.addAll(item.getHyperlinkSet());
            }
            links.addAll(super.getHyperlinkSet());
            return links;
        }
    }

    /**
     * With prefix "P-" and tracking id "12", the result is "P-12". Without a presentation the bare
     * tracking id is returned.
     */
    private String prefixTrackingId(Presentation p)
    {
        String trackingId = super.getTrackingId();
        if (p != null)
        {
            trackingId = p.getTrackingIdPrefix() + trackingId;
        }
        return trackingId;
    }

    public String getTrackingWithPrefix()
    {
        return prefixTrackingId(getPresentation());
    }

    @Override
    public String getDisplayName()
    {
        // The presentation name is appended after the prefixed id, for example "P-12 [Review]",
        // and only when a presentation exists.
        Presentation parentP = getPresentation();
        String name = prefixTrackingId(parentP);
        if (parentP != null)
        {
            name += " [" + parentP.getName() + "]";
        }
        return name;
    }

    @Override
    public Set<Entity> getAssociatedComponents()
    {
        // Collects components from each PresentedIn item and from every item that item links
        // through RelatedProblems, then adds the slide's own associations. The TreeSet sorts the
        // result and drops duplicates.
        @SuppressWarnings("unchecked")
        SortedSet<Item> q = getRelated(PresentedIn.class, false, Item.class);
        SortedSet<Entity> result = new TreeSet<>();
        for (Item item : q)
        {
            if (item instanceof ProblemStateInterface)
            {
                result.addAll(((ProblemStateInterface)item).getAssociatedComponents());
            }
            for (Item relProb : item.getRelated(RelatedProblems.class))
            {
                if (relProb instanceof ProblemStateInterface)
                {
                    result.addAll(((ProblemStateInterface)relProb).getAssociatedComponents());
                }
            }
        }
        result.addAll(super.getAssociatedComponents());
        return result;
    }

    @Override
    public Set<Entity> getProblemComponents()
    {
        // Built the same way as getAssociatedComponents, except that the slide's own inherited
        // problem components are not added.
        @SuppressWarnings("unchecked")
        SortedSet<Item> q = getRelated(PresentedIn.class, false, Item.class);
        SortedSet<Entity> result = new TreeSet<>();
        for (Item item : q)
        {
            if (item instanceof ProblemStateInterface)
            {
                result.addAll(((ProblemStateInterface)item).getProblemComponents());
            }
            for (Item relProb : item.getRelated(RelatedProblems.class))
            {
                if (relProb instanceof ProblemStateInterface)
                {
                    result.addAll(((ProblemStateInterface)relProb).getProblemComponents());
                }
            }
        }
        return result;
    }

    @Override
    public String getTitle()
    {
        // Title, type, status, stage, priority, description, responsibilities, labels and due date
        // all live in the coordination object. Their setters share modifyCoordination.
        return getCoordination().getTitle();
    }

    @Override
    public void setTitle(String value)
    {
        modifyCoordination((coord) -> coord.setTitle(value));
    }

    @Override
    public List<Viewpoint> getViewpoints()
    {
        // Dummy viewpoints hold slide-level comments, so they are excluded here and used only by
        // getComments.
        return getIssueViewpoints().stream().filter(viewpoint -> !viewpoint.isDummy())
                .collect(Collectors.toList());
    }

    @Override
    public Optional<Result> getCheckingResult()
    {
        ProblemStateInterface source = getSource();
        // Only a source that is a Problem can supply a checking result; any other source, or no
        // source, gives empty.
        if (source == null || !(source instanceof Problem))
        {
            return Optional.empty();
        }
        Problem problem = (Problem)source;
        return Optional.ofNullable(problem.getApiCheckingResult());
    }

    @Override
    public boolean addViewpoint(Viewpoint viewpoint)
    {
        // The return value says whether the viewpoint was absent before the call. An
        // IssueViewpoint is appended and made current, then the change is propagated and the slide
        // marked modified. Any other Viewpoint type is only logged.
        Objects.requireNonNull(viewpoint);
        List<IssueViewpoint> views = getIssueViewpoints();
        boolean result = !views.contains(viewpoint);
        if (viewpoint instanceof IssueViewpoint)
        {
            views.add((IssueViewpoint)viewpoint);
            setIssueViewpoint((IssueViewpoint)viewpoint);
            propagateForward(this);
            fireSlideModified();
        }
        else
        {
            logger.warn("Viewpoint was not of type {}, but of type {}", IssueViewpoint.class,
                        viewpoint.getClass());
        }
        return result;
    }

    @Override
    public boolean removeViewpoint(Viewpoint viewpoint)
    {
        Objects.requireNonNull(viewpoint);
        List<IssueViewpoint> views = getIssueViewpoints();
        // The index points to the viewpoint before the removed one, so removing the current B from
        // [A, B, C] makes A current. Removing the current A gives index -1, which is clamped to 0,
        // so B becomes current. Removing a non-current viewpoint leaves the current one unchanged.
        int index = views.indexOf(viewpoint) - 1; // points to previous item
        boolean result = views.contains(viewpoint);
        if (viewpoint instanceof IssueViewpoint)
        {
            views.remove(viewpoint);
            // A slide left with no viewpoints is removed from its presentation, and the panel's
            // slide list is refreshed.
            if (views.isEmpty())
            {
                PresentationUtils.removeSlide(getPresentation(), this);
                PresentationPlugin.getInstance().getPanel().updateSlideList();
            }
            else if (viewpoint.equals(getIssueViewpoint()))
            {
                setIssueViewpoint(views.get(Math.max(0, index)));
            }
            propagateForward(this);
            fireSlideModified();
        }
        else
        {
            logger.warn("Viewpoint was not of type {}, but of type {}", IssueViewpoint.class,
                        viewpoint.getClass());
        }
        return result;
    }

    @Override
    public String getUniqueId()
    {
        // The id is taken from the root source problem. When that root is a Slide, which includes
        // this slide itself, this slide's guid is used; otherwise the root's own unique id is
        // returned.
        ProblemStateInterface psi = getSourceProblem(this);
        if (psi instanceof Slide)
        {
            return getGuid().toString();
        }
        return psi.getUniqueId();
    }

    @Override
    public String getType()
    {
        // The API "type" maps to the coordination's topic type, and "status" maps to its
        // resolution.
        return getCoordination().getTopicType();

    }

    @Override
    public void setType(String value)
    {
        modifyCoordination((coord) -> coord.setTopicType(value));
    }

    @Override
    public String getStatus()
    {
        return getCoordination().getResolution();
    }

    @Override
    public void setStatus(String value)
    {
        modifyCoordination((coord) -> coord.setResolution(value));
    }

    @Override
    public Optional<String> getStage()
    {
        return Optional.ofNullable(getCoordination().getStage());
    }

    @Override
    public void setStage(String value)
    {
        modifyCoordination((coord) -> coord.setStage(value));
    }

    @Override
    public Optional<String> getPriority()
    {
        return Optional.ofNullable(getCoordination().getPriority());
    }

    @Override
    public void setPriority(String value)
    {
        modifyCoordination((coord) -> coord.setPriority(value));
    }

    @Override
    public Optional<String> getDescription()
    {
        return Optional.ofNullable(getCoordination().getDescription());
    }

    @Override
    public void setDescription(String value)
    {
        modifyCoordination((coord) -> coord.setDescription(value));
    }

    @Override
    public Collection<String> getResponsibilities()
    {
        return getCoordination().getResponsibilities();
    }

    @Override
    public void setResponsibilities(List<String> value)
    {
        modifyCoordination((coord) -> coord.setResponsibilities(value));
    }

    @Override
    public Set<String> getLabels()
    {
        return getCoordination().getLabels();
    }

    @Override
    public void setLabels(Set<String> labels)
    {
        // The labels are copied into a new set so later changes to the caller's set do not reach
        // the coordination; null is stored as null.
        modifyCoordination((coord) -> coord.setLabels(labels != null ? new HashSet<>(labels) : null));
    }

    @Override
    public Optional<LocalDate> getDueDate()
    {
        // Converted through the system default zone. setDueDate stores midnight at the start of
        // the day in that zone, so a value round-trips to the same LocalDate as long as the
        // default zone does not change.
        Date due = getCoordination().getDueDate();
        return due == null ? Optional.empty() : Optional
                .of(due.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
    }

    @Override
    public void setDueDate(LocalDate date)
    {
        Date due = date == null ? null : Date
                .from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
        modifyCoordination((coord) -> coord.setDueDate(due));
    }

    @Override
    public Set<Component> getComponents()
    {
        // Only components that are SEntity instances are exposed through the API; other associated
        // entities are filtered out.
        Set<Component> components = new HashSet<>(getAssociatedComponents());
        components.removeIf(it -> !(it instanceof SEntity));
        return components;
    }

    @Override
    public void setComponents(Set<Component> components)
    {
        // Components that are not SEntity instances are silently dropped before the associations
        // are replaced.
        setAssociatedComponents(
                components.stream().filter(it -> it instanceof SEntity).map(it -> (Entity)it)
                        .collect(Collectors.toSet()));
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    public boolean addComponent(Component component)
    {
        boolean result = false;
        if (component instanceof SEntity)
        {
            // The check and the relate run under the shared relation lock, so no other holder of
            // that lock can add the same association in between. The result is true only when a
            // new association was created.
            synchronized (RelationLock.LOCK)
            {
                if (!((SEntity)component).isRelated(AssociatedWith.class, false, this))
                {
                    relate(AssociatedWith.class, (Item)component);
                    result = true;
                }
            }
            if (result)
            {
                // The model is flagged only when something changed, and this is done outside the
                // lock.
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }
        }
        return result;
    }

    public boolean removeComponent(Component component)
    {
        boolean result = false;
        if (component instanceof SEntity)
        {
            synchronized (RelationLock.LOCK)
            {
                // Mirrors addComponent: the unrelate happens only if the association exists, and
                // the result is true only then.
                if (((SEntity)component).isRelated(AssociatedWith.class, false, this))
                {
                    unrelate(AssociatedWith.class, (Item)component);
                    result = true;
                }
            }
            if (result)
            {
                ProductModelHandlingPlugin.getInstance().setModelModified(false);
            }
        }
        return result;
    }

    @Override
    public List<Comment> getComments()
    {
        // Only dummy viewpoints are read, and their comments are flattened into one list in
        // viewpoint order.
        return getIssueViewpoints().stream().filter(IssueViewpoint::isDummy)
                .flatMap(it -> it.getComments().stream()).collect(Collectors.toList());
    }

    @Override
    public Optional<ResultCategory> getResultCategory()
    {
        // Scans every checking result and each of its categories. A category matches if its slide
        // is this slide, or is an SMCSlide that lists this slide among its presentation slides.
        // Ancestors of the category are tested the same way, and the first match wins.
        for (Result result : SMC.getChecking().getResults())
        {
            for (ResultCategory category : result.getCategories())
            {
                Optional<com.renlerex.smc.api.communication.Slide> slideAdapter = category.getSlide();
                if (slideAdapter.isPresent())
                {
                    com.renlerex.smc.api.communication.Slide s = slideAdapter.get();
                    if (s.equals(this) || isPresentationSlide(s))
                    {
                        return Optional.of(category);
                    }
                }

                for (ResultCategory ancestor : getAncestorCategories(category))
                {
                    Optional<com.renlerex.smc.api.communication.Slide> ancestorSlide = ancestor
                            .getSlide();
                    if (ancestorSlide.isPresent())
                    {
                        com.renlerex.smc.api.communication.Slide s = ancestorSlide.get();
                        if (s.equals(this) || isPresentationSlide(s))
                        {
                            return Optional.of(ancestor);
                        }
                    }
                }
            }
        }

        // When no category refers to the slide, a source that is a ProblemCategory supplies its
        // API category; otherwise the result is empty.
        ProblemStateInterface source = getSource();
        if (source == null || !(source instanceof ProblemCategory))
        {
            return Optional.empty();
        }
        ProblemCategory category = (ProblemCategory)source;
        return Optional.ofNullable(category.getApiCategory());
    }

    private boolean isPresentationSlide(com.renlerex.smc.api.communication.Slide slide)
    {
        // Only SMCSlide adapters keep a list of presentation slides; any other API slide never
        // matches here.
        if (slide instanceof SMCSlide)
        {
            List<Slide> presentationSlides = ((SMCSlide)slide).getPresentationSlides();
            return presentationSlides != null && presentationSlides.contains(this);
        }
        return false;
    }

    private Set<ResultCategory> getAncestorCategories(ResultCategory category)
    {
        // Walks up the parent chain recursively, so the set holds every ancestor. A root category
        // yields an empty set.
        Set<ResultCategory> result = new HashSet<>();
        if (category.getParentCategory().isPresent())
        {
            ResultCategory parent = category.getParentCategory().get();
            result.add(parent);
            result.addAll(getAncestorCategories(parent));
        }
        return result;
    }

    @Override
    public Optional<Pair<Result, Component>> getResultAndComponent()
    {
        // Returns the first result and component whose slide either is an SMCSlide that lists this
        // slide, or equals this slide directly.
        for (Result result : SMC.getChecking().getResults())
        {
            for (Map.Entry<Component, com.renlerex.smc.api.communication.Slide> entry : result.getComponentSlides()
                    .entrySet())
            {
                if (entry.getValue() instanceof SMCSlide)
                {
                    SMCSlide slide = (SMCSlide)entry.getValue();
                    Collection<Slide> presentationSlides = slide.getPresentationSlides();
                    if (presentationSlides != null && presentationSlides.contains(this))
                    {
                        return Optional.of(Pair.create(result, entry.getKey()));
                    }
                }
                else if (entry.getValue().equals(this))
                {
                    return Optional.of(Pair.create(result, entry.getKey()));
                }
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean addExternalID(UUID exportedAsID)
    {
        // The ID is propagated to related items even when it was already present locally, and the
        // local add result is returned.
        boolean added = addExportedAsID(exportedAsID);
        propagateAddedId(this, exportedAsID);
        return added;
    }

    public boolean removeExternalID(UUID exportedAsID)
    {
        // Same as adding, but the removal is propagated to related items regardless of whether it
        // changed anything locally.
        boolean removed = removeExportedAsID(exportedAsID);
        propagateRemovedId(this, exportedAsID);
        return removed;
    }

    @Override
    public Set<UUID> getExternalIds()
    {
        return getExportedAsIDs();
    }

    private void modifyCoordination(Consumer<IssueCoordination> modifyFunction)
    {
        // The order matters: the coordination is mutated first, then propagated to related items,
        // then listeners are notified, and finally the product model is flagged.
        modifyFunction.accept(getCoordination());
        propagateCoordination(this);
        fireSlideModified();
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    @Override
    public OffsetDateTime getModifiedTimeInExternalSystem()
    {
        // Requires the coordination to hold a modified date; the instant is shown in the system
        // default zone.
        return OffsetDateTime.ofInstant(getCoordination().getModifiedDate().toInstant(),
                                        ZoneId.systemDefault());
    }

    @Override
    public void setModifiedTimeInExternalSystem(OffsetDateTime modifiedTimeInExternalSystem)
    {
        modifyCoordination(
                (it) -> it.setModifiedDate(Date.from(modifiedTimeInExternalSystem.toInstant())));
    }

    public boolean isRemoved()
    {
        return isDeleted();
    }

    @Override
    public SMCSlide getSmcSlide()
    {
        // The adapter is cached until setSmcSlide replaces it. If the root source is this slide or
        // has no adapter, a new one is created with this slide registered as a presentation slide.
        // Otherwise the source's adapter is reused, so slides built from the same source share one
        // adapter.
        if (smcSlide2 != null)
        {
            return smcSlide2;
        }
        ProblemStateInterface sourceProblem = getSourceProblem(this);
        if (sourceProblem.equals(this) || sourceProblem.getSmcSlide() == null)
        {
            smcSlide2 = new SMCSlide(this);
            smcSlide2.addPresentationSlide(this);
        }
        else
        {
            smcSlide2 = sourceProblem.getSmcSlide();
        }
        return smcSlide2;
    }

    @Override
    public void setSmcSlide(SMCSlide smcSlide)
    {
        this.smcSlide2 = smcSlide;
    }

    @Override
    public Collection<com.renlerex.smc.api.communication.Presentation> getPresentations()
    {
        Set<Presentation> relatedPresentations = new HashSet<>();
        Set<com.renlerex.smc.api.communication.Presentation> presentations = new HashSet<>();
        getRelated(Refers.class, false, com.renlerex.saf.plugins.presentationplugin.Presentation.class,
                   1, relatedPresentations);
        presentations.addAll(relatedPresentations);
        return presentations;
    }

    @Override
    public boolean addComment(Comment comment)
    {
        Objects.requireNonNull(comment);
        // Slide-level comments live in a dummy viewpoint, which DummyViewpoint.getDummyViewpoint
        // supplies for this slide.
        boolean result = DummyViewpoint.getDummyViewpoint(this).addComment(comment);
        propagateForward(this);
        fireSlideModified();
        return result;
    }

    @Override
    public boolean removeComment(Comment comment)
    {
        Objects.requireNonNull(comment);
        IssueViewpoint dummyViewPoint = DummyViewpoint.getDummyViewpoint(this);
        boolean removed = dummyViewPoint.removeComment(comment);
        // Once the dummy viewpoint has no comments left, it is removed through removeViewpoint. If
        // it was the slide's only viewpoint, that call also removes the slide from its
        // presentation. Propagation and the event then run again below.
        if (dummyViewPoint.getComments().isEmpty())
        {
            removeViewpoint(dummyViewPoint);
        }
        propagateForward(this);
        fireSlideModified();
        return removed;
    }

    // Marks this slide as modified and notifies listeners of the slide data change.
    private void fireSlideModified()
    {
        markProblemModified(this);
        PresentationUtils.fireSlideDataChanged(this);
    }
}
