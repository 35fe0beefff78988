/*
 * Client error categories; a constant's name is sent as the type field of a client error report.
 */
package shared.ads.sdk.core.utility

enum class ClientErrorType {
    HYPRErrorTypeUnspecified
}
