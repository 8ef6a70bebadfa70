/*
 * Builder contract: bind an Activity through activity(), then build() returns an
 * ActivityComponent.
 */
package app.hilt.component2;

import android.app.Activity;

public interface ActivityComponentBuilder {
    ActivityComponentBuilder activity(Activity activity);

    dagger.hilt.android.components.ActivityComponent build();
}
