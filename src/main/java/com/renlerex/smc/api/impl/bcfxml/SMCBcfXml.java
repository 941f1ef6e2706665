/*
 * Writes the issues chosen in the presentation plugin's issue list view to an output stream as BCF
 * XML. The scope picks marked, selected or all entries, and only entries that are presentation
 * slides are exported. The requested version picks the writer: 1.0 goes through BCFReporter, 2.0
 * and 2.1 through BCFAgent with the panel's project, and other versions write nothing.
 */
package com.renlerex.smc.api.impl.bcfxml;

import com.renlerex.bcf.BCFAgent;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.bcf.interfaces.IBCFXMLReportable;
import com.renlerex.bcf.interfaces.UnsupportedVersionException;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.saf.plugins.checkingplugin.BCFReporter;
import com.renlerex.saf.plugins.presentationplugin.IssueListView;
import com.renlerex.saf.plugins.presentationplugin.PresentationPlugin;
import com.renlerex.saf.plugins.presentationplugin.Slide;
import com.renlerex.saf.plugins.presentationplugin.ui.PresentationPluginPanel;
import com.renlerex.saf.plugins.presentationplugin.wrappers.BCFObjectFactory;
import com.renlerex.smc.api.issues.BcfScope;
import com.renlerex.smc.api.issues.BcfVersion;
import com.renlerex.smc.api.issues.BcfXml;

import jakarta.xml.bind.JAXBException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of the {@link BcfXml} interface.
 *
 */
public class SMCBcfXml implements BcfXml
{
    private static final Logger logger = LoggerFactory.getLogger(SMCBcfXml.class);

    /**
     * Returns true only when a writer ran without throwing. A null or empty scope, an unhandled
     * version, or a caught IO, version or JAXB error all give false, and errors are logged rather
     * than rethrown.
     */
    @Override
    public boolean exportBcfXml(BcfVersion bcfVersion, BcfScope scope, OutputStream os)
    {
        boolean success = false;

        try
        {
            ProblemStateInterface[] psis = getPsisForScope(scope);
            if (psis != null && psis.length > 0)
            {
                // Entries that are not Slide instances are dropped, so a scope holding only
                // non-slide issues still reaches the writer, with an empty array.
                List<Slide> slides = Arrays.stream(psis)
                    .filter(Slide.class::isInstance)
                    .map(Slide.class::cast)
                    .collect(Collectors.toList());
                Slide[] slideArray = slides.toArray(new Slide[slides.size()]);
                switch (bcfVersion)
                {
                    case V1_0:
                        new BCFReporter(os).report(slideArray);
                        success = true;
                        break;
                    case V2_0:
                    case V2_1:
                    {
                        IBCFXMLReportable[] objectsToExport =
                            PresentationPluginPanel.getObjects2Export(slideArray, new BCFObjectFactory());
                        // toBcfVersion maps both of these cases to a present value, so get() finds
                        // a value here.
                        new BCFAgent().exportBCF(toBcfVersion(bcfVersion).get(), os, PresentationPluginPanel.getProject(), objectsToExport);
                        success = true;
                        break;
                    }
                    case V3_0:
                    default:
                }
            }
        }
        catch (IOException | UnsupportedVersionException | JAXBException e)
        {
            logger.error("Error creating BCF", e);
        }

        return success;
    }

    /**
     * Any scope other than MARKED or SELECTED, ALL included, reads every entry of the issue list
     * view.
     */
    private static ProblemStateInterface[] getPsisForScope(BcfScope scope)
    {
        ProblemStateInterface[] psis = null;

        IssueListView issueListView = PresentationPlugin.getInstance().getIssueListView();

        switch (scope)
        {
            case MARKED:
                psis = issueListView.getMarkedPsis();
                break;
            case SELECTED:
                psis = issueListView.getSelectedPsis();
                break;
            case ALL:
            default:
                psis = issueListView.getAllPsis();
        }

        return psis;
    }

    /**
     * V1_0 and any value not listed give an empty Optional.
     */
    private Optional<BCFVersion> toBcfVersion(BcfVersion version)
    {
        return switch (version)
        {
            case V2_0 -> Optional.of(BCFVersion.v2_0);
            case V2_1 -> Optional.of(BCFVersion.v2_1);
            case V3_0 -> Optional.of(BCFVersion.v3_0);
            default -> Optional.empty();
        };
    }
}
