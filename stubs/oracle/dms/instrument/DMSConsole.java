/*
 * Stand-in for the monitoring service's console, which is not served by a
 * registry.
 */
package oracle.dms.instrument;

public class DMSConsole
{
    /**
     * @return the sensor weight from the system property dms.sensorWeight, 0
     *         when unset
     */
    public static int getSensorWeight()
    {
        return Integer.getInteger("dms.sensorWeight", 0);
    }
}
