attribute vec4 aPosition;
attribute vec4 aTexCoord;
uniform mat4 uTexMatrix;
varying vec2 vTexCoord;
// Screen height coordinate, -1 at the top to 1 at the bottom, the units of the band's position.
varying float vY;

void main() {
    gl_Position = aPosition;
    vTexCoord = (uTexMatrix * aTexCoord).xy;
    vY = -aPosition.y;
}
