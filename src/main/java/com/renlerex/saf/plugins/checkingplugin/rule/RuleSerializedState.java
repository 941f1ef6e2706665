/*
 * Wraps one of two kinds of checking logic, a RuleLogic or an API Rule, behind the DefaultRule
 * contract, and persists only the logic's class name because both logic references are transient.
 * The constructors taking a class name, clone and deserialization resolve that name through the
 * application class loader in loadRuleLogic, which sets either ruleLogic or rule, or leaves both
 * null on failure. Most overrides then dispatch on which reference is non-null, usually ruleLogic
 * first, then rule, then a neutral value or no action. For API rules, control parameters are built
 * from the rule's frozen RuleParameters, and isEvaluationPossible caches the pre-check comment
 * that getIrrelevantComment returns.
 */
package com.renlerex.saf.plugins.checkingplugin.rule;

import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.sae.greenox.ConstraintSettingsPanel;
import com.renlerex.sae.greenox.Problem;
import com.renlerex.sae.greenox.TableParameter;
import com.renlerex.sae.redox.Entity;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.saf.core.Application;
import com.renlerex.saf.plugins.classificationplugin.ClassificationRenameData;
import com.renlerex.saf.plugins.externaldataplugin.DataSourceSolution;
import com.renlerex.saf.plugins.visualizationplugin.VisualizerInterface;
import com.renlerex.smc.api.checking.CheckingSelection;
import com.renlerex.smc.api.checking.PreCheckResult;
import com.renlerex.smc.api.checking.ResultFactory;
import com.renlerex.smc.api.checking.RuleParameters;
import com.renlerex.smc.api.checking.RuleResources;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.services.checking.ui.RuleParameterUIBuilder;
import com.renlerex.util.extensions.ExtensionInterface;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.swing.JComponent;
import javax.vecmath.Point3d;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Serializable state of a rule. On deserialization the rule logic or rule is restored from the
 * stored class name.
 */
@ExtensionInterface
public class RuleSerializedState extends DefaultRule implements Cloneable
{

    private static final Logger logger = LoggerFactory.getLogger(RuleSerializedState.class);

    /**
     * API rule instance, set only through initWithRuleInterface or initWithRuleAndInitializer;
     * being transient, it is rebuilt from ruleLogicClassName after deserialization.
     */
    protected transient com.renlerex.smc.api.checking.Rule rule = null;

    /**
     * Legacy logic; most methods that consult both references try this one before rule.
     */
    private transient RuleLogic ruleLogic = null;

    /**
     * Canonical class name of the loaded logic; the only field readObject needs to restore either
     * reference.
     */
    private String ruleLogicClassName;

    private static final long serialVersionUID = 6648424907639879431L;

    /**
     * Comment from the most recent API-rule pre-check, written by isEvaluationPossible; stays
     * empty until that runs.
     */
    private String relevanceComment = "";

    public String getRuleLogicClassName()
    {
        return ruleLogicClassName;
    }

    /**
     * The named class should load and implement RuleLogic or the Rule interface. If it fails to
     * load, the given class name is kept as it is.
     */
    public RuleSerializedState(String ruleLogicClassName)
    {
        // Assigned before loading because loadRuleLogic reads this field.
        this.ruleLogicClassName = ruleLogicClassName;

        loadRuleLogic();

        // On success the given name is replaced by the loaded class's canonical name; if loading
        // failed, both references are null and the given name is kept.
        if (rule != null)
            this.ruleLogicClassName = rule.getClass().getCanonicalName();
        else if (ruleLogic != null)
            this.ruleLogicClassName = ruleLogic.getClass().getCanonicalName();
    }

    public RuleSerializedState(RuleLogic ruleLogic)
    {
        ruleLogicClassName = ruleLogic.getClass().getCanonicalName();
        this.ruleLogic = ruleLogic;
        // The back-link to this state is set before initialize is called.
        this.ruleLogic.setSerializedState(this);
        this.ruleLogic.initialize();
    }

    public RuleSerializedState(RuleLogic ruleLogic, RuleParametersInitializer initializer)
    {
        ruleLogicClassName = ruleLogic.getClass().getCanonicalName();
        this.ruleLogic = ruleLogic;
        this.ruleLogic.setSerializedState(this);
        this.ruleLogic.initialize();
        // Runs after initialize, so initializer values overwrite whatever values the parameters
        // had by then.
        applyParameterInitializer(initializer);
    }

    public RuleSerializedState(com.renlerex.smc.api.checking.Rule theLogic, UUID guid)
    {
        super(guid);
        // Parameters are built from the rule before the class name is recorded.
        initWithRuleInterface(theLogic);
        ruleLogicClassName = theLogic.getClass().getCanonicalName();
    }

    public RuleSerializedState(com.renlerex.smc.api.checking.Rule theLogic)
    {
        // Passes a null guid on to the two-argument constructor.
        this(theLogic, (UUID)null);
    }

    public RuleSerializedState(com.renlerex.smc.api.checking.Rule theLogic, RuleParametersInitializer initializer)
    {
        // Unlike the guid constructors, parameters are built through the initializer rather than
        // with plain defaults.
        initWithRuleAndInitializer(theLogic, initializer);
        ruleLogicClassName = theLogic.getClass().getCanonicalName();
    }

    public RuleLogic getRuleLogic()
    {
        return ruleLogic;
    }


    /**
     * Returns the nested rule if one exists, otherwise returns null
     */
    public com.renlerex.smc.api.checking.Rule getRule()
    {
        return rule;
    }

    /**
     * Leaves the class name and both references null, so every delegating method takes its
     * fallback until a logic is attached.
     */
    public RuleSerializedState()
    {
    }


    @Override
    public Object clone()
    {
        // super.clone copies the fields, so the following reload gives the copy a new logic
        // instance linked back to the copy itself.
        RuleSerializedState result = (RuleSerializedState)super.clone();

        result.ruleLogicClassName = ruleLogicClassName;
        result.loadRuleLogic();

        // Must follow the reload, because loading an API rule creates new control parameters that
        // this call then replaces with the original's.
        result.setControlParameters(getControlParameters(), true);

        return result;
    }


    @Override
    protected Class<?> getCheckedClass()
    {
        // Class.toString yields "class " plus the binary name, so this matches any rule class
        // whose name ends in IdsRule after a package dot.
        if (rule != null && rule.getClass().toString().endsWith(".IdsRule")) {
            return Entity.class;
        }

        return ruleLogic != null ? ruleLogic.getCheckedClass() : SEntity.class;
    }


    @Override
    public ComponentFilter getEntityFilter()
    {
        // An API rule acts as the entity filter only when it also implements ComponentFilter;
        // otherwise null means no filter.
        if (ruleLogic != null) {
            return ruleLogic.getEntityFilter();
        } else if (rule instanceof ComponentFilter) {
            return (ComponentFilter)rule;
        }

        return null;
    }


    @Override
    public void preCheck()
    {
        // API rules are not pre-checked here; their pre-check runs in isEvaluationPossible.
        if (ruleLogic != null)
            ruleLogic.preCheck();
    }


    @Override
    public void check(Entity entity)
    {
        // Per-entity checking applies to RuleLogic only; API rules are checked via the selection
        // overload below.
        if (ruleLogic != null)
            ruleLogic.check(entity);
    }


    @Override
    public void check(CheckingSelection selection, ResultFactory resultFactory)
    {
        if (rule != null)
            rule.check(selection, resultFactory);
    }


    @Override
    public void postCheck()
    {
        // Only one postCheck runs, the RuleLogic one taking precedence.
        if (ruleLogic != null)
            ruleLogic.postCheck();
        else if (rule != null)
            rule.postCheck();
    }


    @Override
    public void preVisualize(
        VisualizerInterface visualizer)
    {
        // Base visualization always runs first; only RuleLogic adds its own step after it, and the
        // other visualization hooks follow the same order.
        super.preVisualize(visualizer);
        if (ruleLogic != null)
            ruleLogic.preVisualize(visualizer);
    }


    @Override
    public void visualize(Problem problem, VisualizerInterface visualizer)
    {
        super.visualize(problem, visualizer);
        if (ruleLogic != null)
            ruleLogic.visualize(problem, visualizer);
    }


    @Override
    public void visualizeSelectedComponents(
        Collection<? extends SEntity> selectedEntities,
        VisualizerInterface visualizer)
    {
        super.visualizeSelectedComponents(selectedEntities, visualizer);
        if (ruleLogic != null)
            ruleLogic.visualizeSelectedComponents(selectedEntities, visualizer);
    }


    @Override
    public void postVisualize(VisualizerInterface visualizer)
    {
        super.postVisualize(visualizer);
        if (ruleLogic != null)
            ruleLogic.postVisualize(visualizer);
    }


    @Override
    public URL getHelpUrl()
    {
        // If the rule implements it, return the rule's own url identifier
        if (rule != null) {
            // An empty Optional falls through to the base help URL.
            Optional<URL> theUrl = rule.getHelpUrl();
            if (theUrl.isPresent())
                return theUrl.get();
        }

        // otherwise fall back to the super type
        return super.getHelpUrl();
    }


    @Override
    public boolean isEvaluationPossible()
    {
        // For RuleLogic the evaluation result is taken on each call and nothing is cached.
        if (ruleLogic != null)
            return ruleLogic.isEvaluationPossible().isPossible();
        else if (rule != null) {
            final PreCheckResult result =
                rule.preCheck(getComponentSelector());
            // Cached so getIrrelevantComment can return it later without running the pre-check
            // again.
            relevanceComment = result.getComment();
            return !result.isIrrelevant();
        }

        // Reached only when both references are null, so this always returns false.
        return rule != null;
    }


    @Override
    public String getIrrelevantComment()
    {
        // For an API rule this returns the comment stored by the last isEvaluationPossible call,
        // or the empty initial value if that never ran.
        if (ruleLogic != null)
            return ruleLogic.isEvaluationPossible().getIrrelevantComment();
        else if (rule != null)
            return relevanceComment;

        return "";
    }


    @Override
    protected ConstraintSettingsPanel createSettingsPanel()
    {
        if (ruleLogic != null) {
            return ruleLogic.getSettingsPanel();
        } else if (rule != null) {
            // The settings panel is generated from the rule's parameter UI definition and bound to
            // this state.
            return new RuleParameterUIBuilder(
                com.renlerex.smc.api.checking.Rule.class.cast(rule).getParametersUIDefinition(),
                this).buildParametersPanel();
        }
        // no settings to change
        return null;
    }


    @Override
    public boolean hasSettingsPanel()
    {
        // With no logic loaded there is never a settings panel, whatever the base class would
        // report.
        if (ruleLogic == null && rule == null)
            return false;
        else
            return super.hasSettingsPanel();
    }


    @Override
    public boolean hasReportView()
    {
        if (ruleLogic != null)
            return super.hasReportView();
        else if (rule != null) {
            // An API rule needs both the base requirements and its own opt-in.
            return fulfilsReportViewRequirements()
                && rule.hasReportView();
        } else {
            return false;
        }
    }


    @Override
    public JComponent getReportPanel()
    {
        if (ruleLogic != null) {
            return super.getReportPanel();
        } else if (rule != null) {
            return new RuleParameterUIBuilder(
                com.renlerex.smc.api.checking.Rule.class.cast(rule).getReportUIDefinition(),
                this).buildPanel();
        } else {
            return null;
        }
    }


    @Override
    protected ConstraintParameter[] getReportParameters()
    {
        // Without RuleLogic an empty array is returned, never null.
        return ruleLogic != null ? ruleLogic.getReportParameters() : new TableParameter[0];
    }


    @Override
    public void convertDataSourceSolution(DataSourceSolution solution, TableParameter param)
    {
        if (ruleLogic != null)
            ruleLogic.convertDataSourceSolution(solution, param);
    }


    @Override
    public ResourceBundle getResourceBundle()
    {
        // Stays null when neither reference is set.
        ResourceBundle bundle = null;

        if (ruleLogic != null)
            bundle = getResourceBundle(ruleLogic.getClass());
        else if (rule != null)
            bundle = RuleResources.of(rule).getJavaResourceBundle();

        return bundle;
    }


    private void loadRuleLogic()
    {
        if (ruleLogicClassName != null) {
            try {
                Class<?> c = Application.getClassLoader().loadClass(ruleLogicClassName);
                // RuleLogic is tested first, so a class implementing both interfaces is treated as
                // RuleLogic; a class implementing neither is ignored without a log entry.
                if (RuleLogic.class.isAssignableFrom(c)) {
                    // newInstance needs an accessible no-argument constructor; any failure lands
                    // in the Throwable handler, leaving both references null.
                    ruleLogic = (RuleLogic)c.newInstance();
                    ruleLogic.setSerializedState(this);
                    ruleLogic.initialize();
                } else if (com.renlerex.smc.api.checking.Rule.class.isAssignableFrom(c)) {
                    initWithRuleInterface((com.renlerex.smc.api.checking.Rule)c.newInstance());
                }
            } catch (ClassNotFoundException e) {
                // A missing class is logged without a stack trace; other failures include it.
                logger.error(
                    "Rule not found in the rule library: {}",
                    ruleLogicClassName);
            } catch (Throwable e) {
                logger.error("Failed to initialize Rule: {}", ruleLogicClassName, e);
            }
        }
    }


    protected void initWithRuleInterface(com.renlerex.smc.api.checking.Rule newRule)
    {
        rule = newRule;
        // The rule is registered with the legacy mapping before any parameter is created for this
        // state.
        ParameterMappingToLegacy.addRule(newRule, this);


        RuleParameters rp = RuleParameters.of(newRule);
        // Parameters are frozen before their list is turned into control parameters on this state.
        rp.freeze();
        RuleParameterFactory factory = new RuleParameterFactory(this);
        factory.createParameters(rp.asList());
    }


    private void initWithRuleAndInitializer(com.renlerex.smc.api.checking.Rule newRule, RuleParametersInitializer initializer)
    {
        rule = newRule;
        ParameterMappingToLegacy.addRule(newRule, this);

        RuleParameters rp = RuleParameters.of(newRule);
        rp.freeze();
        RuleParameterFactory factory = new RuleParameterFactory(this);
        // Same as initWithRuleInterface except that parameters are created from the initializer's
        // values.
        factory.applyInitializer(rp.asList(), initializer);
    }


    // custom deserialization: the rule logic is loaded after the persisted fields have been read
    private void readObject(java.io.ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // only read the class name from the input stream
        if (in instanceof RuleSerializedState.NonInitializedObjectInputStream) {
            // Marker-stream path: only the class name is read, defaulting to an empty string if
            // absent; no other field of this class is assigned and no logic is loaded.
            ObjectInputStream.GetField fields = in.readFields();
            ruleLogicClassName = fields.get("ruleLogicClassName", "").toString();
            //return as we don't want to initialize the rule
            return;
        } else {
            // Fields must be read before loading, since loadRuleLogic depends on
            // ruleLogicClassName.
            in.defaultReadObject();

            loadRuleLogic();
        }

    }


    private void applyParameterInitializer(RuleParametersInitializer initializer)
    {
        // Parameters whose name ID the initializer lacks keep their current value.
        for (ConstraintParameter p : getControlParameters()) {
            String nameID = p.getNameID();
            if (initializer.hasParameter(nameID)) {
                p.setValue(initializer.getParameter(nameID));
            }
        }
    }


    @Override
    public boolean classificationRenamed(ClassificationRenameData renameData)
    {
        boolean renamed = super.classificationRenamed(renameData);
        if (ruleLogic != null)
            renamed |= ruleLogic.classificationRenamed(renameData);
        return renamed;
    }


    @Override
    public Map<String, String> getParameterTemplateKeyToIdMap()
    {
        // The empty map is returned only when neither reference is set; otherwise the delegate's
        // map is returned instead.
        Map<String, String> map = new HashMap<>();
        if (ruleLogic != null) {
            map = ruleLogic.getParameterTemplateKeyToIdMap();
        } else if (rule != null) {
            map = rule.getParameterTemplateKeyToIdMap();
        }

        return map;
    }


    /**
     * Get a zoom box for a problem.
     *
     * @param problem not <code>null</code>.
     * @param cornerPoint1Out receives the first corner point, not <code>null</code>.
     * @param cornerPoint2Out receives the second corner point, not <code>null</code>.
     * @return true if zoom box was set, otherwise false.
     */
    @Override
    public boolean getZoomBox(Problem problem, Point3d cornerPoint1Out, Point3d cornerPoint2Out)
    {
        if (ruleLogic != null) {
            // Falls back to the base zoom box whenever RuleLogic declines; API rules always use
            // the base zoom box.
            if (!ruleLogic.getZoomBox(problem, cornerPoint1Out, cornerPoint2Out)) {
                return super.getZoomBox(problem, cornerPoint1Out, cornerPoint2Out);
            }
            return true;
        } else {
            return super.getZoomBox(problem, cornerPoint1Out, cornerPoint2Out);
        }
    }

    /**
     * used as a "tag" to prevent reading the rule logic from OIS
     */
    public interface NonInitializedObjectInputStream
    {
    }
}
