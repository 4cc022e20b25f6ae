/*
 * Turns a decrypted login answer into player link data. expDate is not carried over.
 */
package app.renleza.app.data.remote.dto.response.activate

import app.renleza.app.domain.entities.userSettings.MediaPLayerLinkData

fun LoginData.toMediaPlayerLink() = MediaPLayerLinkData(
    host = host,
    domainName = domainName,
    port = port,
    userName = userName,
    password = password,
    hostKey = hostKey
)
