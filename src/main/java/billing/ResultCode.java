/*
 * Maps result codes to constants and back, with zero for Success and a distinct negative value for
 * each other constant.
 */
package billing;

public enum ResultCode {
    Success(0),
    Uninitialized(-1),
    PreLoaded(-2),
    FileInvalid(-3),
    SignatureInvalid(-4),
    UnableToVerify(-5),
    VersionMismatch(-6),
    Unknown(-7),
    InvalidCredentials(-8),
    NotEntitled(-9);

    private final int value;

    ResultCode(int value) {
        this.value = value;
    }

    /**
     * Scans every constant in declaration order, so a code that matches none, such as 1 or -10,
     * throws IllegalArgumentException.
     */
    public static ResultCode fromValue(int value) {
        for (ResultCode entry : values()) {
            if (entry.getValue() == value) {
                return entry;
            }
        }

        throw new IllegalArgumentException("Invalid value: " + value);
    }


    public int getValue() {
        return value;
    }
}
