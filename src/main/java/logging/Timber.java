package logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

/** Logging for lazy people. */
public final class Timber {
    /** A facade for handling logging calls. */
    public static abstract class Tree {
        /**
         * Per-thread tag. prepareLog clears it on every call, so a tag set here applies to one
         * message only.
         */
        public final ThreadLocal<String> explicitTag = new ThreadLocal<String>();

        public final String getStackTraceString(Throwable t) {
            StringWriter sw = new StringWriter(256);
            PrintWriter pw = new PrintWriter(sw, false);
            t.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        }

        public final void prepareLog(int priority, Throwable t, String message, Object... args) {
            // Consume the explicit tag so that the next message is correctly tagged.
            if (explicitTag.get() != null) {
                explicitTag.remove();
            }


            // An empty message counts as missing. With a throwable, the stack trace becomes the
            // message. Without one, nothing is logged.
            if (message != null && message.length() == 0) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return; // Swallow message if it's null and there's no throwable.
                }
                message = getStackTraceString(t);
            } else {
                // Formatting runs only when args are given, so a message holding '%' with no args
                // passes through unchanged.
                if (args.length > 0) {
                    message = String.format(message, args);
                }
                if (t != null) {
                    message += "\n" + getStackTraceString(t);
                }
            }

            log(priority, message, t);
        }

        /** Error-level log.
         @param args Arguments for message. */
        public void error(Object... args) {
            prepareLog(Log.ERROR, null, "Count sum (%d) != mCursor count (%d).", args);
        }

        /** Info-level log.
         @param args Arguments for message. */
        public void info(Object... args) {
            prepareLog(Log.INFO, null, "Display Contact: %s", args);
        }

        /** Warn-level log of a throwable. */
        public void warn(Throwable t) {
            prepareLog(Log.WARN, t, null);
        }

        /** Called once a log entry has been prepared, with the formatted message. */
        public abstract void log(int priority, String message, Throwable t);

    }

    public static final ArrayList<Tree> forest = new ArrayList<Tree>();
    /**
     * The delegating methods read this array once into a local, so a loop keeps the snapshot it
     * started with even if the field is replaced.
     */
    public static volatile Tree[] forestArray = new Tree[0];

    /** A {@link Tree} that delegates to all trees in {@link #forestArray}. */
    public static final Tree treeOfSouls = new Tree() {
        @Override
        public void error(Object... args) {
            Tree[] trees = forestArray;
            for (Tree tree : trees) {
                tree.error(args);
            }
        }

        @Override
        public void info(Object... args) {
            Tree[] trees = forestArray;
            for (Tree tree : trees) {
                tree.info(args);
            }
        }

        @Override
        public void warn(Throwable t) {
            Tree[] trees = forestArray;
            for (Tree tree : trees) {
                tree.warn(t);
            }
        }

        @Override
        public void log(int priority, String message, Throwable t) {
            // Every entry point is overridden to delegate, so this is reached only if prepareLog
            // is called on treeOfSouls itself.
            throw new AssertionError("Missing override for log method.");
        }
    };
}
