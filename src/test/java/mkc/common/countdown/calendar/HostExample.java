/*
 * Runs one widget's whole life with input read from system properties, and prints what happens
 * instead of asserting. run() turns -Ddate into a Calendar, then calls Host to place the widget,
 * fill in its config screen, send -Dupdates update broadcasts and delete it. describe() is called
 * after each step to read whichever count view the current layout holds. With no properties set,
 * it makes a small days widget three days ahead with an empty name, which the setup tests expect
 * to be rejected.
 */
package mkc.common.countdown.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetProvider;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

import mkc.common.countdown.calendar.config.BaseWidgetConfig;
import mkc.common.countdown.calendar.config.BigWidgetConfig;
import mkc.common.countdown.calendar.config.SmallWidgetConfig;
import mkc.common.countdown.calendar.provider.BigWidgetProvider;
import mkc.common.countdown.calendar.provider.SmallWidgetProvider;

/**
 * The widget host's part, run by hand (see README): places a widget, sets it up through its config
 * screen with the input given as -Dwidget, -Dname, -Ddate, -Dcount and -Dupdates, sends the hourly
 * updates and removes it, printing what the widget shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() {
        // Any value other than exactly "big" gives the small widget.
        boolean big = System.getProperty("widget", "small").equals("big");
        Class<? extends AppWidgetProvider> provider = big ? BigWidgetProvider.class : SmallWidgetProvider.class;
        // -Ddate must be in ISO yyyy-MM-dd form; LocalDate.parse throws DateTimeParseException for
        // anything else.
        LocalDate date = LocalDate.parse(System.getProperty("date", LocalDate.now().plusDays(3).toString()));
        Calendar picked = Calendar.getInstance();
        // Calendar months start at 0, hence getMonthValue() - 1; the hour and minute stay at the
        // current time of day.
        picked.set(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());

        int id = Host.place(provider, big ? R.layout.widget_layout_big_1 : R.layout.widget_layout_1);
        Class<? extends BaseWidgetConfig> config = big ? BigWidgetConfig.class : SmallWidgetConfig.class;
        Activity screen = Host.openConfig(config, id);
        // Only -Dcount=hours picks the hour count; any other value counts days.
        Host.fillIn(screen, System.getProperty("name", ""), picked, System.getProperty("count", "days").equals("hours"));
        int result = shadowOf(screen).getResultCode();
        // getTextOfLatestToast gives null when no toast was shown, which is the usual case for a
        // setup that was accepted.
        System.out.println("widget " + id + ": " + (result == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED")
                + ", toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("shows: " + describe(id));

        // -Dupdates must parse as an int; 0 or a negative value skips the loop.
        int updates = Integer.parseInt(System.getProperty("updates", "0"));
        for (int i = 1; i <= updates; i++) {
            Host.update(provider, id);
            System.out.println("after update " + i + ": " + describe(id));
        }

        // The entries are read after the delete broadcast. In the remove tests, the name, count
        // and layout entries are expected to be gone at this point.
        Host.delete(provider, id);
        StringBuilder kept = new StringBuilder();
        // The seven preference files these tests see the app write; daysMidnight has no hours
        // counterpart.
        for (String file : new String[] {"daysEventName", "daysLeft", "daysLayout", "daysMidnight",
                "hoursEventName", "hoursLeft", "hoursLayout"}) {
            String value = Host.stored(file, id);
            if (value != null) {
                kept.append(' ').append(file).append('=').append(value);
            }
        }
        System.out.println("after removal, stored:" + (kept.length() == 0 ? " nothing" : kept));
    }

    /** Name, count and label as the widget shows them, with "(red)" where the count is red. */
    private static String describe(int widgetId) {
        StringBuilder shown = new StringBuilder();
        // All five possible count views are tried; findViewById returns null for any view that the
        // current layout lacks, and those are skipped.
        for (int n = 1; n <= 5; n++) {
            TextView count = Host.shown(widgetId, idOf("daysLeft" + n));
            if (count != null) {
                shown.append(Host.shown(widgetId, idOf("text" + n)).getText()).append(" | ").append(count.getText())
                        .append(" | ").append(Host.shown(widgetId, R.id.untilText).getText())
                        .append(count.getCurrentTextColor() == Color.RED ? " (red)" : "");
            }
        }
        return shown.toString();
    }

    private static int idOf(String name) {
        // Ids are looked up by name at run time because the view name is built from n.
        return Host.context().getResources().getIdentifier(name, "id", Host.context().getPackageName());
    }
}
