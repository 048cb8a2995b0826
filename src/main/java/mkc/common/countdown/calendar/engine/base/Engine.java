package mkc.common.countdown.calendar.engine.base;

import android.appwidget.AppWidgetManager;

/**
 * Base interface for widget's engine.
 */
public interface Engine {

    /**
     * Stores the name under this widget's id and makes it the engine's current name.
     */
    void saveEventName(String eventName);

    /**
	 * Called during widget initialization phase;
	 * 
	 * @param left remaining hours/days
	 * @param config configuration name holding current layout identifier
	 * @param configLeft configuration name holding information about amount of left days or hours
	 */
	void inflate(long left, String config, String configLeft);

	/**
	 * Called when the widget gets updated;
	 * 
	 * @param appWidgetManager Android widget manager instance
	 */
	void onUpdate(AppWidgetManager appWidgetManager);
	
}
