/*
 * The analytics connector: hands out measurement helpers by origin (MeasurementServiceCache).
 */
package app.measurement;

public interface MeasurementConnector {
}
