/*
 * Aggregates the weather pieces for one city (city, live conditions, hourly and daily lists,
 * detail, air, alerts and indices), fills them through setters, and renders them as a multi-line
 * debug string.
 */
package app.weather.model;

import java.util.List;

public class WeatherInfo {
    /**
     * Fields are package-private and start null; only the city, detail and live fields have
     * getters.
     */
    AirInfo airBean;
    AlertInfo alertBean;
    CityInfo cityBean;
    DetailInfo detailBean;
    List<DayInfo> dayBeans;
    List<HourInfo> hourBeans;
    List<IndexInfo> indexBeans;
    LiveInfo liveBean;

    public CityInfo getCityBean() {
        return this.cityBean;
    }

    public DetailInfo getDetailBean() {
        return this.detailBean;
    }

    public LiveInfo getLiveBean() {
        return this.liveBean;
    }

    public void setAirBean(AirInfo airBean) {
        this.airBean = airBean;
    }

    public void setAlertBean(AlertInfo alertBean) {
        this.alertBean = alertBean;
    }

    public void setCityBean(CityInfo cityBean) {
        this.cityBean = cityBean;
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up here.
     */
    public void setDayBeans(List<DayInfo> dayBeans) {
        this.dayBeans = dayBeans;
    }

    public void setDetailBean(DetailInfo detailBean) {
        this.detailBean = detailBean;
    }

    public void setHourBeans(List<HourInfo> hourBeans) {
        this.hourBeans = hourBeans;
    }

    public void setIndexBeans(List<IndexInfo> indexBeans) {
        this.indexBeans = indexBeans;
    }

    public void setLiveBean(LiveInfo liveBean) {
        this.liveBean = liveBean;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder("[");
        str.append("cityBean:" + (this.cityBean == null ? "null" : this.cityBean.toString()));
        str.append(",\nliveBean:" + (this.liveBean == null ? "null" : this.liveBean.toString()));
        // A null list and an empty list both print as null, so the output cannot tell them apart.
        if (this.hourBeans == null || this.hourBeans.isEmpty()) {
            str.append(",\nhourBeans: null");
        } else {
            str.append(",\nhourBeans: [");
            for (HourInfo bean : this.hourBeans) {
                str.append(bean.toString() + ",\n");
            }
            int lastIndex = str.length();
            // Removes the comma before the trailing newline of the last entry. Example: entries a
            // and b give "a,\nb,\n", which becomes "a,\nb\n" before the closing bracket.
            str.delete(lastIndex - 2, lastIndex - 1);
            str.append("]");
        }
        if (this.dayBeans == null || this.dayBeans.isEmpty()) {
            str.append(",\ndayBeans: null");
        } else {
            str.append(",\ndayBeans: [");
            for (DayInfo dayInfo : this.dayBeans) {
                str.append(dayInfo.toString() + ",\n");
            }
            int lastIndex2 = str.length();
            str.delete(lastIndex2 - 2, lastIndex2 - 1);
            str.append("]");
        }
        str.append(",\ndetailBean:" + (this.detailBean == null ? "null" : this.detailBean.toString()));
        str.append(",\nairBean:" + (this.airBean == null ? "null" : this.airBean.toString()));
        str.append(",\nalertBean:" + (this.alertBean == null ? "null" : this.alertBean.toString()));
        // Indices use the list's own toString instead of the one-entry-per-line layout above.
        str.append(",\nindexBeans:" + (this.indexBeans == null ? "null" : this.indexBeans.toString()));
        str.append("]");
        return str.toString();
    }
}
