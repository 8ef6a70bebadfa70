/*
 * Exposes the btn_confirm view id from R as one public static field.
 */
package app.res;

public final class ResourceIds {

    public static final int resourceId = R.id.btn_confirm;

}
