/*
 * Groups the proxies an import needs, along with a filter that skips property set names; IFC ports
 * are not imported by default.
 */
package com.renlerex.proxy;

import java.util.function.Predicate;

public interface ImportProxies
{
	ProjectImportProxy getProjectImportProxy();

	Predicate<String> isPropertySetNameIgnored();

	default boolean isIfcPortsImported()
	{
		return false;
	}

	ClassificationProxy getClassificationProxy();

	GeometryCacheProxy getGeometryCacheProxy();

	ApiModelProxy getApiModelProxy();

	TrackingProxy getTrackingProxy();
}
