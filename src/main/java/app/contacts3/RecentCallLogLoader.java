package app.contacts3;

import android.content.Context;
import android.provider.CallLog;

import java.util.Calendar;

import androidx.loader.content.CursorLoader;

public final class RecentCallLogLoader extends CursorLoader {
   public static String[] projection = new String[]{"_id", "number", "date", "duration", "type", "name", "subscription_id"};
   public static final String[] lastMonthArgs;

   static {
      // start time one month back
      Calendar calendar = Calendar.getInstance();
      // Computed once at class load, so the window's start never moves
      // forward while the process lives.
      calendar.add(Calendar.MONTH, -1);
      lastMonthArgs = new String[]{Long.valueOf(calendar.getTimeInMillis()).toString()};
   }

   public RecentCallLogLoader(Context context) {
      // No type condition: incoming, outgoing and missed calls from the last month, newest first.
      super(context, CallLog.Calls.CONTENT_URI, projection, "date >= ?", lastMonthArgs, "date DESC");
   }
}
