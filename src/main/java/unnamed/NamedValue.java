/*
 * Holds a name and value string pair fixed at construction; NamedValueImpl is the concrete
 * subclass used to create one directly.
 */
package unnamed;

public abstract class NamedValue {

    public final String name;
    public final String value;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public static class NamedValueImpl extends NamedValue {

        public NamedValueImpl(String name, String value) {
            super(name, value);
        }
    }

}
