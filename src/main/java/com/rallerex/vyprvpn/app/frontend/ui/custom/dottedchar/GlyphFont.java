/*
 * Holds a fixed dot-matrix font as static byte tables, one per supported character, and finds a
 * character's table through a CharGlyphMap. Each table is built once, during class initialisation,
 * by glyph(), which turns row strings of '0' and '1' characters into rows of 0 and 1 bytes.
 * getGlyph is the only lookup, and it consults nothing but GLYPHS. A glyph field that the map does
 * not cover therefore can never be returned.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.dottedchar;

/**
 * The dotted font: every glyph is 7 rows of 5 dots, 1 for a solid dot and 0 for a faint one.
 */
final class GlyphFont {

    /**
     * The fields cover a space, the capital letters and a star. getGlyph only reads GLYPHS, so a
     * new field here is reachable only once CharGlyphMap maps a character to it.
     */
    static final byte[][] GLYPH_SPACE = glyph(
            "00000", "00000", "00000", "00000", "00000", "00000", "00000");
    static final byte[][] GLYPH_A = glyph(
            "01110", "10001", "10001", "11111", "10001", "10001", "10001");
    static final byte[][] GLYPH_B = glyph(
            "11110", "10001", "10001", "11110", "10001", "10001", "11110");
    static final byte[][] GLYPH_C = glyph(
            "01110", "10001", "10000", "10000", "10000", "10001", "01110");
    static final byte[][] GLYPH_D = glyph(
            "11110", "10001", "10001", "10001", "10001", "10001", "11110");
    static final byte[][] GLYPH_E = glyph(
            "11111", "10000", "10000", "11110", "10000", "10000", "11111");
    static final byte[][] GLYPH_F = glyph(
            "11111", "10000", "10000", "11110", "10000", "10000", "10000");
    static final byte[][] GLYPH_G = glyph(
            "01110", "10001", "10000", "10111", "10001", "10001", "01111");
    static final byte[][] GLYPH_H = glyph(
            "10001", "10001", "10001", "11111", "10001", "10001", "10001");
    static final byte[][] GLYPH_I = glyph(
            "01110", "00100", "00100", "00100", "00100", "00100", "01110");
    static final byte[][] GLYPH_J = glyph(
            "00111", "00010", "00010", "00010", "00010", "10010", "01100");
    static final byte[][] GLYPH_K = glyph(
            "10001", "10010", "10100", "11000", "10100", "10010", "10001");
    static final byte[][] GLYPH_L = glyph(
            "10000", "10000", "10000", "10000", "10000", "10000", "11111");
    static final byte[][] GLYPH_M = glyph(
            "10001", "11011", "10101", "10101", "10001", "10001", "10001");
    static final byte[][] GLYPH_N = glyph(
            "10001", "10001", "11001", "10101", "10011", "10001", "10001");
    static final byte[][] GLYPH_O = glyph(
            "01110", "10001", "10001", "10001", "10001", "10001", "01110");
    static final byte[][] GLYPH_P = glyph(
            "11110", "10001", "10001", "11110", "10000", "10000", "10000");
    static final byte[][] GLYPH_Q = glyph(
            "01110", "10001", "10001", "10001", "10101", "10010", "01101");
    static final byte[][] GLYPH_R = glyph(
            "11110", "10001", "10001", "11110", "10100", "10010", "10001");
    static final byte[][] GLYPH_S = glyph(
            "01111", "10000", "10000", "01110", "00001", "00001", "11110");
    static final byte[][] GLYPH_T = glyph(
            "11111", "00100", "00100", "00100", "00100", "00100", "00100");
    static final byte[][] GLYPH_U = glyph(
            "10001", "10001", "10001", "10001", "10001", "10001", "01110");
    static final byte[][] GLYPH_V = glyph(
            "10001", "10001", "10001", "10001", "10001", "01010", "00100");
    static final byte[][] GLYPH_W = glyph(
            "10001", "10001", "10001", "10101", "10101", "10101", "01010");
    static final byte[][] GLYPH_X = glyph(
            "10001", "10001", "01010", "00100", "01010", "10001", "10001");
    static final byte[][] GLYPH_Y = glyph(
            "10001", "10001", "01010", "00100", "00100", "00100", "00100");
    static final byte[][] GLYPH_Z = glyph(
            "11111", "00001", "00010", "00100", "01000", "10000", "11111");
    static final byte[][] GLYPH_STAR = glyph(
            "00000", "00100", "10101", "01110", "10101", "00100", "00000");

    /**
     * Built after the glyph fields above, which it reads.
     */
    private static final CharGlyphMap GLYPHS = new CharGlyphMap();

    /**
     * The private constructor leaves the static members as the only way to use the font.
     */
    private GlyphFont() {}

    /**
     * @return the glyph of the character, or null when the font has none
     */
    static byte[][] getGlyph(char ch) {
        // The cast shows that the map's get is not typed as byte[][]. Callers must check for null
        // before drawing.
        return (byte[][]) GLYPHS.get(ch);
    }

    /**
     * Builds one glyph table, with one byte row per string and one byte per character of that
     * string.
     */
    private static byte[][] glyph(String... rows) {
        // Each row takes its own string's length, so a shorter or longer string gives a ragged
        // table. Nothing here checks for 7 rows of 5.
        byte[][] result = new byte[rows.length][];
        // y walks rows top to bottom and x walks dots left to right, so result[y][x] is the dot in
        // row y, column x.
        for (int y = 0; y < rows.length; y++) {
            result[y] = new byte[rows[y].length()];
            for (int x = 0; x < rows[y].length(); x++) {
                // Subtracting '0' maps '0' to 0 and '1' to 1. Any other character gives some other
                // value with no check: '2' gives 2, and a space gives 32 - 48 = -16.
                result[y][x] = (byte) (rows[y].charAt(x) - '0');
            }
        }
        return result;
    }
}
