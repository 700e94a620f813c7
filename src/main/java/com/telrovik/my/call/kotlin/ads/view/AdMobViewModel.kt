/*
 * Loads a banner ad into a given AdView and publishes the outcome through adLoadState. It reports
 * success once the ad loads, and an error result if loading fails, the repository returns false,
 * or the launched block throws.
 */
package com.telrovik.my.call.kotlin.ads.view

import com.google.android.gms.ads.AdView
import com.telrovik.my.call.kotlin.common.view.BaseViewModel
import unnamed.AdMobListener
import unnamed.AdMobRepository
import unnamed.DispatcherProvider
import unnamed.ErrorResult as Failure
import android.arch.lifecycle.MutableLiveData as LiveValue
import unnamed.Result
import unnamed.SuccessResult as Success
import unnamed.launchCatchError
import unnamed.loadAd

class AdMobViewModel(private val adMobRepository: AdMobRepository,
                     override val contextProvider: DispatcherProvider
) : BaseViewModel(contextProvider) {
    
    /**
     * Holds the latest ad outcome; it has no value until a request reports one.
     */
    val adLoadState = LiveValue<Result<Boolean>>()
    
    fun requestBannerAds(adView: AdView) {
        // Cancel requests that are still running
        job.children.forEach {
            it.cancel()
        }
        launchCatchError(block = {
            val adListener = object : AdMobListener(){
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    adLoadState.value = Success(true)
                }
    
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    // The error code is not passed on, so observers only see a generic exception.
                    adLoadState.value = Failure(Exception())
                }
            }
            val status = adMobRepository.loadAd(adView, adListener)
            if(!status){
                adLoadState.value = Failure(Exception())
            }
        }, onError = {
            adLoadState.value = Failure(it)
        })
    }
}
