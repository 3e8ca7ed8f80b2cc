/*
 * Payload of a shadow status response: a thing id and its fields.
 */
package com.taltalia.shadow.http.entity

data class Data(
    var fields: Fields,
    var thingId: String
)
