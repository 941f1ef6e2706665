package com.renlerex.saf.plugins.userdefinedrelationsplugin;

import com.renlerex.sae.redox.Model;
import com.renlerex.sae.renlerex.SEntity;
import com.renlerex.util.extensions.ExtensionInterface;

import java.util.Collection;
import java.util.HashSet;

@ExtensionInterface
public class UserDefinedRelationsUtils {

	public enum RelationAction {
		UserRelate, UserUnrelate
	};

	/**
	 * Collecting models in a set marks each one modified only once, however many targets share it.
	 * The source model is marked even when targets is empty.
	 */
	public static void changeRelation(SEntity source, UserDefinedRelations relation, RelationAction action,
			Collection<SEntity> targets) {
		// Keep track of modified models, so they can all be notified at once.
		HashSet<Model> modifiedModels = new HashSet<Model>();
		modifiedModels.add(source.getParentModel());

		for (SEntity target : targets) {
			// We assume that the source and target have already been determined eligible.
			switch (action) {
			case UserRelate:
				source.userRelate(relation, target);
				break;
			case UserUnrelate:
				source.userUnrelate(relation, target);
				break;
			// Unreachable while RelationAction has only these two values.
			default:
				break;
			}

			modifiedModels.add(target.getParentModel());
		}

		for (Model modifiedModel : modifiedModels) {
			modifiedModel.setModified();
		}
	}
	
	/**
	 * Both parent models are marked; when source and target share a model, it is marked twice.
	 */
	public static void changeRelation(SEntity source, UserDefinedRelations relation, RelationAction action,
			SEntity target) {
		// We assume that the source and target have already been determined eligible.
		switch (action) {
		case UserRelate:
			source.userRelate(relation, target);
			break;
		case UserUnrelate:
			source.userUnrelate(relation, target);
			break;
		default:
			break;
		}

		source.getParentModel().setModified();
		target.getParentModel().setModified();
	}
}
