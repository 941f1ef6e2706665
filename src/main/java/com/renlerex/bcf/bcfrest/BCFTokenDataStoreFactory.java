package com.renlerex.bcf.bcfrest;

import com.google.api.client.util.store.DataStore;
import com.google.api.client.util.store.FileDataStoreFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Paths;

/**
 * Data store factory for storing credentials obtained from the BCF resource server and to reuse these credentials
 * without reauthorizing the client.
 *
 */
public class BCFTokenDataStoreFactory extends FileDataStoreFactory {

    /**
     * Credentials persist across runs in this fixed directory under the user's home. Every
     * instance of this factory uses the same directory.
     */
    private static final File storeDirectory = Paths.get(System.getProperty("user.home"), ".renlerex", "bcf").toFile();

    private DataStore<Serializable> dataStore = null;

    public BCFTokenDataStoreFactory() throws IOException {
        super(storeDirectory);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected <V extends Serializable> DataStore<V> createDataStore(String id) {
        // Only the first call creates a store. Later calls return that same store whatever id they
        // pass, and the double cast adapts its Serializable type to the requested V.
        if (dataStore == null) {
            dataStore = new BCFTokenDataStore<>(this, id);
        }
        return (DataStore<V>) (DataStore) dataStore;
    }

}
