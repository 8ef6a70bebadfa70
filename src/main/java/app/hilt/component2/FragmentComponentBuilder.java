package app.hilt.component2;

import androidx.fragment.app.Fragment;

public interface FragmentComponentBuilder {
    /**
     * Returns the builder so the fragment can be set before build().
     */
    FragmentComponentBuilder fragment(Fragment fragment);

    tt.c_2 build();
}
