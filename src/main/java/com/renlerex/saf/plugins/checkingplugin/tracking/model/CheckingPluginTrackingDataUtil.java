/*
 * Sends analytics events describing a list of rulesets (constraint models) to the analytics plugin
 * under the "Checking" category. The payload holds a nested structure built by the mutually
 * recursive rulesetToMap, ruleToMap and collectChildren, plus two flat lists built by
 * collectMatching walking every node through forEachDescendant. Each rule entry carries a SHA-256
 * hash of the rule's name and parameters, so identical configurations yield identical hashes. Any
 * exception while building or sending the payload is logged and not rethrown, so tracking never
 * breaks the caller.
 */
package com.renlerex.saf.plugins.checkingplugin.tracking.model;

import com.renlerex.sae.greenox.Constraint;
import com.renlerex.sae.greenox.ConstraintControlInterface;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.greenox.ConstraintParameter;
import com.renlerex.saf.plugins.analyticsplugin.AnalyticsPlugin;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleParameter;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.invoke.MethodHandles;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CheckingPluginTrackingDataUtil {
    private static final Logger logger = LoggerFactory.getLogger(MethodHandles.lookup().lookupClass());

    private CheckingPluginTrackingDataUtil() {
    }

    /**
     * Tracks information about RuleSets.
     */
    public static void trackCheckingEvent(String aAction, List<ConstraintModel> aRulesets) {
        // The catch covers the whole build-and-send sequence, so a failure anywhere in it only
        // loses this one event.
        try {
            Map<String, Object> trackingData = new HashMap<>();
            // structure of the rulesets
            trackingData.put("ruleset_structure",
                aRulesets.stream().map(CheckingPluginTrackingDataUtil::rulesetToMap).toList());
            // properties of rules belonging to this model
            List<Map<String, Object>> ruleProperties = aRulesets.stream()
                .flatMap(model -> collectMatching(model, Constraint.class, CheckingPluginTrackingDataUtil::ruleProperties).stream())
                .toList();

            // properties of rulesets belonging to this model
            List<Map<String, Object>> rulesetProperties = aRulesets.stream()
                .flatMap(model -> collectMatching(model, ConstraintModel.class, CheckingPluginTrackingDataUtil::rulesetProperties).stream())
                .toList();
            // The flat lists include each root ruleset itself, because forEachDescendant hands the
            // root to the consumer before its children. A ruleset therefore appears both in
            // ruleset_structure and in all_rulesets.
            trackingData.put("all_rules", ruleProperties);
            trackingData.put("all_rulesets", rulesetProperties);
            AnalyticsPlugin.getInstance().track(aAction, "Checking", trackingData);
        } catch (Exception e) {
            logger.error("Exception in sending checking event to analytics plugin", e);
        }
    }

    /**
     * Only direct children are collected here; each child is converted by rulesetToMap or
     * ruleToMap, which recurse in turn, so the resulting maps mirror the tree at any depth.
     */
    private static Map<String, Object> rulesetToMap(ConstraintModel aItem) {
        List<Map<String, Object>> rules = new ArrayList<>();
        List<Map<String, Object>> rulesets = new ArrayList<>();
        collectChildren(rules, rulesets, aItem.getChildren());
        Map<String, Object> map = rulesetProperties(aItem);
        map.put("rules", rules);
        map.put("rulesets", rulesets);
        return map;
    }

    /**
     * Rules are treated like rulesets: their children are collected into "rules" and "rulesets"
     * lists as well.
     */
    private static Map<String, Object> ruleToMap(Constraint aItem) {
        List<Map<String, Object>> rules = new ArrayList<>();
        List<Map<String, Object>> rulesets = new ArrayList<>();
        collectChildren(rules, rulesets, aItem.getChildren());
        Map<String, Object> map = ruleProperties(aItem);
        map.put("rules", rules);
        map.put("rulesets", rulesets);
        return map;
    }

    /**
     * Finds recursively all children that are instances of the provided type,
     * and stores the computed properties into the collection
     *
     * @param aRoot the root item of recursion on which to start.
     */
    private static <T extends ConstraintControlInterface> List<Map<String, Object>> collectMatching(
        ConstraintControlInterface aRoot,
        Class<T> aItem,
        Function<T, Map<String, Object>> aPropertyProvider) {
        // Entries are added in pre-order (a node before its descendants), so the list order
        // follows a depth-first walk from aRoot.
        List<Map<String, Object>> result = new ArrayList<>();
        forEachDescendant(aRoot, cci -> {
            if (aItem.isInstance(cci)) {
                result.add(aPropertyProvider.apply(aItem.cast(cci)));
            }
        });
        return result;
    }


    private static Map<String, Object> rulesetProperties(ConstraintModel aItem) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", aItem.getName());
        // Any nonzero enabled status counts as enabled; all flags are stored as the strings "true"
        // or "false", not as Boolean objects.
        map.put("isEnabled", Boolean.toString(aItem.getEnabledStatus() != 0));
        map.put("isGatekeeperChild", Boolean.toString(aItem.getGateKeeper().isPresent()));
        return map;
    }

    private static Map<String, Object> ruleProperties(Constraint aItem) {
        Map<String, Object> map = new HashMap<>();
        map.put("name", aItem.getName());
        map.put("UID", aItem.getConstraintUID());
        // Add a hash of rule name and rule parameters
        map.put("ruleParameterHash", ruleParameterHash(aItem));
        map.put("isEnabled", Boolean.toString(aItem.getEnabledStatus() != 0));
        map.put("isGateKeeperParent", Boolean.toString(aItem.isGateKeeper()));
        map.put("isGatekeeperChild", Boolean.toString(aItem.getGateKeeper().isPresent()));
        return map;
    }

    /**
     * Converts the direct subgroups and rules among the given children into maps and adds them into
     * the respective collections.
     *
     * @param rules        collection to store the rules found among the children
     * @param rulesets     collection to store the rulesets found among the children
     * @param aChildrenCCI collection of children of a node
     */
    @SuppressFBWarnings(value = {"OCP_OVERLY_CONCRETE_PARAMETER", "ITC_INHERITANCE_TYPE_CHECKING"})
    private static void collectChildren(List<Map<String, Object>> rules,
                                        List<Map<String, Object>> rulesets,
                                        List<ConstraintControlInterface> aChildrenCCI) {
        // The two type checks are independent rather than else-if, so an item that is both a
        // ConstraintModel and a Constraint is added to both lists.
        for (ConstraintControlInterface item : aChildrenCCI) {
            if (item instanceof ConstraintModel crs) {
                rulesets.add(rulesetToMap(crs));
            }
            if (item instanceof Constraint constraint) {
                rules.add(ruleToMap(constraint));
            }
        }
    }

    /**
     * Passes the given item and all of its descendants to the consumer.
     */
    @SuppressFBWarnings(value = {"OCP_OVERLY_CONCRETE_PARAMETER", "ITC_INHERITANCE_TYPE_CHECKING"})
    private static void forEachDescendant(ConstraintControlInterface aCci, Consumer<ConstraintControlInterface> aConsumer) {
        // Recursion depth equals the tree depth; the consumer sees aCci first, then each subtree
        // in child order.
        aConsumer.accept(aCci);
        for (ConstraintControlInterface child : aCci.getChildren()) {
            forEachDescendant(child, aConsumer);
        }
    }

    @Nullable
    private static String ruleParameterHash(Constraint aConstraint) {
        try {
            // The hashed text is the name followed by each parameter's own hash and a '#'. For
            // name "R" and parameters with nameIDs "b" then "a", the text is "R", then a's hash,
            // "#", then b's hash, "#". Sorting by nameID makes the result independent of the
            // parameter array order.
            StringBuilder hashStringBuilder = new StringBuilder();
            hashStringBuilder.append(aConstraint.getName());
            ConstraintParameter[] controlParams = aConstraint.getControlParameters();
            RuleParameter[] severityParams = aConstraint.getSeverityParameters();
            Stream.concat(Arrays.stream(controlParams), Arrays.stream(severityParams))
                .sorted(Comparator.comparing(RuleParameter::getNameID, Comparator.nullsFirst(Comparator.naturalOrder())))
                .forEachOrdered(rp -> {
                    hashStringBuilder.append(rp.getHashForRuleParameter());
                    hashStringBuilder.append('#');
                });
            // The catch branch returns null, which HashMap accepts, so the rule entry then carries
            // a null ruleParameterHash instead of failing.
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] hashBytes = sha256.digest(hashStringBuilder.toString().getBytes(StandardCharsets.UTF_8));
            // A SHA-256 digest is 32 bytes, which Base64 encodes as a 44-character string.
            return Base64.getEncoder().encodeToString(hashBytes);
        } catch (NoSuchAlgorithmException ex) {
            logger.error("Error computing the SHA for rule parameters", ex);
            return null;
        }
    }
}
