// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. An IAB vendor list feature.
package iab;

public class Feature extends Declaration {

    public Feature(int id, String name, String description, String descriptionLegal) {
        super(id, name, description, descriptionLegal);
    }
}
