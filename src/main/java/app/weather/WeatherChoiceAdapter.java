/*
 * Backs a list of weather cities in which the user marks one city as selected. The first and last
 * rows show fallback labels, and the last row opens an external weather activity instead of
 * selecting. The owner supplies rows through setWeatherInfos, which skips the reload when area ids
 * and selection flags match position by position. A click on any other row clears every selection
 * flag and marks that row. It then records the row's area id in CityListStatusStore, refreshes the
 * list, tells the listener, and queues a save of the new selection on WeatherWorkExecutor.
 */
package app.weather;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.CityListStatusStore;
import app.clock.widget.Logger;
import app.clock.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class WeatherChoiceAdapter extends BaseAdapter {
    /**
     * Rows in display order. This list object is kept and refilled in place by setWeatherInfos, so
     * getCount, getItem and getView always read the latest contents.
     */
    private List<WeatherInfo> weatherInfos = new ArrayList();
    private Context context;
    private WeatherChoiceChangeListener listener;
    /**
     * Area id of the most recently clicked row. saveSelectionTask reads it when it runs on the
     * executor, so it saves whatever id is current at that moment.
     */
    private String selectedAreaId;
    /**
     * Persists the selection off the click path. A return value of 0 from saveNewSelectionCity is
     * logged as success.
     */
    private Runnable saveSelectionTask=new Runnable() {
        @Override
        public void run() {
            boolean success = WeatherDataManager.getInstance(context)
                    .saveNewSelectionCity(selectedAreaId) == 0;
            Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "saveNewSelectionCity :"+success);

        }
    };

    public WeatherChoiceAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return this.weatherInfos.size();
    }

    public Object getItem(int position) {
        return this.weatherInfos.get(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id refers to a slot rather than to a particular city
        // across reloads.
        return (long) position;
    }

    /**
     * Two lists count as equal only if their sizes match and each pair has the same area id and
     * the same selection flag. TextUtils.equals treats two null ids as equal. A pair where either
     * entry is null is not compared. Example: old [A selected, B] and new [A, B selected] differ
     * because the flag moved.
     */
    private boolean isSameWeatherList(List<WeatherInfo> weatherInfoList) {
        if (weatherInfoList == null || weatherInfos == null) {
            Logger.logDevTrace("WeatherChoiceLvBaseAdapter", "weatherInfoList==null || mWeatherinfoList==null,return false");
            return false;
        }
        boolean isSame = true;
        if (weatherInfos.size() != weatherInfoList.size()) {
            isSame = false;
            Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "mWeatherinfoList.size()!=weatherInfoList.size(),return false");
        } else {
            for (int i = 0; i < weatherInfoList.size(); i++) {
                WeatherInfo oldAera = weatherInfos.get(i);
                WeatherInfo newArea = weatherInfoList.get(i);
                if (oldAera != null && newArea != null) {
                    String oldAreaId = oldAera.getAreaId();
                    String newAreaId = newArea.getAreaId();
                    Logger.logDebug("WeatherChoiceLvBaseAdapter", "oldAreaId :" + oldAreaId + "newAreaId :" + newAreaId);
                    if (!TextUtils.equals(oldAreaId, newAreaId) || oldAera.isSelection() != newArea.isSelection()) {
                        isSame = false;
                        break;
                    }
                }
            }
        }
        return isSame;
    }
    /**
     * Runs after selectPosition, so the listener and the saver see the updated flags and
     * selectedAreaId. Removing the pending task before posting means rapid clicks leave one queued
     * save, which uses the newest id.
     */
    private void commitSelection(){
        if (listener == null) {
            Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "iWeatherChoiceChangeLister is null !");

        } else {
            listener.onWeatherInfoChange(weatherInfos, selectedAreaId);
        }
        CityListStatusStore.setCurrentSelectionIsChange(true);
        WeatherWorkExecutor.getInstance().removeCallbacks(saveSelectionTask);
        WeatherWorkExecutor.getInstance().post(saveSelectionTask);
    }
    /**
     * Keeps at most one row selected: every flag is cleared, then the clicked row's flag is set.
     * The store is updated before notifyDataSetChanged, so rebinding rows reads the new state.
     */
    private void selectPosition(final int position, final ViewHolder clickedHolder) {
        for (int i = 0; i < weatherInfos.size(); i++) {
            WeatherInfo weatherInfo = weatherInfos.get(i);
            weatherInfo.setSelection(false);
        }
        WeatherInfo selectWeatherInfo = weatherInfos.get(position);
        selectWeatherInfo.setSelection(true);
        selectedAreaId = weatherInfos.get(position).getAreaId();
        CityListStatusStore.setSelectionCityId(selectedAreaId);
        WeatherChoiceAdapter.this.notifyDataSetChanged();

    }
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Holder pattern: the row is inflated and its child views are looked up once, then reused
        // through the view's tag on later binds.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.desktop_weather_choice_list_itme, null);
            holder.cityName = (TextView) convertView
                    .findViewById(R.id.city_name);
            holder.recommendView = (TextView) convertView.findViewById(
                    R.id.isRecommend);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.city_itme_layout);
            holder.radioButton = (RadioButton) convertView
                    .findViewById(R.id.city_select_radio_button);
            holder.cityName.setTextColor(holder.radioButton
                    .getCurrentTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final WeatherInfo weatherInfo = this.weatherInfos.get(position);
        Resources resources = this.context.getResources();
        // Row 0 and the last row show labels from getCityFallback with arguments 0 and 1, while
        // middle rows show the city name. In the first and middle branches the second setTextColor
        // wins, leaving the radio button's current text color.
        if (position == 0) {
            holder.cityName.setText(weatherInfo.getCityFallback(this.context, 0));
            holder.recommendView.setVisibility(View.GONE);
            holder.cityName.setTextColor(resources
                    .getColor(R.color.desktop_weather_null_city));
            holder.cityName.setTextColor(holder.radioButton.getCurrentTextColor());
        } else if (position == this.weatherInfos.size() - 1) {
            holder.cityName.setText(weatherInfo.getCityFallback(this.context, 1));
            holder.cityName.setTextColor(resources
                    .getColor(R.color.desktop_weather_else_city));
        } else {
            holder.cityName.setText(weatherInfo.getCity());
            holder.cityName.setTextColor(resources
                    .getColor(R.color.desktop_weather_ordinay_city));
            holder.cityName.setTextColor(holder.radioButton.getCurrentTextColor());
        }
        // The unselected radio is INVISIBLE rather than GONE, so it still takes up its space in
        // the row.
        if (weatherInfo.isSelection()) {
            holder.radioButton.setChecked(true);
            holder.radioButton.setVisibility(View.VISIBLE);
        }
        else {
            holder.radioButton.setVisibility(View.INVISIBLE);
            holder.radioButton.setChecked(false);
        }
        String selectedId = CityListStatusStore.getExcusureCityId();
        // Visibility is reset on every bind because a recycled view may carry the badge from
        // another row. The badge shows only for rows typed "recommend" that have a non-empty area
        // id different from the store's id.
        holder.recommendView.setVisibility(View.GONE);
        if ((!TextUtils.isEmpty(weatherInfo.getCityType()))
                && (!TextUtils.isEmpty(weatherInfo.getAreaId()))
                && (weatherInfo.getCityType().equals("recommend"))
                && (!weatherInfo.getAreaId().equals(selectedId))) {
            holder.recommendView.setVisibility(View.VISIBLE);
        }
        // When the city list is not filled, these colors replace the ones set above for the last
        // row and for row 0.
        if (!(WeatherDataManager.getInstance(this.context).getCityListFilled())) {
            if (this.weatherInfos.size() - 1 == position) {
                holder.cityName.setTextColor(resources
                        .getColor(R.color.desktop_weather_else_itme_not_click));
            }
            if (position == 0) {
                holder.cityName.setTextColor(resources
                        .getColor(R.color.desktop_weather_else_city));
            }
        }
        // A new listener is attached on each bind so that it captures this row's position. The
        // last row never selects; every other row selects and then commits.
        holder.layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                super.onSingleClick(v);
                // The last entry opens the weather app instead of selecting a city
                if (position == WeatherChoiceAdapter.this.weatherInfos.size() - 1) {
                    boolean citylistFilled = WeatherDataManager.getInstance(WeatherChoiceAdapter.this.context)
                            .getCityListFilled();
                    // The last row launches the weather activity only when the city list is
                    // filled; otherwise the click is ignored.
                    if (citylistFilled) {
                        if (WeatherChoiceAdapter.this.context != null) {
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setClassName(
                                    "com.vivo.weather",
                                    "com.vivo.weather.LauncherSkipActivity");
                            // NEW_TASK lets startActivity work when the context is not an
                            // activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                            intent.putExtra("launcher_from", 0);
                            intent.putExtra("intentArea", -1);
                            intent.putExtra("isBack", 1);
                            WeatherChoiceAdapter.this.context.startActivity(intent);
                            // Cleared only after a successful start call.
                            CityListStatusStore.setNullCityStart(false);
                        } else {
                            Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "context is null, so return!");
                            return;
                        }
                    } else {
                        Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "city is fill,not clcik!! ");
                        return;
                    }

                } else {
                    Logger.logDevDebug("WeatherChoiceLvBaseAdapter", "isSelection is click !" + position);
                    selectPosition(position, holder);
                    commitSelection();

                }
            }

        });

        return convertView;
    }

    /**
     * A null argument leaves the current rows untouched, and a list judged equal by
     * isSameWeatherList returns early without a redraw. Otherwise the elements are copied into the
     * existing list, so later changes to the caller's list do not show up here. The WeatherInfo
     * objects themselves are shared.
     */
    public void setWeatherInfos(List<WeatherInfo> weatherInfoList) {
        if(null!=weatherInfoList) {
            boolean isSameArea=isSameWeatherList(weatherInfoList);
            if(isSameArea){
                Logger.logDebug("WeatherChoiceLvBaseAdapter", "list is same so retrun! isSamenWeatherlist(weatherInfoList):"+isSameArea);
                return;
            }
            weatherInfos.clear();
            weatherInfos.addAll(weatherInfoList);
            notifyDataSetChanged();
        }
        else {
            Logger.logDevTrace("WeatherChoiceLvBaseAdapter", "notifyWeatherInfos,weatherInfoList==null,return!");
        }
    }

    /**
     * Only one listener is held, and a later call replaces it. With null, commitSelection logs
     * instead of calling back but still saves.
     */
    public void setChoiceChangeListener(WeatherChoiceChangeListener customerChoiceLister) {
        this.listener = customerChoiceLister;

    }
    /**
     * Cached child views for one row, stored as the row view's tag.
     */
    class ViewHolder {
        TextView cityName;
        TextView recommendView;
        RelativeLayout layout;
        RadioButton radioButton;

    }
}
