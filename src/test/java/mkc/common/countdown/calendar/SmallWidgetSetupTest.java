/*
 * Checks the small widget's config screen and its day and hour engines. Accepted input is expected
 * to finish the screen with RESULT_OK and store the name, count and layout under the widget id, in
 * separate files for days and for hours. The small widget has four layouts, one for each digit
 * count from one to four. A count that needs five digits is rejected with a toast, as are an empty
 * name and today's date. The engines are also called directly to check each boundary where the
 * layout changes.
 */
package mkc.common.countdown.calendar;

import static mkc.common.countdown.calendar.Host.daysAhead;
import static mkc.common.countdown.calendar.Host.fillIn;
import static mkc.common.countdown.calendar.Host.openConfig;
import static mkc.common.countdown.calendar.Host.place;
import static mkc.common.countdown.calendar.Host.shown;
import static mkc.common.countdown.calendar.Host.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Calendar;

import mkc.common.countdown.calendar.config.SmallWidgetConfig;
import mkc.common.countdown.calendar.engine.SmallDayEngine;
import mkc.common.countdown.calendar.engine.SmallHoursEngine;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.provider.SmallWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class SmallWidgetSetupTest {

    /**
     * Each test instance gets its own widget id, bound to the small provider.
     */
    private final int id = place(SmallWidgetProvider.class, R.layout.widget_layout_1);

    @Test
    public void setsUpADayWidgetThroughItsConfigScreen() {
        SmallWidgetConfig screen = openConfig(SmallWidgetConfig.class, id);
        // 3 has one digit, so layout 1 is expected, with the name in text1 and the count in
        // daysLeft1.
        fillIn(screen, "Exam", daysAhead(3), false);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Unlike the rejections, an accepted setup finishes the screen.
        assertTrue(screen.isFinishing());
        assertEquals("Exam", shown(id, R.id.text1).getText().toString());
        assertEquals("3", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("days left", shown(id, R.id.untilText).getText().toString());
        assertEquals("Exam", stored("daysEventName", id));
        assertEquals("3", stored("daysLeft", id));
        assertEquals("1", stored("daysLayout", id));
        assertEquals("" + LocalDate.now().toEpochDay(), stored("daysMidnight", id));
    }

    @Test
    public void hoursCountsTheHoursAndStoresThemApart() {
        // Two days as hours is 2 × 24 = 48, two digits, so daysLeft2 and hoursLayout "2" are
        // expected. The hour entries go in their own files, so daysEventName stays empty.
        fillIn(openConfig(SmallWidgetConfig.class, id), "Exam", daysAhead(2), true);

        assertEquals("48", shown(id, R.id.daysLeft2).getText().toString());
        assertEquals("hours left", shown(id, R.id.untilText).getText().toString());
        assertEquals("Exam", stored("hoursEventName", id));
        assertEquals("48", stored("hoursLeft", id));
        assertEquals("2", stored("hoursLayout", id));
        assertNull(stored("daysEventName", id));
    }

    @Test
    public void rejectsWhatTheSmallWidgetCannotShowAndStaysOpen() {
        assertRejected("", daysAhead(3), false, "Event name is too short. Min length is 1.");
        assertRejected("Exam", daysAhead(0), false, "Think about future :)");
        assertRejected("Exam", daysAhead(0), true, "Think about future :)");
        // 10000 days needs five digits, beyond the small widget's four layouts. The next line's
        // 417 days as hours is 417 × 24 = 10008, which is also five digits.
        assertRejected("Exam", daysAhead(10000), false, "Not enough space. Try with 2x1 size widget.");
        assertRejected("Exam", daysAhead(417), true, "Not enough space. Try with 2x1 size widget.");
        assertNull(stored("daysEventName", id));
        assertNull(stored("hoursEventName", id));

        // 9999, the largest four-digit count, is accepted and drawn in the fourth layout.
        fillIn(openConfig(SmallWidgetConfig.class, id), "Exam", daysAhead(9999), false);
        assertEquals("9999", shown(id, R.id.daysLeft4).getText().toString());
    }

    /**
     * Each attempt opens a new screen. A rejected attempt must show the given toast, keep
     * RESULT_CANCELED and leave the screen open.
     */
    private void assertRejected(String name, Calendar date, boolean hours, String toast) {
        SmallWidgetConfig screen = openConfig(SmallWidgetConfig.class, id);
        fillIn(screen, name, date, hours);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void layoutFollowsTheCountsDigits() {
        // The counts come in pairs that straddle each layout change: the last number with n
        // digits, then the first with n + 1 digits. For example 99 gives layout 2 and 100 gives
        // layout 3.
        int[] counts = {9, 10, 99, 100, 999, 1000};
        int[] layouts = {1, 2, 2, 3, 3, 4};
        int[] countViews = {R.id.daysLeft1, R.id.daysLeft2, R.id.daysLeft2, R.id.daysLeft3, R.id.daysLeft3, R.id.daysLeft4};
        for (int i = 0; i < counts.length; i++) {
            // Both engines draw on the same widget id, so the second shown() reads what the hours
            // engine redrew. The layout is stored separately for days and hours.
            new SmallDayEngine(Host.context(), id, "Exam").inflate(counts[i], "daysLayout", "daysLeft");
            assertEquals("" + layouts[i], stored("daysLayout", id));
            assertEquals("" + counts[i], shown(id, countViews[i]).getText().toString());
            new SmallHoursEngine(Host.context(), id, "Exam").inflate(counts[i], "hoursLayout", "hoursLeft");
            assertEquals("" + layouts[i], stored("hoursLayout", id));
            assertEquals("" + counts[i], shown(id, countViews[i]).getText().toString());
        }
    }

    @Test
    public void longNamesAreCutToFitTheSmallWidget() {
        fillIn(openConfig(SmallWidgetConfig.class, id), "Mathematics final", daysAhead(3), false);

        // "Mathematics final" keeps its first 11 characters plus a period, 12 characters in all.
        assertEquals("Mathematics.", shown(id, R.id.text1).getText().toString());
        assertEquals("Mathematics.", stored("daysEventName", id));
        // A name of exactly 12 characters is expected back unchanged.
        assertEquals("Twelve chars", BaseDayEngine.fitTextToSmall("Twelve chars"));
    }

    @Test
    public void withoutAWidgetIdTheScreenFinishesAtOnce() {
        // The Intent has no EXTRA_APPWIDGET_ID, so setup alone is expected to finish the screen
        // with RESULT_CANCELED.
        Activity screen = Robolectric.buildActivity(SmallWidgetConfig.class, new Intent()).setup().get();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }
}
