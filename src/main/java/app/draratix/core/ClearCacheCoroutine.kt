package app.draratix.core

import app.mraid.AdCacheStore

class ClearCacheCoroutine(
    private val controller: DraraTixController
){
    /**
     * Casts the module's cacheController to AdCacheStore; any other type throws ClassCastException here.
     */
    suspend fun run(){
        (controller.applicationModule.cacheController as AdCacheStore).clearCache()
    }
}
