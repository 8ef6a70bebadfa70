/*
 * A TransitionSet that plays three children one after another, since ordering 1 is sequential.
 * Fade(2), Fade.OUT, runs first, then ChangeBounds, then Fade(1), Fade.IN.
 */
package app.transition;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionSet;

public class TransitionSetCompat extends TransitionSet {

    public TransitionSetCompat() {
        configureTransitions();
    }

    private void configureTransitions() {
        // Configure the transition sequence
        setOrdering(1);
        addTransition(new Fade(
                2))
                .addTransition(new ChangeBounds())
                .addTransition(new Fade(
                        1));
    }
}
