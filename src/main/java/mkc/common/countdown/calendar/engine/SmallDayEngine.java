/*
 * Chooses the small widget layout for a day count by its digit count. It sets the RemoteViews, the
 * layout number 1 to 4 and the ids of the name and count views in fields inherited from
 * BaseDayEngine. setLayoutByDataWidth works from a count, while setLayout rebuilds the same views
 * from that number given as a string and leaves the layout field untouched. SmallWidgetConfig
 * rejects counts above 9999 before creating this engine, so four digits are enough on that path.
 */
package mkc.common.countdown.calendar.engine;

import android.content.Context;
import android.widget.RemoteViews;

import mkc.common.countdown.calendar.R;
import mkc.common.countdown.calendar.engine.base.BaseDayEngine;

public class SmallDayEngine extends BaseDayEngine {

    public SmallDayEngine(Context context, int widgetId, String eventName) {
        super(context, widgetId, eventName);
    }

    @Override
    protected void setLayoutByDataWidth(long data) {
        // Zero and negative counts also take the one-digit layout.
        if (data < 10) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1);
            layout = 1;
            eventNameResource = R.id.text1;
            leftTextResource = R.id.daysLeft1;
        } else if (data >= 10 && data < 100) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2);
            layout = 2;
            eventNameResource = R.id.text2;
            leftTextResource = R.id.daysLeft2;
        } else if (data >= 100 && data < 1000) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_3);
            layout = 3;
            eventNameResource = R.id.text3;
            leftTextResource = R.id.daysLeft3;
        } else if (data >= 1000) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4);
            layout = 4;
            eventNameResource = R.id.text4;
            leftTextResource = R.id.daysLeft4;
        }
    }

    @Override
    protected void setLayout(String layout) {
        if (layout.equals("1")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_1);
            eventNameResource = R.id.text1;
            leftTextResource = R.id.daysLeft1;
        } else if (layout.equals("2")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2);
            eventNameResource = R.id.text2;
            leftTextResource = R.id.daysLeft2;
        } else if (layout.equals("3")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_3);
            eventNameResource = R.id.text3;
            leftTextResource = R.id.daysLeft3;
        } else if (layout.equals("4")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4);
            eventNameResource = R.id.text4;
            leftTextResource = R.id.daysLeft4;
        }
    }

}
