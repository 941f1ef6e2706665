/*
 * Holds the constraint hashes listed in bundled predefined rule resources, so a hash can be
 * recognized as belonging to one of them. The static initializer fills the set once by parsing
 * each listed JSON resource as an array of cset hashes and collecting every non-empty constraint
 * hash. After that the set is only read, through containsHash.
 */
package com.renlerex.sae.greenox;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renlerex.ruleset.RulesHashCalculator;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class PredefinedResourceHashes
{
    private static final Logger logger = LoggerFactory.getLogger(PredefinedResourceHashes.class);

    private static final Set<String> hashes = new HashSet<>();
    /**
     * Each name is resolved under one fixed resource directory in the static block. Localized
     * files add their hashes to the same shared set.
     */
    private static final String[] resourceNames = {
            "model-health-consistency.json",
            "basic-information.json",
            "clash-clearance.json",
            // Localized versions
            "clash-clearance-de.json",
            "clash-clearance-fi.json",
            "clash-clearance-fr.json",
            "clash-clearance-ja.json"
    };
    static
    {
        for (String filename : resourceNames)
        {
            loadHashes("/com/renlerex/sae/greenox/predefinedhash/" + filename);
        }
    }

    private PredefinedResourceHashes()
    {
    }

    private static void loadHashes(String resourceName)
    {
        // A missing resource is skipped silently. Unreadable or malformed JSON is logged and
        // skipped, so one bad file does not stop the others from loading.
        try (InputStream inputStream = PredefinedResourceHashes.class.getResourceAsStream(resourceName))
        {
            if (inputStream == null)
            {
                return;
            }

            final ObjectMapper mapper = new ObjectMapper();
            final RulesHashCalculator.CsetHash[] csets =
                mapper.readValue(inputStream, RulesHashCalculator.CsetHash[].class);
            for (RulesHashCalculator.CsetHash cset : csets)
            {
                for (RulesHashCalculator.ConstraintHash hash : cset.constraintHashes())
                {
                    // Null entries and empty hash strings are not recorded.
                    if (hash != null && !hash.hash().isEmpty())
                    {
                        hashes.add(hash.hash());
                    }
                }
            }
        }
        catch (Exception e)
        {
            logger.warn("Could not read predefined resource: {}", resourceName, e);
        }
    }

    /**
     * Checks if the given hash is predefined hash.
     *
     * @param hash hash that is checked
     * @return true if the hash matches to a predefined resource
     */
    public static boolean containsHash(String hash)
    {
        // Gives false for any hash that was not loaded, including when no resource could be read.
        return hashes.contains(hash);
    }
}
