package app.contacts3;

import android.content.Context;
import android.provider.CallLog;

import java.util.Calendar;

import androidx.loader.content.CursorLoader;

public final class MissedCallLogLoader extends CursorLoader {
   public static String[] projection = new String[]{"_id", "number", "date", "duration", "type", "name", "subscription_id"};
   public static final String[] lastMonthArgs;

   static {
      // start time one month back
      Calendar calendar = Calendar.getInstance();
      // The cutoff is fixed once at class load, so a long-lived process
      // keeps an ever older start time.
      calendar.add(Calendar.MONTH, -1);
      lastMonthArgs = new String[]{Long.valueOf(calendar.getTimeInMillis()).toString()};
   }

   public MissedCallLogLoader(Context context) {
      // Type 3 is CallLog.Calls.MISSED_TYPE; newest calls come first.
      super(context, CallLog.Calls.CONTENT_URI, projection, "type=3 AND date >= ? ", lastMonthArgs, "date DESC");
   }
}
