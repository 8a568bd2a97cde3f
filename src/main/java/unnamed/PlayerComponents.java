package unnamed;

/**
 * The video and text outputs of a player, handed to the control view.
 */
public interface PlayerComponents {
    interface VideoComponent {
    }

    interface TextComponent {
    }
}
