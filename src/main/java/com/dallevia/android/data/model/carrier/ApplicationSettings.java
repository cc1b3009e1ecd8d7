/*
 * Holds five boolean switches for the app, each with a getter and a setter, and prints them all in
 * toString. Every switch is false until it is set, because that is Java's default for boolean
 * fields.
 */
package com.dallevia.android.data.model.carrier;

public class ApplicationSettings {

    private boolean allowUnlockApp;
    private boolean driverSeesOnlyAssignedDeliveries;
    private boolean askDriverForOdometer;
    private boolean enableFuelLogForDriver;
    private boolean requireProofOfPickup;

    /**
     * Boolean properties use the is prefix, the JavaBeans form for boolean getters, which lets
     * bean-based tools pair each getter with its setter.
     */
    public boolean isAllowUnlockApp() {
        return allowUnlockApp;
    }

    public void setAllowUnlockApp(boolean allowUnlockApp) {
        this.allowUnlockApp = allowUnlockApp;
    }

    public boolean isDriverSeesOnlyAssignedDeliveries() {
        return driverSeesOnlyAssignedDeliveries;
    }

    public void setDriverSeesOnlyAssignedDeliveries(boolean driverSeesOnlyAssignedDeliveries) {
        this.driverSeesOnlyAssignedDeliveries = driverSeesOnlyAssignedDeliveries;
    }

    public boolean isAskDriverForOdometer() {
        return askDriverForOdometer;
    }

    public void setAskDriverForOdometer(boolean askDriverForOdometer) {
        this.askDriverForOdometer = askDriverForOdometer;
    }

    public boolean isEnableFuelLogForDriver() {
        return enableFuelLogForDriver;
    }

    public void setEnableFuelLogForDriver(boolean enableFuelLogForDriver) {
        this.enableFuelLogForDriver = enableFuelLogForDriver;
    }

    public boolean isRequireProofOfPickup() {
        return requireProofOfPickup;
    }

    public void setRequireProofOfPickup(boolean requireProofOfPickup) {
        this.requireProofOfPickup = requireProofOfPickup;
    }

    /**
     * Lists every flag by field name in declaration order, for example
     * ApplicationSettings{allowUnlockApp=false, driverSeesOnlyAssignedDeliveries=true, ...}, so a
     * log shows the full set of switches at once.
     */
    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ApplicationSettings{");
        sb.append("allowUnlockApp=").append(allowUnlockApp);
        sb.append(", driverSeesOnlyAssignedDeliveries=").append(driverSeesOnlyAssignedDeliveries);
        sb.append(", askDriverForOdometer=").append(askDriverForOdometer);
        sb.append(", enableFuelLogForDriver=").append(enableFuelLogForDriver);
        sb.append(", requireProofOfPickup=").append(requireProofOfPickup);
        sb.append('}');
        return sb.toString();
    }
}
