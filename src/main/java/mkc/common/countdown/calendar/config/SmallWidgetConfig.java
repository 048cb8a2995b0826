/*
 * OK handler for the small widget's configuration. It follows the same path as the large one: it
 * checks the name, computes whole days or hours from the screen's start time to the chosen date,
 * and hands the count to a small engine. It also rejects any count above 9999, because the small
 * layouts have no room for more digits. On success it returns RESULT_OK with the widget id. On
 * failure it shows a message and leaves the screen open.
 */
package mkc.common.countdown.calendar.config;

import static mkc.common.countdown.calendar.Utils.DAY_IN_MILLIS;
import static mkc.common.countdown.calendar.Utils.HOUR_IN_MILLIS;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.util.Calendar;

import mkc.common.countdown.calendar.R;
import mkc.common.countdown.calendar.engine.SmallDayEngine;
import mkc.common.countdown.calendar.engine.SmallHoursEngine;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.engine.base.BaseHoursEngine;

public class SmallWidgetConfig extends BaseWidgetConfig {

    @Override
    public void onClick(View v) {
        String eventName = editText.getText().toString();
        // An empty name is rejected without closing the screen.
        if (eventName.length() < 1) {
            Toast.makeText(this, "Event name is too short. Min length is 1.", Toast.LENGTH_LONG).show();
        } else {
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();

            Calendar futureByUserInput = Calendar.getInstance();
            // Keeps the current time of day and changes only the date, so tomorrow yields a count
            // of 1 day.
            futureByUserInput.set(year, month, day);

            BaseDayEngine dayEngine;
            BaseHoursEngine hoursEngine;

            RadioGroup radioGroup = findViewById(R.id.radiogroup);
            // The labels of the radio buttons decide the mode, so they must equal the days_left
            // and hours_left strings.
            RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

            if (checked.getText().equals(res.getString(R.string.days_left))) {
                // Truncating division: 47 hours ahead counts as 1 day.
                long daysLeft = (futureByUserInput.getTimeInMillis() - nowMillis) / DAY_IN_MILLIS;
                // The small layouts hold at most four digits: 9999 passes and 10000 is rejected.
                if (daysLeft > 9999) {
                    Toast.makeText(this, "Not enough space. Try with 2x1 size widget.", Toast.LENGTH_LONG).show();
                    return;
                } else if (daysLeft <= 0) {
                    Toast.makeText(this, "Think about future :)", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only for counts from 1 to 9999, so the engine never needs more than its
                // four-digit layout from this path.
                dayEngine = new SmallDayEngine(this, widgetId, eventName);
                dayEngine.inflate(daysLeft, BaseDayEngine.WIDGET_CONFIG_LAYOUT, BaseDayEngine.WIDGET_CONFIG_DAYS_LEFT);
            } else if (checked.getText().equals(res.getString(R.string.hours_left))) {
                // Hours pass the four-digit cap much sooner than days: 10000 hours, about 417
                // days, is already rejected.
                long hoursLeft = (futureByUserInput.getTimeInMillis() - nowMillis) / HOUR_IN_MILLIS; // hours
                if (hoursLeft > 9999) {
                    Toast.makeText(this, "Not enough space. Try with 2x1 size widget.", Toast.LENGTH_LONG).show();
                    return;
                } else if (hoursLeft <= 0) {
                    Toast.makeText(this, "Think about future :)", Toast.LENGTH_SHORT).show();
                    return;
                }
                hoursEngine = new SmallHoursEngine(this, widgetId, eventName);
                hoursEngine.inflate(hoursLeft, BaseHoursEngine.WIDGET_CONFIG_LAYOUT, BaseHoursEngine.WIDGET_CONFIG_HOURS_LEFT);
            }

            // That intent says the config was successfully performed :)
            Intent intentResultValue = new Intent();
            // The widget id returned with RESULT_OK tells the host to keep the newly placed
            // widget.
            intentResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, intentResultValue);
            finish();
        }
    }
}
