package app.pager.transform;

import android.graphics.Canvas;
import android.util.LongSparseArray;
import android.view.View;

/**
 * This class defines the page animation transformer register,
 * include clear and create transformers.
 */
public class TransformerRegistry {
    /**
     * Volatile so the double-checked lookup in getInstance never sees a half-built registry.
     */
    private static volatile TransformerRegistry instance = null;
    private final LongSparseArray<PageTransformer> transformers;
    private long currentType = -1L;
    private PageTransformer currentTransformer = null;

    private TransformerRegistry() {
        transformers = new LongSparseArray<>();
        initTransformers();
        resetDefaultType();
    }

    public static TransformerRegistry getInstance() {
        if (instance == null) {
            synchronized (TransformerRegistry.class) {
                if (instance == null) {
                    instance = new TransformerRegistry();
                }
            }
        }
        return instance;
    }

    private void resetDefaultType() {
        // Default transform after construction; nothing shown changes currentType afterwards.
        currentType = 6L;
    }

    /**
     * Clears the cached transformer so the next page transform looks its type up again.
     */
    public void initTransformers() {
        transformers.clear();
        currentTransformer = null;
        // Type 0 is registered, yet transformPage returns early for any type of 0 or less.
        transformers.append(0L, new VerticalFlipTransformer(0));
        transformers.append(6L, new VerticalFlipTransformer(6));
        transformers.append(7L, new CubeTransformer(7));
        transformers.append(3L, new DepthTransformer(3));
        transformers.append(2L, new FlipTransformer(2));
        transformers.append(5L, new TiltTransformer(5));
    }

    public boolean isEnabled() {
        // Types 4 and 9 count as disabled; neither has a registered transformer.
        return currentType != 4L && currentType != 9L;
    }

    /**
     * This method is page animation transformer, with  it's animation parameters.
     *
     * @param canvas        canvas, not used by the transformers
     * @param view          page view to transform
     * @param screen        not used by the transformers
     * @param index         index passed on to the transformer
     * @param width         not used by the transformers
     * @param scrollX       not used by the transformers
     * @param offset        offset of scroll to position
     * @param pageRatio     transform scale or scale ratio
     * @param translationY  to y-axis coordinates
     * @param isLandscape   is landscape
     * @param isPortrait    is portrait
     * @param animRunning   not used by the transformers
     * @return whether a transform was applied
     */
    public boolean transformPage(Canvas canvas, View view, int screen, int index, int width, int scrollX, float offset, float pageRatio, float translationY, boolean isLandscape, boolean isPortrait, boolean animRunning) {
        if (view == null) {
            return false;
        }
        // Types 0 and below mean no transform is applied.
        if (currentType <= 0L) {
            return false;
        }

        // The lookup runs again only when the cached transformer's type differs from currentType.
        if (currentTransformer == null || currentTransformer.getType() != currentType) {
            currentTransformer = transformers.get(currentType);
        }
        if (currentTransformer != null) {
            // pageRatio goes into the pageWidth slot and translationY into pageRatio; each
            // transformer reads those slots that way.
            return currentTransformer.applyTransform(view, index, offset, pageRatio, translationY, isLandscape, isPortrait);
        }
        return false;
    }
}
