// Replacement for the baselib's view holder base, which no registry serves.
package com.xdream.baselib.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun setData(data: T, position: Int)
}
