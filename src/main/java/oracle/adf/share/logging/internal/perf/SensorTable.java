package oracle.adf.share.logging.internal.perf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import oracle.adf.share.common.ClassUtils;
import oracle.adf.share.logging.ADFLogger;

/**
 * This class stores ADFPerfSensor objects either in the sensor table
 * of the current ADFContext or, when none is available, in a table
 * scoped to a ClassLoader.
 */
public class SensorTable 
{
    // logger to output any error messages while accessing the ADFContext
    private static ADFLogger mLogger = ADFLogger.createADFLogger(SensorTable.class);

    // hashmap to store sensors global to all ADFContexts, keyed by ClassLoader
    private static Map<ClassLoader, Map<String, ADFPerfSensor>> sSensors = null;

    // reference to Class AdfShareUtils to avoid unnecessary dependency
    private static Object mAdfShareUtilsClz = null;

    /**
     * Retrieves the hashmap of sensors from either:
     * 1)  the Context in the curent ThreadLocal
     * 2)  from the hashmap of sensors global to all ADFContexts
     * 
     * Flag bit 1 creates a missing table, flag bit 2 removes the ClassLoader's table.
     *
     * @return  a hashmap of sensors
     */
    @SuppressWarnings("unchecked")
    private static Map<String, ADFPerfSensor> getSensors(int flag, ClassLoader clsLoader, String sensorName)
    {
        // Stays raw because the table may come back from AdfShareUtils through reflection,
        // untyped.
        Map sensors = null;
        
        // first, we try to get a sensor table from an ADFContext
        // it's possible that mAdfShareUtilsClz must be created
        // it's also possible that ADF is not in the classpath
        if (mAdfShareUtilsClz == null || mAdfShareUtilsClz instanceof Class)
        {
            // check to see if ADF is in the classpath,
            // and if we haven't already created AdfShareUtils
            if (null == mAdfShareUtilsClz)
            {
                try {
                    // Runs only once: afterwards mAdfShareUtilsClz holds either the Class or a
                    // plain Object marker, so the lookup is never repeated.
                    mAdfShareUtilsClz = ClassUtils.forName("oracle.adf.share.util.AdfShareUtils");
                } catch (Exception e) {
                    // if ADF is not in the classpath, then that's okay
                    // log a message in case the caller intended to run on in an ADFContext
                    if (mLogger.isFinest() && sensorName != null)
                    {
                        mLogger.finest("ADFSensor:  " + sensorName + " was created in an invalid ADFContext.  Please ensure that ADF is conifgured on the classpath.");
                    }
                    // A plain Object acts as a marker that fails the instanceof Class test, so
                    // later calls skip reflection and use the ClassLoader tables.
                    mAdfShareUtilsClz = new Object(); // an AdfShareUtils is non-existant in this environment
                }
            }
            if (mAdfShareUtilsClz instanceof Class) // AdfShareUtils exists
            {
                // Try to get a sensor table from an ADFContext
                try {
                    // The flag is passed through to getSensorTable; a null result means no context
                    // table, and the ClassLoader tables are used instead.
                    sensors = (Map)((Class)mAdfShareUtilsClz).getMethod("getSensorTable", new Class[]{int.class}).invoke(null, new Object[]{ flag });
                } catch (Exception e) {
                    if (mLogger.isFinest()) {
                        StringBuilder sb = new StringBuilder("An exception occurred while invoking AdfShareUtils.getSensorTable.\n");
                        sb.append(e.getMessage());
                        mLogger.finest(sb.toString());
                    }
                    // Sets the marker after any reflective failure, so every later call in this
                    // ClassLoader goes straight to the ClassLoader tables.
                    mAdfShareUtilsClz = new Object(); // essentially AdfShareUtils is non-existant because of an error
                }

                // Attempted to get a sensor table from an ADFContext, but most likely there is no context set in the ThreadLocal
                // The failure to do so is because the caller intended to place the sensor in an ADFContext
                if (null == sensors && (flag & 1) > 0)
                {
                    // Logs only when creation was requested (bit 1); a plain lookup with no
                    // context is not worth a message.
                    if (mLogger.isFinest())
                    {
                        mLogger.finest("ADFSensor:  "+sensorName+" was created in an invalid ADFContext.  Please initialize "
                                + "a valid ADFContext before creating ADFSensors.");
                    }
                } // end-if (sensors == null)
            } // end-if (mAdfShareUtilsClz instanceof Class)
        } // end-if (mAdfShareUtilsClz == null || mAdfShareUtilsClz instanceof Class)

        // if AdfShareUtils does not exist, or if it exists but the data is not found in a ThreadLocal Context
        // it is okay to retrieve a global sensor table because the caller is not necessarily running inside
        // an ADFContext currently, but we should return a globalSensorTable so that they can later be used
        // in an ADFContext.
        if (null == sensors)
        {
            // if no ClassLoader was passed in, get the context's ClassLoader or the system's class loader
            if (clsLoader == null) clsLoader = ClassUtils.getClassLoader();
            // Reads happen before any table exists and take no lock; sSensors is created lazily
            // only under the class lock.
            if (sSensors != null)
            {
                if ((flag & 2) > 0)
                {
                    // Bit 2 detaches the ClassLoader's table, so the caller gets the entries and
                    // this class keeps no reference to them.
                    sensors = sSensors.remove(clsLoader);
                }
                else
                {
                    sensors = sSensors.get(clsLoader);
                }
            }
            // A lookup with flag 0 may return null; only creation (bit 1) allocates a table.
            if (null == sensors && (flag & 1) > 0)
            {
                synchronized (SensorTable.class)
                {
                    // Checks again under the lock because another thread may have created sSensors
                    // or this loader's table since the unlocked read.
                    if (sSensors == null)
                    {
                        sSensors = new ConcurrentHashMap<ClassLoader,Map<String,ADFPerfSensor>>();
                    }
                    if ((flag & 2) > 0)
                    {
                        sensors = sSensors.remove(clsLoader);
                    }
                    else
                    {
                        sensors = sSensors.get(clsLoader);
                    }
                    if (null == sensors)
                    {
                        // Created as a ConcurrentHashMap so getSensor can read it without locking.
                        sensors = new ConcurrentHashMap<String,ADFPerfSensor>();
                        sSensors.put(clsLoader, sensors);
                    }
                }
            }
        }
        else if (sSensors != null)
        {
            // Runs only when a context table was found: sensors saved for this ClassLoader before
            // a context existed are moved into it.
            if (clsLoader==null)  clsLoader = ClassUtils.getClassLoader();
            Map clSensors = null;
            synchronized (SensorTable.class)
            {
                // Removed under the lock so that two threads cannot both take and merge the same
                // ClassLoader table.
                clSensors = sSensors.remove(clsLoader);
            }
            if (clSensors != null)
            {
                // Some callers tried creating a sensor without an ADFContext
                // and it turns out that in this call, an ADFContext is now available.
                sensors.putAll(clSensors);
                if (mLogger.isWarning())
                {
                    mLogger.warning("Detected that sensors created in an invalid ADFContext were later "
                            + "visible in a valid ADFContext.  The sensors should be created in a valid ADFContext.  "
                            + "Please enable finest logging for more information.");
                }
            }
        }

        // May be null when bit 1 is not set and neither a context table nor a ClassLoader table
        // exists.
        return sensors; // finally return whatever sensors table was retrieved
    }

    /**
     * Caches a sensor object in the sensor table which
     * it retrieves from the current Context.  If a sensor with
     * the same name is already cached, that sensor is returned.
     */
    public static ADFPerfSensor putSensor(String name, ADFPerfSensor sensor)
    {
        // Flag 1 makes sure a table exists, so sensors is not null here.
        Map<String, ADFPerfSensor> sensors = getSensors(1, null, name);
        // The check and the put must form one step; two threads registering the same name then
        // share the first sensor.
        synchronized (sensors)
        {
            ADFPerfSensor s = sensors.get(name);
            if (s == null)
            {
                sensors.put(name, sensor);
                s = sensor;
            }
            return s;
        }
    }

    /**
     * Retrieves a cached sensor object from the sensor table which
     * is part of the current Context.  If a CacheMap cannot be
     * retrieved for the current Context, the sensor cannot be
     * returned as a sensor is locally scoped to a Context.
     */
    public static ADFPerfSensor getSensor(String name)
    {
        // Flag 0 never creates a table, so an unknown name, or no table at all, gives null.
        Map<String, ADFPerfSensor> sensors = getSensors(0, null, name); // doesn't need to be synchronized since it is a ConcurrentHashMap
        if (sensors != null)
        {
            return sensors.get(name);
        }
        return null;
    }

    /**
     * Removes a classloader from the sensor map and resets
     * its sensors to sanitize against memory leaks.
     *
     * @param clsLoader
     */
    public static void cleanupSensors(ClassLoader clsLoader)
    {
        // this is the only method that calls getSensors(2, clsLoader)
        Map<String, ADFPerfSensor> sensors = getSensors(2, clsLoader, null);
        // Null when the ClassLoader never had a table, or when the table came from a context.
        if (sensors != null)
        {
            for (ADFPerfSensor s : sensors.values())
            {
                // if there are loggers still using this instance, this will effectively disable their
                // sensors from being able to do anything.
                s.reset(); 
            }
        }       
    }

}
