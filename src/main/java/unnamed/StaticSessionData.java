/*
 * Immutable bundle of app, OS and device data for a session, compared, hashed and printed as a
 * value over all three parts.
 */
package unnamed;

public final class StaticSessionData {
    public final AppData appData;
    public final OsData osData;
    public final DeviceData deviceData;

    public StaticSessionData(AppData appData, OsData osData, DeviceData deviceData) {
        this.appData = appData;
        this.osData = osData;
        this.deviceData = deviceData;
    }

    @Override
    public final boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        // All three parts must be equal by their own equals; each field is dereferenced, so none
        // may be null.
        return other instanceof StaticSessionData && this.appData.equals(((StaticSessionData)other).appData) && this.osData.equals(((StaticSessionData)other).osData) && this.deviceData.equals(((StaticSessionData)other).deviceData);
    }

    @Override
    public final int hashCode() {
        // The parts are folded in order app, OS, device. Each step XORs in the next hash after
        // multiplying by 1000003, so the same parts in a different order usually hash differently.
        return ((this.appData.hashCode() ^ 0xF4243) * 1000003 ^ this.osData.hashCode()) * 1000003 ^ this.deviceData.hashCode();
    }

    @Override
    public final String toString() {
        // Example: parts printing as A, O and D give StaticSessionData{appData=A, osData=O,
        // deviceData=D}.
        return "StaticSessionData{appData=" + this.appData + ", osData=" + this.osData + ", deviceData=" + this.deviceData + "}";
    }
}
