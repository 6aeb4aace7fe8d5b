/*
 * Wraps a java.util.logging Logger obtained from ADFLoggerFactory and sends every level method
 * through the private doLog. doLog drops records the wrapped logger would not log and swaps a null
 * message for a bundle text carrying the logger name. It then walks the stack to find the first
 * frame outside this class and logs with that frame's class and method.
 */
package oracle.adf.share.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.adf.share.logging.resources.LoggerMessageBundle;

/**
 * Wraps the java.util.logging.Logger that ADFLoggerFactory hands out. Records
 * name the class and method that called this logger, not the logger itself.
 */
public class ADFLogger
{
    private final Logger mLogger;

    protected ADFLogger(Logger logger)
    {
        mLogger = logger;
    }

    public static ADFLogger createADFLogger(Class clazz)
    {
        if (clazz == null)
        {
            throw new IllegalArgumentException(
                LoggerMessageBundle.get(LoggerMessageBundle.CLASS_REQUIRED));
        }
        return createADFLogger(clazz.getName());
    }

    public static ADFLogger createADFLogger(String name)
    {
        // An empty name is rejected as well as null, so both factory methods throw
        // IllegalArgumentException before any logger is created.
        if (name == null || name.length() == 0)
        {
            throw new IllegalArgumentException(
                LoggerMessageBundle.get(LoggerMessageBundle.LOGGER_NAME_REQUIRED));
        }
        // Each call wraps the factory's Logger in a new ADFLogger, so two calls with one name give
        // two distinct wrappers.
        return new ADFLogger(ADFLoggerFactory.getADFLogger(name, null));
    }

    public void log(String msg)
    {
        doLog(Level.INFO, msg, null);
    }

    public void severe(String msg)
    {
        doLog(Level.SEVERE, msg, null);
    }

    public void severe(String msg, Throwable t)
    {
        doLog(Level.SEVERE, msg, t);
    }

    public void warning(String msg)
    {
        doLog(Level.WARNING, msg, null);
    }

    public void warning(Throwable t)
    {
        // The throwable's string form becomes the message; String.valueOf gives "null" for a null
        // t, so the message is never null here.
        doLog(Level.WARNING, String.valueOf(t), t);
    }

    public void finest(String msg)
    {
        doLog(Level.FINEST, msg, null);
    }

    public boolean isFinest()
    {
        return mLogger.isLoggable(Level.FINEST);
    }

    public boolean isWarning()
    {
        return mLogger.isLoggable(Level.WARNING);
    }

    private void doLog(Level level, String msg, Throwable t)
    {
        // Checking the level first skips the stack walk and the message lookup for records that
        // would be discarded anyway.
        if (!mLogger.isLoggable(level))
        {
            return;
        }
        if (msg == null)
        {
            msg = LoggerMessageBundle.format(LoggerMessageBundle.NULL_MESSAGE,
                                             mLogger.getName());
        }
        // Every ADFLogger frame is skipped, both the public level method and doLog itself, so the
        // first remaining frame is the code that called the logger. If no frame is found, the
        // record is logged without a source class and method.
        StackWalker.StackFrame caller = StackWalker.getInstance().walk(
            frames -> frames.filter(f -> !f.getClassName().equals(ADFLogger.class.getName()))
                            .findFirst().orElse(null));
        if (caller == null)
        {
            mLogger.log(level, msg, t);
        }
        else
        {
            mLogger.logp(level, caller.getClassName(), caller.getMethodName(), msg, t);
        }
    }
}
