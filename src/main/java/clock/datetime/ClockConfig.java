/*
 * Holds device-wide clock settings in a process-wide singleton, reading system properties once in
 * the constructor, and decides which time zones the clock widgets treat as default. The
 * constructor reads the properties, marks the build as overseas when the overseas property is
 * "yes" and the region code is not China-wide, then fills the default zone list. Domestic builds
 * get four fixed Greater China zones. Overseas builds get one zone, taken from the stored zone,
 * the radio zone or the region's default. Once the list is filled it is sent out through
 * TimezoneStorage.notifyDefaultTimezoneChanged, and getDefaultTimezone reads its first entry.
 */
package clock.datetime;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import app.clock.widget.DefaultCountryTimezone;
import app.clock.widget.Logger;
import app.clock.widget.ReflectUtils;
import app.clock.widget.TimezoneStorage;

import java.util.ArrayList;

public final class ClockConfig {
    /**
     * Created lazily by getInstance from the application context, so one instance serves the whole
     * process.
     */
    public static ClockConfig instance;
    public static final int transparentColor = Color.parseColor("#00000000");
    public static final int markerColor = Color.parseColor("#00000004");
    public String osName;
    public String osVersion;
    public String romVersion;
    private static final String[] kathmanduZones = new String[]{"Asia/Kathmandu", "Asia/Katmandu"};
    private static final String[] yangonZones = new String[]{"Asia/Rangoon", "Asia/Yangon"};
    private static final String[] kolkataZones = new String[]{"Asia/Calcutta", "Asia/Kolkata"};
    private static final String[] istanbulZones = new String[]{"Asia/Istanbul", "Europe/Istanbul"};
    private Context context;
    private boolean enabled;
    private boolean overseasVersion;
    private boolean overseasProperty;
    private boolean forceOverseas;
    private boolean forceDomestic;
    private boolean isUninstall;
    /**
     * Region code from the customize property; "N" is the fallback when the property is absent,
     * and isChinaWidely counts it as domestic.
     */
    private String regionCode;
    private String sysTheme;
    /**
     * Zone reported by the radio, or an empty string when the property is absent;
     * initDefaultTimezone falls back to it when no zone is stored.
     */
    private String systemRadioTimezone;
    /**
     * Default zone ids, with index 0 as the primary zone returned by getDefaultTimezone. Stays
     * null until initDefaultTimezone or resetDefaultTimezones creates it.
     */
    private ArrayList<String> timezoneIds;

    private ClockConfig(Context context) {
        this.systemRadioTimezone = "";
        this.isUninstall = false;
        this.enabled = true;
        this.overseasVersion = false;
        this.overseasProperty = false;
        this.forceOverseas = false;
        this.forceDomestic = false;
        this.regionCode = "N";
        this.sysTheme = "";
        // Only the application context is kept, so the singleton does not hold on to a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.romVersion = ReflectUtils.getSystemPropertyOrDefault("ro.vivo.rom.version", "unknown");
        this.osVersion = ReflectUtils.getSystemPropertyOrDefault("ro.vivo.os.version", "unknown");
        this.osName = ReflectUtils.getSystemPropertyOrDefault("ro.vivo.os.name", "unknown");
        this.sysTheme = ReflectUtils.getSystemPropertyOrDefault("persist.sys.theme", "unknown");
        this.systemRadioTimezone = getRadioTimezone();
        this.isUninstall = "yes".equals(ReflectUtils.getSystemPropertyOrDefault("ro.vivo.uninstall", "unknown"));
        this.overseasProperty = "yes".equals(ReflectUtils.getSystemPropertyOrDefault("ro.vivo.product.overseas", "no"));
        // regionCode must be set before isOverseasVersion runs, because that method checks it
        // through isChinaWidely.
        this.regionCode = ReflectUtils.getSystemPropertyOrDefault("ro.product.customize.bbk", "N");
        // Example: overseas property "yes" with region "HK" gives false, because HK is China-wide.
        // initDefaultTimezone needs this flag, the radio zone and the region code, so it has to
        // run after all three are set.
        this.overseasVersion = isOverseasVersion();
        initDefaultTimezone();
        Logger.logDebug("ClockConfig", "mRomVsersion = " + this.romVersion + ";mOsVersion = " + this.osVersion + ";mOsName = " + this.osName + ";isOverseasInSystemProperties = " + this.overseasProperty);
    }

    /**
     * The context argument only matters on the first call; later calls return the existing
     * instance whatever context they pass.
     */
    public static ClockConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (ClockConfig.class) {
                instance = new ClockConfig(context.getApplicationContext());
            }
        }
        return instance;
    }

    /**
     * On the overseas path a stored zone wins if it belongs to the region, then the radio zone if
     * it belongs to the region, and otherwise the region's default; whichever is chosen is also
     * stored as the current zone.
     */
    private void initDefaultTimezone() {
        if (this.timezoneIds == null) {
            this.timezoneIds = new ArrayList<>();
        }

        Logger.logDevDebug("ClockConfig", "initDefaultTimezone...mSysRaidoTimezone=" + this.systemRadioTimezone);
        // Clearing before refilling keeps repeated calls from piling up entries.
        this.timezoneIds.clear();
        String timeZone;
        if (this.overseasVersion) {
            timeZone = TimezoneStorage.getNowTimeZone(this.context);
            if (TextUtils.isEmpty(timeZone)) {
                if (TextUtils.isEmpty(this.systemRadioTimezone))
                    return;
                if (DefaultCountryTimezone.isZoneInCountry(this.systemRadioTimezone, this.regionCode)) {
                    TimezoneStorage.setNowTimeZone(this.context, this.systemRadioTimezone);
                    this.timezoneIds.add(this.systemRadioTimezone);
                } else {
                    timeZone = DefaultCountryTimezone.getDefaultTimezone(this.regionCode);
                    TimezoneStorage.setNowTimeZone(this.context, timeZone);
                    this.timezoneIds.add(timeZone);
                }
            } else {
                // A stored zone that does not belong to the current region is replaced by the
                // region default and the replacement is persisted, so the stored zone follows the
                // region.
                if (!DefaultCountryTimezone.isZoneInCountry(timeZone, this.regionCode)) {
                    timeZone = DefaultCountryTimezone.getDefaultTimezone(this.regionCode);
                    TimezoneStorage.setNowTimeZone(this.context, timeZone);
                }
                this.timezoneIds.add(timeZone);
            }
        } else {
            // Asia/Shanghai goes first, so getDefaultTimezone returns it on domestic builds.
            this.timezoneIds.add("Asia/Shanghai");
            this.timezoneIds.add("Asia/Taipei");
            this.timezoneIds.add("Asia/Hong_Kong");
            this.timezoneIds.add("Asia/Macau");
        }
        TimezoneStorage.notifyDefaultTimezoneChanged(this.context, this.timezoneIds);
    }

    public String getDefaultTimezone() {
        // Covers the early return in initDefaultTimezone, where the list is left empty.
        if (this.timezoneIds == null || this.timezoneIds.size() == 0)
            return DefaultCountryTimezone.getDefaultTimezone(this.regionCode);
        return this.timezoneIds.get(0);
    }

    /*
     * 方法描述：返回无线基带里的时区
     * */
    public String getRadioTimezone() {
        return ReflectUtils.getSystemPropertyOrDefault("persist.radio.vivo.zone", "");
    }

    /**
     * Example: osVersion "unknown" fails to parse, the error is logged and -1.0 is returned; "3.0"
     * gives 3.0. An empty string skips parsing and also gives -1.0.
     */
    public double getOsVersionNumber() {
        if (!TextUtils.isEmpty(this.osVersion))
            try {
                return Double.parseDouble(this.osVersion);
            } catch (Exception exception) {
                Logger.logSevere("ClockConfig", exception.getMessage());
            }
        return -1.0D;
    }

    public String getRegionCode() {
        return this.regionCode;
    }

    public boolean isEnabled() {
        // The constructor sets enabled to true, so isUninstall only decides the result if enabled
        // is later made false.
        if (this.enabled)
            return true;
        return this.isUninstall;
    }

    public boolean isChinaWidely() {
        Logger.logDevDebug("ClockConfig", "isChinaWidely......mVersionEntry = " + this.regionCode);
        // The comparison is case-sensitive, so "cn" is not treated as China-wide.
        return ("N".equals(this.regionCode) || "CN".equals(this.regionCode) || "HK".equals(this.regionCode)
                || "MO".equals(this.regionCode) || "TW".equals(this.regionCode));
    }

    public boolean isOverseas() {
        // The forced flags take priority over the property, and forceOverseas wins when both are
        // set.
        if (this.forceOverseas)
            return true;
        if (this.forceDomestic)
            return false;
        return this.overseasProperty;
    }

    public boolean isOverseasVersion() {
        boolean bool;
        // Reads the property again instead of using overseasProperty, then excludes China-wide
        // region codes.
        if ("yes".equals(ReflectUtils.getSystemPropertyOrDefault("ro.vivo.product.overseas", "no")) && !isChinaWidely()) {
            bool = true;
        } else {
            bool = false;
        }
        Logger.logDevDebug("ClockConfig", "isOverseasVersion = " + bool);
        return bool;
    }

    /**
     * Only the first id is checked for emptiness; later entries are copied as given. The first id
     * is saved as the current zone and the whole list is sent out. A null array, an empty array or
     * an empty first id changes nothing.
     */
    public void resetDefaultTimezones(String[] timezoneIds) {
        if (timezoneIds != null && timezoneIds.length > 0 && !TextUtils.isEmpty(timezoneIds[0])) {
            Logger.logDevDebug("ClockConfig", "reSetDefaultTimezone,timezoneIds[0] = " + timezoneIds[0]);
            if (this.timezoneIds == null) {
                this.timezoneIds = new ArrayList<>();
            } else {
                this.timezoneIds.clear();
            }

            for (String id : timezoneIds) {
                this.timezoneIds.add(id);
            }
            
            TimezoneStorage.setNowTimeZone(this.context, timezoneIds[0]);
            TimezoneStorage.notifyDefaultTimezoneChanged(this.context, this.timezoneIds);
        } else {
            Logger.logDevDebug("ClockConfig", "you input a illegal timezoneids,we do nothing but return!!!");
        }
    }
}
