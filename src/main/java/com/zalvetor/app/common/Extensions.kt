/*
 * Gets a URL's lower-case file extension, ignoring query and fragment, else mp4.
 */
package com.zalvetor.app.common

fun String.getContainerFormatFromUrl(): String {
    val ext = this.substringBefore('?').substringBefore('#').substringAfterLast('/').substringAfterLast('.', "")
    return ext.lowercase().ifEmpty { "mp4" }
}
