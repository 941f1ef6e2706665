/*
 * Static helpers for JSON:API resources of items and versions: they check item names, follow an
 * item's tip relationship to the matching included version and split that version's storage URN
 * into bucket key and object id, cut a file name out of a URN, turn timestamps into epoch
 * milliseconds, read version numbers or labels, and build request bodies that create an item with
 * its first version or add a version to an existing item. getBucketKeyAndObjectId chains getTipId,
 * streamResourcesById and getBucketKeyAndStorageIdfromPath, stopping with null at the first
 * missing link. The only shared state is the two compiled, immutable patterns.
 */
package com.evrinex.client;

import com.evrinex.client.model.BIM360AttributesExtensionObject;
import com.evrinex.client.model.BaseAttributesExtensionObject;
import com.evrinex.client.model.CreateItem;
import com.evrinex.client.model.CreateItemData;
import com.evrinex.client.model.CreateItemDataRelationships;
import com.evrinex.client.model.CreateItemDataRelationshipsTip;
import com.evrinex.client.model.CreateItemDataRelationshipsTipData;
import com.evrinex.client.model.CreateItemIncluded;
import com.evrinex.client.model.CreateItemRelationships;
import com.evrinex.client.model.CreateItemRelationshipsStorage;
import com.evrinex.client.model.CreateItemRelationshipsStorageData;
import com.evrinex.client.model.CreateStorageDataAttributes;
import com.evrinex.client.model.CreateStorageDataRelationshipsTarget;
import com.evrinex.client.model.CreateVersion;
import com.evrinex.client.model.CreateVersionData;
import com.evrinex.client.model.CreateVersionDataRelationships;
import com.evrinex.client.model.CreateVersionDataRelationshipsItem;
import com.evrinex.client.model.CreateVersionDataRelationshipsItemData;
import com.evrinex.client.model.Item;
import com.evrinex.client.model.ItemRelationships;
import com.evrinex.client.model.JsonApiAttributes;
import com.evrinex.client.model.JsonApiResource;
import com.evrinex.client.model.JsonApiVersionJsonapi;
import com.evrinex.client.model.StorageRelationshipsTargetData;
import com.evrinex.client.model.VersionRelationships;

import java.text.ParseException;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.annotation.Nullable;

public final class BIM360ResourceUtils {
    /**
     * Private so the class is used only through its static methods.
     */
    private BIM360ResourceUtils() {
    }

    /**
     * Used with matches(), so the whole string must fit; after "urn:" come exactly four word
     * characters and then any single character, because the dot is not escaped. The groups are
     * greedy: in "urn:abcd.objects:x.y:bkt/a.b.txt" group 1 is "x.y", group 2 is "bkt" (up to the
     * last slash) and group 3 is "a.b.txt".
     */
    private static final Pattern urnPattern = Pattern.compile("urn:\\w{4}.objects:(.*):(.*)/(.*)");
    // Characters that are not allowed in item names
    private static final Pattern invalidNamePattern = Pattern.compile("[<>:\\\\/|?*`\n\r\t\0\f¢™$®]");

    /**
     * Returns true for an empty name, for more than 255 UTF-16 chars, or when any forbidden
     * character appears anywhere, because find() scans rather than matches the whole name; "a/b"
     * and a 256-char name are both invalid. A null name throws NullPointerException.
     */
    public static boolean isInvalidItemName(String itemName) {
        int nameLength = itemName.length();
        return nameLength < 1 || nameLength > 255 || invalidNamePattern.matcher(itemName).find();
    }

    /**
     * Only ItemRelationships carry a tip; any other relationships type, or null relationships,
     * gives empty. The tip and its data are read without null checks, so empty comes back from
     * that path only when the tip id itself is null.
     */
    public static Optional<String> getTipId(JsonApiResource resource) {
        if (resource.getRelationships() instanceof ItemRelationships itemRelationships) {
            return Optional.ofNullable(itemRelationships.getTip().getData().getId());
        } else {
            return Optional.empty();
        }
    }

    private static Stream<JsonApiResource> streamResourcesById(String id, Collection<JsonApiResource> resources) {
        // Resources with a null id are skipped, and equals is called on the resource's id, so a
        // null id argument matches nothing.
        return resources.stream().filter(r -> r.getId() != null && r.getId().equals(id));
    }

    /**
     * Keeps the collection's iteration order and returns an unmodifiable list, empty when no id
     * matches.
     */
    public static List<JsonApiResource> getMatchingResources(String id, Collection<JsonApiResource> resources) {
        return streamResourcesById(id, resources).toList();
    }

    /**
     * Returns null when the item is null, has no tip id, has no included resource with that id, or
     * when that resource is not a version; only the first included match is used. Otherwise the
     * version's storage id is parsed as a URN, which also yields null if it does not fit
     * urnPattern.
     */
    @Nullable
    public static BucketAndStorageKeys getBucketKeyAndObjectId(Item item) {
        if (item == null) {
            return null;
        }
        Optional<String> tipId = getTipId(item.getData());
        if (tipId.isEmpty()) {
            return null;
        }
        String tip = tipId.get();
        JsonApiResource versionResource = streamResourcesById(tip, item.getIncluded()).findFirst().orElse(null);
        if (versionResource != null && versionResource.getRelationships() instanceof VersionRelationships versionRelationships) {
            return getBucketKeyAndStorageIdfromPath(versionRelationships.getStorage().getData().getId());
        } else {
            return null;
        }
    }

    /**
     * Group 2 becomes the bucket key and group 3 the storage id; a path that does not fit
     * urnPattern gives null, and a null path throws NullPointerException from matcher().
     */
    public static BucketAndStorageKeys getBucketKeyAndStorageIdfromPath(String storageLocationPath) {
        BucketAndStorageKeys result = null;
        Matcher urnPatternMatcher = urnPattern.matcher(storageLocationPath);
        if (urnPatternMatcher.matches()) {
            result = new BucketAndStorageKeys(urnPatternMatcher.group(2), urnPatternMatcher.group(3));
        }
        return result;
    }

    /**
     * Returns group 3 without its last extension: "a.b.txt" gives "a.b", a name with no dot is
     * returned whole, and ".hidden" gives "" since the dot is at index 0. Null, empty or
     * non-matching input also gives "".
     */
    public static String getFileNameFromUrn(String urn) {
        if (urn == null || urn.isEmpty()) {
            return "";
        }

        Matcher urnPatternMatcher = urnPattern.matcher(urn);
        if (urnPatternMatcher.matches()) {
            String fileName = urnPatternMatcher.group(3);
            int extensionIndex = fileName.lastIndexOf('.');
            if (extensionIndex != -1) {
                fileName = fileName.substring(0, extensionIndex);
            }
            return fileName;
        } else {
            return "";
        }
    }

    /**
     * Needs exactly seven fraction digits and a zone offset such as 'Z'. Anything else throws
     * ParseException. Digits below a millisecond are truncated.
     */
    public static long parseBIM360Date(String date) throws ParseException {
        try {
            // The formatter is built on every call; Instant.from needs the parsed offset to fix
            // the instant.
            return Instant.from(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSSSX").parse(date)).toEpochMilli();
        } catch (DateTimeParseException e) {
            // The ParseException message is the raw input and its offset is the position where
            // parsing failed.
            throw new ParseException(date, e.getErrorIndex());
        }
    }

    /**
     * Only the first resource with non-null attributes is read, and its version number is returned
     * even if that number is null; an empty iterable gives null.
     */
    @Nullable
    public static Integer getVersion(Iterable<JsonApiResource> resources) {
        for (JsonApiResource resource : resources) {
            JsonApiAttributes attributes = resource.getAttributes();
            if (attributes != null) {
                return attributes.getVersionNumber();
            }
        }
        return null;
    }

    /**
     * Same scan as getVersion: the first resource with attributes decides the result and later
     * ones are never read.
     */
    @Nullable
    public static String getDisplayableVersion(Iterable<JsonApiResource> resources) {
        for (JsonApiResource resource : resources) {
            JsonApiAttributes attributes = resource.getAttributes();
            if (attributes != null) {
                return getDisplayableVersion(attributes);
            }
        }
        return null;
    }

    /**
     * A non-null revision label from the extension wins; otherwise the version number is printed,
     * so version 3 gives "3".
     */
    public static String getDisplayableVersion(JsonApiAttributes attributes) {
        if (attributes.getExtension() instanceof BIM360AttributesExtensionObject bim360AttributesExtension) {
            String revisionDisplayLabel = bim360AttributesExtension.getData().getRevisionDisplayLabel();
            if (revisionDisplayLabel != null) {
                return revisionDisplayLabel;
            }
        }
        return attributes.getVersionNumber().toString();
    }

    /**
     * Builds an item under the folder containerId whose tip points to the single included version;
     * the tip and the included version carry the same id constant, which is what ties the two
     * together in one request. The same fileName names both the item and the version, and objectId
     * fills the version's storage relationship.
     */
    public static CreateItem createItemPayload(String fileName, String containerId, String objectId) {
        CreateItemIncluded createItemIncluded = new CreateItemIncluded()
                .type(CreateItemIncluded.TypeEnum.VERSIONS)
                .id(CreateItemIncluded.IdEnum._1)
                .attributes(new CreateStorageDataAttributes()
                        .name(fileName)
                        .extension(new BaseAttributesExtensionObject()
                                .type("versions:autodesk.bim360:File")
                                .version("1.0")
                        )
                )
                .relationships(new CreateItemRelationships()
                        .storage(new CreateItemRelationshipsStorage()
                                .data(new CreateItemRelationshipsStorageData()
                                        .id(objectId)
                                        .type(CreateItemRelationshipsStorageData.TypeEnum.OBJECTS)
                                )
                        )
                );

        // The included list holds exactly one version, the one the tip id refers to.
        return new CreateItem()
                .jsonapi(new JsonApiVersionJsonapi().version(JsonApiVersionJsonapi.VersionEnum._0))
                .data(new CreateItemData()
                        .type(CreateItemData.TypeEnum.ITEMS)
                        .attributes(new CreateStorageDataAttributes()
                                .name(fileName)
                                .extension(new BaseAttributesExtensionObject()
                                        .type("items:autodesk.bim360:File")
                                        .version("1.0")
                                )
                        )
                        .relationships(new CreateItemDataRelationships()
                                .tip(new CreateItemDataRelationshipsTip()
                                        .data(new CreateItemDataRelationshipsTipData()
                                                .id(CreateItemDataRelationshipsTipData.IdEnum._1)
                                                .type(CreateItemDataRelationshipsTipData.TypeEnum.VERSIONS)
                                        )
                                )
                                .parent(new CreateStorageDataRelationshipsTarget()
                                        .data(new StorageRelationshipsTargetData()
                                                .id(containerId)
                                                .type(StorageRelationshipsTargetData.TypeEnum.FOLDERS)
                                        )
                                )
                        )
                )
                .included(Collections.singletonList(createItemIncluded));
    }

    /**
     * Adds a version to the existing item itemId, stored at objectId, using the same version
     * extension type and version string as the included version in createItemPayload.
     */
    public static CreateVersion createVersionPayload(String fileName, String itemId, String objectId) {
        return new CreateVersion()
                .jsonapi(new JsonApiVersionJsonapi().version(JsonApiVersionJsonapi.VersionEnum._0))
                .data(new CreateVersionData()
                        .type(CreateVersionData.TypeEnum.VERSIONS)
                        .attributes(new CreateStorageDataAttributes()
                                .name(fileName)
                                .extension(new BaseAttributesExtensionObject()
                                        .type("versions:autodesk.bim360:File")
                                        .version("1.0")
                                )
                        )
                        .relationships(new CreateVersionDataRelationships()
                                .item(new CreateVersionDataRelationshipsItem()
                                        .data(new CreateVersionDataRelationshipsItemData()
                                                .type(CreateVersionDataRelationshipsItemData.TypeEnum.ITEMS)
                                                .id(itemId)
                                        )
                                )
                                .storage(new CreateItemRelationshipsStorage()
                                        .data(new CreateItemRelationshipsStorageData()
                                                .type(CreateItemRelationshipsStorageData.TypeEnum.OBJECTS)
                                                .id(objectId)
                                        )
                                )
                        )
                );
    }
}
