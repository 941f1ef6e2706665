/*
 * Reads, stores and applies JVM proxy configuration. getProxySettings tries three sources in turn
 * and returns the first non-null result: this package's user Preferences node, a proxysettings.ini
 * file in the working directory, then JVM system properties. Settings are stored in Preferences
 * under type-specific keys, with the password encrypted and Base64-encoded. setSystemProxySettings
 * copies settings into JVM-wide system properties and installs a default Authenticator that
 * answers proxy challenges from those properties. The type strings "HTTP(S) Connect" and "Socks
 * v4" are matched explicitly. Stores and apply methods treat any type other than "HTTP(S) Connect"
 * as SOCKS, while readers yield no settings for an unsupported SOCKS version.
 */
package com.renlerex.util.proxy;

import com.renlerex.smp.proxy.ProxySetting;
import com.renlerex.smp.proxy.ProxySettingPlain;
import com.renlerex.smp.proxy.ProxySettingWithPassword;
import com.renlerex.util.encryption.Encrypter;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.Base64;
import java.util.Optional;
import java.util.Properties;
import java.util.prefs.Preferences;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ExtensionInterface
public final class ProxySettingUtils
{
    /**
     * These standard JDK networking property names also serve as keys in Preferences and in the
     * ini file.
     */
    public static final String HTTP_PROXY_PORT = "http.proxyPort";
    public static final String HTTP_PROXY_HOST = "http.proxyHost";
    public static final String HTTP_PROXY_USER = "http.proxyUser";
    public static final String HTTP_PROXY_PASSWORD = "http.proxyPassword";
    public static final String HTTPS_PROXY_HOST = "https.proxyHost";
    public static final String HTTPS_PROXY_PORT = "https.proxyPort";
    public static final String HTTPS_PROXY_USER = "https.proxyUser";
    public static final String HTTPS_PROXY_PASSWORD = "https.proxyPassword";

    /**
     * Unprefixed keys used in Preferences and the ini file; PROXY_USER and PROXY_PASSWORD are also
     * read as system properties for HTTP(S) proxies.
     */
    public static final String PROXY_USER = "proxyUser";
    public static final String PROXY_PASSWORD = "proxyPassword";
    public static final String USE_PROXY = "useProxy";
    public static final String USE_PROXY_PASSWORD = "useProxyPassword";

    public static final String SOCKS_PROXY_HOST = "socksProxyHost";
    public static final String SOCKS_PROXY_PORT = "socksProxyPort";
    /**
     * Read only as a fallback when socksProxyPort has no value.
     */
    public static final String SOCKS_PROXY_PORT_OLD = "ssocksProxyPort";
    public static final String SOCKS_PROXY_VERSION = "socksProxyVersion";
    /**
     * JDK system properties carrying SOCKS authentication credentials.
     */
    public static final String SOCKS_PROXY_USER = "java.net.socks.username";
    public static final String SOCKS_PROXY_PASSWORD = "java.net.socks.password";

    /**
     * Holds the Base64 text of the encrypted password; an empty value means no password is stored.
     */
    public static final String ENCRYPTED_PROXY_PASS = "encryptedProxyPass";

    /**
     * These keys are the ones clearProxySettingFromPreferences removes and hasStoredProxySettings
     * checks. Fallback keys such as "proxyHost" are not in this list, so a node holding only those
     * does not count as having stored settings.
     */
    private static final String[] preferenceKeys = {USE_PROXY, USE_PROXY_PASSWORD, HTTP_PROXY_HOST, HTTP_PROXY_PORT,
        HTTPS_PROXY_HOST, HTTPS_PROXY_PORT, PROXY_USER, PROXY_PASSWORD, SOCKS_PROXY_HOST, SOCKS_PROXY_PORT,
        SOCKS_PROXY_VERSION, SOCKS_PROXY_USER, SOCKS_PROXY_PASSWORD, ENCRYPTED_PROXY_PASS};

    /**
     * The system properties cleared by clearSystemProxySettings. The jdk.http.auth properties and
     * the default Authenticator are not among them.
     */
    private static final String[] systemProxyKeys = {HTTP_PROXY_HOST, HTTP_PROXY_PORT, HTTPS_PROXY_HOST,
        HTTPS_PROXY_PORT, HTTP_PROXY_USER, HTTPS_PROXY_USER, HTTP_PROXY_USER, HTTP_PROXY_PASSWORD, HTTPS_PROXY_USER,
        HTTPS_PROXY_PASSWORD, SOCKS_PROXY_HOST, SOCKS_PROXY_PORT, SOCKS_PROXY_VERSION, SOCKS_PROXY_USER,
        SOCKS_PROXY_PASSWORD};

    /**
     * One per-user node keyed by this package, shared by every read, store and clear method here.
     */
    static final Preferences preferences = Preferences.userNodeForPackage(ProxySettingUtils.class);
    private static final Logger logger = LoggerFactory.getLogger(ProxySettingUtils.class);

    /**
     * Preferences win whenever they give any result, even one with useProxy false. Preferences
     * yield nothing when no key is stored, or when the SOCKS version is not "4", because the type
     * is then empty. For example, socksProxyVersion "5" in Preferences makes the ini file the next
     * source. The method returns null if all three sources give nothing.
     */
    public static ProxySettings getProxySettings()
    {
        ProxySettings proxySettings = null;
        proxySettings = readProxySettingsFromPreferences().orElse(null);

        if (proxySettings == null)
        {
            proxySettings = readProxySettingsFromIniFile();
        }

        if (proxySettings == null)
        {
            proxySettings = readProxySettingsFromSystemProperties();
        }

        if (proxySettings != null)
        {
            logger.info("Proxy setting usage: {}", proxySettings.isUseProxy());
        }

        return proxySettings;
    }

    /**
     * Credentials are checked before useProxy, so useCredentials true with useProxy false still
     * yields a ProxySettingWithPassword. When neither flag is set, null is returned.
     */
    @Deprecated
    public static ProxySetting getProxySetting()
    {
        final ProxySettings ps = getProxySettings();

        if (ps == null)
        {
            return null;
        }

        ProxySetting proxySetting = null;

        if (ps.isUseCredentials())
            proxySetting = new ProxySettingWithPassword(ps.getHost(), ps.getPort(), ps.getType(), ps.getUsername(),
                ps.getPassword());
        else if (ps.isUseProxy())
            proxySetting = new ProxySettingPlain(ps.getHost(), ps.getPort(), ps.getType());

        return proxySetting;
    }

    /**
     * The ini file is resolved against the current working directory. A missing file or a read
     * error gives null, so the caller falls through to system properties.
     */
    private static ProxySettings readProxySettingsFromIniFile()
    {
        final File proxySettingsFile = new File("proxysettings.ini");
        if (proxySettingsFile.exists())
        {
            try
            {
                // readProxySettingsFromFile throws its I/O errors unchecked; this lets them be caught below
                if (false)
                {
                    throw (FileNotFoundException) null;
                }
                return readProxySettingsFromFile(proxySettingsFile);
            }
            catch (final FileNotFoundException e)
            {
                logger.error("Error reading proxy settings", e);
                return null;
            }
            catch (final IOException e)
            {
                logger.error("Error reading proxy settings", e);
                return null;
            }
        }
        return null;
    }

    /**
     * "HTTP(S) Connect" writes the same host and port to both HTTP and HTTPS keys. Any other type
     * is stored as SOCKS, with version "4" only for "Socks v4" and an empty version otherwise. A
     * null proxySetting stores nothing, but applying it immediately clears the system proxy.
     */
    public static void storeProxySettingToPreferences(final ProxySettings proxySetting, boolean applyImmediately)
    {
        // A null setting writes nothing, but can still clear the system proxy below.
        if (!(proxySetting == null))
        {
            // A null host is stored as an empty string.
            String proxyHost = proxySetting.getHost() != null ? proxySetting.getHost() : "";
            if ("HTTP(S) Connect".equals(proxySetting.getType()))
            {
                preferences.put(HTTP_PROXY_HOST, proxyHost);
                preferences.put(HTTPS_PROXY_HOST, proxyHost);
                preferences.put(HTTP_PROXY_PORT, Integer.toString(proxySetting.getPort()));
                preferences.put(HTTPS_PROXY_PORT, Integer.toString(proxySetting.getPort()));
                // Blanking the SOCKS keys, including the version, makes
                // readProxySettingsFromPreferences take its HTTP(S) branch on the next read.
                preferences.put(SOCKS_PROXY_HOST, "");
                preferences.put(SOCKS_PROXY_PORT, "");
                preferences.put(SOCKS_PROXY_VERSION, "");
            }
            else
            {
                // The HTTP(S) keys are left as they were; when reading back, a non-empty version
                // makes the SOCKS keys win.
                preferences.put(SOCKS_PROXY_HOST, proxyHost);
                preferences.put(SOCKS_PROXY_PORT, Integer.toString(proxySetting.getPort()));
                String socksProxyVersionString = "";
                if ("Socks v4".equals(proxySetting.getType()))
                    socksProxyVersionString = "4";
                else
                    logger.error("SOCKS version not supported");
                preferences.put(SOCKS_PROXY_VERSION, socksProxyVersionString);
            }

            String username = proxySetting.getUsername();
            String password = proxySetting.getPassword();

            // A null or empty password is stored as "". Reading treats that as absent and falls
            // back to the plain "proxyPassword" key.
            String encryptedProxyPass = password == null || password.isEmpty() ? ""
                : convertProxyPassword(password, EncryptDecrypt.ENCRYPT);
            // Removing the key keeps a previous username from being read back when none is set
            // now.
            if (username != null)
                preferences.put(PROXY_USER, username);
            else
                preferences.remove(PROXY_USER);
            preferences.put(ENCRYPTED_PROXY_PASS, encryptedProxyPass);
            preferences.putBoolean(USE_PROXY, proxySetting.isUseProxy());
            preferences.putBoolean(USE_PROXY_PASSWORD, proxySetting.isUseCredentials());
        }

        if (applyImmediately)
        {
            // setSystemProxySettings also clears the system proxy when useProxy is false, not only
            // for null.
            ProxySettingUtils.setSystemProxySettings(proxySetting);
        }
    }

    /**
     * A missing key is simply a no-op. IllegalStateException arises when the node has been
     * removed, so the remaining keys are skipped silently.
     */
    public static void clearProxySettingFromPreferences()
    {
        for (final String key : preferenceKeys)
        {
            try
            {
                preferences.remove(key);
            }
            catch (NullPointerException e)
            {
                logger.error("Null key: {}", key, e);
            }
            catch (IllegalStateException e)
            {
                // ignored
            }
        }
    }

    /**
     * An empty string counts as stored. After an HTTP(S) store, the blanked SOCKS keys alone make
     * this true.
     */
    static boolean hasStoredProxySettings()
    {
        for (final String key : preferenceKeys)
        {
            if (preferences.get(key, null) != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty SOCKS version selects the SOCKS keys; otherwise the HTTP(S) keys are used. Only
     * version "4" yields a type; any other version leaves it empty, so createProxySettings returns
     * null and the result is empty. The two flags default to false when they were never stored.
     */
    static Optional<ProxySettings> readProxySettingsFromPreferences()
    {

        if (!hasStoredProxySettings())
        {
            return Optional.empty();
        }

        String version = preferences.get(SOCKS_PROXY_VERSION, null);
        String encryptedPassword = preferences.get(ENCRYPTED_PROXY_PASS, null);
        String proxyType = "";
        String host = null;
        String portStr = null;
        String socksHost = preferences.get(SOCKS_PROXY_HOST, null);
        if (version != null && !version.isEmpty())
        {
            host = socksHost;
            // Falls back to the older port key when socksProxyPort is absent.
            portStr = preferences.get(SOCKS_PROXY_PORT, preferences.get(SOCKS_PROXY_PORT_OLD, null));
            //SOCKS_PROXY has higher preference over others
            if ("4".equals(version))
                proxyType = "Socks v4";
            else
                logger.error("SOCKS version not supported");
        }
        else // Handle Http(S) Connect Case
        {
            // Each fallback get is evaluated eagerly. The result is the HTTP host if present, else
            // the HTTPS host, else the legacy "proxyHost" key.
            host = preferences.get(HTTP_PROXY_HOST,
                preferences.get(HTTPS_PROXY_HOST, preferences.get("proxyHost", null)));
            portStr = preferences.get(HTTP_PROXY_PORT,
                preferences.get(HTTPS_PROXY_PORT, preferences.get("proxyPort", null)));
            proxyType = "HTTP(S) Connect";
        }

        String username = preferences.get(PROXY_USER, null);

        // An encrypted password takes precedence; otherwise the plain legacy "proxyPassword"
        // value, possibly null, is used.
        String password = encryptedPassword != null && !encryptedPassword.isEmpty()
            ? convertProxyPassword(encryptedPassword, EncryptDecrypt.DECRYPT)
            : preferences.get("proxyPassword", null);

        ProxySettings proxySettings = createProxySettings(host, portStr, proxyType, preferences.getBoolean(USE_PROXY,
            false), username, password, preferences.getBoolean(USE_PROXY_PASSWORD, false));
        if (proxySettings != null)
            logger.info("Proxy settings read from preferences.");
        return Optional.ofNullable(proxySettings);
    }

    @SneakyThrows
    static ProxySettings readProxySettingsFromFile(File proxySettingsFile)
    {
        final Properties proxyProps = new Properties();
        final FileInputStream fis = new FileInputStream(proxySettingsFile);
        proxyProps.load(fis);
        String proxyType = "";
        String encryptedPassword = proxyProps.getProperty(ENCRYPTED_PROXY_PASS);
        String host = null;
        String portStr = null;
        String username;

        if (proxyProps.get(SOCKS_PROXY_HOST) != null)
        {
            host = proxyProps.getProperty(SOCKS_PROXY_HOST);
            portStr = proxyProps.getProperty(SOCKS_PROXY_PORT);
            if (portStr == null)
                portStr = proxyProps.getProperty(SOCKS_PROXY_PORT_OLD);
            // Any version other than "4" leaves the type empty, so this file yields null.
            if ("4".equals(proxyProps.getProperty(SOCKS_PROXY_VERSION)))
                proxyType = "Socks v4";
            else
                logger.error("SOCKS version not supported");
        }
        else if (proxyProps.getProperty(HTTP_PROXY_HOST) != null) //Handle HTTP(S) Cases
        {
            host = proxyProps.getProperty(HTTP_PROXY_HOST);
            portStr = proxyProps.getProperty(HTTP_PROXY_PORT);
            proxyType = "HTTP(S) Connect";
        }
        else if (proxyProps.getProperty(HTTPS_PROXY_HOST) != null) //Handle HTTP(S) Cases
        {
            host = proxyProps.getProperty(HTTPS_PROXY_HOST);
            portStr = proxyProps.getProperty(HTTPS_PROXY_PORT);
            proxyType = "HTTP(S) Connect";
        }
        else
        {
            host = proxyProps.getProperty("proxyHost");
            portStr = proxyProps.getProperty("proxyPort");
            proxyType = "HTTP(S) Connect";
        }
        username = proxyProps.getProperty(PROXY_USER);

        String password = encryptedPassword != null && !encryptedPassword.isEmpty()
            ? convertProxyPassword(encryptedPassword, EncryptDecrypt.DECRYPT)
            : proxyProps.getProperty("proxyPassword");

        ProxySettings proxySettings = createProxySettings(host, portStr, proxyType, host != null, username,
            password, username != null);
        if (proxySettings != null)
        {
            logger.info("Proxy settings read from: {}", proxySettingsFile);
        }
        return proxySettings;
    }

    /**
     * The method is entered only when the SOCKS or HTTP host property is non-empty, so
     * https.proxyHost on its own gives null. SOCKS takes priority, using the java.net.socks
     * credentials. The HTTP(S) case uses the unprefixed proxyUser and proxyPassword properties.
     */
    static ProxySettings readProxySettingsFromSystemProperties()
    {
        if (System.getProperty(SOCKS_PROXY_HOST) != null && !System.getProperty(SOCKS_PROXY_HOST).isEmpty() || System
            .getProperty(HTTP_PROXY_HOST) != null && !System.getProperty(HTTP_PROXY_HOST).isEmpty())
        {
            String proxyType = "";
            String host = null;
            String portStr = null;
            String username = null;
            String password = null;
            Boolean isUsingProxy;
            Boolean isUsingProxyPasswords;
            //Priority of SOCKS proxy CONFIG
            if (System.getProperty(SOCKS_PROXY_HOST) != null && !System.getProperty(SOCKS_PROXY_HOST).isEmpty())
            {
                host = System.getProperty(SOCKS_PROXY_HOST);
                portStr = System.getProperty(SOCKS_PROXY_PORT);
                username = System.getProperty(SOCKS_PROXY_USER);
                password = System.getProperty(SOCKS_PROXY_PASSWORD);
                if ("4".equals(System.getProperty(SOCKS_PROXY_VERSION)))
                    proxyType = "Socks v4";
                else
                    logger.error("SOCKS version not supported");
            }
            else // HTTP(S) case
            {
                // The HTTPS host is used only when http.proxyHost is unset.
                host = System.getProperty(HTTP_PROXY_HOST, //new schemas first
                    System.getProperty(HTTPS_PROXY_HOST));

                portStr = System.getProperty(HTTP_PROXY_PORT, System.getProperty(HTTPS_PROXY_PORT));
                username = System.getProperty(PROXY_USER);
                password = System.getProperty(PROXY_PASSWORD);
                proxyType = "HTTP(S) Connect";
            }
            isUsingProxy = host != null;
            isUsingProxyPasswords = username != null;
            ProxySettings proxySettings = createProxySettings(host, portStr, proxyType, isUsingProxy, username,
                password, isUsingProxyPasswords);
            if (proxySettings != null)
                logger.info("Proxy settings read from system parameters.");
            return proxySettings;
        }
        return null;
    }

    /**
     * Returns null when proxyType is empty, meaning no supported type was found. The port defaults
     * to 80 when portStr is null or not numeric, because parseInt throws NumberFormatException in
     * both cases. For example, "3128" gives 3128, while "abc" or null gives 80.
     */
    private static ProxySettings createProxySettings(String host, String portStr, String proxyType,
        boolean isUsingProxy, String username, String password, boolean isUsingProxyPasswords)
    {
        ProxySettings proxySettings = null;
        if (!proxyType.isEmpty())
        {
            int port = 80;
            try
            {
                port = Integer.parseInt(portStr);
            }
            catch (final NumberFormatException nfe)
            {
                // Leave port as its default value.
            }
            proxySettings = new ProxySettings(proxyType, host, port, isUsingProxy, username, password,
                isUsingProxyPasswords);
        }

        return proxySettings;
    }

    enum EncryptDecrypt
    {
        ENCRYPT,
        DECRYPT;
    }

    /**
     * ENCRYPT turns the password's UTF-8 bytes into Encrypter output and then Base64 text; DECRYPT
     * runs the reverse. A null input returns null. An UnsupportedEncodingException is logged and
     * the input returned unchanged. Invalid Base64 on decrypt makes the decoder throw
     * IllegalArgumentException, which is not caught here.
     */
    static String convertProxyPassword(String proxyPassword, EncryptDecrypt encryptDecrypt)
    {
        if (proxyPassword == null)
        {
            return null;
        }

        final Encrypter encrypter = new Encrypter("OiDl1L43Ahli5g8Y", "Shrv44jDQyLy95tT");

        if (encryptDecrypt == EncryptDecrypt.ENCRYPT)
        {
            try
            {
                return Base64.getEncoder().encodeToString(encrypter.encrypt(proxyPassword.getBytes("UTF8")));
            }
            catch (UnsupportedEncodingException e)
            {
                logger.error("Proxy password encryption failed", e);
                return proxyPassword;
            }
        }
        else
        {
            try
            {
                return new String(encrypter.decrypt(Base64.getDecoder().decode(proxyPassword)), "UTF8");
            }
            catch (UnsupportedEncodingException e)
            {
                logger.error("Proxy password decryption failed", e);
                return proxyPassword;
            }
        }
    }

    /**
     * Sets properties only when the host is non-empty, and never clears existing ones. A type
     * other than "Socks v4" writes an empty version. Credentials are written only when both
     * username and password are non-empty.
     */
    public static void setSocksProxyProperties(final ProxySettings proxySettings)
    {
        if (!(proxySettings == null))
        {
            String version = "";
            String host = proxySettings.getHost();
            int port = proxySettings.getPort();
            String username = proxySettings.getUsername();
            String password = proxySettings.getPassword();

            if ("Socks v4".equals(proxySettings.getType()))
            {
                version = "4";
            }
            else
            {
                logger.error("SOCKS version not supported");
            }

            if (host != null && !host.isEmpty())
            {
                System.setProperty(SOCKS_PROXY_VERSION, version);
                System.setProperty(SOCKS_PROXY_HOST, host);
                System.setProperty(SOCKS_PROXY_PORT, Integer.toString(port));
                if (username != null && !username.isEmpty() && password != null && !password.isEmpty())
                {
                    System.setProperty(SOCKS_PROXY_USER, username);
                    System.setProperty(SOCKS_PROXY_PASSWORD, password);
                }
            }
        }
    }

    public static void clearSocksProxyProperties()
    {
        System.clearProperty(SOCKS_PROXY_HOST);
        System.clearProperty(SOCKS_PROXY_PORT);
        System.clearProperty(SOCKS_PROXY_VERSION);
        System.clearProperty(SOCKS_PROXY_USER);
        System.clearProperty(SOCKS_PROXY_PASSWORD);
    }

    /**
     * SOCKS properties are untouched; clearSocksProxyProperties handles those.
     */
    public static void clearHttpsProxyProperties()
    {
        System.clearProperty(HTTP_PROXY_HOST);
        System.clearProperty(HTTPS_PROXY_HOST);
        System.clearProperty(HTTP_PROXY_PORT);
        System.clearProperty(HTTPS_PROXY_PORT);
        System.clearProperty(HTTP_PROXY_USER);
        System.clearProperty(HTTPS_PROXY_USER);
        System.clearProperty(HTTP_PROXY_PASSWORD);
        System.clearProperty(HTTPS_PROXY_PASSWORD);
    }

    /**
     * A null setting changes nothing. The HTTP(S) properties are left as they are in both
     * branches.
     */
    public static void setSocksProxyIfNeeded(final ProxySettings proxySettings)
    {
        if (proxySettings != null)
        {
            if (!("HTTP(S) Connect".equals(proxySettings.getType())))
            {
                ProxySettingUtils.setSocksProxyProperties(proxySettings);
            }
            else
            {
                ProxySettingUtils.clearSocksProxyProperties();
            }
        }
    }

    /**
     * Stale authentication-scheme properties and the default Authenticator remain after this.
     */
    public static void clearSystemProxySettings()
    {
        for (final String key : systemProxyKeys)
        {
            System.clearProperty(key);
        }
    }

    /**
     * Disabled or null settings clear the proxy properties. Otherwise both property families are
     * cleared first, so values left from the other proxy type cannot linger. The SOCKS version is
     * always written as "4" here, whatever the type string.
     */
    public static void setSystemProxySettings(final ProxySettings proxySettings)
    {
        if (proxySettings == null || !(proxySettings.isUseProxy()))
        {
            ProxySettingUtils.clearSystemProxySettings();
        }
        else
        {
            clearSocksProxyProperties();
            clearHttpsProxyProperties();
            if ("HTTP(S) Connect".equals(proxySettings.getType()))
            {
                ProxySettingUtils.setOrClearProperty(HTTP_PROXY_HOST, proxySettings.getHost());
                ProxySettingUtils.setOrClearProperty(HTTPS_PROXY_HOST, proxySettings.getHost());
                // The port text is never null, so the port properties are always set.
                ProxySettingUtils.setOrClearProperty(HTTP_PROXY_PORT, String.valueOf(proxySettings.getPort()));
                ProxySettingUtils.setOrClearProperty(HTTPS_PROXY_PORT, String.valueOf(proxySettings.getPort()));
            }
            else
            {
                ProxySettingUtils.setOrClearProperty(SOCKS_PROXY_VERSION, "4");
                ProxySettingUtils.setOrClearProperty(SOCKS_PROXY_HOST, proxySettings.getHost());
                ProxySettingUtils.setOrClearProperty(SOCKS_PROXY_PORT, String.valueOf(proxySettings.getPort()));
            }

            // Clear the disabled authentication schemes for proxy tunneling and proxying.
            System.setProperty("jdk.http.auth.tunneling.disabledSchemes", "");
            // An empty list lifts the JDK's default ban on schemes such as Basic for proxy
            // authentication.
            System.setProperty("jdk.http.auth.proxying.disabledSchemes", "");

            if (!(proxySettings instanceof ProxySettings))
            {
                return;
            }

            if ("HTTP(S) Connect".equals(proxySettings.getType()))
            {
                // A null username clears the user properties through setOrClearProperty.
                ProxySettingUtils.setOrClearProperty(HTTP_PROXY_USER, proxySettings.getUsername());
                ProxySettingUtils.setOrClearProperty(HTTPS_PROXY_USER, proxySettings.getUsername());
                ProxySettingUtils.setOrClearProperty(HTTP_PROXY_PASSWORD, String.valueOf(proxySettings.getPassword()));
                ProxySettingUtils
                    .setOrClearProperty(HTTPS_PROXY_PASSWORD, String.valueOf(proxySettings.getPassword()));
            }
            else
            {
                ProxySettingUtils.setOrClearProperty(SOCKS_PROXY_USER, proxySettings.getUsername());
                ProxySettingUtils.setOrClearProperty(SOCKS_PROXY_PASSWORD, proxySettings.getPassword());
            }

            // Answers only PROXY challenges. Properties are looked up at challenge time by
            // lowercased protocol, for example "HTTP" gives "http.proxyHost", so later property
            // changes take effect. Credentials are returned only when the requesting host,
            // compared case-insensitively, and the port match the configured proxy; otherwise null
            // is returned.
            Authenticator auth = new Authenticator()
            {
                @Override
                protected PasswordAuthentication getPasswordAuthentication()
                {
                    PasswordAuthentication passwordAuthentication = null;
                    if (getRequestorType() == RequestorType.PROXY)
                    {
                        String requestingProtocol = getRequestingProtocol().toLowerCase();
                        String host = System.getProperty(requestingProtocol + ".proxyHost", "");
                        String port = System.getProperty(requestingProtocol + ".proxyPort", "");
                        String user = System.getProperty(requestingProtocol + ".proxyUser", "");
                        String password = System.getProperty(requestingProtocol + ".proxyPassword", "");

                        // check both the host and the port
                        if (getRequestingHost().toLowerCase().equals(host.toLowerCase())
                            && Integer.parseInt(port) == getRequestingPort())
                        {
                            passwordAuthentication = new PasswordAuthentication(user, password.toCharArray());
                        }
                    }

                    return passwordAuthentication;
                }
            };
            // This replaces the JVM-wide default Authenticator, so it affects every connection in
            // the process.
            Authenticator.setDefault(auth);
        }
    }

    /**
     * A null property name is ignored. A null value removes the property instead of setting it,
     * which avoids the exception System.setProperty throws for null.
     */
    private static void setOrClearProperty(final String property, final String value)
    {
        if (property == null)
        {
            return;
        }
        if (value != null)
        {
            System.setProperty(property, value);
        }
        else
        {
            System.clearProperty(property);
        }

    }
}
