/*
 * Keeps a day countdown widget current. onUpdate reads this widget's stored count, layout and
 * last-update day number, and subtracts the days that have passed since that day. It then saves
 * the lower count and redraws the widget. Each setting lives in its own SharedPreferences file,
 * keyed by the widget id as a string. These are the same files that BaseWidgetProvider clears when
 * a widget is deleted.
 */
package mkc.common.countdown.calendar.engine.base;

import static mkc.common.countdown.calendar.Utils.TAG;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import mkc.common.countdown.calendar.R;

public abstract class BaseDayEngine extends BaseEngine {
	/**
	 * Name of widget configuration identifying number of days left
	 */
	public static final String WIDGET_CONFIG_DAYS_LEFT = "daysLeft";

	/**
	 * Name of widget configuration identifying event name associated with given widget
	 */
	public static final String WIDGET_CONFIG_EVENT_NAME = "daysEventName";

	/**
	 * Name of widget configuration identifying active days layout
	 */
	public static final String WIDGET_CONFIG_LAYOUT = "daysLayout";

	/**
	 * Name of widget configuration holding the day number of the last update
	 */
	public static String WIDGET_CONFIG_MIDNIGHT = "daysMidnight";
	
	/**
	 * true, if midnight has been passed.
	 */
	static boolean nextDay;

	public BaseDayEngine(Context context, int widgetId, String eventName) {
		this.context = context;
		this.widgetId = widgetId;
		this.eventName = eventName;
		untilText = context.getResources().getString(R.string.days_left);
	}
	
	@Override
	public void saveEventName(String eventName) {
		// The providers pick a day engine when this file holds a non-empty entry for the id. The
		// field is updated too, so a later draw from this instance shows the new name.
		SharedPreferences preferences = context.getSharedPreferences(WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(Integer.toString(widgetId), eventName);
		editor.commit();
		this.eventName = eventName;
	}
	
	@Override
	public void onUpdate(AppWidgetManager appWidgetManager) {
		Log.d(TAG, "onUpdate");
		
		// With no stored day number, daysPassed stays 0 and nextDay keeps whatever value it
		// already had, since it is static and shared by every instance.
		SharedPreferences daysMidnight = context.getSharedPreferences(WIDGET_CONFIG_MIDNIGHT, Context.MODE_PRIVATE);
		String lastUpdateString = daysMidnight.getString(Integer.toString(widgetId), "");
		int daysPassed = 0;
		if (!lastUpdateString.equals("")) {
			int lastUpdate = Integer.parseInt(lastUpdateString);
			// The days that passed since the last update's date come off the count together.
			daysPassed = currentDay() - lastUpdate;
			// Example: a stored day of 19000 and a current day of 19003 give daysPassed 3 and
			// nextDay true.
			nextDay = daysPassed != 0;
		}
			
		SharedPreferences daysLayout = context.getSharedPreferences(WIDGET_CONFIG_LAYOUT, Context.MODE_PRIVATE);
		String layoutString = daysLayout.getString(Integer.toString(widgetId), "1");
		setLayout(layoutString);
		SharedPreferences daysLeft = context.getSharedPreferences(WIDGET_CONFIG_DAYS_LEFT, Context.MODE_PRIVATE);
		String daysLeftString = daysLeft.getString(Integer.toString(widgetId), "");

		int days = 0;

		if (!daysLeftString.equals("")) {
			days = Integer.parseInt(daysLeftString);
			// The count changes only when it is positive and the day has moved on. For example, 10
			// left with 3 days passed becomes 7, and 2 left with 5 days passed is clamped to 0.
			// The new layout, the count and today's day number are then saved, so the next update
			// measures from today.
			if (days > 0 && nextDay) {
				days = Math.max(0, days - daysPassed);
				saveConfigLayout(days, WIDGET_CONFIG_LAYOUT);
				saveConfigLeft(days);
				saveConfigMidnight(widgetId);
			}
		}

		remoteViews.setTextViewText(R.id.untilText, untilText);
		remoteViews.setTextViewText(eventNameResource, eventName);
		remoteViews.setTextViewText(leftTextResource, "" + days);
		// Counts of 0 and 1 turn the name, number and caption red; nothing here sets any other
		// colour.
		if (days < 2) {
			remoteViews.setInt(eventNameResource, "setTextColor", Color.RED);
			remoteViews.setInt(leftTextResource, "setTextColor", Color.RED);
			remoteViews.setInt(R.id.untilText, "setTextColor", Color.RED);
		}
		appWidgetManager.updateAppWidget(widgetId, remoteViews);
	}

	/**
	 * Written as a string under the widget id, in the form onUpdate parses back with
	 * Integer.parseInt.
	 */
	protected void saveConfigLeft(int days) {
		SharedPreferences daysLeft = context.getSharedPreferences(WIDGET_CONFIG_DAYS_LEFT, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = daysLeft.edit();
		editor.putString(Integer.toString(widgetId), "" + days);
		editor.commit();
	}
	
	/**
	 * A name longer than max keeps its first max - 1 characters plus a dot, so the result is
	 * exactly max long. With max 12, "Birthday party" (14 characters) becomes "Birthday pa.".
	 * Shorter names come back unchanged.
	 */
	private static String fitText(String inputText, int max) {
		String text = inputText;
		if (text.length() > max) {
			text = text.substring(0, max - 1);
			text += ".";
		}
		return text;
	}

	/**
	 * BaseEngine.inflate uses this for small engines and fitTextToBig for big ones.
	 */
	public static String fitTextToSmall(String inputText) {
		return fitText(inputText, 12);
	}

	public static String fitTextToBig(String inputText) {
		return fitText(inputText, 19);
	}

}
