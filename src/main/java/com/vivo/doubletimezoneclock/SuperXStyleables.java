package com.vivo.doubletimezoneclock;

/**
 * Styleables the SuperX views read by holder name and index (res/values/attrs_superx.xml).
 */
public final class SuperXStyleables {
    /** 0: card colour, 1: corner radius (SuperxScenesMezzanine). */
    public static final int[] SuperXScenesBaseTemplate = R.styleable.SuperXScenesBaseTemplate;
    /** 0: max width, 1: min text size, 2: fixed text colour. */
    public static final int[] TextViewSuperXClockContent = R.styleable.TextViewSuperXClockContent;
    /** 0: max width. */
    public static final int[] TextViewSuperXScenesContent = R.styleable.TextViewSuperXScenesContent;
    /** 0: theme colour type, 0 back, 1 fore, 2 main. */
    public static final int[] View = R.styleable.SuperXSimpleModeImagView;

    /**
     * Holds only constants; the index comments above must match the attribute order of each
     * styleable.
     */
    private SuperXStyleables() {
    }
}
