/*
 * Enumerates three application identifiers: Crm, Survey and Gs.
 */
package com.galronix.app.datacollection.bean

enum class AppName {
    Crm,
    Survey,
    Gs
}
