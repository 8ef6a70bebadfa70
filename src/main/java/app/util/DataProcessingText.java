package app.util;

import io.didomi.sdk.DataProcessing;
import io.didomi.sdk.LanguagesHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class DataProcessingText {
    private DataProcessingText() {
    }

    static {
        new DataProcessingText();
    }

    /**
     * Same as {@link #joinListWithPrefix(List, String)}, but the items are sorted first.
     */
    public static final String joinWithPrefix(List<String> list, String prefix) {
        Intrinsics.checkNotNullParameter(list, "list");
        Collection<String> results = list;
        // With a null prefix the items pass through unchanged.
        if (prefix != null) {
            Collection<String> source = list;
            String str = prefix;
            Collection<String> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<String> it = source.iterator();
            while (it.hasNext()) collection.add(str + ' ' + it.next());
            results = collection;
        }
        // This differs from joinListWithPrefix only by the sorting step applied before joining with
        // "\n".
        return CollectionsKt.joinToString(CollectionsKt.sorted(results), "\n", "", "", -1, "...", null);
    }

    public static String joinWithPrefix$default(List list, String str, final int mask, final Object marker) {
        // Bit 2 of mask replaces str with "•", so the given str is ignored when that bit is set.
        return joinWithPrefix(list, (mask & 2) != 0 ? "•" : str);
    }

    /**
     * Create a list of items separated by newline character where
     * every item is prefixed by character like "-".
     *
     * @param list that holds the strings that need to be joined
     * @param prefix is concatenated before each item
     *
     * @return The list is concatenated with the prefix into a single string.
     */
    public static final String joinListWithPrefix(List<String> list, String prefix) {
        Intrinsics.checkNotNullParameter(list, "list");
        Collection<String> results = list;
        // With a null prefix the items pass through unchanged, in their original order.
        if (prefix != null) {
            Collection<String> source = list;
            String str = prefix;
            Collection<String> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            Iterator<String> it = source.iterator();
            while (it.hasNext()) collection.add(str + ' ' + it.next());
            results = collection;
        }
        return CollectionsKt.joinToString(results, "\n", "", "", -1, "...", null);
    }

    public static String joinListWithPrefix$default(List list, String str, final int mask, final Object marker) {
        // Bit 2 of mask replaces str with "•", so the given str is ignored when that bit is set.
        return joinListWithPrefix(list, (mask & 2) != 0 ? "•" : str);
    }

    /**
     * Returns the translated names of the data processings as a sorted list,
     * one per line, each prefixed with the "•" separator.
     *
     * @param languagesHelper translates the names
     * @param dataProcessings Collection of data processings
     *
     * @return A processed string.
     */
    public static final String joinProcessingNames(LanguagesHelper languagesHelper, Collection<? extends DataProcessing> dataProcessings) {
        Intrinsics.checkNotNullParameter(languagesHelper, "languagesHelper");
        Intrinsics.checkNotNullParameter(dataProcessings, "dataProcessings");
        Collection<? extends DataProcessing> source = dataProcessings;
        Collection<String> results = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(dataProcessings, 10));
        Iterator<? extends DataProcessing> it = source.iterator();
        while (it.hasNext()) {
            DataProcessing processing = it.next();
            // Each name is translated before joining, so sorting applies to the translated text.
            results.add(languagesHelper.getTranslation(processing.getName()));
        }
        List<String> items = (List) results;
        // Mask 2 makes the prefix "•", which matches the documented separator.
        return joinWithPrefix$default(items, null, 2, null);
    }
}
