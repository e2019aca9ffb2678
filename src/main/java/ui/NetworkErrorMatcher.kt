/*
 * Returns true for unknown-host failures and HTTP 4XX or 5XX exceptions, including their
 * subclasses, and false for any other throwable.
 */
package ui

import api.ApiClient.HTTP5XXException
import http.HttpClient.HTTP4XXException
import java.net.UnknownHostException

internal object NetworkErrorMatcher : (Throwable)->Boolean by { error ->
    error is UnknownHostException ||
            error is HTTP4XXException ||
            error is HTTP5XXException
}
