package com.calsato;

/**
 * Package-private, so only code in com.calsato can use these states.
 */
enum Permissions {
    // The permission has been granted.
    GRANTED,
    // The permission has been denied.
    DENIED,
    NOT_FOUND
}
