/*
 * Turns IDS documents from a resource into checking rules and attaches them to a ConstraintModel,
 * either building a new model or bringing an existing one in line with the file. Parsing produces
 * a map in read order, keyed by the rule name taken from each document's first specification.
 * openIdsModel passes that map to createModel or updateModelRules and then records the resource as
 * an external file of the model. Each rule stores its marshalled IDS text in the idsParameter
 * control parameter, plus an update timestamp, and that text decides whether an existing rule has
 * changed.
 */
package com.renlerex.service;

import com.renlerex.ids.IdsParser;
import com.renlerex.ids.util.IdsToHtml;
import com.renlerex.ids.xsds.Ids;
import com.renlerex.ids.xsds.SpecificationType;
import com.renlerex.resource.Resource;
import com.renlerex.resource.ResourceFile;
import com.renlerex.sae.greenox.ConstraintModel;
import com.renlerex.sae.redox.ExternalFile;
import com.renlerex.sae.renlerex.construction.SModel;
import com.renlerex.saf.core.ui.ResourceType;
import com.renlerex.saf.plugins.checkingplugin.rule.DefaultRule;
import com.renlerex.saf.plugins.checkingplugin.rule.RuleSerializedState;

import jakarta.xml.bind.JAXBException;

import lombok.SneakyThrows;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IdsImportService {

	private IdsImportService() { }

	/**
	 * Picks the rule class from the info purpose. If the info, the purpose or the
	 * ruleSerializedClassName= prefix is missing, a RuleSerializedState for the fixed IdsRule
	 * class name is returned. Otherwise the named class is loaded without being initialised, must
	 * pass asSubclass as a DefaultRule subclass, and is built through its constructor that takes
	 * that same class name.
	 */
	@SneakyThrows
    static DefaultRule instantiateRule(Ids ids) {
        if (ids == null || ids.getInfo() == null || ids.getInfo().getPurpose() == null
                || !ids.getInfo().getPurpose().startsWith("ruleSerializedClassName=")) {
            return new RuleSerializedState("com.renlerex.smc.rule.idsrule.IdsRule");
		}
        String ruleClassName = null;
        try {
            // Takes the text between the first and second equals signs, so
            // ruleSerializedClassName=a.b.C gives a.b.C.
            ruleClassName = ids.getInfo().getPurpose().split("=")[1];
            // Only rule classes may be instantiated from the IDS purpose field
            Class<? extends DefaultRule> ruleClass = Class.forName(ruleClassName, false,
                    IdsImportService.class.getClassLoader()).asSubclass(DefaultRule.class);
            Constructor<? extends DefaultRule> constructor = ruleClass.getDeclaredConstructor(String.class);
            return constructor.newInstance(ruleClassName);
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | NoSuchMethodException
                | SecurityException e) {
            // Reflective failures come out as a ClassNotFoundException naming the class, and
            // @SneakyThrows lets this checked exception escape although the method declares none.
            throw new ClassNotFoundException("Unable to instantiate " + ruleClassName);
        }
	}

    /**
     * Returns null when the document has no specifications, which is how parseIds skips it. The
     * rule must expose the idsParameter and idsParameterUpdateTime control parameters.
     */
    static DefaultRule buildRule(Ids ids) throws JAXBException {
		if (ids == null || ids.getSpecifications() == null 
				|| ids.getSpecifications().getSpecification() == null 
				|| ids.getSpecifications().getSpecification().isEmpty()) {
			return null;
		}

    	DefaultRule rule = instantiateRule(ids);
		String idsBase64 = IdsParser.marshallIds(ids);
		rule.getControlParameter("idsParameter").setValue(idsBase64);
		rule.getControlParameter("idsParameterUpdateTime").setValue(Instant.now().toString());
		// The UUID is derived by name from the marshalled text's bytes in the platform charset, so
		// identical IDS content gives the same rule UUID even though the timestamps differ.
		rule.setUUID(UUID.nameUUIDFromBytes(idsBase64.getBytes()));
		applySpecification(ids, rule);
		return rule;
	}

    /**
     * The first document's info renames the model and sets its description. RuleSerializedState
     * descendants whose name is not a key are deleted, and matching ones are refreshed when their
     * IDS text changed. A new rule is added for each key that no existing rule matched. Other rule
     * types are neither matched nor deleted.
     */
    static void updateModelRules(ConstraintModel model, Map<String, Ids> ids) throws JAXBException {
		if (!ids.isEmpty()) {
			Ids first = ids.values().iterator().next();
			applyInfo(first, model);
		}

		Map<String, RuleSerializedState> existingRules = new HashMap<>();
		List<RuleSerializedState> ruleStates = model.getChildrenRecursively().stream().filter(RuleSerializedState.class::isInstance).map(RuleSerializedState.class::cast).toList();
        for (RuleSerializedState ruleState : ruleStates) {
            if (!ids.containsKey(ruleState.getName())) {
				ruleState.delete();
				continue;
			}

			existingRules.put(ruleState.getName(), ruleState);
			try {
                Ids value = ids.get(ruleState.getName());
				String idsStr = IdsParser.marshallIds(value);
				// Unchanged text leaves the rule as it is, keeping its timestamp and checked
				// state. Changed text resets the checked state and reapplies the name and
				// explanation.
				if (!idsStr.equals(ruleState.getControlParameter("idsParameter").getValueAsString())) {
					ruleState.getControlParameter("idsParameter").setValue(idsStr);
					ruleState.getControlParameter("idsParameterUpdateTime").setValue(Instant.now().toString());
					ruleState.resetChecked();
					applySpecification(value, ruleState);
				}
			} catch (Exception ex) {
				throw new JAXBException("Failed to update rule ");
			}
		}

        // Runs after the scan, so existingRules holds every name already present. For maps built
        // by parseIds, each value has a specification, so buildRule returns a rule here rather
        // than null.
        for (Map.Entry<String, Ids> idsEntry : ids.entrySet()) {
			String key = idsEntry.getKey();
			if (!existingRules.containsKey(key)) {
				try {
                    model.add(buildRule(idsEntry.getValue()));
				} catch (JAXBException ex) {
					throw new JAXBException("Failed to create rule=" + key);
				}
			}
		}
	}

    static Map<String, Ids> loadIdsFromResource(Resource idsResource) throws JAXBException {
		return parseIds(idsResource.getInputStream());
	}

    /**
     * Each document is built into a rule only to learn its name: the rule is dropped and the
     * document is kept. A later document with the same name replaces the earlier value but keeps
     * the earlier insertion position.
     */
    static Map<String, Ids> parseIds(InputStream inputStream) throws JAXBException {
		Map<String, Ids> idsMap = new LinkedHashMap<>();
        List<Ids> readIds = IdsParser.getIds(inputStream);
        for (Ids readId : readIds) {
            DefaultRule rule = buildRule(readId);
			if (rule == null) {
				continue;
			}
            idsMap.put(rule.getName(), readId);
		}
		return idsMap;
	}

    static List<DefaultRule> buildRules(Map<String, Ids> idsMap) throws JAXBException {
		List<DefaultRule> rules = new ArrayList<>();
        for (Ids value : idsMap.values()) {
			try {
                rules.add(buildRule(value));
			} catch (JAXBException ex) {
				throw new JAXBException("Failed to create rule");
			}
		}
		return rules;
	}

    static ConstraintModel createModel(Map<String, Ids> idsMap) throws JAXBException {
		// Needs a non-empty map, because next() on an empty iterator throws
		// NoSuchElementException. openIdsModel returns before this point when nothing was parsed.
		Ids first = idsMap.values().iterator().next();
		ConstraintModel model = new ConstraintModel();
		applyInfo(first, model);
		buildRules(idsMap).forEach(model::add);
return model;
	}

    static void applyInfo(Ids ids, ConstraintModel model) {
		Ids.Info info = ids.getInfo();
		if (info != null) {
			model.setDescriptiveName(info.getTitle());
            String infoHtml = IdsToHtml.infoToHtml(info, new StringBuilder("<html><body>"))
                    .append("</body></html>")
                    .toString();
            model.setDescription(infoHtml);
		}
	}

    static void applySpecification(Ids ids, DefaultRule rule) {
		if (ids == null || ids.getSpecifications() == null 
				|| ids.getSpecifications().getSpecification() == null
				|| ids.getSpecifications().getSpecification().isEmpty()) {
			return;
		}
		SpecificationType specificationType = ids.getSpecifications().getSpecification().get(0);
		rule.setName(specificationType.getName());
        rule.setExplanation(IdsToHtml.specificationToHtml(new StringBuilder("<html><body>"), specificationType)
                .append("</body></html>").toString());
	}

	public static void openIdsModel(File idsFile, SModel rulesetUI) throws JAXBException {
		Resource resource = new ResourceFile(idsFile, ResourceType.IDS.name());
		ConstraintModel model = openIdsModel(resource, null);
		if (model == null) {
			return;
		}
		rulesetUI.add(model);
		rulesetUI.setModified(true);
	}

	public static ConstraintModel openIdsModel(Resource idsResource, ConstraintModel currentModel) throws JAXBException {
        Map<String, Ids> ids = loadIdsFromResource(idsResource);

		// Returns null before any update, so an existing model keeps all its rules when the file
		// yields no specifications.
		if (ids.isEmpty()) {
			return null;
		}

		ConstraintModel model;
		if (currentModel != null) {
			updateModelRules(currentModel, ids);
			model = currentModel;
		} else {
			model = createModel(ids);
		}
		model.addExternalFile(new ExternalFile(idsResource, "ids"));
		return model;
	}
}
