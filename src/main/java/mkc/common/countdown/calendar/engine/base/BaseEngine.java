/*
 * Shared base for the day and hours engines, holding the widget's context, id, name, layout and
 * view state. inflate does the first draw: it stores the layout chosen from the count and the
 * count itself under the preference names it is given. It then shortens the name for small or big
 * engines, records today's day number and saves the name before pushing the views. currentDay and
 * saveConfigMidnight supply the day numbering that BaseDayEngine.onUpdate compares against.
 */
package mkc.common.countdown.calendar.engine.base;

import static mkc.common.countdown.calendar.Utils.DAY_IN_MILLIS;
import static mkc.common.countdown.calendar.Utils.TAG;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.RemoteViews;

import java.util.Calendar;

import mkc.common.countdown.calendar.R;
import mkc.common.countdown.calendar.engine.BigDayEngine;
import mkc.common.countdown.calendar.engine.BigHoursEngine;
import mkc.common.countdown.calendar.engine.SmallDayEngine;
import mkc.common.countdown.calendar.engine.SmallHoursEngine;

public abstract class BaseEngine implements Engine {
    protected Context context;
    protected String eventName;
    protected int widgetId;
    /**
     * Written as a string under the widget id; it stays 1 unless a subclass changes it.
     */
    protected int layout = 1;
    protected int leftTextResource;
    protected int eventNameResource;
    /**
     * remoteViews and the two resource ids are read but not assigned in this class. In both
     * inflate and onUpdate, a subclass layout method runs before any of them is used.
     */
    protected RemoteViews remoteViews;
    protected String untilText;

    @Override
    public void inflate(long left, String config, String configLeft) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // This must run before the remoteViews calls, since saveConfigLayout calls
        // setLayoutByDataWidth(left) first.
        saveConfigLayout(left, config);
        SharedPreferences preferences = context.getSharedPreferences(configLeft, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(Integer.toString(widgetId), "" + left);
        editor.commit();

        Log.d(TAG, getClass().getName()+":\nwidgetId=" + widgetId + " untilText=" + untilText);
        remoteViews.setTextViewText(R.id.untilText, untilText);
        remoteViews.setTextViewText(leftTextResource, String.valueOf(left));

        // fit text to widget
        if(this instanceof SmallDayEngine || this instanceof SmallHoursEngine) {
            eventName = BaseDayEngine.fitTextToSmall(eventName);
            saveConfigMidnight(widgetId);
        }
        if(this instanceof BigDayEngine || this instanceof BigHoursEngine) {
            eventName = BaseDayEngine.fitTextToBig(eventName);
            saveConfigMidnight(widgetId);
        }

        // Saving after shortening means later onUpdate calls load the shortened name from
        // preferences.
        saveEventName(eventName);

        remoteViews.setTextViewText(eventNameResource, eventName);
        appWidgetManager.updateAppWidget(widgetId, remoteViews);
    }

    /**
     * The subclass sets layout from the count, and that value is then stored under the widget id
     * in the file named by config.
     */
    protected void saveConfigLayout(long left, String config) {
        setLayoutByDataWidth(left);

        SharedPreferences configSaved = context.getSharedPreferences(config, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = configSaved.edit();
        editor.putString(Integer.toString(widgetId), "" + layout);
        editor.commit();
    }

    /**
     * Stores today's day number (see currentDay) as a string; BaseDayEngine.onUpdate subtracts it
     * from the day number of its own day.
     */
    protected void saveConfigMidnight(int widgetId) {
        SharedPreferences midnight = context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_MIDNIGHT, Context.MODE_PRIVATE);
        SharedPreferences.Editor midnightEditor = midnight.edit();
        midnightEditor.putString(Integer.toString(widgetId), "" + currentDay());
        midnightEditor.commit();
    }

    /**
     * Days since 1 January 1970 by the local date, so two dates give the days between them.
     */
    protected static int currentDay() {
        Calendar today = Calendar.getInstance();
        // Adding the zone and daylight offsets shifts the time to local time, so the integer
        // division splits days at local midnight rather than UTC midnight.
        long localMillis = today.getTimeInMillis() + today.get(Calendar.ZONE_OFFSET) + today.get(Calendar.DST_OFFSET);
        return (int) (localMillis / DAY_IN_MILLIS);
    }

    protected abstract void setLayout(String layout);

    protected abstract void setLayoutByDataWidth(long dataWidth);
}
