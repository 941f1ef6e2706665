/*
 * Turns a BCF 2.0 file into presentation slides. read binds a BCFObjectFactory to a presentation,
 * lets BCF2_0Agent parse the file into it, installs the resulting project extension, unbinds the
 * factory and returns the parsed objects. The first importSlides reads into a throwaway
 * presentation and moves its slides over. The second reads straight into the target, then prunes
 * slides and restores titles by GUID.
 */
package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.IProjectExtension;
import com.renlerex.bcf.interfaces.ITopic;
import com.renlerex.bcf.v2.BCF2_0Agent;
import com.renlerex.sae.greenox.IssueViewpoint;
import com.renlerex.sae.redox.Refers;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.util.extensions.ExtensionInterface;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads a BCF 2.0 zip into presentation slides, one slide per topic, through the BCF 2.0 agent.
 */
@ExtensionInterface
public final class BCFv2Importer
{
    private static final Logger logger = LoggerFactory.getLogger(BCFv2Importer.class);

    private final File bcfFile;

    public BCFv2Importer(File bcfFile)
    {
        this.bcfFile = bcfFile;
    }

    /**
     * Imports the topics of the file as new slides inserted at startIndex.
     *
     * @return true if any imported slide has a snapshot
     */
    public boolean importSlides(Presentation presentation, int startIndex)
    {
        Presentation imported = new Presentation(PresentationUtils.getPresentationsModel());
        read(imported);
        // Taken as an array before imported.delete(), so the slides stay at hand for the snapshot
        // check.
        Slide[] slides = imported.getCoreSlides().toArray(new Slide[0]);
        if (slides.length > 0) {
            // A negative startIndex is treated as 0; nothing is inserted when the file yields no
            // slides.
            presentation.insertSlides(slides, Math.max(startIndex, 0));
        }
        imported.delete();
        for (Slide slide : slides) {
            IssueViewpoint viewpoint = slide.getIssueViewpoint();
            if (viewpoint != null && viewpoint.getSnapshot() != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the presentation from the file: a topic with the GUID of a slide updates that slide, other
     * topics are added as slides.
     *
     * @param preserveTitles the updated slides keep their titles
     * @param keepExistingSlides slides whose topic is not in the file stay in the presentation
     */
    public void importSlides(Presentation presentation, boolean preserveTitles, boolean keepExistingSlides)
    {
        // Titles are saved before read, which can overwrite them on slides whose topic GUID
        // matches.
        Map<UUID, String> titles = new HashMap<>();
        for (Slide slide : presentation.getCoreSlides()) {
            titles.put(slide.getGuid(), slide.getCoordination().getTitle());
        }
        // Both sides are lowercased, so a topic GUID written in upper case still matches the
        // slide's UUID.
        Set<String> topicGuids = read(presentation).stream()
            .filter(ITopic.class::isInstance)
            .map(topic -> ((ITopic) topic).getGuid().toLowerCase())
            .collect(Collectors.toSet());
        // Walks a copy so that unrelating slides does not change the list being iterated.
        for (Slide slide : new ArrayList<>(presentation.getCoreSlides())) {
            if (!topicGuids.contains(slide.getGuid().toString().toLowerCase())) {
                if (!keepExistingSlides) {
                    presentation.unrelate(Refers.class, slide);
                }
            } else if (preserveTitles && titles.containsKey(slide.getGuid())) {
                slide.getCoordination().setTitle(titles.get(slide.getGuid()));
            }
        }
    }

    /**
     * Reads a JAXB element of the given class; null if it cannot be read.
     */
    public static Object unmarshal(InputStream stream, Class<?> type)
    {
        try {
            // Builds a new JAXBContext on every call; the stream is not closed here.
            return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(stream);
        } catch (JAXBException e) {
            logger.error("Cannot read {}", type.getSimpleName(), e);
            return null;
        }
    }

    private List<IBCFXMLReportable> read(Presentation presentation)
    {
        BCFObjectFactory factory = new BCFObjectFactory();
        factory.setPresentation(presentation);
        IProjectExtension root = factory.createProjectExtension(factory.createProject(), "");
        List<IBCFXMLReportable> results = new ArrayList<>();
        // results collects every reportable object the agent produces, and callers filter it for
        // topics.
        new BCF2_0Agent(BCFVersion.v2_0, factory).importBCF(bcfFile, root, results);
        presentation.setProject(factory.createProjectExtension(root));
        factory.setPresentation(null);
        return results;
    }
}
