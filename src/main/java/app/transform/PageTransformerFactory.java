/*
 * Maps a TransformType to a new instance of the matching BasePageTransformer subclass, passing one
 * tuning value to its constructor.
 */
package app.transform;

import com.vivo.doubletimezoneclock.superx.ui.viewpager.ViewPager;

public class PageTransformerFactory {

    public static ViewPager.PageTransformer create(TransformType transformType) {

        // -1000 lies outside every range the transformers' setters accept ([0, 1], [0, 30], [0,
        // 90]), so each one keeps its built-in default: alpha limit 1, minimum scale 0.75, or
        // angle 30 or 90.
        return create(transformType, -1000);
    }

    public static ViewPager.PageTransformer create(TransformType transformType, float value) {

        BasePageTransformer pageTransformer = null;

        // A null transformType throws NullPointerException at this switch. All six constants have
        // a case, so null is returned only from the default branch, for a constant that has no
        // case.
        switch (transformType) {

            case H3D:

                pageTransformer = new RotateTransformer(value);

                break;

            case H3DINTO:

                pageTransformer = new RotateScaleTransformer(value);

                break;
            case FADEIN:

                pageTransformer = new FadeTransformer(value);

                break;
            case SCALE:

                pageTransformer = new ScaleTransformer(value);

                break;

            case OVERLAP:

                pageTransformer = new OverlapTransformer(value);

                break;

            case TRANSLATION:

                // The value is ignored for this type.
                pageTransformer = new TranslationTransformer();

                break;
            default:

                break;
        }

        return pageTransformer;
    }
}
