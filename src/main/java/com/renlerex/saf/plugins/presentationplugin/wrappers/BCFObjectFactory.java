/*
 * Builds and looks up the wrapper objects that carry topics, viewpoints, comments, projects and
 * files between the application's presentation slides and the IObjectFactory interface. A private
 * cache maps lower-cased guids to wrappers; it is filled from the presentation's core slides
 * whenever setPresentation is called, and by the create methods as they go. The guid-taking create
 * methods check this cache first, so asking again for the same guid returns the same wrapper
 * instead of building a new one. Call setPresentation before createTopic(String), because new
 * topics are built as empty slides of that presentation. Most simple create methods return a fresh
 * wrapper and never touch the cache.
 */
package com.renlerex.saf.plugins.presentationplugin.wrappers;

import com.renlerex.bcf.interfaces.IBimSnippet;
import com.renlerex.bcf.interfaces.IBitmaps;
import com.renlerex.bcf.interfaces.ICamera;
import com.renlerex.bcf.interfaces.IClippingPlane;
import com.renlerex.bcf.interfaces.IComment;
import com.renlerex.bcf.interfaces.IComponent;
import com.renlerex.bcf.interfaces.IComponentColoring;
import com.renlerex.bcf.interfaces.IComponentSelection;
import com.renlerex.bcf.interfaces.IComponentVisibility;
import com.renlerex.bcf.interfaces.IComponents;
import com.renlerex.bcf.interfaces.IDirection;
import com.renlerex.bcf.interfaces.IDocumentReferences;
import com.renlerex.bcf.interfaces.IExtensions;
import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.IRelatedTopic;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.bcf.interfaces.IViewSetupHints;
import com.renlerex.sae.greenox.DummyViewpoint;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProject;
import com.renlerex.sae.renlerex.construction.SSpaceBoundary;
import com.renlerex.saf.plugins.checkingplugin.BCFDate;
import com.renlerex.saf.plugins.filteringplugin.FilteringPlugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BCFObjectFactory provides linkage between BCF model view imp representation and BCFWrapper public interface
 * implementation.
 */
@ExtensionInterface
public class BCFObjectFactory implements IObjectFactory
{
    private static final Logger log = LoggerFactory.getLogger(BCFObjectFactory.class);
    /**
     * Guid-keyed store of every wrapper handed out; cleared and refilled by setPresentation and
     * emptied by clearCache.
     */
    private Cache cache = new Cache();
    /**
     * Source of new empty slides for topics read by guid; while it is null, createTopic(String)
     * returns null.
     */
    private Presentation presentation;
    /**
     * Filled once by populateComponents from each constructor, and again whenever
     * populateComponents is called directly.
     */
    private SEntity[] components; // Components to be exported
    /**
     * Called again on every use, so each caller sees the model that is current at that moment
     * rather than one fixed when the factory was built.
     */
    private final Supplier<SModel> projectSupplier;
    /**
     * Only stored and returned here; the default constructor sets it to true.
     */
    private final boolean cacheViewpointComponents;

    public BCFObjectFactory()
    {
        // The lambda looks up the plugin's current model each time it runs, not once here.
        this.projectSupplier = () -> ProductModelHandlingPlugin.getInstance().getCurrentModel();
        this.cacheViewpointComponents = true;
        populateComponents();
    }

    public BCFObjectFactory(Supplier<SModel> projectSupplier, boolean cacheViewpointComponents)
    {
        this.projectSupplier = projectSupplier;
        this.cacheViewpointComponents = cacheViewpointComponents;

        populateComponents();
    }

    public boolean isCacheViewpointComponents()
    {
        return cacheViewpointComponents;
    }

    public Supplier<SModel> getProjectSupplier()
    {
        return projectSupplier;
    }

    /**
     * Being final, this cannot be overridden, so both constructors always run this version. Only
     * space boundaries and classes the filtering plugin supports are kept; a null model leaves an
     * empty array.
     */
    public final void populateComponents()
    {
        SModel model = projectSupplier.get();
        List<SEntity> entities = new ArrayList<>();
        if (model != null)
        {
            Enumeration<SEntity> components = model.getEntities(SEntity.class);
            while (components.hasMoreElements())
            {
                SEntity component = components.nextElement();
                if (component instanceof SSpaceBoundary
                        || FilteringPlugin.isSupportedClass(component.getClass()))
                {
                    entities.add(component);
                }
            }
        }
        // Replaces the previous array outright, so a second call drops any components whose model
        // is no longer current.
        components = entities.toArray(new SEntity[0]);
    }

    public void setPresentation(Presentation presentation)
    {
        this.presentation = presentation;
        // The cache is cleared first so wrappers from a previous presentation cannot be found by
        // guid; a null presentation leaves it empty.
        cache.clear();

        if (this.presentation != null)
        {
            // Wraps every core slide together with its viewpoints and comments, so later guid
            // lookups find these existing objects.
            cache.addSlides(this.presentation.getCoreSlides());
        }
    }

    public Presentation getPresentation()
    {
        return presentation;
    }

    public SEntity[] getAllComponents()
    {
        // Returns the internal array itself, so changes a caller makes to its elements show up
        // here.
        return components;
    }

    /**
     * Unlike the other createProject overloads, this one stores the project in the cache under its
     * project id. When cFile is null, the id is whatever a new WProject holds by default.
     */
    public IProject createProject(BCFProject cFile)
    {
        IProject project = new WProject();
        if (cFile != null)
        {
            project.setProjectName(cFile.getName());
            project.setProjectId(cFile.getId());
        }
        cache.putEntry(project.getProjectId(), project);
        return project;
    }

    /**
     * Creates a <code>Topic</code> instance corresponding to the <code>WTopic</code> instance 
     * with the given <code>guid</code>.
     * 
     * @param guid
     *            topic guid.
     * @return ITopic object. Null is returned if passed guid is null or empty, or if there is no presentation.
     */
    @Override
    public ITopic createTopic(String guid)
    {
        if (guid == null || guid.isEmpty())
        {
            log.info("BCF Error : Cannot create topic without GUID.");
            return null;
        }
        if (presentation == null)
        {
            log.error("Error : No Presentation to import BCF.");
            return null;
        }
        // The cast throws ClassCastException if this guid is already cached for a different kind
        // of wrapper, such as a comment.
        ITopic iTopic = (ITopic) getObjectWithGUID(guid);
        if (iTopic == null)
        {
            iTopic = new WTopic();
            ((WTopic) iTopic).setIssue(presentation.createEmptySlide(false));
            iTopic.setGuid(guid);
            cache.putEntry(guid, iTopic);
        }
        return iTopic;
    }

    @Override
    public void propagateTopic(String topicGuid)
    {
        // Does nothing for a guid that is not cached; otherwise it passes the topic's issue to
        // Problem.propagateBackward.
        WTopic topic = (WTopic) getObjectWithGUID(topicGuid);
        if (topic != null)
        {
            Problem.propagateBackward(topic.getIssue());
        }
    }

    @Override
    public IViewPoint createViewPoint(String viewpointGuid, String topicGuid)
    {
        IViewPoint iViewPoint = null;

        if (viewpointGuid != null && !viewpointGuid.isEmpty())
        {
            iViewPoint = (IViewPoint) getObjectWithGUID(viewpointGuid);
        }

        // A new wrapper is built on a cache miss, and also on every call without a guid, because
        // those lookups are skipped.
        if (iViewPoint == null)
        {
            IssueViewpoint viewpoint = new IssueViewpoint();
            if (viewpointGuid != null && !viewpointGuid.isEmpty())
            {
                viewpoint.setGuid(viewpointGuid);
            }
            else
            {
                // With no viewpoint guid, the topic's dummy viewpoint is used instead of a new
                // IssueViewpoint.
                viewpoint = DummyViewpoint.getDummyViewpoint(((WTopic) createTopic(topicGuid)).getIssue());
            }
            // createTopic returns the cached topic, or creates and caches it, so both calls in
            // this method resolve to the same WTopic.
            iViewPoint = new WViewPoint(viewpoint, ((WTopic) createTopic(topicGuid)).getIssue(), this);
            ((WViewPoint) iViewPoint).setReferencePrefix(topicGuid);
            // Fixed guid for viewpoints that come without a guid of their own
            iViewPoint.setGuid(viewpointGuid == null ? "cc028e41-5c13-4800-969a-74a61aa17cae" : viewpointGuid);

            // Only wrappers with a non-null guid are cached; wrappers given the fixed fallback
            // guid are built anew on each call.
            if (viewpointGuid != null)
            {
                cache.putEntry(viewpointGuid, iViewPoint);
            }
        }

        return iViewPoint;
    }

    public void createDummyViewpoint(ITopic topic)
    {
        // The topic must be a WTopic; the dummy viewpoint returned for its issue is discarded
        // here.
        DummyViewpoint.getDummyViewpoint(((WTopic) topic).getIssue());
    }

    @Override
    public ICamera createCamera(boolean isOrthogonal)
    {
        WCamera camera = new WCamera();
        camera.setOrthogonal(isOrthogonal);
        return camera;
    }

    @Override
    public IDocumentReferences createDocumentReferences()
    {
        return new WDocumentReferences();
    }

    @Override
    public IComponent createComponent()
    {
        return new WComponent();
    }

    /**
     * Unlike createProject(BCFProject), neither this overload nor the id-and-name one adds the
     * project to the cache.
     */
    @Override
    public IProject createProject()
    {
        return new WProject();
    }

    @Override
    public IBitmaps createBitmaps()
    {
        return new WBitmaps();
    }

    @Override
    public IProjectExtension createProjectExtension(IProject project, String schema)
    {
        return new WProjectExtension(project, schema);
    }

    @Override
    public IFile createFile()
    {
        return new WFile();
    }

    @Override
    public IClippingPlane createClippingPlane()
    {
        return new WClippingPlane();
    }

    @Override
    public ILine createLine()
    {
        return new WLine();
    }

    @Override
    public IPoint createPoint()
    {
        return new WPoint();
    }

    @Override
    public IDirection createDirection()
    {
        return new WDirection();
    }

    @Override
    public IRelatedTopic createRelatedTopic()
    {
        return new WRelatedTopic();
    }

    @Override
    public Object getObjectWithGUID(String guid)
    {
        // The guid is lower-cased before lookup, so differently cased forms of one guid find the
        // same entry.
        return cache.get(guid);
    }

    @Override
    public IProject createProject(String projectId, String projectName)
    {
        return new WProject(projectId, projectName);
    }

    @Override
    public IExtensions createExtensions()
    {
        return new WExtensions();
    }

    @Override
    public IBimSnippet createBimSnippet()
    {
        return new WBimSnippet();
    }

    /**
     * Returns null only when the project and the schema are both absent, where absent means a null
     * or empty schema. For example, a null project with schema "x" still gives a BCFProject with
     * only its schema set.
     */
    public BCFProject createProjectExtension(IProjectExtension projectfile)
    {
        BCFProject bcfProject = new BCFProject();

        IProject project = projectfile.getProject();
        if (project != null)
        {
            bcfProject.setId(project.getProjectId());
            bcfProject.setName(project.getProjectName());
        }
        String schema = projectfile.getExtensionSchema();
        bcfProject.setSchema(schema);

        if ((project == null) && (schema == null || schema.isEmpty()))
        {
            return null;
        }
        return bcfProject;
    }

    public ITopic createTopic(Problem rx)
    {
        // A Problem whose guid is already cached gets its existing wrapper back, whose header is
        // not rebuilt.
        ITopic wTopic = (ITopic) getObjectWithGUID(rx.getGuid().toString());
        if (wTopic == null)
        {
            wTopic = new WTopic(rx);
            // The header lists one file per model that holds a visible component of any of the
            // problem's viewpoints.
            wTopic.setHeader(createFiles(rx));
            cache.putEntry(wTopic.getGuid(), wTopic);
        }
        return wTopic;
    }

    /**
     * A HashSet merges components shown by several viewpoints, and viewpoints without a
     * visualization add nothing.
     */
    private Collection<SEntity> collectVisibleComponents(Problem topic)
    {
        HashSet<SEntity> components = new HashSet<>();
        for (IssueViewpoint rx : topic.getIssueViewpoints())
        {
            Visualization v = rx.getCoreVisualization();
            if (v != null)
            {
                v.getVisibleComponents(components, projectSupplier.get());
            }
        }
        return components;
    }

    /**
     * For example, visible components from models A, B and A again give a set of two models and so
     * two files. A file gets its project id only if its model contains an SProject, and its date
     * only if an IFC_FILE_NAME property set holds a TIME_STAMP value.
     */
    private List<IFile> createFiles(Problem topic)
    {
        final Collection<SModel> documents = new HashSet<>();
        for (SEntity component : collectVisibleComponents(topic))
        {
            final SModel d = (SModel) component.getParentModel();
            documents.add(d);
        }
        List<IFile> files = new ArrayList<IFile>();
        for (SModel d : documents)
        {
            IFile iFile = createFile();
            files.add(iFile);
            SProject p = d.find(SProject.class);
            if (p != null)
            {
                iFile.setIfcProject(p.getUniqueId());
            }
            PropertySet extension = (PropertySet) d.getExtensionProperty("IFC_FILE_NAME");
            // The file name is passed back through the setFileName callback rather than returned.
            PresentationPlugin.setReportFileName(d, iFile::setFileName);
            if (extension != null)
            {
                Property property = extension.getProperty("TIME_STAMP");
                if ((property != null) && property.isValue())
                {
                    iFile.setDate(BCFDate.parseIfcDate(property.getValue().toString()));
                }
            }

        }
        return files;
    }

    /**
     * Wraps an existing comment under its own guid and records the topic and viewpoint ids; a
     * cached comment is returned unchanged, even if it was cached with other ids.
     */
    public IComment create(CommentImpl cx, String topicGuid, String viewPointGuid)
    {
        IComment iComment = (IComment) getObjectWithGUID(cx.getGUID().toString());
        if (iComment == null)
        {
            iComment = new WComment(cx, viewPointGuid, topicGuid);
            cache.putEntry(iComment.getGuid(), iComment);
            iComment.setViewpointId(viewPointGuid);
            iComment.setTopicId(topicGuid);
        }
        return iComment;
    }

    @Override
    public IComment createComment(String guid, String topicGuid, String viewPointGuid)
    {
        // The fixed guid that createViewPoint gives guid-less viewpoints is mapped back to null
        // here, so the comment is not tied to a viewpoint under that placeholder.
        if ("cc028e41-5c13-4800-969a-74a61aa17cae".equals(viewPointGuid))
        {
            viewPointGuid = null;
        }

        if (guid == null || guid.isEmpty())
        {
            log.info("BCF Error : Cannot create comment without GUID.\n topicGuid = {} viewpointGuid = {}",
                    topicGuid,
                    viewPointGuid);
            return null;
        }
        IComment iComment = (IComment) getObjectWithGUID(guid);
        // A new comment is attached to its viewpoint, which is created if needed. A comment
        // already cached only has its ids updated and is not attached again.
        if (iComment == null)
        {
            iComment = new WComment(guid);
            iComment.setViewpointId(viewPointGuid);
            iComment.setTopicId(topicGuid);

            // A null viewpoint guid makes a new, uncached wrapper around the topic's dummy
            // viewpoint on each call, so the comment is attached there.
            IViewPoint viewpoint = createViewPoint(viewPointGuid, topicGuid);
            if (viewpoint != null)
            {
                ((WViewPoint) viewpoint).addComment(((WComment) iComment).getSMCComment());
            }
            cache.putEntry(guid, iComment);
        }
        else
        {
            iComment.setViewpointId(viewPointGuid);
            iComment.setTopicId(topicGuid);
        }
        return iComment;
    }

    /**
     * Looks up by the viewpoint's own guid, so each IssueViewpoint is wrapped at most once while
     * the cache holds it.
     */
    public IViewPoint create(IssueViewpoint v, Problem i)
    {
        IViewPoint iViewpoint = (IViewPoint) getObjectWithGUID(v.getGuid());
        if (iViewpoint == null)
        {
            iViewpoint = new WViewPoint(v, i, this);
            cache.putEntry(iViewpoint.getGuid(), iViewpoint);
        }

        return iViewpoint;
    }

    /**
     * The old key is removed before the new one is added, so when both keys match apart from case,
     * the entry ends up stored under that key.
     */
    public void replace(String sourceKey, String destinationKey, Object instance)
    {
        cache.replaceEntry(sourceKey, destinationKey, instance);
    }

    public void fillCache(Slide issue)
    {
        cache.addSlides(Collections.singletonList(issue));
    }

    public void clearCache()
    {
        cache.clear();
    }

    /**
     * Only viewpoints already in the cache are returned. A guid cached for another kind of wrapper
     * throws ClassCastException, which is printed and skipped.
     */
    public IViewPoint[] getViewpoints(ITopic topic)
    {
        List<IViewPoint> viewpoints = new ArrayList<>();
        for (IssueViewpoint viewpoint : ((WTopic) topic).getViewpoints())
        {
            try
            {
                IViewPoint iViewPoint = (IViewPoint) getObjectWithGUID(viewpoint.getGuid());
                if (iViewPoint != null)
                {
                    viewpoints.add(iViewPoint);
                }
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
            }
        }
        return viewpoints.toArray(new IViewPoint[0]);
    }

    /**
     * Goes through createComment, so comments not yet cached are created, cached and attached to
     * their viewpoints as a side effect.
     */
    public IComment[] getComments(ITopic topic)
    {
        List<IComment> comments = new ArrayList<>();
        for (IssueViewpoint viewpoint : ((WTopic) topic).getViewpoints())
        {
            for (CommentImpl comment : viewpoint.getCommentSupport())
            {
                try
                {
                    comments.add(createComment(comment.getGUID().toString(), topic.getGuid(), viewpoint.getGuid()));
                }
                catch (ClassCastException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return comments.toArray(new IComment[0]);
    }

    /**
     * Map keyed by lower-cased guids.
     */
    private class Cache extends HashMap<String, Object>
    {
        private static final long serialVersionUID = 1L;

        private String toKey(final String key)
        {
            return key.toLowerCase(Locale.ROOT);
        }

        @Override
        public Object get(Object key)
        {
            return super.get(toKey((String) key));
        }

        /**
         * A duplicate key is logged but still overwritten, and the previous value is returned as
         * HashMap.put does.
         */
        public Object putEntry(String key, Object value)
        {
            final String k = toKey(key);
            final Object v = super.get(k);
            if (v != null)
            {
                log.info("Duplicate guid found: {}", key);
            }
            return super.put(k, value);
        }

        public void addSlides(Collection<Slide> slides)
        {
            // Each slide is wrapped as a topic; then each of its viewpoints and each comment on
            // those viewpoints is wrapped. These outer create methods add the wrappers to this
            // cache.
            for (Slide slide : slides)
            {
                createTopic(slide);
                for (IssueViewpoint viewpoint : slide.getIssueViewpoints())
                {
                    create(viewpoint, slide);
                    for (CommentImpl representation : viewpoint.getCommentSupport())
                    {
                        create(representation, slide.getGuid().toString(), viewpoint.getGuid());
                    }
                }
            }
        }

        public void replaceEntry(String sourceKey, String destinationKey, Object instance)
        {
            remove(toKey(sourceKey));
            putEntry(toKey(destinationKey), instance);

        }

        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : entrySet())
            {
                // Each line shows a key and the class of its wrapper; a null value would throw
                // here.
                sb.append(entry.getKey()).append(" : ").append(entry.getValue().getClass().getName()).append("\n");
            }
            return sb.toString();
        }

        @Override
        public Object put(String key, Object value)
        {
            // Sends plain put calls through putEntry too, so every insert is lower-cased and
            // checked for a duplicate.
            return putEntry(key, value);
        }

    }

    @Override
    public IComponents createComponents()
    {
        return new WComponents();
    }

    @Override
    public IComponentColoring createComponentColoring()
    {
        return new WComponentColoring();
    }
    
    @Override
    public IComponentSelection createComponentSelection()
    {
        return new WComponentSelection();
    }
    
    @Override
    public IComponentVisibility createComponentVisibility()
    {
        return new WComponentVisibility();
    }

    @Override
    public IViewSetupHints createViewSetupHints()
    {
        return new WViewSetupHints();
    }
    
    @Override
    public IComponentVisibility.IExceptions createExceptions()
    {
        return new WExceptions();
    }
    
    @Override
    public IComponentColoring.IColor createColor()
    {
        return new WColor();
    }
}
