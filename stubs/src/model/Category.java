// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. A consent category, with its subcategories.
package model;

import java.util.List;

public class Category {

    private int id;
    private String name;
    private String description;
    private List<Category> subCategories;
    private transient Category parent;

    public int getId() {
        return id;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public void setParent(Category parent) {
        this.parent = parent;
    }
}
