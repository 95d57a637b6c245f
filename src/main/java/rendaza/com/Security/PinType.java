/*
 * Character set for generated PINs: digits only, digits and letters, or letters only.
 */
package rendaza.com.Security;

public enum PinType {
    NUMERIC,
    ALPHANUMERIC,
    ALPHABETIC
}
