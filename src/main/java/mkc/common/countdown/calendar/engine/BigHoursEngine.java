/*
 * Chooses the large widget layout for an hour count by its digit count. It has five layouts
 * instead of four, because hour counts grow past four digits after about 417 days.
 * setLayoutByDataWidth sets the RemoteViews, the layout number 1 to 5 and the view ids, all in
 * fields inherited from BaseHoursEngine. setLayout restores the same views and ids from the layout
 * number given as a string and does not set the layout field. Hours are written into the daysLeft
 * views of each layout.
 */
package mkc.common.countdown.calendar.engine;

import android.content.Context;
import android.widget.RemoteViews;

import mkc.common.countdown.calendar.R;
import mkc.common.countdown.calendar.engine.base.BaseHoursEngine;

public class BigHoursEngine extends BaseHoursEngine {

    public BigHoursEngine(Context context, int widgetId, String eventName) {
        super(context, widgetId, eventName);
    }

    @Override
    protected void setLayoutByDataWidth(long data) {
        // Zero and negative counts also use the one-digit layout.
        if (data < 10) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_1);
            layout = 1;
            eventNameResource = R.id.text1;
            leftTextResource = R.id.daysLeft1;
        } else if (data >= 10 && data < 100) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_2);
            layout = 2;
            eventNameResource = R.id.text2;
            leftTextResource = R.id.daysLeft2;
        } else if (data >= 100 && data < 1000) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_3);
            layout = 3;
            eventNameResource = R.id.text3;
            leftTextResource = R.id.daysLeft3;
        } else if (data >= 1000 && data < 10000) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_4);
            layout = 4;
            eventNameResource = R.id.text4;
            leftTextResource = R.id.daysLeft4;
        } else if (data >= 10000) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_5);
            layout = 5;
            eventNameResource = R.id.text5;
            leftTextResource = R.id.daysLeft5;
        }
    }

    @Override
    protected void setLayout(String layout) {
        if (layout.equals("1")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_1);
            eventNameResource = R.id.text1;
            leftTextResource = R.id.daysLeft1;
        } else if (layout.equals("2")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_2);
            eventNameResource = R.id.text2;
            leftTextResource = R.id.daysLeft2;
        } else if (layout.equals("3")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_3);
            eventNameResource = R.id.text3;
            leftTextResource = R.id.daysLeft3;
        } else if (layout.equals("4")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_4);
            eventNameResource = R.id.text4;
            leftTextResource = R.id.daysLeft4;
        } else if (layout.equals("5")) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_big_5);
            eventNameResource = R.id.text5;
            leftTextResource = R.id.daysLeft5;
        }
    }

}
