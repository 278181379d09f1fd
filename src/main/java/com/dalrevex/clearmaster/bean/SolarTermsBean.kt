/*
 * Holds a resource id, title and date string as mutable data.
 */
package com.dalrevex.clearmaster.bean

data class SolarTermsBean(var resId: Int, var title: String, var date: String)
