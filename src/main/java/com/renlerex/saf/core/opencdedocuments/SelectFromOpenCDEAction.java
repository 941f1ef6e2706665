/*
 * Action behind the remote selection tab: it lets the user pick document versions on the connected
 * server and gathers them as DocumentsApiResource objects. performAction authenticates and starts
 * the selection on a SwingWorker thread, waits on a latch for the result, then hands the new
 * resources to the event thread. There, duplicates are reported and the whole gathered set goes to
 * the consumer given to setResourceConsumer. The set keeps first-selection order and uses
 * DocumentsApiResource equality to drop repeats; getResources returns a copy of it.
 */
package com.renlerex.saf.core.opencdedocuments;

import com.renlerex.documentsapi.rest.model.DocumentVersion;
import com.renlerex.product.requirement.license.LicenseRequirement;
import com.renlerex.resource.Resource;
import com.renlerex.sae.util.FileTypeFilter;
import com.renlerex.saf.core.AbstractSafAction;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.util.ui.NoOptionPane;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressFBWarnings(value = {"SE_BAD_FIELD"},
                    justification = "This class won't be serialized")
class SelectFromOpenCDEAction extends AbstractSafAction
{
    private static final long serialVersionUID = -1L;
    private static final Logger LOGGER = LoggerFactory.getLogger(SelectFromOpenCDEAction.class);

    // Gathers every distinct resource picked across all runs of the action; nothing in this class
    // removes entries.
    private final Set<Resource> resources = new LinkedHashSet<>();
    private final FileTypeFilter[] filters;
    // Must be set before a selection completes, because notifyResources calls it unconditionally.
    private Consumer<Collection<Resource>> resourceConsumer;

    SelectFromOpenCDEAction(FileTypeFilter... filters)
    {
        super("SelectFromOpenCDEAction", Messages.getBundle(), LicenseRequirement.OPEN_CDE_API);
        this.filters = filters;
        // The enabled flag is read once here; this class does not listen for later state changes.
        setEnabled(CdeIntegration.getInstance().isOn());
        updateDescription(Messages.getString("CDE"));
    }

    @Override
    @SuppressFBWarnings(value = {"SIC_INNER_SHOULD_BE_STATIC_ANON"})
    public void performAction(ActionEvent event)
    {
        new SwingWorker<>()
        {
            @Override
            protected Object doInBackground()
            {
                CdeIntegration.getInstance()
                        .getConnectedServer()
                        .ifPresent(server -> {
                            // The action is disabled while authentication and the start of
                            // selection run and is enabled again before the wait on the latch; the
                            // finally block also re-enables it after a failure.
                            setEnabled(false);
                            DocumentVersionGetter.DocumentsAndLatch latch = new DocumentVersionGetter.DocumentsAndLatch();

                            try {
                                DocumentsApiConnector connector = new DocumentsApiConnector(server.getUrl(),
                                                                                                 server.getUniqueId());
                                connector.authenticate();

                                Window window = getWindowComponentFromEvent(event);
                                // The dot-prefixed filter extensions restrict which documents are
                                // offered.
                                connector.startSelection(window, latch, getFilterExtensions());
                                setEnabled(true);
                                // The worker thread blocks here until the selection finishes.
                                latch.getLatch().await();
                                // Resources are built on the worker thread, while merging them
                                // into the set and calling the consumer happen on the event
                                // thread.
                                SwingUtilities.invokeLater(() -> notifyResources(window, toResources(server, latch.getDocuments())));
                            } catch (IOException | InterruptedException e) {
                                // These failures are only logged: no dialog is shown and no
                                // resources are passed on.
                                LOGGER.error("Error selecting documents", e);
                            }
                            finally {
                                setEnabled(true);
                            }
                        });
                return null;
            }
        }.execute();
    }

    private void notifyResources(Window window, List<Resource> newResources)
    {
        checkDuplicates(window, newResources);
        resourceConsumer.accept(resources);
    }

    private void checkDuplicates(Window window, List<Resource> newResources)
    {
        // Set.add returns false for an element already present, so this filter both adds new
        // resources and collects the repeats; e.g. with A already held, picking A and B adds B and
        // reports A.
        Collection<Resource> duplicateFiles = newResources.stream()
                .filter(file -> !resources.add(file))
                .collect(Collectors.toList());
        if (!duplicateFiles.isEmpty()) {
            NoOptionPane.showMessageDialog(
                    window,
                    buildDuplicateMessage(duplicateFiles),
                    Messages.getString("SelectFromOpenCDEAction.DUPLICATE_FILES.TITLE"),
                    2);
        }
    }

    private String buildDuplicateMessage(Collection<Resource> resources)
    {
        // Each duplicate appears on its own line, as given by its toString.
        String duplicates = resources.stream()
                .map(Objects::toString)
                .collect(Collectors.joining("\n"));
        return MessageFormat.format(Messages.getString("SelectFromOpenCDEAction.DUPLICATE_FILES.MSG"),
                                    duplicates);
    }

    @Nullable
    private Collection<String> getFilterExtensions()
    {
        // Flattens the extensions of all filters into one list; with no filters the list is empty,
        // not null.
        return DocumentsApiUtils.withDotPrefix(Arrays.stream(filters)
                .flatMap(ext -> Arrays.stream(ext.getExtensions()))
                .toList());
    }

    List<Resource> toResources(BCFServer server, Collection<DocumentVersion> selectedDocuments)
    {
        // Each selected version becomes a model-typed resource whose file records the server's URL
        // and unique id.
        return selectedDocuments.stream()
                .map(r -> new DocumentsApiResource(new DocumentsApiFile(server.getUrl(),
                                                                        server.getUniqueId(),
                                                                        r),
                                                   ResourceType.Model.name()))
                .map(Resource.class::cast)
                .toList();
    }

    List<Resource> getResources()
    {
        // Returns a copy, so callers cannot change the gathered set.
        return new ArrayList<>(resources);
    }

    private void updateDescription(String server)
    {
        putValue(SHORT_DESCRIPTION,
                 MessageFormat.format(Messages.getString("DownloadFromOpenCDEAction.SHORT_DESCRIPTION"),
                                      server));
    }

    void setResourceConsumer(Consumer<Collection<Resource>> resourceConsumer)
    {
        this.resourceConsumer = resourceConsumer;
    }
}
