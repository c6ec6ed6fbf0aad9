// Stands in for SVGAPlayer's com.opensource.svgaplayer.SVGAVideoEntity (not served by Maven
// Central): a parsed animation; here it only keeps the size of the file it came from.
package com.opensource.svgaplayer;

/**
 * Keeps only a byte count, while the library's entity holds the parsed frames.
 */
public class SVGAVideoEntity {
    private final int byteCount;

    public SVGAVideoEntity(int byteCount) {
        this.byteCount = byteCount;
    }

    public int getByteCount() {
        return byteCount;
    }
}
