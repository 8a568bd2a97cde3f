/*
 * Binds a LogFormatter to a fixed code and two output flags, so call sites pass only a message and
 * up to three arguments. Each overload forwards to logger.write with the fixed values and fills
 * the unused argument slots with null.
 */
package unnamed;

public final class TaggedLogger {

    public final LogFormatter logger;
    public final int code;
    public final boolean toFile;
    public final boolean toConsole;

    public TaggedLogger(LogFormatter logger, int code, boolean toFile, boolean toConsole) {
        this.logger = logger;
        this.code = code;
        this.toFile = toFile;
        this.toConsole = toConsole;
    }

    public final void log(String str) {
        logger.write(this.code, this.toFile, this.toConsole, str, null, null, null);
    }

    public final void log(String str, Object obj) {
        logger.write(this.code, this.toFile, this.toConsole, str, obj, null, null);
    }

    public final void log(String str, Object obj, Object obj2) {
        logger.write(this.code, this.toFile, this.toConsole, str, obj, obj2, null);
    }

    public final void log(String str, Object obj, Object obj2, Object obj3) {
        logger.write(this.code, this.toFile, this.toConsole, str, obj, obj2, obj3);
    }
}
