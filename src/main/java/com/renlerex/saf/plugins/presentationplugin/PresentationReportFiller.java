package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.sae.greenox.Problem;
import com.renlerex.saf.core.util.reporting.SafElement;
import com.renlerex.saf.plugins.checkingplugin.ReportFiller;
import com.renlerex.sai.pmi.IObject;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import org.jdom2.Element;

/**
 * Fills a report with {@link Presentation}s and adds the slide id of each
 * {@link Slide} to its report element.
 */
@ExtensionInterface
public final class PresentationReportFiller
    extends ReportFiller
{
    /**
     * When false, only the panel's current presentations are reported. The no-argument constructor
     * uses false.
     */
    private final boolean allPresentations;

    /** Sort order to sort slides by their sort key, and then by their display name */
    private final static Comparator<Object> SORT_ORDER = (obj1,
                                                          obj2) ->
                                                       {
                                                           // Two slides whose sort keys are both numbers are
                                                           // ordered by numeric value, so 2 comes before 10.
                                                           // Any other pair, and numeric ties, fall through to
                                                           // the display name.
                                                           int result = 0;
                                                           if (obj1 instanceof Slide && obj2 instanceof Slide)
                                                           {
                                                               Slide slide1 = (Slide) obj1;
                                                               Slide slide2 = (Slide) obj2;

                                                               Comparable<?> sorterKey1 = slide1.getSorterKey();
                                                               Comparable<?> sorterKey2 = slide2.getSorterKey();

                                                               // Compare using numeric values first, if they happen to be numeric
                                                               if (sorterKey1 instanceof Number && sorterKey2 instanceof Number)
                                                               {
                                                                   Number sorterNumber1 = (Number) sorterKey1;
                                                                   Number sorterNumber2 = (Number) sorterKey2;
                                                                   result = Double.compare(sorterNumber1.doubleValue(), sorterNumber2.doubleValue());
                                                               }
                                                           }

                                                           if (result == 0)
                                                           {
                                                               // These casts require every sorted element to be an
                                                               // IObject. Any other element makes sorting throw
                                                               // ClassCastException.
                                                               IObject i1 = (IObject) obj1;
                                                               IObject i2 = (IObject) obj2;
                                                               // As a last effort to break the tie, compare the display names
                                                               result = i1.getDisplayName().compareTo(i2.getDisplayName());
                                                           }
                                                           return result;
                                                       };

    public PresentationReportFiller()
    {
        allPresentations = false;
    }

    /**
     * Creates a new PresentationReportFiller
     *
     * @param allPresentations when set to true all presentations are included in the
     *        report. Otherwise only the current presentations are included.
     */
    public PresentationReportFiller(boolean allPresentations)
    {
        this.allPresentations = allPresentations;
    }

    /**
     * Fills a DOMElement with presentation information
     *
     * @param parent A DOMElement to fill.
     */
    @Override
    public void fill(Element parent)
    {
        Presentation[] presentations;
        if (allPresentations)
        {
            presentations = PresentationUtils.getAllPresentations();
        }
        else
        {
            presentations = PresentationPlugin.getInstance().getPanel().getCurrentPresentations();
        }
        for (Presentation presentation : presentations)
        {
            parent.addContent(getDOMElement(presentation));
        }
    }

    @Override
    public Element getDOMElement(Problem problem)
    {
        Element result = super.getDOMElement(problem);
        if (problem instanceof Slide)
        {
            Slide slide = (Slide)problem;
            // Each slide element also gets a SlideId child holding its prefixed tracking id. Other
            // problems get the base element only.
            result.addContent(new SafElement("SlideId").addContent(slide.getTrackingWithPrefix()));
        }
        return result;
    }

    /**
     * Sorts the collection by the sort key and then by display name
     */
    @Override
    public Object[] sortCollection(Collection col)
    {
        Object[] result = col.toArray();
        // Sorting works on a copy from toArray, so the passed collection keeps its order.
        Arrays.sort(result, SORT_ORDER);
        return result;
    }
}
