package app.screen

import java.net.URLEncoder

/**
 * The body of a page posted to a web view.
 */
class PostBody {
    object Encoder {
        /** URL-encodes the text, as a form post carries it. */
        fun encode(body: String): String = URLEncoder.encode(body, "UTF-8")
    }
}
