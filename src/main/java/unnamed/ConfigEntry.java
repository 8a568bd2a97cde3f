package unnamed;

/**
 * The mapped form of a list-request config (ItemConfig); it carries no data of its own.
 */
public class ConfigEntry {
}
