/*
 * Produces random PIN strings from a shared SecureRandom and converts text to and from a
 * position-shifted form. The PIN method creates the generator on first use. The two shift methods
 * are exact inverses of each other and share no state.
 */
package rendaza.com.Security;

import java.security.SecureRandom;
import java.util.Random;

public class SecurityFunctions {
    
    /**
     * This field is public and static, so every caller shares it; it is created only while still
     * null, so a generator assigned here beforehand is used as is.
     */
    public static Random randomGenerator; // let us keep this random, so that hard to guess.
    
    private static void _initializegenerator() {
        if (randomGenerator == null) {
            randomGenerator = new SecureRandom();
        }
    }
    
    public static String getPinStringOfLengthTypeAndCase(int lengthofpin,
                                PinType pintraindomize, LetterCase lettertrandomize)
                                                                    throws Exception {
        
        // Accepted lengths are 3 to 10 inclusive; any other length throws before any random value
        // is drawn.
        if ((lengthofpin <= 2) || (lengthofpin >= 11))
            throw (new Exception("lengtherror"));

        String rndom = new String();
        _initializegenerator();
        switch (pintraindomize) {
            case NUMERIC:
                for (int i=0; i<lengthofpin; i++)
                    rndom += String.valueOf(randomGenerator.nextInt(10));

                break;
            case ALPHANUMERIC:
                for (int i=0; i<lengthofpin; i++) {
                    // Values 0 to 51 become letters and 52 to 61 become the digits 0 to 9, so each
                    // character is a letter with chance 52/62 whatever case is asked for.
                    int ranno = randomGenerator.nextInt(62); //0-9 numbers = 10
                                                             // Letters = 26 + 26;
                    if (ranno < 52) {
                        switch (lettertrandomize) {
                            case UPPERCASE:
                                rndom += (char)((ranno % 26) + 65);
                                break;
                            case LOWERCASE:
                                rndom += (char)((ranno % 26) + 97);
                                break;
                            default:
                                // Mixed case maps 0 to 25 to uppercase and 26 to 51 to lowercase;
                                // for example, 27 gives 97 + 1, which is 'b'.
                                rndom += (char)((ranno >= 26 ? 97 : 65) + (ranno % 26));
                                break;
                        }
                    } else {
                        ranno -= 52;
                        rndom += String.valueOf(ranno);
                    }
                   
                }
                break;
            case ALPHABETIC:
                for (int i=0; i<lengthofpin; i++) {
                    int ranno = randomGenerator.nextInt(52);
                    switch (lettertrandomize) {
                        case UPPERCASE:
                            rndom += (char)((ranno % 26) + 65);
                            break;
                        case LOWERCASE:
                            rndom += (char)((ranno % 26) + 97);
                            break;
                        default:
                            rndom += (char)((ranno >= 26 ? 97 : 65) + (ranno % 26));
                            break;
                    }
                }
                break;
        }
        
        return rndom;
    }
    
    public static String getEncrypted (String forencryption) {
        String encrypted = new String();
        for (int ix = 0; ix<forencryption.length();) {
            char s = forencryption.charAt(ix);
            // The increment comes before the offset is computed, so positions count from 1: the
            // first character moves by 13, the second by 26 and the third by 39 % 31 = 8, so 'A'
            // (65) in first place becomes 'N' (78).
            ix++;
            // Shift each character by an offset depending on its position (modulo 31).
            int ect = s + ((ix * 13) % 31);
            encrypted += (char)ect;
        }
        return encrypted;
    }
    
    public static String getDecrypted(String forencryption) {
        String decrypted = new String();
        for (int ix = 0; ix<forencryption.length();) {
            char s = forencryption.charAt(ix);
            // The cast back to char wraps modulo 65536 in both directions, so subtracting the same
            // offset restores the original even where the forward shift passed the top of the char
            // range.
            ix++;
            // Undo the position-dependent shift applied by getEncrypted.
            int ect = s - ((ix * 13) % 31);
            decrypted += (char)ect;
        }
        return decrypted;
    }
}
