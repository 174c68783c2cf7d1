package app.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import app.attrs.ThemeResolver;
import app.color.ColorHelper;

/**
 * 主题辅助类
 * 用于统一处理主题相关的属性解析和颜色处理
 */
public class ThemeHelper {

    /**
     * 从主题中解析颜色属性
     * @param context 上下文
     * @param attrResId 属性资源ID
     * @param defaultColor 默认颜色
     * @return 颜色值
     */
    public static int resolveThemeAttr(Context context, int attrResId, int defaultColor) {
        // A null result from the resolver means the attribute is not set in the theme, so the
        // caller's default is used instead.
        TypedValue typedValue = ThemeResolver.resolveAttr(context, attrResId);
        // The raw data field is returned, which holds a color only when the attribute resolves to
        // a color value and not to a reference.
        return (typedValue != null) ? typedValue.data : defaultColor;
    }

    /**
     * 从主题中解析属性（使用标识符）
     * @param context 上下文
     * @param attrResId 属性资源ID
     * @param identifier 属性标识符
     * @return 解析结果
     */
    public static int resolveThemeIdentifier(Context context, int attrResId, String identifier) {
        return ThemeResolver.resolveIdentifier(context, attrResId, identifier);
    }

    /**
     * 解析View的主题属性
     * @param view 视图
     * @param attrResId 属性资源ID
     * @return 解析结果
     */
    public static int resolveViewAttr(View view, int attrResId) {
        return ThemeResolver.resolveViewAttr(view, attrResId);
    }

    /**
     * 解析View的主题属性（带默认值）
     * @param view 视图
     * @param attrResId 属性资源ID
     * @param defaultValue 默认值
     * @return 颜色值
     */
    public static int resolveViewAttrOrDefault(View view, int attrResId, int defaultValue) {
        // This goes through the view's context theme rather than the view-specific resolver, so it
        // can fall back to a default.
        return resolveThemeAttr(view.getContext(), attrResId, defaultValue);
    }

    /**
     * 设置颜色的透明度
     * @param alpha 透明度
     * @param color 颜色
     * @return 修改后的颜色
     */
    public static int setColorAlpha(int alpha, int color) {
        return ColorHelper.setAlphaComponent(color, alpha);
    }

    /**
     * 根据颜色的Alpha分量乘以一个因子来设置新的Alpha
     * @param alpha 基础透明度
     * @param color 颜色
     * @param factor 修改因子
     * @return 修改后的颜色
     */
    public static int applyAlphaFactor(int alpha, int color, float factor) {
        // The base alpha is applied first and then scaled by the factor, for example alpha 200
        // with factor 0.5 rounds to 100.
        int tintColor = setColorAlpha(alpha, color);
        int newAlpha = Math.round(Color.alpha(tintColor) * factor);
        // The scaled alpha is the alpha of the returned color.
        return ColorHelper.setAlphaComponent(tintColor, newAlpha);
    }
}
