package com.renvolia.templateapp.ninessologin.view.view

/**
 * stages of the login flow, reported by LoginWebView to its callback
 */
enum class LoginStage {
    /**
     * Reported again after a failed exchange or refresh, or when no refresh token exists.
     */
    LOGIN_PROMPT,
    AUTH_CODE_EXCHANGE,
    TOKEN_REFRESH,
    LOGIN_COMPLETE
}
