package com.renlerex.os.integration;

import com.renlerex.machineutils.HardwareInfo;
import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Immutable data class, holds the file name, key alias and secret key base used for lookup and encryption of the data.
 */
@ExtensionInterface
public class SensitiveDataType {

    private final String fileName;
    private final String secretKeyAlias;
    private final String secretKeyBase;

    /**
     * Package-private, so instances come only from this package. A null or empty key base makes
     * key generation fail, and storing then logs that no key is available.
     */
    SensitiveDataType(String name, String alias, String secretKeyBase) {
        fileName = name;
        secretKeyAlias = alias;
        this.secretKeyBase = secretKeyBase;
    }

    public  String getFileName() {
        return fileName;
    }

    public  String getSecretKeyAlias() {
        return secretKeyAlias;
    }

    public String getSecretKeyBase() {
        return secretKeyBase;
    }

    /**
     * Builds a string from hardware data and the current time that can be used as a base for the secret key.
     */
    public static String generateBase() {
        // The time suffix makes every call return a different value, even on the same machine.
        return HardwareInfo.getInstance().getAdditionalData() +
               System.currentTimeMillis();
    }
}
