/*
 * Holds one BIMmark result: identifying strings, per-category marks, an overall integer score and
 * a checksum. The constructor derives the score from the marks and then hashes the text produced
 * by toString, so every field that text reads must be assigned before the hash is taken. toString
 * is the wire format, with fields joined by "$$" and each mark followed by "&&".
 */
package com.renlerex.saf.plugins.bimmarkplugin;

import com.renlerex.util.extensions.ExtensionInterface;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@ExtensionInterface
public class BIMmarkData {

    /**
     * A single category result: score is the already weighted sum and weight the sum of weights,
     * so toString prints their ratio. A zero weight yields NaN or Infinity in that text.
     */
    public static class BIMmarks {
        private final String name;
        private final double score;
        private final double weight;

        public BIMmarks(double s, double w, String n) {
            score = s;
            weight = w;
            name = n;
        }

        @Override
        public String toString() {
            return name + ":" + (score / weight);
        }
    }

    private final String protocol;
    private final String version;
    private final String buildNumber;
    private final String application;
    private final String modelAlias;
    private final String userAlias;
    private final int score;
    private final BIMmarks[] marks;

    private final String checksum;

    private static String toHex(byte[] bytes) {
        final String digits = "0123456789abcdef";

        StringBuilder s = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff stops sign extension, so byte -1 becomes 255 and prints as "ff",
            // high nibble first.
            int b = bytes[i] & 0xff;

            s.append(digits.charAt(b >>> 4)).append(digits.charAt(b & 0xf));
        }

        return s.toString();
    }

    @SuppressFBWarnings(value="DM_DEFAULT_ENCODING", justification="Keep default encoding system dependent")
    public BIMmarkData(String p, String v, String bn, String a, String ma, String ua, BIMmarks[] m) {
        protocol = p;
        version = v;
        buildNumber = bn;
        application = a;
        modelAlias = ma;
        userAlias = ua;
        marks = m;

        double weighted = 0;
        double weights = 0;
        // Sums the weighted scores and the weights across all marks to get one weighted average;
        // an empty array or a zero total weight leaves the average at 0.
        for (int i = 0; i < m.length; i++) {
            weighted += m[i].score;
            weights += m[i].weight;
        }

        double avg = 0;

        if (weights > 0) {
            avg = weighted / weights;
        }

        // Maps the average exponentially: 0 gives 100, 0.5 gives 100 times 10 = 1000, and 1 gives
        // 10000. The cast truncates toward zero.
        score = (int) (100 * Math.pow(10, (2 * avg)));

        MessageDigest m1 = null;
        try {
            m1 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        // If MD5 is unavailable, only the stack trace is printed and no hash is computed.
        if (m1 != null) {
            m1.update(this.toString().getBytes());
            checksum = toHex(m1.digest());
        } else {
            checksum = "";
        }

    }

    /**
     * Produces a String representation of the data as needed by the BIMmark
     * website or service
     */
    @Override
    public String toString() {
        return protocol + "$$" + version + "$$" + buildNumber + "$$" + application + "$$" + modelAlias + "$$"
                + score + "$$" + joinMarks();
    }

    public String getChecksum() {
        return checksum;
    }

    private String joinMarks() {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < marks.length; i++) {
            b.append(marks[i]).append("&&");
        }

        return b.toString();
    }
}
