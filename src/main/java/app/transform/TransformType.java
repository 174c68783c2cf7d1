/*
 * Names the six page effects; PageTransformerFactory maps each one to a single transformer class.
 */
package app.transform;

public enum TransformType {
    H3D, H3DINTO, FADEIN, SCALE, OVERLAP, TRANSLATION
}
