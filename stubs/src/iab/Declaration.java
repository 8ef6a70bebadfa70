// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. The shared shape of the IAB vendor list's purposes and
// features: ordered by id.
package iab;

public abstract class Declaration implements Comparable<Declaration> {

    private final int id;
    private final String name;
    private final String description;
    private final String descriptionLegal;

    Declaration(int id, String name, String description, String descriptionLegal) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.descriptionLegal = descriptionLegal;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    @Override
    public int compareTo(Declaration other) {
        return Integer.compare(id, other.id);
    }
}
