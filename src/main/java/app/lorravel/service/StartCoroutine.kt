package app.lorravel.service

class StartCoroutine(
    val resources: ResourceHolder
) {
    suspend operator fun invoke() {
        // Suspends until the held resources are released, keeping this coroutine alive that long.
        resources.awaitRelease()
    }
}
