package header

/**
 * What the web-traffic screen asks of its header presenter.
 */
interface WebTrafficHeaderPresenterContract {
    fun resetHeader()
    fun updateCountDown(time: String)
}
