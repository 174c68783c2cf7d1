package app.font;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

/**
 * Loads font resources (res/font) through the framework.
 */
public class FontResourceLoader {

    /**
     * The font with the given resource id; throws Resources.NotFoundException for an unknown id.
     */
    public static Typeface getFont(Context context, int id) {
        return context.getResources().getFont(id);
    }

    /**
     * Loads the font and reports it to the callback on the handler's thread (the main thread when
     * handler is null). An unknown id throws Resources.NotFoundException at once.
     */
    public static void requestFont(Context context, int id, final FontLoadCallback callback, Handler handler) {
        // Loaded on the calling thread before posting, so an unknown id throws here rather than
        // inside the posted task.
        final Typeface font = getFont(context, id);
        // Without a handler the callback runs on the main thread, not the caller's thread.
        Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
        target.post(new Runnable() {
            @Override
            public void run() {
                if (font != null) {
                    callback.onFontRetrieved(font);
                } else {
                    // -3: the font could not be loaded.
                    callback.onFontRetrievalFailed(-3);
                }
            }
        });
    }

    public abstract static class FontLoadCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onFontRetrievalFailed(int reason);
    }
}
