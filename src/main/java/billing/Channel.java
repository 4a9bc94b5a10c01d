/*
 * Maps channel constants to fixed integer codes and back, with fromValue scanning every constant
 * in order.
 */
package billing;

public enum Channel {
    Unknown(0),
    Ch(1),
    Tn(2),
    Ad(3);

    private final int value;

    Channel(int value) {
        this.value = value;
    }

    /** Converts an int value to the matching constant. */
    public static Channel fromValue(int value) {
        for (Channel entry : values()) {
            if (entry.getValue() == value) {
                return entry;
            }
        }

        // An unmatched code, such as 4 or -1, throws instead of falling back to Unknown.
        throw new IllegalArgumentException("Invalid value: " + value);
    }


    public int getValue() {
        return value;
    }
}
