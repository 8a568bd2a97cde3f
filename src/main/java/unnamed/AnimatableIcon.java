/*
 * Extends Animatable with no added members, serving only as a type.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public interface AnimatableIcon extends Animatable {
}
