// Contribution of a component to the view (ContributionRenderer): each point stands for one component's bounding
// box (centre in the colour, half extents in the normal) and is drawn on its own pixel. The pixel gets the share of
// the viewport that the box covers, as an unsigned 24-bit number in its red, green and blue bytes (red lowest);
// 0 when the box lies outside the camera's frustum.
#version 120

uniform mat4 matrix;
uniform float viewPortWidth;
uniform float viewPortHeight;
uniform vec3 cameraPos;
uniform vec3 cameraDir;
uniform vec3 cameraLeft;
uniform vec3 cameraRight;
uniform vec3 cameraUp;
uniform vec3 cameraDown;
uniform bool isOrtho;

varying vec4 contribution;

// true when the box lies wholly on the outer side of the plane through the camera with the given outward normal
bool outside(vec3 center, vec3 extent, vec3 normal)
{
    return dot(center - cameraPos, normal) > dot(abs(normal), extent);
}

float screenShare(vec3 center, vec3 extent)
{
    if (!isOrtho && (outside(center, extent, -cameraDir) || outside(center, extent, cameraLeft)
        || outside(center, extent, cameraRight) || outside(center, extent, cameraUp)
        || outside(center, extent, cameraDown)))
    {
        return 0.0;
    }
    vec2 low = vec2(1.0);
    vec2 high = vec2(-1.0);
    for (int i = 0; i < 8; i++)
    {
        vec3 corner = center + extent * vec3(mod(float(i), 2.0) * 2.0 - 1.0,
                                             mod(floor(float(i) / 2.0), 2.0) * 2.0 - 1.0,
                                             floor(float(i) / 4.0) * 2.0 - 1.0);
        vec4 clip = matrix * vec4(corner, 1.0);
        if (clip.w <= 0.0)
        {
            // the box reaches behind the camera: it fills the view
            return 1.0;
        }
        low = min(low, clip.xy / clip.w);
        high = max(high, clip.xy / clip.w);
    }
    vec2 size = clamp(high, -1.0, 1.0) - clamp(low, -1.0, 1.0);
    return max(size.x, 0.0) * max(size.y, 0.0) / 4.0 * viewPortWidth * viewPortHeight;
}

void main()
{
    float share = floor(clamp(screenShare(gl_Color.xyz, gl_Normal), 0.0, 1.0) * 16777215.0);
    float high = floor(share / 65536.0);
    float middle = floor((share - high * 65536.0) / 256.0);
    float low = share - high * 65536.0 - middle * 256.0;
    contribution = vec4(low, middle, high, 0.0) / 255.0;
    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
}
