/*
 * Refreshes the small widgets the same way the big provider does, but with SmallDayEngine and
 * SmallHoursEngine. The choice of engine rests only on which event-name file has a non-empty entry
 * for the id. The engine's onUpdate then applies the elapsed days, or one hour, and pushes the
 * views.
 */
package mkc.common.countdown.calendar.provider;

import static mkc.common.countdown.calendar.Utils.TAG;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import mkc.common.countdown.calendar.engine.SmallDayEngine;
import mkc.common.countdown.calendar.engine.SmallHoursEngine;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.engine.base.BaseHoursEngine;

public class SmallWidgetProvider extends BaseWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        for (int i = 0; i < appWidgetIds.length; i++) {
            int appWidgetId = appWidgetIds[i];
            // don't reuse the engine of the previous widget
            engine = null;

            SharedPreferences daysEventNamePreferences = context.getSharedPreferences(BaseDayEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE);
            String idString = Integer.toString(appWidgetId);
            Log.d(TAG, "id=" + idString);
            String daysEventName = daysEventNamePreferences.getString(idString, "");
            String hoursEventName = context.getSharedPreferences(BaseHoursEngine.WIDGET_CONFIG_EVENT_NAME, Context.MODE_PRIVATE)
                    .getString(idString, "");

            // The day check comes first, so a stored day name beats an hours name for the same id.
            if (daysEventName != null && !daysEventName.equals("")) {
                engine = new SmallDayEngine(context, appWidgetId, daysEventName);
            } else if (hoursEventName != null && !hoursEventName.equals("")) {
                engine = new SmallHoursEngine(context, appWidgetId, hoursEventName);
            }

            // Ids without any stored name get no engine and are not redrawn.
            if (engine != null)
                engine.onUpdate(appWidgetManager);
        }

    }
}
