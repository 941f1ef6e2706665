/*
 * Holds one set of search criteria and runs it over the rules and rule sets of up to three views:
 * the library, the sites and the editing workspace. It returns one ConstraintGroup for each view
 * that has matches. Text criteria are lower-cased, trimmed, wrapped in '*' and tested with
 * Operators.MATCHES against whichever names, descriptions, support tags and parameter fields are
 * enabled, with HTML tags stripped before matching. Every candidate must also pass accept, which
 * checks disciplines, classifications and components for rules and accepts rule sets only when a
 * text search is active. All fields are final, and the three sets are stored as passed, not
 * copied.
 */
package com.renlerex.csm.ui;

import com.lowagie.text.html.HtmlEncoder;
import com.renlerex.csm.plugins.csethandlingplugin.ui.CSETHandlingTree;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETEditingView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETLibraryView;
import com.renlerex.csm.plugins.csethandlingplugin.views.CSETSitesView;
import com.renlerex.sae.greenox.ClassificationParameter;
import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.EnumerationParameter;
import com.renlerex.sae.greenox.FilterParameter;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.redox.EntityFilterInterface;
import com.renlerex.saf.plugins.componentviewerplugin.ui.IdentificationType;
import com.renlerex.saf.plugins.filteringplugin.ClassAndPropertyFilter;
import com.renlerex.saf.plugins.filteringplugin.Operators;
import com.renlerex.saf.plugins.filteringplugin.PropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.ClassificationPropertyReference;
import com.renlerex.saf.plugins.filteringplugin.properties.IdentificationPropertyReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JTable;

/**
 * Filter to be used with search option to return the rulesets that match the defined search criteria.
 * 
 */
class RulesetSearchFilter implements EntityFilterInterface
{
    private static final long serialVersionUID = 1L;

    /**
     * Empty sets place no restriction; see the matches methods.
     */
    private final HashSet<Object> acceptedDisciplines;
    private final HashSet<Object> acceptedComponents;
    private final HashSet<Object> acceptedClassifications;
    private final String text;
    private final boolean useText;
    private final boolean isLibraries;
    private final boolean isRulesets;
    private final boolean isWorkspace;
    private final boolean isRulesetName;
    private final boolean isRulesetDescription;   
    private final boolean isRuleName;
    private final boolean isRuleDescription;
    private final boolean isSupportTag;
    private final boolean isParameterName;
    private final boolean isParameterDescription;   

    /**
     * text must not be null, because its length is read before anything else.
     */
    RulesetSearchFilter(HashSet<Object> disciplines, HashSet<Object> components, HashSet<Object> classifications,
        String text, boolean isLibraries, boolean isRulesets, boolean isWorkspace, 
        boolean isRulesetName, boolean isRulesetDescription, boolean isRuleName, boolean isRuleDescription, 
        boolean isSupportTag, boolean isParameterName, boolean isParameterDescription)
    {
        super();
        this.acceptedDisciplines = disciplines;
        this.acceptedComponents = components;
        this.acceptedClassifications = classifications;
        // Text search is on only when the text is non-empty and at least one text field is
        // enabled. For example, "abc" with every flag false gives false. Length is checked before
        // trimming, so a text of only spaces still turns the search on.
        this.useText =
            (text.length() > 0)
                && (isRulesetName || isRulesetDescription || isRuleName || isRuleDescription || isSupportTag
                    || isParameterName || isParameterDescription);

        // Example: " Fire " becomes "*fire*"; the same pattern is passed to every ConstraintGroup
        // created.
        this.text = '*' + text.toLowerCase().trim() + '*';
        this.isLibraries = isLibraries;
        this.isRulesets = isRulesets;
        this.isWorkspace = isWorkspace;
        this.isRulesetName = isRulesetName;
        this.isRulesetDescription = isRulesetDescription;
        this.isRuleName = isRuleName;
        this.isRuleDescription = isRuleDescription;
        this.isSupportTag = isSupportTag;
        this.isParameterName = isParameterName;
        this.isParameterDescription = isParameterDescription;
    }

    /**
     * Sources are searched in a fixed order: library, then sites, then workspace. The two scratch
     * lists are reused between sources, and each group keeps only the new filtered lists.
     */
    public ArrayList<ConstraintGroup> getMatchingResults()
    {
        ArrayList<ConstraintGroup> results = new ArrayList<ConstraintGroup>();
        //collections for filtered rules and rulesets
        ArrayList<Constraint> rules = new ArrayList<Constraint>();
        ArrayList<ConstraintModel> rulesets = new ArrayList<ConstraintModel>();

        if (isLibraries)
        {
            ConstraintGroup result = null;
            CSETLibraryView csetView = CSETLibraryView.getInstance();

            // Fills the two lists passed in with the tree's rule sets and rules.
            CSETLibraryView.getInstance().getTree().getRulesetAndRules(rulesets, rules);
            
            ArrayList<Constraint> filteredRules = filterRules(rules);
            ArrayList<ConstraintModel> filteredRulesets = filterRulesets(rulesets);
            //If any results, create a constraint group and add it to the resulting array
            if (!filteredRules.isEmpty() || !filteredRulesets.isEmpty())
            {
                result = new ConstraintGroup(csetView, filteredRules, filteredRulesets, text);
                results.add(result);
            }
        }

        if (isRulesets)
        {
            ConstraintGroup result = null;
            CSETSitesView csetView = CSETSitesView.getInstance();
            CSETHandlingTree csetTree = CSETSitesView.getInstance().getTree();
            // Cleared so that entries from the previous source are not filtered again under this
            // view.
            rulesets.clear();
            rules.clear();
            
            csetTree.getRulesetAndRules(rulesets, rules);
            ArrayList<Constraint> filteredRules = filterRules(rules);
            ArrayList<ConstraintModel> filteredRulesets = filterRulesets(rulesets);
            
            //If any results, create a constraint group and add it to the resulting array
            if (!filteredRules.isEmpty() || !filteredRulesets.isEmpty())
            {
                result = new ConstraintGroup(csetView, filteredRules, filteredRulesets, text);
                results.add(result);
            }
        }

        if (isWorkspace)
        {
            ConstraintGroup result = null;
            CSETEditingView csetView = CSETEditingView.getInstance();
            CSETHandlingTree csetTree = CSETEditingView.getInstance().getTree();
            // Cleared for the same reason, since the library or sites branch may have filled the
            // lists.
            rulesets.clear();
            rules.clear();
            
            csetTree.getRulesetAndRules(rulesets, rules);
            ArrayList<Constraint> filteredRules = filterRules(rules);
            ArrayList<ConstraintModel> filteredRulesets = filterRulesets(rulesets);
            
            //If any results, create a constraint group and add it to the resulting array
            if (!filteredRules.isEmpty() || !filteredRulesets.isEmpty())
            {
                result = new ConstraintGroup(csetView, filteredRules, filteredRulesets, text);
                results.add(result);
            }
        }

        return results;
    }

    /**
     * A null or empty input gives an empty list.
     */
    private ArrayList<ConstraintModel> filterRulesets(ArrayList<ConstraintModel> rulesets)
    {
        ArrayList<ConstraintModel> filteredCS = new ArrayList<ConstraintModel>();
        
        if (rulesets != null && !rulesets.isEmpty()){
            
            for (ConstraintModel cs : rulesets){
                // When no text search is active, every rule set passes the text step and only
                // accept decides.
                boolean accept = !useText;
                //ruleset name
                accept = (accept || (isRulesetName && Operators.MATCHES.accept(cs.getDesciptiveName(), text)) );
                //Need description without html tags for searching
                String description = cs.getDescription().replaceAll("</?[a-z][a-z0-9]*[^<>]*>|<!--.*?-->|\\n", "");
                // If the description holds numeric character references, the pattern is
                // HTML-encoded too, so characters stored that way can still match.
                String htmlencodedText = (description.contains("&#")) ? HtmlEncoder.encode(text): text;
                accept = (accept || (isRulesetDescription &&  Operators.MATCHES.accept(description, htmlencodedText)));
                
                // For a ConstraintModel, accept returns useText, so without a text search no rule
                // set is ever returned, even though the text step passed.
                if ( accept && accept(cs)) {
                    filteredCS.add(cs);
                }
                    
            }
        }
        return filteredCS;
    }

    
    /**
     * Returns the rules that pass the enabled text checks and also pass accept; a null or empty
     * input gives an empty list.
     */
    private ArrayList<Constraint> filterRules(ArrayList<Constraint> rules)
    {
        ArrayList<Constraint> filteredR = new ArrayList<Constraint>();
        
        if (rules != null && !rules.isEmpty())
        {
            for (Constraint r : rules)
            {
                // Once accept is true, the following || steps short-circuit and skip their MATCHES
                // calls.
                boolean accept = !useText;
                // rule name
                accept = (accept || (isRuleName && Operators.MATCHES.accept(r.getName().toLowerCase(), text)));
                //rule description
                String explanation = "";
                // The explanation is stripped only when it will be searched; otherwise it stays
                // empty and no encoding happens.
                if (isRuleDescription) {
                	//Need description without html tags for searching
                	explanation = r.getExplanation().replaceAll("</?[a-z][a-z0-9]*[^<>]*>|<!--.*?-->|\\n", "");
                }
                String htmlencodedText = (explanation.contains("&#")) ? HtmlEncoder.encode(text): text;
                accept = (accept || (isRuleDescription && Operators.MATCHES.accept(explanation, htmlencodedText)));
                //support tag
                accept = (accept || (isSupportTag && Operators.MATCHES.accept(r.getSupportTag().toLowerCase().trim(), text)));
                //parameter name and description
                for (ConstraintParameter cp : r.getControlParameters())
                {
                    accept = (accept || (isParameterName && Operators.MATCHES.accept(cp.getName(), text)));
                    accept = (accept || (isParameterDescription && Operators.MATCHES.accept(cp.getDescription().replaceAll("</?[a-z][a-z0-9]*[^<>]*>|<!--.*?-->|\\n", ""), text)));
                }
                
                // Without a text search, a rule is kept only if it meets the discipline,
                // classification and component criteria.
                if (accept && accept(r))
                    filteredR.add(r);
            }
        }
        return filteredR;
    }

    /**
     * Confirms that the constraint has at least one control parameter that contains at least one discipline included in the
     * array of accepted disciplines.
     *
     * @param c Rule to be checked.
     * @return boolean, if at least one of the selected disciplines is found.
     */
    private boolean matchesDiscipline(Constraint c)
    {
        // No disciplines selected means every rule matches.
        if (acceptedDisciplines.isEmpty())
        {            return true;        }

        for (ConstraintParameter cp : c.getControlParameters())
        {
            if (cp instanceof EnumerationParameter)
            {
                EnumerationParameter ep = (EnumerationParameter)cp;

                // An enumeration matches when any of its selected items is an accepted discipline.
                for (Object obj : ep.getSelectedItems())
                {
                    if (acceptedDisciplines.contains(obj))
                    {                        return true;                    }
                }
            }
            else if (cp instanceof TableParameter)
            {
                JTable table = ((TableParameter)cp).getTable();
                int colCount = table.getColumnCount();
                int rowCount = table.getRowCount();

                // Every non-null cell of the table is scanned column by column, and the first
                // accepted cell returns true.
                for (int col = 0; col < colCount; ++col)
                {
                    for (int row = 0; row < rowCount; ++row)
                    {
                        Object obj = table.getValueAt(row, col);
                        if (obj != null)
                        {
                            if (acceptedDisciplines.contains(obj))
                            {                                return true;                            }
                        }
                    }
                }
            }
            else if (cp instanceof FilterParameter)
            {
                FilterParameter filtParameter = (FilterParameter)cp;
                Collection<ClassAndPropertyFilter> filters = new ArrayList<ClassAndPropertyFilter>();
                // getFilters fills the collection passed in.
                filtParameter.getFilters(filters);
                
                for (ClassAndPropertyFilter filter : filters)
                {
                    PropertyReference pr= filter.getPropertyReference();
                    // Only filters on a DOMAIN identification property are read for disciplines.
                    if (pr instanceof IdentificationPropertyReference
                    	&& ((IdentificationPropertyReference)pr).getType()==IdentificationType.DOMAIN )
                    {
                        Object target = filter.getTargetValue();
                        
                        // The target value is either a set of selected values, any one of which is
                        // enough, or a single value. Example: with {X} accepted, a target of [Y,
                        // X] matches.
                        if (target instanceof Collection<?>)
                        {
                        	//selection
                            Collection<?> targetCollection = (Collection<?>)target;
                            
                            for (Object obj : targetCollection)
                            {
                                if (acceptedDisciplines.contains(obj))
                                {                                    return true;                                }
                            }
                        }
                        else
                        {
                            if (acceptedDisciplines.contains(target))
                            {                                return true;                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Confirms that the constraint has at least one control parameter that contains at least one classification included in the
     * array of accepted classifications.
     *
     * @param c Rule to be checked.
     * @return boolean if at least one of the selected classifications is found.
     */
    private boolean matchesClassification(Constraint c)
    {
        // No classifications selected means every rule matches.
        if (acceptedClassifications.isEmpty())
        {            return true;        }

        for (ConstraintParameter cp : c.getControlParameters())
        {
            if (cp instanceof ClassificationParameter)
            {
                ClassificationParameter ep = (ClassificationParameter)cp;
                // Parameters marked as not requiring a value are skipped, so they never make a
                // rule match.
                if (ep.isNotRequiredValue())
                	continue;
                
                String classificationName = ep.getClassificationName();
                
                // Classifications are compared by name strings.
                if (acceptedClassifications.contains(classificationName))
                {                    return true;                }
            }
            else if (cp instanceof FilterParameter)
            {
                FilterParameter filtParameter = (FilterParameter)cp;
                Collection<ClassAndPropertyFilter> filters = new ArrayList<ClassAndPropertyFilter>();
                filtParameter.getFilters(filters);
                
                for (ClassAndPropertyFilter filter : filters)
                {
                    PropertyReference pr= filter.getPropertyReference();
                    // The property reference's string form is used as the classification name; it
                    // is compared only when the reference is a ClassificationPropertyReference.
                    String classificationName = (pr != null)? pr.toString() : null;
                    
                    if (pr != null && pr instanceof ClassificationPropertyReference)
                    {
                        if (acceptedClassifications.contains(classificationName))
                    	{
                    		return true; 
                    	}
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Confirms that the constraint has at least one control parameter that contains at least one component included in the
     * array of accepted components.
     *
     * @param c Rule to be checked.
     * @return boolean true, if at least one selected component found in c's parameters.
     */
    private boolean matchesComponent(Constraint c)
    {
        // No components selected means every rule matches.
        if (acceptedComponents.isEmpty())
        {            return true;        }

        for (ConstraintParameter cp : c.getControlParameters())
        {
        	if (cp instanceof TableParameter)        
        	{
                JTable table = ((TableParameter)cp).getTable();
                int colCount = table.getColumnCount();
                int rowCount = table.getRowCount();

                for (int col = 0; col < colCount; ++col)
                {
                    for (int row = 0; row < rowCount; ++row)
                    {
                        Object obj = table.getValueAt(row, col);
                        if (obj != null) {
                        	
                        	// Only cells that hold Class objects count as components; other cell
                        	// values are ignored.
                        	if (obj.getClass()==Class.class && acceptedComponents.contains(obj))
                            {                                return true;                            }
                        }
                    }
                }
            }
            else if (cp instanceof FilterParameter)
            {
                FilterParameter filtParameter = (FilterParameter)cp;
                Collection<ClassAndPropertyFilter> filters = new ArrayList<ClassAndPropertyFilter>();
                filtParameter.getFilters(filters);
                
                for (ClassAndPropertyFilter filter : filters)
                {
                    // For filter parameters, the filter's target class is looked up in the
                    // accepted components.
                    Class<?> clazz = filter.getClazz();
                    if (clazz != null && clazz.getClass() == Class.class )
                    	if (acceptedComponents.contains(clazz))
                        {    
                        	return true;  
                        }
                }
            }
        }
        return false;
    }
    

    /**
     * Returns useText if the entity is a ConstraintModel.
     * For a Constraint calls matchesDiscipline, matchesClassification and matchesComponent; false for other types of Entity.
     */
    @Override
    public boolean accept(Entity input)
    {
        
        if (input instanceof ConstraintModel)
        {
        	return useText;
        }
        
        if (input instanceof Constraint)
        {
        	// The checks run in this order and stop at the first miss. Example: with only
        	// components selected, the discipline and classification checks return true at once,
        	// and the result depends on matchesComponent.
        	return matchesDiscipline((Constraint)input) 
        			&& matchesClassification((Constraint)input) 
        			&& matchesComponent((Constraint)input);
        }
        
        return false;
    }
}
