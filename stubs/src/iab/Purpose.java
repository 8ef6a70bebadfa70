// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. An IAB vendor list purpose.
package iab;

public class Purpose extends Declaration {

    public Purpose(int id, String name, String description, String descriptionLegal) {
        super(id, name, description, descriptionLegal);
    }
}
