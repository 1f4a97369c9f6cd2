#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES uTexture;
uniform vec2 uTexel;
uniform float uPosition;
uniform float uRange;
uniform float uSaturation;
uniform float uShowEdges;
varying vec2 vTexCoord;
varying float vY;

void main() {
    // Sharp inside the band (half-height uRange / 2 around uPosition), blurring more with distance.
    float halfBand = uRange * 0.5;
    float d = abs(vY - uPosition);
    float blur = smoothstep(halfBand, halfBand + 0.4, d);
    vec2 offset = uTexel * 4.0 * blur;
    vec4 sum = vec4(0.0);
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            sum += texture2D(uTexture, vTexCoord + vec2(float(i), float(j)) * offset);
        }
    }
    vec3 color = sum.rgb / 25.0;
    float grey = dot(color, vec3(0.299, 0.587, 0.114));
    color = clamp(mix(vec3(grey), color, uSaturation), 0.0, 1.0);
    if (uShowEdges > 0.5 && abs(d - halfBand) < 0.006) {
        color = vec3(1.0);
    }
    gl_FragColor = vec4(color, 1.0);
}
