package unnamed;

/**
 * Supplies the sign-in SDK's device id for each API request.
 */
public interface DeviceIdProvider {
    String getDeviceId();
}
