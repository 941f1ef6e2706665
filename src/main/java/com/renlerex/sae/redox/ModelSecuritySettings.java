/*
 * Holds a model's lock settings: a required master password hash, an optional open password hash
 * and an optional expiry time. Passwords are checked by hashing the candidate with SHA1 and
 * comparing the bytes with the stored arrays. The stored arrays are returned and kept as given.
 * toString builds a bracketed lock summary for display, but only while the master password is not
 * validated.
 */
package com.renlerex.sae.redox;

import com.renlerex.proxy.UnitSettingProxy;
import com.renlerex.sae.res.SaeRes;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ModelSecuritySettings extends Entity {

  private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());
  private static final long serialVersionUID = -6590430308934687764L;

  /**
   * Epoch milliseconds; zero or a negative value means the model never expires.
   */
  private final long expirationDate;
  /**
   * Null means no open password is set, and then every candidate is accepted.
   */
  private final byte[] openPassword;
  private final byte[] masterPassword;
  /**
   * Transient, so it is not serialised; if an instance is deserialised, it reads false until
   * validateMasterPassword succeeds.
   */
  private transient boolean validated = true;

  public ModelSecuritySettings(
      byte[] masterPassword,
      byte[] openPassword,
      long expirationDate) {

    // A missing master password is rejected at construction, so masterPassword is never null
    // afterwards.
    if (masterPassword == null) {
      throw new IllegalStateException("Master Password must be set");
    }

    this.masterPassword = masterPassword;
    this.openPassword = openPassword;
    this.expirationDate = expirationDate;
  }

  /**
   * Uses the platform default charset, so a password with non-ASCII characters can hash
   * differently on machines with different defaults. When SHA1 is unavailable, an empty array is
   * returned, and it never equals a non-empty stored hash.
   */
  @SuppressFBWarnings(
      value = "DM_DEFAULT_ENCODING",
      justification = "Keep default encoding system dependent")
  public static byte[] getSha1Hash(String string) {
    byte[] sha1Hash = null;
    String algorithmType = "SHA1";
    try {
      sha1Hash = MessageDigest.getInstance(algorithmType).digest(string.getBytes());
    } catch (NoSuchAlgorithmException ignored) {
      logger.error("{} hashing algorithm not found.", algorithmType);
      return new byte[0];
    }
    return sha1Hash;
  }

  /**
   * Success sets validated; a failed attempt leaves the flag as it was and does not clear it.
   */
  public boolean validateMasterPassword(String password) {
    if (Arrays.equals(getSha1Hash(password), masterPassword)) {
      validated = true;
      return true;
    }

    return false;
  }

  public boolean validateOpenPassword(String password) {
    if (openPassword != null) {
      return Arrays.equals(getSha1Hash(password), openPassword);
    }

    return true;
  }

  public byte[] getMasterPassword() {
    return masterPassword;
  }

  public byte[] getOpenPassword() {
    return openPassword;
  }

  public long getExpirationDate() {
    return expirationDate;
  }

  public boolean isOpenPassword() {
    return openPassword != null;
  }

  public boolean isValidatedForSave() {
    return validated;
  }

  /**
   * True only for models with no open password that have not expired; it never checks a password.
   */
  public boolean isValidatedForOpen() {
    return !isOpenPassword() && !isExpired();
  }

  /**
   * Compares with the current clock, so the result can change between calls as time passes.
   */
  public boolean isExpired() {
    long modificationTime = System.currentTimeMillis();
    return expirationDate > 0 && expirationDate < modificationTime;
  }

  /**
   * Returns an empty string when validated. Otherwise it joins the expiry note and the read-only
   * note with " - " inside parentheses, e.g. "(<expires note> - <read-only note>)", or returns an
   * empty string when neither applies.
   */
  @Override
  public String toString() {
    if (isValidatedForSave()) {
      return "";
    }

    List<String> lockTypes = new ArrayList<>();

    if (expirationDate > 0) {
      DateFormat dateFormat = UnitSettingProxy.get().getDateOnlyFormat();
      Date expirationDateRepresentation = new Date(getExpirationDate());
      String message = SaeRes.getString("ModelSecuritySettings.Expires");
      lockTypes.add(MessageFormat.format(message, dateFormat.format(expirationDateRepresentation)));
    }

    if (isOpenPassword()) {
      lockTypes.add(SaeRes.getString("ModelSecuritySettings.ReadOnly"));
    }

    if (lockTypes.isEmpty()) {
      return "";
    } else {
      StringBuilder builder = new StringBuilder();
      builder.append('(');
      for (Iterator<String> types = lockTypes.iterator(); types.hasNext(); ) {
        builder.append(types.next());
        if (types.hasNext()) {
          builder.append(" - ");
        }
      }
      builder.append(')');
      return builder.toString();
    }
  }
}
