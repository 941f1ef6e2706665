/*
 * Produces doubles in [0, 1) from a 97-entry table: init fills the table from four integer seeds,
 * and each get call mixes two entries and a running offset, updating both for the next call.
 */
package com.renlerex.sae.redox;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Pseudo-random number generator returning values in the range [0, 1).
 */
@ExtensionInterface
public class RandomGenerator {
    
    private double[] buffer;
    private int index;
    private double carry;
    
    public RandomGenerator() {
        buffer = new double[97];
        long time = System.currentTimeMillis();
        // Seeds come from the clock: u, v and w fall in 1..178 and x in 0..2022.
        int u = (int)((time/17000) % 178) + 1;
        int v = (int)(((time/1000) % 1017) % 178) + 1;
        int w = (int)((time/23) % 178) + 1;
        int x = (int)(time % 2023);
        init(u, v, w, x);        
    }

    public RandomGenerator(int u, int v, int w, int x) {
        buffer = new double[97];
        init(u, v, w, x);
    }

    public void init(int u, int v, int w, int x) {
        index = 96;
        for (int i = 0; i < 97; i++) {
            double s = 0.0;
            double t = 0.5;
            // Each entry adds 2^-j for every one of 24 steps whose test passes, so it lies in [0,
            // 1).
            for (int j = 1; j <= 24; j++) {
                int temp = (u * v) % 179 * w % 179;
                u = v;
                v = w;
                w = temp;
                x = (53 * x + 1) % 169;
                if (x * temp % 64 >= 32) {
                    s += t;
                }
                t *= 0.5;
            }
            buffer[i] = s;
        }
        carry = 0.021602869033813477;
    }

    public double get() {
        // Entries 33 apart are subtracted and wrapped, e.g. 0.2 - 0.7 gives 0.5; the result
        // replaces the entry at index, which counts down from 96 and wraps.
        double uniform = buffer[index] - buffer[(index + 33) % 97];
        if (uniform < 0.0) {
            uniform += 1.0;
        }
        buffer[index--] = uniform;
        if (index < 0) {
            index = 96;
        }
        carry -= 0.45623308420181274;
        if (carry < 0.0) {
            carry += 0.99999982118606568;
        }
        uniform -= carry;
        if (uniform < 0.0) {
            uniform += 1.0;
        }
        return uniform;
    }
    
}
