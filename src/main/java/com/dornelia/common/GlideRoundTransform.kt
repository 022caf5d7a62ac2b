/*
 * Glide transformation that rounds the corners of loaded bitmaps by a fixed pixel radius.
 * TransformationUtils.roundedCorners does the drawing, using bitmaps from Glide's pool.
 */
package com.dornelia.common

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of the loaded image by [round] pixels.
 */
class GlideRoundTransform(private val round: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, round)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the cache key, so images rounded by 10 and by 20 are cached
        // separately.
        messageDigest.update("com.dornelia.common.GlideRoundTransform$round".toByteArray())
    }
}
