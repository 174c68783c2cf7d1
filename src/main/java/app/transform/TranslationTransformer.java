/*
 * Leaves every hook empty, so this transformer applies no scale, alpha or rotation to any page.
 */
package app.transform;

import android.view.View;

public class TranslationTransformer extends BasePageTransformer {

    @Override
    public void transformOffscreen(View view, float position) {

    }

    @Override
    public void transformLeft(View view, float position) {

    }

    @Override
    public void transformRight(View view, float position) {

    }
}
