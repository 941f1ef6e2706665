package com.renlerex.saf.plugins.presentationplugin;

import com.renlerex.bcf.bcfv2.Version;
import com.renlerex.bcf.interfaces.BCFVersion;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.DecisionState;
import com.renlerex.sae.greenox.PresentedIn;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.ProblemStateInterface;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.IssueCoordination;
import com.renlerex.sae.redox.Item;
import com.renlerex.sae.redox.Refers;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.SafDatePicker;
import com.renlerex.saf.plugins.checkingplugin.actions.ConvertToPresentationAction;
import com.renlerex.saf.plugins.modelfactory.ProductModelFactory;
import com.renlerex.saf.plugins.modelhandling.BuildingIndustryDomains;
import com.renlerex.saf.plugins.modelhandling.ProductModelHandlingPlugin;
import com.renlerex.saf.plugins.unitsettingplugin.UnitSettingPlugin;
import com.renlerex.util.extensions.ExtensionInterface;

import lombok.SneakyThrows;

import java.io.File;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

@ExtensionInterface
public final class PresentationUtils
{
    /**
     * The model of test profile, should be null unless directly set by unit test setup.
     */
    private static SModel testModel = null;

    /**
     * Set up a profile for unit tests. While it is set, no plugin events are fired.
     * 
     * @param model the test profile in use for unit tests.
     */
    public static void setUnitTestProfile(SModel model)
    {
        // While this is set, events are not fired and responsibility, label and priority lookups
        // scan this model instead of the current one.
        testModel = model;
    }

    /**
     * Times of the last cache rebuilds. They start at zero, and each update method compares its
     * timestamp with the matching coordination timestamp.
     */
    private static long labelsLastModified;
    private static long responsibilitiesLastModified;
    private static long prioritiesLastModified;
    private final static Set<String> responsibilities = new HashSet<>();
    private final static Set<String> resolutions = new HashSet();
    private final static Set<String> priorities = new HashSet<>();
    private final static Set<String> stages = new HashSet<>();
    private final static Set<String> labels = new HashSet<>();

    /**
     * Obtains a <code>List</code> of all slides in all presentations.
     * 
     * @return <code>List</code> of slides.
     */
    public static List<Slide> getAllSlides()
    {
        return Stream.of(getAllPresentations())
                .flatMap(presentation -> presentation.getCoreSlides().stream())
                .collect(Collectors.toList());
    }

    /**
     * Get an <code>Array</code> of all presentations in the presentations model.
     * 
     * @return <code>Array</code> of presentations, empty if there is no model.
     */
    public static Presentation[] getAllPresentations()
    {
        PresentationsModel pModel = getPresentationsModel();
        // Never null; empty when no model is loaded.
        return (pModel != null ? pModel.getPresentations() : new Presentation[] {});
    }

    /**
     * Get presentations model
     * 
     * @return PresentationsModel
     */
    public static PresentationsModel getPresentationsModel()
    {
        PresentationsModel pModel = null;

        // Has a side effect: the first call with a loaded model creates the presentations model in
        // it. Without a model this returns null.
        SModel model = ProductModelFactory.getInstance().getModel();
        if (model != null) {
            pModel = model.find(PresentationsModel.class);
            if (pModel == null) {
                pModel = model.create(PresentationsModel.class);
            }
        }
        return pModel;
    }

    /**
     * Shifts the sorter keys of all slides whose key is at or after the target index.
     * 
     * @param pres The presentation whose slides are shifted.
     * @param targetIndex The first index to shift.
     * @param shift The amount added to each shifted key.
     */
    private static void shiftSlideKeys(Presentation pres, int targetIndex, int shift)
    {
        Set<Slide> slides = pres.getCoreSlides();
        Iterator<Slide> itr = slides.iterator();

        while (itr.hasNext()) {
            Slide slide = itr.next();
            // Every sorter key must be a non-null Integer; anything else fails this cast.
            int key = (Integer) slide.getSorterKey();
            if (key >= targetIndex) {
                slide.setSorterKey(key + shift);
            }
        }
    }

    /**
     * Adds a slide to presentation. Will insert the slide in the target index and adjust the order
     * of rest of the slides.
     * 
     * @param pres The presentation to which the slide is added.
     * @param slide The slide to add.
     * @param targetIndex The original slide index of the slide. The actual target index might be
     *            different to this if some original target index slides were not in this
     *            presentation.
     * @return The slides actual index in the presentation.
     */
    public static int addSlide(Presentation pres, Problem slide, int targetIndex)
    {
        // Example: keys 0,1,2, inserting at 1: the old 1 and 2 become 2 and 3, then the new slide
        // takes 1.
        shiftSlideKeys(pres, targetIndex, +1);
        pres.relate(Refers.class, slide, true);
        slide.setSorterKey(targetIndex);
        // Always returns targetIndex unchanged.
        return targetIndex;
    }

    /**
     * Removes a slide from presentation. Will remove the slide from the target index and adjust the
     * order of rest of the slides.
     * 
     * @param pres The presentation to which the slide belongs.
     * @param slide The slide to remove.
     * @return The slide's index in the presentation before it was removed.
     */
    public static int removeSlide(Presentation pres, Problem slide)
    {
        Integer slideIndex = (Integer) slide.getSorterKey();
        int targetIndex = slideIndex.intValue();
        // Example: keys 0,1,2,3, removing the slide at 1: keys 2 and 3 become 1 and 2, so the rest
        // stay contiguous.
        shiftSlideKeys(pres, targetIndex, -1);
        slide.delete();
        return targetIndex;
    }

    /**
     * Get the version of BCF.
     * 
     * @param bcfFile
     *            the bcf file or bcf directory.
     * @return BCFVersion the version of bcf.
     * @throws Exception if the file is null, a directory or not a bcf file.
     */
    @SneakyThrows
    public static BCFVersion getBCFVersion(File bcfFile)
    {
        // Directories and null both end in the same exception. @SneakyThrows lets the checked
        // exception through without a throws clause.
        if (bcfFile != null && bcfFile.isFile()) {
            // Lower-casing makes the extension check case-insensitive, so ".BCFZIP" passes.
            String fileName = bcfFile.getName().toLowerCase();
            if (!(fileName.endsWith(".bcfzip") || fileName.endsWith(".zip") ||
                    fileName.endsWith(".bcf"))) {
                throw new Exception("Not a bcf file.");
            }
            try (ZipFile zipFile = new ZipFile(bcfFile)) {
                InputStream bcfVersionStream = zipFile.getInputStream(new ZipEntry("bcf.version"));
                BCFVersion version = BCFVersion.v1_0;
                // A file without a bcf.version entry is treated as version 1.0.
                if (bcfVersionStream != null) {
                    final Object unmarshal = BCFv2Importer.unmarshal(bcfVersionStream, Version.class);
                    final Version v = (Version) unmarshal;
                    version = BCFVersion.fromString(v.getVersionId());
                }
                return version;
            }
        }
        throw new Exception("Null file or Directory.");
    }

    /**
     * Converts unpresented problemstates to slides in the presentation.
     * 
     * @param presentation
     *            The presentation to which the slide is converted
     * @param constraintControls
     *            A collection of problemstate owners where the slides are queried
     * @param problemStates
     *            A list of unpresented problemstates
     * @return boolean indicating are updates made
     */
    private static boolean convertUnpresented(Presentation presentation, Collection<ConstraintControlInterface> constraintControls, ArrayList<ProblemStateInterface> problemStates)
    {
        // Always reports a change, even when every problem state was already presented.
        boolean slidesModified = true;

        // Only problem states that are not already presented in this presentation are converted.
        Set<Slide> presSlides = presentation.getCoreSlides();
        // Both arguments are changed in place: constraintControls gains the presentation's
        // constraints and problemStates loses the already presented ones.
        constraintControls.addAll(presentation.getRelated(PresentedIn.class, false, Constraint.class));

        Iterator<ProblemStateInterface> itr = problemStates.iterator();
        while (itr.hasNext()) {
            Set<Slide> relatedSlides = ((Item) itr.next()).getRelated(PresentedIn.class, true, Slide.class);
            // Keeps only the slides of this presentation, so a state shown only in other
            // presentations is still converted here.
            relatedSlides.retainAll(presSlides);
            if (!relatedSlides.isEmpty()) {
                itr.remove();
            }
        }
        ConvertToPresentationAction.convertToPresentation(presentation, constraintControls, problemStates);
        return slidesModified;
    }

    /**
     * Removes stale slides created from results in a presentation.
     * 
     * @param presentation
     *            The presentation to recreate
     * @return true if modified
     */
    private static boolean removeStaleResultSlides(Presentation presentation)
    {
        boolean slidesModified = false;
        Set<Slide> presSlides = presentation.getCoreSlides();
        for (Slide slide : presSlides) {
            if (slide.isCreatedFromResults()) {
                ProblemStateInterface slideSource = slide.getSource();
                if (slideSource == null) {
                    removeSlide(presentation, slide);
                    slidesModified = true;
                } else {
                    if (!slideSource.hasValidViewpoint()) {
                        removeSlide(presentation, slide);
                        slidesModified = true;
                    }
                }
            }
        }
        return slidesModified;
    }

    /**
     * Updates all the resultslides and (optionally) adds those results to the presentation, that
     * aren't already there.
     * 
     * @param presentation
     *            The presentation to update
     * @param removeStale
     *            Specifies if stale slides should be removed
     * @param addNew
     *            Specifies if NEW results should be added as new slides
     * @return true if modified
     */
    public static boolean updatePresentation(Presentation presentation, boolean removeStale, boolean addNew)
    {
        // Problem states come only from the check profiles this presentation is presented in.
        SortedSet<ConstraintModel> checkProfiles = presentation.getRelated(PresentedIn.class, false, ConstraintModel.class);
        ArrayList<ProblemStateInterface> problemStates = new ArrayList<>();
        ArrayList<ConstraintControlInterface> constraintControls = new ArrayList<>(checkProfiles.size());
        for (ConstraintModel cm : checkProfiles) {
            ConvertToPresentationAction.findProblems(cm, problemStates);
            constraintControls.add(cm);
        }
        return updatePresentation(presentation, constraintControls, problemStates, removeStale, addNew);
    }

    /**
     * Updates all the resultslides and (optionally) adds those results to the presentation, that
     * aren't already there.
     * 
     * @param presentation
     *            The presentation to update
     * @param constraintControls
     *            A collection of problemstate owners where the slides are queried
     * @param problemStates
     *            A list of unpresented problemstates
     * @param removeStale
     *            Specifies if stale slides should be removed
     * @param addNew
     *            Specifies if NEW results should be added as new slides
     * @return true if modified
     */
    public static boolean updatePresentation(Presentation presentation, Collection<ConstraintControlInterface> constraintControls, ArrayList<ProblemStateInterface> problemStates, boolean removeStale, boolean addNew)
    {
        boolean slidesModified = false;

        // Stale slides are removed first so they are not refreshed, and so their deleted slides no
        // longer count as presenting their problem states when new ones are converted.
        if (removeStale) {
            slidesModified |= removeStaleResultSlides(presentation);
        }
        slidesModified |= refreshResultSlides(presentation);
        if (addNew) {
            boolean newModified = convertUnpresented(presentation, constraintControls, problemStates);
            slidesModified |= newModified;
        }
        return slidesModified;
    }

    /**
     * Recreates all the resultslides in the presentation that have a source with a valid viewpoint.
     * 
     * @param presentation
     *            The presentation to recreate
     * @return true if modified
     */
    private static boolean refreshResultSlides(Presentation presentation)
    {
        boolean slidesModified = false;
        Set<Slide> slides = presentation.getCoreSlides();
        for (Slide slide : slides) {
            if (slide.isCreatedFromResults()) {
                ProblemStateInterface slideSource = slide.getSource();
                if (slideSource != null && slideSource.hasValidViewpoint()) {
                    // Reports a change for every refreshed slide, whether or not its content
                    // differs.
                    slide.update(slideSource.getIssueViewpoint());
                    slidesModified = true;
                }
            }
        }

        return slidesModified;
    }

    /**
     * Clear all accumulated resolutions, priorities, stages, responsibilities and labels.
     */
    public static void clearResolutionsStagesAndResponsibilities()
    {
        responsibilities.clear();
        resolutions.clear();
        priorities.clear();
        stages.clear();
        labels.clear();
    }

    /**
     * Obtains an <code>List</code> of currently used stages in presentations.
     * 
     * @return <code>List</code> of stages.
     */
    public static List<String> getCustomStages()
    {
        return sortedList(stages, String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Sets time to beginning of day to a date.
     * 
     * @param date
     *            The date to modify
     * @return Updated date.
     */
    public static Date setTimeToBeginningOfDay(Date date)
    {
        // The date must not be null. Milliseconds are kept: 14:30:12.345 becomes 00:00:00.345.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * Sets time to end of day to a date.
     * 
     * @param date
     *            The date to modify
     * @return Updated date.
     */
    public static Date setTimeToEndOfDay(Date date)
    {
        // Milliseconds are kept: 08:00:00.250 becomes 23:59:59.250. Range checks using this end
        // value should be inclusive.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTime();
    }

    /**
     * Sets formatting to dates.
     * 
     * @param datePicker Date picker to be formatted.
     */
    public static void setFormattingToDatesInDatePickers(SafDatePicker datePicker)
    {
        // The plugin's format must be a SimpleDateFormat. Only its pattern is copied into a new
        // instance, so the picker never shares the plugin's format object.
        SimpleDateFormat dateOnlyFormat = (SimpleDateFormat) UnitSettingPlugin.getInstance().getDateOnlyFormat();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateOnlyFormat.toPattern());
        DateFormat[] dateOnlyFormats = new DateFormat[]{simpleDateFormat};
        datePicker.setFormats(dateOnlyFormats);
    }

    /**
     * Adds a resolution to the set of presentation resolutions.
     * 
     * @param res
     *            The resolution to be added.
     */
    public static void addResolution(String res)
    {
        // Null and empty values are ignored; duplicates collapse in the set.
        if (res != null && !res.isEmpty()) {
            resolutions.add(res);
        }
    }

    /**
     * Adds a priority to the set of presentation priority.
     * 
     * @param priority
     *            The priority to be added.
     */
    public static void addPriority(String priority)
    {
        if (priority != null && !priority.isEmpty()) {
            priorities.add(priority);
        }
    }

    /**
     * Adds a stage to the set of presentation stages.
     * 
     * @param res
     *            The stage to be added.
     */
    public static void addStages(String res)
    {
        if (res != null && !res.isEmpty()) {
            stages.add(res);
        }
    }

    /**
     * Obtains an <code>List</code> of all resolutions, current and previously used in
     * presentations.
     *
     * @return <code>List</code> of resolutions.
     */
    public static List<String> getAllResolutions()
    {
        Set<String> allResolutions = new HashSet<>();
        // Default resolutions are always offered, even before any were used.
        allResolutions.addAll(Arrays.asList(IssueCoordination.getDefaultResolutions()));
        allResolutions.addAll(resolutions);
        return sortedList(allResolutions, String.CASE_INSENSITIVE_ORDER);
    }

    /**
     * Obtains an <code>List</code> of all priority, current and previously used in presentations.
     *
     * @return <code>List</code> of priorities.
     */
    public static List<String> getAllPriorities()
    {
        // updateAllPriorities adds getPriority results without filtering, so the set can hold
        // null; nullsFirst keeps the case-insensitive sort from throwing on it.
        return sortedList(priorities, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER));
    }

    /**
     * Obtains an <code>List</code> of all issue labels, current and previously used in
     * presentations.
     *
     * @return <code>List</code> of labels.
     */
    public static List<String> getAllLabels()
    {
        return sortedList(labels, String.CASE_INSENSITIVE_ORDER);
    }

    private static List<String> sortedList(Set<String> source, Comparator<String> comparator)
    {
        ArrayList<String> result = new ArrayList<>(source);
        Collections.sort(result, comparator);
        return result;
    }

    /**
     * Obtains an <code>List</code> of currently used responsibilities, current and previously used
     * in presentations.
     *
     * @return <code>List</code> of responsibilities.
     */
    public static List<String> getAllResponsibilities()
    {
        // A filled cache is used as is. Only when it is empty are the generic domain abbreviations
        // of all profile models used instead.
        Set<String> allResponsibilities = new HashSet<>();
        if (responsibilities.size() > 0) {
            allResponsibilities.addAll(responsibilities);
        } else {
            SModel mainModel = testModel != null ? testModel : ProductModelHandlingPlugin.getInstance().getCurrentModel();

            if (mainModel != null) {
                SModel[] profileModels = mainModel.findAll(SModel.class);

                for (SModel model : profileModels) {
                    allResponsibilities.add(BuildingIndustryDomains.getGenericDomain(model.getDomain()).getAbbreviation());
                }
                allResponsibilities.addAll(responsibilities);
            } else {
                // With no test model and no current model the result is an empty list.
                return new ArrayList<String>();
            }

        }
        return sortedList(allResponsibilities, String.CASE_INSENSITIVE_ORDER);
    }
    
    /**
     * Updates all the labels.
     */
    public static void updateAllLabels()
    {
        // Rebuilds only when the coordination labels changed at or after the last rebuild. Equal
        // timestamps still rebuild.
        if (IssueCoordination.getLabelsLastModified() < labelsLastModified) {
            return;
        }
        Presentation[] presentations = getAllPresentations();
        HashSet<String> allLabels = new HashSet<>();
        
        for (Presentation presentation : presentations) {
            Set<Slide> slides = presentation.getCoreSlides();
            for (Slide slide : slides) {
                // Assumes every slide has a source problem with a coordination; a null here
                // throws.
                ProblemStateInterface slideProblem = Problem.getSourceProblem(slide);
                IssueCoordination sourceCoordination = slideProblem.getCoordination();
                allLabels.addAll(sourceCoordination.getLabels());
             }
        }
         
        SModel mainModel = testModel != null ? testModel : ProductModelHandlingPlugin.getInstance().getCurrentModel();
  
        if (mainModel != null) {
            for (Enumeration e = mainModel.getEntities(Constraint.class); e.hasMoreElements();) {
                Constraint constraint = (Constraint)e.nextElement();
                collectLabels(constraint.getProblems(), allLabels);
                collectLabels(constraint.getCategories(), allLabels);
            }
        }
        // Stamped before the cache is refilled; a change made during the scan with an older
        // timestamp is skipped on the next call.
        labelsLastModified = System.currentTimeMillis();
        labels.clear();
        labels.addAll(allLabels);
    }
    
    /**
     * Every element must be a ProblemStateInterface. For problems, the states of components not in
     * the INFORMATION decision state are also scanned.
     */
    private static void collectLabels(Collection<?> problemStates, HashSet<String> labels)
    {
    	Iterator<?> iterator = problemStates.iterator();
    	while (iterator.hasNext()) {
            ProblemStateInterface stateI = (ProblemStateInterface)iterator.next();
            addLabels(stateI, labels);
            if (stateI instanceof Problem) {
                Problem problem = (Problem)stateI;
            	for (Entity component : problem.getEntitiesWithoutState(DecisionState.INFORMATION)) {
            	    if (problem.isComponentState(component)) {
                        ProblemStateInterface componentState = problem.getComponentState(component);
                        addLabels(componentState, labels);
            	    }
            	}
            }
        }
    }
    
    private static void collectPriorities(Collection<?> problemStates, Collection<String> coordinations)
    {
    	Iterator<?> iterator = problemStates.iterator();
    	while (iterator.hasNext()) {
            ProblemStateInterface stateI = (ProblemStateInterface)iterator.next();
            addPriority(stateI, coordinations);
            if (stateI instanceof Problem) {
                Problem problem = (Problem)stateI;
            	for (Entity component : problem.getEntitiesWithoutState(DecisionState.INFORMATION)) {
            	    if (problem.isComponentState(component)) {
            	        ProblemStateInterface componentState = problem.getComponentState(component);
                        addPriority(componentState, coordinations);
            	    }
            	}
            }
        }
    }

    /**
     * States that belong to a parent issue are skipped, so only top-level coordinations
     * contribute.
     */
    private static void addLabels(ProblemStateInterface stateI, HashSet<String> coordinations)
    {
    	if (Problem.getParentIssue(stateI) != null) {
    		return;
    	}
        IssueCoordination otherCoordination = stateI.getCoordination();
        coordinations.addAll(otherCoordination.getLabels());
    }
    
    private static void addPriority(ProblemStateInterface stateI, Collection<String> coordinations)
    {
    	if (Problem.getParentIssue(stateI) != null) {
    		return;
    	}
        IssueCoordination otherCoordination = stateI.getCoordination();
        coordinations.add(otherCoordination.getPriority());
    }

    /**
     * Updates all the responsibilities.
     */
    public static void updateAllResponsibilities()
    {
        // Same staleness check as labels, against the responsibilities timestamp.
        if (IssueCoordination.getResponsibilitiesLastModified() < responsibilitiesLastModified) {
            return;
        }
        Presentation[] presentations = getAllPresentations();
        HashSet<String> allResponsibilities = new HashSet<>();
        
        for (Presentation presentation : presentations) {
            Set<Slide> slides = presentation.getCoreSlides();
            for (Slide slide : slides) {
                ProblemStateInterface slideProblem = Problem.getSourceProblem(slide);
                IssueCoordination sourceCoordination = slideProblem.getCoordination();
                allResponsibilities.addAll(sourceCoordination.getResponsibilities());
             }
        }
         
        SModel mainModel = testModel != null ? testModel : ProductModelHandlingPlugin.getInstance().getCurrentModel();
  
        if (mainModel != null) {
            for (Enumeration e = mainModel.getEntities(Constraint.class); e.hasMoreElements();) {
                Constraint constraint = (Constraint)e.nextElement();
                collectResponsibilities(constraint.getProblems(), allResponsibilities);
                collectResponsibilities(constraint.getCategories(), allResponsibilities);
            }
        }
        responsibilitiesLastModified = System.currentTimeMillis();
        responsibilities.clear();
        responsibilities.addAll(allResponsibilities);
    }
    
    private static void collectResponsibilities(Collection<?> problemStates, HashSet<String> responsibilities)
    {
    	Iterator<?> iterator = problemStates.iterator();
    	while (iterator.hasNext()) {
            ProblemStateInterface stateI = (ProblemStateInterface)iterator.next();
            addResponsibilities(stateI, responsibilities);
            if (stateI instanceof Problem) {
                Problem problem = (Problem)stateI;
            	for (Entity component : problem.getEntitiesWithoutState(DecisionState.INFORMATION)) {
            	    if (problem.isComponentState(component)) {
                        ProblemStateInterface componentState = problem.getComponentState(component);
                        addResponsibilities(componentState, responsibilities);
            	    }
            	}
            }
        }
    }

    private static void addResponsibilities(ProblemStateInterface stateI, HashSet<String> responsibilities)
    {
    	if (Problem.getParentIssue(stateI) != null) {
    		return;
    	}
        IssueCoordination otherCoordination = stateI.getCoordination();
        responsibilities.addAll(otherCoordination.getResponsibilities());
    }

    /**
     * Replaces the accumulated resolutions with the ones used in the presentations model.
     */
    public static void updateAllResolutions()
    {
    	// Needs a current model: getPresentationsModel returns null without one and this line
    	// would throw.
    	resolutions.clear();
        resolutions.addAll(getPresentationsModel().getResolutions());
    }
    
    /**
     * Updates all the priorities.
     */
    public static void updateAllPriorities()
    {
        // Same staleness check as labels; here the timestamp is set only after the cache is
        // refilled.
        if (IssueCoordination.getPriorityLastModified() < prioritiesLastModified) {
            return;
        }
        Presentation[] presentations = getAllPresentations();
        HashSet<String> allPriorities = new HashSet<>();
        
        for (Presentation presentation : presentations) {
            Set<Slide> slides = presentation.getCoreSlides();
            for (Slide slide : slides) {
                ProblemStateInterface slideProblem = Problem.getSourceProblem(slide);
                IssueCoordination sourceCoordination = slideProblem.getCoordination();
                allPriorities.add(sourceCoordination.getPriority());
             }
        }
         
        SModel mainModel = testModel != null ? testModel : ProductModelHandlingPlugin.getInstance().getCurrentModel();
  
        if (mainModel != null) {
            for (Enumeration e = mainModel.getEntities(Constraint.class); e.hasMoreElements();) {
                Constraint constraint = (Constraint)e.nextElement();
                collectPriorities(constraint.getProblems(), allPriorities);
                collectPriorities(constraint.getCategories(), allPriorities);
            }
        }
        priorities.clear();
        priorities.addAll(allPriorities);
        prioritiesLastModified = System.currentTimeMillis();
    }

    /**
     * Replaces the accumulated stages with the ones used in the presentations model.
     */
    public static void updateAllStages()
    {
    	// Needs a current model, as in updateAllResolutions.
    	stages.clear();
    	stages.addAll(getPresentationsModel().getStages());
    }

    /**
     * Fires a presentation plugin state changed event of the given type.
     * 
     * @param source The source of event.
     * @param eventType The event type.
     */
    public static void fireSlideDataChanged(Object source, PresentationPluginStateEventTypes eventType)
    {
        // Suppressed while a test profile is set.
        if (testModel == null) {
            PresentationPlugin.getInstance()
                    .firePlugInStateChangedEvent(
                            new PresentationPluginStateChangedEvent(source, PresentationPlugin.getInstance(), eventType));
        }
    }

    /**
     * Fires an event telling that slide data has changed.
     * 
     * @param source The source of event.
     */
    public static void fireSlideDataChanged(Object source)
    {
        fireSlideDataChanged(source, PresentationPluginStateEventTypes.SLIDE_DATA_CHANGED);
    }

    /**
     * Fires an event telling that the slide selection has changed.
     * 
     * @param source The source of event.
     */
    public static void fireSlideSelectionChanged(Object source)
    {
        fireSlideDataChanged(source, PresentationPluginStateEventTypes.SLIDE_SELECTION_CHANGED);
    }

    /**
     * Fires an event telling that a slide has been added.
     * 
     * @param source The source of event.
     */
    public static void fireSlideAdded(Object source)
    {
        fireSlideDataChanged(source, PresentationPluginStateEventTypes.SLIDE_ADDED);
    }

    /**
     * Fires an event telling that a comment has been added.
     * 
     * @param source The source of event.
     */
    public static void fireCommentAdded(Object source)
    {
        fireSlideDataChanged(source, PresentationPluginStateEventTypes.COMMENT_ADDED);
    }

    /**
     * Fires an event telling that the marking of slides has changed.
     * 
     * @param source The source of an event.
     */
    public static void fireMarkingChanged(Object source)
    {
    	fireSlideDataChanged(source, PresentationPluginStateEventTypes.SLIDE_MARKING_CHANGED);
    }

    /**
     * Fires an event telling that a presentation has been renamed.
     * @param source The source of an event.
     */
    public static void firePresentationRenamed(Object source)
    {
    	fireSlideDataChanged(source, PresentationPluginStateEventTypes.PRESENTATION_RENAMED);
    }

    /**
     * Returns a formatted date that is provided as a string.
     *
     * @param date Date object
     * @return Formatted date as String
     */
    public static String getFormattedDateAsString(Date date)
    {
        // Null gives an empty string rather than an exception.
        if (date != null) {
            return UnitSettingPlugin.getInstance().getDateFormat().format(date);
        } else {
            return "";
        }
    }

    /**
     * Fires a slide data changed event if the selection contains a slide, otherwise resets the
     * model modified flag.
     * 
     * @param psis the modified ProblemStateInterfaces.
     */
    public static void fireSlideDataChangedIfNeeded(ProblemStateInterface[] psis)
    {
        // Fires at most once, for the first slide found, then returns.
        for (int i = 0; i < psis.length; i++) {
            ProblemStateInterface psi = psis[i];
            if (psi instanceof Slide) {
                if (testModel == null) {
                    Object source = PresentationPlugin.getInstance().getIssueDetailsView();
                    fireSlideDataChanged(source);
                }
                return;
            }
        }

        // Reached only when no element is a slide, including for an empty array; then the model
        // modified flag is cleared.
        if (testModel == null) {
            ProductModelHandlingPlugin.getInstance().setModelModified(false);
        }
    }

    /**
     * Returns the default name of a presentation
     *
     * @return the default name of the presentation
     */
    public static String getDefaultName()
    {
        int numberOfCurrentPresentations = PresentationUtils.getAllPresentations().length;
        String name = PresentationPlugin.getInstance().getString("NewPresentationAction.DEFAULT_NAME");
        // Example: with two presentations the name ends in " 3". Not checked against names already
        // in use.
        name += " " + (numberOfCurrentPresentations + 1);
        return name;
    }

    /**
     * Private constructor for utility class.
     */
    private PresentationUtils()
    {
    }
}
