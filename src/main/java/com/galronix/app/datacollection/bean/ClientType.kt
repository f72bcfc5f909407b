/*
 * Enumerates four client platforms: Android, IOS, Web and IE.
 */
package com.galronix.app.datacollection.bean

enum class ClientType {
    Android, IOS, Web, IE
}
