/*
 * Creation methods for most model interfaces of this package, from topics, viewpoints and comments
 * down to points, directions and nested component parts, plus a lookup by identifier and a
 * propagation step keyed by a topic identifier.
 */
package com.renlerex.bcf.interfaces;

public interface IObjectFactory {
    /**
     * Returns Object, so callers must cast the result to the interface they expect.
     */
    Object getObjectWithGUID(final String guid);

    ITopic createTopic(final String data);

    void propagateTopic(final String guid);

    /**
     * The topic identifier passed here pairs with IViewPoint.getTopicGuid, which has no setter.
     */
    IViewPoint createViewPoint(final String data, final String topicGuid);

    IComment createComment(final String date, final String author, final String comment);

    ICamera createCamera(final boolean perspective);

    IClippingPlane createClippingPlane();

    IDocumentReferences createDocumentReferences();

    IComponent createComponent();

    IBitmaps createBitmaps();

    IProjectExtension createProjectExtension(final IProject project, final String extensionSchema);

    IFile createFile();

    ILine createLine();

    IPoint createPoint();

    IDirection createDirection();

    IRelatedTopic createRelatedTopic();

    IExtensions createExtensions();

    IProject createProject();

    IProject createProject(final String projectName, final String projectId);

    IBimSnippet createBimSnippet();

    IComponents createComponents();

    IComponentColoring createComponentColoring();

    IComponentSelection createComponentSelection();

    IComponentVisibility createComponentVisibility();

    IViewSetupHints createViewSetupHints();

    IComponentVisibility.IExceptions createExceptions();

    IComponentColoring.IColor createColor();
}
