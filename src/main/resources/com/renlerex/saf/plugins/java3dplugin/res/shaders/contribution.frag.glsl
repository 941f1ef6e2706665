// Contribution of a component to the view: the value its point carries (contribution.vert.glsl).
#version 110

varying vec4 contribution;

void main()
{
    gl_FragColor = contribution;
}
