/*
 * create builds a new Podcasts1VM each call; its fields are set separately through
 * Podcasts1VMSetters.
 */
package app.viewmodel.podcasts1;

import com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1.Podcasts1VM;

import providers.ProviderEntry;

/**
 * Creates new Podcasts1VM instances
 */
public final class Podcasts1VMFactory implements ProviderEntry {
    public static Podcasts1VM create() {
        return new Podcasts1VM();
    }
}
