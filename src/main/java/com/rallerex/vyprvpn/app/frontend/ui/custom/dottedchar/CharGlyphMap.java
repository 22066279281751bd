/*
 * Builds a fixed lookup from characters to GlyphFont glyph constants, filled once in the
 * constructor with a space, the uppercase letters A to Z and the star. Lowercase letters, digits
 * and other symbols have no entry, so a get for them returns null. The map is raw-typed, so values
 * come back as Object and need a cast.
 */
package com.rallerex.vyprvpn.app.frontend.ui.custom.dottedchar;

import java.util.HashMap;

/**
 * map from chars to GlyphFont glyphs for simple quick lookups
 */
final class CharGlyphMap extends HashMap {
    CharGlyphMap() {
        super();
        // first constant glyphs
        this.put(' ', GlyphFont.GLYPH_SPACE);
        // then alphabet
        this.put('A', GlyphFont.GLYPH_A);
        // Keys are autoboxed Character values, so a lookup must pass a char or Character; an int
        // code point would not match.
        this.put('B', GlyphFont.GLYPH_B);
        this.put('C', GlyphFont.GLYPH_C);
        this.put('D', GlyphFont.GLYPH_D);
        this.put('E', GlyphFont.GLYPH_E);
        this.put('F', GlyphFont.GLYPH_F);
        this.put('G', GlyphFont.GLYPH_G);
        this.put('H', GlyphFont.GLYPH_H);
        this.put('I', GlyphFont.GLYPH_I);
        this.put('J', GlyphFont.GLYPH_J);
        this.put('K', GlyphFont.GLYPH_K);
        this.put('L', GlyphFont.GLYPH_L);
        this.put('M', GlyphFont.GLYPH_M);
        this.put('N', GlyphFont.GLYPH_N);
        this.put('O', GlyphFont.GLYPH_O);
        this.put('P', GlyphFont.GLYPH_P);
        this.put('Q', GlyphFont.GLYPH_Q);
        this.put('R', GlyphFont.GLYPH_R);
        this.put('S', GlyphFont.GLYPH_S);
        this.put('T', GlyphFont.GLYPH_T);
        this.put('U', GlyphFont.GLYPH_U);
        this.put('V', GlyphFont.GLYPH_V);
        this.put('W', GlyphFont.GLYPH_W);
        this.put('X', GlyphFont.GLYPH_X);
        this.put('Y', GlyphFont.GLYPH_Y);
        this.put('Z', GlyphFont.GLYPH_Z);
        // then symbols
        this.put('*', GlyphFont.GLYPH_STAR);
    }
}
