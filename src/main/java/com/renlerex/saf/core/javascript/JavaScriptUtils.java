/*
 * Compiles user JavaScript into Java interface implementations with the Rhino engine and offers
 * related helpers the rest of the program shares. Objects registered by key sit in one static map
 * and are copied into every fresh engine that getInterface creates. validate runs the same compile
 * path and turns its failures into a logged error dialog. Two system properties, read once at
 * class load, switch off editing and running. A nested AES cipher wraps scripts in a prefixed
 * Base64 form and unwraps them again.
 */
package com.renlerex.saf.core.javascript;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.saf.core.Application;
import com.renlerex.util.extensions.ExtensionInterface;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Component;
import java.lang.invoke.MethodHandles;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import javax.swing.JOptionPane;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class JavaScriptUtils {

    private static final Logger LOGGER = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    /** Allows disabling JavaScript editing: value true as string disables editing. */
    private static final boolean editingDisabled = Boolean.getBoolean("disable-javascript-editing");
    /** Allows disabling JavaScript running: value true as string disables running. */
    private static final boolean runningDisabled = Boolean.getBoolean("disable-javascript-running");

    /**
     * Shared by all callers and not synchronized; a later registerInstance with the same key
     * replaces the earlier object, and every entry present when getInterface runs becomes a global
     * of that script.
     */
    private static final HashMap<String, Object> bindings;
    /**
     * One shutter instance is installed on every context that enterContext opens.
     */
    private static final JavaScriptClassShutter classShutter;

    static {
        // Both flags are only logged here; the running flag takes effect in getInterface and the
        // editing flag in isJavaScriptEditingEnabled.
        if (editingDisabled) {
            LOGGER.debug("JavaScript editing is disabled by system property 'disable-javascript-editing'.");
        }
        if (runningDisabled) {
            LOGGER.debug("JavaScript running is disabled by system property 'disable-javascript-running'.");
        }

        bindings = new HashMap<>(1);
        classShutter = new JavaScriptClassShutter();
    }

    /**
     * Opens a Rhino context for the current thread only when none is active, and returns it so the
     * caller knows it must later call Context.exit(); null means a context was already active and
     * must be left alone.
     */
    @Nullable
    public static Context enterContext() {
        if (Context.getCurrentContext() == null) {
            Context context = ContextFactory.getGlobal().enterContext();
            context.setClassShutter(classShutter);
            return context;
        }
        return null;
    }

    private JavaScriptUtils() {
    }


    /**
     * Logs the full stack trace but shows only the throwable's message in a dialog parented to
     * component, titled from the application resources.
     */
    private static void showError(Throwable param, Component component) {
        String message = param.getMessage();
        LOGGER.error("JavaScript error: {}", message, param);
        NoOptionPane.showMessageDialog(
                component, message, Application.getResources().getString("JavaScriptUtils.FormatError.Title"),
                JOptionPane.ERROR_MESSAGE
        );
    }

    public static void registerInstance(String key, Object instance) {
        bindings.put(key, instance);
    }

    /**
     * Returns true when the script evaluates and defines functions for every method of
     * interfaceType; a ScriptException from evaluation or a NoSuchMethodError for a missing
     * function is shown to the user and yields false. The built implementation is discarded, so a
     * caller that needs it calls getInterface again, which evaluates the script once more.
     */
    public static boolean validate(Class<?> interfaceType, String script, String key, Component component) {
        try {
            getInterface(interfaceType, script, key);
            return true;
        } catch (NoSuchMethodError | ScriptException err) {
            showError(err, component);
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getInterface(Class<T> interfaceType, String script, String key) throws ScriptException {
        // A new manager and engine per call give each script its own global scope; only the
        // registered bindings are shared between them.
        ScriptEngine engine = new ScriptEngineManager().getEngineByName("rhino");
        for (Map.Entry<String, Object> entry : bindings.entrySet()) {
            engine.put(entry.getKey(), entry.getValue());
        }
        // Enable Java semantics when accessing Java classes
        String scriptWithJavaImport = "with(new JavaImporter()) {" + script + "}";
        // Checked before eval, so with running disabled no script code executes and the caller
        // gets null.
        if (runningDisabled) {
            return null;
        }
        // Evaluation must come first so the script's functions exist when getInterface looks them
        // up; syntax and runtime errors reach the caller as ScriptException.
        engine.eval(scriptWithJavaImport);
        // Instruct the script engine to simulate the desired interface implementation.
        if (engine instanceof Invocable invocable) {
            // Returns a proxy whose method calls invoke the script functions of the same names;
            // null means some interface method has no matching function, reported as
            // NoSuchMethodError carrying key so the dialog names the failing script.
            Object object = invocable.getInterface(interfaceType);
            if (object != null) {
                return (T) object;
            } else {
                throw new NoSuchMethodError("No interface matching: " + key);
            }
        }
        // Reached only when the engine does not implement Invocable.
        return null;
    }

    /**
     * Each call builds its own ScriptCipher, so no Cipher instance is shared between threads; the
     * result starts with the marker prefix that decryptJavaScript checks for.
     */
    public static String encryptJavaScript(String data) {
        return new ScriptCipher().encrypt(data);
    }

    /**
     * Text without the marker prefix comes back unchanged, so scripts stored in plain form pass
     * through; a prefixed text that fails to decrypt gives null.
     */
    public static String decryptJavaScript(String data) {
        return new ScriptCipher().decrypt(data);
    }


    public static boolean isJavaScriptEditingEnabled() {
        // Both must hold: the property must not be set to true and the license requirement must be
        // satisfied; the property is read once at class load, the license is asked on every call.
        return !editingDisabled && LicenseRequirement.ITO_JAVASCRIPT_EDIT.isSatisfied();
    }

    /**
     * Encrypts and decrypts data using AES algorithm
     */
    @SuppressFBWarnings(value = "DM_DEFAULT_ENCODING", justification = "Keep default encoding system dependent")
    private static final class ScriptCipher {

        /**
         * Created once per ScriptCipher and initialized again in the needed mode by each encrypt
         * or decrypt call, so one instance can serve both directions.
         */
        private Cipher cipher = null;

        // Prefix that marks an encrypted script.
        private final String prefix = "[>=|=<]";

        private final SecretKeySpec key;
        private final IvParameterSpec iv;


        /**
         * Key and IV bytes come from String.getBytes() with the platform default charset, so
         * decryption reverses encryption only when both sides derive the same bytes.
         */
        ScriptCipher() {
            // Use a fixed key and IV.
            String stringKey = "0909090909090909";
            String stringInitVector = "5454545454545454";

            key = new SecretKeySpec(stringKey.getBytes(), "AES");
            iv = new IvParameterSpec(stringInitVector.getBytes());
            // Get an instance of the Cipher for AES encryption/decryption
            try {
                // CBC with PKCS5 padding rounds the plaintext up to whole 16-byte blocks and a
                // full block always gains one more, so a 20-byte or a 16-byte script both become
                // 32 bytes, which Base64 turns into 44 characters.
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                LOGGER.error("Error getting Cipher instance", e);
            }
        }


        String encrypt(String text) {
            String encString = null;
            try {
                // Initialize the Cipher for Encryption
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);

                // Perform the Encryption on the given String
                byte[] encryptedText = cipher.doFinal(text.getBytes());

                // The basic encoder emits no line breaks; decrypt uses the MIME decoder, which
                // also accepts text that has been wrapped into lines.
                encString = Base64.getEncoder().encodeToString(encryptedText);
            } catch (Exception e) {
                LOGGER.error("Error during encryption", e);
            }

            return prefix + (encString == null ? null : new String(encString));
        }

        String decrypt(String text) {
            // Only text beginning with the marker is treated as ciphertext.
            if (!text.startsWith(prefix)) {
                return text;
            }

            // Since the text starts with the prefix, indexOf returns 0 and this strips exactly its
            // seven characters: "[>=|=<]xyz" leaves "xyz".
            String s = text.substring(text.indexOf(prefix) + prefix.length());

            byte[] decodedText = null;

            try {
                // Initialize the same Cipher for Decryption
                cipher.init(Cipher.DECRYPT_MODE, key, iv);

                // Bad Base64 or bad padding after decryption throws, is logged, and leaves
                // decodedText null.
                byte[] textMime = Base64.getMimeDecoder().decode(s);
                decodedText = cipher.doFinal(textMime);
            } catch (Exception e) {
                LOGGER.error("Error during decryption", e);
            }
            // Bytes become text again with the default charset, matching the getBytes() call in
            // encrypt.
            return decodedText == null ? null : new String(decodedText);
        }
    }

}
