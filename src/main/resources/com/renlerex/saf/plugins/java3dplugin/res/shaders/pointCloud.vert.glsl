// Point cloud vertex shader: the points in their colours (Ardor3dPointCloudNode); the point size is the node's.
#version 120

varying vec4 color;

void main()
{
    vec4 eye = gl_ModelViewMatrix * gl_Vertex;
    color = gl_Color;
    gl_ClipVertex = eye;
    gl_Position = gl_ProjectionMatrix * eye;
}
