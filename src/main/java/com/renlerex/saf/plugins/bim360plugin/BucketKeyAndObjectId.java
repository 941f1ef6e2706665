package com.renlerex.saf.plugins.bim360plugin;

/**
 * The bucket key and the object id that a storage URN names.
 */
public record BucketKeyAndObjectId(String bucketKey, String objectId)
{
}
