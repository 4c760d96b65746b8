// Stands in for authlib's Property and PropertyMap (a multimap of properties by name).
package com.mojang.authlib.properties

import com.google.common.collect.ForwardingMultimap
import com.google.common.collect.LinkedHashMultimap
import com.google.common.collect.Multimap

class Property(val name: String, val value: String, val signature: String? = null)

class PropertyMap : ForwardingMultimap<String, Property>() {
    private val map = LinkedHashMultimap.create<String, Property>()
    override fun delegate(): Multimap<String, Property> = map
}
