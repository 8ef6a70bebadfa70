package app.viewmodel.categories;

public final class CategoryRowVmLookup implements xu.a_2 {
    public static String getClassName() {
        // Passes the name from CategoryRowVmClassName through zt.b_2.c on every call.
        return zt.b_2.c(CategoryRowVmClassName.getClassName());
    }
}
