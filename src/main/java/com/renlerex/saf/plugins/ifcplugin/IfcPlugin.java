package com.renlerex.saf.plugins.ifcplugin;

import com.renlerex.icons.Icons;
import com.renlerex.ifc.express.Schema;
import com.renlerex.ifc.ifc.IfcSchema;
import com.renlerex.ifc.ifc.LambdaMetafactoryMappings;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.ui.Colors;
import com.renlerex.saf.core.PluginSettingsPanel;
import com.renlerex.saf.core.PluginStateChangedEvent;
import com.renlerex.saf.plugins.cadplugin.CadPlugin;
import com.renlerex.saf.plugins.componentviewerplugin.ComponentViewerPlugin;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.ifcplugin.actions.IfcUpdateAction;
import com.renlerex.saf.plugins.ifcplugin.actions.ImportIFCAction;
import com.renlerex.saf.plugins.ifcplugin.ui.IfcPluginSettingsPanel;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.util.AsyncPreloading;
import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.Icon;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The plugin for loading IFC models.
 *
 */
@ExtensionInterface
@SuppressFBWarnings(value = "MT_CORRECTNESS",
                    justification = "ConcurrentLinkedQueue needs to be synchronized " +
                                    "since non-atomic methods are accessed")
public class IfcPlugin extends CadPlugin
{
    private static final Logger logger = LoggerFactory.getLogger(IfcPlugin.class);

    private final IfcAndDwgFileWatcher fileWatcher;
    private final Preferences preferences = Preferences.userNodeForPackage(getClass());

    private ImportIFCAction importIfcAction = null;
    private ImportIFCAction mergeIfcAction = null;
    private IfcUpdateAction ifcUpdateAction = null;
    private final UpdateQueueThread updateQueueThread;

    private static IfcPlugin instance = null;

    private Vector<String> ignoredPropertySets = null;


    /**
     * The source color for "IFC" property sets is registered once, when the single instance is
     * built.
     */
    private IfcPlugin()
    {
        fileWatcher = new IfcAndDwgFileWatcher();

        ComponentViewerPlugin.getInstance().setPropertySetSourceColor("IFC",
                Colors.getColor("linkColor"));

        // The worker is started before the timer so that it is waiting when the file watcher
        // begins its checks.
        updateQueueThread = new UpdateQueueThread();
        updateQueueThread.start();

        // The first file check runs after 100 ms and then every 3300 ms on the timer's own thread.
        Timer t = new Timer("Update Timer");
        t.schedule(fileWatcher, 100, 3300);

        preloadSchemas();
    }

    /**
     * Get the file watcher used by this plugin.
     *
     * @return the file watcher.
     */
    private IfcAndDwgFileWatcher getFileWatcher()
    {
        return fileWatcher;
    }

    /**
     * Schema objects are created here on the calling thread, while the .sch files are read on the
     * common async pool. If one read throws, the remaining schemas are left unread, but the
     * preload step still runs because the exception is caught.
     */
    private static void preloadSchemas()
    {
        EnumMap<IfcSchema, Schema> map = new EnumMap<>(IfcSchema.class);
        for (IfcSchema ifcSchema : IfcSchema.values()) {
            map.put(ifcSchema, new Schema(ifcSchema.getSchemaName()));
        }
        // Timing starts before the async task is submitted, so the logged time includes waiting
        // for a pool thread.
        final long startTime = System.currentTimeMillis();
        CompletableFuture.runAsync(() -> {
            try {
                for (IfcSchema ifcSchema : IfcSchema.values()) {
                    map.get(ifcSchema).readSchema(ifcSchema.getSchemaFileName());
                }
            }
            catch (Exception e) {
                logger.warn("Error while loading .sch files: {}", e.getMessage());
            }
        }).thenRun(() -> {
            logger.debug("Read .sch files in {} ms", System.currentTimeMillis() - startTime);
            final long preloadStartTime = System.currentTimeMillis();
            BiConsumer<LambdaMetafactoryMappings, Throwable> whenComplete =
                    (r, ex) -> logger.debug("Preloaded schema '{}' in {} ms",
                    r.getSchemaName(), System.currentTimeMillis() - preloadStartTime);
            for (IfcSchema ifcSchema : IfcSchema.values()) {
                // Each schema's mappings are built in the background and logged on completion. The
                // key is the schema name.
                AsyncPreloading.preload(LambdaMetafactoryMappings.class, ifcSchema.getSchemaName(),
                        () -> new LambdaMetafactoryMappings(map.get(ifcSchema),
                                ifcSchema.getPackageName(),
                                ifcSchema.isUseGenerics()))
                        .whenComplete(whenComplete);
            }
        });
    }

    private IfcPluginSettingsPanel createSettingsPanel()
    {
        return new IfcPluginSettingsPanel(this);
    }

    /**
     * The first call builds the plugin, which starts the update thread, the file-watch timer and
     * schema preloading.
     */
    @SuppressWarnings("java:S6548")
    public static IfcPlugin getInstance()
    {
        if (IfcPlugin.instance == null) {
            IfcPlugin.instance = new IfcPlugin();
        }

        return IfcPlugin.instance;
    }

    @Override
    public PluginSettingsPanel[] getSettingsPanels()
    {
        return new PluginSettingsPanel[] {
                createSettingsPanel()
        };
    }

    @Override
    public ResourceBundle initResources(Locale locale)
    {
        return ResourceBundle.getBundle("com.renlerex.saf.plugins.ifcplugin.res.IfcPlugin", locale);
    }

    /**
     * Add an update task to the update queue. If there is already a queued task,
     * the new task will be merged into the first queued task.
     *
     * @param updateTask the update task to add.
     */
    public void addModelUpdateTask(ModelUpdateTask updateTask)
    {
        // Lock the queue because peek-then-add is not atomic on its own. Without it, two callers
        // could both see an empty queue and add two tasks instead of merging.
        synchronized (updateQueueThread.taskQueue) {
            ModelUpdateTask firstUpdateTask = updateQueueThread.taskQueue.peek();
            if (firstUpdateTask == null) {
                logger.debug("Adding new update task: {}", updateTask);
                updateQueueThread.taskQueue.add(updateTask);
            } else {
                logger.debug("Merging update task: {} to {}", updateTask, firstUpdateTask);
                // At most one task waits in the queue at a time. Later tasks are merged into it,
                // so several changes are handled in one run.
                firstUpdateTask.merge(updateTask);
            }
        }

        // The worker waits on its own monitor, so the notify must happen while holding that
        // monitor. It is done after releasing the queue lock so the worker can take that lock once
        // it wakes.
        synchronized (updateQueueThread) {
            updateQueueThread.notify();
        }
    }

    @Override
    public void update(PluginStateChangedEvent event)
    {
        // Each getter creates its action on first use, so this also initializes any action not yet
        // built.
        getImportIFCAction().reactToPluginEvent(event);
        getMergeIfcAction().reactToPluginEvent(event);
        getIfcUpdateAction().reactToPluginEvent(event);
        getFileWatcher().onPluginStateChanged(event);
    }

    public ImportIFCAction getImportIFCAction()
    {
        if (importIfcAction == null) {
            importIfcAction = new ImportIFCAction(this, false);
        }

        return importIfcAction;
    }

    public ImportIFCAction getMergeIfcAction()
    {
        if (mergeIfcAction == null) {
            mergeIfcAction = new ImportIFCAction(this, true);
        }

        return mergeIfcAction;
    }

    public IfcUpdateAction getIfcUpdateAction()
    {
        if (ifcUpdateAction == null) {
            ifcUpdateAction = IfcUpdateAction.createUpdateAction(
                    this,
                    () -> List.of(ProductModelHandlingPlugin.getInstance().getCurrentModel()
                            .findAll(SModel.class)));
        }

        return ifcUpdateAction;
    }

    /**
     * Check if the pset with the given name should be ignored/skipped when importing.
     *
     * @param psetName the name of the pset
     * @return true if the pset should be ignored, false otherwise
     */
    public boolean isPropertySetIgnored(final String psetName)
    {
        for (String ignoredPset : getIgnoredPropertysets()) {
            // Null and empty patterns are skipped so they never match a pset name.
            if (ignoredPset != null && !ignoredPset.isEmpty() &&
                    Operators.MATCHES.accept(psetName, ignoredPset)) {
                return true;
            }
        }

        return false;
    }

    @SuppressWarnings("unchecked")
    public List<String> getIgnoredPropertysets()
    {
        // Preferences are read only on the first call; later calls return the cached list.
        if (ignoredPropertySets == null) {
            ByteArrayInputStream bais = null;
            byte[] byteArray = preferences.getByteArray("IGNORED_PROPERTY_SETS", null);

            if (byteArray != null) {
                bais = new ByteArrayInputStream(byteArray);
                try {
                    ObjectInputStream ois = new ObjectInputStream(bais);

                    Vector<?> loadedPSetSettings = (Vector<?>) ois.readObject();

                    if (!loadedPSetSettings.isEmpty()) {
                        // The stored data may be a vector of vectors, in which case the first
                        // entry of each inner vector is the name. For example, [["PSet_A", "x"]]
                        // becomes ["PSet_A"]. Only the first element is checked to pick the
                        // format.
                        if (loadedPSetSettings.get(0) instanceof Vector<?>)
                        {
                            ignoredPropertySets = new Vector<>();
                            for (Vector<String> vector : ((Vector<Vector<String>>) loadedPSetSettings)) {
                                ignoredPropertySets.add(vector.get(0));
                            }
                        } else {
                            ignoredPropertySets = (Vector<String>) loadedPSetSettings;
                        }
                    } else {
                        // An empty stored list is kept as it is, so a list the user cleared does
                        // not get the default back.
                        ignoredPropertySets = (Vector<String>) loadedPSetSettings;
                    }

                    ois.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }

            // Defaults
            if (ignoredPropertySets == null) {
                ignoredPropertySets = new Vector<>();
                ignoredPropertySets.add("PSet_Draughting");
            }
        }

        // The view wraps the current vector. A later setIgnoredPropertysets replaces the field, so
        // views returned earlier keep the old entries.
        return Collections.unmodifiableList(ignoredPropertySets);
    }

    /**
     * Set a list of property set names included in the blacklist which is
     * used to filter out property sets from loaded IFC models.
     * The name is interpreted as a regular expression and thus is matched
     * with all existing names.
     */
    public void setIgnoredPropertysets(List<String> ignoredPropertySets)
    {
        // The cache is updated before saving, so it holds the new list even if writing to
        // preferences fails.
        this.ignoredPropertySets = new Vector<>(ignoredPropertySets);
        try {
            // Starting capacity only; the buffer grows as needed.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(300);
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this.ignoredPropertySets);
            oos.close();
            preferences.putByteArray("IGNORED_PROPERTY_SETS", baos.toByteArray());
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the character set that will be used in IFC model loading.
     *
     * @param name the name of the character set
     */
    public void setCharSet(String name)
    {
        preferences.put("charset", name);
    }

    /**
     * Get the current staged Charset.
     */
    public Charset getCharset()
    {
        // When the default charset is in use, any saved charset name is ignored.
        if (isUseIfcDefaultCharset()) {
            return Charset.defaultCharset();
        }

        String charsetName = preferences.get("charset", null);
        Charset charset = Charset.defaultCharset();

        if (charsetName != null) {
            try {
                // An unknown or illegal name leaves the JVM default in place.
                charset = Charset.forName(charsetName);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return charset;
    }

    /**
     * Forces the collection of watched .dwg and .ifc model files and checks for
     * file changes.
     */
    public void refreshModelsToUpdate()
    {
        getFileWatcher().collectWatchedFiles();
    }

    @Override
    public Icon getIcon()
    {
        return Icons.getIcon("/icons/file/iai_16x16.png");
    }

    @Override
    public boolean hasSettingsPanels()
    {
        return true;
    }

    /**
     * Set whether the default charset of the JVM should be used for IFC model loading.
     *
     * @param useDefaultCharset true if the default charset should be used
     */
    public void setUseIfcDefaultCharset(boolean useDefaultCharset)
    {
        preferences.putBoolean("useIfcDefaultCharset", useDefaultCharset);
    }

    /**
     * Get whether the default charset of the JVM should be used for IFC model loading.
     * Unless stored in preferences, the default charset is used if no custom charset
     * has been chosen or if the chosen charset is the same as the default charset.
     *
     * @return true if the default charset of the JVM should be used
     */
    public boolean isUseIfcDefaultCharset()
    {
        boolean defaultCharset = true; // default answer
        String charsetName = preferences.get("charset", null);
        if (charsetName != null && !charsetName.equals(Charset.defaultCharset().toString())) {
            defaultCharset = false;
        }

        // Fallback for a missing stored boolean. If the saved charset differs from the JVM default
        // and hasDefaultCharsetSetting is false, this becomes true and the method returns false,
        // so the saved charset is used. If hasDefaultCharsetSetting is true, the fallback is true.
        defaultCharset = !hasDefaultCharsetSetting() && !defaultCharset;
        // A stored "useIfcDefaultCharset" value always overrides the derived fallback.
        return preferences.getBoolean("useIfcDefaultCharset", !defaultCharset);
    }

    /**
     * Get whether IFC ports should be imported
     *
     * @return true if the import of IFC ports is enabled
     */
    public boolean isIfcPortsImported()
    {
        return preferences.getBoolean("import-ifc-ports", false);
    }

    /**
     * Set whether IFC ports should be imported
     *
     * @param importPorts true if the import of ports should be enabled
     */
    public void setIfcPortsImported(boolean importPorts)
    {
        preferences.putBoolean("import-ifc-ports", importPorts);
    }

    /**
     * Returns the option whether to import IFC virtual elements.
     *
     * @return true if the virtual elements should be imported
     */
    public boolean isVirtualElementsImported()
    {
        return preferences.getBoolean("import-virtual-elements", true);
    }

    /**
     * Sets the option whether to import IFC virtual elements
     *
     * @param importVirtualElements true if virtual elements should be imported
     */
    public void setVirtualElementsImported(boolean importVirtualElements)
    {
        preferences.putBoolean("import-virtual-elements", importVirtualElements);
    }

    private boolean hasDefaultCharsetSetting()
    {
        try {
            return preferences.nodeExists("useIfcDefaultCharset");
        } catch (BackingStoreException e) {
            return false;
        }
    }

    private static final class UpdateQueueThread extends Thread
    {
        private final ConcurrentLinkedQueue<ModelUpdateTask> taskQueue =
                new ConcurrentLinkedQueue<>();

        private UpdateQueueThread()
        {
            // Runs at minimum priority so update work yields to the rest of the application.
            setPriority(Thread.MIN_PRIORITY);
            setName("Update Queue");
        }

        @Override
        public void run()
        {
            while (true) {
                synchronized (this) {
                    try {
                        while (taskQueue.isEmpty()) {
                            wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // The queue lock is held for the whole drain. Callers of addModelUpdateTask
                    // block until the running tasks finish, and their task becomes the new head
                    // afterwards.
                    synchronized (taskQueue) {
                        while (!taskQueue.isEmpty()) {
                            taskQueue.poll().run();
                        }
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
