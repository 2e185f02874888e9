package com.solvevex.bagleyd.util;

/** An ARGB colour and its brighter and darker shades, alpha kept. */
public class Colour {
    private static final double FACTOR = 0.7;
    private final int argb;

    public Colour(int argb) {
        this.argb = argb;
    }

    public int brighter() {
        return scale(1 / FACTOR);
    }

    public int darker() {
        return scale(FACTOR);
    }

    public int darker2() {
        return new Colour(darker()).darker();
    }

    /** Scales each colour channel by factor, up to 255. */
    private int scale(double factor) {
        int result = argb & 0xff000000;
        for (int shift = 0; shift < 24; shift += 8) {
            result |= Math.min(255, (int) (((argb >> shift) & 0xff) * factor)) << shift;
        }
        return result;
    }
}
