/*
 * OK handler for the large widget's configuration: it checks the event name, turns the chosen date
 * into a count of whole days or hours from when the screen opened, and passes that count to a big
 * engine. The mode comes from the label of the checked radio button. When the count is positive
 * the screen returns RESULT_OK with the widget id. Otherwise it shows a message and stays open.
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
import mkc.common.countdown.calendar.engine.BigDayEngine;
import mkc.common.countdown.calendar.engine.BigHoursEngine;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;
import mkc.common.countdown.calendar.engine.base.BaseHoursEngine;

public class BigWidgetConfig extends BaseWidgetConfig {

    @Override
    public void onClick(View v) {
        String eventName = editText.getText().toString();
        // An empty name only shows a message and keeps the screen open for another try.
        if (eventName.length() < 1) {
            Toast.makeText(this, "Event name is too short. Min length is 1.", Toast.LENGTH_LONG).show();
        } else {
            int year = datePicker.getYear();
            int month = datePicker.getMonth();
            int day = datePicker.getDayOfMonth();

            Calendar futureByUserInput = Calendar.getInstance();
            // Only the date fields change, so the current time of day is kept. Picking tomorrow
            // gives one day plus the seconds spent on this screen, which divides down to 1.
            // Picking today gives nearly zero and is rejected.
            futureByUserInput.set(year, month, day);

            BaseDayEngine dayEngine;
            BaseHoursEngine hoursEngine;

            RadioGroup radioGroup = findViewById(R.id.radiogroup);
            // The mode is chosen by comparing this button's label with the string resources, so
            // the labels in the layout must match those resources exactly.
            RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());

            if (checked.getText().equals(res.getString(R.string.days_left))) {
                // Integer division truncates: 36 hours ahead becomes 1 day.
                long daysLeft = (futureByUserInput.getTimeInMillis() - nowMillis) / DAY_IN_MILLIS;
                if (daysLeft > 0) {
                    dayEngine = new BigDayEngine(this, widgetId, eventName);
                    dayEngine.inflate(daysLeft, BaseDayEngine.WIDGET_CONFIG_LAYOUT, BaseDayEngine.WIDGET_CONFIG_DAYS_LEFT);
                } else {
                    Toast.makeText(this, "Think about future :)", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (checked.getText().equals(res.getString(R.string.hours_left))) {
                // 36 hours ahead stays 36. There is no upper limit here, since the big hours
                // engine has a five-digit layout.
                long hoursLeft = (futureByUserInput.getTimeInMillis() - nowMillis) / HOUR_IN_MILLIS; // hours
                if (hoursLeft > 0) {
                    hoursEngine = new BigHoursEngine(this, widgetId, eventName);
                    hoursEngine.inflate(hoursLeft, BaseHoursEngine.WIDGET_CONFIG_LAYOUT, BaseHoursEngine.WIDGET_CONFIG_HOURS_LEFT);
                } else {
                    Toast.makeText(this, "Think about future :)", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // That intent says the config was successfully performed :)
            Intent intentResultValue = new Intent();
            // Returning the widget id with RESULT_OK tells the host that configuration succeeded
            // and the widget should be kept.
            intentResultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, intentResultValue);
            finish();
        }
    }
}
