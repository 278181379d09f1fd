/*
 * Pairs an ImageView named ponit with a title TextView as one mutable holder.
 */
package com.dalrevex.clearmaster.bean

import android.widget.ImageView
import android.widget.TextView

data class FontSettingBean(var ponit: ImageView, var titleView: TextView)
