// Point cloud fragment shader.
#version 110

varying vec4 color;

void main()
{
    gl_FragColor = color;
}
