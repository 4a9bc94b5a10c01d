/*
 * Maps product types to fixed integer codes and back, with fromValue scanning every constant in
 * order.
 */
package billing;

public enum ProductType {
    Unknown(0),
    DURABLE(1),
    CONSUMABLE(2),
    SUBSCRIPTION(3);

    private final int value;

    ProductType(int value) {
        this.value = value;
    }

    /** Converts an int value to the matching constant. */
    public static ProductType fromValue(int value) {
        for (ProductType entry : values()) {
            if (entry.getValue() == value) {
                return entry;
            }
        }

        // An unmatched code, such as 4, throws rather than returning Unknown (0).
        throw new IllegalArgumentException("Invalid value: " + value);
    }


    public int getValue() {
        return value;
    }
}
