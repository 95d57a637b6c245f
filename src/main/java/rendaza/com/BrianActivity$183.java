/*
 * Declares an empty package-private class with no fields or methods.
 */
package rendaza.com;

class BrianActivity$183 {

}
