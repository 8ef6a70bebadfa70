package app.adverts.contract

/**
 * The configuration that an AdLoader is loaded with.
 */
interface CoreConfigProvider
