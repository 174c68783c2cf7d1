/*
 * Lays out one child view as a tips bubble and draws a filled triangular arrow on one side of it.
 * onMeasure adds the arrow height to the child's size along the gravity axis, and onLayout shifts
 * the child past the arrow for TOP and LEFT. dispatchDraw then draws the arrow over the child,
 * using the tip from obtainArrowTopPoint plus mArrowTopOffset. Only child 0 is measured, placed or
 * drawn around; with no child the layout measures 0 by 0 and draws no arrow. The arrow setters and
 * setBackgroundColor store their value and request a new layout.
 */
package com.norrivio.helptips;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.norrivio.R;

/**
 * Container of a single tips content view. The measured size includes the arrow,
 * which is drawn on the side given by the gravity.
 */
public class BbkTipsLayout extends ViewGroup {
    private static final String TAG = "BbkTipsLayout"; // 标记

    /**
     * Only the exact values Gravity.TOP, BOTTOM, LEFT and RIGHT are handled; a combined value such
     * as TOP|CENTER_HORIZONTAL matches no case, so no arrow space is reserved and the arrow path
     * stays empty.
     */
    private int mGravity; // 重力
    private int mArrowWidth; // 箭头宽度
    private int mArrowHeight; // 箭头高度
    /**
     * Shift of the arrow tip along the edge it sits on, in pixels; added to x for TOP/BOTTOM and
     * to y for LEFT/RIGHT, so a centered tip at x 100 with offset 20 ends at x 120.
     */
    private float mArrowTopOffset = 0; // 箭头顶部偏移量
    /**
     * Fills the arrow and tints mContentBackground; the overridden setBackgroundColor routes
     * colour changes here instead of to this view's own background.
     */
    private int mBackgroundColor;// 颜色背景
    private Drawable mContentBackground = null; // view的背景可画
    private Paint mArrowPaint = new Paint(); // 绘制箭头
    private Path mArrowPath = new Path(); // 箭头路径
    /**
     * Cached child 0, refreshed each time getContentSize or setContentBackground runs.
     */
    private View mTipsContent = null; // 显示界面View

    /**
     * 构造函数
     */
    public BbkTipsLayout(Context context) {
        this(context, null);
    }
    /**
     * 构造函数
     */
    public BbkTipsLayout(Context context, AttributeSet attrs) {
        // Falls back to the theme attribute BbkHelpTipsStyle, then to the style BbkHelpTips, when
        // the caller gives no style.
        this(context, attrs, R.attr.BbkHelpTipsStyle);
    }

    /**
     * 构造函数 参数：style
     */
    public BbkTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.BbkHelpTips);
    }

    /**
     * 构造函数 读取样式属性
     */
    public BbkTipsLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Values come from attrs first, then defStyleAttr, then defStyleRes; arrow size and colour
        // default to 0 and gravity to TOP.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BbkHelpTips, defStyleAttr, defStyleRes);
        mGravity = a.getInt(R.styleable.BbkHelpTips_android_gravity, Gravity.TOP); // 重力（默认向上）
        mArrowWidth = a.getDimensionPixelSize(R.styleable.BbkHelpTips_tipsArrowWidth, 0); // 默认0
        mArrowHeight = a.getDimensionPixelSize(R.styleable.BbkHelpTips_tipsArrowHeight, 0); // 默认0
        mBackgroundColor = a.getColor(R.styleable.BbkHelpTips_tipsBackgroundColor, 0); // 默认0
        mContentBackground = a.getDrawable(R.styleable.BbkHelpTips_tipsContentBackground); // view布局背景
        // Returns the TypedArray to the shared pool; it must not be read after this line.
        a.recycle();
    }

    /**
     * 调整箭头顶点 参数：顶点位置
     * @param arrowTopPoint 顶点位置
     */
    protected PointF adjustArrowTopPointWithOffset(PointF arrowTopPoint) {
        // The point is changed in place and returned, so callers get back the same object they
        // passed in.
        switch (mGravity) { //重力
            case Gravity.TOP:
            case Gravity.BOTTOM:
                arrowTopPoint.x += mArrowTopOffset; // 顶点x坐标=顶点x坐标+偏移量
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                arrowTopPoint.y += mArrowTopOffset; // 顶点y坐标=顶点y坐标+偏移量
                break;
        }

        return arrowTopPoint;
    }

    /**
     * 绘制方法
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the arrow paints over any part of the child it overlaps.
        super.dispatchDraw(canvas);
        //绘制箭头
        drawArrow(canvas);
    }

    /**
     * 绘制箭头  参数：画布
     * @param canvas 画布
     */
    protected void drawArrow(Canvas canvas) {
        Log.d(TAG, "drawArrow mGravity:" + mGravity + " mArrowWidth: " + mArrowWidth + " mArrowHeight:" + mArrowHeight + " mArrowTopOffset:" + mArrowTopOffset);
        mArrowPaint.setColor(mBackgroundColor); //小三角颜色
        mArrowPaint.setAntiAlias(true);//抗锯齿

        // The path object is reused across draws, so it is reset before each build; when no case
        // below matches it stays empty and drawPath draws nothing.
        mArrowPath.reset();// 清空路径
        View child = getChildAt(0);//获取子View
        if (child == null) { //如果是空布局
            return;// 返回
        }
        int contentWidth = child.getMeasuredWidth(); //显示文字框宽度
        int contentHeight = child.getMeasuredHeight();//显示文字框高度
        // The base corners sit mArrowWidth / 2 on each side of the tip, using integer division, so
        // a width of 15 gives a half width of 7.
        PointF arrowTopPoint = getArrowTopPoint(); //获取小三角顶点

        switch (mGravity) {
            case Gravity.TOP://向上（三角形在内容布局的上方）
                // The base lies on y = mArrowHeight, where onLayout puts the child's top edge when
                // padding is 0; a 200 px wide child, width 16, height 12 and no offset give
                // corners (92,12), (100,0), (108,12).
                mArrowPath.moveTo(arrowTopPoint.x - mArrowWidth / 2, mArrowHeight); //起点
                mArrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y); //顶点
                mArrowPath.lineTo(arrowTopPoint.x + mArrowWidth / 2, mArrowHeight);// 终点
                break;
            case Gravity.BOTTOM://向下 （三角形在内容布局的下方）
                // The base sits on the child's bottom edge at y = contentHeight and the tip at the
                // layout's measured height, so with no padding the triangle fills the strip
                // onMeasure added below the child.
                mArrowPath.moveTo(arrowTopPoint.x - mArrowWidth / 2, contentHeight);//起点
                mArrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);//顶点
                mArrowPath.lineTo(arrowTopPoint.x + mArrowWidth / 2, contentHeight); // 终点
                break;
            case Gravity.LEFT://向左
                // Mirror of TOP on the horizontal axis: base on x = mArrowHeight, the child's left
                // edge after onLayout, tip at x 0.
                mArrowPath.moveTo(mArrowHeight, arrowTopPoint.y - mArrowWidth / 2);//起点
                mArrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);//顶点
                mArrowPath.lineTo(mArrowHeight, arrowTopPoint.y + mArrowWidth / 2);// 终点
                break;
            case Gravity.RIGHT://向右
                // Base on the child's right edge, tip at the layout's measured width.
                mArrowPath.moveTo(contentWidth, arrowTopPoint.y - mArrowWidth / 2);//起点
                mArrowPath.lineTo(arrowTopPoint.x, arrowTopPoint.y);//顶点
                mArrowPath.lineTo(contentWidth, arrowTopPoint.y + mArrowWidth / 2);// 终点
                break;
        }

        // The path is left open; with the default fill style the open contour is still filled as a
        // closed triangle.
        canvas.drawPath(mArrowPath, mArrowPaint); //绘制小三角
    }

    /**
     * 获取小三角高度
     */
    public int getArrowHeight() {
        return mArrowHeight;
    }

    /**
     * 获取顶点位置
     */
    public PointF getArrowTopPoint() {
        // Builds a new point on each call from the current measured sizes, so it is only
        // meaningful after a measure pass.
        return adjustArrowTopPointWithOffset(obtainArrowTopPoint());
    }

    /**
     * 获取小三角宽度
     */
    public int getArrowWidth() {
        return mArrowWidth;
    }

    /**
     * 获取显示界面的尺寸
     */
    public Size getContentSize() {
        // Result is the child's measured size without padding or arrow; null when there is no
        // child.
        mTipsContent = getChildAt(0); // 获取显示面板
        if (mTipsContent != null) {
            // Measures again at exactly the sizes of its last layout, so the child keeps them.
            mTipsContent.measure(MeasureSpec.makeMeasureSpec(mTipsContent.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mTipsContent.getMeasuredHeight(), MeasureSpec.EXACTLY)); // 测量
            return new Size(mTipsContent.getMeasuredWidth(), mTipsContent.getMeasuredHeight()); //返回宽高
        }
        return null; //返回空
    }

    /**
     * 获取小三角顶点
     */
    protected PointF obtainArrowTopPoint() {
        // Fallback for a missing child or an unhandled gravity: the tip stays at (0,0).
        PointF arrowTopPoint = new PointF(0, 0); //new一个坐标

        View child = getChildAt(0);//获取显示面板
        if (child == null) { // 为空
            return arrowTopPoint; // 返回
        }

        //获取显示面板的宽度和高度
        int contentWidth = child.getMeasuredWidth();
        int contentHeight = child.getMeasuredHeight();

        switch (mGravity) { // 重力
            case Gravity.TOP: // 向上
                // Tip is centered above the child on the layout's top edge; a 200 px wide child
                // gives (100, 0).
                arrowTopPoint.x = contentWidth / 2.0f; // 顶点坐标宽=内容画板的宽/2.0
                arrowTopPoint.y = 0; // 顶点坐标高 =0
                break;
            case Gravity.BOTTOM: //向下
                arrowTopPoint.x = contentWidth / 2.0f; // 顶点坐标宽=内容画板的宽/2.0
                // Uses this layout's measured height, which includes the arrow strip: a child 80
                // high, arrow height 12 and no padding put the tip at y 92.
                arrowTopPoint.y = getMeasuredHeight(); // 顶点坐标高 =本布局的高
                break;
            case Gravity.LEFT: // 向左
                arrowTopPoint.x = 0; // 顶点坐标宽0
                arrowTopPoint.y = contentHeight / 2.0f; // 顶点坐标高 =内容画板/2.0
                break;
            case Gravity.RIGHT: //向右
                // Mirrors BOTTOM, using this layout's measured width for the tip's x.
                arrowTopPoint.x = getMeasuredWidth(); // 顶点坐标宽=本布局的宽
                arrowTopPoint.y = contentHeight / 2.0f; // 顶点坐标高 =内容画板的高/2.0
                break;
        }

        return arrowTopPoint;
    }

    /**
     * 布局更改
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = getChildAt(0); //获取子View
        if (child == null) { // 如果为空
            return;  // 直接返回
        }

        Log.d(TAG, "onLayout mGravity:" + mGravity);
        // The child starts at the padding origin; for BOTTOM and RIGHT it stays there and the
        // arrow occupies the space onMeasure added after it.
        int childLeft = getPaddingLeft(); // 左侧坐标
        int childTop = getPaddingTop(); //顶边坐标
        int childRight = childLeft + child.getMeasuredWidth(); // 子View的左侧坐标+子view的宽度
        int childBottom = childTop + child.getMeasuredHeight(); // 子View的顶点坐标+子view的高度

        // TOP and LEFT push the child away from the edge by the arrow height; the far coordinate
        // is recomputed so the child keeps its measured size.
        switch (mGravity) { //重力
            case Gravity.TOP: //向上
                childTop += mArrowHeight; // 子View的顶端坐标=子View的顶端坐标+箭头的高度
                childBottom = childTop + child.getMeasuredHeight(); //子View的底边坐标=子View的顶点坐标+子view的高度
                break;
            case Gravity.LEFT: // 向左
                childLeft += mArrowHeight; // 子View的左侧坐标=子View的左侧坐标+箭头的高度
                childRight = childLeft + child.getMeasuredWidth(); //子View的右侧坐标=子View的左侧坐标+子view的宽度
                break;
        }

        child.layout(childLeft, childTop, childRight, childBottom); // 设置子view的位置
    }

    /**
     * 测量view
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View child = getChildAt(0); //获取一个子View
        if (child == null) { // 如果为null
            // Without a child the layout takes no space.
            setMeasuredDimension(0, 0); // 测量 显示面板 为0
            return; // 返回
        }

        // The child is offered the parent's space less this view's padding only; the arrow size is
        // added on top afterwards.
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        int contentWidth = child.getMeasuredWidth(); // 测量显示面板的宽度
        int contentHeight = child.getMeasuredHeight(); // 测量显示面板的高度
        // Carries the child's too-small state bits into this view's resolved width and height.
        int contentState = combineMeasuredStates(0, child.getMeasuredState()); //显示面板的状态

        int widthSpceSize = contentWidth + getPaddingLeft() + getPaddingRight();
        int heightSpceSize = contentHeight + getPaddingTop() + getPaddingBottom();

        switch (mGravity) { // 重力
            case Gravity.TOP: // 向上
            case Gravity.BOTTOM: // 向下
                // A 200x80 child with padding 0 and arrow height 12 measures 200x92 here, or
                // 212x80 for LEFT/RIGHT; mArrowWidth is added to neither size.
                heightSpceSize += mArrowHeight; // 加上箭头的高度
                break;
            case Gravity.LEFT:
            case Gravity.RIGHT:
                widthSpceSize += mArrowHeight; // 加上箭头的高度
                break;
        }
        // resolveSizeAndState takes an EXACTLY size as given, caps the wish at an AT_MOST limit,
        // and sets MEASURED_STATE_TOO_SMALL when the wish exceeds that limit.
        setMeasuredDimension(resolveSizeAndState(widthSpceSize,
                widthMeasureSpec, contentState), resolveSizeAndState(heightSpceSize,
                heightMeasureSpec, contentState));
    }

    /**
     * 设置重力
     */
    public void setArrowGravity(int gravity) {
        // Gravity changes both the reserved space and where the child is placed, so a new layout
        // is needed.
        mGravity = gravity;
        requestLayout(); // 重新布局
    }

    /**
     * 设置箭头高度
     */
    public void setArrowHeight(int height) {
        mArrowHeight = height;
        requestLayout(); // 重新布局
    }

    /**
     * 设置箭头偏移
     */
    public void setArrowOffset(float offset) {
        mArrowTopOffset = offset;
        requestLayout(); // 重新布局
    }

    /**
     * 设置箭头宽度
     */
    public void setArrowWidth(int width) {
        mArrowWidth = width;
        requestLayout(); // 重新布局
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Does not call the View implementation, so this view's own background is left unchanged;
        // the colour is used for the arrow paint and to tint the content background.
        mBackgroundColor = color;
        setContentBackground(); // 设置布局的背景
        requestLayout(); // 重新测量绘制
    }

    /**
     * 设置显示区域的背景
     */
    public void setContentBackground() {
        // Does nothing without a child or without a tipsContentBackground drawable from the style;
        // it must run after the child is added for the tint to reach it.
        mTipsContent = getChildAt(0);
        Log.d(TAG, "BbkTipsLayout mTipsContent: " + mTipsContent);
        if (mTipsContent != null && mContentBackground != null) {
            mContentBackground.setTint(mBackgroundColor);
            mTipsContent.setBackground(mContentBackground);
        }
    }

}
