package com.evrinex.client;

/**
 * The bucket key and the object key that a storage URN names.
 */
public record BucketAndStorageKeys(String bucketKey, String objectKey) {
}
