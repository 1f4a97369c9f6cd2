/*
 * Holds three int color channel values, R, G and B, set together by the constructor and read or
 * replaced one at a time; no range is enforced on any of them.
 */
package com.syrinix.dslr.EditorPart.temprature;

public class TempratureModel {

    int R;
    int G;
    int B;

    public TempratureModel(int r, int g, int b) {
        this.R = r;
        this.G = g;
        this.B = b;
    }

    public int getR() {
        return R;
    }

    public void setR(int r) {
        R = r;
    }

    public int getG() {
        return G;
    }

    public void setG(int g) {
        G = g;
    }

    public int getB() {
        return B;
    }

    public void setB(int b) {
        B = b;
    }
}
