package com.renlerex.bcf.live;

import com.renlerex.bcf.live.datamodel.data.Topic;
import com.renlerex.smc.api.SMC;
import com.renlerex.smc.api.communication.Slide;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

/**
 * The cache containing {guid,slide} pairs to be used everywhere within the BCF Live Client.
 */
@SuppressFBWarnings(value = "PMB_POSSIBLE_MEMORY_BLOAT", justification = "The CACHE will be cleared directly")
public final class TopicGuidToSlideCache
{
    /**
     * Maps topic GUIDs to Renlerex slides.
     */
    public static final Map<String, Slide> CACHE = new ConcurrentHashMap<>();


    private TopicGuidToSlideCache()
    {
        // Hiding implicit constructor.
    }


    /**
     * Fills the cache with the exported slides of the given topics.
     * @param topics the list of topics.
     */
    public static void fillWithExportedSlides(Collection<Topic> topics)
    {
        // Every topic GUID must parse as a UUID; a malformed one throws IllegalArgumentException
        // here, outside the try. Duplicate GUIDs collapse into one.
        Set<UUID> guids =
            topics.stream().map(Topic::getGuid).map(UUID::fromString).collect(Collectors.toSet());
        Map<UUID, Slide> topicsToSlides = new HashMap<>();

        try
        {
            // On any failure the map stays empty and the cache is left unchanged.
            topicsToSlides = SMC.getBCF().getExportedSlides(guids);
        }
        catch (Exception ignored)
        {
            // If the SMC API call fails, just ignore and continue.
        }

        for (Map.Entry<UUID, Slide> entry : topicsToSlides.entrySet())
        {
            // Keys use UUID.toString(), which is lowercase hex, so lookups must use that form.
            // Existing entries are overwritten, never removed here.
            CACHE.put(entry.getKey().toString(), entry.getValue());
        }
    }
}
