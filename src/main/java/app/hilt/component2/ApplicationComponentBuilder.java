/*
 * Builder contract whose build() returns an ActivityRetainedComponent without needing any inputs
 * first.
 */
package app.hilt.component2;

public interface ApplicationComponentBuilder {
    dagger.hilt.android.components.ActivityRetainedComponent build();
}
