/*
 * Case applied to letters in generated PINs; MIXEDCASE picks the case per letter.
 */
package rendaza.com.Security;

public enum LetterCase {
    UPPERCASE,
    LOWERCASE,
    MIXEDCASE
}
