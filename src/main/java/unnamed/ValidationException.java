package unnamed;

/**
 * Carries only a message, with no cause and no extra fields.
 */
public final class ValidationException extends AppException {
   public ValidationException(String message) {
      super(message);
   }
}
