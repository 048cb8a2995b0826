package mkc.common.countdown.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/**
 * Does the widget host's part (the launcher and the system) and the user's, for the tests and the
 * host example: places widgets, opens their config screen, fills it in, sends the broadcasts and
 * reads what the widget shows.
 */
public final class Host {

    private Host() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowAppWidgetManager widgets() {
        return shadowOf(AppWidgetManager.getInstance(context()));
    }

    /** Allocates a widget id bound to the provider, as the launcher does when a widget is placed. */
    public static int place(Class<? extends AppWidgetProvider> provider, int initialLayout) {
        return widgets().createWidget(provider, initialLayout);
    }

    /** Opens the provider's config screen with the widget id, as the host does after placing it. */
    public static <T extends Activity> T openConfig(Class<T> screen, int widgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Types the name, sets the date, checks days or hours and presses OK, as the user does. */
    public static void fillIn(Activity screen, String name, Calendar date, boolean hours) {
        ((EditText) screen.findViewById(R.id.editText)).setText(name);
        ((DatePicker) screen.findViewById(R.id.datePicker)).updateDate(
                date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        ((RadioButton) screen.findViewById(hours ? R.id.hours : R.id.days)).setChecked(true);
        screen.findViewById(R.id.ok).performClick();
    }

    /** Today at now's time of day plus the given days. */
    public static Calendar daysAhead(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, days);
        return date;
    }

    /** Sends APPWIDGET_UPDATE with the ids, as the host does every updatePeriodMillis. */
    public static void update(Class<? extends AppWidgetProvider> provider, int... widgetIds) {
        deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
    }

    /** Sends APPWIDGET_DELETED for the id, as the host does when the user removes the widget. */
    public static void delete(Class<? extends AppWidgetProvider> provider, int widgetId) {
        deliver(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
    }

    /** A new provider instance per broadcast, as the system delivers it to a manifest receiver. */
    private static void deliver(Class<? extends AppWidgetProvider> provider, Intent intent) {
        try {
            intent.setComponent(new ComponentName(context(), provider));
            provider.getDeclaredConstructor().newInstance().onReceive(context(), intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The widget's view as built from the last RemoteViews; its layout changes with the count. */
    public static TextView shown(int widgetId, int viewId) {
        return (TextView) widgets().getViewFor(widgetId).findViewById(viewId);
    }

    /** What the app stores for the widget in one of its preference files, or null. */
    public static String stored(String file, int widgetId) {
        return context().getSharedPreferences(file, 0).getString(Integer.toString(widgetId), null);
    }

    /** Stores a value for the widget, as a test's setup or the passing of a day leaves it. */
    public static void store(String file, int widgetId, String value) {
        context().getSharedPreferences(file, 0).edit().putString(Integer.toString(widgetId), value).commit();
    }
}
