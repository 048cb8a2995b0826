/*
 * Sends update broadcasts over preference values that the tests write directly. Setting
 * daysMidnight to an earlier epoch day makes days pass without waiting. A day count is expected to
 * lose the number of days passed since daysMidnight, never going below 0, and to set daysMidnight
 * to today. An hour count loses one per update. The count is drawn in red when a day count falls
 * to 1 or below, or an hour count to 3 or below. A widget with both names stored shows its day
 * count, and a widget with neither is left blank.
 */
package mkc.common.countdown.calendar;

import static mkc.common.countdown.calendar.Host.daysAhead;
import static mkc.common.countdown.calendar.Host.fillIn;
import static mkc.common.countdown.calendar.Host.openConfig;
import static mkc.common.countdown.calendar.Host.place;
import static mkc.common.countdown.calendar.Host.shown;
import static mkc.common.countdown.calendar.Host.store;
import static mkc.common.countdown.calendar.Host.stored;
import static mkc.common.countdown.calendar.Host.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import mkc.common.countdown.calendar.config.SmallWidgetConfig;
import mkc.common.countdown.calendar.provider.BigWidgetProvider;
import mkc.common.countdown.calendar.provider.SmallWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetUpdateTest {

    /**
     * Both day numbers are taken once, when the class loads, and compared with what the update
     * stores.
     */
    private static final String TODAY = "" + LocalDate.now().toEpochDay();
    /** Yesterday's day number, as daysMidnight holds after midnight has passed. */
    private static final String OTHER_DAY = "" + LocalDate.now().minusDays(1).toEpochDay();

    private final int id = place(SmallWidgetProvider.class, R.layout.widget_layout_1);

    @Test
    public void aNewDateTakesOneDayOffOnceAndTheSameDateRedraws() {
        fillIn(openConfig(SmallWidgetConfig.class, id), "Exam", daysAhead(10), false);

        // daysMidnight already holds today, so this update only redraws: still 10, in layout 2.
        update(SmallWidgetProvider.class, id);
        assertEquals("10", shown(id, R.id.daysLeft2).getText().toString());
        assertEquals("Exam", shown(id, R.id.text2).getText().toString());

        // One day has passed, so 10 drops to 9; with one digit the layout returns to 1 and
        // daysMidnight becomes today.
        store("daysMidnight", id, OTHER_DAY);
        update(SmallWidgetProvider.class, id);
        assertEquals("9", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("days left", shown(id, R.id.untilText).getText().toString());
        assertEquals("9", stored("daysLeft", id));
        assertEquals("1", stored("daysLayout", id));
        assertEquals(TODAY, stored("daysMidnight", id));

        // A second update on the same day takes nothing off, and 9 is not red.
        update(SmallWidgetProvider.class, id);
        assertEquals("9", shown(id, R.id.daysLeft1).getText().toString());
        assertNotEquals(Color.RED, shown(id, R.id.daysLeft1).getCurrentTextColor());
    }

    @Test
    public void dayCountTurnsRedAtOneAndStopsAtZero() {
        // The stored daysMidnight is yesterday, so the first update takes 2 to 1, and 1 is already
        // red.
        storeDayWidget(id, "Exam", "2");
        update(SmallWidgetProvider.class, id);
        assertEquals("1", shown(id, R.id.daysLeft1).getText().toString());
        assertRed(true);

        // Two more days pass: 1 becomes 0, and then 0 stays 0 instead of going negative, still
        // red.
        store("daysMidnight", id, OTHER_DAY);
        update(SmallWidgetProvider.class, id);
        store("daysMidnight", id, OTHER_DAY);
        update(SmallWidgetProvider.class, id);
        assertEquals("0", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("0", stored("daysLeft", id));
        assertRed(true);
    }

    @Test
    public void allTheDaysThatPassedSinceTheLastUpdateComeOffDownToZero() {
        storeDayWidget(id, "Exam", "10");
        // Three days passed are taken off in one update, 10 to 7; then nine days taken from 7 stop
        // at 0.
        store("daysMidnight", id, "" + LocalDate.now().minusDays(3).toEpochDay());
        update(SmallWidgetProvider.class, id);
        assertEquals("7", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("7", stored("daysLeft", id));

        store("daysMidnight", id, "" + LocalDate.now().minusDays(9).toEpochDay());
        update(SmallWidgetProvider.class, id);
        assertEquals("0", stored("daysLeft", id));
    }

    @Test
    public void hourCountTakesAnHourOffEachUpdateTurnsRedBelowFourAndStopsAtZero() {
        // Hour widgets have no midnight entry; each update takes exactly one hour off. 5 to 4 is
        // not red and 4 to 3 is, so red begins below 4.
        storeHoursWidget(id, "5");
        update(SmallWidgetProvider.class, id);
        assertEquals("4", shown(id, R.id.daysLeft1).getText().toString());
        assertRed(false);

        update(SmallWidgetProvider.class, id);
        assertEquals("3", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("hours left", shown(id, R.id.untilText).getText().toString());
        assertEquals("3", stored("hoursLeft", id));
        assertRed(true);

        // A count of 0 stays at 0 after an update.
        storeHoursWidget(id, "0");
        update(SmallWidgetProvider.class, id);
        assertEquals("0", shown(id, R.id.daysLeft1).getText().toString());
        assertEquals("0", stored("hoursLeft", id));
    }

    @Test
    public void anIdWithNoNameIsSkippedAndTheDayNameWins() {
        // No name is stored for "unnamed", so its views stay blank. "both" has a day name and an
        // hour name; only its day count is drawn and moved, 6 to 5, and its hour count stays at
        // 50.
        int unnamed = place(SmallWidgetProvider.class, R.layout.widget_layout_1);
        int both = place(SmallWidgetProvider.class, R.layout.widget_layout_1);
        storeHoursWidget(id, "50");
        storeDayWidget(both, "Trip", "6");
        storeHoursWidget(both, "50");

        // One broadcast carries all three ids; the hours-only id still loses its hour, 50 to 49.
        update(SmallWidgetProvider.class, id, unnamed, both);

        assertEquals("49", stored("hoursLeft", id));
        assertEquals("", shown(unnamed, R.id.text1).getText().toString());
        assertEquals("", shown(unnamed, R.id.daysLeft1).getText().toString());
        assertEquals("Trip", shown(both, R.id.text1).getText().toString());
        assertEquals("5", shown(both, R.id.daysLeft1).getText().toString());
        assertEquals("days left", shown(both, R.id.untilText).getText().toString());
        assertEquals("50", stored("hoursLeft", both));
    }

    @Test
    public void theBigProviderRedrawsWithItsBigLayouts() {
        int big = place(BigWidgetProvider.class, R.layout.widget_layout_big_1);
        // 10001 minus one hour is 10000, five digits, so the big provider is expected to use
        // daysLeft5 and keep hoursLayout "5".
        storeHoursWidget(big, "10001");
        store("hoursLayout", big, "5");

        update(BigWidgetProvider.class, big);

        assertEquals("10000", shown(big, R.id.daysLeft5).getText().toString());
        assertEquals("5", stored("hoursLayout", big));
    }

    /**
     * The name, the count and the label are expected to turn red or stay uncoloured together.
     */
    private void assertRed(boolean red) {
        for (int view : new int[] {R.id.text1, R.id.daysLeft1, R.id.untilText}) {
            assertEquals(red, shown(id, view).getCurrentTextColor() == Color.RED);
        }
    }

    /** A day widget whose date changed since its last update, with its name stored first. */
    private static void storeDayWidget(int widgetId, String name, String daysLeft) {
        store("daysEventName", widgetId, name);
        store("daysLeft", widgetId, daysLeft);
        // Because daysMidnight is set to yesterday, the next update takes one day off.
        store("daysMidnight", widgetId, OTHER_DAY);
    }

    private static void storeHoursWidget(int widgetId, String hoursLeft) {
        // Hour widgets store only a name and a count; the name is always "Exam" here.
        store("hoursEventName", widgetId, "Exam");
        store("hoursLeft", widgetId, hoursLeft);
    }
}
