/*
 * Loads a serialized key-value map from a file named after the store id when the store is built,
 * and rewrites that whole file from the in-memory map on each save.
 */
package com.renlerex.bcf.bcfrest;

import com.google.api.client.util.IOUtils;
import com.google.api.client.util.store.AbstractMemoryDataStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;

import lombok.SneakyThrows;

/**
 * Credential store of the BCF token data store factory: kept in memory and written to a file of the
 * factory's directory on every change.
 */
class BCFTokenDataStore<V extends Serializable> extends AbstractMemoryDataStore<V> {

    private final File dataFile;

    /**
     * An IOException while reading is rethrown unchecked. If no file exists yet, the map inherited
     * from the superclass is kept.
     */
    @SneakyThrows(IOException.class)
    BCFTokenDataStore(BCFTokenDataStoreFactory dataStoreFactory, String id) {
        super(dataStoreFactory, id);
        dataFile = new File(dataStoreFactory.getDataDirectory(), id);
        if (dataFile.isFile()) {
            try (InputStream in = new FileInputStream(dataFile)) {
                keyValueMap = IOUtils.deserialize(in);
            }
        }
    }

    @Override
    public void save() throws IOException {
        // FileOutputStream truncates the file first, so each save writes the full map and the last
        // save wins.
        try (OutputStream out = new FileOutputStream(dataFile)) {
            IOUtils.serialize(keyValueMap, out);
        }
    }
}
