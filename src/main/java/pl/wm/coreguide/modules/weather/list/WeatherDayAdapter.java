/*
 * Renders each WeatherDay as a card whose layout holds a grid of slots arranged in rows. getView
 * inflates a card only when no recycled view is supplied and caches every slot in a
 * WeatherDayViewHolder. setupViews then writes one weather_day per slot in order, colours it by
 * day or night, and hides the leftover slots. The list passed to the constructor is kept and
 * edited in place by setWeatherDays.
 */
package pl.wm.coreguide.modules.weather.list;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collection;
import java.util.List;

import pl.wm.coreguide.R;
import pl.wm.coreguide.modules.weather.WeatherIconMap;
import pl.wm.coreguide.modules.weather.WeatherUtils;
import pl.wm.localdatabase.weather_day;

public class WeatherDayAdapter extends ArrayAdapter<WeatherDay> {

    /**
     * The same list object handed to the ArrayAdapter constructor. getCount reads it directly.
     */
    private List<WeatherDay> mWeatherList;
    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * Resolved once in the constructor and reused for every slot.
     */
    private final int mDayColor;
    private final int mNightColor;
    private Resources mResources;


    /*******************************************************************************************************************
     * VIEW HOLDER
     *******************************************************************************************************************/

    public static class WeatherDayViewHolder {
        /**
         * The slot arrays are flat and filled row after row, in child order within each row, so
         * one index addresses the same slot in all four arrays.
         */
        public TextView dateTextView;
        public LinearLayout parentLayout;
        public LinearLayout[] rowParentLayout;

        public View[] itemParentLayout;
        public TextView[] hourTextView;
        public ImageView[] iconImageView;
        public TextView[] tempTextView;
    }


    /*******************************************************************************************************************
     * CONSTRUCTOR
     *******************************************************************************************************************/

    public WeatherDayAdapter(Context context, @NonNull List<WeatherDay> weatherList) {
        super(context, 0, weatherList);
        mContext = context;
        mWeatherList = weatherList;

        mDayColor = ContextCompat.getColor(context, R.color.weather_card_day);
        mNightColor = ContextCompat.getColor(context, R.color.weather_card_night);
        mResources = context.getResources();

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Clears and refills the existing list instead of replacing it, so the list given at
     * construction changes too. notifyDataSetChanged then makes the list view redraw.
     */
    public void setWeatherDays(Collection<WeatherDay> weatherDays) {
        mWeatherList.clear();
        mWeatherList.addAll(weatherDays);
        notifyDataSetChanged();
    }


    /*******************************************************************************************************************
     * ADAPTER
     *******************************************************************************************************************/

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherDayViewHolder holder;
        // New views are inflated and scanned once. Recycled views bring their holder through the
        // tag, so the slot lookups are skipped.
        if (convertView == null) {
            holder = new WeatherDayViewHolder();
            convertView = mInflater.inflate(R.layout.row_weather_day_card, null);

            bindViews(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (WeatherDayViewHolder) convertView.getTag();
        }

        WeatherDay day = getItem(position);
        setupViews(day, holder);

        return convertView;
    }

    /**
     * Binds views
     */
    private void bindViews(View convertView, @NonNull WeatherDayViewHolder holder) {
        holder.dateTextView = (TextView) convertView.findViewById(R.id.day);
        holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.layout_rows);

        // The slot count is read from the inflated layout, not fixed in code, so changing the
        // layout's rows changes how many entries a card can show.
        int rowsCount = holder.parentLayout.getChildCount();
        holder.rowParentLayout = new LinearLayout[rowsCount];

        // The first pass only counts slots so the arrays can be sized. The second pass fills them.
        int itemsCount = 0;
        for (int i = 0; i < rowsCount; i++) {
            holder.rowParentLayout[i] = (LinearLayout) holder.parentLayout.getChildAt(i);
            itemsCount += holder.rowParentLayout[i].getChildCount();
        }

        holder.itemParentLayout = new View[itemsCount];
        holder.hourTextView = new TextView[itemsCount];
        holder.iconImageView = new ImageView[itemsCount];
        holder.tempTextView = new TextView[itemsCount];

        int index = 0;
        for (int i = 0; i < rowsCount; i++) {
            for (int j = 0; j < holder.rowParentLayout[i].getChildCount(); j++) {
                holder.itemParentLayout[index] = holder.rowParentLayout[i].getChildAt(j);
                // Each slot must contain views with the ids date, icon and temp.
                holder.hourTextView[index] = (TextView) holder.itemParentLayout[index].findViewById(R.id.date);
                holder.iconImageView[index] = (ImageView) holder.itemParentLayout[index].findViewById(R.id.icon);
                holder.tempTextView[index] = (TextView) holder.itemParentLayout[index].findViewById(R.id.temp);
                index++;
            }
        }
    }

    /**
     * Fills the day card with weather items; unused items are hidden.
     */
    private void setupViews(@NonNull WeatherDay day, @NonNull WeatherDayViewHolder holder) {
        holder.dateTextView.setText(day.getDate());

        // Loops over slots, not entries, so entries past the last slot are not shown.
        for (int i = 0; i < holder.itemParentLayout.length; i++) {
            if (i >= day.getWeatherList().size()) {
                int allItems = day.getWeatherList().size();
                // itemsPerRow is total slots divided by rows, which assumes equal rows. Example
                // with 2 rows of 4 and 3 entries: filledRows is 1, slot 3 becomes INVISIBLE so row
                // 1 keeps its width, and slots 4 to 7 become GONE so row 2 takes no space. With 5
                // entries, filledRows is 2 and slots 5 to 7 are only INVISIBLE.
                int itemsPerRow = holder.itemParentLayout.length / holder.rowParentLayout.length;
                int filledRows = allItems % itemsPerRow == 0 ? allItems / itemsPerRow : allItems / itemsPerRow + 1;
                int currentRow = i / itemsPerRow + 1;

                boolean hideLowerView = currentRow > filledRows;

                holder.itemParentLayout[i].setVisibility(hideLowerView ? View.GONE : View.INVISIBLE);
            } else {
                // Visibility is reset explicitly because a recycled view may have hidden this slot
                // for a shorter day.
                holder.itemParentLayout[i].setVisibility(View.VISIBLE);

                weather_day weather = day.getWeatherList().get(i);
                // One day-or-night flag colours both the hour background and the temperature text.
                boolean isDaylightHour = WeatherUtils.isDaylightHour(weather.getWeatherDate());

                holder.hourTextView[i].setText(WeatherUtils.getHour(weather.getWeatherDate()));
                holder.hourTextView[i].setBackgroundColor(isDaylightHour ? mDayColor : mNightColor);

                // The icon code goes through WeatherIconMap to a drawable name, and getIconRes
                // then looks it up by name.
                holder.iconImageView[i].setImageResource(getIconRes(WeatherIconMap.getInstance().getSymbol(weather.getIcon())));

                // The temperature is inserted into the pattern_temperature string resource.
                holder.tempTextView[i].setText(String.format(mContext.getString(R.string.pattern_temperature), weather.getTemp()));
                holder.tempTextView[i].setTextColor(isDaylightHour ? mDayColor : mNightColor);
            }
        }
    }

    private int getIconRes(String symbol) {
        // Resolved by name at run time. Resources.getIdentifier returns 0 when no drawable has
        // that name.
        return mResources.getIdentifier(symbol, "drawable", mContext.getPackageName());
    }

    @Override
    public int getCount() {
        return mWeatherList.size();
    }
}
