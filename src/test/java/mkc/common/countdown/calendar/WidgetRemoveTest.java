/*
 * Places two small widgets, one counting days and one counting hours, and removes them one at a
 * time. After each removal it checks that only the removed widget's name, count and layout entries
 * are gone. A final update for both ids is expected to leave their last drawn counts on screen, as
 * the update test shows for ids with no stored name.
 */
package mkc.common.countdown.calendar;

import static mkc.common.countdown.calendar.Host.daysAhead;
import static mkc.common.countdown.calendar.Host.delete;
import static mkc.common.countdown.calendar.Host.fillIn;
import static mkc.common.countdown.calendar.Host.openConfig;
import static mkc.common.countdown.calendar.Host.place;
import static mkc.common.countdown.calendar.Host.shown;
import static mkc.common.countdown.calendar.Host.stored;
import static mkc.common.countdown.calendar.Host.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mkc.common.countdown.calendar.config.SmallWidgetConfig;
import mkc.common.countdown.calendar.provider.SmallWidgetProvider;

@RunWith(RobolectricTestRunner.class)
public class WidgetRemoveTest {

    @Test
    public void removingAWidgetDropsItsEntriesAndKeepsTheOthers() {
        int days = place(SmallWidgetProvider.class, R.layout.widget_layout_1);
        int hours = place(SmallWidgetProvider.class, R.layout.widget_layout_1);
        fillIn(openConfig(SmallWidgetConfig.class, days), "Exam", daysAhead(5), false);
        // One day ahead as hours is 24 hours, two digits, so hoursLayout "2" is expected.
        fillIn(openConfig(SmallWidgetConfig.class, hours), "Trip", daysAhead(1), true);

        delete(SmallWidgetProvider.class, days);

        assertNull(stored("daysEventName", days));
        assertNull(stored("daysLeft", days));
        assertNull(stored("daysLayout", days));
        assertEquals("Trip", stored("hoursEventName", hours));
        assertEquals("24", stored("hoursLeft", hours));
        assertEquals("2", stored("hoursLayout", hours));

        delete(SmallWidgetProvider.class, hours);

        assertNull(stored("hoursEventName", hours));
        assertNull(stored("hoursLeft", hours));
        assertNull(stored("hoursLayout", hours));

        // Neither id has a stored name any more, so the views are expected to keep showing 5 and
        // 24 from setup.
        update(SmallWidgetProvider.class, days, hours);
        assertEquals("5", shown(days, R.id.daysLeft1).getText().toString());
        assertEquals("24", shown(hours, R.id.daysLeft2).getText().toString());
    }
}
