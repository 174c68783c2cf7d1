/*
 * Holds one city's weather as the manager reads it from WeatherStore, plus the widget flags for
 * selection, location and display. Most fields default to empty strings or -1, and these defaults
 * are what isDataMissing and isCityEmpty test. The name helpers choose a resource prompt when the
 * city is empty. clone gives the independent snapshots the manager hands to its listeners.
 */
package app.weather;

import android.content.Context;
import android.text.TextUtils;

import app.clock.widget.Logger;

import com.vivo.doubletimezoneclock.R;

public class WeatherInfo implements Cloneable {

    private String areaId = "";
    private boolean displayable = true;
    private String temperature = "";
    private String city = "";
    private int background = -1;
    /**
     * Public and written directly elsewhere; the name helpers and the manager's location checks
     * read it to tell located records from added ones.
     */
    public boolean isLbs;
    private boolean localCity;
    private String sunrise = "";
    private String sunset = "";
    private boolean night = false;
    /**
     * realTime and timezoneId default to null rather than "", so callers test them with
     * TextUtils.isEmpty before comparing.
     */
    private String realTime;
    private int icon = -1;
    private boolean iconAvailable = false;
    private String countryCode = "N";
    private String recommendType = "";
    /**
     * Only the value 1 is treated as Fahrenheit; any other value is not.
     */
    private int temperatureUnit = 0;
    private String cityId = "";
    private String timezoneId;
    private String cityType = "";
    private boolean selection;
    private String currentCondition;

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public void setRealTime(String realTime) {
        this.realTime = realTime;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getCity() {
        return city;
    }

    /**
     * With an empty city, a located record shows the no-data prompt and any other record shows the
     * no-city prompt.
     */
    public String getCityName(Context context) {
        if (TextUtils.isEmpty(city)) {
            if (isLbs) {
                return context.getString(R.string.no_data);
            } else {
                return context.getString(R.string.no_city);
            }
        } else {
            return city;
        }
    }

    /**
     * Same choice as getCityName, except a non-located empty record shows the no-locate-city
     * prompt.
     */
    public String getLocateCityName(Context context) {
        if (TextUtils.isEmpty(city)) {
            if (isLbs) {
                return context.getString(R.string.no_data);
            } else {
                return context.getString(R.string.no_locate_city);
            }
        } else {
            return city;
        }
    }

    @Override
    public Object clone() {
        WeatherInfo o = null;
        try {
            o = (WeatherInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            Logger.logDevDebug("WeatherInfo", "clone failed e " + e.getMessage());
        }
        return o;
    }

    /**
     * 城市为空时，flag 为 0 返回 nothing 提示，为 1 返回 other_city 提示，其余返回空串
     */
    public String getCityFallback(Context context, int flag) {
        // A non-empty city returns "" rather than the city name, and so does an empty city with
        // any flag other than 0 or 1.
        if (TextUtils.isEmpty(city)) {
            if (flag == 0) {
                return context.getString(R.string.nothing);
            }else if(flag == 1) {
                return context.getString(R.string.other_city);
            }
        }
        return "";
    }

    /**
     * 返回城市不为空，返回城市名称，为空时返回提示内容
     */
    public String getCityOrPrompt(Context context, boolean isLOCATING) {
        if (TextUtils.isEmpty(city)) {
            // isLOCATING picks the no-city prompt; otherwise the user is prompted to add a city.
            if (isLOCATING) {
                return context.getString(R.string.no_city);
            } else {
                return context.getString(R.string.please_add_city);
            }
        } else {
            return city;
        }
    }


    public String getTemperature() {
        return temperature;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityType() {
        return cityType;
    }

    public String getRealTime() {
        return realTime;
    }

    public String getSunrise() {
        return sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public boolean isFahrenheitUnit() {
        return temperatureUnit == 1;
    }

    public boolean isDataMissing() {
        // True while the temperature is null or empty or the background is still the default -1;
        // netChangeRunnable uses it to decide whether to request an update.
        return temperature == null || "".equals(temperature) || background == -1;
    }

    public boolean isCityEmpty() {
        return TextUtils.isEmpty(city);
    }

    public boolean isSelection() {
        return selection;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCurrentCondition(String currentCondition) {
        this.currentCondition = currentCondition;
    }

    public void setIconAvailable(boolean iconAvailable) {
        this.iconAvailable = iconAvailable;
    }

    public void setLocalCity(boolean localCity) {
        this.localCity = localCity;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    public void setTemperatureUnit(int temperatureUnit) {
        this.temperatureUnit = temperatureUnit;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    @Override
    public String toString() {
        return "WeatherInfo{" +
                "mTemprature='" + temperature + '\'' +
                ", mCity='" + city + '\'' +
                ", mBackground=" + background +
                ", isLBS=" + isLbs +
                ",isLocalCity=" + localCity +
                ", mAreaId='" + areaId + '\'' +
                ", mSunrise='" + sunrise + '\'' +
                ", mSunset='" + sunset + '\'' +
                ", mIsNight=" + night +
                ", mRealTime='" + realTime + '\'' +
                ", mIcon=" + icon +
                ", isIconAvailable=" + iconAvailable +
                ", mCountryCode='" + countryCode + '\'' +
                ", mRecommendType='" + recommendType + '\'' +
                ", temperatureUnit=" + temperatureUnit +
                ", mCityId='" + cityId + '\'' +
                ", mCityType='" + cityType + '\'' +
                ", isSelection=" + selection +
                ", mCurrentCondition='" + currentCondition + '\'' +
                ", mTimezoneId='" + timezoneId + '\'' +
                '}';
    }
}
