package auth.library.core.config

/**
 * The addresses of the app's legal pages.
 */
object AppLinks {
    object urls {
        const val terms = "https://www.morninggazette.example/terms"
        const val privacy = "https://www.morninggazette.example/privacy"
    }
}
