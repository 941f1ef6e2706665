package BIMcollab_jv;

/**
 * Stand-in for an error message of the BIMcollab client library: only the members the BCF connector
 * calls.
 */
public final class BC_Message {

    private final long code;
    private final String text;

    public BC_Message(long code, String text) {
        this.code = code;
        this.text = text;
    }

    public long GetCode() {
        return code;
    }

    public String GetText() {
        return text;
    }
}
