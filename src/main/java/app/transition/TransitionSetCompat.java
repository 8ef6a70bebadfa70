package app.transition;

public class TransitionSetCompat extends TransitionGroup {

    public TransitionSetCompat() {
        configureTransitions();
    }

    /**
     * Run from the constructor, so every instance starts with these three children in this order.
     */
    private void configureTransitions() {
        // Configure the transition sequence
        setOrdering(1);
        addTransition(new FadeTransition(
                2))
                .addTransition(new BoundsTransition())
                .addTransition(new FadeTransition(
                        1));
    }
}
