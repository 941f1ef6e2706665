/*
 * Reads a BCF zip archive into presentation slides, one slide per top-level folder whose name is a
 * GUID. Within a folder, markup entries give the title and comments, viewpoint entries give the
 * camera, selected components, clip planes and markup lines, and snapshot entries give an image.
 * The first importSlides fills the product lookup maps from the current model before walking the
 * archive, because importViewpoint resolves components through them; the maps are cleared once the
 * slides are inserted. The second importSlides loads into a temporary presentation, merges slides
 * whose GUID already exists in the target, and can drop target slides absent from the file and
 * append the rest.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ViewpointUtil;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.renlerex.SDecomposes;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.core.PerspectiveStatus;
import com.renlerex.saf.plugins.checkingplugin.BCFDate;
import com.renlerex.saf.plugins.java3dplugin.AnimationKeyFrame;
import com.renlerex.saf.plugins.java3dplugin.ClipPlane;
import com.renlerex.saf.plugins.java3dplugin.Java3dPlugin;
import com.renlerex.saf.plugins.java3dplugin.Snapshot;
import com.renlerex.saf.plugins.java3dplugin.actions.MarkupAction;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.visualizationplugin.Visualization;
import com.renlerex.saf.plugins.visualizationplugin.entities.LineArrayEntity;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.UUID;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.vecmath.Color3f;
import javax.vecmath.Point3d;
import javax.vecmath.Tuple3d;
import javax.xml.datatype.XMLGregorianCalendar;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One importer is bound to a single file, and its lookup fields are filled and cleared during
 * importSlides, so the private import helpers work only while that call is running.
 */
@SuppressWarnings("RESOURCE_LEAK")
@ExtensionInterface
public final class BCFImporter
{
    /**
     * The archive read by both importSlides overloads.
     */
    private final File bcfFile;
    /**
     * Maps IFC GUIDs to products, filled from the current model at the start of each import and
     * cleared after slides are inserted.
     */
    private final HashMap<String, SProduct> productsByUniqueId;
    /**
     * Maps authoring-tool ids to products and is used when a component's IfcGuid finds no match;
     * it has the same lifetime as productsByUniqueId.
     */
    private final HashMap<String, SProduct> productsByBimToolId;
    /**
     * Every product of the current model; importViewpoint subtracts the selected set from it to
     * get the unselected products.
     */
    private final HashSet<SProduct> allProducts;

    /**
     * importViewpoint hands this one instance to any issue viewpoint that has no visualization of
     * its own.
     */
    Visualization visualization = new Visualization();

    /**
     * Creates a new importer for loading BCF files into a Presentation.
     *
     * @param bcfFile the file to be imported
     */
    public BCFImporter(File bcfFile)
    {
        this.productsByUniqueId = new HashMap<>(1001);
        this.productsByBimToolId = new HashMap<>(1001);
        this.allProducts = new HashSet<>(1001);
        this.bcfFile = bcfFile;
    }

    /**
     * Imports slides from the BCF file specified in the constructor.
     *
     * @param presentation the presentation to add the slides into
     * @param startIndex slides will be added starting from this index
     * @return true if any snapshots were imported
     */
    public boolean importSlides(Presentation presentation, int startIndex)
    {
        boolean anySnapshotsImported = false;

        // A LinkedHashMap keeps GUID folders in the order they are first seen, so slides are
        // inserted in archive order and each GUID gets exactly one slide.
        LinkedHashMap<String, Slide> importedSlides = new LinkedHashMap<>();

        try {
            ZipFile zip = new ZipFile(bcfFile);

            PerspectiveStatus status = Application.getApplication().getStatus();
            int counter = 0;
            // The progress maximum counts every zip entry, directories included, matching the
            // counter that is advanced before directories are skipped.
            int max = zip.size();
            String title = PresentationPlugin.getInstance().getString("BCFImporter.ImportingBcf");
            status.startProgress(title, max);

            // With no current model the lookup maps stay empty, so viewpoint components resolve to
            // nothing.
            SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
            if (model != null) {
                Enumeration<SProduct> products = model.getEntities(SProduct.class);
                while (products.hasMoreElements()) {
                    SProduct product = products.nextElement();
                    String ifcGuid = product.getUniqueId();
                    String authoringToolId = product.getBimToolId();
                    if (ifcGuid != null) {
                        productsByUniqueId.put(ifcGuid, product);
                    }
                    if (authoringToolId != null) {
                        productsByBimToolId.put(authoringToolId, product);
                    }
                    allProducts.add(product);
                }
            }

            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                // The counter advances for every entry, including the directories skipped just
                // below, so progress reaches the total set above.
                status.updateProgress(title, counter++);

                ZipEntry entry = e.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }

                String entryName = entry.getName();
                int index = entryName.indexOf('/');
                // For an entry named "abc/markup.bcf" guid is "abc"; root-level entries with no
                // slash give null and are passed over.
                String guid = (index != -1) ? entryName.substring(0, index) : null;

                InputStream stream = zip.getInputStream(entry);

                try {
                    if (guid != null) {
                        Slide slide = importedSlides.get(guid);
                        if (slide == null) {
                            slide = presentation.createEmptySlide();
                            // UUID.fromString throws IllegalArgumentException when the folder name
                            // is not a UUID, which the first catch logs before ending the loop.
                            slide.setGuid(UUID.fromString(guid));
                            importedSlides.put(guid, slide);
                        }

                        Snapshot snapshot = null;

                        // The checks run in order, so a name containing more than one of these
                        // tokens is handled by the first that matches.
                        if (entryName.indexOf("/markup") != -1) {
                            importMarkup(slide, stream);
                        } else if (entryName.indexOf("/viewpoint") != -1) {
                            importViewpoint(slide, stream);
                        } else if (entryName.indexOf("/snapshot") != -1) {
                            // PNG entries keep their raw bytes next to the decoded image; other
                            // formats are only decoded.
                            if (entryName.endsWith(".png")) {
                                snapshot = readPngSnapshot(stream);
                            } else {
                                snapshot = readImageSnapshot(stream);
                            }
                        }
                        if (snapshot != null) {
                            IssueViewpoint issueViewpoint = slide.getIssueViewpoint();
                            if (issueViewpoint != null) {
                                issueViewpoint.setSnapshot(snapshot);
                            }
                            // The flag is set for any decoded snapshot, even when the slide has no
                            // issue viewpoint to hold it.
                            anySnapshotsImported = true;
                        }
                    }
                } catch (IllegalArgumentException e1) {
                    logger.error("Exception in bcf zip file: {}", bcfFile.getAbsolutePath(), e1);
                    break;
                } catch (Exception e2) {
                    logger.error("Exception in bcf zip file: {}", bcfFile.getAbsolutePath(), e2);
                    break;
                }

                stream.close();
            }
            zip.close();

            // Add slides to presentation
            Collection<Slide> slides = importedSlides.values();
            if (!slides.isEmpty()) {
                // Slides are inserted together at startIndex, in the map's insertion order.
                presentation.insertSlides(slides.toArray(new Slide[slides.size()]), startIndex);
            }

            status.endProgress(title);

            // Clearing happens only on the success path, after every viewpoint has been read.
            productsByUniqueId.clear();
            productsByBimToolId.clear();
        } catch (Throwable t) {
            // Any failure, checked or not, is rethrown unchanged without a throws clause on this
            // method.
            throw sneakyThrow(t);
        }
        return anySnapshotsImported;
    }

    /**
     * Imports issue slides from the given BCF file into the provided presentation.
     * Works by adding each slide in the temporary presentation to the new presentation unless there
     * is already a slide with the same GUID. In this case the issue view point is just merged to
     * the old slide.
     *
     * @param presentation The presentation in which the imported slides are added.
     * @param appendSlides If true, insert newly imported slides at the end, else change order.
     * @param removeDeletedSlides If true, remove slides that are not in the imported file.
     * @param mergeBySnapshot If true, match slides by snapshot instead of GUID.
     */
    public void importSlides(Presentation presentation,
                             boolean appendSlides,
                             boolean removeDeletedSlides,
                             boolean mergeBySnapshot)
    {
        // Import the BCF slides as a temporary presentation
        Presentation tmpPresentation = new Presentation(PresentationUtils.getPresentationsModel());
        // The temporary presentation starts empty, so index 0 simply keeps the archive order.
        importSlides(tmpPresentation, 0);
        tmpPresentation.setName("Temporary");

        // Loop through all slides.
        Collection importedSlides = tmpPresentation.getCoreSlides();
        Collection oldSlides = presentation.getCoreSlides();

        // The list starts with every old GUID, and GUIDs present in the file are struck out below;
        // for example old A, B, C and imported B, D leave A and C to be unrelated.
        List<UUID> slidesToDelete = new ArrayList<>();
        // Add old slide GUIDs to deletable.
        {
            for (Slide slide : (Collection<Slide>) oldSlides) {
                slidesToDelete.add(slide.getGuid());
            }
        }

        if (removeDeletedSlides) {
            // Loop through all slides.
            for (Slide tmpSlide : (Collection<Slide>) importedSlides) {
                UUID guid = tmpSlide.getGuid();
                if (slidesToDelete.contains(guid)) {
                    // We have already a slide with the same Guid, no need to delete it.
                    slidesToDelete.remove(guid);
                }
            }

            for (Slide oldSlide : (Collection<Slide>) oldSlides) {
                if (slidesToDelete.contains(oldSlide.getGuid())) {
                    // Removing the Refers relation detaches the old slide from this presentation.
                    presentation.unrelate(Refers.class, oldSlide);
                }
            }
        }

        for (Iterator iterator = importedSlides.iterator(); iterator.hasNext();) {
            Slide tmpSlide = (Slide) iterator.next();

            // Matching is by GUID; imported slides with no match are left in importedSlides for
            // the append step.
            Slide oldSlide = findSlideByGuid(oldSlides, tmpSlide.getGuid());
            if (oldSlide != null) {
                // A new IssueViewpoint is built from the temporary slide's viewpoint, and that
                // object is what gets merged into the existing slide.
                IssueViewpoint tmpIssueViewpoint = new IssueViewpoint(tmpSlide.getIssueViewpoint(), true);
                // In snapshot mode an imported viewpoint without a snapshot is neither merged nor
                // added, though the steps after this branch still run for the slide.
                if (mergeBySnapshot) {
                    // Merge by snapshot
                    if (tmpIssueViewpoint.getSnapshot() != null) {
                        byte[] tmpSnapshot = tmpIssueViewpoint.getSnapshot().getPngBytes();
                        boolean foundViewpoint = false;
                        for (IssueViewpoint includedViewpoint : oldSlide.getIssueViewpoints()) {
                            Snapshot viewpointSnapshot = includedViewpoint.getSnapshot();
                            // Snapshots match only on byte-for-byte equal PNG data; the first
                            // match takes the imported comments, and with no match the viewpoint
                            // is added as a new one.
                            if (viewpointSnapshot != null &&
                                Arrays.equals(tmpSnapshot, viewpointSnapshot.getPngBytes())) {
                                includedViewpoint.getCommentSupport().merge(
                                        tmpIssueViewpoint.getCommentSupport());
                                foundViewpoint = true;
                                break;
                            }
                        }
                        if (!foundViewpoint) {
                            oldSlide.addIssueViewPoint(tmpIssueViewpoint);
                        }
                    }
                } else {
                    // Merge by GUID
                    oldSlide.mergeIssueViewPoint(tmpIssueViewpoint);
                }

                // The resolution is recomputed from the merged comments before the viewpoints,
                // coordination and components are propagated.
                applyLatestResolution(oldSlide);
                ArrayList<IssueViewpoint> issueViewpoints = new ArrayList<IssueViewpoint>(oldSlide.getIssueViewpoints());
                Problem.propagateIssueViewPoints(oldSlide, oldSlide.getIssueViewpoint(), issueViewpoints);
                Problem.propagateCoordination(oldSlide);
                Problem.propagateComponents(oldSlide);
                // Removing the matched slide here leaves importedSlides holding only slides with
                // no GUID match, which are all the append loop should add.
                iterator.remove();
            }
        }

        // When appendSlides is false, unmatched slides stay in the temporary presentation, which
        // is deleted next.
        if (appendSlides) {
            for (Slide slide : (Collection<Slide>) importedSlides) {
                addSlideToPresentation(presentation, slide);
            }
        }

        tmpPresentation.delete();
    }

    /**
     * The slide's resolution is set to the verbal status of its latest comment, and that status is
     * registered through PresentationUtils.addResolution; a slide without comments is left
     * unchanged.
     */
    private void applyLatestResolution(Slide slide)
    {
        CommentImpl latestComment = slide.getLatestComment();
        if (latestComment != null) {
            slide.getCoordination().setResolution(latestComment.getVstat());
            PresentationUtils.addResolution(latestComment.getVstat());
        }
    }

    /**
     * The slide is unrelated from every current Refers parent, such as the temporary presentation,
     * before joining this one, and its sorter key is the size of the related-slide set fetched
     * before relating.
     */
    private void addSlideToPresentation(Presentation presentation, Slide slide)
    {
        Collection<Item> oldParents = slide.getRelated(Refers.class, false);
        for (Item oldParent : oldParents) {
            oldParent.unrelate(Refers.class, slide);
        }
        SortedSet<? extends Item> models = presentation.getRelated(Refers.class, true, Slide.class);
        presentation.relate(Refers.class, slide);
        slide.setSorterKey(models.size());
    }


    /**
     * Linear scan that returns the first slide with an equal GUID, or null when none matches.
     */
    private Slide findSlideByGuid(Collection<Slide> slideList, UUID guid)
    {
        for (Slide slide : slideList) {
            if (slide.getGuid().equals(guid)) {
                return slide;
            }
        }
        return null;
    }

    /**
     * Copy bytes from an InputStream to an OutputStream.
     *
     * @param input the InputStream to read from
     * @param output the OutputStream to write to
     * @return the number of bytes copied
     * @throws IOException In case of an I/O problem
     */
    private static long copyStream(InputStream input, OutputStream output) throws IOException
    {
        // Copies in 4 KB chunks until read returns -1; neither stream is closed here.
        byte[] buffer = new byte[4096];
        long count = 0;
        for (int n = 0; -1 != (n = input.read(buffer)); ) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * The entry is buffered so the same bytes serve both decoding and storage in the Snapshot;
     * ImageIO.read returns null when no reader recognises the data.
     */
    private Snapshot readPngSnapshot(InputStream stream) throws IOException
    {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        copyStream(stream, output);
        byte[] pngBytes = output.toByteArray();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(pngBytes));
        return new Snapshot(image, pngBytes);
    }

    private Snapshot readImageSnapshot(InputStream stream) throws IOException
    {
        BufferedImage image = ImageIO.read(stream);
        return new Snapshot(image);
    }

    private void importMarkup(Slide slide, InputStream stream) throws JDOMException, IOException
    {
        // The document is parsed with a SAX builder from JDOM2Utils.createSafeSaxBuilder.
        Element root = JDOM2Utils.createSafeSaxBuilder().build(stream).getRootElement();

        Element topic = root.getChild("Topic");

        IssueCoordination coordination = slide.getCoordination();
        // The markup file is expected to contain a Topic element.
        coordination.setTitle(topic.getChildText("Title"));

        List comments = root.getChildren("Comment");

        // Comments are gathered into a fresh CommentSupport, which replaces the viewpoint's
        // comments at the end.
        CommentSupport commentSupport = new CommentSupport();

        Iterator iter = comments.iterator();
        while (iter.hasNext()) {
            Element commentElement = (Element) iter.next();
            String guid = commentElement.getAttributeValue("Guid");
            String verbalStatus = commentElement.getChildText("Status");
            String dateString = commentElement.getChildText("Date");
            String vstat = commentElement.getChildText("VerbalStatus");
            String text = commentElement.getChildText("Comment");
            Date date = null;

            // Only Comment elements with comment text are kept; a missing date becomes the current
            // time.
            if (text != null) {
                try {
                    // BCFDate.parseIso8601Date handles the date; unparseable text is printed and
                    // also falls back to the current time.
                    date = (dateString != null) ? BCFDate.parseIso8601Date(dateString) : new Date();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    date = new Date();
                }

                // The Status text is passed as verbalStatus and the VerbalStatus text as vstat.
                CommentImpl comment =
                        commentSupport.addComment(date, commentElement.getChildText("Author"),
                                                  text, verbalStatus, vstat);
                if (guid != null) {
                    comment.setGUID(guid);
                }
            }
        }

        // The coordination author comes from the oldest comment, and only when that comment has an
        // author.
        CommentImpl oldestComment = commentSupport.getOldestComment();
        if (oldestComment != null && oldestComment.getAuthor() != null) {
            coordination.setAuthor(oldestComment.getAuthor());
        }

        CommentImpl latestComment = commentSupport.getLatestComment();
        // Resolution and topic type are both taken from the latest comment, and only when it has a
        // verbal status.
        if (latestComment != null && latestComment.getVstat() != null) {
            coordination.setResolution(latestComment.getVstat());
            coordination.setTopicType(latestComment.getStat());
            PresentationUtils.addResolution(latestComment.getVstat());
        }

        // Remove the comment with no data.
        if (commentSupport.size() == 1 && commentSupport.get(0).getText().isEmpty()) {
            commentSupport.remove(latestComment);
        }

        IssueViewpoint issueViewpoint = slide.getIssueViewpoint();
        if (issueViewpoint != null) {
            issueViewpoint.setComments(commentSupport);
        }
    }

    private void importViewpoint(Slide slide, InputStream stream) throws JDOMException, IOException
    {
        IssueViewpoint issueViewpoint = slide.getIssueViewpoint();
        // The slide's existing visualization is reused when it has one, and the shared field
        // instance is used otherwise.
        Visualization visualization = issueViewpoint == null ? null
                : issueViewpoint.getCoreVisualization();

        if (visualization == null) {
            issueViewpoint.setVisualization(this.visualization);
            visualization = issueViewpoint.getCoreVisualization();
        }

        Element root = JDOM2Utils.createSafeSaxBuilder().build(stream).getRootElement();

        Element cam = null;
        boolean orthogonalCamera = false;
        // A perspective camera wins when both are present; otherwise the orthogonal camera is read
        // and flagged.
        cam = root.getChild("PerspectiveCamera");
        if (cam == null) {
            cam = root.getChild("OrthogonalCamera");
            orthogonalCamera = true;
        }

        if (cam != null) {
            Element viewPointElement = cam.getChild("CameraViewPoint");
            Element directionElement = cam.getChild("CameraDirection");
            Element upVectorElement = cam.getChild("CameraUpVector");
            Element viewToWorldScaleElement = cam.getChild("ViewToWorldScale");

            // If any of the three vectors is missing, no key frame is set for this viewpoint.
            if (viewPointElement != null && directionElement != null && upVectorElement != null) {
                Point3d viewPoint = new Point3d();
                Point3d direction = new Point3d();
                Point3d upVector = new Point3d();

                // The position is multiplied by 1000 while the direction and up vectors stay
                // unit-scaled; for example X 1.5 becomes 1500.
                double mmToMeters = 1000d;
                readPoint(viewPointElement, viewPoint, mmToMeters);
                readPoint(directionElement, direction, 1.0);
                readPoint(upVectorElement, upVector, 1.0);

                // Orthogonal camera scale
                double viewToWorldScale = 0;
                if (viewToWorldScaleElement != null) {
                    try {
                        // The scale is made positive and multiplied by 1000, so "-2.5" gives 2500;
                        // because of the AND, a zero scale leaves even an orthogonal camera as
                        // perspective, and a parse failure leaves the scale at 0 with the flag
                        // unchanged.
                        viewToWorldScale = Math.abs(Double.parseDouble(viewToWorldScaleElement.getValue()));
                        viewToWorldScale *= mmToMeters;
                        orthogonalCamera &= viewToWorldScale > 0;
                    } catch (Exception e) {
                        logger.error("Failed read OrthogonalCamera from BCF");
                    }
                }
                AnimationKeyFrame animationKeyFrame =
                        new AnimationKeyFrame(viewPoint, direction, upVector, orthogonalCamera,
                                              viewToWorldScale, 1000L,
                                              false);
                issueViewpoint.setAnimationKeyFrame(animationKeyFrame);
            }
        } else {
            logger.error("Camera information is missing from BCF.\n Issue GUID = {}", slide.getGuid());
            // With no camera element at all, the viewpoint gets the default key frame from
            // ViewpointUtil.
            issueViewpoint.setAnimationKeyFrame(ViewpointUtil.createAnimationKeyFrame());
        }

        SModel model = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (model != null) {
            Element components = root.getChild("Components");
            if (components != null) {
                HashSet<SProduct> selectedProducts = new HashSet<>(512);

                List componentElements = components.getChildren("Component");
                for (Iterator iter = componentElements.iterator(); iter.hasNext();) {
                    Element componentElement = (Element) iter.next();

                    // A missing IfcGuid gives null, and HashMap.get(null) simply misses, so the
                    // lookup falls through to the authoring-tool id.
                    String guid = componentElement.getAttributeValue("IfcGuid", (String) null);
                    String idstr = componentElement.getChildText("AuthoringToolId");

                    SProduct product = productsByUniqueId.get(guid);
                    if (product == null) {
                        product = productsByBimToolId.get(idstr);
                    }
                    if (product != null) {
                        selectedProducts.add(product);
                        // Also add all child products recursively
                        SortedSet<SProduct> childProducts = product.getRelated(
                                SDecomposes.class, true, SProduct.class, Integer.MAX_VALUE);
                        for (Iterator ii = childProducts.iterator(); ii.hasNext();) {
                            SProduct childProduct = (SProduct) ii.next();
                            selectedProducts.add(childProduct);
                        }
                    }
                }
                // Every model product not selected is passed as unselected, so the two sets
                // together cover the whole model.
                HashSet<SProduct> unselectedProducts = new HashSet<SProduct>(allProducts);
                unselectedProducts.removeAll(selectedProducts);
                visualization.addComponentsCaptureColoringFrom3D(selectedProducts, unselectedProducts);
            }
        }

        // Clip plane locations use the same ×1000 factor as the camera position, and directions
        // stay unscaled; a plane lacking either element is skipped.
        Element clipPlanes = root.getChild("ClippingPlanes");
        if (clipPlanes != null) {
            ArrayList clipPlaneList = new ArrayList(512);

            List clipPlaneElements = clipPlanes.getChildren("ClippingPlane");
            for (Iterator iter = clipPlaneElements.iterator(); iter.hasNext();) {
                Element clipPlaneElement = (Element) iter.next();

                Element locationElement = clipPlaneElement.getChild("Location");
                Element directionElement = clipPlaneElement.getChild("Direction");

                if (locationElement != null && directionElement != null) {
                    Point3d clipPlaneLocation = new Point3d();
                    Point3d clipPlaneDirection = new Point3d();

                    readPoint(locationElement, clipPlaneLocation, 1000.0);
                    readPoint(directionElement, clipPlaneDirection, 1.0);
                    // Each plane is given an empty name and is enabled.
                    ClipPlane clipPlane = new ClipPlane("", clipPlaneLocation);
                    clipPlane.set(clipPlaneLocation, clipPlaneDirection);
                    clipPlane.setEnabled(true);
                    clipPlaneList.add(clipPlane);
                }
            }

            visualization.setClipPlanes(clipPlaneList);
        }

        Element lines = root.getChild("Lines");
        if (lines != null) {
            // Markup lines take their colour and thickness from the Java3d plugin's markup
            // settings.
            Color3f textColour = new Color3f(Java3dPlugin.getInstance().markupTextColor.getValue());
            int lineThickness =
                    Java3dPlugin.getInstance().markupLineThickness.getValue().intValue();
            ArrayList<Point3d> lineCoordList = new ArrayList<Point3d>();

            List lineElements = lines.getChildren("Line");
            for (Object o : lineElements) {
                Element lineElement = (Element) o;
                Element startPointElement = lineElement.getChild("StartPoint");
                Element endPointElement = lineElement.getChild("EndPoint");

                if (startPointElement != null && endPointElement != null) {
                    Point3d startPoint = new Point3d();
                    Point3d endPoint = new Point3d();

                    // Convert coordinates from metres to millimetres.
                    double mmtom = 1000d;
                    readPoint(startPointElement, startPoint, mmtom);
                    readPoint(endPointElement, endPoint, mmtom);

                    // Points are stored in start/end pairs, so n complete lines give 2n
                    // coordinates in one LineArrayEntity.
                    lineCoordList.add(startPoint);
                    lineCoordList.add(endPoint);
                }
            }

            if (!lineCoordList.isEmpty()) {
                LineArrayEntity lineArrayEntity =
                        new LineArrayEntity(lineCoordList, textColour, 0.0F, lineThickness);
                // The markup key tags the entity as markup.
                lineArrayEntity.setUserData(MarkupAction.createMarkupKey());
                Vector<LineArrayEntity> lineArrayEntities = new Vector<LineArrayEntity>(1);
                lineArrayEntities.add(lineArrayEntity);
                visualization.addVisualizationEntities(lineArrayEntities);
            }
        }

        // The viewpoint is added to the slide after every section has been applied, even when the
        // file holds no camera, components or lines.
        slide.addIssueViewPoint(issueViewpoint);
    }

    /**
     * The point is changed only when X, Y and Z are all present, so a partial element leaves it
     * unchanged; a number that does not parse throws NumberFormatException.
     */
    private void readPoint(Element pointElement, Tuple3d point, double scale)
    {
        String x = pointElement.getChildText("X");
        String y = pointElement.getChildText("Y");
        String z = pointElement.getChildText("Z");

        if (x != null && y != null && z != null) {
            point.x = Double.parseDouble(x);
            point.y = Double.parseDouble(y);
            point.z = Double.parseDouble(z);
            point.scale(scale);
        }
    }

    /**
     * Converts a <code>XMLGregorianCalendar</code> object to a <code>Date</code> object.
     */
    public static Date toDate(XMLGregorianCalendar xmlCal)
    {
        // A null calendar maps to a null Date.
        if (xmlCal == null) return null;
        return xmlCal.toGregorianCalendar().getTime();
    }

    // Rethrows the given throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The caller's T is inferred as RuntimeException, so the compiler demands no throws clause
        // while the original throwable is rethrown; the RuntimeException return type lets callers
        // write "throw sneakyThrow(t)".
        throw (T) thrown;
    }

    private static final Logger logger = LoggerFactory.getLogger(BCFImporter.class);
}
