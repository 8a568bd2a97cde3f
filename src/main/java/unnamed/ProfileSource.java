/*
 * Contract for a payload that exposes a default and a current ProfileBuilder, a ByteBlock of
 * details and a size, and that writes itself to a CodedOutput2.
 */
package unnamed;

import java.io.IOException;

public interface ProfileSource extends Payload {
    ProfileBuilder getDefaultUser();

    ProfileBuilder getUser();

    ByteBlock getDetails();

    int getSize();

    void writeTo(CodedOutput2 output) throws IOException;
}
