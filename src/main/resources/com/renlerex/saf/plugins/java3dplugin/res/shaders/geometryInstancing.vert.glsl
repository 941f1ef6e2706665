// Component vertex shader for instanced meshes: each instance has five vec4s in instanceData (MeshInstancingManager):
// its world matrix by columns, then its colour (all zero: the mesh colours are used).
#version 120
#extension GL_ARB_draw_instanced : require

uniform vec4 instanceData[100];

varying vec3 eyePosition;
varying vec3 eyeNormal;
varying vec4 color;

void main()
{
    int base = gl_InstanceIDARB * 5;
    mat4 world = mat4(instanceData[base], instanceData[base + 1], instanceData[base + 2], instanceData[base + 3]);
    vec4 instanceColor = instanceData[base + 4];
    vec4 eye = gl_ModelViewMatrix * (world * gl_Vertex);
    eyePosition = eye.xyz;
    eyeNormal = gl_NormalMatrix * (mat3(world[0].xyz, world[1].xyz, world[2].xyz) * gl_Normal);
    color = instanceColor == vec4(0.0) ? gl_Color : instanceColor;
    gl_ClipVertex = eye;
    gl_Position = gl_ProjectionMatrix * eye;
}
