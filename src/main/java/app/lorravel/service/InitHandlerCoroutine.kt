package app.lorravel.service

import bk.appz.yakk.YakkService
import kotlinx.coroutines.channels.Channel
import timber.log.Timber

class InitHandlerCoroutine(val service: YakkService) {
    suspend operator fun invoke() {
        Timber.e("Starting init handler, waiting for init requests...")
        val initRequests = Channel<Unit>(1)
        service.initRequestsChannel = initRequests
        // The channel holds one pending request, so further requests sent while startYakk runs
        // suspend until it finishes.
        for (request in initRequests) {
            YakkService.startYakk(service)
        }
    }
}
