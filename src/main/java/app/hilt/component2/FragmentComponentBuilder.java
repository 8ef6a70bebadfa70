/*
 * Builder contract: bind a Fragment through fragment(), then build() returns a FragmentComponent
 * instance.
 */
package app.hilt.component2;

import androidx.fragment.app.Fragment;

public interface FragmentComponentBuilder {
    FragmentComponentBuilder fragment(Fragment fragment);

    dagger.hilt.android.components.FragmentComponent build();
}
