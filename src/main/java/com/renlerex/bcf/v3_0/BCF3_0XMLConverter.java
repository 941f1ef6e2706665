package com.renlerex.bcf.v3_0;

import com.renlerex.bcf.BCFDate;
import com.renlerex.bcf.bcfv3_0.BimSnippet;
import com.renlerex.bcf.bcfv3_0.Bitmap;
import com.renlerex.bcf.bcfv3_0.ClippingPlane;
import com.renlerex.bcf.bcfv3_0.Color;
import com.renlerex.bcf.bcfv3_0.Comment;
import com.renlerex.bcf.bcfv3_0.Component;
import com.renlerex.bcf.bcfv3_0.ComponentVisibility;
import com.renlerex.bcf.bcfv3_0.Components;
import com.renlerex.bcf.bcfv3_0.Direction;
import com.renlerex.bcf.bcfv3_0.DocumentReference;
import com.renlerex.bcf.bcfv3_0.File;
import com.renlerex.bcf.bcfv3_0.Header;
import com.renlerex.bcf.bcfv3_0.Line;
import com.renlerex.bcf.bcfv3_0.OrthogonalCamera;
import com.renlerex.bcf.bcfv3_0.PerspectiveCamera;
import com.renlerex.bcf.bcfv3_0.Point;
import com.renlerex.bcf.bcfv3_0.Project;
import com.renlerex.bcf.bcfv3_0.Topic;
import com.renlerex.bcf.bcfv3_0.ViewSetupHints;
import com.renlerex.bcf.bcfv3_0.VisualizationInfo;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.BitmapFormat;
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
import com.renlerex.bcf.interfaces.IFile;
import com.renlerex.bcf.interfaces.ILine;
import com.renlerex.bcf.interfaces.IObjectFactory;
import com.renlerex.bcf.interfaces.IPoint;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.bcf.interfaces.IRelatedTopic;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.interfaces.IViewPoint;
import com.renlerex.bcf.interfaces.IViewSetupHints;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.xml.datatype.XMLGregorianCalendar;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// Converts interface objects to BCF XML objects and vice versa
public class BCF3_0XMLConverter
{
    private static final Logger logger = LoggerFactory.getLogger(BCF3_0XMLConverter.class);
    /**
     * Passed along with component data, so the interface model treats these components as BCF 3.0
     * ones.
     */
    private static final BCFVersion version = BCFVersion.v3_0;

    /**
     * The factory creates all interface objects and looks them up by GUID. The fromBCF methods for
     * projects, topics, viewpoints and document references reuse an existing object when one is
     * found.
     */
    private final IObjectFactory factory;
    private final BCFDate dateConverter = new BCFDate();

    public BCF3_0XMLConverter(IObjectFactory factory)
    {
        this.factory = factory;
        // This is set once here, so every date this instance converts, in either direction,
        // follows the same rule for dates without a time zone.
        dateConverter.setConvertNonTimeZoneDatesToUtc(true);
    }

    public IObjectFactory getFactory()
    {
        return factory;
    }

    /**
     * Converts BCF {@link Direction} to interface {@link IDirection}.
     *
     * @param direction To be converted {@link Direction}.
     * @return Converted {@link IDirection}.
     */
    private IDirection toInterfaceDirection(Direction direction)
    {
        IDirection result = factory.createDirection();
        result.setX(direction.getX());
        result.setY(direction.getY());
        result.setZ(direction.getZ());
        return result;
    }

    /**
     * Converts BCF {@link Point} to interface {@link IPoint}.
     *
     * @param point To be converted {@link Point}.
     * @return Converted {@link IPoint}.
     */
    private IPoint toInterfacePoint(Point point)
    {
        IPoint result = factory.createPoint();
        result.setX(point.getX());
        result.setY(point.getY());
        result.setZ(point.getZ());
        return result;
    }

    /**
     * Converts interface {@link IProject} to BCF {@link Project}.
     *
     * @param project Interface {@link IProject} to be converted.
     * @return Converted {@link Project}.
     */
    Project toProject(IProject project)
    {
        Project result = new Project();

        // Project name is optional
        result.setName(nonBlankOrNull(project.getProjectName()));

        // Project id is mandatory.
        result.setProjectId(checkedText(project.getProjectId(), IProject.class, project.getProjectName(), "Project ID"));
        return result;
    }

    /**
     * Converts interface {@link IComponent} to BCF {@link Component}.
     *
     * @param component Interface {@link IComponent} to be converted.
     * @return Converted {@link Component}.
     */
    private Component toBcfComponent(IComponent component)
    {
        Component result = new Component();

        // All are optional
        result.setAuthoringToolId(nonBlankOrNull(component.getAuthoringToolId()));
        result.setIfcGuid(component.getIfcGuid());
        result.setOriginatingSystem(nonBlankOrNull(component.getOriginatingSystem()));
        return result;
    }

    /**
     * Converts interface {@link IDirection} to BCF {@link Direction}.
     *
     * @param direction {@link IDirection} to be converted.
     * @return Converted {@link Direction}.
     */
    private Direction toBcfDirection(IDirection direction)
    {
        Direction result = new Direction();
        result.setX(direction.getX());
        result.setY(direction.getY());
        result.setZ(direction.getZ());
        return result;
    }

    /**
     * Converts interface {@link IFile} to BCF {@link File}.
     *
     * @param file {@link IFile} to be converted.
     * @return Converted {@link File}.
     */
    private File toBcfFile(IFile file)
    {
        File result = new File();
        Date date = file.getDate();

        // All are optional
        if (date != null)
        {
            // A null date leaves the element out.
            result.setDate(dateConverter.dateToXMLGregorianCalendar(date));
        }

        result.setFilename(nonBlankOrNull(file.getFileName()));
        result.setIfcProject(file.getIfcProject());
        result.setIfcSpatialStructureElement(file.getIfcSpatialStructureElement());
        result.setIsExternal(file.isExternal());
        result.setReference(nonBlankOrNull(file.getReference()));
        return result;
    }

    /**
     * Converts interface {@link IClippingPlane} to BCF {@link ClippingPlane}.
     *
     * @param plane {@link IClippingPlane} to be converted.
     * @return Converted {@link ClippingPlane}.
     */
    private ClippingPlane toBcfClippingPlane(IClippingPlane plane)
    {
        ClippingPlane result = new ClippingPlane();
        result.setDirection(toBcfDirection(plane.getDirection()));
        result.setLocation(toBcfPoint(plane.getLocation()));
        return result;
    }

    /**
     * Converts interface {@link IPoint} to BCF {@link Point}.
     *
     * @param point {@link IPoint} to be converted.
     * @return Converted {@link Point}.
     */
    private Point toBcfPoint(IPoint point)
    {
        Point result = new Point();
        result.setX(point.getX());
        result.setY(point.getY());
        result.setZ(point.getZ());
        return result;
    }

    /**
     * Converts interface {@link IBitmaps} to BCF {@link Bitmap}.
     *
     * @param bitmaps {@link IBitmaps} to be converted.
     * @return Converted {@link Bitmap}.
     */
    private Bitmap toBcfBitmap(IBitmaps bitmaps)
    {
        Bitmap bitmap = new Bitmap();
        BitmapFormat bitmapFormat = bitmaps.getBitmapFormat();

        // If bitmap format is not set, then write as default png.
        if (bitmapFormat == null)
        {
            bitmapFormat = BitmapFormat.PNG;
        }
        // The interface format is turned into its BCF 3.0 string and parsed into the generated
        // enum, so toBcf3() must return a value that enum accepts.
        bitmap.setFormat(com.renlerex.bcf.bcfv3_0.BitmapFormat.fromValue(bitmapFormat.toBcf3()));
        bitmap.setHeight(bitmaps.getHeight());
        bitmap.setLocation(toBcfPoint(bitmaps.getLocation()));
        bitmap.setNormal(toBcfDirection(bitmaps.getNormal()));
        bitmap.setUp(toBcfDirection(bitmaps.getUp()));
        // Reference is mandatory, and the bitmap GUID identifies the bitmap in the log.
        bitmap.setReference(checkedText(bitmaps.getReference(), IBitmaps.class, bitmaps.getGuid(), "Reference"));
        return bitmap;
    }

    private List<Bitmap> toBcfBitmaps(Collection<IBitmaps> collection)
    {
        // An empty list is returned instead of null because the caller hands the result to addAll,
        // which throws NullPointerException on null. Each IBitmaps maps to one Bitmap, so two
        // inputs give a two-element list.
        return (collection == null || collection.isEmpty()) ? new ArrayList<>() :
            collection.stream().map(this::toBcfBitmap).collect(Collectors.toCollection(() -> new ArrayList<>(1)));
    }

    /**
     * Converts interface {@link ITopic} to BCF {@link Topic}.
     *
     * @param topic {@link ITopic} to be converted.
     * @return Converted {@link Topic}.
     */
    Topic toBcfTopic(ITopic topic)
    {
        // Missing mandatory text fields get "<EMPTY>" and a logged error instead of failing, so a
        // partial topic is still written.
        Topic result = new Topic();

        // All are optional
        result.setAssignedTo(nonBlankOrNull(topic.getAssignedTo()));
        result.setGuid(topic.getGuid());
        result.setPriority(nonBlankOrNull(topic.getPriority()));

        // Title is mandatory
        result.setTitle(checkedText(topic.getTitle(), ITopic.class, topic.getGuid(), "Title"));
        result.setDescription(nonBlankOrNull(topic.getDescription()));

        // Topic status is mandatory
        result.setTopicStatus(checkedText(topic.getTopicStatus(), ITopic.class, topic.getGuid(), "Topic Status"));

        // Topic Type is mandatory
        result.setTopicType(checkedText(topic.getTopicType(), ITopic.class, topic.getGuid(), "Topic Type"));

        // getIndex() must be non-null here, and the index is written as an int.
        result.setIndex(topic.getIndex().intValue());

        // Creation Author is mandatory
        result.setCreationAuthor(checkedText(topic.getCreationAuthor(), ITopic.class, topic.getGuid(), "Creation Author"));

        copyCreationDate(topic, result);

        result.setModifiedAuthor(nonBlankOrNull(topic.getModifiedAuthor()));
        copyModifiedDate(topic, result);
        copyReferenceLinks(topic, result);
        result.setStage(nonBlankOrNull(topic.getStage()));
        copyDueDate(topic, result);
        copyLabels(topic, result);
        copyBimSnippet(topic, result);

        // Document References are optional
        copyDocumentReferences(topic, result);
        return result;
    }

    /**
     * Returns the string if it is not null and not blank. Otherwise returns null.
     */
    private String nonBlankOrNull(String value)
    {
        // Whitespace-only input such as "   " counts as blank and becomes null, so the optional
        // element is left out of the output. Non-blank values are not trimmed.
        return value == null || value.isEmpty() || value.isBlank() ? null : value;
    }

    /**
     * Returns the string if it is not null and not blank. Otherwise logs an error and returns "&lt;EMPTY&gt;".
     */
    private String checkedText(String value, Class<?> type, String guid, String field)
    {
        String checked = nonBlankOrNull(value);
        if (checked == null)
        {
            logger.error("BCF Error : {} (GUID = {} does not have {}.", type.getSimpleName(), guid, field);
            // A missing mandatory value becomes the text "<EMPTY>" instead of being left out, so
            // the element is still written. The error is only logged and conversion goes on. A
            // value that passes is returned as given, without trimming, so " A " stays " A ".
            value = "<EMPTY>";
        }
        return value;
    }

    private void copyDocumentReferences(ITopic topic, Topic target)
    {
        if (topic.getDocumentReferences() != null)
        {
            // Entries are appended, not replaced. The target from toBcfTopic is a fresh Topic, so
            // it starts empty.
            topic.getDocumentReferences().forEach(references -> target.getDocumentReferences().add(toBcfDocumentReference(references)));
        }
    }

    /**
     * Converts interface {@link IBimSnippet} to BCF {@link BimSnippet} and adds it as a child to the passed Topic.
     *
     * @param topic Interface {@link ITopic} to be converted.
     * @param target Target {@link Topic} to which the converted {@link IBimSnippet} will be attached to.
     */
    private void copyBimSnippet(ITopic topic, Topic target)
    {
        IBimSnippet bimSnippet = topic.getBimSnippet();
        if (bimSnippet != null)
        {
            // An existing snippet on the target is reused and overwritten field by field rather
            // than replaced.
            BimSnippet targetSnippet = target.getBimSnippet();
            if (targetSnippet == null)
            {
                targetSnippet = new BimSnippet();
                target.setBimSnippet(targetSnippet);
            }

            targetSnippet.setIsExternal(bimSnippet.isExternal());
            targetSnippet.setReference(nonBlankOrNull(bimSnippet.getReference()));
            targetSnippet.setReferenceSchema(nonBlankOrNull(bimSnippet.getReferenceSchema()));

            // Snippet Type is mandatory
            targetSnippet.setSnippetType(checkedText(bimSnippet.getSnippetType(), IBimSnippet.class, bimSnippet.getReference(),
                                                     "Snippet Type"));
        }
    }

    /**
     * Copies labels of interface {@link ITopic} to BCF {@link Topic}.
     *
     * @param topic {@link ITopic} to be converted.
     * @param target Target {@link Topic} in which the converted labels will be saved.
     */
    private void copyLabels(ITopic topic, Topic target)
    {
        // The target's labels are cleared even when the source has none, so only the non-blank
        // source labels remain. For example, ["A", " ", null] gives ["A"].
        target.getLabels().clear();

        if (topic.getLabels() != null)
        {
            for (String label : topic.getLabels())
            {
                label = nonBlankOrNull(label);
                if (label != null)
                {
                    target.getLabels().add(label);
                }
            }
        }
    }

    /**
     * Copies the due date of an interface {@link ITopic} into the target BCF {@link Topic}.
     *
     * @param topic Interface {@link ITopic} to be converted.
     * @param target Target BCF {@link Topic}.
     */
    private void copyDueDate(ITopic topic, Topic target)
    {
        Date dueDate = topic.getDueDate();
        if (dueDate != null)
        {
            target.setDueDate(dateConverter.dateToXMLGregorianCalendar(dueDate));
        }
    }

    /**
     * Clears the reference links from the target BCF {@link Topic} and then copies the reference links
     * from the interface {@link ITopic} to the target BCF {@link Topic}.
     *
     * @param topic Interface {@link ITopic} to be converted.
     * @param target Target BCF {@link Topic}.
     */
    private void copyReferenceLinks(ITopic topic, Topic target)
    {
        List<String> referenceLink = topic.getReferenceLink();
        if (referenceLink != null)
        {
            List<String> referenceLinks = target.getReferenceLinks();
            // Unlike labels, the target list is cleared only when the source list exists, so a
            // null source leaves the target's links untouched. Blank entries are skipped.
            referenceLinks.clear();

            for (String link : referenceLink)
            {
                link = nonBlankOrNull(link);

                if (link != null)
                {
                    referenceLinks.add(link);
                }
            }
        }
    }

    /**
     * Copies the modified date of an interface {@link ITopic} into the target {@link Topic}.
     *
     * @param topic Interface {@link ITopic} to be converted.
     * @param target Target {@link Topic}.
     */
    private void copyModifiedDate(ITopic topic, Topic target)
    {
        Date modifiedDate = topic.getModifiedDate();
        if (modifiedDate != null)
        {
            target.setModifiedDate(dateConverter.dateToXMLGregorianCalendar(modifiedDate));
        }
    }

    /**
     * Copies the creation date of an interface {@link ITopic} to BCF {@link Topic}.
     *
     * @param topic Interface {@link ITopic} to be converted.
     * @param target Target BCF {@link Topic}.
     */
    private void copyCreationDate(ITopic topic, Topic target)
    {
        // Creation Date is mandatory
        Date creationDate = topic.getCreationDate();

        // Without a creation date the element stays unset and the error is only logged.
        if (creationDate != null)
        {
            target.setCreationDate(dateConverter.dateToXMLGregorianCalendar(creationDate));
        }
        else
        {
            logger.error("BCF Error : ITopic (GUID = {} does not have Creation Date.", topic.getGuid());
        }
    }

    /**
     * Converts an interface {@link ICamera} to BCF {@link OrthogonalCamera} or {@link PerspectiveCamera}.
     *
     * @param camera The {@link ICamera} to be converted.
     * @return The converted {@link OrthogonalCamera} or {@link PerspectiveCamera}. Both are Camera objects.
     */
    @SuppressFBWarnings(value = "URV_UNRELATED_RETURN_VALUES", justification = "Return classes are generated code. Both are cameras")
    private Object toBcfCamera(ICamera camera)
    {
        // The return type is Object because the two generated camera classes share no type used
        // here, so callers cast according to isOrthogonal(). Aspect ratio is written in both
        // branches. Field of view is written only for perspective cameras and view-to-world scale
        // only for orthogonal ones.
        if (camera.isOrthogonal())
        {
            OrthogonalCamera orthogonal = new OrthogonalCamera();
            orthogonal.setCameraDirection(toBcfDirection(camera.getCameraDirection()));
            orthogonal.setCameraUpVector(toBcfDirection(camera.getCameraUpVector()));
            orthogonal.setCameraViewPoint(toBcfPoint(camera.getCameraViewPoint()));
            orthogonal.setViewToWorldScale(camera.getViewToWorldScale());
            orthogonal.setAspectRatio(camera.getAspectRatio());
            return orthogonal;
        }
        else
        {
            PerspectiveCamera perspective = new PerspectiveCamera();
            perspective.setCameraDirection(toBcfDirection(camera.getCameraDirection()));
            perspective.setCameraUpVector(toBcfDirection(camera.getCameraUpVector()));
            perspective.setCameraViewPoint(toBcfPoint(camera.getCameraViewPoint()));
            perspective.setFieldOfView(camera.getFieldOfView());
            perspective.setAspectRatio(camera.getAspectRatio());
            return perspective;
        }
    }

    /**
     * Converts an interface {@link IDocumentReferences} to BCF {@link DocumentReference}.
     *
     * @param references The {@link IDocumentReferences} to be converted.
     * @return The converted {@link DocumentReference}.
     */
    private DocumentReference toBcfDocumentReference(IDocumentReferences references)
    {
        DocumentReference reference = new DocumentReference();

        // All fields are optional
        reference.setDescription(nonBlankOrNull(references.getDescription()));
        reference.setGuid(references.getGuid());
        // External references write only the URL and internal ones only the document GUID. A blank
        // URL is dropped, so on reading back that reference counts as internal.
        if (references.isExternal())
        {
            reference.setUrl(nonBlankOrNull(references.getReferencedDocument()));
        }
        else
        {
            reference.setDocumentGuid(references.getReferencedDocument());
        }
        return reference;
    }

    /**
     * Converts Interface {@link IComment} to BCF {@link Comment}.
     *
     * @param comment Interface {@link IComment} to be converted.
     * @return Converted {@link Comment}.
     */
    Comment toBcfComment(IComment comment)
    {
        Comment result = new Comment();
        result.setGuid(comment.getGuid());
        result.setComment(nonBlankOrNull(comment.getComment()));

        // Author is mandatory, but convert anyway to avoid data loss. Log an error but don't throw.
        result.setAuthor(checkedText(comment.getAuthor(), IComment.class, comment.getGuid(), "Creation Author"));

        // Date is mandatory, but convert anyway to avoid data loss. Log an error but don't throw.
        Date date = comment.getDate();
        if (date != null)
        {
            result.setDate(dateConverter.dateToXMLGregorianCalendar(date));
        }
        else
        {
            logger.error("BCF Error : IComment (GUID = {} does not have Creation Date.", comment.getGuid());
        }

        // All are optional
        result.setModifiedAuthor(nonBlankOrNull(comment.getModifiedAuthor()));
        Date modifiedDate = comment.getModifiedDate();
        if (modifiedDate != null)
        {
            result.setModifiedDate(dateConverter.dateToXMLGregorianCalendar(modifiedDate));
        }

        // A Viewpoint element is attached only when the comment has a viewpoint id.
        if (comment.getViewpointId() != null)
        {
            Comment.Viewpoint viewpoint = new Comment.Viewpoint();
            viewpoint.setGuid(comment.getViewpointId());
            result.setViewpoint(viewpoint);
        }
        return result;
    }

    /**
     * Converts interface {@link IViewPoint} to BCF {@link VisualizationInfo}.
     *
     * @param point Interface {@link IViewPoint} to be converted.
     * @return Converted {@link VisualizationInfo}.
     */
    VisualizationInfo toBcfVisualizationInfo(IViewPoint point)
    {
        VisualizationInfo info = new VisualizationInfo();
        info.setClippingPlanes(toBcfClippingPlanes(point.getClippingPlanes()));
        info.setComponents(toBcfComponents(point.getComponents(version)));
        info.setLines(toBcfLines(point.getLines()));
        info.getBitmaps().addAll(toBcfBitmaps(point.getBitmaps()));
        info.setGuid(point.getGuid());
        ICamera camera = point.getCamera();
        if (camera != null)
        {
            if (camera.isOrthogonal())
            {
                // The cast has to match the branch taken in toBcfCamera. Both test
                // camera.isOrthogonal(), so an orthogonal camera always arrives here as an
                // OrthogonalCamera and any other as a PerspectiveCamera. Only one of the two
                // camera elements is ever set.
                info.setOrthogonalCamera((OrthogonalCamera) toBcfCamera(point.getCamera()));
            }
            else
            {
                info.setPerspectiveCamera((PerspectiveCamera) toBcfCamera(point.getCamera()));
            }
        }
        return info;
    }

    /**
     * Converts interface {@link IComponents} to BCF {@link Components}.
     *
     * @param components Interface {@link IComponents} to be converted.
     * @return Converted {@link Components}.
     */
    private Components toBcfComponents(IComponents components)
    {
        Components result = new Components();
        result.setVisibility(toBcfComponentVisibility(components.getVisibility()));
        // Visibility must be set on the line above first, because the hints are stored inside the
        // visibility element read back here. The hints come from the components level of the
        // interface model. A null hints object still produces an empty ViewSetupHints element.
        result.getVisibility().setViewSetupHints(toBcfViewSetupHints(components.getViewSetupHints()));
        result.setColoring(toBcfColors(components.getColoring()));
        // The selection must not be null. An empty selection gives an empty list.
        result.setSelection(toBcfComponentList(components.getSelection().getComponent()));
        return result;
    }

    /**
     * Converts Interface {@link IComponentVisibility} to BCF {@link ComponentVisibility}.
     *
     * @param visibility Interface {@link IComponentVisibility} to be converted.
     * @return Converted {@link ComponentVisibility}.
     */
    private ComponentVisibility toBcfComponentVisibility(IComponentVisibility visibility)
    {
        ComponentVisibility result = new ComponentVisibility();
        result.setDefaultVisibility(visibility.isDefaultVisibility());
        // getExceptions() must not be null.
        result.setExceptions(toBcfComponentList(visibility.getExceptions().getComponent()));
        return result;
    }

    /**
     * Takes the interface {@link IColor} entries of a coloring and converts them to {@link Color}.
     *
     * @param coloring Interface {@link IComponentColoring} whose colors are converted.
     * @return a list of converted {@link Color}.
     */
    private List<Color> toBcfColors(IComponentColoring coloring)
    {
        // The coloring must not be null. Each color keeps its own component list.
        return coloring.getColor().stream().map(this::toBcfColor).collect(Collectors.toList());
    }

    /**
     * Converts {@link IColor} to {@link Color}
     *
     * @param color Interface {@link IColor} to be converted.
     * @return Converted {@link Color}.
     */
    private Color toBcfColor(IComponentColoring.IColor color)
    {
        Color result = new Color();
        result.setColor(color.getColor());
        result.setComponents(toBcfComponentList(color.getComponent()));
        return result;
    }

    /**
     * Converts Interface {@link IViewSetupHints} to BCF {@link ViewSetupHints}.
     *
     * @param hints Interface {@link IViewSetupHints} to be converted.
     * @return Converted {@link ViewSetupHints}.
     */
    private ViewSetupHints toBcfViewSetupHints(IViewSetupHints hints)
    {
        ViewSetupHints result = new ViewSetupHints();

        // hints may be null
        if (hints != null)
        {
            result.setSpaceBoundariesVisible(hints.isSpaceBoundariesVisible());
            result.setOpeningsVisible(hints.isOpeningsVisible());
            result.setSpacesVisible(hints.isSpacesVisible());
        }
        return result;
    }

    private List<Component> toBcfComponentList(Collection<IComponent> collection)
    {
        return collection.stream().map(this::toBcfComponent).collect(Collectors.toList());
    }

    @Nullable
    private List<ClippingPlane> toBcfClippingPlanes(Collection<IClippingPlane> collection)
    {
        // Null or empty input returns null, so the clipping planes element is left out rather than
        // written empty.
        if (collection == null || collection.isEmpty())
        {
            return null;
        }
        List<ClippingPlane> list = new ArrayList<>();
        collection.stream().map(this::toBcfClippingPlane).forEach(list::add);
        return list;
    }

    @Nullable
    Header toBcfHeader(Collection<IFile> collection)
    {
        // No files means no header at all, rather than an empty one.
        if (collection == null || collection.isEmpty())
        {
            return null;
        }
        Header header = new Header();
        List<File> files = header.getFiles();
        collection.stream().map(this::toBcfFile).forEach(files::add);
        return header;
    }

    @Nullable
    private List<Line> toBcfLines(Collection<ILine> collection)
    {
        // Null or empty input returns null, so the lines element is left out.
        if (collection == null || collection.isEmpty())
        {
            return null;
        }
        List<Line> list = new ArrayList<>();
        collection.stream().map(this::toBcfLine).forEach(list::add);
        return list;
    }

    private Line toBcfLine(ILine line)
    {
        Line result = new Line();
        result.setEndPoint(toBcfPoint(line.getEndPoint()));
        result.setStartPoint(toBcfPoint(line.getStartPoint()));
        return result;
    }

    /**
     * Converts XML BCF object {@link Project} to interface {@link IProject}. Returns null if the inserted project is null.
     *
     * @param project Project to be converted.
     * @return Converted {@link IProject}.
     */
    @Nullable
    public IProject fromBCF(Project project)
    {
        if (project != null)
        {
            final IProject result;
            String projectId = project.getProjectId();
            // A project already registered under this ID is reused, and the registered object must
            // be an IProject. A created project takes the ID, and the name is copied onto either.
            IProject programObject = (IProject) factory.getObjectWithGUID(projectId);
            if (programObject == null)
            {
                result = factory.createProject();
                result.setProjectId(projectId);
            }
            else
            {
                result = programObject;
            }
            result.setProjectName(project.getName());
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * Converts a BCF {@link DocumentReference} to an {@link IDocumentReferences}.
     *
     * @param reference BCF {@link DocumentReference} to be converted.
     * @return Converted {@link IDocumentReferences}.
     */
    public IDocumentReferences fromBCF(DocumentReference reference)
    {
        IDocumentReferences program = (IDocumentReferences) factory.getObjectWithGUID(reference.getGuid());
        if (program == null)
        {
            program = factory.createDocumentReferences();
        }
        program.setDescription(reference.getDescription());
        program.setGuid(reference.getGuid());

        // A non-empty URL marks the reference as external. Otherwise it is internal and points to
        // the document GUID, which may itself be null.
        String url = reference.getUrl();
        if (url != null && !url.isEmpty())
        {
            program.setReferencedDocument(url);
            program.setExternal(true);
        }
        else
        {
            program.setExternal(false);
            program.setReferencedDocument(reference.getDocumentGuid());
        }
        return program;
    }

    /**
     * Converts BCF Clipping Plane to Interface IClipping Plane.
     *
     * @param plane BCF Clipping Plane to be converted.
     * @return Converted Interface IClipping Plane.
     */
    public IClippingPlane fromBCF(ClippingPlane plane)
    {
        IClippingPlane result = factory.createClippingPlane();
        result.setDirection(toInterfaceDirection(plane.getDirection()));
        result.setLocation(toInterfacePoint(plane.getLocation()));
        return result;
    }

    /**
     * Converts a BCF {@link PerspectiveCamera} into an {@link ICamera}.
     *
     * @param camera {@link PerspectiveCamera} to be converted.
     * @return Converted {@link ICamera}.
     */
    public ICamera fromBCF(PerspectiveCamera camera)
    {
        ICamera result = factory.createCamera(false);
        result.setCameraDirection(toInterfaceDirection(camera.getCameraDirection()));
        result.setCameraUpVector(toInterfaceDirection(camera.getCameraUpVector()));
        result.setCameraViewPoint(toInterfacePoint(camera.getCameraViewPoint()));
        result.setFieldOfView(camera.getFieldOfView());
        result.setAspectRatio(camera.getAspectRatio());
        return result;
    }

    /**
     * Converts a BCF {@link OrthogonalCamera} into an {@link ICamera}.
     *
     * @param camera {@link OrthogonalCamera} to be converted.
     * @return Converted {@link ICamera}.
     */
    public ICamera fromBCF(OrthogonalCamera camera)
    {
        ICamera result = factory.createCamera(true);
        result.setCameraDirection(toInterfaceDirection(camera.getCameraDirection()));
        result.setCameraUpVector(toInterfaceDirection(camera.getCameraUpVector()));
        result.setCameraViewPoint(toInterfacePoint(camera.getCameraViewPoint()));
        result.setViewToWorldScale(camera.getViewToWorldScale());
        result.setAspectRatio(camera.getAspectRatio());
        return result;
    }

    /**
     * Converts a BCF {@link Bitmap} into an {@link IBitmaps}.
     *
     * @param bitmap {@link Bitmap} to be converted.
     * @return Converted {@link IBitmaps}.
     */
    public IBitmaps fromBCF(Bitmap bitmap)
    {
        IBitmaps program = factory.createBitmaps();
        // The reverse mapping goes through the enum's value string, and the format must be
        // present.
        program.setBitmapFormat(BitmapFormat.fromValue(bitmap.getFormat().value()));
        program.setHeight(bitmap.getHeight());
        program.setLocation(toInterfacePoint(bitmap.getLocation()));
        program.setNormal(toInterfaceDirection(bitmap.getNormal()));
        program.setReference(bitmap.getReference());
        program.setUp(toInterfaceDirection(bitmap.getUp()));
        return program;
    }

    /**
     * Converts a BCF {@link Comment} to an {@link IComment}.
     *
     * @param comment {@link Comment} to be converted.
     * @return Converted {@link IComment}.
     */
    public IComment fromBCF(Comment comment, String viewpointId, String topicId)
    {
        String guid = comment.getGuid();

        final IComment result = factory.createComment(guid, topicId, viewpointId);

        // The factory may return null for this comment, topic and viewpoint. In that case null is
        // returned and nothing is set.
        if (result != null)
        {
            // Author is an mandatory field, but allow it to continue even if null.
            String author = comment.getAuthor();
            // Only null and empty authors are rejected. " " is accepted and stored.
            if (author != null && !author.isEmpty())
            {
                result.setAuthor(author);
            }
            else
            {
                logger.error("BCF Error : Comment (GUID = {} does not have Creation Author.", guid);
            }

            // All are optional
            result.setComment(comment.getComment());

            // Date is mandatory, but log an error instead of throwing exception
            XMLGregorianCalendar date = comment.getDate();
            if (date != null)
            {
                result.setDate(dateConverter.XMLGregorianCalendarToDate(date));
            }
            else
            {
                logger.error("BCF Error : Comment (GUID = {} does not have Creation Date.", guid);
            }

            result.setGuid(guid);

            result.setModifiedAuthor(comment.getModifiedAuthor());

            XMLGregorianCalendar modifiedDate = comment.getModifiedDate();
            if (modifiedDate != null)
            {
                result.setModifiedDate(dateConverter.XMLGregorianCalendarToDate(modifiedDate));
            }

            result.setTopicId(topicId);

            result.setViewpointId(viewpointId);
        }

        return result;
    }

    /**
     * Converts a BCF {@link Component} to an {@link IComponent}.
     *
     * @param component {@link Component} to be converted.
     * @return Converted {@link IComponent}.
     */
    public IComponent fromBCF(Component component)
    {
        IComponent result = factory.createComponent();
        result.setAuthoringToolId(component.getAuthoringToolId());
        result.setIfcGuid(component.getIfcGuid());
        result.setOriginatingSystem(component.getOriginatingSystem());
        return result;
    }

    /**
     * Converts a BCF {@link Topic} to an {@link ITopic}.
     *
     * @param topic {@link Topic} to be converted.
     * @return Converted {@link ITopic}.
     */
    public ITopic fromBCF(Topic topic)
    {
        // Full conversion with every detail assigned.
        return fromBCF(topic, true);
    }

    /**
     * Converts a BCF {@link File} to an {@link IFile}.
     *
     * @param file {@link File} to be converted.
     * @return Converted {@link IFile}.
     */
    public IFile fromBCF(File file)
    {
        IFile result = factory.createFile();

        // All are optional
        XMLGregorianCalendar date = file.getDate();
        if (date != null)
        {
            result.setDate(dateConverter.XMLGregorianCalendarToDate(date));
        }

        result.setFileName(file.getFilename());
        result.setIfcProject(file.getIfcProject());
        result.setIfcSpatialStructureElement(file.getIfcSpatialStructureElement());
        result.setExternal(file.isIsExternal());
        result.setReference(file.getReference());
        return result;
    }

    /**
     * Converts a BCF {@link VisualizationInfo} to an {@link IViewPoint}.
     *
     * @param info {@link VisualizationInfo} to be converted.
     * @return Converted {@link IViewPoint}.
     */
    public IViewPoint fromBCF(VisualizationInfo info, String viewpointGUID, String topicGuid)
    {
        // A viewpoint the factory already holds under this GUID is updated in place rather than
        // recreated. The object registered under that GUID must be an IViewPoint, or the cast
        // fails.
        IViewPoint program = (IViewPoint)factory.getObjectWithGUID(viewpointGUID);
        if (program == null)
        {
            program = factory.createViewPoint(viewpointGUID, topicGuid);
        }

        // Visualization Info is optional
        if (info != null)
        {
            PerspectiveCamera perspectiveCamera = info.getPerspectiveCamera();
            OrthogonalCamera orthogonalCamera = info.getOrthogonalCamera();

            // When both cameras are present, the perspective one wins. When neither is present,
            // the error is logged and any camera already on a reused viewpoint is kept.
            if (perspectiveCamera != null)
            {
                program.setCamera(fromBCF(perspectiveCamera));
            }
            else if (orthogonalCamera != null)
            {
                program.setCamera(fromBCF(orthogonalCamera));
            }
            else
            {
                logger.error("No Camera information available for Viewpoint GUID = {} of Topic GUID = {}",
                             program.getGuid(), program.getTopicGuid());
            }

            // Both branches replace the list, so clipping planes from an earlier conversion into a
            // reused viewpoint never survive. The same holds for lines below.
            if (info.getClippingPlanes() != null)
            {
                program.setClippingPlanes(info.getClippingPlanes().stream().map(this::fromBCF).collect(Collectors.toList()));
            }
            else
            {
                // set it as empty in case it is not already set.
                program.setClippingPlanes(new ArrayList<>());
            }

            if (info.getLines() != null)
            {
                program.setLines(info.getLines().stream().map(this::toInterfaceLine).collect(Collectors.toList()));
            }
            else
            {
                // set it as empty in case it is not already set.
                program.setLines(new ArrayList<>());
            }

            // Without a components element, null is passed here and replaces any components on a
            // reused viewpoint. The version tags the components as BCF 3.0 data.
            program.setComponents(toInterfaceComponents(info.getComponents()), version);
        }

        return program;
    }

    @Nullable
    private IComponents toInterfaceComponents(Components components)
    {
        if (components == null)
        {
            return null;
        }
        IComponents ret = factory.createComponents();
        ret.setColoring(toInterfaceColoring(components.getColoring()));
        ret.setSelection(createWithComponents(components.getSelection(),
                                              factory::createComponentSelection,
                                              IComponentSelection::getComponent));
        // This mirrors the writer: hints are read from inside the visibility element but stored on
        // the components level. It needs getVisibility() to be non-null.
        ret.setViewSetupHints(toInterfaceViewSetupHints(components.getVisibility().getViewSetupHints()));
        ret.setVisibility(toInterfaceComponentVisibility(components.getVisibility()));
        return ret;
    }

    @Nullable
    private IComponentColoring toInterfaceColoring(List<Color> list)
    {
        // A null coloring stays null. An empty list gives a coloring with no colors.
        if (list == null)
        {
            return null;
        }
        IComponentColoring coloring = factory.createComponentColoring();
        coloring.getColor().addAll(list.stream().map(this::toInterfaceColor).collect(Collectors.toList()));
        return coloring;
    }

    @Nullable
    private <T, R extends Collection<IComponent>> T createWithComponents(Collection<Component> collection,
                                                                         Supplier<T> creator,
                                                                         Function<T, R> getter)
    {
        // A missing BCF list yields null rather than an empty container, so the interface side can
        // tell an absent element from an empty one. For example, no exceptions element gives null
        // exceptions, while an empty one gives an exceptions object with no components.
        if (collection == null)
        {
            return null;
        }
        T result = creator.get();
        // The getter must return the live collection held by the new object, because components
        // are added to it rather than set on it.
        Collection<IComponent> components = getter.apply(result);
        components.addAll(toInterfaceComponentCollection(collection));
        return result;
    }

    private Collection<IComponent> toInterfaceComponentCollection(Collection<Component> collection)
    {
        return collection.stream().map(this::fromBCF).collect(Collectors.toList());
    }

    @Nullable
    private IViewSetupHints toInterfaceViewSetupHints(ViewSetupHints hints)
    {
        if (hints == null)
        {
            return null;
        }
        IViewSetupHints ret = factory.createViewSetupHints();
        ret.setOpeningsVisible(hints.isOpeningsVisible());
        ret.setSpaceBoundariesVisible(hints.isSpaceBoundariesVisible());
        ret.setSpacesVisible(hints.isSpacesVisible());
        return ret;
    }

    @Nullable
    private IComponentVisibility toInterfaceComponentVisibility(ComponentVisibility visibility)
    {
        if (visibility == null)
        {
            return null;
        }
        IComponentVisibility ret = factory.createComponentVisibility();
        ret.setDefaultVisibility(visibility.isDefaultVisibility());
        ret.setExceptions(createWithComponents(visibility.getExceptions(),
                                               factory::createExceptions,
                                               IComponentVisibility.IExceptions::getComponent));
        return ret;
    }

    private IComponentColoring.IColor toInterfaceColor(Color color)
    {
        IComponentColoring.IColor result = factory.createColor();
        result.setColor(color.getColor());
        result.getComponent().addAll(toInterfaceComponentCollection(color.getComponents()));
        return result;
    }

    private ILine toInterfaceLine(Line line)
    {
        ILine ret = factory.createLine();
        ret.setStartPoint(toInterfacePoint(line.getStartPoint()));
        ret.setEndPoint(toInterfacePoint(line.getEndPoint()));
        return ret;
    }

    public IRelatedTopic fromBCF(Topic.RelatedTopic topic)
    {
        IRelatedTopic ret = factory.createRelatedTopic();
        ret.setGuid(topic.getGuid());
        return ret;
    }

    public IBimSnippet fromBCF(BimSnippet snippet)
    {
        IBimSnippet result = factory.createBimSnippet();
        result.setIsExternal(snippet.isIsExternal());
        result.setReference(snippet.getReference());
        result.setReferenceSchema(snippet.getReferenceSchema());
        result.setSnippetType(snippet.getSnippetType());

        return result;
    }

    /**
     * Converts a BCF {@link Topic} where details such as title, status etc. are optional, to an {@link ITopic}.
     *
     * @param topic Topic to be converted.
     * @param assignDetails true if details such as title, status etc. needs to be assigned.
     * @return Converted {@link ITopic}.
     */
    public ITopic fromBCF(Topic topic, boolean assignDetails)
    {
        // The topic is looked up by GUID, so repeated imports update the same object. The object
        // under that GUID must be an ITopic. With assignDetails false, only this lookup or
        // creation takes place.
        ITopic program = (ITopic) factory.getObjectWithGUID(topic.getGuid());
        if (program == null)
        {
            program = factory.createTopic(topic.getGuid());
        }

        // All values apart from GUID are optional
        if (assignDetails)
        {
            program.setAssignedTo(topic.getAssignedTo());

            if (topic.getBimSnippet() != null)
            {
                program.setBimSnippet(fromBCF(topic.getBimSnippet()));
            }

            //Creation author is mandatory, but if not there, continue to convert.
            String creationAuthor = topic.getCreationAuthor();
            // Only null and empty authors are rejected, and they leave any existing author in
            // place. A whitespace-only author such as " " passes this check and is stored, whereas
            // the writer treats it as blank.
            if (creationAuthor != null && !creationAuthor.isEmpty())
            {
                program.setCreationAuthor(creationAuthor);
            }
            else
            {
                logger.error("BCF Error : Topic (GUID = {} does not have Creation Author.", topic.getGuid());
            }

            //Creation Date is mandatory, but if not there, continue to convert.
            XMLGregorianCalendar creationDate = topic.getCreationDate();
            if (creationDate != null)
            {
                program.setCreationDate(dateConverter.XMLGregorianCalendarToDate(creationDate));
            }
            else
            {
                // A missing creation date is logged at info level, unlike the other missing
                // mandatory values. The topic keeps whatever creation date it already had.
                logger.info("BCF Error : Topic (GUID = {} does not have Creation Date.", topic.getGuid());
            }

            program.setDescription(topic.getDescription());

            //Index is optional.
            Integer index = topic.getIndex();
            if (index != null)
            {
                // The index goes through its decimal string, so index 7 becomes "7" and then
                // BigInteger 7. A missing index is stored as zero rather than left unset.
                program.setIndex(new BigInteger(Integer.toString(index)));
            }
            else
            {
                program.setIndex(BigInteger.ZERO);
            }

            program.setLabels(topic.getLabels());
            program.setModifiedAuthor(topic.getModifiedAuthor());

            XMLGregorianCalendar modifiedDate = topic.getModifiedDate();
            if (modifiedDate != null)
            {
                program.setModifiedDate(dateConverter.XMLGregorianCalendarToDate(modifiedDate));
            }

            program.setPriority(topic.getPriority());
            program.setReferenceLink(topic.getReferenceLinks());

            program.setTitle(topic.getTitle());

            program.setTopicStatus(topic.getTopicStatus());
            program.setTopicType(topic.getTopicType());

            // Document References are optional
            program.setDocumentReferences(topic.getDocumentReferences().stream().map(this::fromBCF).collect(Collectors.toList()));

            program.setDueDate(dateConverter.XMLGregorianCalendarToDate(topic.getDueDate()));
            program.setStage(topic.getStage());
        }

        return program;
    }
}
