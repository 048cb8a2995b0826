/*
 * Each onUpdate reads this widget's stored layout and hours count and takes one hour off a
 * positive count. It then saves the new count and its layout, and redraws the name, count and
 * caption. The count does not consult the clock: it drops by one per onUpdate call, however much
 * time has passed.
 */
package mkc.common.countdown.calendar.engine.base;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import mkc.common.countdown.calendar.R;

/**
 * Base engine class implementing widget's hours left functionality.
 */
public abstract class BaseHoursEngine extends BaseEngine {
	/**
	 * Name of widget configuration identifying number of hours left
	 */
	public static final String WIDGET_CONFIG_HOURS_LEFT = "hoursLeft";
	
	/**
	 * Name of widget configuration identifying activated hours layout
	 */
	public static final String WIDGET_CONFIG_LAYOUT = "hoursLayout";

	/**
	 * Name of widget configuration identifying event name associated with that widget
	 */
	public static final String WIDGET_CONFIG_EVENT_NAME = "hoursEventName";

	/**
	 * Same set-up as the day engine, but with the hours-left caption.
	 */
	public BaseHoursEngine(Context context, int widgetId, String eventName) {
		this.context = context;
		this.widgetId = widgetId;
		this.eventName = eventName;
		untilText = context.getResources().getString(R.string.hours_left);
	}

	@Override
	public void saveEventName(String eventName) {
		// The providers pick an hours engine from a non-empty entry in this file, but only when
		// the id has no day name.
		SharedPreferences preferences = context.getSharedPreferences(WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Integer.toString(widgetId), eventName);
		editor.commit();
		this.eventName = eventName;
	}

	@Override
	public void onUpdate(AppWidgetManager appWidgetManager) {
		SharedPreferences hoursLayout = context.getSharedPreferences(WIDGET_CONFIG_LAYOUT, Context.MODE_PRIVATE);
		String layoutString = hoursLayout.getString(Integer.toString(widgetId), "1");
		// setLayout runs before remoteViews is touched; "1" is the layout used when none has been
		// saved.
		setLayout(layoutString);
		SharedPreferences hoursLeft = context.getSharedPreferences(WIDGET_CONFIG_HOURS_LEFT, Context.MODE_PRIVATE);
		String hoursLeftString = hoursLeft.getString(Integer.toString(widgetId), "");
		int hours = 0;
		if (!hoursLeftString.equals("")) {
			hours = Integer.parseInt(hoursLeftString);
			// Example: a stored 5 shows 4 and saves 4. A stored 0 stays 0 and nothing is written.
			// A missing entry shows 0.
			if (hours > 0) {
				hours--;
				saveConfigLayout(hours, WIDGET_CONFIG_LAYOUT);
				saveConfigLeft(hours);
			}
		}
		remoteViews.setTextViewText(R.id.untilText, untilText);
		remoteViews.setTextViewText(eventNameResource, eventName);
		remoteViews.setTextViewText(leftTextResource, "" + hours);
		// Counts from 0 to 3 turn all three texts red.
		if (hours < 4) {
			remoteViews.setInt(eventNameResource, "setTextColor", Color.RED);
			remoteViews.setInt(leftTextResource, "setTextColor", Color.RED);
			remoteViews.setInt(R.id.untilText, "setTextColor", Color.RED);
		}
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	}

	/**
	 * The same string form that onUpdate parses back.
	 */
	protected void saveConfigLeft(int hours) {
		SharedPreferences hoursLeft = context.getSharedPreferences(WIDGET_CONFIG_HOURS_LEFT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = hoursLeft.edit();
		editor.putString(Integer.toString(widgetId), "" + hours);
		editor.commit();
	}

}
