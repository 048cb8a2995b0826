/*
 * Common widget provider for both sizes. Its engine field is the slot that the size-specific
 * subclasses fill for each widget in onUpdate. Its onDeleted clears the preference entries those
 * engines write, judging the widget's kind by which event-name file has a non-empty entry for the
 * id. onEnabled and onDisabled only log, and onReceive hands each broadcast to AppWidgetProvider,
 * which dispatches it to these callbacks.
 */
package mkc.common.countdown.calendar.provider;

import static mkc.common.countdown.calendar.Utils.TAG;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.engine.base.BaseHoursEngine;
import mkc.common.countdown.calendar.engine.base.Engine;

public class BaseWidgetProvider extends AppWidgetProvider {

	/**
	 * The subclasses reassign this for each widget id in their loops, so after a loop it holds
	 * only the last engine used.
	 */
	protected Engine engine;
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d(TAG, "onDeleted()");
		// remove saved config data
		for (int i = 0; i < appWidgetIds.length; i++) {
			// Both names are read before anything is removed, because they decide which sets of
			// files get cleared.
			int appWidgetId = appWidgetIds[i];

			SharedPreferences daysEventNamePreferences = context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE);
			String idString = Integer.toString(appWidgetId);
			String daysEventName = daysEventNamePreferences.getString(idString, "");
			String hoursEventName = context.getSharedPreferences(BaseHoursEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE)
					.getString(idString, "");

			// A non-empty day name marks a day widget, a non-empty hours name an hours widget; with
			// both present, both sets of entries go.
			if (daysEventName != null && !daysEventName.equals("")) {
				context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_DAYS_LEFT, Context.MODE_PRIVATE).edit().remove(idString).commit();
				context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_LAYOUT, Context.MODE_PRIVATE).edit().remove(idString).commit();
				context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE).edit().remove(idString).commit();
			}
			if (hoursEventName != null && !hoursEventName.equals("")) {
				context.getSharedPreferences(BaseHoursEngine.WIDGET_CONFIG_HOURS_LEFT, Context.MODE_PRIVATE).edit().remove(idString).commit();
				context.getSharedPreferences(BaseHoursEngine.WIDGET_CONFIG_LAYOUT, Context.MODE_PRIVATE).edit().remove(idString).commit();
				context.getSharedPreferences(BaseHoursEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE).edit().remove(idString).commit();
			}
			// The day-number entry is removed for every id, because inflate writes it for hours
			// widgets as well.
			context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_MIDNIGHT, Context.MODE_PRIVATE).edit().remove(idString).commit();
		}
	}

	@Override
	public void onDisabled(Context context) {
		Log.d(TAG, "onDisabled()");
	}

	@Override
	public void onEnabled(Context context) {
		Log.d(TAG, "onEnabled()");
	}

	/**
	 * Calling super keeps AppWidgetProvider's dispatch to onUpdate and onDeleted.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}


}
