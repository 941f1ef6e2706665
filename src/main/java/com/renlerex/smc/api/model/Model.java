package com.renlerex.smc.api.model;

import com.renlerex.geometry.linearalgebra.Matrix4d;
import com.renlerex.smc.api.Internal;
import com.renlerex.smc.api.checking.Ruleset;
import com.renlerex.smc.api.filter.ComponentFilter;
import com.renlerex.smc.api.model.classification.Classification;

import java.util.Collection;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

/**
 * Represents a model within the application (e.g. IFC, Revit etc.).
 */
public interface Model {
    
    /**
     * Gets a single component by its global identifier (GUID). This function can be used to find 
     * components across different models.
     * @param globalId Global identifier (GUID) of the component.
     * @return The component or an empty value if there is no such component.
     */
    Optional<Component> getComponentByGuid(String globalId);
    
    /**
     * Gets a single component by its Building Administration Tracking ID (BATID).
     * @param batId BATID of the component.
     * @return The component or an empty value if there is no such component.
     */
    Optional<Component> getComponentByBatId(String batId);

    /**
     * Gets a sub model by UUID.
     * 
     * @param modelId UUID of the model.
     * @return The sub model or an empty value if there is no such model. 
     *         Sub-models are assigned random UUIDs by SMC.
     */
    Optional<Model> getSubModel(UUID modelId);

    /**
     * Gets the sub models of a model. Any model can have (multiple) 
     * sub models. Sub models are assigned random UUIDs by SMC. 
     * @return The sub models.
     */
    Collection<Model> getSubModels();

    /**
     * <p>Returns the components of this Model with provided {@link ComponentFilter}. 
     * For instance give getComponents(ComponentFilter.WALLS) returns only the walls.</p>
     * <p>Composite components (assemblies or elements) are always included in the result set</p>
     * 
     * @param filter Component filter to filter components.
     * @return Components of requested types.
     */
    Set<Component> getComponents(ComponentFilter filter);
    
    /**
     * Returns objects from model with provided object filter casted to given type parameter. 
     * For instance giving Wall.FILTER and Wall class, returns only the walls, casted to Wall class.
     * This method should always be called with class parameter where possible as it is more user 
     * friendly and brings more type safety than casting from generic class.
     * <p>Composite components (assemblies or elements) are always included in the result set.</p>
     * 
     * @param filter Component filter that uses cast subtype.
     * @param type Type to cast to
     * @return Objects of given type.
     */
    <T extends Component> Set<T> getComponents(ComponentFilter filter, Class<T> type);

    /**
     * @return Model UUID which is unique during the analysis session.
     */
    UUID getUUID();

    /**
     * @return The original name of this model.
     */
    String getName();

    /**
     * @return the file path for the resource of this model.
     */
    Optional<String> getResourceName();

    /**
     * @return String map of metadata information relating to the Model.
     */
    Map<String, String> getMetadata();

    /**
     * @return Information retrieved from the classifications provided with the model.
     */
    Collection<Classification> getClassifications();

    /**
     * @param system Name of the classification system which contains a classification of interest
     * @return Classification in queried system. If not found, empty Optional.
     */
    Optional<Classification> getClassification(String system);

    /**
     * If the model is from IFC model, the returned string is a human-readable form of the IFC
     * originating system. You can find it from the <i>ORIGINATING_SYSTEM</i> keyword in the IFC file
     * DESCRIPTION section.
     * 
     * <p>Returns an empty optional for other types of models.
     * 
     * @return source application if the Model is IFC model, empty optional otherwise
     */
    Optional<String> getSourceApplication();

    /**
     * @return rulesets assigned to all model components.
     */
    Set<Ruleset> getRulesets();

    /**
     * @return Configuration of the model in relation to project coordinate system.
     * This matrix translates the model coordinates to the absolute project coordinates.
     */
    Matrix4d getTransformationMatrix();

    /**
     * @return IFC metadata of the model, empty optional for none-IFC models.
     */
    Optional<IfcMetaData> getIfcMetaData();

    /**
     * Returns the grids of this model.
     * @return the grids of this model.
     */
    Collection<Grid> getGrids();

    /**
     * @return Types from the model.
     */
    @Internal
    Collection<Component> getTypes();

}
