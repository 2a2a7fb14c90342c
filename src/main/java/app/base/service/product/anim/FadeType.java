package app.base.service.product.anim;

/** The ranking's fade between the tab strip and the category panel. */
public enum FadeType {
    FADE_IN, FADE_OUT
}
