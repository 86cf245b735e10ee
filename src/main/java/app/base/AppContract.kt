/*
 * Marker interface that adds nothing beyond what RequestExecutor declares.
 */
package app.base

import http.RequestExecutor

interface AppContract : RequestExecutor {
}
