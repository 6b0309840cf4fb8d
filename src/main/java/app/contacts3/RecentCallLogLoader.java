package app.contacts3;

import android.content.Context;
import android.provider.CallLog;

import java.util.Calendar;

import androidx.loader.content.CursorLoader;

public final class RecentCallLogLoader extends CursorLoader {
   public static String[] projection = new String[]{"_id", "number", "date", "duration", "type", "name", "subscription_id"};
   /**
    * The start time one month back, taken each time a loader is made.
    */
   public static String[] lastMonthArgs() {
      Calendar calendar = Calendar.getInstance();
      // Field 2 is Calendar.MONTH.
      calendar.add(2, -1);
      return new String[]{Long.valueOf(calendar.getTimeInMillis()).toString()};
   }

   public RecentCallLogLoader(Context context) {
      // No type condition: incoming, outgoing and missed calls from the last month, newest first.
      super(context, CallLog.Calls.CONTENT_URI, projection, "date >= ?", lastMonthArgs(), "date DESC");
   }
}
