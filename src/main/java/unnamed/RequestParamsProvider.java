package unnamed;

/**
 * Supplies the device and app parameters sent with each API request; DeviceInfoProvider
 * implements it and holds them in its deviceInfo headers.
 */
public interface RequestParamsProvider {
}
