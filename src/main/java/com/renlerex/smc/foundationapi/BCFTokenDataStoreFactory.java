/*
 * Keeps the OAuth2 credential stores in the directory .renlerex/foundationapi under the user's
 * home, using the Google client's file-backed data store.
 */
package com.renlerex.smc.foundationapi;

import com.google.api.client.util.store.FileDataStoreFactory;

import java.io.IOException;
import java.nio.file.Paths;

/**
 * Stores the OAuth2 credentials of the Foundation API servers in the user's home, so that they are
 * reused without authorizing again.
 */
class BCFTokenDataStoreFactory extends FileDataStoreFactory {

    BCFTokenDataStoreFactory() throws IOException {
        // The directory follows the user.home system property, so each operating system user has
        // separate tokens.
        super(Paths.get(System.getProperty("user.home"), ".renlerex", "foundationapi").toFile());
    }
}
