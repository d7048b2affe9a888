package flagdata;

/**
 * The base of the typed flag readers.
 */
public abstract class FlagDataBase {
}
