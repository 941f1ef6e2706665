/*
 * Keeps a parsed license `Jws` together with the raw token string it came from, so both can be
 * passed around as one value. The string-only constructor verifies and parses the token, and
 * throws when verification fails. The other constructor takes both parts as given, without
 * checking that they match.
 */
package com.renlerex.os.integration;

import com.renlerex.smp.BackendEnvironment;
import com.renlerex.util.extensions.ExtensionInterface;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;

@ExtensionInterface
public final class JwsWrapper {

    private final Jws<Claims> licenseJws;
    private final String licenseString;

    public JwsWrapper(String licenseString, BackendEnvironment env) {
        licenseJws = JWTUtils.convertTokenToJWS(licenseString, env);
        this.licenseString = licenseString;
    }

    public JwsWrapper(Jws<Claims> licenseJws, String licenseString) {
        this.licenseJws = licenseJws;
        this.licenseString = licenseString;
    }

    public Jws<Claims> getLicenseJws() {
        return licenseJws;
    }

    public String getLicenseString() {
        return licenseString;
    }
}
