package unnamed;

import java.io.Serializable;

/**
 * One in-app purchase offer of the app info; the reader keeps none of its fields.
 */
public class IapItem implements Serializable {
    public static final long serialVersionUID = 1L;
}
