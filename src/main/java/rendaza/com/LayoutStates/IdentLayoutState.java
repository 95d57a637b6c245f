/*
 * Holds only a package-private current page number, which Java starts at zero.
 */
package rendaza.com.LayoutStates;

public class IdentLayoutState
{
    int           currentPage;
}
