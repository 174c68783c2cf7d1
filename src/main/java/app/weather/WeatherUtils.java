/*
 * Static helpers for a weather clock widget: package checks through PackageManager, temperature
 * text and temperature bitmaps, weather provider column probes, and broadcasts. formatTemperature
 * and getTemperatureBitmap read a Celsius integer string, pass it through celsiusToFahrenheit when
 * the unit is Fahrenheit, and use isFahrenheitEnabled to choose between locale-formatted digits
 * and plain concatenation. getTemperatureBitmap draws with the shared TEMP_CANVAS,
 * TEMPERATURE_PAINT and UNIT_PAINT, and resets both paints at its end so each call starts from
 * default paint state. The icon tables map a weather code index to a drawable, in day, night,
 * black and light_ying sets, with full (0–18) and simple (0–8) variants.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;
import app.clock.widget.ReflectUtils;
import app.style.TemperatureStyle;

import java.util.Locale;

import util.WeatherContract;

public class WeatherUtils {
    /**
     * Log tag passed to every Logger call in this class.
     */
    private static String TAG = "DoubleTimezoneClock.WeatherUtils";

    /**
     * Simple-code table for single icons with nine entries, so an index outside 0–8 would throw
     * ArrayIndexOutOfBoundsException. The simple order differs from the full one: 4 is fog, 5
     * sandstorm, 6 moderate rain, 7 thundershower and 8 snowfall.
     */
    private static final int[] SINGLE_DAY_SIMPLE_ICONS = {
            R.drawable.weather_single_icon_none,                   //0
            R.drawable.weather_single_icon_sunny,                  //1
            R.drawable.weather_single_icon_cloudy,                 //2
            R.drawable.weather_single_icon_dusky,                  //3
            R.drawable.weather_single_icon_fog,                   //4
            R.drawable.weather_single_icon_sandstorm,              //5
            R.drawable.weather_single_icon_moderaterain,           //6
            R.drawable.weather_single_icon_thundershower,          //7
            R.drawable.weather_single_icon_snowfall                //8
    };

    /**
     * Full-code table for single icons with 19 entries, indexed 0–18. Positions must stay aligned
     * with every other full table, because the same code indexes all of them.
     */
    private static final int[] SINGLE_DAY_ICONS = {
            R.drawable.weather_single_icon_none,                   //0
            R.drawable.weather_single_icon_sunny,                  //1
            R.drawable.weather_single_icon_cloudy,                 //2
            R.drawable.weather_single_icon_dusky,                  //3
            R.drawable.weather_single_icon_thundershower,          //4
            R.drawable.weather_single_icon_thundershowerwithhail,  //5
            R.drawable.weather_single_icon_lightrain,              //6
            R.drawable.weather_single_icon_heavyrain,              //7
            R.drawable.weather_single_icon_lightsnowfall,           //8
            R.drawable.weather_single_icon_heavysnowfall,           //9
            R.drawable.weather_single_icon_rainwithsnow,            //10
            R.drawable.weather_single_icon_freezingrain,            //11
            R.drawable.weather_single_icon_freezingsnowfall,         //12
            R.drawable.weather_single_icon_fog,                    //13
            R.drawable.weather_single_icon_sandstorm,              //14
            R.drawable.weather_single_icon_dust,                    //15
            R.drawable.weather_single_icon_cold,                   //16
            R.drawable.weather_single_icon_hot,                    //17
            R.drawable.weather_single_icon_wind                     //18
    };

    /**
     * Night counterpart of SINGLE_DAY_SIMPLE_ICONS. Only indexes 1 and 2 change, to the
     * sunny_night and cloudy_night drawables; every other slot reuses the day drawable.
     */
    private static final int[] SINGLE_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_single_icon_none,                 //0
            R.drawable.weather_single_icon_sunny_night,            //1
            R.drawable.weather_single_icon_cloudy_night,           //2
            R.drawable.weather_single_icon_dusky,                    //3
            R.drawable.weather_single_icon_fog,                   //4
            R.drawable.weather_single_icon_sandstorm,              //5
            R.drawable.weather_single_icon_moderaterain,           //6
            R.drawable.weather_single_icon_thundershower,          //7
            R.drawable.weather_single_icon_snowfall              //8
    };

    /**
     * Night counterpart of SINGLE_DAY_ICONS. As in the simple night table, only indexes 1 and 2
     * point to night drawables, and indexes 0 and 3–18 reuse the day ones.
     */
    private static final int[] SINGLE_NIGHT_ICONS = {
            R.drawable.weather_single_icon_none,                         //0
            R.drawable.weather_single_icon_sunny_night,                     //1
            R.drawable.weather_single_icon_cloudy_night,                    //2
            R.drawable.weather_single_icon_dusky,                   //3
            R.drawable.weather_single_icon_thundershower,                //4
            R.drawable.weather_single_icon_thundershowerwithhail,        //5
            R.drawable.weather_single_icon_lightrain,                  //6
            R.drawable.weather_single_icon_heavyrain,                   //7
            R.drawable.weather_single_icon_lightsnowfall,               //8
            R.drawable.weather_single_icon_heavysnowfall,              //9
            R.drawable.weather_single_icon_rainwithsnow,               //10
            R.drawable.weather_single_icon_freezingrain,               //11
            R.drawable.weather_single_icon_freezingsnowfall,        //12
            R.drawable.weather_single_icon_fog,                     //13
            R.drawable.weather_single_icon_sandstorm,               //14
            R.drawable.weather_single_icon_dust,                         //15
            R.drawable.weather_single_icon_cold,                    //16
            R.drawable.weather_single_icon_hot,                         //17
            R.drawable.weather_single_icon_wind                          //18
    };

    /**
     * Black variant of SINGLE_DAY_SIMPLE_ICONS: same nine slots in the same order, each pointing
     * to the black-named drawable.
     */
    private static final int[] SINGLE_BLACK_DAY_SIMPLE_ICONS = {
            R.drawable.weather_single_icon_black_none,                   //0
            R.drawable.weather_single_icon_black_sunny,                  //1
            R.drawable.weather_single_icon_black_cloudy,                 //2
            R.drawable.weather_single_icon_black_dusky,                  //3
            R.drawable.weather_single_icon_black_fog,                   //4
            R.drawable.weather_single_icon_black_sandstorm,              //5
            R.drawable.weather_single_icon_black_moderaterain,           //6
            R.drawable.weather_single_icon_black_thundershower,          //7
            R.drawable.weather_single_icon_black_snowfall              //8
    };

    /**
     * Black variant of SINGLE_DAY_ICONS: 19 slots in the full-code order, so a code such as 11
     * selects black freezing rain here and ordinary freezing rain in the non-black table.
     */
    private static final int[] SINGLE_BLACK_DAY_ICONS = {
            R.drawable.weather_single_icon_black_none,                         //0
            R.drawable.weather_single_icon_black_sunny,                        //1
            R.drawable.weather_single_icon_black_cloudy,                       //2
            R.drawable.weather_single_icon_black_dusky,                        //3
            R.drawable.weather_single_icon_black_thundershower,                //4
            R.drawable.weather_single_icon_black_thundershowerwithhail,        //5
            R.drawable.weather_single_icon_black_lightrain,                    //6
            R.drawable.weather_single_icon_black_heavyrain,                    //7
            R.drawable.weather_single_icon_black_lightsnowfall,                //8
            R.drawable.weather_single_icon_black_heavysnowfall,                //9
            R.drawable.weather_single_icon_black_rainwithsnow,                 //10
            R.drawable.weather_single_icon_black_freezingrain,                 //11
            R.drawable.weather_single_icon_black_freezingsnowfall,             //12
            R.drawable.weather_single_icon_black_fog,                          //13
            R.drawable.weather_single_icon_black_sandstorm,                    //14
            R.drawable.weather_single_icon_black_dust,                         //15
            R.drawable.weather_single_icon_black_cold,                         //16
            R.drawable.weather_single_icon_black_hot,                          //17
            R.drawable.weather_single_icon_black_wind                          //18
    };

    /**
     * Black night simple table. Indexes 1 and 2 are the black night drawables, and the other seven
     * match SINGLE_BLACK_DAY_SIMPLE_ICONS.
     */
    private static final int[] SINGLE_BLACK_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_single_icon_black_none,                   //0
            R.drawable.weather_single_icon_black_sunny_night,            //1
            R.drawable.weather_single_icon_black_cloudy_night,           //2
            R.drawable.weather_single_icon_black_dusky,                  //3
            R.drawable.weather_single_icon_black_fog,                   //4
            R.drawable.weather_single_icon_black_sandstorm,              //5
            R.drawable.weather_single_icon_black_moderaterain,           //6
            R.drawable.weather_single_icon_black_thundershower,          //7
            R.drawable.weather_single_icon_black_snowfall              //8
    };

    /**
     * Black night full table. It differs from SINGLE_BLACK_DAY_ICONS only at indexes 1 and 2.
     */
    private static final int[] SINGLE_BLACK_NIGHT_ICONS = {
            R.drawable.weather_single_icon_black_none,                         //0
            R.drawable.weather_single_icon_black_sunny_night,                  //1
            R.drawable.weather_single_icon_black_cloudy_night,                 //2
            R.drawable.weather_single_icon_black_dusky,                        //3
            R.drawable.weather_single_icon_black_thundershower,                //4
            R.drawable.weather_single_icon_black_thundershowerwithhail,        //5
            R.drawable.weather_single_icon_black_lightrain,                    //6
            R.drawable.weather_single_icon_black_heavyrain,                    //7
            R.drawable.weather_single_icon_black_lightsnowfall,                //8
            R.drawable.weather_single_icon_black_heavysnowfall,                //9
            R.drawable.weather_single_icon_black_rainwithsnow,                 //10
            R.drawable.weather_single_icon_black_freezingrain,                 //11
            R.drawable.weather_single_icon_black_freezingsnowfall,             //12
            R.drawable.weather_single_icon_black_fog,                          //13
            R.drawable.weather_single_icon_black_sandstorm,                    //14
            R.drawable.weather_single_icon_black_dust,                         //15
            R.drawable.weather_single_icon_black_cold,                         //16
            R.drawable.weather_single_icon_black_hot,                          //17
            R.drawable.weather_single_icon_black_wind                          //18
    };

    /**
     * Simple-code table for double icons, in the same nine-slot order as SINGLE_DAY_SIMPLE_ICONS
     * but with the double-named drawables.
     */
    private static final int[] DOUBLE_DAY_SIMPLE_ICONS = {
            R.drawable.weather_double_icon_none,                   //0
            R.drawable.weather_double_icon_sunny,                  //1
            R.drawable.weather_double_icon_cloudy,                 //2
            R.drawable.weather_double_icon_dusky,                  //3
            R.drawable.weather_double_icon_fog,                   //4
            R.drawable.weather_double_icon_sandstorm,              //5
            R.drawable.weather_double_icon_moderaterain,           //6
            R.drawable.weather_double_icon_thundershower,          //7
            R.drawable.weather_double_icon_snowfall                //8
    };

    /**
     * Full-code table for double icons, 19 slots, aligned index for index with SINGLE_DAY_ICONS.
     */
    private static final int[] DOUBLE_DAY_ICONS = {
            R.drawable.weather_double_icon_none,                   //0
            R.drawable.weather_double_icon_sunny,                  //1
            R.drawable.weather_double_icon_cloudy,                 //2
            R.drawable.weather_double_icon_dusky,                  //3
            R.drawable.weather_double_icon_thundershower,          //4
            R.drawable.weather_double_icon_thundershowerwithhail,  //5
            R.drawable.weather_double_icon_lightrain,              //6
            R.drawable.weather_double_icon_heavyrain,              //7
            R.drawable.weather_double_icon_lightsnowfall,           //8
            R.drawable.weather_double_icon_heavysnowfall,           //9
            R.drawable.weather_double_icon_rainwithsnow,            //10
            R.drawable.weather_double_icon_freezingrain,            //11
            R.drawable.weather_double_icon_freezingsnowfall ,        //12
            R.drawable.weather_double_icon_fog,                    //13
            R.drawable.weather_double_icon_sandstorm,              //14
            R.drawable.weather_double_icon_dust,                    //15
            R.drawable.weather_double_icon_cold,                   //16
            R.drawable.weather_double_icon_hot,                    //17
            R.drawable.weather_double_icon_wind                     //18
    };

    /**
     * Night simple table for double icons. Only indexes 1 and 2 use night drawables.
     */
    private static final int[] DOUBLE_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_double_icon_none,                 //0
            R.drawable.weather_double_icon_sunny_night,            //1
            R.drawable.weather_double_icon_cloudy_night,           //2
            R.drawable.weather_double_icon_dusky,                    //3
            R.drawable.weather_double_icon_fog,                   //4
            R.drawable.weather_double_icon_sandstorm,              //5
            R.drawable.weather_double_icon_moderaterain,           //6
            R.drawable.weather_double_icon_thundershower,          //7
            R.drawable.weather_double_icon_snowfall              //8
    };

    /**
     * Night full table for double icons. Indexes 1 and 2 are night drawables, and the rest match
     * DOUBLE_DAY_ICONS.
     */
    private static final int[] DOUBLE_NIGHT_ICONS = {
            R.drawable.weather_double_icon_none,                         //0
            R.drawable.weather_double_icon_sunny_night,                     //1
            R.drawable.weather_double_icon_cloudy_night,                    //2
            R.drawable.weather_double_icon_dusky,                   //3
            R.drawable.weather_double_icon_thundershower,                //4
            R.drawable.weather_double_icon_thundershowerwithhail,        //5
            R.drawable.weather_double_icon_lightrain,                  //6
            R.drawable.weather_double_icon_heavyrain,                   //7
            R.drawable.weather_double_icon_lightsnowfall,               //8
            R.drawable.weather_double_icon_heavysnowfall,              //9
            R.drawable.weather_double_icon_rainwithsnow,               //10
            R.drawable.weather_double_icon_freezingrain,               //11
            R.drawable.weather_double_icon_freezingsnowfall,        //12
            R.drawable.weather_double_icon_fog,                     //13
            R.drawable.weather_double_icon_sandstorm,               //14
            R.drawable.weather_double_icon_dust,                         //15
            R.drawable.weather_double_icon_cold,                    //16
            R.drawable.weather_double_icon_hot,                         //17
            R.drawable.weather_double_icon_wind                          //18
    };

    /**
     * Black simple table for double icons, same order as DOUBLE_DAY_SIMPLE_ICONS.
     */
    private static final int[] DOUBLE_BLACK_DAY_SIMPLE_ICONS = {
            R.drawable.weather_double_icon_black_none,                   //0
            R.drawable.weather_double_icon_black_sunny,                  //1
            R.drawable.weather_double_icon_black_cloudy,                 //2
            R.drawable.weather_double_icon_black_dusky,                  //3
            R.drawable.weather_double_icon_black_fog,                   //4
            R.drawable.weather_double_icon_black_sandstorm,              //5
            R.drawable.weather_double_icon_black_moderaterain,           //6
            R.drawable.weather_double_icon_black_thundershower,          //7
            R.drawable.weather_double_icon_black_snowfall              //8
    };

    /**
     * Black full table for double icons, 19 slots in the full-code order.
     */
    private static final int[] DOUBLE_BLACK_DAY_ICONS = {
            R.drawable.weather_double_icon_black_none,                         //0
            R.drawable.weather_double_icon_black_sunny,                        //1
            R.drawable.weather_double_icon_black_cloudy,                       //2
            R.drawable.weather_double_icon_black_dusky,                         //3
            R.drawable.weather_double_icon_black_thundershower,                //4
            R.drawable.weather_double_icon_black_thundershowerwithhail,        //5
            R.drawable.weather_double_icon_black_lightrain,                    //6
            R.drawable.weather_double_icon_black_heavyrain,                    //7
            R.drawable.weather_double_icon_black_lightsnowfall,                //8
            R.drawable.weather_double_icon_black_heavysnowfall,                //9
            R.drawable.weather_double_icon_black_rainwithsnow,                 //10
            R.drawable.weather_double_icon_black_freezingrain,                 //11
            R.drawable.weather_double_icon_black_freezingsnowfall,             //12
            R.drawable.weather_double_icon_black_fog,                          //13
            R.drawable.weather_double_icon_black_sandstorm,                    //14
            R.drawable.weather_double_icon_black_dust,                         //15
            R.drawable.weather_double_icon_black_cold,                         //16
            R.drawable.weather_double_icon_black_hot,                          //17
            R.drawable.weather_double_icon_black_wind                          //18
    };

    /**
     * Black night simple table for double icons. It differs from DOUBLE_BLACK_DAY_SIMPLE_ICONS at
     * indexes 1 and 2.
     */
    private static final int[] DOUBLE_BLACK_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_double_icon_black_none,                   //0
            R.drawable.weather_double_icon_black_sunny_night,            //1
            R.drawable.weather_double_icon_black_cloudy_night,           //2
            R.drawable.weather_double_icon_black_dusky,                  //3
            R.drawable.weather_double_icon_black_fog,                   //4
            R.drawable.weather_double_icon_black_sandstorm,              //5
            R.drawable.weather_double_icon_black_moderaterain,           //6
            R.drawable.weather_double_icon_black_thundershower,          //7
            R.drawable.weather_double_icon_black_snowfall              //8
    };

    /**
     * Black night full table for double icons. It differs from DOUBLE_BLACK_DAY_ICONS only at
     * indexes 1 and 2.
     */
    private static final int[] DOUBLE_BLACK_NIGHT_ICONS = {
            R.drawable.weather_double_icon_black_none,                         //0
            R.drawable.weather_double_icon_black_sunny_night,                  //1
            R.drawable.weather_double_icon_black_cloudy_night,                 //2
            R.drawable.weather_double_icon_black_dusky,                        //3
            R.drawable.weather_double_icon_black_thundershower,                //4
            R.drawable.weather_double_icon_black_thundershowerwithhail,        //5
            R.drawable.weather_double_icon_black_lightrain,                    //6
            R.drawable.weather_double_icon_black_heavyrain,                    //7
            R.drawable.weather_double_icon_black_lightsnowfall,                //8
            R.drawable.weather_double_icon_black_heavysnowfall,                //9
            R.drawable.weather_double_icon_black_rainwithsnow,                 //10
            R.drawable.weather_double_icon_black_freezingrain,                 //11
            R.drawable.weather_double_icon_black_freezingsnowfall,             //12
            R.drawable.weather_double_icon_black_fog,                          //13
            R.drawable.weather_double_icon_black_sandstorm,                    //14
            R.drawable.weather_double_icon_black_dust,                         //15
            R.drawable.weather_double_icon_black_cold,                         //16
            R.drawable.weather_double_icon_black_hot,                          //17
            R.drawable.weather_double_icon_black_wind                          //18
    };

    /**
     * Black light_ying full table. Unlike the single and double tables, index 0 maps to the cloudy
     * drawable instead of a none drawable, so code 0 and code 2 show the same icon in this table.
     */
    private static final int[] LIGHT_YING_BLACK_DAY_ICONS = {
            R.drawable.weather_light_ying_icon_black_cloudy,                   //0
            R.drawable.weather_light_ying_icon_black_sunny,                  //1
            R.drawable.weather_light_ying_icon_black_cloudy,                 //2
            R.drawable.weather_light_ying_icon_black_dusky,                  //3
            R.drawable.weather_light_ying_icon_black_thundershower,          //4
            R.drawable.weather_light_ying_icon_black_thundershowerwithhail,  //5
            R.drawable.weather_light_ying_icon_black_lightrain,              //6
            R.drawable.weather_light_ying_icon_black_heavyrain,              //7
            R.drawable.weather_light_ying_icon_black_lightsnowfall,           //8
            R.drawable.weather_light_ying_icon_black_heavysnowfall,           //9
            R.drawable.weather_light_ying_icon_black_rainwithsnow,            //10
            R.drawable.weather_light_ying_icon_black_freezingrain,            //11
            R.drawable.weather_light_ying_icon_black_freezingsnowfall,         //12
            R.drawable.weather_light_ying_icon_black_fog,                    //13
            R.drawable.weather_light_ying_icon_black_sandstorm,              //14
            R.drawable.weather_light_ying_icon_black_dust,                    //15
            R.drawable.weather_light_ying_icon_black_cold,                   //16
            R.drawable.weather_light_ying_icon_black_hot,                    //17
            R.drawable.weather_light_ying_icon_black_wind                     //18
    };

    /**
     * Black light_ying night full table. Index 0 uses the day cloudy drawable while index 2 uses
     * cloudy_night, so codes 0 and 2 differ here at night.
     */
    private static final int[] LIGHT_YING_BLACK_NIGHT_ICONS = {
            R.drawable.weather_light_ying_icon_black_cloudy,                       //0
            R.drawable.weather_light_ying_icon_black_sunny_night,                     //1
            R.drawable.weather_light_ying_icon_black_cloudy_night,                    //2
            R.drawable.weather_light_ying_icon_black_dusky,                   //3
            R.drawable.weather_light_ying_icon_black_thundershower,                //4
            R.drawable.weather_light_ying_icon_black_thundershowerwithhail,        //5
            R.drawable.weather_light_ying_icon_black_lightrain,                  //6
            R.drawable.weather_light_ying_icon_black_heavyrain,                   //7
            R.drawable.weather_light_ying_icon_black_lightsnowfall,               //8
            R.drawable.weather_light_ying_icon_black_heavysnowfall,              //9
            R.drawable.weather_light_ying_icon_black_rainwithsnow,               //10
            R.drawable.weather_light_ying_icon_black_freezingrain,               //11
            R.drawable.weather_light_ying_icon_black_freezingsnowfall,        //12
            R.drawable.weather_light_ying_icon_black_fog,                     //13
            R.drawable.weather_light_ying_icon_black_sandstorm,               //14
            R.drawable.weather_light_ying_icon_black_dust,                         //15
            R.drawable.weather_light_ying_icon_black_cold,                    //16
            R.drawable.weather_light_ying_icon_black_hot,                         //17
            R.drawable.weather_light_ying_icon_black_wind                          //18
    };

    /**
     * Light_ying full table. Index 0 repeats the cloudy drawable of index 2, as in the black
     * light_ying tables.
     */
    private static final int[] LIGHT_YING_DAY_ICONS = {
            R.drawable.weather_light_ying_icon_cloudy,                   //0
            R.drawable.weather_light_ying_icon_sunny,                  //1
            R.drawable.weather_light_ying_icon_cloudy,                 //2
            R.drawable.weather_light_ying_icon_dusky,                  //3
            R.drawable.weather_light_ying_icon_thundershower,          //4
            R.drawable.weather_light_ying_icon_thundershowerwithhail,  //5
            R.drawable.weather_light_ying_icon_lightrain,              //6
            R.drawable.weather_light_ying_icon_heavyrain,              //7
            R.drawable.weather_light_ying_icon_lightsnowfall,           //8
            R.drawable.weather_light_ying_icon_heavysnowfall,           //9
            R.drawable.weather_light_ying_icon_rainwithsnow,            //10
            R.drawable.weather_light_ying_icon_freezingrain,            //11
            R.drawable.weather_light_ying_icon_freezingsnowfall,         //12
            R.drawable.weather_light_ying_icon_fog,                    //13
            R.drawable.weather_light_ying_icon_sandstorm,              //14
            R.drawable.weather_light_ying_icon_dust,                    //15
            R.drawable.weather_light_ying_icon_cold,                   //16
            R.drawable.weather_light_ying_icon_hot,                    //17
            R.drawable.weather_light_ying_icon_wind                     //18
    };

    /**
     * Light_ying night full table. Index 0 is the day cloudy drawable, while indexes 1 and 2 are
     * the night drawables.
     */
    private static final int[] LIGHT_YING_NIGHT_ICONS = {
            R.drawable.weather_light_ying_icon_cloudy,                       //0
            R.drawable.weather_light_ying_icon_sunny_night,                     //1
            R.drawable.weather_light_ying_icon_cloudy_night,                    //2
            R.drawable.weather_light_ying_icon_dusky,                   //3
            R.drawable.weather_light_ying_icon_thundershower,                //4
            R.drawable.weather_light_ying_icon_thundershowerwithhail,        //5
            R.drawable.weather_light_ying_icon_lightrain,                  //6
            R.drawable.weather_light_ying_icon_heavyrain,                   //7
            R.drawable.weather_light_ying_icon_lightsnowfall,               //8
            R.drawable.weather_light_ying_icon_heavysnowfall,              //9
            R.drawable.weather_light_ying_icon_rainwithsnow,               //10
            R.drawable.weather_light_ying_icon_freezingrain,               //11
            R.drawable.weather_light_ying_icon_freezingsnowfall,        //12
            R.drawable.weather_light_ying_icon_fog,                     //13
            R.drawable.weather_light_ying_icon_sandstorm,               //14
            R.drawable.weather_light_ying_icon_dust,                         //15
            R.drawable.weather_light_ying_icon_cold,                    //16
            R.drawable.weather_light_ying_icon_hot,                         //17
            R.drawable.weather_light_ying_icon_wind                          //18
    };

    /**
     * Black light_ying simple table. Indexes 0 and 2 both map to the day cloudy drawable, and
     * slots 4–8 follow the simple-code order.
     */
    private static final int[] LIGHT_YING_BLACK_DAY_SIMPLE_ICONS = {
            R.drawable.weather_light_ying_icon_black_cloudy,                   //0
            R.drawable.weather_light_ying_icon_black_sunny,                  //1
            R.drawable.weather_light_ying_icon_black_cloudy,          //2
            R.drawable.weather_light_ying_icon_black_dusky,                  //3
            R.drawable.weather_light_ying_icon_black_fog,                   //4
            R.drawable.weather_light_ying_icon_black_sandstorm,              //5
            R.drawable.weather_light_ying_icon_black_moderaterain,           //6
            R.drawable.weather_light_ying_icon_black_thundershower,          //7
            R.drawable.weather_light_ying_icon_black_snowfall              //8
    };

    /**
     * Black light_ying night simple table. Index 0 stays on day cloudy while index 2 is
     * cloudy_night.
     */
    private static final int[] LIGHT_YING_BLACK_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_light_ying_icon_black_cloudy,                   //0
            R.drawable.weather_light_ying_icon_black_sunny_night,            //1
            R.drawable.weather_light_ying_icon_black_cloudy_night,           //2
            R.drawable.weather_light_ying_icon_black_dusky,                  //3
            R.drawable.weather_light_ying_icon_black_fog,                   //4
            R.drawable.weather_light_ying_icon_black_sandstorm,              //5
            R.drawable.weather_light_ying_icon_black_moderaterain,           //6
            R.drawable.weather_light_ying_icon_black_thundershower,          //7
            R.drawable.weather_light_ying_icon_black_snowfall              //8
    };

    /**
     * Light_ying simple table. Indexes 0 and 2 are both the cloudy drawable.
     */
    private static final int[] LIGHT_YING_DAY_SIMPLE_ICONS = {
            R.drawable.weather_light_ying_icon_cloudy,                   //0
            R.drawable.weather_light_ying_icon_sunny,                  //1
            R.drawable.weather_light_ying_icon_cloudy,          //2
            R.drawable.weather_light_ying_icon_dusky,                  //3
            R.drawable.weather_light_ying_icon_fog,                   //4
            R.drawable.weather_light_ying_icon_sandstorm,              //5
            R.drawable.weather_light_ying_icon_moderaterain,           //6
            R.drawable.weather_light_ying_icon_thundershower,          //7
            R.drawable.weather_light_ying_icon_snowfall              //8
    };

    /**
     * Light_ying night simple table. Index 0 is day cloudy, and indexes 1 and 2 are the night
     * drawables.
     */
    private static final int[] LIGHT_YING_NIGHT_SIMPLE_ICONS = {
            R.drawable.weather_light_ying_icon_cloudy,                   //0
            R.drawable.weather_light_ying_icon_sunny_night,            //1
            R.drawable.weather_light_ying_icon_cloudy_night,           //2
            R.drawable.weather_light_ying_icon_dusky,                  //3
            R.drawable.weather_light_ying_icon_fog,                   //4
            R.drawable.weather_light_ying_icon_sandstorm,              //5
            R.drawable.weather_light_ying_icon_moderaterain,           //6
            R.drawable.weather_light_ying_icon_thundershower,          //7
            R.drawable.weather_light_ying_icon_snowfall              //8
    };


    /**
     * Reports whether the package exists and its ApplicationInfo.enabled flag is set. A null
     * context, an empty name or an unknown package all yield false.
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        boolean enable = false;
        try {
            // Flags 0 asks only for the basic ApplicationInfo, which is enough to read the enabled
            // field.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);
            enable = applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDevDebug(TAG, "check app:" + packageName + ",excepiton :" + e.getMessage());
            return false;
        }
        Logger.logDevDebug(TAG, "checkAppEnable:" + enable);
        return enable;
    }

    /**
     * Reports only whether the package manager can resolve the name, regardless of its enabled
     * state; isAppEnabled covers that.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES widens the lookup to packages the platform still lists with
            // retained data. The returned info is discarded, because reaching the next line is the
            // answer.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDevDebug(TAG, "check app:" + packageName + ",excepiton :" + e.getMessage());
            return false;
        }
    }

    /**
     * Thin alias that returns formatTemperature's String as a CharSequence, so both give identical
     * text.
     */
    public static CharSequence getTemperatureText(WeatherInfo weatherInfo, Resources resources) {

        return formatTemperature(weatherInfo, resources);

    }

    /**
     * Builds the display text for a temperature. The stored value is read as Celsius integer text
     * and converted only when weatherInfo reports a Fahrenheit unit. The result is "--" or a
     * number joined with a unit symbol, and it is never null.
     */
    public static String formatTemperature(WeatherInfo weatherInfo, Resources resources) {

        // Missing input gives the same "--" placeholder as unparsable input, so callers see a
        // single string for every unavailable value.
        if (weatherInfo == null || resources == null) {
            return "--";
        }
        String centigrade = resources.getString(R.string.centigrade_symbol);
        String fahrenheit = resources.getString(R.string.fahrenheit_symbol);
        // Raw text from WeatherInfo. Only a plain integer such as "21" survives parsing below.
        String temterature = weatherInfo.getTemperature();
        String result = null;
        // The unit comes from weatherInfo, not from the locale. isFahrenheitEnabled inside each
        // branch only decides how the digits are rendered.
        if (weatherInfo.isFahrenheitUnit()) {
            int temperatrueInt = 0;
            try {
                // Integer.parseInt throws NumberFormatException for null, empty, decimal ("21.5")
                // or out-of-range text, and the catch turns every such case into "--".
                temperatrueInt = Integer.parseInt(temterature);
            } catch (NumberFormatException e) {
                result = "--";
            }
            // Formatting runs only while result is still null, so a parse failure skips it and
            // leaves "--".
            if (result == null) {
                // When enabled, String.format with the default locale lets the locale supply the
                // digit characters. The else branch concatenates the int, which gives ASCII
                // digits.
                if (isFahrenheitEnabled()) {
                    // In an RTL locale the symbol's characters are reversed and placed before the
                    // number. With a symbol "AB" and a stored 21, the Fahrenheit result is "BA70"
                    // instead of "70AB".
                    if (CommonUtils.isRtlLocale()) {
                        StringBuffer centigradeSb = new StringBuffer(fahrenheit);
                        centigradeSb.reverse();
                        result = centigradeSb.toString() + String.format(Locale.getDefault(), "%d", celsiusToFahrenheit(temperatrueInt));
                    } else {
                        result = String.format(Locale.getDefault(), "%d", celsiusToFahrenheit(temperatrueInt)) + fahrenheit;
                    }
                } else {
                    if (CommonUtils.isRtlLocale()) {
                        StringBuffer fahrenheitSb = new StringBuffer(fahrenheit);
                        fahrenheitSb.reverse();
                        // String concatenation here yields ASCII digits whatever the locale; for
                        // example, 21 becomes "70" after conversion.
                        result = fahrenheitSb.toString() + celsiusToFahrenheit(temperatrueInt);
                    } else {
                        result = celsiusToFahrenheit(temperatrueInt) + fahrenheit;
                    }
                }
            }
        } else {
            // The Celsius branch mirrors the Fahrenheit one without conversion: "21" with symbol
            // "AB" becomes "21AB", or "BA21" in an RTL locale.
            int temperatrueInt = 0;
            try {
                temperatrueInt = Integer.parseInt(temterature);
            } catch (NumberFormatException e) {
                result = "--";
            }
            if (result == null) {
                // Same digit rule as the Fahrenheit branch: locale-formatted digits when enabled,
                // plain concatenation otherwise.
                if (isFahrenheitEnabled()) {
                    if (CommonUtils.isRtlLocale()) {
                        StringBuffer fahrenheitSb = new StringBuffer(centigrade);
                        fahrenheitSb.reverse();
                        result = fahrenheitSb.toString() + String.format(Locale.getDefault(), "%d", temperatrueInt);
                    } else {
                        result = String.format(Locale.getDefault(), "%d", temperatrueInt) + centigrade;
                    }
                } else {
                    // Non-localised RTL case: reversed Celsius symbol first, then the int appended
                    // by concatenation.
                    if (CommonUtils.isRtlLocale()) {
                        StringBuffer centigradeSb = new StringBuffer(centigrade);
                        centigradeSb.reverse();
                        result = centigradeSb.toString() + temperatrueInt;
                    } else {
                        result = temperatrueInt + centigrade;
                    }
                }
            }
        }

        // Every path sets result, either to "--" or to a formatted string, before this return.
        return result;
    }

    /**
     * Canvas shared by all getTemperatureBitmap calls. Each call retargets it with setBitmap, so
     * after a call it still targets the last bitmap returned.
     */
    public static Canvas TEMP_CANVAS = new Canvas();

    /**
     * Paint for the unit symbol, shared across calls. It is configured only when a unit is drawn
     * and is reset at the end of each getTemperatureBitmap call.
     */
    public static Paint UNIT_PAINT = new Paint();

    /**
     * Paint for the number, shared across calls. It is fully reconfigured and then reset on each
     * getTemperatureBitmap call.
     */
    public static Paint TEMPERATURE_PAINT = new Paint();

    /**
     * Renders the temperature and its unit symbol into a new ARGB bitmap sized to the text. It
     * returns null for a null style or context.
     */
    public static Bitmap getTemperatureBitmap(TemperatureStyle style, Context context) {
        // unit is assigned only after a successful parse, so on failure it stays empty and no
        // symbol is drawn.
        String unit = "";
        if (style == null || context == null) {
            Logger.logDevTrace(TAG, "getTemperatureBitmap failed,temperatureStyle==null||context == null,return null!");
            return null;
        }
        Resources resources = context.getResources();
        boolean isBlack = style.isBlackFont();
        String temperature = style.getTemperature();
        boolean isFahrenheit = style.isFahrenheit();
        // Number and symbol take their size from the same getTextSize call, so the symbol is drawn
        // at the number's size.
        float temperatureSize = style.getTextSize(context, true);
        float unitSize = style.getTextSize(context, true);
        int temperatureColor = 0;
        // Font colour follows the style's black flag, using one of the two colour resources.
        if (isBlack) {
            temperatureColor = resources.getColor(R.color.temperature_font_black_color, null);
        } else {
            temperatureColor = resources.getColor(R.color.temperature_font_white_color, null);
        }
        int temperatrueInt = 0;
        // Gap between number and symbol. The catch below zeroes it, so a "--" bitmap carries no
        // trailing space.
        float leftmargin = context.getResources().getDimension(R.dimen.temperature_and_symbol_gap);
        try {
            // Same conversion as formatTemperature: with the Fahrenheit style, text "21" becomes
            // 70 via celsiusToFahrenheit; with the Celsius style it stays 21.
            temperatrueInt = Integer.parseInt(temperature);
            if (isFahrenheit) {
                unit = resources.getString(R.string.fahrenheit_symbol);
                // isFahrenheitEnabled picks locale-formatted digits (String.format) or ASCII
                // digits (concatenation); it does not change the unit.
                if (isFahrenheitEnabled()) {
                    temperature = String.format(Locale.getDefault(), "%d", celsiusToFahrenheit(temperatrueInt));
                } else {
                    temperature = celsiusToFahrenheit(temperatrueInt) + "";
                }
            } else {
                unit = resources.getString(R.string.centigrade_symbol);
                if (isFahrenheitEnabled()) {
                    temperature = String.format(Locale.getDefault(), "%d", temperatrueInt);
                } else {
                    temperature = temperatrueInt + "";
                }
            }
        } catch (NumberFormatException e) {
            // Any unparsable text, including null, is drawn as "--" with no symbol and no gap.
            temperature = "--";
            leftmargin = 0;
        }
        Locale locale = Locale.getDefault();
        // RTL here is taken from the default locale's layout direction, with the languages coded
        // "ug" and "ur" excluded, so those two are laid out number-first like LTR locales.
        boolean isRTL = locale != null &&
                TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL &&
                (!TextUtils.equals("ug", locale.getLanguage())) &&
                (!TextUtils.equals("ur", locale.getLanguage()));
        Logger.logDevDebug(TAG, "isRTL = " + isRTL);
        // Colour and size must be set before the bounds and metrics calls below, because those
        // measurements depend on them.
        TEMPERATURE_PAINT.setColor(temperatureColor);
        TEMPERATURE_PAINT.setAntiAlias(true);
        TEMPERATURE_PAINT.setTextSize(temperatureSize);
        // The shadow colour contrasts with the font: a black font gets the white shadow colour,
        // and other fonts get the black one.
        int shadowcolor = resources.getColor(style.isBlackFont() ? R.color.shadow_color_white : R.color.shadow_color_black, null);
        // Only the two shadow font types add a shadow layer (radius 2, offset 0,1), applied to
        // both paints. Because reset() at the end clears it, the shadow cannot leak into a later
        // call for a style without shadow.
        if (TextUtils.equals(style.getFontColorType(), "black_have_shadow")) {
            TEMPERATURE_PAINT.setShadowLayer(2.0f, 0, 1, shadowcolor);
            UNIT_PAINT.setShadowLayer(2.0f, 0, 1, shadowcolor);
        }
        if (TextUtils.equals(style.getFontColorType(), "white_have_shadow")) {
            TEMPERATURE_PAINT.setShadowLayer(2.0f, 0, 1, shadowcolor);
            UNIT_PAINT.setShadowLayer(2.0f, 0, 1, shadowcolor);
        }
        final Rect tempBound = new Rect();
        TEMPERATURE_PAINT.getTextBounds(temperature, 0, temperature.length(), tempBound);
        float tempDescent = 0;
        float tempHeight = 0;
        Paint.FontMetrics fontMetrics = TEMPERATURE_PAINT.getFontMetrics();
        tempDescent = fontMetrics.descent;
        // Height spans font top to bottom, so it depends on text size and font, not on the digits
        // drawn. For example, top −30 and bottom 8 give 38.
        tempHeight = fontMetrics.bottom - fontMetrics.top;
        // measureText gives the advance width that positions the symbol below, so the gap is
        // measured from the number's advance, not its ink bounds.
        float tempWidth = TEMPERATURE_PAINT.measureText(temperature);
        float unitWidth = 0;
        Rect unitBound = new Rect();
        // With an empty unit, UNIT_PAINT is left unconfigured and unitWidth stays 0, so the bitmap
        // is only as wide as the number.
        if (!TextUtils.isEmpty(unit)) {
            UNIT_PAINT.setColor(temperatureColor);
            UNIT_PAINT.setAntiAlias(true);
            UNIT_PAINT.setTextSize(unitSize);
            UNIT_PAINT.getTextBounds(unit, 0, unit.length(), unitBound);
            unitWidth = UNIT_PAINT.measureText(unit);
        }
        // Invokes the canvas's setNightMode with 0 through ReflectUtils before drawing, on each
        // call, on the shared canvas.
        ReflectUtils.invokeVoidMethod(
                TEMP_CANVAS,
                "setNightMode",
                new Object[]{0},
                int.class);
        int mHeight = (int) tempHeight;
        // The sum is truncated by the int cast. For example, widths 40.6 and 15.3 with a gap of 4
        // give 59.9, which becomes 59.
        int mWidth = (int) (tempWidth + unitWidth + leftmargin);
        // The baseline sits descent above the bottom edge. With height 38 and descent 7 it is 31,
        // leaving room for descenders down to the bottom.
        float paintbaseLine = tempHeight - tempDescent;
        // ARGB_8888 starts fully transparent, so only the glyphs are visible when the bitmap is
        // placed on the widget.
        Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        // Points the shared canvas at the new bitmap; the draw calls below write into it.
        TEMP_CANVAS.setBitmap(bitmap);
        // In RTL the symbol is drawn first at x 0, and the number starts after the symbol's
        // measured width plus the gap.
        if (isRTL) {
            TEMP_CANVAS.drawText(unit, 0, paintbaseLine, UNIT_PAINT);
            TEMP_CANVAS.drawText(temperature, 0 + UNIT_PAINT.measureText(unit) + leftmargin, paintbaseLine, TEMPERATURE_PAINT);
        } else {
            // In LTR the number is drawn at x 0, and the symbol starts after the number's measured
            // width plus the gap.
            TEMP_CANVAS.drawText(temperature, 0, paintbaseLine, TEMPERATURE_PAINT);
            TEMP_CANVAS.drawText(unit, 0 + TEMPERATURE_PAINT.measureText(temperature) + leftmargin, paintbaseLine, UNIT_PAINT);
        }
        // Resetting both paints discards colour, size, anti-aliasing and any shadow layer, so the
        // conditional setup above always starts from defaults on the next call.
        TEMPERATURE_PAINT.reset();
        UNIT_PAINT.reset();
        TEMP_CANVAS.save();
        TEMP_CANVAS.restore();
        // The caller receives the bitmap; TEMP_CANVAS keeps targeting it until the next call
        // retargets the canvas.
        return bitmap;
    }


    /**
     * Returns CommonUtils.isDegreeLocalised(). In both formatters the result only selects
     * locale-formatted digits over plain concatenation; it never selects the unit.
     */
    private static boolean isFahrenheitEnabled() {
        return CommonUtils.isDegreeLocalised();
    }

    /**
     * True only when the hard-coded weather package is installed with a versionCode of at least
     * 3300. A null context or a missing package gives false.
     */
    public static boolean isWeatherAppAvailable(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        int weatherversionCode = 0;
        try {
            // Reads the int versionCode from PackageInfo; flags 0 are enough for that field.
            weatherversionCode = pm.getPackageInfo("com.vivo.weather", 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logDevDebug(TAG, "isWeatherIconAvailable:exception:" + e.getMessage());
            return false;
        }
        // Boundary example: 3299 gives false and 3300 gives true.
        return (weatherversionCode >= 3300);
    }
    /**
     * Converts an int Celsius value to the nearest int Fahrenheit value, rounding halves away from
     * zero. It is used by both formatters whenever the unit is Fahrenheit.
     */
    public static int celsiusToFahrenheit(int degree) {
        // Worked values: 21 gives 69.8, −29 gives −20.2, and −18 gives −0.4.
        double degreeDoubleValue = degree * 1.8 + 32;
        // 四舍五入
        if (degreeDoubleValue < 0) {//小于0时四舍五入
            degreeDoubleValue -= 0.5;
        } else {//大于等于0时四舍五入
            degreeDoubleValue += 0.5;
        }
        // The cast truncates toward zero, so adding or subtracting 0.5 first rounds to nearest.
        // For example, 69.8 + 0.5 = 70.3 gives 70, −20.2 − 0.5 = −20.7 gives −20, and −0.4 − 0.5 =
        // −0.9 gives 0. Values beyond the int range saturate at Integer.MIN_VALUE or MAX_VALUE.
        int degreeIntValue = (int) degreeDoubleValue;
        return degreeIntValue;
    }

    /**
     * True when the weather app's hour and day tables have the "prob" column (newer weather apps).
     */
    public static boolean isExtendedMode(Context context) {
        // && short-circuits, so the day table is queried only when the hour table already has the
        // column. Each probe is its own provider query.
        return hasColumns(context, WeatherContract.HOUR_URI, "prob") && hasColumns(context, WeatherContract.DAY_URI, "prob");
    }

    /**
     * True when the weather app's city table has the columns noticemark to parent_city.
     */
    public static boolean isCompactMode(Context context) {
        // All five names go into one projection, so a single missing column makes the whole check
        // false.
        return hasColumns(context, WeatherContract.CITY_URI, "noticemark", "widgt_selected", "countrycode", "parent_id", "parent_city");
    }

    /**
     * Asks the provider for no rows with these columns; an unknown column makes the query fail.
     */
    private static boolean hasColumns(Context context, Uri uri, String... columns) {
        // Try-with-resources closes the cursor. An exception while the resource is created,
        // including a NullPointerException from a null context, is caught below.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, "0", null, null)) {
            // A non-null cursor means the provider accepted the projection; a null cursor is
            // treated the same as missing columns.
            return cursor != null;
        } catch (Exception e) {
            // Any exception, such as an unknown column or an unreachable provider, is logged and
            // reported as false instead of propagating.
            Logger.logDevDebug(TAG, "hasColumns " + uri + " exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * Tells the weather app and this app's model that the location setting changed.
     */
    public static void notifyLbStateChanged(Context context) {
        // Sends an implicit broadcast with this action; what happens next depends on whichever
        // receivers register for it. The context must be non-null, because this method has no null
        // check.
        context.sendBroadcast(new Intent("com.vivo.weather.ACTION_LBSCHANGE"));
    }

    /**
     * Tells the widgets that the weather app's data changed, so they reload it.
     */
    public static void refreshWidget(Context context) {
        // Implicit broadcast with the data-change action; the receivers decide what to reload. As
        // with notifyLbStateChanged, a null context throws.
        context.sendBroadcast(new Intent("com.vivo.weather.data.change"));
    }
}
