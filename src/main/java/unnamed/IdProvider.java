package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface IdProvider
{
  /**
   * Returns an ID for the item at the given position.
   *
   * @param position the position of the item
   * @return the ID of the item at position
   */
  long getId(int position);
}
