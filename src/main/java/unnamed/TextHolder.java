/*
 * Mutable holder for one String value, which may be reassigned after construction.
 */
package unnamed;

public class TextHolder {
    public String value;
    
    public TextHolder(String s) {
        this.value = s;
    }
}
