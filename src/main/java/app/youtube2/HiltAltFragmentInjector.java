package app.youtube2;

/**
 * HiltAltFragment casts its generated component to this type, or throws ClassCastException.
 */
public interface HiltAltFragmentInjector {
  void inject(YouTubeDetailFragment fragment);
}
