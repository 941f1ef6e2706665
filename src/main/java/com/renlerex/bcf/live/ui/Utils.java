/*
 * Static helpers for the BCF live UI: feature-flag checks, Swing setup, image scaling and PNG
 * conversion, user-name abbreviations, and the mapping between BCF topics and SMC slides. The
 * mapping runs from collectCacheForTopicSlideRelation through cacheSlideRelations and the two
 * per-item cache methods, which fill TopicGuidToSlideCache and BLCCache; getRenlerexSlide,
 * getRenlerexViewpoint and getRenlerexComment then read those caches back. Slide icons are held in
 * the static slideIconCache until one of the clear methods is called. isOrphan and
 * resolveSlideIcon both judge a slide against the checking results that SMC holds at the time of
 * the call.
 */
package com.renlerex.bcf.live.ui;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.live.BLCCache;
import com.renlerex.bcf.live.BLCUtils;
import com.renlerex.bcf.live.TopicGuidToSlideCache;
import com.renlerex.bcf.live.autodesk.RenlerexIssuesFolderException;
import com.renlerex.bcf.live.connection.BCFAPIConnectorAccessor;
import com.renlerex.bcf.live.datamodel.data.Comment;
import com.renlerex.bcf.live.datamodel.data.Extensions;
import com.renlerex.bcf.live.datamodel.data.Snapshot;
import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.bcf.live.datamodel.data.Viewpoint;
import com.renlerex.bcf.live.datamodel.mapper.ViewpointMapper;
import com.renlerex.bcf.live.datasync.ProjectExtensions;
import com.renlerex.bcf.live.settings.AutomaticSynchronization;
import com.renlerex.bcf.live.view.BCFLiveView;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.api.checking.Checking;
import com.renlerex.smc.api.checking.CheckingNode;
import com.renlerex.smc.api.checking.Result;
import com.renlerex.smc.api.checking.ResultCategory;
import com.renlerex.smc.api.checking.Rule;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.model.Component;
import com.renlerex.smc.api.model.Model;
import com.renlerex.smc.api.threed.CameraState;
import com.renlerex.smc.api.util.Pair;
import com.renlerex.smc.api.visualization.Visualization;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodHandles;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Final class with a private constructor, so it is used only through its static members.
 */
public final class Utils
{
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /**
     * Values are wrapped in Optional because ConcurrentHashMap cannot hold null; an empty Optional
     * records that a slide has no icon, so that lookup is not repeated on the next call.
     */
    private static Map<Slide, Optional<Icon>> slideIconCache = new ConcurrentHashMap<>();

    private Utils()
    {
    }

    /**
     * True as soon as any one of the four BCF API features is licensed.
     */
    public static boolean isBCFEnabled()
    {
        return SMC.hasFeature("BCF_API_CHECKPOINT") ||
                SMC.hasFeature("BCF_API_BIM_PLUS") ||
                SMC.hasFeature("BCF_API_OCP") ||
                SMC.hasFeature("BCF_API");
    }

    /**
     * Needs both a BCF feature and the checking-results edit feature.
     */
    public static boolean isBCFAndCheckingResultsEditEnabled()
    {
        return isBCFEnabled() && SMC.hasFeature("CHECKING_RESULTS_EDIT");
    }

    @SuppressFBWarnings("OCP_OVERLY_CONCRETE_PARAMETER")
    public static Color getColor(final String attributeName)
    {
        Color result = UIManager.getColor(attributeName);
        // A missing UIManager key falls back to red and logs a warning, so callers never get null.
        if (result == null)
        {
            logger.warn("UIManager doesn't contain \"{}\"-key for the color so RED color is used instead.", attributeName);
            return Color.RED;
        }
        return result;
    }

    /**
     * The table loses its own border and is placed in an AlternateRowViewPort that becomes the
     * pane's viewport; the pane gets a one-pixel line border in the themed border color.
     */
    public static JScrollPane createScrollPane(final JTable table)
    {
        table.setBorder(null);
        final AlternateRowViewPort viewPort = new AlternateRowViewPort(table);
        final JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewport(viewPort);
        scrollPane.setBorder(BorderFactory.createLineBorder(getColor("JScrollPane.border.color")));
        return scrollPane;
    }

    /**
     * Reduces a user name to a short label; a null name passes every check below unchanged and
     * null is returned.
     */
    @SuppressFBWarnings(value = "DM_CONVERT_CASE", justification = "username does not require localization")
    public static String createAbbreviation(final String nameString)
    {
        String username = nameString;
        if (nameString != null)
        {
            username = username.trim();
        }

        final int maxLength = 10;
        String result;
        StringBuilder abbreviation;
        abbreviation = new StringBuilder();

        char tempChar = '@';

        // When the name holds '@', only the text before it is kept; a name starting with '@' loses
        // just that first character instead.
        if (StringUtils.contains(username, tempChar))
        {
            if (!StringUtils.startsWith(username, String.valueOf(tempChar)))
            {
                username = username.substring(0, username.indexOf(tempChar));
            } else
            {
                username = username.substring(1);
            }
        }
        // A name that starts with a separator, or has no space, '-', '.' or '_', is used whole;
        // for example "administrator1" (14 characters) becomes "administra..." after the length
        // cap.
        if (StringUtils.startsWithAny(username, new String[]{"-", ".", "_"}) || !StringUtils.containsAny(username, " -._"))
        {
            result = username;
        } else
        {
            // StringUtils.split treats each character as a separator and drops empty tokens, so
            // "alpha..beta-gamma" yields three parts and the abbreviation "ABG".
            final String[] nameArray = StringUtils.split(username, " -._");
            for (final String namePart : nameArray)
            {
                abbreviation.append(namePart.substring(0, 1).toUpperCase());
            }
            result = abbreviation.toString();
        }
        // Caps any result, word or initials, at 10 characters plus "...", so more than 10 name
        // parts are cut as well.
        if (result != null && result.length() > maxLength)
        {
            result = result.substring(0, maxLength) + "...";
        }

        return result;
    }

    /**
     * Derives a stable color from the string's hash, so the same name always gets the same color;
     * null or blank gives black.
     */
    public static Color getColorForString(final String str)
    {
        Color result;
        if (str == null || str.isBlank())
        {
            result = Color.BLACK;
        } else
        {
            // Only the low 24 bits of the hash are kept and printed as six hex digits, e.g. "a"
            // has hash 97, giving "#000061".
            result = Color.decode(String.format("#%06X", (0xFFFFFF & str.hashCode())));
        }
        return result;
    }

    /**
     * Scales the image so it covers the target box, then cuts out the centered target-sized area;
     * null input gives null.
     */
    @Nullable
    public static BufferedImage cropImageToTargetDimension(int targetWidth, int targetHeight, BufferedImage image)
    {
        if (image == null)
        {
            return null;
        }

        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();

        // Each scale is the ratio of source to target size; the smaller ratio decides the scaling,
        // so one side fits exactly and the other overflows.
        float xScale = (float) imageWidth / targetWidth;
        float yScale = (float) imageHeight / targetHeight;

        // Example: a 400x200 image into 100x100 gives xScale 4 and yScale 2, so it is drawn at
        // 200x100 and the width overflows.
        int drawWidth = xScale > yScale ? Math.round(imageWidth / yScale) : targetWidth;
        int drawHeight = xScale > yScale ? targetHeight : Math.round(imageHeight / xScale);

        BufferedImage resized = new BufferedImage(drawWidth, drawHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics2D = resized.createGraphics();
        graphics2D.drawImage(image, 0, 0, drawWidth, drawHeight, null);
        graphics2D.dispose();
        // The source image is flushed after drawing, so callers should not expect its cached
        // resources to still be loaded.
        image.flush();

        // Continuing the example, the subimage starts at x = 100 - 50 = 50, y = 50 - 50 = 0, and
        // is 100x100, the horizontal center.
        return resized.getSubimage(
                drawWidth / 2 - targetWidth / 2,
                drawHeight / 2 - targetHeight / 2,
                targetWidth,
                targetHeight);
    }

    /**
     * Null bytes, unreadable bytes and formats that ImageIO has no reader for all give an empty
     * Optional; only the IOException case is logged.
     */
    public static Optional<BufferedImage> convertBytesToImage(byte[] bytes)
    {
        if (bytes != null)
        {
            try (ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes))
            {
                return Optional.ofNullable(ImageIO.read(inputStream));
            } catch (IOException e1)
            {
                logger.error("Failed to read image bytes", e1);
            }
        }
        return Optional.empty();
    }

    /**
     * Encodes the image as PNG in memory; null input or a write failure gives an empty Optional.
     */
    public static Optional<byte[]> convertImageToPngBytes(RenderedImage image)
    {
        if (image != null)
        {
            try (ByteArrayOutputStream bytesOutputStream = new ByteArrayOutputStream();
                    ImageOutputStream iOutStream = ImageIO.createImageOutputStream(bytesOutputStream))
            {
                // Writing goes through an ImageOutputStream wrapped around the byte stream, and
                // the bytes are read from the outer stream once the write returns.
                ImageIO.write(image, "png", iOutStream);
                return Optional.of(bytesOutputStream.toByteArray());
            } catch (IOException e)
            {
                logger.error("Failed to convert image to PNG byte array", e);
            }
        }
        return Optional.empty();
    }

    /**
     * Reads the default project's extensions from the BCF connector; with no default server, no
     * extensions or any exception, a fresh empty Extensions is returned instead.
     */
    public static Extensions getExtensionsFromDefaultProject()
    {
        // The returned instance is discarded; the call is made only for whatever getInstance does
        // before the static getters below are used.
        BCFLiveView.getInstance();
        try
        {
            BCFServer defaultServer = BCFLiveView.getDefaultServer();
            if (defaultServer != null)
            {
                Optional<Extensions> extensionOptional = BCFAPIConnectorAccessor.getConnector()
                        .getProjectExtensions(BCFLiveView.getDefaultProject().getProjectId());
                if (extensionOptional.isPresent())
                {
                    return extensionOptional.get();
                }
            }
        } catch (Exception ex)
        {
            // Any exception, not only an authentication failure, is logged under this message.
            logger.warn("Authentication Failed.", ex);
        }

        return new Extensions();
    }

    /**
     * Adds a new viewpoint built from the image and camera state to the topic selected in the
     * issues table; without a selection nothing happens.
     */
    public static void addViewPoint(RenderedImage image, @Nullable CameraState cameraState, @Nullable Visualization visualization)
    {
        IssuesTable issuesTable = IssuesTable.getInstance();
        Optional<Topic> issueOptional = issuesTable.getSelectedIssue();
        if (issueOptional.isPresent())
        {
            // The comment being edited is committed first, so typed text is saved before the
            // viewpoint list is replaced below.
            CommentsPanel.getInstance().commitEditedComment();

            ViewpointSelectionControlPanel panel = ViewpointSelectionControlPanel.getInstance();
            Topic selectedIssue = issueOptional.get();

            // The new index is one past the number of viewpoints the panel shows, so indices count
            // from 1.
            int index = panel.getLabelAndViewpoint().size() + 1;
            Viewpoint viewPoint = getViewpoint(image, cameraState, visualization);
            viewPoint.setIndex(index);
            selectedIssue.addViewPoint(viewPoint);
            // The topic's file references are updated from the visualization before the change is
            // forwarded, so the forwarded state includes them.
            TopicUtils.updateFilesFromVisualization(selectedIssue, visualization);
            // Forward added Viewpoint to suitable list and if necessary to Renlerex
            ViewpointUtils.forwardChangesToRenlerex(selectedIssue,
                    new ViewpointUtils.ViewpointDiff(ViewpointUtils.ViewpointStatus.NEW, viewPoint));

            // The panel is reloaded from the topic's list and the last entry, the one just added,
            // is selected; the table row is then refreshed.
            List<Viewpoint> viewpoints = selectedIssue.getViewpoints();
            panel.setViewpoints(viewpoints, false, false);
            int newIndex = viewpoints.size() - 1;
            panel.setSelectedIndex(newIndex, false);
            issuesTable.updateSelectedTableRow();
        }
    }

    /**
     * Builds an SMC viewpoint from camera state and visualization, maps it to the BCF model, sets
     * the aspect ratio from the image and attaches a PNG snapshot.
     */
    @VisibleForTesting
    public static Viewpoint getViewpoint(RenderedImage image, CameraState cameraState, Visualization visualization)
    {
        com.renlerex.smc.api.communication.Viewpoint newViewpoint = com.renlerex.smc.api.communication.Viewpoint.create();
        newViewpoint.setCameraState(cameraState);
        newViewpoint.setVisualization(visualization);

        Viewpoint viewPoint = ViewpointMapper.toBcf(newViewpoint);
        viewPoint.setAspectRatioFromImage(image);
        // If PNG encoding fails the viewpoint is still returned, only without a snapshot.
        convertImageToPngBytes(image).ifPresent(byteArray -> viewPoint
                .setSnapshot(new Snapshot(Snapshot.SnapshotType.PNG, byteArray)));
        return viewPoint;
    }

    /**
     * Compares the given extensions with the installed project extensions; false if no extensions
     * are installed.
     */
    public static boolean isProjectExtensionsEquals(Extensions projectExtensions)
    {
        ProjectExtensions installedProjectExtensions = ProjectExtensions.getInstance();
        Extensions renlerexExtensions = installedProjectExtensions.getExtensions();
        // Each of the six lists is compared ignoring order and the chain stops at the first
        // difference.
        return (renlerexExtensions != null
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getUsers(), renlerexExtensions.getUsers())
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getTopicType(), renlerexExtensions.getTopicType())
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getTopicStatus(), renlerexExtensions.getTopicStatus())
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getTopicLabel(), renlerexExtensions.getTopicLabel())
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getStage(), renlerexExtensions.getStage())
                && BLCUtils.equalsIgnoringOrder(projectExtensions.getPriority(), renlerexExtensions.getPriority()));
    }

    /**
     * Finds all {@link Slide}s reachable from the given ruleset, including component slides of
     * its results.
     *
     * @param ruleset ruleset to search
     * @return set of slides
     */
    public static Set<Slide> getAllSlides(Ruleset ruleset)
    {
        Set<Slide> slides = new HashSet<>();
        ruleset.getChildren().forEach(node -> collectSlidesFromNode(node, slides));
        return slides;
    }

    /**
     * Recursive step of getAllSlides: rulesets descend into their children, rules collect their
     * slides, and other node types add nothing.
     */
    @SuppressFBWarnings(value = "ITC_INHERITANCE_TYPE_CHECKING", justification = "The checks for instanceof are good enough here.")
    private static void collectSlidesFromNode(CheckingNode node, Set<Slide> slides)
    {
        if (node instanceof Ruleset)
        {
            ((Ruleset) node).getChildren().forEach(n -> collectSlidesFromNode(n, slides));
        } else if (node instanceof Rule)
        {
            collectSlidesFromRule((Rule) node, slides);
        }
    }

    /**
     * Adds the slide of each result of the rule, the per-component slides of each result and each
     * category slide, then descends into the rule's children; the set removes duplicates.
     */
    private static void collectSlidesFromRule(Rule rule, Set<Slide> slides)
    {
        Checking checking = SMC.getChecking();
        checking.getResults(rule)
                .forEach(result ->
                         {
                             result.getSlide().ifPresent(slides::add);
                             slides.addAll(result.getComponentSlides().values());
                         });
        checking.getCategories(rule)
                .forEach(category -> category.getSlide().ifPresent(slides::add));
        rule.getChildren().forEach(n -> collectSlidesFromNode(n, slides));
    }

    /**
     * Links exported topics to SMC slides in two passes: exported slides matched by external ids,
     * then slides stored on the central server matched by unique ids.
     */
    @SuppressFBWarnings(value = "PRMC_POSSIBLY_REDUNDANT_METHOD_CALLS", justification = "idToTopicMap is modified before using it again.")
    public static void collectCacheForTopicSlideRelation(List<Topic> exportTopics)
    {
        BLCCache cache = BLCCache.getInstance();
        Map<UUID, Topic> idToTopicMap = new HashMap<>();
        // UUID.fromString throws for a topic GUID that is not a valid UUID, which aborts the whole
        // method.
        exportTopics.forEach(topic -> idToTopicMap.put(UUID.fromString(topic.getGuid()), topic));
        // Fills TopicGuidToSlideCache from the topics before the two passes below add their
        // matches to it.
        TopicGuidToSlideCache.fillWithExportedSlides(exportTopics);

        Map<UUID, Slide> exportedSlides = new HashMap<>();
        try
        {
            // A failure here leaves the empty map, so this pass caches nothing and every topic is
            // left for the second pass.
            exportedSlides = SMC.getBCF().getExportedSlides(idToTopicMap.keySet());
        } catch (Exception e)
        {
            // Ignored, the empty map is used instead
        }
        // This pass removes each matched topic from idToTopicMap, so the key set passed to
        // getSlides below holds only unmatched topics.
        cacheSlideRelations(cache, idToTopicMap, exportedSlides, true);

        Map<UUID, Slide> slidesDirectlyInCentralServer = new HashMap<>();
        try
        {
            // Runs only for topics left unmatched, so a topic found among exported slides is not
            // looked up again here.
            slidesDirectlyInCentralServer = SMC.getBCF().getSlides(idToTopicMap.keySet());
        } catch (Exception e)
        {
            // Ignored, the empty map is used instead
        }
        cacheSlideRelations(cache, idToTopicMap, slidesDirectlyInCentralServer, false);
    }

    /**
     * For each slide whose id matches a topic, caches the slide under the topic GUID and links the
     * slide's viewpoints and comments to the topic's by GUID.
     */
    private static void cacheSlideRelations(BLCCache cache,
            Map<UUID, Topic> idToTopicMap,
            Map<UUID, Slide> slidesById, boolean guidsAreExternal)
    {
        slidesById.forEach((slideId, slide) ->
        {
            Topic topic = idToTopicMap.get(slideId);
            if (topic != null && slide != null)
            {
                // The UUID key is stored as its string form, which is how getRenlerexSlide looks
                // it up later.
                TopicGuidToSlideCache.CACHE.put(slideId.toString(), slide);
                // Map original viewpoint guid
                Map<String, Viewpoint> viewpoints = new HashMap<>();
                // Viewpoints and comments are indexed by GUID; with duplicate GUIDs the last entry
                // wins.
                topic.getViewpoints().forEach(viewpoint -> viewpoints.put(viewpoint.getGuid(), viewpoint));
                // Map original comment guid
                Map<String, Comment> comments = new HashMap<>();
                topic.getComments().forEach(comment -> comments.put(comment.getGuid(), comment));

                slide.getViewpoints().forEach(slideViewpoint -> {
                    cacheViewpointRelation(cache, viewpoints, slideViewpoint, guidsAreExternal);
                    // Comments within the slide viewpoint
                    slideViewpoint.getComments().forEach(slideComment ->
                                                         {
                                                             cacheCommentRelation(cache, comments, slideComment, guidsAreExternal);
                                                         });
                });
                // Comments in the slide but do not belong to any viewpoint
                slide.getComments().forEach(slideComment ->
                               {
                                   cacheCommentRelation(cache, comments, slideComment, guidsAreExternal);
                               });

                // The topic is removed from the shared map so that a later pass does not match it
                // again.
                idToTopicMap.remove(slideId);
            }
        });
    }

    /**
     * With external GUIDs every external id of the slide viewpoint is tried, otherwise only its
     * unique id; each id that matches a topic viewpoint is cached pointing to the slide viewpoint.
     */
    private static void cacheViewpointRelation(BLCCache cache,
            Map<String, Viewpoint> originalViewpoints,
            com.renlerex.smc.api.communication.Viewpoint slideViewpoint,
            boolean guidsAreExternal)
    {
        Set<String> ids = guidsAreExternal ? slideViewpoint.getExternalIds().stream()
                .map(UUID::toString).collect(Collectors.toSet()) : Set.of(slideViewpoint.getUniqueId());
        for (String id : ids)
        {
            Viewpoint matchingViewpoint = originalViewpoints.get(id);
            if (matchingViewpoint != null)
            {
                cache.put(id, slideViewpoint);
            }
        }
    }

    /**
     * Same matching as for viewpoints, but for comments: each matching id is cached pointing to
     * the slide comment.
     */
    private static void cacheCommentRelation(BLCCache cache,
            Map<String, Comment> originalComments,
            com.renlerex.smc.api.communication.Comment slideComment,
            boolean guidsAreExternal)
    {
        Set<String> ids = guidsAreExternal ? slideComment.getExternalIds().stream()
                .map(UUID::toString).collect(Collectors.toSet()) : Set.of(slideComment.getUniqueId());
        for (String id : ids)
        {
            Comment matchingComment = originalComments.get(id);
            if (matchingComment != null)
            {
                cache.put(id, slideComment);
            }
        }
    }

    /**
     * Collects the components tied to the slide: its own components, those of its checking result,
     * those of every result in its category and the component of its result-component pair.
     */
    public static Set<Component> getComponentsFromSlide(Slide slide)
    {
        Set<Component> originalComponents = slide.getComponents();
        // The additions go into the set returned by slide.getComponents(), and that same set is
        // returned.
        slide.getCheckingResult().ifPresent(result -> originalComponents.addAll(result.getInvolvedComponents()));
        slide
                .getResultCategory()
                .ifPresent(category -> originalComponents.addAll(category
                        .getAllResults()
                        .stream()
                        .flatMap(result -> result.getInvolvedComponents().stream())
                        .collect(Collectors.toSet())));
        slide
                .getResultAndComponent()
                .ifPresent(pair -> originalComponents.add(pair.getSecond()));
        return originalComponents;
    }

    /**
     * Looks the GUID up in BLCCache; only an SMC viewpoint counts, so a missing entry or one of
     * another type gives empty.
     */
    public static Optional<com.renlerex.smc.api.communication.Viewpoint> getRenlerexViewpoint(String topicGuid)
    {
        if (topicGuid != null)
        {
            Object viewpoint = BLCCache.getInstance().get(topicGuid);
            if (viewpoint instanceof com.renlerex.smc.api.communication.Viewpoint)
            {
                return Optional.of((com.renlerex.smc.api.communication.Viewpoint) viewpoint);
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the cached slide for the GUID unless the slide is an orphan, so orphaned slides
     * behave as if not cached.
     */
    public static Optional<Slide> getRenlerexSlide(String topicGuid)
    {
        if (topicGuid != null)
        {
            Slide slide = TopicGuidToSlideCache.CACHE.get(topicGuid);
            if (slide != null && !isOrphan(slide))
            {
                return Optional.of(slide);
            }
        }
        return Optional.empty();
    }

    public static Optional<Slide> getRenlerexSlideFromIssueTableSelection()
    {
        IssuesTable issuesTable = IssuesTable.getInstance();
        Optional<Topic> issueTableSelectedIssue = issuesTable.getSelectedIssue();
        if (issueTableSelectedIssue.isPresent())
        {
            return getRenlerexSlide(issueTableSelectedIssue.get().getGuid());
        }
        return Optional.empty();
    }

    /**
     * Same lookup as for viewpoints, accepting only an SMC comment.
     */
    public static Optional<com.renlerex.smc.api.communication.Comment> getRenlerexComment(String commentGuid)
    {
        if (commentGuid != null)
        {
            Object comment = BLCCache.getInstance().get(commentGuid);
            if (comment instanceof com.renlerex.smc.api.communication.Comment)
            {
                return Optional.of((com.renlerex.smc.api.communication.Comment) comment);
            }
        }
        return Optional.empty();
    }

    /**
     * Marks the topic as changed locally: not synchronized, ready to export only when automatic
     * synchronization is on and the topic is valid, and modified now.
     */
    public static void setTopicSyncStatusAndDate(Topic topic)
    {
        topic.setSyncStatus(false);
        topic.setReadyToExport(SMC.getSettings().getSetting(AutomaticSynchronization.class).getValue()
                && Topic.isValid(topic));
        topic.setModifiedDateByRenlerex(new Date());
    }

    /**
     * Removes every cached icon, so each slide's icon is computed again on next use.
     */
    public static void clearSlideIconCache()
    {
        slideIconCache.clear();
    }

    /**
     * Drops only the given slide's icon, forcing it to be computed again on next use.
     */
    public static void clearSlideIconCache(Slide slideToRemove)
    {
        slideIconCache.remove(slideToRemove);
    }

    public static Icon getIconForSlide(Slide slide)
    {
        // The icon, or its absence, is computed once per slide and served from the cache after
        // that; absence becomes null for the caller.
        return slideIconCache.computeIfAbsent(slide, s -> Optional.ofNullable(resolveSlideIcon(s))).orElse(null);
    }

    /**
     * A slide linked to a current checking result gets the checking icon, which wins over the
     * presentation icon; with neither, there is no icon.
     */
    @Nullable
    private static Icon resolveSlideIcon(Slide slide)
    {
        Collection<Result> results = SMC.getChecking().getResults();

        // Only results present in the current checking tree count, so a slide whose result was
        // removed is not given the checking icon.
        if (slide.getCheckingResult().isPresent() && results.contains(slide.getCheckingResult().get()))
        {
            return Theme.CHECKING_SIDE_ICON;
        }
        if (slide.getResultCategory().isPresent() && slide.getResultCategory().get().getAllResults().stream()
                .anyMatch(results::contains))
        {
            return Theme.CHECKING_SIDE_ICON;
        }
        if (slide.getResultAndComponent().isPresent() && results.contains(slide.getResultAndComponent().get().getFirst()))
        {
            return Theme.CHECKING_SIDE_ICON;
        }

        if (!slide.getPresentations().isEmpty())
        {
            return Theme.PRESENTATION_SLIDE_ICON;
        }

        return null;
    }

    /**
     * A slide is an orphan issue if the following are true: 1) it does not belong to any
     * presentation 2) it does not have any connection to a checking result present in the current
     * checking tree.
     *
     * @param slide a slide to check
     * @return true if slide is orphan, otherwise false
     */
    public static boolean isOrphan(Slide slide)
    {
        // Membership in any presentation is checked first and alone keeps the slide from being an
        // orphan.
        if (!slide.getPresentations().isEmpty())
        {
            return false;
        }
        // The three checks mirror resolveSlideIcon: direct result, any result of the category, or
        // the result of the result-component pair.
        Collection<Result> results = SMC.getChecking().getResults();
        if (slide.getCheckingResult().isPresent() && results.contains(slide.getCheckingResult().get()))
        {
            return false;
        }
        if (slide.getResultCategory().isPresent() && slide.getResultCategory().get().getAllResults().stream()
                .anyMatch(results::contains))
        {
            return false;
        }
        if (slide.getResultAndComponent().isPresent() && results.contains(slide.getResultAndComponent().get().getFirst()))
        {
            return false;
        }
        return true;
    }

    /**
     * Two components are equal when they are the same object, or by IFC GUID when both have one,
     * otherwise by authoring tool id when both have one.
     */
    public static boolean componentsEquals(com.renlerex.bcf.live.datamodel.data.Component c1,
            com.renlerex.bcf.live.datamodel.data.Component c2)
    {
        if (c1 == c2)
        {
            return true;
        }
        // A null second component is unequal; two nulls have already returned true above.
        if (c2 == null)
        {
            return false;
        }
        String ifcGuid1 = c1.getIfcGuid();
        String ifcGuid2 = c2.getIfcGuid();
        // When both IFC GUIDs exist, their comparison is final and the authoring tool ids are not
        // consulted.
        if (ifcGuid1 != null && ifcGuid2 != null)
        {
            return ifcGuid1.equals(ifcGuid2);
        }
        String originating1 = c1.getAuthoringToolId();
        String originating2 = c2.getAuthoringToolId();
        if (originating1 != null && originating2 != null)
        {
            return originating1.equals(originating2);
        }
        // Distinct components lacking a shared kind of id are treated as unequal.
        return false;
    }

    /**
     * Each model appears once, even when many visible components belong to it.
     */
    public static Collection<Model> getModels(Visualization visualization)
    {
        return visualization.getVisibleComponents().stream().map(Component::getModel).collect(Collectors.toSet());
    }

    /**
     * Collect error descriptions from exceptions and returns them in a sorted, unique text block.
     *
     * @param errors error collection
     * @return the texts for each exception collected
     */
    public static String createSyncExceptionsText(Collection<? extends Throwable> errors)
    {
        // Example: messages "b", "a", "b" and a blank one give "a" and "b" separated by a blank
        // line.
        return errors.stream()
                .map(Utils::getErrorMessage)
                .filter(s -> s != null && !s.isBlank())
                // Sorting keeps the description the same when the same errors occur.
                .distinct()
                .sorted()
                .collect(Collectors.joining("\n\n"));
    }

    /**
     * Uses the localized message and falls back to the plain message when the localized one is
     * null or blank.
     */
    private static String getErrorMessage(Throwable t)
    {
        if (t instanceof RenlerexIssuesFolderException)
        {
            return ((RenlerexIssuesFolderException) t).getLocalizedMessage();
        }
        String localizedMessage = t.getLocalizedMessage();
        if (localizedMessage == null || localizedMessage.isBlank())
        {
            localizedMessage = t.getMessage();
        }
        return localizedMessage;
    }

    /**
     * Sets the provided button as default button of the provided root pane
     *
     * @param rootPane root pane
     * @param button   button which should be default button
     */
    public static void setAsDefaultButton(JRootPane rootPane, JButton button)
    {
        // Both arguments must be present; otherwise nothing changes and only a debug message is
        // logged.
        if (rootPane != null && button != null)
        {
            button.setDefaultCapable(true);
            rootPane.setDefaultButton(button);
        } else
        {
            if (rootPane == null)
            {
                logger.debug("RootPane must not be null");
            } else
            {
                logger.debug("Button must not be null");
            }
        }
    }

    /**
     * Let this component (JComponent) forward mouse wheel events up to a parent JScrollPane. Meant
     * to be used with non-JScrollPane, which does not allow scroll event bubbling otherwise.
     */
    public static void addConditionalMouseWheelForwarding(final JComponent component)
    {
        // Adds at most one forwarder per component, so calling this again has no effect.
        final MouseWheelListener[] wheelListeners = component.getMouseWheelListeners();
        for (final MouseWheelListener listener : wheelListeners)
        {
            if (listener instanceof MouseWheelForwarder)
            {
                return;
            }
        }
        component.addMouseWheelListener(new MouseWheelForwarder(component));
    }

    /**
     * Listener forwarding mouse wheel scroll events as if they occurred on the innermost of nested
     * scroll panes when nested as well as forwarding to parent scroll panes only when they are
     * fully scrolled in the specified scroll direction.
     *
     * <p>May forward mouse wheel events up to parent scroll pane in case of nested scroll panes,
     * which is critical when embedding text panels to the innermost scroll pane.
     */
    private static class MouseWheelForwarder implements MouseWheelListener
    {
        /**
         * Component whose wheel events this listener handles; it may itself be a scroll pane.
         */
        private final JComponent component;

        MouseWheelForwarder(final JComponent component)
        {
            this.component = component;
        }

        /**
         * Sends the event to the outermost visible scroll pane when the nearest one cannot scroll
         * further in that direction, otherwise to the nearest one.
         */
        @Override
        public void mouseWheelMoved(final MouseWheelEvent e)
        {
            // Search for parent scroll pane (if any)
            final JScrollPane startScrollPane = component instanceof JScrollPane
                    ? (JScrollPane) component
                    : (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, component);
            if (startScrollPane == null)
            {
                return;
            }

            // Search for most outer visible scroll pane (the scroll pane might be nested)
            JScrollPane outerScrollPane = startScrollPane;
            while (true)
            {
                // Climbs from the current pane's parent, so the search starts above it and does
                // not find the same pane again.
                final JScrollPane scrollPaneParent = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, outerScrollPane
                        .getParent());
                // The climb stops at the first missing or invisible ancestor pane, so panes above
                // an invisible one are never reached.
                if (scrollPaneParent == null || !scrollPaneParent.isVisible())
                {
                    break;
                }
                outerScrollPane = scrollPaneParent;
            }
            // True when no visible outer pane exists, in which case there is nowhere to forward
            // to.
            final boolean single = outerScrollPane == startScrollPane;

            // Only forward mouse wheel scroll event if the inner scroll pane is max scrolled in the
            // wheel direction or if the inner scroll pane is not scrollable
            final JScrollBar verticalScrollBar = startScrollPane.getVerticalScrollBar();
            // Maximum equal to the visible amount means the content fits and the inner pane cannot
            // scroll at all.
            if (verticalScrollBar.getMaximum() == verticalScrollBar.getVisibleAmount())
            {
                if (!single)
                {
                    outerScrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(component, e, outerScrollPane));
                }
            } else
            {
                // Start scroll pane is scrollable
                final int value = verticalScrollBar.getValue();
                final int minimum = verticalScrollBar.getMinimum();
                // The largest reachable value is maximum minus visible amount; e.g. with maximum
                // 500 and visible 200 the bar stops at 300.
                final int maximum = verticalScrollBar.getMaximum() - verticalScrollBar.getVisibleAmount();

                final boolean atMin = value == minimum;
                final boolean atMax = value >= maximum;
                final boolean scrollUp = e.getWheelRotation() < 0;
                final boolean scrollDown = e.getWheelRotation() > 0;
                // In that example a value of 300 with a positive wheel rotation sends the event to
                // the outer pane; at value 0 an upward turn does the same.
                if ((atMin && scrollUp) || (atMax && scrollDown))
                {
                    // Forward event to parent scroll pane
                    if (!single)
                    {
                        outerScrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(component, e, outerScrollPane));
                    }
                } else
                {
                    // Forward event to inner scroll pane if different
                    if (startScrollPane != component)
                    {
                        startScrollPane.dispatchEvent(SwingUtilities.convertMouseEvent(component, e, startScrollPane));
                    }
                }
            }
        }
    }

    /**
     * Matches the server by substrings of its URL; a server with no URL is never matched.
     */
    static boolean isRenlerexServer(BCFServer server)
    {
        String url = server.getUrl();
        return url != null && (url.contains("renlerex.com") || url.contains("0.0.0.0"));
    }
}
