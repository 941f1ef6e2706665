/*
 * Manages extensions on disk and loads their plugins into the application. An install comes either
 * from a product record plus a zip, or from an offline zip or jar. Each is unpacked into a
 * per-product directory under the products directory and recorded in an encrypted store, which
 * decides what counts as installed. Updates are unpacked into a "-update" sibling and swapped in
 * by loadInstalledExtensions, which also deletes directories with no stored record, so updates and
 * removals take effect on the next load. Loading goes from a Resources jar to a ResourceProvider,
 * through licence and signature checks and classpath additions, to plugin.xml parsing that creates
 * plugins, native libraries, layouts and document links.
 */
package com.renlerex.saf.core;

import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceProvider;
import com.renlerex.sae.redox.SAEClassLoader;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.sae.util.Utils;
import com.renlerex.sae.util.ZipUtils;
import com.renlerex.saf.core.jar.JarCertificateChecker;
import com.renlerex.saf.core.ui.PerspectivePanel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.core.ui.ViewLayout;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.smp.data.dataobject.product.SMPProduct;
import com.renlerex.smp.data.dataobject.product.SMPVersion;
import com.renlerex.util.JDOM2Utils;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.Icon;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles installation and removal of extensions.
 */
@ExtensionInterface
public final class ExtensionHandler {

    private static final Logger logger = LoggerFactory.getLogger(ExtensionHandler.class);

    /**
     * getExtensionStatus derives these from the disk and the store. The two pending states mean a
     * directory exists that the next loadInstalledExtensions will act on: an "-update" directory
     * to swap in, or a directory without a record to delete.
     */
    public enum Status {
        UpToDate,
        UpdatesAvailable,
        NotInstalled,
        UninstallPending,
        InstallPending
    }

    /**
     * Set by every constructor call through setInstance, so the last handler constructed is the
     * one getInstance returns.
     */
    private static ExtensionHandler instance;

    /**
     * Cached by defaultProductsDirectory after its first call and shared by all instances.
     */
    private static File defaultDirectory = null;
    private final File directory;

    /**
     * Persisted to a ".products" file inside the products directory. Every install, update,
     * removal and layout-name save goes through remove and add on this collection.
     */
    private final EncryptedPersistedCollection<SMPProductInfo> productStore;

    /**
     * Filled by setUpProvider for each accepted extension and by addResourceProvider; exposed
     * read-only through getResourceProviders.
     */
    private final ArrayList<ResourceProvider> resourceProviders = new ArrayList<>();
    private final Application application;
    private FileFilter jarFilter = new FileTypeFilter("jar");
    /**
     * Set when the version check in checkBcfConnectorVersion fails; only setPluginDeprecated
     * clears it.
     */
    private boolean pluginDeprecated = false;

    /**
     * Callbacks fired by installProduct and removeProduct. The public "WithTracking" methods pass
     * the analytics listener and the plain ones pass the no-op listener.
     */
    private interface ExtensionListener {
        void onInstall(SMPProductInfo product);

        void onUpdate(SMPProductInfo newProduct, SMPProductInfo oldProduct);

        void onUninstall(SMPProductInfo product);
    }

    private static final ExtensionListener noOpListener = new ExtensionListener() {
        @Override
        public void onInstall(SMPProductInfo product) {
        }

        @Override
        public void onUpdate(SMPProductInfo newProduct, SMPProductInfo oldProduct) {
        }

        @Override
        public void onUninstall(SMPProductInfo product) {
        }
    };

    /**
     * Each event carries the extension id, name and version. Map.of rejects null values, so a
     * product with a null name or version makes the tracking call throw.
     */
    private static final ExtensionListener trackingListener = new ExtensionListener() {
        @Override
        public void onInstall(SMPProductInfo product) {
            AnalyticsPlugin.getInstance().trackInternal("EXTENSION_INSTALL", "EXTENSIONS", Map.of("extension_id",
                product.getId(), "extension_name", product.getName(), "extension_version",
                product.getVersionNumber()));
        }

        @Override
        public void onUpdate(SMPProductInfo newProduct, SMPProductInfo oldProduct) {
            AnalyticsPlugin.getInstance().trackInternal("EXTENSION_UPDATE", "EXTENSIONS", Map.of("extension_id",
                newProduct.getId(), "extension_name", newProduct.getName(), "extension_version",
                newProduct.getVersionNumber(), "previous_extension_version", oldProduct.getVersionNumber()));
        }

        @Override
        public void onUninstall(SMPProductInfo product) {
            AnalyticsPlugin.getInstance().trackInternal("EXTENSION_UNINSTALL", "EXTENSIONS", Map.of("extension_id",
                product.getId(), "extension_name", product.getName(), "extension_version",
                product.getVersionNumber()));
        }
    };

    /**
     * Used only by getInstance, with the default products directory and the global application.
     */
    private ExtensionHandler() {
        this(defaultProductsDirectory(), Application.getApplication());
    }

    /**
     * Initialise the extension handler with a custom directory.
     *
     * @param directory
     *            The directory where Extensions are installed.
     */
    public ExtensionHandler(File directory, Application application) {
        this.directory = directory;
        this.application = application;
        productStore = new EncryptedPersistedCollection<>(
            new File(this.directory, ".products"));
        // Registering here means a handler created directly, for example with a custom directory,
        // replaces any earlier singleton.
        setInstance(this);
    }

    /**
     * Returns the singleton instance of the ExtensionHandler.
     *
     * @return The singleton instance of the ExtensionHandler.
     */
    public static ExtensionHandler getInstance() {
        // Created lazily on first use. Later calls return the stored handler, including one set by
        // a public constructor.
        if (instance == null) {
            instance = new ExtensionHandler();
        }
        return instance;
    }

    private static void setInstance(ExtensionHandler instance) {
        ExtensionHandler.instance = instance;
    }

    /**
     * Return the installed extensions.
     *
     * @return The installed extensions.
     */
    public Collection<SMPProductInfo> getProducts() {
        // Without the extensions view licence the result is an immutable empty list. Otherwise it
        // is a sorted copy, so callers can't change the store through it.
        List<SMPProductInfo> products = Collections.emptyList();
        if (LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()) {
            products = new ArrayList<>(productStore.getItems());
            Collections.sort(products);
        }
        return products;
    }

    /**
     * Install extension with the given product ID and then load it.
     *
     * @param product
     *            product to be installed
     * @param zipFile
     *            zip file containing the extension's data
     * @return newly installed plugins or {@code null} if loading failed
     */
    public PlugInInterface[] installExtensionWithTracking(SMPProduct product, File zipFile) {
        return installProduct(product, zipFile, trackingListener);
    }

    /**
     * Same install path as installExtensionWithTracking, but no analytics events are sent.
     */
    public PlugInInterface[] installExtension(SMPProduct product, File zipFile) {
        return installProduct(product, zipFile, noOpListener);
    }

    /**
     * Acts on the product's current status. Up to date or pending install does nothing and returns
     * null. An update, or a directory left without a record, is staged in "<id>-update" and also
     * returns null, because it loads only at the next loadInstalledExtensions. Only a fresh
     * install is unpacked and loaded at once.
     */
    private PlugInInterface[] installProduct(SMPProduct product, File zipFile, ExtensionListener listener) {
        Status status = getExtensionStatus(product);
        if (status == Status.UpToDate || status == Status.InstallPending) {
            return null;
        }
        if (status == Status.UpdatesAvailable || status == Status.UninstallPending) {
            SMPProductInfo newInfo = new SMPProductInfo(product);
            // UninstallPending means the directory is still on disk but the record is gone, so
            // adding it back counts as an install rather than an update.
            if (status == Status.UpdatesAvailable) {
                SMPProductInfo oldInfo = findInstalledInfo(newInfo.getId());
                if (oldInfo != null) {
                    listener.onUpdate(newInfo, oldInfo);
                }
            } else {
                listener.onInstall(newInfo);
            }
            // Removing first drops any stored entry equal to newInfo, so the record carries the
            // new version before the files arrive.
            productStore.remove(newInfo);
            productStore.add(newInfo);
            try {
                // For example, product id "abc" is staged in "abc-update". The name must match the
                // suffix that getExtensionStatus and loadInstalledExtensions look for.
                String updateDirName = product.getProductId() + "-update";
                File updateDir = new File(directory, updateDirName);
                if (!updateDir.exists()) {
                    updateDir.mkdirs();
                }
                ZipUtils.extract(zipFile, updateDir);
            } catch (Exception e) {
                // Extraction failures are only logged; the stored record keeps the new version.
                logger.error("", e);
            }
        } else {
            if (status == Status.NotInstalled) {
                SMPProductInfo newInfo = new SMPProductInfo(product);
                // The record is added before extraction so the findInstalledInfo call in the load
                // below finds it. If extraction throws, the record stays while null is returned.
                productStore.add(newInfo);
                listener.onInstall(newInfo);
                try {
                    String productDirName = product.getProductId().toString();
                    File productDir = new File(directory, productDirName);
                    if (!productDir.exists()) {
                        productDir.mkdirs();
                    }
                    ZipUtils.extract(zipFile, productDir);
                    return loadExtension(productDir, findInstalledInfo(product.getProductId()));
                } catch (Exception e) {
                    logger.error("Failed to read extension file.", e);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Install extension from a file (jar, zip supported) if not already installed.
     *
     * @param file
     *            extension file to be installed
     * @return newly installed extensions or {@code null} if loading failed
     */
    public PlugInInterface[] installFromFile(File file) {
        // Null or missing files are rejected before the name is inspected.
        if (file == null || !file.exists()) {
            logger.error("Extension file does not exist: {}", file);
            return null;
        }
        // Lower-casing with the root locale makes the suffix test ignore case, so "Tool.ZIP" takes
        // the zip path.
        String fileName = file.getName().toLowerCase(Locale.ROOT);
        if (fileName.endsWith(".zip")) {
            return installFromZip(file);
        } else if (fileName.endsWith(".jar")) {
            return installFromJar(file);
        } else {
            logger.error("Unsupported extension file type: {}", fileName);
            return null;
        }
    }

    /**
     * Returns true if the offline extension file is already installed.
     *
     * @param file
     *            extension file to check
     * @return true if the extension is already installed
     */
    public boolean isOfflineExtensionInstalled(File file) {
        if (file == null) {
            return false;
        }
        // The id comes from the file name alone. Any file with the same base name counts as
        // installed, whatever its contents and whether it is a zip or a jar.
        SMPProductInfo info = createOfflineInfo(file);
        return findInstalledInfo(info.getId()) != null;
    }

    private PlugInInterface[] installFromZip(File zipFile) {
        try {
            SMPProductInfo info = createOfflineInfo(zipFile);
            // A duplicate install returns null without touching the directory or the store.
            if (findInstalledInfo(info.getId()) != null) {
                logger.info("Extension already installed: {}", info.getName());
                return null;
            }
            File productDir = new File(directory, info.getId());
            if (!productDir.exists()) {
                productDir.mkdirs();
            }
            ZipUtils.extract(zipFile, productDir);
            // Unlike a store install, the record is added after extraction, so a failed extraction
            // leaves no record. The partly filled directory is then deleted by the next
            // loadInstalledExtensions, because no record matches it.
            productStore.add(info);
            return loadExtension(productDir, info);
        } catch (Exception e) {
            logger.error("Failed to install extension from ZIP file: {}", zipFile.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * A bare jar is placed in "<id>/Resources" because findResourceProvider only looks there for
     * the extension's provider jar.
     */
    private PlugInInterface[] installFromJar(File jarFile) {
        try {
            SMPProductInfo info = createOfflineInfo(jarFile);
            if (findInstalledInfo(info.getId()) != null) {
                logger.info("Extension already installed: {}", info.getName());
                return null;
            }
            File productDir = new File(directory, info.getId());
            File resourcesDir = new File(productDir, "Resources");
            if (!resourcesDir.exists()) {
                resourcesDir.mkdirs();
            }
            File target = new File(resourcesDir, jarFile.getName());
            Files.copy(jarFile.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            productStore.add(info);
            return loadExtension(productDir, info);
        } catch (Exception e) {
            logger.error("Failed to install extension from JAR file: {}", jarFile.getAbsolutePath(), e);
            return null;
        }
    }

    /**
     * Cuts at the last dot unless that dot is the first character. "My Ext.v2.zip" gives "My
     * Ext.v2", while ".hidden" is returned unchanged.
     */
    private String stripExtension(File file) {
        String fileName = file.getName();
        int dot = fileName.lastIndexOf('.');
        if (dot > 0) {
            return fileName.substring(0, dot);
        }
        return fileName;
    }

    private SMPProductInfo createOfflineInfo(File file) {
        String name = stripExtension(file);
        // Offline products always get version "1.0.0", since no product record supplies one.
        return new SMPProductInfo(offlineProductId(name), name, "1.0.0");
    }

    private String offlineProductId(String name) {
        // Every character other than a letter, digit, underscore or hyphen becomes an underscore,
        // so "My Ext.v2" becomes "offline-My_Ext_v2". The prefix is what isOfflineProduct tests.
        return "offline-" + name.replaceAll("[^a-zA-Z0-9_-]", "_");
    }

    private PlugInInterface[] loadExtension(File productDir, SMPProductInfo info) {
        PlugInInterface[] piis = loadExtensionFrom(productDir, info);
        // loadExtensionFrom returns an empty array on any failure, and then nothing is registered
        // with the application.
        if (piis.length > 0) {
            application.addPlugins(piis);
            application.addViewsToPerspectives(piis, true);
        }
        return piis;
    }

    public void removeExtensionWithTracking(SMPProduct product) {
        removeProduct(product, trackingListener);
    }

    public void removeExtension(SMPProduct product) {
        removeProduct(product, noOpListener);
    }

    /**
     * Removes the record, and the extension's layouts from open perspectives and from saved layout
     * files, but leaves the directory on disk. getExtensionStatus then reports UninstallPending,
     * and the next loadInstalledExtensions deletes the directory because it has no record.
     */
    private void removeProduct(SMPProduct product, ExtensionListener listener) {
        SMPProductInfo info = findInstalledInfo(product.getProductId());
        // Layout names are read before the record is removed, because saveLayoutNames stores them
        // only on that record.
        String[] layoutNames = info != null ? info.getLayoutNames() : null;
        productStore.remove(new SMPProductInfo(product));
        if (layoutNames != null) {
            for (String layoutName : layoutNames) {
                for (Perspective perspective : application.getPerspectives()) {
                    PerspectivePanel panel = perspective.getPerspectivePanel();
                    ViewLayout layout = panel.getLayout(layoutName);
                    if (layout != null) {
                        // Each perspective removes the layout from its panel and from both saved
                        // layout files in the settings folder. A read failure is logged, and the
                        // remaining perspectives and layouts are still processed.
                        File appSettingsFolder = Application.getSettingsFolder();
                        File siteLayoutFile = new File(appSettingsFolder,
                            "Renlerex Site-Layout.xml");
                        File officeLayoutFile = new File(appSettingsFolder,
                            "Renlerex Office-Layout.xml");
                        try {
                            panel.removeLayout(layout);
                            perspective.removeLayout(siteLayoutFile, layout);
                            perspective.removeLayout(officeLayoutFile, layout);
                        } catch (JDOMException | IOException e) {
                            logger.error("Failed reading layout file: {}", e);
                        }
                    }
                }
            }
        }
        // The uninstall event is sent only when a record existed, so removing an unknown product
        // sends nothing.
        if (info != null) {
            listener.onUninstall(info);
        }
    }

    /**
     * Return the status of the given extension.
     *
     * @param product
     *            SMP product
     * @return The status of the given extension.
     */
    public Status getExtensionStatus(SMPProduct product) {
        // Worked cases: with an "-update" directory present the status is InstallPending, whatever
        // the store holds. With only the base directory and a record whose isUpToDate("2.0.0") is
        // false, it is UpdatesAvailable. With neither directory it is NotInstalled, even if a
        // record exists.
        Status status = Status.NotInstalled;
        // The first entry of the version list is the one compared; with no versions, "0.0.0" is
        // used.
        String versionNumber = "0.0.0";
        List<SMPVersion> versions = product.getVersionList();
        if (versions != null && !versions.isEmpty()) {
            SMPVersion version = versions.get(0);
            versionNumber = version.getNumber();
        }
        if (hasProductDirectory(product, "-update")) {
            status = Status.InstallPending;
        } else if (hasProductDirectory(product, "")) {
            status = Status.UninstallPending;
            SMPProductInfo installedInfo = findInstalledInfo(product.getProductId());
            if (installedInfo != null) {
                if (installedInfo.isUpToDate(versionNumber)) {
                    status = Status.UpToDate;
                } else {
                    status = Status.UpdatesAvailable;
                }
            }
        }
        return status;
    }

    /**
     * Linear search by exact id. Directory names and offline ids must equal these ids for loading
     * and cleanup to find them.
     */
    private SMPProductInfo findInstalledInfo(String productId) {
        for (SMPProductInfo info : productStore.getItems()) {
            if (info.getId().equals(productId)) {
                return info;
            }
        }
        return null;
    }

    private boolean hasProductDirectory(SMPProduct product, String suffix) {
        String productDirName = product.getProductId() + suffix;
        File productDir = new File(directory, productDirName);
        return productDir.exists() && productDir.isDirectory();
    }

    /**
     * Loads plugins listed in the system property first. Then, if the licence allows and the
     * directory exists, staged updates are swapped in and every product directory is either loaded
     * or deleted.
     */
    PlugInInterface[] loadInstalledExtensions() {
        ArrayList<PlugInInterface> plugInList = new ArrayList<>();

        loadPluginsFromProperty(plugInList);
        if (directory != null && LicenseRequirement.EXTENSIONS_VIEW.isSatisfied()
                && directory.exists() && directory.isDirectory()) {
            File[] products = directory.listFiles();
            if (products != null) {
                for (File productDir : products) {
                    String dirName = productDir.getName();
                    if (productDir.isDirectory() && dirName.endsWith("-update")) {
                        // For example, "abc-update" targets "abc": the old directory is deleted
                        // first and the staged one is renamed over it. A failure is logged, and
                        // the swap is skipped for that product only.
                        String productDirName = dirName.substring(0,
                            dirName.length() - "-update".length());
                        File productDirFile = new File(directory, productDirName);
                        try {
                            Utils.deleteRecursive(productDirFile);
                            productDir.renameTo(productDirFile);
                        } catch (Exception e) {
                            logger.error("Error processing update", e);
                        }
                    }
                }
                // This loop reuses the listing taken before renaming. A renamed "-update" entry no
                // longer exists as a directory and is skipped, while the base directory's File now
                // points at the new contents. Plain files such as ".products" are skipped too.
                for (File productDir : products) {
                    if (!productDir.isDirectory()) {
                        continue;
                    }
                    try {
                        String dirName = productDir.getName();
                        SMPProductInfo info = findInstalledInfo(dirName);
                        if (info != null) {
                            plugInList.addAll(Arrays.asList(loadExtensionFrom(productDir, info)));
                        }
                        else {
                            // No Product Info found for this product dir. Remove product dir.
                            try {
                                // Any directory without a matching record is deleted, which is how
                                // an uninstall from removeProduct completes. An "-update"
                                // directory whose rename failed also has no record and is deleted
                                // here.
                                Utils.deleteRecursive(productDir);
                            }
                            catch (Exception e) {
                                logger.error("Error in removing product {}", dirName, e);
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        // ignored
                    }
                }
            }
        }

        PlugInInterface[] plugIns = new PlugInInterface[plugInList.size()];
        plugIns = plugInList.toArray(plugIns);
        return plugIns;
    }

    /**
     * Gathers layout names from every plugin in order, so removeProduct can later find and remove
     * them.
     */
    private String[] collectLayoutNames(ArrayList<PlugInInterface> plugInList) {
        ArrayList<String> layoutNames = new ArrayList<>();
        for (PlugInInterface plugIn : plugInList) {
            ViewLayout[] plugInLayouts = plugIn.getLayouts();
            for (ViewLayout layout : plugInLayouts) {
                layoutNames.add(layout.getName());
            }
        }
        return layoutNames.toArray(new String[layoutNames.size()]);
    }

    /**
     * Used for new installs and at load time. Any Throwable, including linkage errors from
     * extension classes, is logged and turned into an empty array, so one broken extension doesn't
     * stop the others from loading.
     */
    PlugInInterface[] loadExtensionFrom(File productDir, SMPProductInfo productInfo) {
        try {
            ResourceProvider provider = findResourceProvider(productDir, productInfo);
            ArrayList<PlugInInterface> plugIns = new ArrayList<>();
            if (provider != null) {
                // A null id from setUpProvider means the extension was rejected, and then no
                // layout names are saved.
                String productId = setUpProvider(provider, productDir, productInfo, plugIns);
                if (productId != null) {
                    String[] layoutNames = collectLayoutNames(plugIns);
                    saveLayoutNames(productId, layoutNames);
                }
            }
            return plugIns.toArray(new PlugInInterface[plugIns.size()]);
        } catch (Throwable t) {
            logger.error("Error loading extension from {}", productDir.getAbsolutePath(), t);
            return new PlugInInterface[0];
        }
    }

    /**
     * Add ResourceProvider without adding extension to the program using
     * installed products.
     *
     * @param provider
     *            custom ResourceProvider
     */
    public void addResourceProvider(ResourceProvider provider) {
        // Providers already present by equals are not added again.
        if (!resourceProviders.contains(provider)) {
            resourceProviders.add(provider);
        }
    }

    /**
     * The changed record is stored again through remove and add. Nothing is saved if no record has
     * this id.
     */
    private void saveLayoutNames(String productId, String[] layoutNames) {
        SMPProductInfo info = findInstalledInfo(productId);
        if (info != null) {
            info.setLayoutNames(layoutNames);
            productStore.remove(info);
            productStore.add(info);
        }
    }

    /**
     * Reads "saf.plugins" as whitespace-separated URLs, for example "file:/a/plugin.xml
     * file:/b/plugin.xml". Each one is parsed as a plugin.xml with no jar directory, so natives
     * are skipped and document paths resolve against a relative "Documents" directory. A failing
     * URL is logged, and the rest are still tried.
     */
    private void loadPluginsFromProperty(ArrayList<PlugInInterface> plugInList) {
        String plugins = System.getProperty("saf.plugins");
        if (plugins == null) {
            return;
        }
        StringTokenizer tokenizer = new StringTokenizer(plugins);
        while (tokenizer.hasMoreElements()) {
            String location = tokenizer.nextToken();
            try (InputStream is = new URL(location).openStream()) {
                getPlugins(null, is, plugInList);
            } catch (Exception e) {
                logger.error("Failed to load extension", e);
            }
        }
    }

    /**
     * Order matters here. Signatures are checked before any jar joins the class loader, and
     * classpath jars are added before plugin.xml is parsed, because plugin classes are loaded
     * through the application class loader.
     */
    private String setUpProvider(ResourceProvider provider, File productDir,
                               SMPProductInfo productInfo, ArrayList<PlugInInterface> plugIns) {
        // Offline ids skip the licence check and both signature checks, and keep their own id
        // instead of the provider's.
        boolean offline = isOfflineProduct(productInfo.getId());
        String productId = offline ? productInfo.getId() : provider.getProductId();
        if (offline || Application.getApplication().isLicensedId(productId)) {
            File librariesDir = new File(productDir, "Libraries");
            // The first check covers Libraries only. The second covers Libraries and Resources
            // together, so Resources jars are checked only once Libraries has passed.
            boolean signatureOk = offline ? true
                    : verifyJarSignatures(librariesDir);
            if (signatureOk) {
                File resourcesDir = new File(productDir, "Resources");
                signatureOk = offline ? true
                        : verifyJarSignatures(librariesDir, resourcesDir);
                if (signatureOk) {
                    resourceProviders.add(provider);
                    // Jar resources from the provider are copied into "Api" and put on the
                    // classpath before the Libraries jars.
                    List<Resource> jarResources = provider.getResources(ResourceType.Jar.name());
                    if (!jarResources.isEmpty()) {
                        File apiDir = new File(productDir, "Api");
                        copyLibraries(apiDir, jarResources);
                        addClasspathJars(apiDir);
                    }
                    addClasspathJars(librariesDir);
                    File pluginsDir = new File(productDir, "Plugins");
                    if (pluginsDir.exists()) {
                        File pluginFile = new File(pluginsDir, "plugin.xml");
                        if (pluginFile.exists()) {
                            loadPluginConfig(pluginsDir, pluginFile, plugIns);
                        }
                    }
                }
            } else {
                productId = null;
            }
        } else {
            // An unlicensed product returns null, which stops its layout names from being saved.
            logger.warn("{} is not licensed to the user", provider.getName());
            productId = null;
        }
        return productId;
    }

    /**
     * Needs both an active offline licence and the "offline-" prefix. When the offline licence is
     * inactive, offline-installed extensions go through the licence and signature checks like
     * store extensions.
     */
    private boolean isOfflineProduct(String productId) {
        return Session.isOfflineLicenseActive()
            && productId != null
            && productId.startsWith("offline-");
    }

    /**
     * Returns without copying whenever mkdirs reports false or a listed file can't be deleted.
     * Each resource is otherwise copied under its own name; a failed copy is logged and the next
     * resource is still copied.
     */
    private static void copyLibraries(File apiDir, List<Resource> resources) {
        try {
            boolean success = apiDir.mkdirs();
            if (!success) {
                return;
            }
        } catch (SecurityException e) {
            logger.error("Error in creating libraries directory {}", apiDir, e);
            return;
        }
        File[] filesInApiDir = apiDir.listFiles();
        if (filesInApiDir != null) {
            for (File f : filesInApiDir) {
                try {
                    boolean deleted = f.delete();
                    if (!deleted) {
                        logger.error("Error in deleting file {}", f);
                        return;
                    }
                } catch (SecurityException e) {
                    logger.error("Error in deleting file {}", f, e);
                    return;
                }
            }
        }
        for (Resource resource : resources) {
            try (InputStream stream = resource.getInputStream()) {
                Files.copy(stream, Paths.get(apiDir.getPath(), resource.getName()),
                    StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                logger.error("Error in copying jars to libraries directory {}", resource.getName(), e);
            }
        }
    }

    /**
     * Checks every jar in each given directory with JarCertificateChecker and stops at the first
     * failure. A directory that is missing or can't be listed, or a jar whose URL can't be formed,
     * is skipped.
     */
    private boolean verifyJarSignatures(File... files) {
        for (File dir : files) {
            File[] jars = dir.listFiles(jarFilter);
            if (jars != null) {
                for (File jar : jars) {
                    URL url = null;
                    try {
                        url = jar.toURI().toURL();
                    } catch (MalformedURLException e) {
                        logger.error("Malformed URL Exception", e);
                    }
                    long start = System.currentTimeMillis();
                    if (url != null && !JarCertificateChecker.checkIntegrity(url)) {
                        logger.debug("Wrong signature in {} signature. Time = {} ms",
                                jar, (System.currentTimeMillis() - start));
                        return false;
                    }
                    logger.debug("Verifying jar {} signature. Time = {} ms",
                            jar, (System.currentTimeMillis() - start));
                }
            }
        }
        return true;
    }

    /**
     * A missing directory is a no-op; each listed jar is added through addJarFiles.
     */
    private void addClasspathJars(File dir) {
        if (!dir.exists()) {
            return;
        }
        File[] jars = dir.listFiles(jarFilter);
        if (jars != null) {
            try {
                addJarFiles(jars);
            } catch (MalformedURLException e) {
                logger.error("Error in adding jars to Classpath {}", dir, e);
            }
        } else {
            logger.error("Could not list files: {}", jarFilter.toString());
        }
    }

    /**
     * Picks the provider jar from "Resources". A jar whose name ends with the default locale's
     * language plus ".jar" is preferred, for example "ext_de.jar" under a German locale; otherwise
     * the first listed jar is used. If that first jar has no provider class, it is wrapped as a
     * plain plugin jar under the record's name and id.
     */
    private ResourceProvider findResourceProvider(File productDir, SMPProductInfo productInfo) throws IOException {
        File jarDir = new File(productDir, "Resources");
        String language = Locale.getDefault().getLanguage();
        if (!jarDir.exists() || !jarDir.isDirectory()) {
            logger.debug("Could not find product directory {}", productDir);
            return null;
        }
        File[] jarFiles = jarDir.listFiles(jarFilter);
        if (jarFiles == null || jarFiles.length == 0) {
            logger.debug("Could not find jar files from {}", productDir);
            return null;
        }
        for (File file : jarFiles) {
            if (file.getName().endsWith(language + ".jar")) {
                return loadProviderFromJar(file);
            }
        }
        // language specific plugin was not found, try to load the first
        ResourceProvider provider = loadProviderFromJar(jarFiles[0]);
        if (provider == null) { // if it is not a custom provider assume that it is a ready Plugin
            provider = new CompanyExtensionResourceProvider(productInfo.getName(),
                productInfo.getId(), new JarFile(jarFiles[0]));
        }
        return provider;
    }

    /**
     * Adds the jar to the application class loader at the first class entry, then tries each class
     * in turn. "com/x/Foo.class" becomes "com.x.Foo.class", which instantiateProvider trims to
     * "com.x.Foo". The first public concrete ResourceProvider is returned; classes that fail to
     * load are logged and skipped.
     */
    private ResourceProvider loadProviderFromJar(File file) throws IOException {
        final JarFile jarFile;
        jarFile = new JarFile(file);
        Enumeration<JarEntry> entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = entries.nextElement();
            if (entry.getName().endsWith(".class")) {
                ClassLoader loader = addToClassLoader(file);
                String className = entry.getName().replace('/', '.');
                try {
                    ResourceProvider provider = instantiateProvider(loader, className);
                    if (provider != null) {
                        return provider;
                    }
                } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
                    logger.error("Error adding ResourceProvider", e);
                }
            }
        }
        jarFile.close();
        return null;
    }

    /**
     * The "$" test excludes nested and anonymous classes. Instantiation uses newInstance, so a
     * provider needs an accessible no-argument constructor.
     */
    private ResourceProvider instantiateProvider(ClassLoader loader, String name)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (name.endsWith(".class") && !name.contains("$")) { // skip inner and anonymous classes
            Class<?> c = loader.loadClass(name.substring(0,
                name.length() - ".class".length()));
            if (ResourceProvider.class.isAssignableFrom(c)
                    && !Modifier.isAbstract(c.getModifiers())
                    && Modifier.isPublic(c.getModifiers())) {
                return (ResourceProvider) c.newInstance();
            }
        }
        return null;
    }

    /**
     * Errors, including a missing element or attribute in the config, are logged, and plugInList
     * keeps whatever was added before the failure.
     */
    void loadPluginConfig(File jarDirectory, File file, ArrayList<PlugInInterface> plugInList) {
        try (FileInputStream is = new FileInputStream(file)) {
            getPlugins(jarDirectory, is, plugInList);
        } catch (Exception e) {
            logger.error("Failed reading extension config file", e);
            return;
        }
    }

    /**
     * Expects a root with "name" and "version" attributes and a "runtime" child holding "library"
     * elements. If any is missing an exception is thrown, which both callers log. Parsing uses the
     * builder from JDOM2Utils.createSafeSaxBuilder.
     */
    protected void getPlugins(File jarDirectory, InputStream is, ArrayList<PlugInInterface> plugInList)
            throws JDOMException, IOException {
        SAXBuilder builder = JDOM2Utils.createSafeSaxBuilder();
        Document doc = null;

        doc = builder.build(is);
        Element root = doc.getRootElement();

        String plugInName = root.getAttribute("name").getValue();
        String plugInVersion = root.getAttribute("version").getValue();
        logger.info("Found extension {} with version {}", plugInName, plugInVersion);
        Element runtime = root.getChild("runtime");
        @SuppressWarnings("unchecked")
        List<Element> libraries = runtime.getChildren("library");
        loadLibraries(jarDirectory, plugInList, libraries);
    }

    /**
     * Each library's natives are handled before its plugins, so its native libraries are loaded
     * before its plugin classes are instantiated.
     */
    private void loadLibraries(File jarDirectory, ArrayList<PlugInInterface> plugInList,
                               @SuppressWarnings("unchecked") List<Element> libraries) {
        logger.debug("Instantiating plugins from: {}", jarDirectory);
        for (Element library : libraries) {
            loadNatives(jarDirectory, library);
            loadPluginsFromLibrary(jarDirectory, plugInList, library);
        }
    }

    /**
     * The native path is the "Libraries" sibling of the jar directory, that is
     * productDir/Libraries when called for a product's Plugins directory. Only entries whose "os"
     * equals platformKey are used. "load" defaults to "true"; with "false" the path is only added
     * to java.library.path.
     */
    private void loadNatives(File jarDirectory, Element library) {
        @SuppressWarnings("unchecked")
        List<Element> natives = library.getChildren("native");
        if (jarDirectory == null) {
            return;
        }
        String nativePath = new File(jarDirectory.getParentFile(), "Libraries")
            .getAbsolutePath();
        String platformKey = platformKey();
        for (Element e : natives) {
            String os = e.getAttributeValue("os");
            if (platformKey.equals(os)) {
                String nativeDll = e.getAttributeValue("name");
                boolean load = "true".equals(e.getAttributeValue("load", "true"));
                String fullPath = nativePath + File.separatorChar + nativeDll;
                if (load) {
                    try {
                        // System.load needs an absolute path. An Error such as
                        // UnsatisfiedLinkError is logged, and the path is still added below.
                        System.load(fullPath);
                        logger.info("Successfully loaded native library: {}", fullPath);
                    } catch (java.lang.Error err) {
                        logger.error("Failed to load native library: {}", fullPath);
                    }
                }
                try {
                    // Runs once per matching entry, so the same path can be appended more than
                    // once.
                    addNativeLibraryPath(nativePath);
                } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e1) { // NOSONAR
                    logger.error("Failed to load extension natives", e1);
                }
            }
        }
    }

    /**
     * Appends the path with the platform separator, so "/x" plus "/a" gives "/x:/a" on Unix. It
     * then sets ClassLoader's private static sys_paths field to null by reflection. If that field
     * is absent, NoSuchFieldException reaches loadNatives, which logs it.
     */
    private void addNativeLibraryPath(String path)
            throws IllegalAccessException, NoSuchFieldException {
        String argument = System.getProperty("java.library.path");
        String newLibraryPath = (argument == null ? path : argument + File.pathSeparator + path);

        // reset the cached library paths so the new path is picked up
        System.setProperty("java.library.path", newLibraryPath);
        Field syspathsField = ClassLoader.class.getDeclaredField("sys_paths");
        syspathsField.setAccessible(true);
        syspathsField.set(null, null);
    }

    /**
     * Returns "win64" on Windows and "mac64" on every other platform; this must equal the "os"
     * attribute in plugin.xml.
     */
    private String platformKey() {
        String pf = Utils.isWindows ? "win" : "mac";
        pf += "64"; // no 32-bit support
        return pf;
    }

    /**
     * Plugin classes are loaded through the application class loader, to which setUpProvider has
     * added the extension's jars when it is a SAEClassLoader. A plugin is added to the list before
     * its layouts and document link, so a failure there leaves it registered without them. Any
     * failure is logged with the simple class name, so "a.b.MyPlugin" logs "MyPlugin", and the
     * next plugin is tried.
     */
    private void loadPluginsFromLibrary(File jarDirectory, ArrayList<PlugInInterface> plugInList,
                                        Element library) {
        @SuppressWarnings("unchecked")
        List<Element> plugins = library.getChildren("plugin");
        for (Element plugin : plugins) {
            Attribute nameAttribute = plugin.getAttribute("name");
            String pluginClass = nameAttribute.getValue();
            try {
                logger.debug("Loading plugin class: {}", pluginClass);
                Class c = Application.getClassLoader().loadClass(pluginClass);

                if (pluginClass.contains("BCFConnectorPlugin") || Modifier.isAbstract(c.getModifiers())) {
                    // BCFConnectorPlugin and abstract classes are not loaded
                    continue;
                }
                logger.debug("Instantiating plugin: {}", pluginClass);
                DefaultPlugIn dpi = instantiatePlugin(c);
                checkBcfConnectorVersion(pluginClass, dpi);
                plugInList.add(dpi);
                loadLayouts(dpi, plugin);
                loadDocumentLink(dpi, jarDirectory, plugin);
            } catch (Throwable t) {
                String message = pluginClass.substring(pluginClass.lastIndexOf('.') + 1);
                logger.error("Loading of {} failed", message, t);
            }
        }
    }

    /**
     * Instantiates the given plugin. In the case a static getInstance method is available, it is called, otherwise the
     * public default constructor is called.
     *
     * @param pluginClass the plugin class
     * @param <T>         the plugin type
     * @return an instantiated plugin
     */
    @SuppressWarnings("unchecked")
    public <T extends DefaultPlugIn> T instantiatePlugin(Class<T> pluginClass) {
        // Any failure of getInstance, including its absence, falls back to newInstance. Checked
        // reflection errors from that fallback are rethrown unchecked through sneakyThrow.
        try {
            T instance;
            try {
                Method getInstance = pluginClass.getMethod("getInstance");
                instance = (T) getInstance.invoke(null);
                if (instance == null) {
                    // getInstance returned no instance
                    instance = pluginClass.newInstance();
                }
            } catch (Throwable t) {
                logger.debug("Instantiating of {} didn't work with getInstance. Using constructor",
                        pluginClass.getName(), t);
                instance = pluginClass.newInstance();
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            // sneakyThrow never returns; the throw keyword only tells the compiler that the method
            // ends here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Applies only to the exact class name given. A failed check marks the handler deprecated
     * before rethrowing, so isPluginDeprecated reports it even though loadPluginsFromLibrary
     * catches the exception.
     */
    private void checkBcfConnectorVersion(String pluginClass, DefaultPlugIn dpi)
            throws IncompatibleExtensionVersionException {
        if ("com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin".equals(pluginClass)) {
            try {
                String errorMessage = "Outdated BCF Version.";
                checkPluginVersion(dpi, "1.1.2", errorMessage);
            } catch (IncompatibleExtensionVersionException e) {
                pluginDeprecated = true;
                throw e;
            }
        }
    }

    /**
     * Checks the given plugin version against the minimum version in the given
     * String format: X.Y.Z
     *
     * @param plugin PlugIn to validate.
     * @param version requirement version
     * @param message Message to be used in exception on failure.
     */
    @SuppressWarnings("WeakerAccess")
    private void checkPluginVersion(DefaultPlugIn plugin, String version, String message)
            throws IncompatibleExtensionVersionException {
        // A plugin without a specification version reads as "DEBUG" and always passes. Otherwise,
        // for example, "1.0.0" against "1.1.2" fails Utils.isVersionNumberGreaterThanOrEqual, and
        // the message states both versions.
        String currentExtensionVersion = readPluginVersion(plugin);
        if (!"DEBUG".equals(currentExtensionVersion)
                && !Utils.isVersionNumberGreaterThanOrEqual(currentExtensionVersion, version)) {
            throw new IncompatibleExtensionVersionException(message
                    + "Current version is: " + currentExtensionVersion
                    + ". Version needed " + version + " or higher");
        }
    }

    /**
     * Uses the Specification-Version of the plugin's package and cuts everything from the first
     * hyphen, so "1.2.0-SNAPSHOT" gives "1.2.0". No package, or no version, gives "DEBUG".
     */
    private String readPluginVersion(DefaultPlugIn plugin) {
        Package bcfPackage = plugin.getClass().getPackage();
        String packageSpecVersion = bcfPackage != null ? bcfPackage.getSpecificationVersion() : null;
        if (packageSpecVersion == null) { // no specification version available
            return "DEBUG";
        }
        String[] specVersionSplit = packageSpecVersion.split("-");
        return specVersionSplit[0];
    }

    /**
     * @return true if an outdated BCF plug-in was found or the flag was set
     */
    public boolean isPluginDeprecated() {
        return pluginDeprecated;
    }

    public void setPluginDeprecated(boolean pluginDeprecated) {
        this.pluginDeprecated = pluginDeprecated;
    }


    /**
     * A missing file is logged and skipped, and the rest are still added.
     */
    private void addJarFiles(File[] jars) throws MalformedURLException {
        for (File library : jars) {
            if (library.exists()) {
                addToClassLoader(library);
            } else {
                logger.error("library {} doesn't exist", library.getAbsolutePath());
            }
        }
    }

    /**
     * Only a SAEClassLoader gets the URL. Any other loader is returned unchanged and does not gain
     * the jar, so loadProviderFromJar then loads classes through it without that jar.
     */
    private ClassLoader addToClassLoader(File file) throws MalformedURLException {
        ClassLoader classLoader = Application.getClassLoader();
        if (classLoader instanceof SAEClassLoader) {
            SAEClassLoader loader = (SAEClassLoader) classLoader;
            loader.addURL(file.toURI().toURL());
        }
        return classLoader;
    }

    /**
     * Builds a Products folder nested under the user home directory and caches it in
     * defaultDirectory. A failed mkdirs is logged, but the path is still used.
     */
    private static final File defaultProductsDirectory() {
        if (defaultDirectory == null) {
            String home = Application.getUserHomeDirectory();
            File productsDir = new File(home + File.separator + "Renlerex" + File.separator + "RENLEREX"
                    + File.separator + "Products");
            if (!productsDir.exists()) {
                if (!productsDir.mkdirs()) {
                    logger.error("Cannot create folder: {}", productsDir.getAbsolutePath());
                }
            }
            defaultDirectory = productsDir.getAbsoluteFile();
        }
        return defaultDirectory;
    }

    /**
     * Chooses one "doc" element: the first, replaced by the first whose "lang" equals the default
     * locale's language. With locale "de" and docs for en then de, the de entry wins; with no
     * match, the en entry stays. Documents sits beside the plugin.xml.
     */
    private static void loadDocumentLink(DefaultPlugIn dpi, File jarDirectory, Element plugin)
            throws MalformedURLException {
        @SuppressWarnings("unchecked")
        List<Element> docs = plugin.getChildren("doc");
        File docDir = new File(jarDirectory, "Documents");
        String language = Locale.getDefault().getLanguage();
        String foundUrl = null;
        String foundName = null;
        for (Element doc : docs) {
            String url = doc.getAttributeValue("url");
            String name = doc.getAttributeValue("name");
            boolean correctLanguage = language.equals(doc.getAttributeValue("lang"));
            if (foundUrl == null || correctLanguage) {
                foundUrl = url;
                foundName = name;
                if (correctLanguage) {
                    break;
                }
            }
        }
        addLink(dpi, docDir, foundUrl, foundName);
    }

    /**
     * A missing or empty URL adds nothing. Anything not starting with "http" becomes a file URL
     * under the Documents directory, so "guide.pdf" resolves to Documents/guide.pdf. A missing
     * name falls back to the URL, and an icon failure only drops the icon.
     */
    private static void addLink(DefaultPlugIn dpi, File docDir, String url, String name)
            throws MalformedURLException {
        if (url == null || url.length() <= 0) {
            return;
        }
        if (!url.startsWith("http")) {
            url = new File(docDir, url).toURI().toURL().toString();
        }
        if (name == null) {
            name = url;
        }
        Icon icon = null;
        try {
            icon = dpi.getIcon();
        } catch (Exception e) { // NOSONAR
            logger.warn("Plugin {} icon not found.", name);
        }
        dpi.addLink(new Link(name, url, icon));
    }

    /**
     * Each "layout" child becomes a ViewLayout on the plugin. Their names later feed
     * collectLayoutNames and, through the stored record, removeProduct.
     */
    private static void loadLayouts(DefaultPlugIn plugIn, Element pluginElement) {
        List<?> layouts = pluginElement.getChildren("layout");
        Iterator<?> it = layouts.iterator();
        while (it.hasNext()) {
            Element element = (Element) it.next();
            plugIn.addLayout(new ViewLayout(element));
        }
    }

    /**
     * Get the list of resource providers.
     *
     * @return list of resource providers
     */
    public List<ResourceProvider> getResourceProviders() {
        // An unmodifiable view over the live list, so later additions show through it.
        return Collections.unmodifiableList(resourceProviders);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T is erased at runtime. The checked exception is thrown unchanged,
        // yet callers need not declare it.
        throw (T) thrown;
    }
}
