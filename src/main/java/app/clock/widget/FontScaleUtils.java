/*
 * Forces a Resources object back to font scale 1. On Android M and later it also sets the
 * display's initial density, read from the window manager service by reflection, with a
 * stable-density fallback.
 */
package app.clock.widget;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

public class FontScaleUtils {

    /**
     * 将字体缩放恢复为1，M及以上同时使用系统初始dpi
     */
    public static Resources normalizeFontScale(Resources res) {
        Configuration config = res.getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (res.getConfiguration().fontScale != 1) {
                config.fontScale = 1.0f;
            }
            //使用原生屏幕dpi
            config.densityDpi = getSystemDisplayDensity();
        } else if (res.getConfiguration().fontScale != 1) {
            config.fontScale = 1.0f;
        } else {
            // Below M, when the scale is already 1, nothing changes, so the configuration is not
            // updated.
            return res;
        }
        // updateConfiguration changes res in place, and the same object is returned.
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 通过反射获取默认显示器的初始dpi
     *
     * @return screen density; the device's stable density when the reflective read fails
     */
    public static int getSystemDisplayDensity() {
        int systemDensity = DisplayMetrics.DENSITY_DEVICE_STABLE;
        try {
            Class<?> c = Class.forName("android.view.WindowManagerGlobal");
            Method getWMS = c.getMethod("getWindowManagerService");
            getWMS.setAccessible(true);
            // getWindowManagerService is static, so the receiver argument passed to invoke is
            // ignored.
            Object wService = getWMS.invoke(c);
            Method getDisplay =
                    wService.getClass().getMethod("getInitialDisplayDensity", int.class);
            getDisplay.setAccessible(true);
            Object density = getDisplay.invoke(wService, Display.DEFAULT_DISPLAY);
            // Any failure along this chain, including a failed cast, leaves the fallback value.
            systemDensity = (int) density;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemDensity;
    }
}
