package com.renlerex.sae.util;

import com.renlerex.util.extensions.ExtensionInterface;

/**
 * Utils for convenient numerical operations.
 *
 */
@ExtensionInterface
public class RMath {

    /**
     * Method round
     *
     * @param aNumber number to be rounded
     * @param aDecimalPlaces decimal places after the dot
     * @return rounded value of aNumber
     */
    public static double round(double aNumber, int aDecimalPlaces) {
        // For example, round(1.2345, 2) scales to 123.45, Math.round gives 123, and the result is
        // 1.23. A negative place count rounds to tens, hundreds and so on: round(1234, -2) gives
        // 1200.
        double multiple = Math.pow(10d, aDecimalPlaces);
        return Math.round(aNumber * multiple) / multiple;
    }

    /**
     * Calculates the greatest common divisor (GCD) of two numbers with the Euclidean algorithm.
     *
     * @param a the higher number (part of equation)
     * @param b the lower number (part of equation)
     * @return the greatest common divisor (GCD)
     */
    public static int Euclid(int a, int b) {
        // For example, Euclid(12, 18) calls Euclid(18, 12), then Euclid(12, 6), then Euclid(6, 0),
        // and returns 6. A smaller first argument is swapped by the first step. Negative inputs
        // can give a negative result, because % keeps the dividend's sign.
        if (b == 0) {
            return a;
        }
        return Euclid(b, a % b);
    }

    /**
     * Calculated the GCD for an array of integers. The greatest common divisor of multiple numbers
     * is known per definition as the "largest positive integer that divides each of the integers".
     *
     * @param myInput the array containing the integers to be evaluated
     * @return the greatest common divisor (GCD) of all parts of the array
     */
    public static int GCD_arr(int[] myInput) {
        int s = myInput.length;
        int ggt;

        // An empty array returns 1 and prints a message. A single element is returned unchanged.
        // For example, {12, 18, 30} gives 6.
        if (s == 0) {
            ggt = 1; // 1, because any number divided by 1 gives a rest of 0 :)
            System.out.println("RMath.GCD_arr: empty input array!");
        } else {
            ggt = myInput[0];
        }

        for (int i = 1; i < s; i++) {
            ggt = Euclid(myInput[i], ggt);
        }
        return ggt;
    }
}
