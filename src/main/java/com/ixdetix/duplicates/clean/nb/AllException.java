package com.ixdetix.duplicates.clean.nb;

/**
 * Exception that carries an error code.
 *
 */
public class AllException extends Exception {

    /**
     * Fixed so serialized forms stay compatible while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    public static final int INVALID_EVENT_NAME = 160;

    private int code;

    /**
     * Set the message and error code
     */
    public AllException(final int code, final String message) {
        super(message);
        this.code = code;
    }

    /**
     * Set the message, error code and related Throwable message
     */
    public AllException(final int code, final String message, final Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    /**
     * Set the related Throwable, error code -1 is set
     */
    public AllException(final Throwable cause) {
        super(cause);
        // A cause alone carries no code, so -1 is stored and getCode returns -1 for exceptions
        // built this way.
        this.code = -1;
    }

    /**
     * Return the error code of the related exception
     */
    public int getCode() {
        return code;
    }
}
