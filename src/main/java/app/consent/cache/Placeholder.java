/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.consent.cache;

public class Placeholder {

    public Placeholder() {
        super();
    }
}
