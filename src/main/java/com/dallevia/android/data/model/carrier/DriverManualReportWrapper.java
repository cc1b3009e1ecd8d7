package com.dallevia.android.data.model.carrier;

/**
 * Wraps one DriverManualReport in a field of that name, with a plain getter and setter; the field
 * is null until it is set.
 */
public class DriverManualReportWrapper {

    private DriverManualReport driverManualReport;

    public DriverManualReport getDriverManualReport() {
        return driverManualReport;
    }

    public void setDriverManualReport(DriverManualReport driverManualReport) {
        this.driverManualReport = driverManualReport;
    }
}
