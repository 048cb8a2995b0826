/*
 * Checks the big widget's setup from start to finish under Robolectric. Each test places a widget
 * through Host, fills in its config screen as a user would, then reads two things: the view built
 * from the widget's RemoteViews, and the preference files keyed by the widget id. The tests expect
 * the layout number to follow how many digits the shown count has. They also expect long names to
 * be cut, and rejected input to leave the screen open with nothing stored or drawn.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import mkc.common.countdown.calendar.config.BigWidgetConfig;
import mkc.common.countdown.calendar.engine.BigDayEngine;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.provider.BigWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class BigWidgetSetupTest {

    /**
     * JUnit builds a new instance for each test method, so every test gets its own widget id, and
     * all stored entries are read under it.
     */
    private final int id = place(BigWidgetProvider.class, R.layout.widget_layout_big_1);

    @Test
    public void setsUpADayWidgetThroughItsConfigScreen() {
        BigWidgetConfig screen = openConfig(BigWidgetConfig.class, id);
        // 400 has three digits, so the third layout is expected: the name in text3, the count in
        // daysLeft3 and "3" stored in daysLayout.
        fillIn(screen, "Holiday", daysAhead(400), false);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("Holiday", shown(id, R.id.text3).getText().toString());
        assertEquals("400", shown(id, R.id.daysLeft3).getText().toString());
        assertEquals("days left", shown(id, R.id.untilText).getText().toString());
        assertEquals("Holiday", stored("daysEventName", id));
        assertEquals("400", stored("daysLeft", id));
        assertEquals("3", stored("daysLayout", id));
        // daysMidnight holds today's epoch day as a decimal string; the update tests change it to
        // an earlier day to make days pass.
        assertEquals("" + LocalDate.now().toEpochDay(), stored("daysMidnight", id));
    }

    @Test
    public void fiveDigitHoursGetTheFifthLayoutAndBigDayCountsTheFourth() {
        // With hours checked, 500 days becomes 500 × 24 = 12000 hours, five digits, so daysLeft5
        // and hoursLayout "5" are expected.
        fillIn(openConfig(BigWidgetConfig.class, id), "Holiday", daysAhead(500), true);
        assertEquals("12000", shown(id, R.id.daysLeft5).getText().toString());
        assertEquals("5", stored("hoursLayout", id));

        // The day engine is called directly to reach a five-digit day count. For 10000 the big day
        // engine is expected to use the fourth layout, not the fifth that the five-digit hour
        // count took.
        new BigDayEngine(Host.context(), id, "Holiday").inflate(10000, "daysLayout", "daysLeft");
        assertEquals("10000", shown(id, R.id.daysLeft4).getText().toString());
        assertEquals("4", stored("daysLayout", id));
    }

    @Test
    public void longNamesAreCutToFitTheBigWidget() {
        fillIn(openConfig(BigWidgetConfig.class, id), "Grandmother's birthday party", daysAhead(3), false);

        // The 28-character name is cut to its first 18 characters plus a period, 19 in all, and
        // the cut form is also what gets stored.
        assertEquals("Grandmother's birt.", shown(id, R.id.text1).getText().toString());
        assertEquals("Grandmother's birt.", stored("daysEventName", id));
        // A name of exactly 19 characters is expected back unchanged, which marks the edge of the
        // cut.
        assertEquals("Nineteen characters", BaseDayEngine.fitTextToBig("Nineteen characters"));
    }

    @Test
    public void rejectsAnEmptyNameAndADateNotAhead() {
        BigWidgetConfig screen = openConfig(BigWidgetConfig.class, id);
        // An empty name brings a toast, leaves the result RESULT_CANCELED and keeps the screen
        // open, so the user can correct the input on the same screen.
        fillIn(screen, "", daysAhead(3), false);
        assertEquals("Event name is too short. Min length is 1.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());

        // daysAhead(0) is today, and it is rejected for both the day count and the hour count.
        fillIn(screen, "Holiday", daysAhead(0), false);
        assertEquals("Think about future :)", ShadowToast.getTextOfLatestToast());
        fillIn(screen, "Holiday", daysAhead(0), true);
        assertEquals("Think about future :)", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(screen.isFinishing());
        // None of the three rejected attempts may store a name in either file or draw a name.
        assertNull(stored("daysEventName", id));
        assertNull(stored("hoursEventName", id));
        assertTrue(shown(id, R.id.text1).getText().toString().isEmpty());
    }
}
