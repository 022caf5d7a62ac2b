/*
 * Binds each ThemeBean to an item_theme row: its title and banner image, a selected or unselected
 * marker taken from isSelect, and a lock overlay shown only for locked entries. Every view type
 * uses the same layout, and the holder looks up its four views once in its constructor, so setData
 * only assigns values.
 */
package com.dornelia

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.xdream.baselib.base.BaseHolder
import com.xdream.baselib.base.BaseRecycleAdapter

class ThemeAdapter(context: Context, typeList: MutableList<ThemeBean>) :
    BaseRecycleAdapter<ThemeBean>(context, typeList) {


    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_theme
    }

    override fun getHolder(v: View, viewType: Int): BaseHolder<ThemeBean> {
        return MyViewHolder(v);
    }

    class MyViewHolder(itemView: View) :
        BaseHolder<ThemeBean>(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tvTitle)
        val ivBanner: ImageView = itemView.findViewById(R.id.ivBanner)
        val ivSelect: ImageView = itemView.findViewById(R.id.ivSelect)
        val flLock: FrameLayout = itemView.findViewById(R.id.flLock)

        override fun setData(data: ThemeBean, customPosition: Int) {
            tvTitle.text = data.title
            ivBanner.setImageResource(data.img)
            // Both branches set an image so a recycled row never keeps the previous item's marker.
            if (data.isSelect) {
                ivSelect.setImageResource(R.mipmap.img_selected)
            } else {
                ivSelect.setImageResource(R.drawable.bg_theme_noselect)
            }
            if (data.isLock) {
                flLock.visibility = View.VISIBLE
            } else {
                flLock.visibility = View.GONE
            }
        }
    }

}
