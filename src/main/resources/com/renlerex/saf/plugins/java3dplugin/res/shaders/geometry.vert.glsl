// Component vertex shader: eye-space position and normal for the lighting of geometry.frag.glsl,
// colour from the mesh (vertex colours or its default colour).
#version 120

varying vec3 eyePosition;
varying vec3 eyeNormal;
varying vec4 color;

void main()
{
    vec4 eye = gl_ModelViewMatrix * gl_Vertex;
    eyePosition = eye.xyz;
    eyeNormal = gl_NormalMatrix * gl_Normal;
    color = gl_Color;
    // the section planes clip in eye space
    gl_ClipVertex = eye;
    gl_Position = gl_ProjectionMatrix * eye;
}
