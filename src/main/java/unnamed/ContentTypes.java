/*
 * Holds shared MediaType2 constants for text/plain and text/event-stream, both built once in the
 * static initializer when the class loads.
 */
package unnamed;

public abstract class ContentTypes {
    public static final MediaType2 EVENT_STREAM;
    public static final MediaType2 TEXT_PLAIN;

    static {
        new MediaType2("text", "*");
        TEXT_PLAIN = new MediaType2("text", "plain");
        new MediaType2("text", "css");
        new MediaType2("text", "csv");
        new MediaType2("text", "html");
        new MediaType2("text", "javascript");
        new MediaType2("text", "vcard");
        new MediaType2("text", "xml");
        EVENT_STREAM = new MediaType2("text", "event-stream");
    }
}
