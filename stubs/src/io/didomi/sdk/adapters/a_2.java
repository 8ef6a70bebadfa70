// Stand-in for the Didomi consent SDK's purposes adapter (see io/didomi/sdk/Didomi.java): the kinds
// and the contents of the rows that its preferences list.
package io.didomi.sdk.adapters;

public class a_2 {

    /** The kind of a row. */
    public enum c_2 {
        Purpose,
        Category
    }

    /** A row: a purpose or a category, its title, icon and switch state. */
    public static class b_2 {
        private final String iconName;
        private final String id;
        private final int state;
        private final String title;
        private final c_2 type;
        private final boolean essential;

        public b_2(c_2 type, String id, String title, String iconName, int state, boolean essential) {
            this.type = type;
            this.id = id;
            this.title = title;
            this.iconName = iconName;
            this.state = state;
            this.essential = essential;
        }

        /** The icon's drawable name. */
        public String a() {
            return iconName;
        }

        /** The purpose's or category's id. */
        public String b() {
            return id;
        }

        /** The switch state. */
        public int c() {
            return state;
        }

        public String d() {
            return title;
        }

        public c_2 e() {
            return type;
        }

        /** Essential rows show a text in place of the switch. */
        public boolean f() {
            return essential;
        }
    }
}
