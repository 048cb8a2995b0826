/*
 * Base configuration screen shown when a countdown widget is placed: it loads the shared config
 * layout, preselects tomorrow in the date picker and reads the widget id from the launching
 * intent. Subclasses supply the OK-button handler, which uses the protected views, the resources
 * and the start time captured here. The widget id and nowMillis must be set in onCreate before any
 * click is handled.
 */
package mkc.common.countdown.calendar.config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;

import mkc.common.countdown.calendar.R;

public abstract class BaseWidgetConfig extends Activity implements View.OnClickListener {

    protected EditText editText;
    protected DatePicker datePicker;
    protected Button configOkButton;
    protected Resources res;
    protected int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    protected long nowMillis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The result defaults to cancelled, so leaving the screen without pressing OK tells the
        // widget host not to keep the widget.
        setResult(RESULT_CANCELED);

        // Taken once when the screen opens; subclasses measure the time left from this instant,
        // not from the moment of the click.
        nowMillis = Calendar.getInstance().getTimeInMillis();

        setContentView(R.layout.config);

        res = getResources();

        configOkButton = findViewById(R.id.ok);
        configOkButton.setOnClickListener(this);

        datePicker = findViewById(R.id.datePicker);
        Calendar c = Calendar.getInstance();
        // Preselects tomorrow, the earliest date that yields a positive count in the subclasses.
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH) + 1);

        editText = findViewById(R.id.editText);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a valid widget id there is nothing to configure, so the screen closes.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    /**
     * Left empty here; each subclass overrides it with its own validation and widget setup.
     */
    @Override
    public void onClick(View v) {
    }
}
