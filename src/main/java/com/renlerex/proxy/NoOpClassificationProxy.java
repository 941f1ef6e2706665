/*
 * A ClassificationProxy in which every method throws IllegalStateException with a message naming
 * the operation, so any classification lookup or change attempted through it fails at once.
 */
package com.renlerex.proxy;

import com.renlerex.saf.plugins.classificationplugin.Classification;
import com.renlerex.saf.plugins.classificationplugin.ClassificationReference;

import java.util.Collection;
import java.util.Optional;

public class NoOpClassificationProxy implements ClassificationProxy
{
	@Override
	public Optional<Classification> getClassification(String reference)
	{
		// The reference is joined into the message as is, so a null reference shows as "null".
		throw new IllegalStateException("getClassification not implemented. Getting classification " + reference);
	}

	@Override
	public Collection<Classification> getClassifications()
	{
		throw new IllegalStateException("getClassifications not implemented. Getting classifications");
	}

	@Override
	public void addClassificationToProject(Classification classification)
	{
		// The message calls classification.getName(), so a null argument causes a
		// NullPointerException instead of the IllegalStateException.
		throw new IllegalStateException("Not implemented. Adding classification " + classification.getName());
	}

	@Override
	public void addReferenceToProject(ClassificationReference reference)
	{
		throw new IllegalStateException("Not implemented. Adding reference " + reference.getName());
	}

	@Override
	public void removeSettings(Classification classification, ClassificationReference.Source source)
	{
		throw new IllegalStateException("Not implemented. Removing settings for " + classification.getName());
	}
}
