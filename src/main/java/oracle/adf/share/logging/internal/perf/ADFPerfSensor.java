package oracle.adf.share.logging.internal.perf;

/**
 * A performance sensor kept in the SensorTable; the library's callers hand
 * sensors in.
 */
public interface ADFPerfSensor
{
    /**
     * Clears the sensor's collected state.
     */
    public void reset();
}
