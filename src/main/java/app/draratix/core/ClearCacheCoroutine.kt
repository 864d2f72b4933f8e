package app.draratix.core

import app.mraid.AdCacheStore

class ClearCacheCoroutine(
    private val controller: DraraTixController
){
    /**
     * Casts preloadHandler to AdCacheStore; any other type throws ClassCastException here.
     */
    suspend fun run(){
        (controller.applicationModule.preloadHandler as AdCacheStore).clearCache()
    }
}
