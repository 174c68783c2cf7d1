/*
 * FrameLayout usable in RemoteViews that carries a screen id and a CellLayoutType tag set by
 * callers, plus a debug ImageView. Every constructor sets the same defaults: type UNKNOWN, screen
 * id -1 and a ten-entry table of drawables named for digits 0 through 9, in that order.
 * onFinishInflate looks up the debug child. After that, updateDebugPageView picks a drawable by
 * the given screen id modulo the table length. The type and screen id are only stored and returned
 * here; nothing in this class acts on them.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;

@RemoteViews.RemoteView
public class CellLayout extends FrameLayout {
    /**
     * Null until onFinishInflate runs, and still null if the inflated content has no child with
     * that id; updateDebugPageView needs it set.
     */
    private ImageView mDebugIv;
    private CellLayoutType mCellLayoutType;
    int[] debugImage;
    /**
     * -1 is the value returned until setScreenId is called.
     */
    private long mScreenId;

    public CellLayout(Context context) {
        super(context);
        this.mCellLayoutType = CellLayoutType.UNKNOWN;
        // Entries sit at the index of their digit, so updateDebugPageView can pick one by
        // remainder; each instance builds its own array.
        this.debugImage = new int[]{R.drawable.clock_double_number_black_0, R.drawable.clock_double_number_black_1, R.drawable.clock_double_number_black_2, R.drawable.clock_double_number_black_3, R.drawable.clock_double_number_black_4, R.drawable.clock_double_number_black_5, R.drawable.clock_double_number_black_6, R.drawable.clock_double_number_black_7, R.drawable.clock_double_number_black_8, R.drawable.clock_double_number_black_9};
        this.mScreenId = -1L;
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mCellLayoutType = CellLayoutType.UNKNOWN;
        this.debugImage = new int[]{R.drawable.clock_double_number_black_0, R.drawable.clock_double_number_black_1, R.drawable.clock_double_number_black_2, R.drawable.clock_double_number_black_3, R.drawable.clock_double_number_black_4, R.drawable.clock_double_number_black_5, R.drawable.clock_double_number_black_6, R.drawable.clock_double_number_black_7, R.drawable.clock_double_number_black_8, R.drawable.clock_double_number_black_9};
        this.mScreenId = -1L;
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCellLayoutType = CellLayoutType.UNKNOWN;
        this.debugImage = new int[]{R.drawable.clock_double_number_black_0, R.drawable.clock_double_number_black_1, R.drawable.clock_double_number_black_2, R.drawable.clock_double_number_black_3, R.drawable.clock_double_number_black_4, R.drawable.clock_double_number_black_5, R.drawable.clock_double_number_black_6, R.drawable.clock_double_number_black_7, R.drawable.clock_double_number_black_8, R.drawable.clock_double_number_black_9};
        this.mScreenId = -1L;
    }

    public CellLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mCellLayoutType = CellLayoutType.UNKNOWN;
        this.debugImage = new int[]{R.drawable.clock_double_number_black_0, R.drawable.clock_double_number_black_1, R.drawable.clock_double_number_black_2, R.drawable.clock_double_number_black_3, R.drawable.clock_double_number_black_4, R.drawable.clock_double_number_black_5, R.drawable.clock_double_number_black_6, R.drawable.clock_double_number_black_7, R.drawable.clock_double_number_black_8, R.drawable.clock_double_number_black_9};
        this.mScreenId = -1L;
    }

    public CellLayoutType getCellLayoutType() {
        return this.mCellLayoutType;
    }

    public long getScreenId() {
        return this.mScreenId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation, so a debug child added later is not picked up.
        this.mDebugIv = (ImageView) this.findViewById(R.id.debug_image_id);
    }

    public void setCellLayoutType(CellLayoutType cellLayoutType) {
        this.mCellLayoutType = cellLayoutType;
    }

    public void setScreenId(long id) {
        this.mScreenId = id;
    }

    public void updateDebugPageView(int screenId) {
        // The remainder wraps the id into the table: screen 13 gives 13 % 10 = 3. screenId must be
        // non-negative, since Java's % keeps the sign and -1 % 10 = -1 is not a valid index.
        int index = screenId % this.debugImage.length;
        this.mDebugIv.setImageResource(this.debugImage[index]);
    }
}
