/*
 * A HashMap that adds a reverse lookup, returning every key mapped to a given value.
 */
package rendaza.com.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class NSDictionary<A, B> extends HashMap<A, B> {
    ArrayList<A> allKeysForObject(B object) {
        ArrayList<A> retval = new ArrayList<A>();
        Iterator it = entrySet().iterator();
        A t;
        Map.Entry<A, B> e;
        while(it.hasNext()) {
            e = (Map.Entry<A, B>)it.next();
            // Values are compared by reference (==), not equals(), so an equal but distinct object
            // matches nothing. Result order follows HashMap iteration.
            if(e.getValue() == object) {
                t = e.getKey();
                retval.add(t);
            }
        }
        return retval;
    }
}
