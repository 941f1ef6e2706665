package com.renlerex.sae.greenox;

import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Model;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.Camera;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.OrthogonalAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.java3dplugin.PerspectiveAnimationKeyFrameWrapper;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.presentationplugin.CommentImpl;
import com.renlerex.saf.plugins.presentationplugin.CommentSupport;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationInterface;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationPlugin;
import com.renlerex.saf.plugins.visualizationplugin.VisualizationTask;
import com.renlerex.smc.api.communication.Comment;
import com.renlerex.smc.api.communication.Viewpoint;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.invoke.MethodHandles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of a viewpoint for an issue handled in a SMC session.
 */
@ExtensionInterface
public class IssueViewpoint implements Viewpoint, Serializable
{
    private static final Logger logger =
        LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * The class specific serial version UID.
     */
    private static final long serialVersionUID = 3256438110094111797L;

    private AnimationKeyFrame animationKeyFrame = null;
    private Visualization visualization = null;
    private String comment = null;
    /**
     * Non-null only while writeObject runs. They carry the transient commentSupport in the stream
     * and are cleared again on both write and read.
     */
    private String xmlComments = null;

    private transient CommentSupport commentSupport = null;
    private Snapshot snapshot = null;
    private boolean isUsedInPresentation = true;
    private String location = null;

    /**
     * persistentGuid starts equal to guid. guid can later change through setGuid or a full clone,
     * but persistentGuid never does, and getUniqueId reports persistentGuid.
     */
    private UUID guid = UUID.randomUUID();
    private UUID persistentGuid = guid;

    private Set<UUID> exportedIds;

    /**
     * Index used to order the viewpoints.
     */
    private transient Integer index = Integer.valueOf(0);

    /** Visualization task used to visualize this viewpoint in the 3D view. */
    private static final ViewpointVisualizationTask visualizationTask =
        new ViewpointVisualizationTask();

    /**
     * Comparator that sorts viewpoints of the same issue.
     */
    public static final Comparator<IssueViewpoint> VIEWPOINT_COMPATOR = new Comparator()
    {
        public int compareViewpoints(IssueViewpoint o1, IssueViewpoint o2)
        {
            // Indexes order the viewpoints first; the oldest comment breaks ties.
            Integer index1 = o1.getIndex();
            Integer index2 = o2.getIndex();

            int result = 0;
            if (index1 != null && index2 != null)
            {
                result = index1.intValue() - index2.intValue();
            }

            if (result == 0)
            {
                CommentImpl oldestCommentForViewPoint1 = o1.getCommentSupport().getOldestComment();
                long timeOfCreation1 = 0L;
                if (oldestCommentForViewPoint1 != null)
                {
                    timeOfCreation1 = oldestCommentForViewPoint1.getTime();
                }
                CommentImpl oldestCommentForViewPoint2 = o2.getCommentSupport().getOldestComment();
                long timeOfCreation2 = 0L;
                if (oldestCommentForViewPoint2 != null)
                {
                    timeOfCreation2 = oldestCommentForViewPoint2.getTime();
                }
                if (timeOfCreation1 > timeOfCreation2)
                {
                    return 1;
                }
                else if (timeOfCreation1 == timeOfCreation2)
                {
                    return 0;
                }
                else
                {
                    return -1;
                }
            }

            return result;
        };

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareViewpoints((IssueViewpoint)o1, (IssueViewpoint)o2);
        }
    };

    /**
     * Creates an issue viewpoint.
     */
    public IssueViewpoint()
    {
    }

    /**
     * Creates a copy of the given viewpoint.
     *
     * @param vp the viewpoint to be copied.
     */
    public IssueViewpoint(IssueViewpoint vp)
    {
        set(vp);
    }

    public void set(IssueViewpoint vp)
    {
        copyFrom(vp, false);
    }

    /**
     * Clone constructor that works like copy constructor.
     *
     * @param vp the viewpoint to be cloned
     * @param clone whether the new viewpoint will be a true clone or not.
     */
    public IssueViewpoint(IssueViewpoint vp, boolean clone)
    {
        copyFrom(vp, clone);
    }

    public IssueViewpoint(UUID persistentGuid)
    {
        this.persistentGuid = persistentGuid;
    }

    public boolean isDummy()
    {
        return DummyViewpoint.isDummy(this);
    }

    void copyFrom(IssueViewpoint vp, boolean fullClone)
    {
        // A full clone into a viewpoint that already has comments merges the other comments into
        // them. Any other case replaces them with a new CommentSupport built from the source.
        if (fullClone && commentSupport != null)
        {
            getCommentSupport().merge(vp.getCommentSupport());
        }
        else
        {
            commentSupport = new CommentSupport(vp.getCommentSupport(), fullClone);
        }
        // The snapshot and key frame are shared by reference, not copied.
        snapshot = vp.getSnapshot(); // the images are static.
        animationKeyFrame = vp.getAnimationKeyFrame(); // the camera information is static.
        isUsedInPresentation = vp.isUsedInPresentation;
        // The visualization is cloned, and this viewpoint's previous one is deleted. A deleted
        // source visualization comes back as null here, which clears ours.
        setVisualization(vp.getCoreVisualization(), true);
        location = vp.location;
        // The guid is copied only on a full clone. persistentGuid is never copied.
        if (fullClone)
        {
            guid = vp.guid;
        }
    }

    /**
     * Sets the viewpoint comments.
     *
     * @param comments the comment support for the viewpoint
     */
    public void setComments(CommentSupport comments)
    {
        commentSupport = comments;
    }

    /**
     * Gives access to the comment support object of this viewpoint. Comment support is initialized
     * on this call if not yet done.
     *
     * @return the comment support of this viewpoint.
     */
    public CommentSupport getCommentSupport()
    {
        if (commentSupport == null)
        {
            commentSupport = new CommentSupport();
        }

        return commentSupport;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
    {
        // Assigned before defaultReadObject, so any value in the stream overrides it.
        isUsedInPresentation = true;
        in.defaultReadObject();

        // The XML form is preferred over the plain text form. Both fields are then cleared, so
        // comments live only in commentSupport.
        if (xmlComments != null)
        {
            commentSupport = new CommentSupport(xmlComments);
        }
        else if (comment != null)
        {
            commentSupport = new CommentSupport(comment);
        }
        xmlComments = null;
        comment = null;

        // Regenerates ids that came back null from the stream.
        if (guid == null)
        {
            guid = UUID.randomUUID();
        }

        if (persistentGuid == null)
        {
            persistentGuid = UUID.randomUUID();
        }
    }

    private void writeObject(ObjectOutputStream s) throws IOException
    {
        // Comments are written only when non-empty. The helper fields are reset right after
        // writing, so in memory the comments stay only in commentSupport.
        if (commentSupport != null && !commentSupport.isEmpty())
        {
            comment = commentSupport.toString();
            xmlComments = commentSupport.convertToXML();
        }
        s.defaultWriteObject();
        comment = null;
        xmlComments = null;
    }

    /**
     * Returns the jvm animation key frame.
     *
     * @return jvm animation key frame
     */
    public AnimationKeyFrame getAnimationKeyFrame()
    {
        return animationKeyFrame;
    }

    /**
     * Set the jvm animation key frame.
     *
     * @param animationKeyFrame jvm animation key frame
     */
    public void setAnimationKeyFrame(AnimationKeyFrame animationKeyFrame)
    {
        this.animationKeyFrame = animationKeyFrame;
    }

    /**
     * Returns the snapshot associated with this viewpoint.
     *
     * @return a snapshot of this viewpoint, or null if there's no snapshot image
     */
    public Snapshot getSnapshot()
    {
        return snapshot;
    }

    /**
     * Sets the snapshot associated with this viewpoint.
     *
     * @param snapshot the snapshot of this viewpoint, can be {@code null}
     */
    public void setSnapshot(Snapshot snapshot)
    {
        this.snapshot = snapshot;
    }

    boolean isUsedInPresentation()
    {
        return isUsedInPresentation;
    }

    void setUsedInPresentation(boolean isUsed)
    {
        isUsedInPresentation = isUsed;
    }

    /**
     * Returns the visualization associated with this viewpoint.
     *
     * @return a visualization of this viewpoint
     */
    public Visualization getCoreVisualization()
    {
        return hasVisualization() ? visualization : null;
    }

    /**
     * Returns the visualization associated with this viewpoint.
     *
     * @return the visualization of this viewpoint, or an empty optional if there is none.
     */
    @Override
    public Optional<com.renlerex.smc.api.visualization.Visualization> getVisualization()
    {
        return Optional.ofNullable(getCoreVisualization());
    }

    @Override
    public void setVisualization(com.renlerex.smc.api.visualization.Visualization vis)
    {
        if (vis instanceof Visualization)
        {
            setVisualization((Visualization)vis, true);
        }
        else if (vis != null)
        {
            logger.error("Cannot set Visualization of type: {}", vis.getClass());
            throw new IllegalArgumentException("Cannot set Visualization of type: " + vis.getClass());
        }
        else
        {
            // Explicitly set to null.
            setVisualization(null, true);
        }
    }

    /**
     * Sets the visualization associated with this viewpoint.
     *
     * If a visualization is already associated with the viewpoint, it will be deleted.
     *
     * @param newVisualization the visualization
     * @param needsCloning {@code true} if visualization should be cloned, {@code false} otherwise
     */
    public void setVisualization(Visualization newVisualization, boolean needsCloning)
    {
        // The old visualization is deleted only when a different object is passed in. A deleted or
        // null argument leaves no visualization.
        if (visualization != null && visualization != newVisualization)
        {
            visualization.delete();
        }

        if (newVisualization != null && !newVisualization.isDeleted())
        {
            visualization = needsCloning ? new Visualization(newVisualization) : newVisualization;
        }
        else
        {
            visualization = null;
        }
    }

    /**
     * Returns the location as human-readable description of this viewpoint.
     *
     * @return the location of this viewpoint
     */
    public String getLocation()
    {
        return location;
    }

    public void setLocation(String newLocation)
    {
        location = newLocation;
    }

    /**
     * Forgets everything about this viewpoint.
     *
     * @see #update(Model)
     */
    public void clear()
    {
        // setVisualization(null, ...) also deletes the current visualization. guid, location and
        // index are kept.
        commentSupport = null;
        snapshot = null;
        animationKeyFrame = null;
        isUsedInPresentation = false;
        setVisualization(null, false);
    }

    /**
     * Updates this viewpoint, recording the current snapshot, animation key frame and visualization.
     *
     * @see #clear()
     */
    public void update(Model model)
    {
        update(model, Java3dPlugin.getInstance().getCanvas().getCapturedImage());
    }

    /**
     * Updates this viewpoint, recording the animation key frame and visualization.
     *
     * @param model the model from which the visualization is recorded
     * @param bimg the image which is recorded instead of the current image from the 3D canvas
     * @see #clear()
     */
    public void update(Model model, BufferedImage bimg)
    {
        // A snapshot is created even when the image is null. The image is flushed only after the
        // snapshot has been built from it.
        setSnapshot(new Snapshot(bimg));

        setAnimationKeyFrame(Java3dPlugin.getInstance().getCamera().getAnimationKeyFrame(1000L,
            false));

        if (bimg != null)
        {
            bimg.flush();
        }

        // Passed without cloning, so this viewpoint takes ownership of the new visualization and
        // deletes it when it is replaced.
        setVisualization(VisualizationPlugin.getInstance().createVisualization(model), false);
    }

    /**
     * Shows the current viewpoint by moving the camera to correct location and visualizing the
     * recorded visualization.
     *
     * @see #update(Model, BufferedImage)
     */
    public void show()
    {
        Camera camera = Java3dPlugin.getInstance().getCamera();

        if (camera != null)
        {
            AnimationKeyFrame kf = getAnimationKeyFrame();

            if (kf != null)
            {
                camera.animate(kf);
            }

            // The task is one static instance shared by all viewpoints. Locking it keeps one
            // show() from overwriting the viewpoint while another hands the task to the
            // visualizer.
            synchronized (visualizationTask)
            {
                visualizationTask.viewpoint = this;
                VisualizationPlugin.getInstance().getVisualizer().visualize(visualizationTask);
            }
        }
    }

    /**
     * Returns whether this viewpoint has any comments.
     *
     * @return whether the IssueViewpoint has comments
     */
    public boolean hasComments()
    {
        return commentSupport != null && !commentSupport.isEmpty();
    }

    /**
     * Returns whether this viewpoint has a snapshot.
     *
     * @return {@code true} if this viewpoint has a snapshot, {@code false} otherwise
     */
    public boolean hasSnapshot()
    {
        return (snapshot != null);
    }

    /**
     * Returns whether this viewpoint has a visualization.
     *
     * @return {@code true} if this viewpoint has a visualization, {@code false} otherwise
     */
    public boolean hasVisualization()
    {
        return (visualization != null && !visualization.isDeleted());
    }

    /**
     * Returns whether this viewpoint has an animation key frame.
     *
     * @return {@code true} if this viewpoint has an animation key frame, {@code false} otherwise
     */
    public boolean hasAnimationKeyFrame()
    {
        return (animationKeyFrame != null);
    }

    /**
     * Removes all comments.
     */
    public void clearComments()
    {
        if (commentSupport != null)
        {
            commentSupport.clear();
            commentSupport = null;
        }
    }

    /**
     * Sets the viewpoint comment.
     *
     * @param newComment the new viewpoint comment
     */
    public void setComment(String newComment)
    {
        if (commentSupport == null)
        {
            commentSupport = new CommentSupport();
        }

        commentSupport.add(new CommentImpl(newComment));
    }

    public String getGuid()
    {
        // After setGuid(null), the next read creates a fresh random guid.
        if (guid == null)
        {
            guid = UUID.randomUUID();
        }

        return guid.toString();
    }

    public void setGuid(String newGuid)
    {
        if (newGuid != null)
        {
            try
            {
                // A string that is not a valid UUID is logged, and the previous guid is kept.
                guid = UUID.fromString(newGuid);
            }
            catch (Exception e)
            {
                logger.error("'{}' is not a valid GUID", newGuid, e);
            }
        }
        else
        {
            guid = null;
        }
    }

    /**
     * Returns the issue viewpoint of a problem state (folded view).
     *
     * @param state the problem state used to resolve the viewpoint.
     *
     * @return the issue viewpoint of the parent issue.
     */
    public static IssueViewpoint getIssueViewpoint(ProblemStateInterface state)
    {
        ProblemStateInterface parentIssue = Issue.getParentIssue(state);
        // In the folded view, the parent issue's viewpoint takes precedence over the state's own.
        return parentIssue != null ? parentIssue.getIssueViewpoint() : state.getIssueViewpoint();
    }

    /**
     * Merges the comments in the viewpoints, overwriting on snapshots, visualization and the
     * animation key frame.
     *
     * @param merged the viewpoint that is merged into these.
     */
    public void merge(IssueViewpoint merged)
    {
        copyFrom(merged, true);
    }

    /**
     * Returns the index of the view point as a Integer.
     *
     * @return index
     */
    public Integer getIndex()
    {
        return index;
    }

    /**
     * Set the index of the viewpoint an as Integer.
     *
     * @param index index
     */
    public void setIndex(Integer index)
    {
        this.index = index;
    }

    @Override
    public List<Comment> getComments()
    {
        CommentSupport cs = getCommentSupport();
        List<Comment> result = new ArrayList<>();
        // Calling this creates empty comment support if the viewpoint has none.
        for (CommentImpl comment : cs)
        {
            result.add(comment);
        }
        return result;
    }

    @Override
    public Optional<BufferedImage> getImage()
    {
        if (hasSnapshot())
        {
            return Optional.ofNullable(getSnapshot().getImage());
        }
        return Optional.empty();
    }

    @Override
    public void setImage(BufferedImage image)
    {
        setSnapshot(new Snapshot(image));
    }

    @Override
    public Optional<byte[]> getImagePngBytes()
    {
        if (hasSnapshot())
        {
            Snapshot snapshot = getSnapshot();
            byte[] pngBytes = snapshot.getPngBytes();
            // A null or zero-length PNG gives an empty result. Otherwise a copy is returned, so
            // callers cannot alter the snapshot bytes.
            return pngBytes == null || pngBytes.length <= 0 ? Optional.empty()
                                                            : Optional.of(Arrays.copyOf(pngBytes, pngBytes.length));
        }
        return Optional.empty();
    }

    public void setImagePngBytes(byte[] pngBytes)
    {
        // Copied so that later changes to the caller's array do not reach the snapshot.
        setSnapshot(new Snapshot(Arrays.copyOf(pngBytes, pngBytes.length)));
    }

    @Override
    public boolean addComment(Comment comment)
    {
        if (!(comment instanceof CommentImpl))
        {
            logger.warn("Comment was not of proper type CommentImpl, but {}", comment.getClass());
            return false;
        }

        CommentSupport cs = getCommentSupport();
        // A comment already present is not added twice, and false is returned.
        if (cs.contains(comment))
        {
            // Already added. Do not perform change.
            return false;
        }

        else
        {
            return cs.add((CommentImpl)comment);
        }
    }

    @Override
    public boolean removeComment(Comment comment)
    {
        if (!(comment instanceof CommentImpl))
        {
            logger.warn("Comment was not of proper type CommentImpl, but {}", comment.getClass());
            return false;
        }

        return getCommentSupport().remove(comment);
    }

    @Override
    public Optional<CameraState> getCameraState()
    {
        AnimationKeyFrame keyFrame = getAnimationKeyFrame();
        if (keyFrame == null)
        {
            return Optional.empty();
        }
        if (keyFrame.isOrthogonalMode())
        {
            return Optional.of(new OrthogonalAnimationKeyFrameWrapper(keyFrame));
        }

        return Optional.of(new PerspectiveAnimationKeyFrameWrapper(keyFrame));
    }

    @Override
    public void setCameraState(CameraState cameraState)
    {
        if (cameraState == null)
        {
            setAnimationKeyFrame(null);
        }
        else
        {
            setAnimationKeyFrame(AnimationKeyFrame.create(cameraState));
        }
    }

    @Override
    public String getUniqueId()
    {
        return persistentGuid.toString();
    }

    @Override
    public boolean addExternalID(UUID id)
    {
        if (exportedIds == null)
        {
            // The set is created on first use. Adding an id that is already present returns false.
            exportedIds = new HashSet<>();
        }

        return exportedIds.add(id);
    }

    @Override
    public boolean removeExternalID(UUID id)
    {
        if (exportedIds != null)
        {
            return exportedIds.remove(id);
        }

        return false;
    }

    @Override
    public Set<UUID> getExternalIds()
    {
        if (exportedIds != null)
        {
            // Read-only view of the live set, so later additions show through it.
            return Collections.unmodifiableSet(exportedIds);
        }

        return Collections.emptySet();
    }

    private static class ViewpointVisualizationTask extends VisualizationTask
    {
        private IssueViewpoint viewpoint = null;

        @Override
        public void visualize(VisualizationInterface vi)
        {
            if (viewpoint != null)
            {
                Visualization coreVisualization = viewpoint.getCoreVisualization();
                if (coreVisualization != null)
                {
                    vi.visualize(coreVisualization);
                }
            }
            // Cleared after each run, so running the task again without a new assignment does
            // nothing.
            viewpoint = null;
        }
    }
}
