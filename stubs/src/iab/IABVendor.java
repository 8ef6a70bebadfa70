// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. An IAB vendor with the publisher's restrictions on it,
// by purpose.
package iab;

import java.util.HashMap;
import java.util.Map;

public class IABVendor {

    private final Integer id;
    private final Map<Integer, Integer> restrictions = new HashMap<>();

    public IABVendor(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public void setRestriction(int purpose, int restriction) {
        restrictions.put(purpose, restriction);
    }
}
