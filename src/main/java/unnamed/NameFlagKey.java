/*
 * Value key made of a nullable name and a boolean flag. Two keys are equal exactly when both
 * fields match, and the hash is built from the same two fields.
 */
package unnamed;

public class NameFlagKey {
    public final String name;
    public final boolean flag;

    public NameFlagKey(String name, boolean flag) {
        this.name = name;
        this.flag = flag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        else if (other != null && NameFlagKey.class == other.getClass()) {
            NameFlagKey other_ = (NameFlagKey) other;
            if (this.flag != other_.flag) return false;
            else return !(this.name != null ? !this.name.equals(other_.name) : other_.name != null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int flagHash = 1;
        String name = this.name;
        int nameHash = name != null ? name.hashCode() : 0;
        if (!this.flag) {
            flagHash = 0;
        }

        // For example, name null with flag true gives 0 * 31 + 1 = 1, and equal keys always
        // produce equal hashes.
        return nameHash * 31 + flagHash;
    }
}
