/*
 * Declares an empty class with no members or state.
 */
package shared.ads.sdk.core.presentation

class OfferPage
