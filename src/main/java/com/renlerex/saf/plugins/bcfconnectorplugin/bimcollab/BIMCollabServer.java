/*
 * Connects the application's presentations to a BIMcollab server through the native BC_DataModel
 * singleton, pushing slides up as issues and pulling issues down as slides. connect loads the
 * native library, sets the active user and proxy, connects and refreshes the shared
 * ProjectRegistry, which both synchronizers read. pushPresentation and pullPresentation work on
 * the data model's active project and hand per-issue conversion to PushSynchronizer and
 * PullSynchronizer. Each synchronized slide gets a per-server "LASTUPDATED" timestamp in its
 * model, which push uses to skip unchanged slides. The remaining methods read project users and
 * listed values (areas, milestones, labels and the like) into caller-supplied collections, and
 * reset drops the connection state so the next connect starts over.
 */
package com.renlerex.saf.plugins.bcfconnectorplugin.bimcollab;

import BIMcollab_jv.BC_DataModel;
import BIMcollab_jv.BC_Issue;
import BIMcollab_jv.BC_Message;
import BIMcollab_jv.BC_Project;
import BIMcollab_jv.BC_User;

import com.google.common.annotations.VisibleForTesting;
import com.renlerex.bcf.interfaces.IProject;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.Issue;
import com.renlerex.sae.redox.Property;
import com.renlerex.sae.redox.PropertySet;
import com.renlerex.sae.redox.StringProperty;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.renlerex.construction.SProduct;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorException;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFConnectorPlugin;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerInterface;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerProgress;
import com.renlerex.saf.plugins.bcfconnectorplugin.BCFServerState;
import com.renlerex.saf.plugins.bcfconnectorplugin.ErrorHandler;
import com.renlerex.saf.plugins.bcfconnectorplugin.SynchronizationReport;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ConversionOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.FilterOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.ServerOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.data.SynchronizationOptions;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationException;
import com.renlerex.saf.plugins.bcfconnectorplugin.rest.SscIntegrationExceptionType;
import com.renlerex.saf.plugins.bcfconnectorplugin.ui.SynchronizePresentationAction;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.BCFProject;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.ServerInfo;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.util.proxy.ProxySettingUtils;
import com.renlerex.util.proxy.ProxySettings;

import java.awt.Color;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.JOptionPane;

import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one current ServerInfo and one connected flag for the whole instance, plus a state per
 * ServerInfo; the timestamp helpers read serverInfo.getName(), so push and pull expect connect to
 * have succeeded first.
 */
public final class BIMCollabServer implements BCFServerInterface {

    /**
     * Logger.
     */
    private static final Logger logger = LoggerFactory.getLogger(BIMCollabServer.class);

    /**
     * Reports connect, convert, upload and pull progress; -1 as the total starts an open-ended
     * progress, a count starts a measured one.
     */
    private final BCFServerProgress progress;
    /**
     * Project cache filled by refresh() after a successful connect and emptied when connect fails;
     * it also backs getProjectList.
     */
    private final ProjectRegistry projectRegistry;
    private final PullSynchronizer pullSynchronizer;
    /**
     * Given the pull synchronizer as well as the registry, so pushing can reuse its logic.
     */
    private final PushSynchronizer pushSynchronizer;

    /**
     * Slides still waiting on a publish; pruning drops each whose issue is found and no longer
     * publishing.
     */
    private List<Slide> pendingSlides = new ArrayList<>();
    private final BCFObjectFactory objectFactory;
    /**
     * Last known state per server, set to OK or ERROR by connect and removed by reset; as a
     * HashMap key, lookups depend on ServerInfo's equals and hashCode.
     */
    private final Map<ServerInfo, BCFServerState> stateByServer = new HashMap<>();
    /**
     * Shared by all servers rather than kept per server: set true by a successful connect and
     * false only by reset.
     */
    private boolean connected = false;

    public BIMCollabServer(BCFConnectorPlugin plugin) {
        progress = new BCFServerProgress(plugin);
        // Instance field initializers run before the constructor body, so the later "loaded =
        // false" declaration does not overwrite the result stored here.
        loaded = LibraryLoader.load();
        projectRegistry = new ProjectRegistry();
        pullSynchronizer = new PullSynchronizer(projectRegistry);
        pushSynchronizer = new PushSynchronizer(projectRegistry, pullSynchronizer);
        objectFactory = new BCFObjectFactory();
    }

    /** Server name and credentials. For BIMCollab this info is used to connect when needed */
    private ServerInfo serverInfo = null;
    /** True if the native library has been loaded */
    private boolean loaded = false;

    // Implement BCFServerInterface

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Credentials on the passed info win unless a connection for it has completed. Example: user
     * and password set but connected false, or no state entry, gives SETUP_DONE; both set,
     * connected and an entry of ERROR gives ERROR; no credentials but an entry gives that entry;
     * neither gives SETUP_NOT_DONE.
     */
    @Override
    public BCFServerState getServerState(ServerInfo interfaceInfo) {
        BCFServerState state;
        if (hasCredentials(interfaceInfo) || stateByServer.containsKey(interfaceInfo)) {
            if (hasCredentials(interfaceInfo) && (!connected || !stateByServer.containsKey(interfaceInfo))) {
                state = BCFServerState.SETUP_DONE;
            } else {
                state = stateByServer.get(interfaceInfo);
            }
        } else {
            state = BCFServerState.SETUP_NOT_DONE;
        }

        return state;
    }

    /**
     * True only when both user and password are non-null and non-empty; a blank password alone is
     * enough to count as no credentials.
     */
    @VisibleForTesting
    boolean hasCredentials(ServerInfo interfaceInfo) {
        String username = interfaceInfo.getUser();
        String password = interfaceInfo.getPassword();
        return username != null && !username.isEmpty() && password != null && !password.isEmpty();
    }

    /**
     * Does nothing unless proxy use is switched on. Without proxy credentials the user and
     * password go to SetProxy as empty strings. The host must be non-empty and the port above
     * zero, otherwise only an error is logged, with the password masked. Any exception is logged
     * and not passed on, so connecting goes ahead without a proxy.
     */
    private void applyProxySettings() {
        // Set proxy if found
        ProxySettings proxySettings = ProxySettingUtils.getProxySettings();
        if (proxySettings != null && proxySettings.isUseProxy()) {
            try {
                String host = proxySettings.getHost();
                long port = proxySettings.getPort();
                String username = "";
                String password = "";
                if (proxySettings.isUseCredentials()) {
                    username = proxySettings.getUsername();
                    password = proxySettings.getPassword();
                }
                if (host != null && username != null && password != null && !host.isEmpty() && port > 0) {
                    BC_DataModel.GetInstance().SetProxy(host, port, username, password);
                }
                else {
                    logger.error("BIMCollabServer: Invalid proxy settings: Host: {}, User: {}, Password: [MASKED], Port: {}", host, username, port);
                }
            }
            catch (Exception e) {
                logger.error("Error happened while trying to set proxy settings for BIMCollab server" ,e);
            }
        }
    }

    /**
     * Uses the normal path, which skips reinitialising when the same server info is already
     * current.
     */
    @Override
    public void connect(ServerInfo value) {
        connect(value, false);
    }

    @Override
    @SneakyThrows
    public void connect(ServerInfo value, boolean isSynchrinizationWithEmptyServerInfo) {

        // If we are pulling the issues don't reinitialize the server
        // even if the form info was changed
        if (SynchronizePresentationAction.isSyncInProgress()) {
            // An active synchronization keeps using the existing session; nothing is changed and
            // no state is recorded.
            return;
        }

        if (isSynchrinizationWithEmptyServerInfo || !value.equals(serverInfo)) {
            // First init the lowest level
            try {
                // The native library must be up before any BC_DataModel call; a load failure is
                // recorded as ERROR for this server and rethrown as an initialization error.
                ensureLoaded();
            }
            catch (IllegalStateException e) {
                // Pass the error
                stateByServer.put(value, BCFServerState.ERROR);
                throw new SscIntegrationException(SscIntegrationExceptionType.INITIALIZATION_ERROR, value.getServerKey());
            }

            progress.startProgress(BCFServerProgress.Ops.connect, -1);

            // Now set server info
            serverInfo = value;

            // SetTimestampFormat is applied to the singleton before Discard on every
            // reinitialisation.
            BC_DataModel dm = BC_DataModel.GetInstance();
            dm.SetTimestampFormat(1, "");

            // Empty data
            dm.Discard();

            // New values
            dm.SetActiveUser("Lastname", "FirstName", serverInfo.getPassword(), serverInfo.getUser(), ".");

            applyProxySettings();

            try {
                // Connect runs after Discard, SetActiveUser and the proxy setup, so it uses this
                // server's user and proxy. Any Throwable from Connect or the registry refresh ends
                // in the catch below.
                dm.Connect(serverInfo.getServerURL(), "CLIENT-ID-PLACEHOLDER");

                // The registry is refreshed only after the connection succeeds.
                projectRegistry.refresh();

                // Done
                progress.endProgress(BCFServerProgress.Ops.connect);

                // Set success
                stateByServer.put(value, BCFServerState.OK);
                // The flag is set only after the state entry exists, so getServerState then
                // reports OK instead of SETUP_DONE.
                connected = true;
            }
            catch (Throwable e) {
                stateByServer.put(value, BCFServerState.ERROR);
                ErrorHandler.handleThrowable(e);
                // Clearing serverInfo means a retry with the same value no longer equals the
                // current info, so the next connect runs in full again.
                serverInfo = null;
                projectRegistry.clear();

                // Done
                progress.endProgress(BCFServerProgress.Ops.connect);

                // The progress is ended before the throw, so a failed connect leaves no open
                // progress.
                throw new SscIntegrationException(SscIntegrationExceptionType.PARAM_ERROR, value.getServerKey());
            }
        }
    }

    /**
     * Retries the library load only when it has not loaded yet; it either throws
     * IllegalStateException or returns true, never false.
     */
    boolean ensureLoaded() {
        if (!isLoaded()) {
            if (!LibraryLoader.load()) {
                throw new IllegalStateException();
            }
        }
        loaded = true;
        return true;
    }

    /**
     * Static, so it can be shown without a server instance. Non-null messages from ErrorHandler
     * are joined one per line, and only the first message containing "dependent" is kept. The
     * header is the DependentLibrary text on Windows when such a message was found, otherwise
     * ContactSupport. The errors are cleared after the modal dialog closes, so the same messages
     * are not shown twice.
     */
    public static void showLoadingErrorDialog() {
        // Collect error messages
        StringBuilder sb = new StringBuilder();
        boolean dependentLibraryMessageShown = false;

        for (Throwable t : ErrorHandler.getErrors()) {
            String msg = t.getMessage();
            if (msg != null) {
                if (msg.contains("dependent")) {
                    // Only one dependent library error message
                    if (!dependentLibraryMessageShown) {
                        dependentLibraryMessageShown = true;
                        sb.append(msg);
                        sb.append("\n");
                    }
                }
                else {
                    sb.append(msg);
                    sb.append("\n");
                }
            }
        }

        // The blank lines go in first, so the header inserted at position 0 ends up above them.
        sb.insert(0, "\n\n");

        // Prepend the main message
        String alertMessage;
        BCFConnectorPlugin plugin = BCFConnectorPlugin.getInstance();
        if (Utils.isWindows && dependentLibraryMessageShown) {
            sb.insert(0, plugin.getString("DependentLibrary"));
        } else {
            sb.insert(0, plugin.getString("ContactSupport"));
        }
        String title = plugin.getString("InitializationFailed");
        alertMessage = sb.toString();

        JOptionPane.showMessageDialog(Application.getApplication().getFrame(),
                alertMessage, title, JOptionPane.ERROR_MESSAGE);
        ErrorHandler.clearErrors();
    }

    /**
     * A slide stays when its issue is not found in the active project or is still publishing; it
     * is removed only when its issue exists and IsPublishActive is false.
     */
    private void prunePendingSlides() {
        Iterator<Slide> i = pendingSlides.iterator();
        while (i.hasNext()) {
            Slide pendingSlide = i.next();
            BC_Issue pendingIssue = findIssueByGuid(pendingSlide.getGuid().toString());
            if (pendingIssue == null || pendingIssue.IsPublishActive()) {
                continue;
            }
            i.remove();
        }
    }

    /**
     * Linear scan of the active project, comparing each issue's ID after BimCollabIds.toGuid
     * conversion with the slide's UUID string; null entries are skipped and null means no match.
     */
    private BC_Issue findIssueByGuid(String guid) {
        BC_Project project = BC_DataModel.GetInstance().GetActiveProject();
        long count = project.GetNumberOfIssues();
        for (long i = 0; i < count; ++i) {
            BC_Issue issue = project.GetIssueByIndex(i);
            if (issue != null) {
                if (BimCollabIds.toGuid(issue.GetGuid()).equals(guid)) {
                    return issue;
                }
            }
        }
        return null;
    }

    /**
     * Prunes first, then returns a read-only view that still follows later changes to the list.
     */
    public Collection<Slide> getPendingSlides() {
        prunePendingSlides();
        return Collections.unmodifiableCollection(pendingSlides);
    }

    /**
     * Returns true on every path; failures go to ErrorHandler or to the report instead of the
     * result. A read-only project throws inside the try, so it is handled like any other error and
     * nothing is pushed.
     */
    @Override
    public boolean pushPresentation(Presentation presentation, SynchronizationOptions opts, ConversionOptions convOpts, SynchronizationReport report, ServerOptions srvOpts) {
        prunePendingSlides();

        try {
            BC_Project project = BC_DataModel.GetInstance().GetActiveProject();
            if (project.IsReadOnly()) {
                throw new BCFConnectorException(BCFConnectorException.Error.ProjectIsReadOnly);
            }

            PresentationPlugin plugin = PresentationPlugin.getInstance();
            PresentationPluginPanel panel = plugin.getPanel();
            Collection<Slide> slides;
            // Only the panel's selected slides are used when "selected only" is set and this
            // presentation is the one shown; otherwise all core slides are used.
            if (!opts.isSelectedOnly() || presentation != panel.getCurrentPresentation()) {
                slides = presentation.getCoreSlides();
            } else {
                slides = toSlideList(panel.getCurrentSlides());
            }
            for (Iterator<Slide> slideIterator = slides.iterator(); slideIterator.hasNext();) {
                Slide slide = slideIterator.next();
                Date lastExported = getLastUpdated(slide);
                Date lastModified = slide.getCoordination().getModifiedDate();
                // Skips slides unchanged since their last sync. Example: exported at 1500 ms and
                // modified at 1200 ms means after() is true, so the slide is dropped. With equal
                // times after() is false and the slide is pushed again. A slide with no record is
                // always kept.
                if (lastExported != null && lastExported.after(lastModified)) {
                    slideIterator.remove();
                }
            }

            progress.startProgress(BCFServerProgress.Ops.convert, slides.size());

            // Builds the product map; its return value is not used here.
            getProductsByUniqueId();

            // Obtain a list of existing issues
            HashMap<String, BC_Issue> issuesByGuid = mapIssuesByGuid(project);

            int processed = 0;

            Slide[] slideArray = new Slide[slides.size()];
            slides.toArray(slideArray);
            // Slides are pushed in SLIDE_COMPATOR order, which also sets the order in which new
            // issues are created.
            Arrays.sort(slideArray, Slide.SLIDE_COMPATOR);

            for (Slide slide : slideArray) {
                String slideGuid = slide.getGuid().toString();
                BC_Issue issue = issuesByGuid.get(slideGuid);

                // If the issue is already on server, push changes
                // otherwise push new
                if (issue != null) {
                    if (opts.isPushChanges()) {
                        // An issue is published and timestamped only when pushIssue reports
                        // success; a false result leaves both the issue and the timestamp
                        // unchanged.
                        if (pushSynchronizer.pushIssue(issue, slide, convOpts, report, false, srvOpts)) {
                            report.add(slide, SynchronizationReport.Option.PushChanges);
                            issue.Publish();
                            setLastUpdated(slide);
                        }
                    }
                } else if (opts.isPushNew()) {
                    BC_Issue newIssue;
                    try {
                        // The new issue takes the slide's own GUID, so later pushes and pulls
                        // match the two by that string.
                        newIssue = project.CreateIssue(slideGuid);
                    } catch (Throwable throwable) {
                        // Error code 21: give the slide a new GUID and create the issue with it
                        if (BimCollabIds.getErrorCode(throwable) == 21) {
                            String oldGuidToLog = slide.getGuid().toString();
                            slide.setGuid(UUID.randomUUID());
                            String newGuidToLog = slide.getGuid().toString();
                            newIssue = project.CreateIssue(newGuidToLog);
                            ProductModelHandlingPlugin.getInstance().setModelModified(false);
                            logger.info("Duplicate Topic ID updated. OldValue = {}; NewValue = {}", oldGuidToLog, newGuidToLog);
                        } else {
                            throw throwable;
                        }
                    }
                    if (pushSynchronizer.pushIssue(newIssue, slide, convOpts, report, true, srvOpts)) {
                        report.add(slide, SynchronizationReport.Option.PushNew);
                        newIssue.Publish();
                        setLastUpdated(slide);
                    }
                }

                processed++;
                progress.updateProgress(BCFServerProgress.Ops.convert, processed);
            }

            progress.endProgress(BCFServerProgress.Ops.convert);
            progress.startProgress(BCFServerProgress.Ops.upload, -1);

            // A single project-level Publish follows the per-issue publishes; a false result adds
            // the server's active error code and text to the report.
            if (!project.Publish()) {
                BC_Message err = project.GetActiveError();
                report.add(new Throwable(err.GetCode() + " " + err.GetText()), SynchronizationReport.Option.Error);
            }
        }
        catch (Throwable e) {
            ErrorHandler.handleThrowable(e);
            return true;
        }
        finally {
            // Runs on success and on failure alike, so pending slides are pruned and the upload
            // progress is ended either way.
            prunePendingSlides();
            progress.endProgress(BCFServerProgress.Ops.upload);
        }

        return true;
    }

    /**
     * Copies into a modifiable ArrayList because pushPresentation removes entries through its
     * iterator.
     */
    private Collection<Slide> toSlideList(Slide[] currentSlides) {
        List<Slide> result = new ArrayList<>(currentSlides.length);
        for (Slide slide : currentSlides) {
            result.add(slide);
        }
        return result;
    }

    /**
     * The LASTUPDATED property set holds one string per server name, in the form
     * "id,millis;id,millis;". Returns null when the set, the server's property or this slide's
     * entry is missing.
     */
    Date getLastUpdated(Slide slide) {
        PropertySet ps = (PropertySet) slide.getModel().getExtensionProperty("LASTUPDATED");
        Date date = null;
        if (ps != null) {
            Property property = ps.getProperty(serverInfo.getName());
            if (property != null && property.isValue()) {
                date = parseLastUpdated(slide, (String) property.getValue());
            }
        }

        return date;
    }

    /**
     * Creates the LASTUPDATED set on the slide's model when it is missing, then replaces or
     * appends this slide's entry under the current server's name with the current time. Callers in
     * push and pull run it only after a successful sync.
     */
    void setLastUpdated(Slide slide) {
        Entity entity = slide.getModel();
        PropertySet ps = (PropertySet) entity.getExtensionProperty("LASTUPDATED");
        if (ps == null) {
            ps = new PropertySet(entity);
            entity.addExtensionProperty("LASTUPDATED", ps);
        }
        Property issueKeyProp = ps.getProperty(serverInfo.getName());
        // Starts from an empty value, so the first record for a server becomes a single
        // "id,millis;" entry.
        String oldValue = (new String());
        if (issueKeyProp != null && issueKeyProp.isValue()) {
            oldValue = (String) issueKeyProp.getValue();
        }
        ps.setValue(serverInfo.getName(), StringProperty.class, buildLastUpdatedValue(slide, oldValue), false);
        ProductModelHandlingPlugin.getInstance().setModelModified(false);
    }

    /**
     * Example: propstr "3,1000;12,2000;" and slide ID 12 split into "3,1000" and "12,2000", so the
     * second entry matches and the result is Date(2000). No match gives null; a null ID from
     * getSlideId throws a NullPointerException here.
     */
    private Date parseLastUpdated(Slide slide, String propstr) {
        Integer id = getSlideId(slide);
        String dateString = null;
        String[] propertyValue= propstr.split(";");
        for(String value : propertyValue) {
            String[] valueStr = value.split(",");
            // Compares whole IDs, so ID 2 does not match the entry "12,2000".
            if (valueStr[0].equals(id.toString())) {
                dateString = valueStr[1];
                break;
            }
        }
        return dateString != null ? new Date(Long.parseLong(dateString)) : null;
    }

    /**
     * Rewrites only this slide's entry and keeps all the others. Example: old "3,100;7,200;" with
     * ID 7 becomes "3,100;7,now;". Old "3,100;" with ID 5 becomes "3,100;5,now;", and an empty old
     * value becomes "5,now;".
     */
    private String buildLastUpdatedValue(Slide slide, String oldValue) {
        StringBuilder builder = new StringBuilder();
        Integer id = getSlideId(slide);
        String dateString = Long.toString(new Date().getTime());

        // The leading ";" anchors the ID to an entry start. Without it, ID 2 would falsely match
        // inside "12,100;", because that string contains "2,".
        if ((";" + oldValue).contains(";" + id.toString() + ",")) {
            String[] propertyValue=  oldValue.split(";");
            for(String value : propertyValue) {
                String[] valueStr = value.split(",");
                if (valueStr[0].equals(id.toString())) {
                    valueStr[1] = dateString;
                }
                // Every entry is written back with its ";" terminator, so the rebuilt string keeps
                // the same format as the appended form.
                builder.append(valueStr[0]).append(",").append(valueStr[1]).append(";");
            }
        } else {
            builder.append(oldValue).append(id.toString()).append(",").append(dateString).append(";");
        }

        return builder.toString();
    }

    /**
     * Reads the slide's ID through reflection, calling Issue's declared getId with access forced.
     * Any failure is logged and gives null, which then makes parseLastUpdated and
     * buildLastUpdatedValue throw.
     */
    private Integer getSlideId(Slide slide) {
        Integer id = null;
        try {
            Method method = Issue.class.getDeclaredMethod("getId");
            method.setAccessible(true);
            id = (Integer)method.invoke(slide);
        } catch (Exception e) {
            logger.info("{}", e.getMessage(), e);
        }
        return id;
    }

    /**
     * Returns true on every path. Each issue is handled in its own try, so one failing issue is
     * reported and the rest still run. The outer catch covers setup failures such as reading the
     * issue count.
     */
    @Override
    public boolean pullPresentation(Presentation presentation, SynchronizationOptions opts, FilterOptions filterOpts, SynchronizationReport report) {

        try {
            BC_Project project = BC_DataModel.GetInstance().GetActiveProject();

            int issues = (int)project.GetNumberOfIssues();
            progress.startProgress(BCFServerProgress.Ops.pull, issues);

            // Reference to renlerex model elements
            HashMap<String, SProduct> products = getProductsByUniqueId();

            // Set of slides to be updated
            HashSet<Slide> updateSet = new HashSet<>();
            {
                PresentationPlugin plugin = PresentationPlugin.getInstance();
                PresentationPluginPanel panel = plugin.getPanel();
                // Selected slides of the panel, used to limit pulled changes when "selected only"
                // is set.
                Collections.addAll(updateSet, panel.getCurrentSlides());
            }

            // Create a map of current slides by issue id
            LinkedHashMap<String, Slide> slideMap = new LinkedHashMap<>();
            for (Slide slide : presentation.getCoreSlides()) {
                slideMap.put(slide.getGuid().toString(), slide);
            }

            // Get the issues into array so we can sort them
            // in the order specified by the user
            BC_Issue[] issueArray = new BC_Issue[issues];
            for (int i = 0; i < issueArray.length; ++i) {
                issueArray[i] = project.GetIssueByIndex(i);
            }
            // Issues are handled in the order and direction the filter options ask for, which sets
            // the order in which new slides are created.
            Arrays.sort(issueArray, new IssueComparator(project, filterOpts.getSortedOn(), filterOpts.isReverseSorting()));

            for (int i = 0; i < issueArray.length; ++i) {
                try {
                    BC_Issue issue = issueArray[i];
                    String guid = BimCollabIds.toGuid(issue.GetGuid());

                    // Check if we have the issue in presentation
                    Slide slide = slideMap.get(guid);
                    if (slide != null) {
                        // If yes update the slide if "Pull Changes" is checked
                        slideMap.remove(guid);

                        // The filter is not applied to slides that already exist; only the
                        // pull-changes option and, when set, the selection decide whether they are
                        // updated.
                        if (opts.isPullChanges() && (!opts.isSelectedOnly() || updateSet.contains(slide))) {
                            // Activate the issue
                            issue.Activate();
                            pullSynchronizer.pullIssue(slide, issue, products, report);
                            report.add(slide, SynchronizationReport.Option.PullChanges);
                            setLastUpdated(slide);
                        }
                    }
                    else if (opts.isPullNew() && matchesFilter(project, issue, filterOpts)) {
                        // if no create new slide and apply data based on "Pull New" options and the filter
                        // Activate the issue
                        issue.Activate();

                        // Create a new slide
                        Presentation presentationForNew = opts.getPresentationForNew();
                        // The new slide goes into the presentation chosen for new items, which
                        // need not be the presentation passed in.
                        slide = presentationForNew.createEmptySlide();
                        // Clear viewpoints
                        slide.setIssueViewpoint(null);
                        slide.setIssueViewpoints(new ArrayList<>());

                        // Set guid information
                        slide.setGuid(UUID.fromString(guid));

                        pullSynchronizer.pullIssue(slide, issue, products, report);
                        report.add(slide, SynchronizationReport.Option.PullNew);
                        setLastUpdated(slide);
                    }
                }
                catch (Throwable e) {
                    ErrorHandler.handleThrowable(e);
                }

                // Updated after every issue, even one that failed or was skipped, so the progress
                // always reaches the total.
                progress.updateProgress(BCFServerProgress.Ops.pull, i + 1);
            }
        }
        catch (Throwable e) {
            ErrorHandler.handleThrowable(e);
            return true;
        }
        finally {
            progress.endProgress(BCFServerProgress.Ops.pull);
        }

        return true;
    }

    /**
     * Every filter field that is set must match through Operators.MATCHES; null or empty fields
     * are ignored, so a blank filter accepts every issue. The first failing field returns false.
     * Status, type, priority, milestone and area are matched on the project's label for the
     * issue's index, not on the index.
     */
    private boolean matchesFilter(BC_Project project, BC_Issue issue, FilterOptions filterOpts) {
        boolean matches;

        matches = false;

        String title = filterOpts.getTitle();
        if (title != null && title.length() > 0) {
            String texts = issue.GetTitle();
            if (!Operators.MATCHES.accept(texts, title)) {
                return false;
            }
        }

        String description = filterOpts.getDescription();

        if (description != null && description.length() > 0) {
            String texts = issue.GetDescription();
            if (!Operators.MATCHES.accept(texts, description)) {
                return false;
            }
        }

        String status = filterOpts.getStatus();
        if (status != null && status.length() > 0) {
            String text = project.GetIssueStatusLabelByIndex(issue.GetStatus());
            if (!Operators.MATCHES.accept(text, status)) {
                return false;
            }
        }

        String type = filterOpts.getType();
        if (type != null && type.length() > 0) {
            String text = project.GetIssueTypeLabelByIndex(issue.GetType());
            if (!Operators.MATCHES.accept(text, type)) {
                return false;
            }
        }

        String priority = filterOpts.getPriority();
        if (priority != null && priority.length() > 0) {
            String text = project.GetIssuePriorityLabelByIndex(issue.GetPriority());
            if (!Operators.MATCHES.accept(text, priority)) {
                return false;
            }
        }

        String label = filterOpts.getLabel();
        if (label != null && label.length() > 0) {
            // Example: an issue with no labels passes only when the filter is exactly "*"; with
            // labels, it passes as soon as one of them matches, and the loop stops at that label.
            long count = issue.GetNumberOfLabels();
            // Either we have at least one matching label
            // Or the issue has no labels and the filter
            // only accepts issues without labels
            matches = (count == 0 && "*".equals(label));
            for (long i = 0; i < count && !matches; ++i) {
                String text = project.GetIssueLabelLabelByIndex(issue.GetLabelByIndex(i));
                matches = Operators.MATCHES.accept(text, label);
            }
            if (!matches) {
                return false;
            }
        }

        String authorName = filterOpts.getCreatedBy();
        if (authorName != null && authorName.length() > 0) {
            // Matches on the creator's display name; assigned-to below does the same with the
            // issue owner.
            BC_User author = issue.GetCreator();
            String userName = author.GetName();
            if (!Operators.MATCHES.accept(userName, authorName)) {
                return false;
            }
        }

        String assigneeName = filterOpts.getAssignedTo();
        if (assigneeName != null && assigneeName.length() > 0) {
            BC_User assignee = issue.GetOwner();
            String userName = assignee.GetName();
            if (!Operators.MATCHES.accept(userName, assigneeName)) {
                return false;
            }
        }

        String milestone = filterOpts.getMileStone();
        if (milestone != null && milestone.length() > 0) {
            String text = project.GetMilestoneLabelByIndex(issue.GetMilestone());
            if (!Operators.MATCHES.accept(text, milestone)) {
                return false;
            }
        }

        String area = filterOpts.getArea();
        if (area != null && area.length() > 0) {
            String areaLabel = project.GetAreaLabelByIndex(issue.GetArea());
            if (!Operators.MATCHES.accept(areaLabel, area)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Joins the native API version and the database version into one display string.
     */
    @Override
    public String getVersion() {
        StringBuilder version = new StringBuilder();
        version.append("BIMcollab API v.: ");
        version.append(BC_DataModel.GetInstance().GetAPIVersionString());
        version.append(" DB v.: ");
        version.append(BC_DataModel.GetInstance().GetDBVersionString());
        return version.toString();
    }

    /**
     * Null gives false at once. Otherwise each project is compared through BimCollabIds.toGuid on
     * its ID, and the first match is selected by its index before true is returned. An error on
     * one project is reported and the scan goes on; false means no project matched.
     */
    @Override
    public boolean getProjectByID(String projectGUID) {
        if (projectGUID == null) {
            return false;
        }
        try {
            BC_DataModel dm = BC_DataModel.GetInstance();
            long count = dm.GetNumberOfProjects();
            for (long i = 0; i < count; ++i) {
                try {
                    BC_Project project = dm.GetProjectByIndex(i);
                    if (project != null && projectGUID.equals(BimCollabIds.toGuid(project.GetId()))) {
                        dm.SelectProjectByIndex(i);
                        return true;
                    }
                }
                catch (Throwable t) {
                    ErrorHandler.handleThrowable(t);
                }
            }
            return false;
        }
        catch (Throwable t) {
            ErrorHandler.handleThrowable(t);
            return false;
        }
    }

    /**
     * Adds a wrapper for each project held in the registry, as filled by the last successful
     * connect, to the caller's list; nothing is read from the server.
     */
    @Override
    public boolean getProjectList(List<IProject> projects) {
        for (BCFProject prj : projectRegistry.getProjects()) {
            projects.add(objectFactory.createProject(prj));
        }
        return true;
    }

    /**
     * Returns false and leaves the list unchanged; the other extension getters and
     * getAdditionalProperties below behave the same way.
     */
    @Override
    public boolean getExtensionUsers(List<String> users) {
        return false;
    }

    @Override
    public boolean getExtensionTopicTypes(List<String> topicTypes) {
        return false;
    }

    @Override
    public boolean getExtensionTopicStatuses(List<String> topicStatuses) {
        return false;
    }

    @Override
    public boolean getExtensionDomains(List<BuildingIndustryDomains> extensionDomains) {
        return false;
    }

    @Override
    public boolean getExtensionPriorities(List<String> priorities) {
        return false;
    }

    @Override
    public boolean getExtensionColors(List<Color> extensionColors) {
        return false;
    }

    @Override
    public boolean getAdditionalProperties(Map<String, Object> propertyMap) {
        return false;
    }

    /**
     * Maps each product of the current model by its unique ID; products without one are skipped, a
     * repeated ID keeps the last product, and no model gives an empty map.
     */
    private HashMap<String, SProduct> getProductsByUniqueId() {
        HashMap<String, SProduct> idMap = new HashMap<>(1001);
        ProductModelHandlingPlugin modelPlugin = ProductModelHandlingPlugin.getInstance();
        SModel model = modelPlugin.getCurrentModel();
        if (model != null) {
            for (Enumeration<?> e = model.getEntities(SProduct.class); e.hasMoreElements();) {
                SProduct product = (SProduct) e.nextElement();
                String uniqueId = product.getUniqueId();
                if (uniqueId != null) {
                    idMap.put(uniqueId, product);
                }
            }
        }
        return idMap;
    }

    /**
     * Null issues are skipped, and when two issues convert to the same GUID the later index wins.
     */
    private static HashMap<String, BC_Issue> mapIssuesByGuid(BC_Project project) {
        HashMap<String, BC_Issue> issuesByGuid = new HashMap<>();
        long count = project.GetNumberOfIssues();
        for (long i = 0; i < count; ++i) {
            BC_Issue issue = project.GetIssueByIndex(i);
            if (issue != null) {
                issuesByGuid.put(BimCollabIds.toGuid(issue.GetGuid()), issue);
            }
        }
        return issuesByGuid;
    }

    /**
     * Adds the names of users who are neither deleted nor unassignable, skipping names already in
     * the list, including ones the caller put there. An unknown project is only logged; the result
     * is true even after an error.
     */
    @Override
    public boolean getUsers(List<String> users, String projectID) {
        try {
            BC_Project project = findProjectByGuid(projectID);
            if (project != null) {
                long count = project.GetNumberOfUsers();
                for (long i = 0; i < count; ++i) {
                    BC_User user = project.GetUserByIndex(i);
                    if (user == null || user.IsDeleted() || !user.IsAssignable()) {
                        continue;
                    }
                    String userName = user.GetName();
                    if (!users.contains(userName)) {
                        users.add(userName);
                    }
                }
            } else {
                logger.info("Project does not exist. ID = {}", projectID);
            }
        }
        catch (Throwable t) {
            ErrorHandler.handleThrowable(t);
        }
        return true;
    }

    /**
     * Milestones keep duplicate labels, each under its own index.
     */
    @Override
    public boolean getMilestones(Map<Long, String> milestones, String projectID) {
        return collectListedItems(milestones, projectID, ListedItemType.Milestone, false);
    }

    /**
     * Keys are the server's item indexes. Items with a null label or an inactive flag are left
     * out. With discardDuplicates a label already among the map's values is skipped, so the first
     * index wins. Example: "High", "Low", "High" at 0, 1, 2 give {0=High, 1=Low}. An unknown
     * project gives true with nothing added; an error gives false.
     */
    private boolean collectListedItems(Map<Long, String> milestones, String projectID, ListedItemType itemType, boolean discardDuplicates) {
        try {
            BC_Project project = findProjectByGuid(projectID);
            if (project != null) {
                long count = countItems(itemType, project);
                for (long i = 0; i < count; ++i) {
                    String label = getItemLabel(itemType, i, project);
                    if (label != null && isItemActive(itemType, i, project)) {
                        if (!discardDuplicates || !milestones.values().contains(label)) {
                            milestones.put(i, label);
                        }
                    }
                }
            } else {
                logger.info("Project does not exist. ID = {}", projectID);
            }
            return true;
        }
        catch (Throwable t) {
            ErrorHandler.handleThrowable(t);
            return false;
        }
    }

    /**
     * Projection types have no active flag and always count as active; an unhandled type gives
     * false, so its items are skipped.
     */
    private boolean isItemActive(ListedItemType itemType, long index, BC_Project project) {
        boolean active = false;
        switch (itemType) {
        case Area:
            active = project.GetAreaActiveByIndex(index);
            break;

        case Milestone:
            active = project.GetMilestoneActiveByIndex(index);
            break;

        case Label:
            active = project.GetIssueLabelActiveByIndex(index);
            break;

        case Projection:
            active = true;
            break;

        case Priority:
            active = project.GetIssuePriorityActiveByIndex(index);
            break;

        case TopicType:
            active = project.GetIssueTypeActiveByIndex(index);
            break;

        case TopicStatus:
            active = project.GetIssueStatusActiveByIndex(index);
            break;

        default:
            break;
        }
        return active;
    }

    /**
     * An unhandled type gives a null label, which collectListedItems also skips.
     */
    private String getItemLabel(ListedItemType itemType, long index, BC_Project project) {
        String topic = null;
        switch (itemType) {
        case Area:
            topic = project.GetAreaLabelByIndex(index);
            break;

        case Milestone:
            topic = project.GetMilestoneLabelByIndex(index);
            break;

        case Label:
            topic = project.GetIssueLabelLabelByIndex(index);
            break;

        case Projection:
            topic = project.GetProjectionTypeLabelByIndex(index);
            break;

        case Priority:
            topic = project.GetIssuePriorityLabelByIndex(index);
            break;

        case TopicType:
            topic = project.GetIssueTypeLabelByIndex(index);
            break;

        case TopicStatus:
            topic = project.GetIssueStatusLabelByIndex(index);
            break;

        default:
            break;
        }
        return topic;
    }

    /**
     * An unhandled type counts zero items, so nothing is collected for it.
     */
    private long countItems(ListedItemType itemType, BC_Project project) {
        long count = 0;
        switch (itemType) {
        case Area:
            count = project.GetNumberOfAreas();
            break;

        case Milestone:
            count = project.GetNumberOfMilestones();
            break;

        case Label:
            count = project.GetNumberOfIssueLabels();
            break;

        case Projection:
            count = project.GetNumberOfProjectionTypes();
            break;

        case Priority:
            count = project.GetNumberOfIssuePriorities();
            break;

        case TopicType:
            count = project.GetNumberOfIssueTypes();
            break;

        case TopicStatus:
            count = project.GetNumberOfIssueStatuses();
            break;

        default:
            break;
        }
        return count;
    }

    /**
     * Like milestones, areas keep duplicate labels.
     */
    @Override
    public boolean getAreas(Map<Long, String> areas, String projectID) {
        return collectListedItems(areas, projectID, ListedItemType.Area, false);
    }

    /**
     * Compares the raw GetGuid value with the ID without BimCollabIds.toGuid conversion. A null ID
     * throws here, and the callers' catch blocks handle it.
     */
    private BC_Project findProjectByGuid(String projectID) {
        BC_DataModel dm = BC_DataModel.GetInstance();
        for (int i = 0; i < dm.GetNumberOfProjects(); ++i) {
            BC_Project project = dm.GetProjectByIndex(i);
            if (projectID.equals(project.GetGuid())) {
                return project;
            }
        }
        return null;
    }

    /**
     * Topic types, statuses, priorities, labels and projections all drop repeated labels, keeping
     * the first index.
     */
    @Override
    public boolean getTopicTypes(Map<Long, String> topicTypes, String projectID) {
        return collectListedItems(topicTypes, projectID, ListedItemType.TopicType, true);
    }

    @Override
    public boolean getTopicStatuses(Map<Long, String> topicStatuses, String projectID) {
        return collectListedItems(topicStatuses, projectID, ListedItemType.TopicStatus, true);
    }

    @Override
    public boolean getPriorities(Map<Long, String> priorities, String projectID) {
        return collectListedItems(priorities, projectID, ListedItemType.Priority, true);
    }

    @Override
    public boolean getLabels(Map<Long, String> labels, String projectID) {
        return collectListedItems(labels, projectID, ListedItemType.Label, true);
    }

    /**
     * Passes this server to the registry, which refreshes the values it holds for the given
     * project.
     */
    @Override
    public void updateValues(String projectID) {
        projectRegistry.updateValues(this, projectID);
    }

    @Override
    public boolean getProjections(Map<Long, String> projections, String projectID) {
        return collectListedItems(projections, projectID, ListedItemType.Projection, true);
    }

    /**
     * Discards the native data, blanks the password on the caller's own ServerInfo and drops its
     * recorded state. It also clears connected and serverInfo, so the next connect reinitialises
     * in full even with equal info. With the password blank, hasCredentials is false for this
     * object until a new password is set.
     */
    @Override
    public void reset(ServerInfo server) {
        if (server == null)
            return;

        BC_DataModel.GetInstance().Discard();
        server.setPassword("");
        stateByServer.remove(server);
        connected = false;
        serverInfo = null;
    }

}
