/*
 * Static helpers for JSON:API resources from the client model. They check BIM360 item names,
 * follow an item's tip relationship to the matching included version resource, and turn its
 * storage URN into a bucket key and object id. They also parse timestamp strings and read version
 * labels. The lookup chain returns null at the first step that finds nothing, so callers must
 * handle a null result.
 */
package com.renlerex.saf.plugins.bim360plugin;

import com.evrinex.client.model.BIM360AttributesExtensionObject;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemRelationships;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.VersionRelationships;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public final class BIM360ResourceUtils
{
    /**
     * Characters that must not be included in the name of a BIM360 item.
     */
    private static final Pattern invalidNamePattern =
        Pattern.compile("[<>:\\\\/|?*`\n\r\t\0\f\u00a2\u2122$\u00ae]");

    private BIM360ResourceUtils()
    {
    }

    /**
     * True when the name is empty, longer than 255 characters, or holds even one character from
     * the forbidden set, since find() succeeds on a match anywhere in the string.
     */
    public static boolean isInvalidItemName(String name)
    {
        int len = name.length();
        return (len < 1 || len > 255 || invalidNamePattern.matcher(name).find());
    }

    public static Optional<String> getTipId(JsonApiResource itemData)
    {
        // If the relationships are null or of another type, the instanceof test fails and the
        // result is empty; a null tip id also gives an empty result.
        if (itemData.getRelationships() instanceof ItemRelationships relationships) {
            return Optional.ofNullable(relationships.getTip().getData().getId());
        }
        return Optional.empty();
    }

    private static Stream<JsonApiResource> filterResourcesById(String id,
        Collection<JsonApiResource> resources)
    {
        // Resources without an id are skipped, so equals is never called on null; a null id
        // argument matches nothing.
        return resources.stream()
                .filter(s -> (s.getId() != null) &&
                             s.getId().equals(id));
    }

    public static List<JsonApiResource> getMatchingResources(String id,
        Collection<JsonApiResource> resources)
    {
        // Stream.toList returns an unmodifiable list, which is empty when nothing matches.
        return filterResourcesById(id, resources).toList();
    }

    @Nullable
    public static BucketKeyAndObjectId getBucketKeyAndObjectId(Item item)
    {
        Optional<String> tipId = getTipId(item.getData());
        if (tipId.isEmpty()) {
            return null;
        }
        // Only the first included resource with the tip id is used; any later duplicates are
        // ignored.
        JsonApiResource resource = filterResourcesById(tipId.get(), item.getIncluded())
                .findFirst()
                .orElse(null);
        if (resource != null && resource.getRelationships() instanceof VersionRelationships relationships) {
            return getBucketKeyAndStorageIdfromPath(relationships.getStorage().getData().getId());
        }
        return null;
    }

    public static BucketKeyAndObjectId getBucketKeyAndStorageIdfromPath(String path)
    {
        BucketKeyAndObjectId filePath = null;
        // Needs "urn:", four word characters, any one character, then "objects:". For
        // "urn:abcd.objects:os.store:bkt/a.rvt", greedy matching gives group 2 "bkt" and group 3
        // "a.rvt". If the path holds several slashes, group 3 is only the text after the last one.
        // A string that does not match gives null.
        Pattern pattern = Pattern.compile("urn:\\w{4}.objects:(.*):(.*)/(.*)");
        Matcher matcher = pattern.matcher(path);
        if (matcher.matches()) {
            filePath = new BucketKeyAndObjectId(matcher.group(2), matcher.group(3));
        }
        return filePath;
    }

    public static long parseBIM360Date(String date)
    {
        // Needs exactly seven fraction digits and a zone such as 'Z'; any other shape throws
        // DateTimeParseException. toEpochMilli drops digits finer than a millisecond.
        DateTimeFormatter formatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSX");
        return Instant.from(formatter.parse(date)).toEpochMilli();
    }

    /**
     * Returns the version number belonging to the given resources if they contain one in their
     * attributes, or <code>null</code> otherwise.
     */
    @Nullable
    public static Integer getVersion(Iterable<JsonApiResource> resources)
    {
        // Stops at the first resource whose attributes are present, even if its version number is
        // null; later resources are never examined.
        for (JsonApiResource resource : resources) {
            JsonApiAttributes attributes = resource.getAttributes();
            if (attributes != null) {
                return attributes.getVersionNumber();
            }
        }
        return null;
    }

    /**
     * Returns a displayable version for the given resources if they contain one in their
     * attributes, or <code>null</code> otherwise.
     */
    @Nullable
    public static String getDisplayableVersion(Iterable<JsonApiResource> resources)
    {
        for (JsonApiResource resource : resources) {
            JsonApiAttributes attributes = resource.getAttributes();
            if (attributes != null) {
                return describeVersion(attributes);
            }
        }
        return null;
    }

    /**
     * Returns the revision display label from the given attributes if it exists, or the
     * string-encoded {@linkplain JsonApiAttributes#getVersionNumber() version number}
     * otherwise.
     *
     * @param attributes the attributes to check
     */
    private static String describeVersion(JsonApiAttributes attributes)
    {
        // The label is used only when the extension is a BIM360AttributesExtensionObject and the
        // label is not null; otherwise the version number is written out as text.
        if (attributes.getExtension() instanceof BIM360AttributesExtensionObject true_ext) {
            String revisionDisplayLabel = true_ext.getData().getRevisionDisplayLabel();
            if (revisionDisplayLabel != null) {
                return revisionDisplayLabel;
            }
        }
        return attributes.getVersionNumber().toString();
    }
}
