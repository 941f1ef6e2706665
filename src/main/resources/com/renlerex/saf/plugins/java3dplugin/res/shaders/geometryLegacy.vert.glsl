// Component vertex shader for older drivers: geometry.vert.glsl in GLSL 1.10 with the fixed-function transform.
#version 110

varying vec3 eyePosition;
varying vec3 eyeNormal;
varying vec4 color;

void main()
{
    vec4 eye = gl_ModelViewMatrix * gl_Vertex;
    eyePosition = eye.xyz;
    eyeNormal = gl_NormalMatrix * gl_Normal;
    color = gl_Color;
    gl_ClipVertex = eye;
    gl_Position = ftransform();
}
