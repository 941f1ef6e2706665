// Component fragment shader: the colour lit by the camera's light (Ardor3dSceneModel): a point light at
// light_position (eye space) or a directional light along the view, ambient half the intensity.
#version 110

uniform bool is_point_light;
uniform vec3 light_position;
uniform float light_intensity;

varying vec3 eyePosition;
varying vec3 eyeNormal;
varying vec4 color;

void main()
{
    vec3 normal = normalize(eyeNormal);
    vec3 toLight = is_point_light ? normalize(light_position - eyePosition) : vec3(0.0, 0.0, 1.0);
    // both faces of a surface are lit
    float diffuse = abs(dot(normal, toLight));
    float light = clamp(0.5 * light_intensity, 0.0, 1.0) + clamp(light_intensity, 0.0, 1.0) * diffuse;
    gl_FragColor = vec4(clamp(color.rgb * light, 0.0, 1.0), color.a);
}
