/*
 * Connects the BCF live API to the application: it lists BCF servers, gets access tokens for them,
 * passes coordination values to the presentation plugin, and resolves sets of slide UUIDs to API
 * slides. Tokens come either from the proxy's access token for matching hosts or from a RestClient
 * cached per server in restClients. Slide lookup copies the requested UUIDs into a working set. It
 * searches the current model's constraints, then presentation slides, removing each UUID once
 * found and stopping when the set is empty. A boolean passed down the chain picks matching by
 * exported-as IDs or by each object's own unique ID.
 */
package com.renlerex.smc.api.impl.bcflive;

import com.renlerex.api.impl.checking.SMCSlide;
import com.renlerex.proxy.Proxies;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemCategory;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.redox.Session;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.sae.util.Utils;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.bim360plugin.BIM360Plugin;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.presentationplugin.Presentation;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.PresentationUtils;
import com.renlerex.smc.api.bcflive.BCFCoordinationValues;
import com.renlerex.smc.api.bcflive.BCFServer;
import com.renlerex.smc.api.bcflive.BcfApi;
import com.renlerex.smc.api.communication.Slide;
import com.renlerex.smc.api.impl.Resources;
import com.renlerex.smc.foundationapi.FoundationApiAuthenticator;
import com.renlerex.smc.foundationapi.RestClient;
import com.renlerex.smc.foundationapi.ServersByService;
import com.renlerex.util.ui.NoOptionPane;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

public class BcfApiImpl implements BcfApi
{
    /**
     * One client per server, keyed by BCFServer equality; it is built on first use in authenticate
     * and reused by later calls for the same server.
     */
    private final Map<BCFServer, RestClient> restClients = new HashMap<>();

    @Override
    public List<BCFServer> getBCFServerList()
    {
        List<BCFServer> serverList = new ArrayList<>();
        // A failure while querying the supporting servers is shown in an error dialog instead of
        // propagating, and the caller then gets an empty list.
        try
        {
            serverList.addAll(ServersByService.getSupportingServers(ServersByService.ServiceNames.BCF));
        }
        catch (Exception ex)
        {
            showErrorDialog(ex);
        }

        return serverList;
    }

    @Override
    public Map<String, List<BCFServer>> getCustomBCFServers()
    {
        List<BCFServer> customBCFServerList = new ArrayList<>();

        // Custom servers are offered only while the plugin reports an authenticated session;
        // otherwise the single group in the returned immutable map holds an empty list.
        if(BIM360Plugin.getInstance().isAuthenticated())
        {
            customBCFServerList.addAll(BIM360Plugin.getInstance().getBCFServers());
        }

        return Map.of("Autodesk Forma / BIM 360", customBCFServerList);
    }

    private static void showErrorDialog(Exception e)
    {
        // The dialog title fills the licensing backend's environment URL into the localized
        // template as argument {0}; the body is the exception's own message.
        String envUrl = Session.getLicensing().getBackendIntegration().getEnvironmentUrl();
        String title = MessageFormat.format(Resources.getString("ServerDialog.error"), envUrl);

        NoOptionPane.showMessageDialog(Application.getApplication().getFrame(), e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Synchronized so that concurrent callers cannot race on the restClients map and each server
     * ends up with a single client.
     */
    @Override
    public synchronized String authenticate(BCFServer server)
    {
        String serverUrl = server.getUrl();
        // For a URL containing either of two fixed host fragments, the proxy's token is returned
        // when present; a null URL or a missing token falls through to the per-server client.
        if (serverUrl != null && (serverUrl.contains("renlerex.com") || serverUrl.contains("0.0.0.0")))
        {
            Optional<String> renlerexAccessToken = Proxies.getRenlerexAccessToken();
            if (renlerexAccessToken.isPresent())
            {
                return renlerexAccessToken.get();
            }
        }

        // The authenticator and the client are both built from the server's unique ID and URL.
        RestClient client = restClients.computeIfAbsent(
            server,
            bcfServer -> {
                String uniqueId = bcfServer.getUniqueId();
                String url = bcfServer.getUrl();
                FoundationApiAuthenticator auth = new FoundationApiAuthenticator(uniqueId, url);
                return new RestClient(uniqueId, url, auth);
            });
        // The header value is discarded; the method returns only the access token of the client's
        // credential, read after this call.
        client.getAuthHeader();

        return client.getCredential().getAccessToken();
    }

    public void signoff(BCFServer server)
    {
    }

    /**
     * Constraints are searched first, and presentations only for the UUIDs still missing; UUIDs
     * that match nothing are simply absent from the returned map.
     */
    @Override
    public Map<UUID, Slide> getExportedSlides(Set<UUID> uids)
    {
        // Copied so the caller's set is left unchanged while the fill methods remove each UUID
        // they resolve.
        Set<UUID> confirmedSlideUids = new HashSet<>(uids);
        Map<UUID, Slide> uidToSlides = new HashMap<>();
        fillFromConstraints(confirmedSlideUids, uidToSlides, true);
        // Example: for {a, b} where a is an export ID of a constraint problem, only b is still
        // looked for among presentation slides.
        if (!confirmedSlideUids.isEmpty())
        {
            fillFromPresentations(confirmedSlideUids, uidToSlides, true);
        }
        return uidToSlides;
    }

    /**
     * For each Constraint of the current model, it searches its problems, then its ProblemCategory
     * categories, then the component problem states of its problems. It returns as soon as no UUID
     * remains. Without a current model, both collections stay unchanged.
     */
    private void fillFromConstraints(
        Set<UUID> confirmedSlideUids,
        Map<UUID, Slide> uidToSlides,
        boolean exported)
    {
        SModel smodel = ProductModelHandlingPlugin.getInstance().getCurrentModel();
        if (smodel == null)
        {
            return;
        }

        Enumeration<Constraint> constraints =
            smodel.getEntities(Constraint.class, Utils.ACCEPT_ALL_FILTER, true);
        while (constraints.hasMoreElements())
        {
            Constraint constraint = constraints.nextElement();

            Collection<Problem> problems = constraint.getProblems();
            if (exported)
            {
                fillByExportedIds(problems.stream(), confirmedSlideUids, uidToSlides);
            }
            else
            {
                fillByUniqueIds(problems.stream(), confirmedSlideUids, uidToSlides);
            }
            if (confirmedSlideUids.isEmpty())
            {
                return;
            }

            // The fill methods take ProblemStateInterface elements, so only ProblemCategory
            // instances are matched and other category types are dropped.
            Stream<ProblemCategory> categories = constraint
                .getCategories()
                .stream()
                .filter(ProblemCategory.class::isInstance)
                .map(ProblemCategory.class::cast);
            if (exported)
            {
                fillByExportedIds(categories, confirmedSlideUids, uidToSlides);
            }
            else
            {
                fillByUniqueIds(categories, confirmedSlideUids, uidToSlides);
            }
            if (confirmedSlideUids.isEmpty())
            {
                return;
            }

            fillFromProblemStates(confirmedSlideUids, uidToSlides, problems, exported);
            if (confirmedSlideUids.isEmpty())
            {
                return;
            }
        }
    }

    /**
     * The problems are searched in turn, and the loop stops after the problem whose states
     * resolved the last outstanding UUID.
     */
    private void fillFromProblemStates(
        Set<UUID> confirmedSlideUids,
        Map<UUID, Slide> uidToSlides,
        Collection<Problem> problems,
        boolean exported)
    {
        for (Problem problem : problems)
        {
            if (exported)
            {
                fillByExportedIds(
                    problem.getComponentProblemStates().stream(),
                    confirmedSlideUids,
                    uidToSlides);
            }
            else
            {
                fillByUniqueIds(
                    problem.getComponentProblemStates().stream(),
                    confirmedSlideUids,
                    uidToSlides);
            }
            if (confirmedSlideUids.isEmpty())
            {
                // All found.
                return;
            }
        }
    }

    /**
     * Matches, presentation by presentation, the slides each one is related to through Refers
     * links, and stops once all UUIDs are found.
     */
    private void fillFromPresentations(
        Set<UUID> confirmedSlideUids,
        Map<UUID, Slide> uidToSlides,
        boolean exported )
    {
        Presentation[] presentations = PresentationUtils.getAllPresentations();
        for (Presentation presentation : presentations)
        {
            Set<com.renlerex.saf.plugins.presentationplugin.Slide> slides = new HashSet<>();
            presentation.getRelated(Refers.class, true, com.renlerex.saf.plugins.presentationplugin.Slide.class, 1, slides);

            if (exported)
            {
                fillByExportedIds(slides.stream(), confirmedSlideUids, uidToSlides);
            }
            else
            {
                fillByUniqueIds(slides.stream(), confirmedSlideUids, uidToSlides);
            }
            if (confirmedSlideUids.isEmpty())
            {
                // All found.
                return;
            }
        }
    }

    /**
     * An element matches through the overlap of its exported-as IDs with the outstanding UUIDs, so
     * one element may resolve several UUIDs. Matches are collected in foundSlides and applied only
     * after the stream ends, so confirmedSlideUids stays fixed while later elements are compared.
     * A UUID exported by two elements takes the later element's slide.
     */
    private void fillByExportedIds(
        Stream<? extends ProblemStateInterface> problemStates,
        Set<UUID> confirmedSlideUids,
        Map<UUID, Slide> uidToSlides)
    {
        Set<UUID> exportedAsIds = new HashSet<>();
        Map<UUID, Slide> foundSlides = new HashMap<>();
        problemStates.forEach(psi -> {
            // The scratch set is reused for every element, so it must be cleared before refilling.
            exportedAsIds.clear();
            exportedAsIds.addAll(psi.getExportedAsIDs());
            // Example: exported IDs {x, y, z} with outstanding {y, q} leave {y}, so only y is
            // mapped to this element's slide.
            exportedAsIds.retainAll(confirmedSlideUids);
            if (!exportedAsIds.isEmpty())
            {
                if (psi instanceof com.renlerex.saf.plugins.presentationplugin.Slide slide)
                {
                    for (UUID uid : exportedAsIds)
                    {
                        foundSlides.put(uid, slide.getSmcSlide());
                    }
                }
                else if (psi.getSmcSlide() != null)
                {
                    for (UUID uid : exportedAsIds)
                    {
                        foundSlides.put(uid, psi.getSmcSlide());
                    }
                }
            }
        });
        uidToSlides.putAll(foundSlides);
        confirmedSlideUids.removeAll(foundSlides.keySet());
    }

    /**
     * Each element's unique ID is parsed with UUID.fromString, which throws
     * IllegalArgumentException for a string not in UUID form and so ends the whole lookup. The
     * UUID is removed on match even when a non-slide element has no API slide, so it is then
     * absent from the result rather than searched in later sources.
     */
    private static void fillByUniqueIds(
        Stream<? extends ProblemStateInterface> problemStates,
        Set<UUID> confirmedSlideUids,
        Map<UUID, Slide> uidToSlides)
    {
        problemStates.forEach(psi -> {
            UUID uid = UUID.fromString(psi.getUniqueId());
            if (confirmedSlideUids.remove(uid))
            {
                if(psi instanceof com.renlerex.saf.plugins.presentationplugin.Slide slide)
                {
                    uidToSlides.put(uid, slide.getSmcSlide());
                }
                else
                {
                    SMCSlide smcSlide = psi.getSmcSlide();
                    if (smcSlide != null)
                    {
                        uidToSlides.put(uid, smcSlide);
                    }
                }
            }
        });
    }

    @Override
    public void setCoordinationValues(BCFCoordinationValues bcfCoordinationValues)
    {
        PresentationPlugin.getInstance().setBcfCoordinationValuesOverride(bcfCoordinationValues);
    }

    /**
     * Same search order as getExportedSlides, but each object is matched by its own unique ID
     * instead of its exported-as IDs.
     */
    @Override
    public Map<UUID, Slide> getSlides(Set<UUID> uids)
    {
        Set<UUID> confirmedSlideUids = new HashSet<>(uids);
        Map<UUID, Slide> uidToSlides = new HashMap<>();
        fillFromConstraints(confirmedSlideUids, uidToSlides, false);
        if (!confirmedSlideUids.isEmpty())
        {
            fillFromPresentations(confirmedSlideUids, uidToSlides, false);
        }
        return uidToSlides;
    }
}
