/*
 * Resolves a Hilt component holder to its generated component, cast to the requested root
 * component class.
 */
package app.hilt.component;

import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.internal.GeneratedComponentManager;

public final class ComponentFinder {
  // Unwraps component managers until a generated component is reached.
  public static <T> T findComponent(Object componentHolder, Class<T> rootComponentClass) {
    if (componentHolder instanceof GeneratedComponent) {
      // The cast throws ClassCastException if the component is not an instance of
      // rootComponentClass.
      return rootComponentClass.cast(componentHolder);
    } else if (componentHolder instanceof GeneratedComponentManager) {
      // A manager whose component is itself a manager is unwrapped again by this recursive call.
      final var applicationComponent = ((GeneratedComponentManager) componentHolder).generatedComponent();
      return findComponent(applicationComponent, rootComponentClass);
    } else {
      throw new IllegalStateException(
          String.format(
              "Given component holder %s does not implement %s or %s",
              componentHolder.getClass(), GeneratedComponent.class, GeneratedComponentManager.class));
    }
  }
}
