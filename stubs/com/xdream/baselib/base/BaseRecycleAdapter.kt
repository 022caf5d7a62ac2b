// Replacement for the baselib's adapter base, which no registry serves: only what the app's
// adapters call. It inflates each row, binds it through its holder and reports row clicks.
package com.xdream.baselib.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecycleAdapter<T>(private val context: Context, protected val list: MutableList<T>) :
    RecyclerView.Adapter<BaseHolder<T>>() {

    var onItemClickListener: ((view: View, itemViewType: Int, data: T, position: Int) -> Unit)? = null

    // The JVM name keeps this apart from the property's own setter.
    @JvmName("setItemClickListener")
    fun setOnItemClickListener(listener: (view: View, itemViewType: Int, data: T, position: Int) -> Unit) {
        onItemClickListener = listener
    }

    abstract fun getLayoutId(viewType: Int): Int

    abstract fun getHolder(view: View, viewType: Int): BaseHolder<T>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<T> {
        val view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false)
        return getHolder(view, viewType)
    }

    override fun onBindViewHolder(holder: BaseHolder<T>, position: Int) {
        holder.setData(list[position], position)
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(it, getItemViewType(position), list[position], position)
        }
    }

    override fun getItemCount(): Int = list.size
}
