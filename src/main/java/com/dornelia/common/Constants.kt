package com.dornelia.common

/**
 * Compile-time constants are inlined into every use site, so changing one requires recompiling its
 * callers.
 */
object Constants {
    //admob app id
    const val APP_ID = "YOUR_ADMOB_APP_ID"
    //admob insert id
    const val AD_INSERT = "YOUR_ADMOB_INSERT_AD_ID"
    //admob native id
    const val AD_NATIVE = "YOUR_ADMOB_NATIVE_AD_ID"


}
