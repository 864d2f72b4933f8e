/*
 * Wraps an Ad by delegation, adding two flags, a header and footer.
 */
package api.data

import footer.Footer
import header.WebTrafficHeader

class AdWrapper(
    private val ad: Ad,
    val enabled: Boolean,
    val visible: Boolean,
    val webTrafficHeader: WebTrafficHeader,
    val footer: Footer
) : Ad by ad
