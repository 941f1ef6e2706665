/*
 * Turns a script's text into a lowercase hex SHA-256 digest wrapped in a record, so equal scripts
 * give equal values and can be compared or stored as keys.
 */
package com.renlerex.saf.plugins.itoplugin.security.javascript.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * Identifies a JavaScript of an ITO column by the SHA-256 hash of its text, so that the choice
 * made for a script is remembered without storing the script itself.
 */
public record JavaScriptHash(String hashValueAsString)
{
  public static JavaScriptHash fromJavaScript(String javaScript)
  {
    try
    {
      // SHA-256 must be available on every Java platform, so the catch below is not expected to
      // run.
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      // Fixing UTF-8 keeps the hash independent of the platform's default charset.
      byte[] hash = digest.digest(javaScript.getBytes(StandardCharsets.UTF_8));
      // HexFormat.of() writes lowercase digits, so the 32 digest bytes become 64 characters.
      return new JavaScriptHash(HexFormat.of().formatHex(hash));
    }
    catch (NoSuchAlgorithmException e)
    {
      // Rethrown unchecked so that callers need no checked-exception handling.
      throw new IllegalStateException(e);
    }
  }
}
