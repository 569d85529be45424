/*
 * Runnable posted by CalendarDialog that refills the dialog's days list with a random pick of the
 * numbers 0 to 30, then tells the adapter to redraw.
 */
package app.mds.privatetasksfree.dialogs;

import java.util.Random;

final class CalendarRefresher implements Runnable
{
    final CalendarDialog dialog;
    
    CalendarRefresher(CalendarDialog dialog)
    {
    	super();
        this.dialog = dialog;
    }

    public final void run()
    {
        dialog.days.clear();
        for (int i = 0; i < 31; i++)
            if (new Random().nextInt(10) > 6)
                dialog.days.add(Integer.toString(i));

        dialog.adapter.notifyDataSetChanged();
    }
}
