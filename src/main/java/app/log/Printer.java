package app.log;

/**
 * Receives the SDK's log lines: the simple name of the class that wrote it and the text.
 */
public interface Printer {
    /**
     * The tag is the simple class name of the writer; there is one call per line.
     */
    void onPrint(String tag, String text);
}
