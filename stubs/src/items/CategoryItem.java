// Stand-in for part of the outside Commanders Act-style consent SDK (com.zentatix), which no registry
// serves: only the members the privacy centre calls. A category row, checked when the user consents, with the
// rows of its subcategories.
package items;

import java.util.ArrayList;
import java.util.List;

import model.Category;

public class CategoryItem extends ListItem {

    private final Category category;
    private final boolean expandable;
    private final List<CategoryItem> subItems = new ArrayList<>();
    private boolean checked;

    public CategoryItem(Category category, boolean expandable) {
        this.category = category;
        this.expandable = expandable;
    }

    public Category getCategory() {
        return category;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void addSubItem(CategoryItem item) {
        subItems.add(item);
    }
}
